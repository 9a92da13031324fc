/*
 * Turns text into an int tag by packing 7-bit characters in groups of four and summing the groups,
 * with the same code as G's Id_Tag methods, and holds fixed tag constants. The char[] form stops
 * at the first NUL, and Get_Reverse reads characters from the end.
 */
package com.beldarex.Image_Converter_Pro;

public class Id_Tag
{
	public static final int ID_TAG = 1429102779;

	public static final int ID = 0x000024c4;

	public static final int FILE = 148534885;

	public static final int BODY = 140243577;
	public static final int LIMB = 161117922;

	public static final int ATTACH = 1456843849;
	public static final int NEXT = 165248116;
	public static final int DONE = 144439141;
	public static final int TYPE = 178157669;
	public static final int STRING = 1490530512;

	public static final int Get(char[] string)
	{
		if (string != null)
		{
			int len = string.length;
			int l = 0;
			for (l = 0; l < len && string[l] != 0; ++l)
				;

			int mul = 0;
			int c = 0;
			int b = 0;
			int i = 4;
			while (b < l)
			{
				for (; b < i && b < l; ++b)
				{
					c = (c << 7) | (string[b] & 0x7F);
				}
				i += 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}

	public static final int Get(String string)
	{
		if (string != null)
		{
			int len = string.length();
			int mul = 0;

			int c = 0;
			int i = 0;
			int b = 4;

			// c carries across groups, so a character adds to every later group term until shifted
			// out of the 32 bits.
			while (i < len)
			{
				for (; i < b && i < len; ++i)
				{
					c = (c << 7) | (string.charAt(i) & 0x7F);
				}
				b += 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}

	public static final int Get_Reverse(String string)
	{
		if (string != null)
		{
			int len = string.length();
			int mul = 0;

			int c = 0;
			int i = len - 1;
			int b = len - 4;

			while (i >= 0)
			{
				for (; i >= b && i >= 0; --i)
				{
					c = (c << 7) | (string.charAt(i) & 0x7F);
				}
				b -= 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}
}
