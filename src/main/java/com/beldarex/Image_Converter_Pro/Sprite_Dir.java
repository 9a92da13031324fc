package com.beldarex.Image_Converter_Pro;

/**
 * Direction node; Sprite follows only next from Dir_start and Tile_start, and Tile_node keeps each
 * direction's current frame.
 */
class Sprite_Dir								// Data type / Class / Handler for directions
{
public Sprite_Tile Tile_start;			// frames image within a direction
public Sprite_Tile Tile_node;				// pointer to current frame
public Sprite_Dir prev;				// pointer to previous direction
public Sprite_Dir next;				// pointer to next direction
}
//----------------------------------Sprite_Dir Class---------------------------
