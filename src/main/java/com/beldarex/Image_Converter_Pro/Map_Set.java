package com.beldarex.Image_Converter_Pro;

class Map_Set {
	public Back2d_Map	map;		// The map to which the sprite belongs to
	public Sprite		sprite;

	/**
	 * Both references are stored as given.
	 */
	Map_Set(Back2d_Map in_map, Sprite co_sprite)	{map = in_map; sprite = co_sprite;}
};
