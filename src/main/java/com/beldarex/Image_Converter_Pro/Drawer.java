package com.beldarex.Image_Converter_Pro;

/**
 * Drawing helper held by GameView.
 */
class Drawer
{
}
