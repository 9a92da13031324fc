package com.beldarex.Image_Converter_Pro;

/**
 * A colour by channel, as G.RGB_COLOR and Back2d.DrawPartical read it.
 */
public class COLOR
{
	public int red;
	public int green;
	public int blue;
}
