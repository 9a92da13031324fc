package com.beldarex.Image_Converter_Pro;

/**
 * A bare rectangle that is pressed by the rules of Text_Button.Pressed: 1 when a touch starts
 * inside, 2 while held, 3 once when lifted inside; it is never drawn.
 */
public class Button extends Text_Button
{
	public Button(int x, int y, int w, int h)
	{
		Create(x, y, w, h);
	}
}
