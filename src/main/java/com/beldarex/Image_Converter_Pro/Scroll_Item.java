package com.beldarex.Image_Converter_Pro;

/**
 * One-axis form of Scroll_Box: at whole items plus error pixels along length. Call Create first;
 * Set_Size recomputes calc and view only once item_size is set.
 */
public class Scroll_Item						// Class / Handler for scroll windows
{
public int X_pos;								// location and size on screen
public int Y_pos;
public int length;
public int thickness;

public int type;				// HORZ or VERT

// scrolling counters

public int at;					// starting image info is displayed in
public int view;				// number of cells the window is viewing
public int error;				// extra pixels that we are viewing

// largest number we can display, and how many cells we display at a time

private int size;				// max items
private int item_size;			// single item size

private int calc;				// number of viewable items
private int rem;				// remainder pixels of last item

public static final int VERT=0;			// vertical scroller
public static final int HORZ=1;			// horizontal scroller

public int over;

/*-------------------------------------------------*
 * Function: Item_Size								*
 *													*
 * Purpose:	To see how large each object is		*
 *													*
 * Parameters:	no										*
 * Returns:		object size							*
 *-------------------------------------------------*/

public int Item_Size() {return item_size;}

/*-------------------------------------------------*
 * Function: Size									*
 *													*
 * Purpose:	To see how many objects can be scrolled	*
 *													*
 * Parameters:	no										*
 * Returns:		number of objects					*
 *-------------------------------------------------*/

public int Size() {return size;}

/*-------------------------------------------------*
 * Function: Calc									*
 *													*
 * Purpose:	To see how many can be displayed		*
 *			at one time								*
 * Parameters:	no										*
 * Returns:		number of viewable objects			*
 *-------------------------------------------------*/

public int Calc() {return calc;}

/*-------------------------------------------------*
 * Function: Set_Item								*
 *													*
 * Purpose:	To set how large each object is			*
 *													*
 * Parameters:	size = single item size				*
 * Returns:		None								*
 *-------------------------------------------------*/

public void Set_Item(int size)
{
item_size = size;
// Length 100, item 30 gives calc 4, rem 10, view 5. item_size must be nonzero or the division
// throws.
calc=(length/item_size)+1;
rem= length%item_size;
view=calc+1;
if(rem==0){view--;}

// Once a size is set, view never exceeds the item count.
if((this.size!=0)&&(view>this.size)){view=this.size;}
}

/*-------------------------------------------------*
 * Function: Set_Size								*
 *													*
 * Purpose:	To set the base for the scroll box		*
 *													*
 * Parameters:	size= number of items				*
 *													*
 * Returns:		true								*
 *-------------------------------------------------*/
public boolean Set_Size(int size)
{
this.size = size;
if(item_size!=0)
{
calc=(length/item_size)+1;
rem= length%item_size;
view=calc+1;
if(rem==0){view--;}

if((this.size!=0)&&(view>this.size)){view=this.size;}
}

return true;
}
/*-------------------------------------------------*
 * Function: Create									*
 *													*
 * Purpose:	To set the base for the scroll box		*
 *													*
 * Parameters:	x_pos=, y_pos=						*
 * Returns:		None								*
 *-------------------------------------------------*/
public void Create(int x,int y,int len,int thick,int type_set)
{
X_pos=x; Y_pos=y;
length=len; thickness=thick;
type=type_set;
}

/*-------------------------------------------------*
 * Function: Over									*
 *													*
 * Purpose:	See if the mouse pointer is over the	*
 *			scroll window							*
 * Parameters:	x= mouse click location				*
 *				y=									*
 * Returns:		1 = over an item, -1 = over no item, 0 = outside *
 *-------------------------------------------------*/

public int Over(int x,int y)
{
// Only the low bit of type is tested, so any even value acts as VERT.
if((type&HORZ)==VERT)
{
if((x>=X_pos)&&(x<(X_pos+thickness))&&(y>=Y_pos)&&(y<(Y_pos+length)))
{
// Item under the point counting the scroll offset; at or beyond size it reports -1.
over=at+((y-Y_pos+error)/item_size);
if(over>=size){over=-1;}

if(over<0){return -1;}
return 1;
}
else{over=-1;}
}
else
{
if((x>=X_pos)&&(x<(X_pos+length))&&(y>=Y_pos)&&(y<(Y_pos+thickness)))
{
over=at+((x-X_pos+error)/item_size);
if(over>=size){over=-1;}

if(over<0){return -1;}
return 1;
}
else{over=-1;}
}
return 0;
}

/*-------------------------------------------------*
 * Function: Set_Pos								*
 *													*
 * Purpose:	To set where the scrolling should take	*
 *			place									*
 * Parameters:	position= new location				*
 * Returns:		false=error / true=no error			*
 *-------------------------------------------------*/

public boolean Set_Pos(int position)
{
// Nothing to scroll when all items fit; resets and returns false.
if((calc>size)||(position<0))
{at=0; error=0; return false;}

at=position/item_size;
error=position%item_size;

if((at+calc)>size)
{
at=size-calc;
if(at<0){at=0; error=0;}
// Overshoot pins to the last window, aligning the last item's far edge with the window end.
error=item_size-rem;
}

// At the end view drops to calc since no extra partial item can show; elsewhere it goes back to
// calc+1, or calc when rem is 0.
if((at+calc)==size)
{
if(error>(item_size-rem)){error=item_size-rem;}
view=calc;
}
else
{
if(view==calc)
{view=calc+1;
if(rem==0){view--;}
}
}

return true;
}

/*-------------------------------------------------*
 * Function: Set_At									*
 *													*
 * Purpose:	To set where the scrolling should take	*
 *			place									*
 * Parameters:	position= new position				*
 * Returns:		true								*
 *-------------------------------------------------*/

public boolean Set_At(int position)
{
// Sets a whole-item position; the pixel offset survives only when landing at the end.
if(position<=0){position=0;error=0;}

at=position;

if((at+calc)>size)
{
at=size-calc;
if(at<0){at=0;error=0;}
error=item_size-rem;
}

if((at+calc)==size)
{
if(error>(item_size-rem)){error=item_size-rem;}
view=calc;
}
else
{
error=0;
if(view==calc)
{view=calc+1;
if(rem==0){view--;}
}
}
return true;
}

/*-------------------------------------------------*
 * Function: Move									*
 *													*
 * Purpose:	To scroll the visible screen			*
 * Parameters:	how much to scroll by				*
 *													*
 * Returns:		false=error / true=no error			*
 *-------------------------------------------------*/

public boolean Move(int move)
{
// if 0 no need to mess with tables

if(move==0){return true;}

// make sure we for sure have more than we can view

if(calc>size){return false;}

// Normalize error into 0..item_size-1 by moving at; reaching either end stops the loop, and the
// end clamp below follows.
error+=move;
while(error<0){at--; if(at<0){at=0;error=0;break;}error+=item_size;}
while(error>=item_size){at++; if((at+calc)>size){at=size-calc; break;}error-=item_size;}

if((at+calc)==size)
{
if(error>(item_size-rem)){error=item_size-rem;}
view=calc;
}
else
{
if(view==calc)
{view=calc+1;
if(rem==0){view--;}
}
}

return true;
}
}
//--------------------------------Scroll_Item Class----------------------------
