/*
 * Plain data: position, angle and length, their orig copies, and an attached object with an int
 * id.
 */
package com.beldarex.Image_Converter_Pro;

class Joint
{
	public int X_pos;
	public int Y_pos;

	public int angle;
	public double len;

	public int orig_x;
	public int orig_y;

	public int orig_angle;
	public double orig_len;

	public int Id_attach;
	public Object attach;

	public Joint()
	{
	}
}
