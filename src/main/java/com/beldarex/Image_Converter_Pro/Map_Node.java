package com.beldarex.Image_Converter_Pro;

class Map_Node {
	/**
	 * Drawn position and source position are kept apart, so a node can move without losing where
	 * it came from.
	 */
	public int X_pos, Y_pos;         // Position on the screen
	public int orig_x, orig_y;       // Where on the image it was originally grabbed from
	public Object attach;            // Some opaque value
	public int Id;
	public int data;
	public int Id_attach;
}
