package com.beldarex.Image_Converter_Pro;

/**
 * One touch pointer, filled by Back2d_Mouse. click_on is the control that owns the touch; null
 * means free.
 */
public class Pointer
{
	public int X_pos, Y_pos;			// where the pointer is now
	public int X_start, Y_start;		// where the touch began
	public int X_old, Y_old;			// position at the last Read
	public int X_mov, Y_mov;			// movement since the last Read
	public int X_off, Y_off;
	public int Id;						// pointer id of the touch
	public int count;					// frames the touch has been down
	public int action;					// DOWN or UP, from the touch events
	public int press;					// PRESSED, HELD, RELEASED or UP, from Read

	public Object click_on = null;		// owner of the touch
}
