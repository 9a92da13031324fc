package com.beldarex.Image_Converter_Pro;

/**
 * Hands each frame's canvas to the fonts added to it; Back2d.Connect sets the screen size and
 * Back2d.run calls Sync before every frame.
 */
public class Canvas_Link
{
	public int SCREEN_X, SCREEN_Y;

	private Node fonts = new Node();

	public void Add(Back2d_Font font)
	{
		fonts.Add_End(font, 0, 0);
	}

	public void Sync(android.graphics.Canvas canvas)
	{
		Back2d_Font font = (Back2d_Font)fonts.First();
		while(font != null)
		{
			font.canvas = canvas;
			font = (Back2d_Font)fonts.Next();
		}
	}
}
