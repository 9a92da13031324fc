package com.beldarex.Image_Converter_Pro;

/**
 * Plain data holder with public fields; text is a char array, and attach ties the box location to
 * a sprite.
 */
class Speech								// Class / Handler for speech requests
{
public char text[];							// text to display

public int width;							// dimensions of text box
public int height;
public int x;								// position of text box
public int y;

public int off_delay;						// turn off the text after x ms
public int on_delay;						// turn the text on after x ms

public Sprite attach;						// attach the location to a sprite

public int info_type;						// extra information from user
public int info_data;						// if casting to array




}
//--------------------------------------Speech Class---------------------------
