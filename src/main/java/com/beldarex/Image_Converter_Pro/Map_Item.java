/*
 * Holds a map entry's tile, id and position, starting with Id -1.
 */
package com.beldarex.Image_Converter_Pro;

class Map_Item {
	public Object tile;
	public int Id;
	public int x;
	public int y;

	public Map_Item() {
		Id = -1;
		tile = null;

	}
}
