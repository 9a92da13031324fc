/*
 * Wraps a single int so it can be passed around as an object.
 */
package com.beldarex.Image_Converter_Pro;

/*--------------------------- STACK_NUMBER CLASS ------------------------------------*/
class Stack_Number   
{
	public  int          number;	

	public Stack_Number()
	{
	}
}
