/*
 * Holds a width, a height, an array of Sprite objects and a Node_Item.
 */
package com.beldarex.Image_Converter_Pro;

class Limb_Sprite
{
	public static final int ID = 1139403193;

	public int Width;
	public int Height;
	public Sprite[] sprite;

	public Node_Item node;

	public Limb_Sprite()
	{
	}
}
