package com.beldarex.Image_Converter_Pro;

/**
 * Two-axis scroller over a grid of equal items. Position is at_x whole items plus error_x pixels
 * into the first one; Pos_X gives the total pixel offset. Call Create, then Set_Size, then
 * Set_Item_Dimensions, since that reads width and size.
 */
public class Scroll_Box							// Class / Handler for scroll windows
{
public int X_pos;								// location and size on screen
public int Y_pos;
public int width;
public int height;

public int at_x;
public int at_y;

public int error_x;
public int error_y;

private int item_width;
private int item_height;

private int size_x;
private int size_y;

private int calc_x;
private int calc_y;

private int rem_x;
private int rem_y;


public int view_x;
public int view_y;

public int over_x;
public int over_y;

public int Pos_X(){return (at_x*item_width)+error_x;}
public int Pos_Y(){return (at_y*item_height)+error_y;}

public int Item_Width() {return item_width;}
public int Item_Height() {return item_height;}

public int Size_X() {return size_x;}
public int Size_Y() {return size_y;}

public int Calc_X() {return calc_x;}
public int Calc_Y() {return calc_y;}

public void Set_Item_Dimensions(int x_size, int y_size)
{
item_width = x_size;
item_height = y_size;

// calc_x counts items the window touches when aligned, rem_x the pixels of the last partial item,
// view_x those touched when scrolled off alignment. Width 100, items 30: calc 4, rem 10, view 5;
// width 90 gives view 4. Item sizes must be nonzero or the integer division throws.
calc_x=(width/item_width)+1;
rem_x= width%item_width;
view_x=calc_x+1;
if(rem_x==0){view_x--;}

calc_y=(height/item_height)+1;
rem_y= height%item_height;
view_y=calc_y+1;
if(rem_y==0){view_y--;}

// A size of 0 means not set yet, so no clamp.
if((size_x!=0)&&(view_x>size_x)){view_x=size_x;}
if((size_y!=0)&&(view_y>size_y)){view_y=size_y;}
}

/*-------------------------------------------------*
 * Function: Set_Size							*
 *													*
 * Purpose:	To set the base for the scroll box		*
 *													*
 * Parameters:	x= number of items across		*
 *				y= number of items down			*
 * Returns:		true								*
 *-------------------------------------------------*/

public boolean Set_Size(int x, int y)
{
size_x = x;
size_y = y;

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

public void Create(int x, int y, int view_x, int view_y)
{
X_pos = x;
Y_pos = y;
width = view_x;
height = view_y;
}

/*-------------------------------------------------*
 * Function: Over									*
 *													*
 * Purpose:	See if the mouse pointer is over the	*
 *			scroll window							*
 * Parameters:	x= mouse click location x			*
 *				y=									*
 * Returns:		1 = over an item, -1 = over no item, 0 = outside *
 *-------------------------------------------------*/

public int Over(int x,int y)
{
// Maps the point to an item index including the scroll offset; past the last item it gives -1.
if((x>=X_pos)&&(x<X_pos+width)&&(y>=Y_pos)&&(y<Y_pos+height))
{
over_x=at_x+((x-X_pos+error_x)/item_width);
if(over_x>=size_x){over_x=-1;}
over_y=at_y+((y-Y_pos+error_y)/item_height);
if(over_y>=size_y){over_y=-1;}

if((over_x<0)||(over_y<0)){return -1;}
return 1;
}

over_x=-1;
over_y=-1;

return 0;
}

/*-------------------------------------------------*
 * Function: Set_Pos_(X or Y)						*
 *													*
 * Purpose:	To set where the scrolling should take	*
 *			place									*
 * Parameters:	pos new location					*
 *													*
 * Returns:		false=error / true=no error			*
 *-------------------------------------------------*/

public boolean Set_Pos_X(int pos)
{
// All items fit the window, so scrolling is refused and the position reset.
if((calc_x>size_x)||(pos<0))
{at_x=0; error_x=0; return false;}

at_x=pos/item_width;
error_x=pos%item_width;

// Past the end: pin to the last window so the last item's far edge meets the window edge.
if(at_x+calc_x>size_x)
{
at_x=size_x-calc_x;
if(at_x<0){at_x=0; error_x=0;}
error_x=item_width-rem_x;
}

// At the end the offset may not exceed item_width-rem_x. Width 100, items 30, size 10: at 6, error
// at most 20, showing pixels 200 to 300 of 300.
if(at_x+calc_x==size_x)
{
if(error_x>(item_width-rem_x)){error_x=item_width-rem_x;}
view_x=calc_x;
}
else
{
if(view_x==calc_x)
{view_x=calc_x+1;
if(rem_x==0){view_x--;}
}
}

return true;
}

public boolean Set_At_X(int at)
{
// Whole-item positioning: error_x is cleared unless the window lands on the end.
if(at<=0){at=0;error_x=0;}

at_x=at;

if(at_x+calc_x>size_x)
{
at_x=size_x-calc_x;
if(at_x<0){at_x=0;error_x=0;}
error_x=item_width-rem_x;
}

if(at_x+calc_x==size_x)
{
if(error_x>(item_width-rem_x)){error_x=item_width-rem_x;}
view_x=calc_x;
}
else
{
error_x=0;
if(view_x==calc_x)
{view_x=calc_x+1;
if(rem_x==0){view_x--;}
}
}
return true;
}

/*-------------------------------------------------*
 * Function: Move_(X or Y)							*
 *													*
 * Purpose:	To scroll the visible screen			*
 * Parameters:	how much to scroll by				*
 *													*
 * Returns:		false=error / true=no error			*
 *-------------------------------------------------*/

public boolean Move_X(int move)
{
// if 0 no need to mess with tables

if(move==0){return true;}

// make sure we for sure have more than we can view

if(calc_x>size_x){return false;}

// Carry the pixel offset into whole items so error_x stays in 0..item_width-1; reaching either end
// stops the carry.
error_x+=move;
while(error_x<0){at_x--; if(at_x<0){at_x=0;error_x=0;break;}error_x+=item_width;}
while(error_x>=item_width){at_x++; if(at_x+calc_x>size_x){at_x=size_x-calc_x; break;}error_x-=item_width;}

if(at_x+calc_x==size_x)
{
if(error_x>(item_width-rem_x)){error_x=item_width-rem_x;}
view_x=calc_x;
}
else
{
if(view_x==calc_x)
{view_x=calc_x+1;
if(rem_x==0){view_x--;}
}
}

return true;
}

/*-------------------------------------------------*
 * Function: Move_(X or Y)							*
 *													*
 * Purpose:	To scroll the visible screen			*
 * Parameters:	how much to scroll by				*
 *													*
 * Returns:		false=error / true=no error			*
 *-------------------------------------------------*/

public boolean Move_Y(int move)
{
// if 0 no need to mess with tables

if(move==0){return true;}

// make sure we for sure have more than we can view

if(calc_y>size_y){return false;}

// Same carry as Move_X on the vertical axis.
error_y+=move;
while(error_y<0){at_y--; if(at_y<0){at_y=0;error_y=0;break;}error_y+=item_height;}
while(error_y>=item_height){at_y++; if(at_y+calc_y>size_y){at_y=size_y-calc_y; break;}error_y-=item_height;}

if(at_y+calc_y==size_y)
{
if(error_y>(item_height-rem_y)){error_y=item_height-rem_y;}
view_y=calc_y;
}
else
{
if(view_y==calc_y)
{view_y=calc_y+1;
if(rem_y==0){view_y--;}
}
}

return true;
}

public boolean Set_Pos_Y(int pos)
{
if((calc_y>size_y)||(pos<0))
{at_y=0; error_y=0; return false;}

at_y=pos/item_height;
error_y=pos%item_height;

if(at_y+calc_y>size_y)
{
at_y=size_y-calc_y;
if(at_y<0){at_y=0; error_y=0;}
error_y=item_height-rem_y;
}

if(at_y+calc_y==size_y)
{
if(error_y>(item_height-rem_y)){error_y=item_height-rem_y;}
view_y=calc_y;
}
else
{
if(view_y==calc_y)
{view_y=calc_y+1;
if(rem_y==0){view_y--;}
}
}

return true;
}

public boolean Set_At_Y(int at)
{
if(at<=0){at=0;error_y=0;}

at_y=at;

if(at_y+calc_y>size_y)
{
at_y=size_y-calc_y;
if(at_y<0){at_y=0;error_y=0;}
error_y=item_height-rem_y;
}

if(at_y+calc_y==size_y)
{
if(error_y>(item_height-rem_y)){error_y=item_height-rem_y;}
view_y=calc_y;
}
else
{
error_y=0;
if(view_y==calc_y)
{view_y=calc_y+1;
if(rem_y==0){view_y--;}
}
}
return true;
}
}
//--------------------------------Scroll_Box Class-----------------------------
