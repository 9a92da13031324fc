package com.beldarex.Image_Converter_Pro;

/**
 * Touch button whose state is recomputed per call: PRESSED on the first touch, HELD while inside,
 * RELEASED once on a lift inside, then 0. sprite must be set before Pressed.
 */
public class Sprite_Button							// Class / Handler for buttons
{
public static final int PRESSED=1;				// button pressed down
public static final int HELD=2;					// button was held
public static final int RELEASED=3;				// releases the button

public static final int ID=0x36701b88;			// button id

public Sprite sprite;							// sprite to display as button

public Pointer pointer;							// owner of the button
public int type;								// regular or custom bounds

public int X_pos;
public int Y_pos;

public int press;						// button was pressed


// constructors

public Sprite_Button(Sprite set)
{sprite=set;type=0;}

/**
 * type 1 takes bounds from the given position and the sprite's size; type 0 uses the sprite's own
 * position.
 */
public Sprite_Button(Sprite set, int x, int y)
{sprite=set; type=1; X_pos=x; Y_pos=y;}

public Sprite_Button()
{sprite=null; type=0;}

/*-------------------------------------------------*
 * Function: Create									*
 *													*
 * Purpose:	To set or change the button				*
 * Parameters:	sprite = sprite image for the button*
 * Returns:		None								*
 *-------------------------------------------------*/

public void Create(Sprite set)
{
sprite=set; type=0;
}

/*-------------------------------------------------*
 * Function: Create									*
 *													*
 * Purpose:	To set or change the button				*
 * Parameters:	sprite = sprite image for the button*
 *				x_pos,y_pos = custom position		*
 * Returns:		None								*
 *-------------------------------------------------*/

public void Create(Sprite set, int x, int y)
{
sprite=set; type=1; X_pos=x; Y_pos=y;
}

/*-------------------------------------------------*
 * Function: Pressed								*
 *													*
 * Purpose:	To check if an object was pressed		*
 * Parameters:	item = the touch pointer to check	*
 * Returns:		1=press, 2=held, 3=released			*
 *-------------------------------------------------*/

public int Pressed(Pointer item)
{
// don't check invisible buttons

if(sprite.Visible==0)
{return 0;}

// Once a pointer owns the button, other pointers are ignored.
if(pointer!=null)
{
if(item!=pointer)
{return 0;}
}

// check for other owner of touch
if(item.click_on!=this)
{
// Another item took the touch, so drop any press.
if(item.click_on!=null)
{
press=0;
pointer=null;
return 0;
}
}

// if the button was raised, turn off the press
if(item.action==0)
{if(press==RELEASED){press=0;pointer=null;}else
// if the button was highlighted but not released, check to see if
// it moved off the button
if((press!=0)&&(press!=RELEASED))
{if(type==0)
{
// A lift inside the bounds reports RELEASED; the next lifted call clears it and frees the pointer.
// Edges do not count as inside.
if((item.X_pos>sprite.X_pos)&&(item.Y_pos>sprite.Y_pos)&&
(item.X_pos<(sprite.X_pos+sprite.Width))&&(item.Y_pos<(sprite.Y_pos+sprite.Height)))
{press=RELEASED;}
else{press=0; pointer=null;}
}
else
{
if((item.X_pos>X_pos)&&(item.Y_pos>Y_pos)&&
(item.X_pos<(X_pos+sprite.Width))&&(item.Y_pos<(Y_pos+sprite.Height)))
{press=RELEASED;}
else{press=0; pointer=null;}
}
}
return press;}

// if the button is now released set it to 0, as no swipe
if(press==RELEASED){press=0;}

// if the button is being pressed, make sure we don't move off
// any set locations

if(press!=0)
{
// While touching, a press inside becomes HELD and one off the button keeps its last state. A new
// press needs the touch to have started inside, so swiping onto the button does nothing.
if(type==0)
{if((item.X_pos>sprite.X_pos)&&(item.Y_pos>sprite.Y_pos)&&
(item.X_pos<(sprite.X_pos+sprite.Width))&&(item.Y_pos<(sprite.Y_pos+sprite.Height)))
{press=HELD;}}
else
{if((item.X_pos>X_pos)&&(item.Y_pos>Y_pos)&&
(item.X_pos<(X_pos+sprite.Width))&&(item.Y_pos<(Y_pos+sprite.Height)))
{press=HELD;}}
}
else
{

// as button is NOT pressed, check to see where the touch began,
// don't allow button clicks if the starting pos wasn't on the button

if(type==0)
{if((item.X_start>sprite.X_pos)&&(item.Y_start>sprite.Y_pos)&&
(item.X_start<(sprite.X_pos+sprite.Width))&&(item.Y_start<(sprite.Y_pos+sprite.Height)))
{press=PRESSED; pointer=item; item.click_on=this;}
else{press=0;}
}
else
{if((item.X_start>X_pos)&&(item.Y_start>Y_pos)&&
(item.X_start<(X_pos+sprite.Width))&&(item.Y_start<(Y_pos+sprite.Height)))
{press=PRESSED; pointer=item; item.click_on=this;}
else{press=0;}
}
}

return press;
}
}
//------------------------------------Button Class-----------------------------
