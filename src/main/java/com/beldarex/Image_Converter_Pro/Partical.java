package com.beldarex.Image_Converter_Pro;

/**
 * A particle that Back2d.DrawPartical draws from its node.
 */
public class Partical
{
	public Partical_Node node;
}
