package com.beldarex.Image_Converter_Pro;

/**
 * Base of the items drawn on a canvas, such as Scroll_Bar.
 */
public class Canvas_Item
{
}
