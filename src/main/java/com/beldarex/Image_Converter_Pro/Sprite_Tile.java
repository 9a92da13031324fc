/*
 * Singly linked list node holding a Bitmap and an integer Id.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Bitmap;

class Sprite_Tile
{
	public Sprite_Tile   next;
	public Bitmap        image;
	public int           Id;

	public Sprite_Tile()
	{
	}
}
