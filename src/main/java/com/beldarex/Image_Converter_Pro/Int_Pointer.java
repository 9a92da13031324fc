/*
 * Binds an object and one of its int fields by name through reflection, then reads and writes that
 * field with Get and Set. The lookup climbs superclasses and opens private fields; a name found
 * nowhere leaves field null, so Get and Set then throw NullPointerException.
 */
package com.beldarex.Image_Converter_Pro;

import java.lang.reflect.Field;

public class Int_Pointer
{
	private Object object;
	private Field field;

	Int_Pointer(Object o, String t)
	{
		object = o;

		Class<?> c = o.getClass();

		// Search the class hierarchy for the named field.
		while (c != null)
		{
			try
			{
				field = c.getDeclaredField(t);
				field.setAccessible(true);
				break;
			}
			catch (NoSuchFieldException ex)
			{
				c = c.getSuperclass();
			}

		}
	}

	public void Create(Object o, String t)
	{
		object = o;

		Class<?> c = o.getClass();

		while (c != null)
		{
			try
			{
				field = c.getDeclaredField(t);
				field.setAccessible(true);
				break;
			}
			catch (NoSuchFieldException ex)
			{
				c = c.getSuperclass();
			}

		}
	}

	public int Get()
	{
		int value = 0;
		try
		{
			value = field.getInt(object);
		}
		catch (IllegalAccessException ex)
		{
		}

		return value;
	}

	public boolean Set(final int value)
	{
		try
		{
			field.setInt(object, value);
		}
		catch (IllegalAccessException ex)
		{
		}
		catch (IllegalArgumentException ex)
		{
		}
		// Returns true even when a caught exception skipped the write.
		return true;
	}
}
