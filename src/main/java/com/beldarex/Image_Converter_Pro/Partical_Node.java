package com.beldarex.Image_Converter_Pro;

/**
 * Where and how a particle is drawn. type bit 0 clear draws the sprite's current frame, set fills
 * the rectangle with color.
 */
public class Partical_Node
{
	public int X_pos, Y_pos;
	public int width, height;
	public int type;

	public Sprite_Dir sprite;
	public COLOR color;
}
