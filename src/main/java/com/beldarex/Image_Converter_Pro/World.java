/*
 * Shares an X and Y position as static ints, both starting at 0.
 */
package com.beldarex.Image_Converter_Pro;

public class World
{
	public static int X_pos;
	public static int Y_pos;

	static {
		X_pos = 0;
		Y_pos = 0;
		}
}
