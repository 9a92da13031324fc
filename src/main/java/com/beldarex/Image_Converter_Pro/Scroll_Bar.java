package com.beldarex.Image_Converter_Pro;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Drag slider that maps slider pixels (draw_pos) to a data offset (at). Set_Data must run after
 * Create because it reads length.
 */
public class Scroll_Bar extends Canvas_Item// Class / Handler for scroll windows
{
public static final int VERT=0;			// vertical scroller
public static final int HORZ=1;			// horizontal scroller

public int X_pos;		// location on screen
public int Y_pos;

public int draw_pos;	// where to draw the scroll bar
public int at;			// where the scroll bar is pointed

public int bar_len;		// length of the scroller

public int thickness;	// how big the scroll bar itself is
public int length;		// how long the entire scroller is
public int type;		// HORZ or VERT

private float inc;		// multiplier for the bar

/*-------------------------------------------------*
 * Function: Over									*
 *													*
 * Purpose:	Tell us if the mouse is over the item	*
 *													*
 * Parameters:	pointer = current mouse click cords	*
 * Returns:		true = item was hit, false if not	*
 *-------------------------------------------------*/

public boolean Over(Pointer pointer)
{
// Another item already owns this pointer, so ignore it; once this bar owns it the drag keeps
// working even when the pointer leaves the track.
if((pointer.click_on!=this)&&(pointer.click_on!=null))
{return false;}

if(type==VERT)	// vertical type
{
if((pointer.X_pos>X_pos)&&(pointer.X_pos<(X_pos+thickness))&&
(pointer.Y_pos>Y_pos)&&(pointer.Y_pos<(Y_pos+length)))
{}
else{if(pointer.click_on!=this){return false;}}

// Center the slider on the pointer, clamped to 0..length-bar_len.
draw_pos=pointer.Y_pos-(bar_len>>1)-Y_pos;
if(draw_pos>(length-bar_len)){draw_pos=(length-bar_len);}
if(draw_pos<0){draw_pos=0;}

// Convert slider pixels to a data offset: inc 2.0 with draw_pos 175 gives at 350.
at=(int)(draw_pos*inc);
pointer.click_on=this;
return true;
}

// horizontal type
if((pointer.X_pos>X_pos)&&(pointer.X_pos<(X_pos+length))&&
(pointer.Y_pos>Y_pos)&&(pointer.Y_pos<(Y_pos+thickness)))
{}
else{if(pointer.click_on!=this){return false;}}

draw_pos=pointer.X_pos-(bar_len>>1)-X_pos;
if(draw_pos>(length-bar_len)){draw_pos=(length-bar_len);}
if(draw_pos<0){draw_pos=0;}

at=(int)(draw_pos*inc);
pointer.click_on=this;
return true;
}

/*-------------------------------------------------*
 * Function: Create								*
 *													*
 * Purpose:	To setup the scroll bar					*
 *													*
 * Parameters:	x_pos = Starting X location			*
 * 				y_pos = Starting Y location			*
 *				len	= Length of the scroll bar		*
 *				thick= Thickness of the scroll bar	*
 *				type = VERT or HORZ					*
 * Returns:		None								*
 *-------------------------------------------------*/

public void Create(int x_pos,int y_pos,int len,int thick,int s_type)
{
X_pos=x_pos; Y_pos=y_pos;
thickness=thick; length=len;
type=s_type;
}

/*-------------------------------------------------*
 * Function: Set_Data								*
 *													*
 * Purpose:	Give the scroll bar data to work with	*
 *													*
 * Parameters:	img_show= amount of data shown		*
 * 				data_max= total amount of data		*
 * Returns:		true								*
 *-------------------------------------------------*/

public boolean Set_Data(int img_show,int data_max)
{
// Everything fits: the slider fills the track and inc 0 pins at to 0.
if(img_show>data_max)
{
bar_len=length;
inc=0;
}
else
{
// Slider length is the track times the visible share; inc maps the free track onto the hidden
// data. Length 200, show 50, data 400 gives bar_len 25 and inc 350/175 = 2.0.
bar_len=Ratio.Calc_Size(length,img_show,data_max);
inc=(float)((double)(data_max-img_show)/(length-bar_len));
}
return true;
}

/*-------------------------------------------------*
 * Function: Set_Pos								*
 *													*
 * Purpose:	to relocate the scroll bar
 *													*
 * Parameters:	position= where the bar is located	*
 * Returns:		false = position reset to 0			*
 *-------------------------------------------------*/

public boolean Set_Pos(int pos)
{
// Inverse of the Over mapping; zero or negative, or all data fitting, resets to the top and
// returns false.
if(pos<=0||inc==0){draw_pos=0; at=0; return false;}

draw_pos=(int)(pos/inc);
at=pos;

return true;
}

/*-------------------------------------------------*
 * Function: Draw									*
 *													*
 * Purpose:	to draw the scroll bar					*
 *													*
 * Parameters:	screen = canvas to draw on			*
 * Returns:		1									*
 *-------------------------------------------------*/

public int Draw(Canvas screen)
{
// set our colors and such

Paint draw=new Paint();

// A null canvas draws nothing but still returns 1.
if(screen!=null)
{

// draw the scrollbar depending on the type of scroll

if(type==VERT)	// draw a vertical scroll bar
{
// draw outline box

draw.setColor(Color.BLACK);
// Drawn as outline, track, slider so each paints over the one before; the outline is one pixel
// larger on every side.
screen.drawRect(X_pos-1,Y_pos-1,X_pos+thickness+1,Y_pos+length+1,draw);

// draw scroll bar box

draw.setColor(Color.BLUE);
screen.drawRect(X_pos,Y_pos,X_pos+thickness,Y_pos+length,draw);

// draw scroll slider

draw.setColor(Color.WHITE);
screen.drawRect(X_pos,Y_pos+draw_pos,X_pos+thickness,Y_pos+draw_pos+bar_len,draw);
}
else	// draw a horizontal scroll bar
{
// draw outline box

draw.setColor(Color.BLACK);
screen.drawRect(X_pos-1,Y_pos-1,X_pos+length+1,Y_pos+thickness+1,draw);

// draw scroll bar box

draw.setColor(Color.BLUE);
screen.drawRect(X_pos,Y_pos,X_pos+length,Y_pos+thickness,draw);

// draw scroll slider

draw.setColor(Color.WHITE);
screen.drawRect(X_pos+draw_pos,Y_pos,X_pos+draw_pos+bar_len,Y_pos+thickness,draw);
}

}

return 1;
}

}
//--------------------------------Scroll_Bar Class-----------------------------
