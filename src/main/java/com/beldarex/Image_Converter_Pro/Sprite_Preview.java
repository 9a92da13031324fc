/*
 * Holds a Sprite with an x/y offset and a width/height, and has no logic.
 */
package com.beldarex.Image_Converter_Pro;

class Sprite_Preview
{
	public  int    off_x;
	public  int    off_y;
	public  int    width;
	public  int    height;
	Sprite         sprite;

	public Sprite_Preview()
	{
	}
}
