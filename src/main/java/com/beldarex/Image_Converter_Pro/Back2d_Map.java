package com.beldarex.Image_Converter_Pro;

/**
 * The map a Map_Set's sprite belongs to.
 */
class Back2d_Map
{
}
