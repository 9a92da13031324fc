package com.beldarex.Image_Converter_Pro;

import android.graphics.Bitmap;

/**
 * Image holder that walks a list of directions, each holding a list of frames; Image follows the
 * current frame after each successful change.
 */
public class Sprite							// Class / Handler for images
{
public static final int TYPE_TRANS=0;		// change/display all image
public static final int TYPE_SOLID=1;		// display top half of image
public static final int COPY=2;				// copy a sprite from memory
public static final int BITMAP=4;			// this is a normal bitmap
public static final int NO_SFX=8;			// don't spawn a sfx on collision

/**
 * Equals 15; since TYPE_TRANS is 0, masking keeps only the low four flag bits of Video_Memory.
 */
public static final int REST_MASK=(TYPE_TRANS|TYPE_SOLID|COPY|BITMAP|NO_SFX);

public static final int ID=0x18d6b3ce;		// disk id number

public int Visible;							// dont show if 0


public Sprite_Dir Dir_start;				// first element of a directory
public Sprite_Dir Dir_node;					// the current directory item
public Sprite_Dir Dir_end;					// last element of a directory

public Node_Item extra;						// extra user added information


public Bitmap Image;						// image data to work with

public Bitmap Sfx_Image;					// sfx image to blit to screen

public int X_pos;							// returns the x position
public int Y_pos;							// returns the y position
public int Width;							// returns the width of the image
public int Height;							// returns the height of the image

// integer pixel color arrays

public int data[];							// color array

// variables for memory usage

public int Video_Memory;					// if true, dont wipe the class


// read only values for working with multiple images in a file

public int at;								// current direction number
public int size;							// size of the file (all images)

/*-------------------------------------------------*
 * Function: Change_Dir							*
 *													*
 * Purpose:	To move the image direction ahead			*
 *													*
 * Parameters:	Try = number of the direction		*
 * Returns:		null = Fail							*
 *-------------------------------------------------*/

public Sprite_Dir Change_Dir(int Try)
{
// First use starts at the head; a sprite with no directions returns null.
if(Dir_node==null)
{
Dir_node=Dir_start;
at=0;
if(Dir_start==null){return null;}
}

// get rid of old memory usage
Video_Memory&=REST_MASK;

// The list is only walked forward, so a lower number restarts from the head.
if(Try<at){Dir_node=Dir_start; at=0;}
while((Dir_node!=null)&&(at!=Try))
{Dir_node=Dir_node.next; at++;}

// Out of range: go back to the first direction and return null, leaving Image as it was.
if(Dir_node==null){Dir_node=Dir_start;at=0;return null;}

// Requires the direction's current frame to be set.
Image=Dir_node.Tile_node.image;
return Dir_node;
}

/*-------------------------------------------------*
 * Function: Change_Tile							*
 *													*
 * Purpose:	To change the frame within a direction	*
 * Parameters:	Try = id of the frame				*
 * Returns:		false = Fail						*
 *-------------------------------------------------*/

public boolean Change_Tile(int Try)
{
// Dir_node must already be set, as Change_Dir does.
if(Dir_node.Tile_start==null){return false;}

// get rid of old memory usage
Video_Memory&=REST_MASK;

// check for null node

if(Dir_node.Tile_node==null){Dir_node.Tile_node=Dir_node.Tile_start;}
else
{if(Try<Dir_node.Tile_node.Id){Dir_node.Tile_node=Dir_node.Tile_start;}}

// Matches by Id, not position. The search restarts only when Try is below the current Id, so a
// higher Id earlier in the list is not found.
while((Dir_node.Tile_node!=null)&&(Try!=Dir_node.Tile_node.Id))
{Dir_node.Tile_node=Dir_node.Tile_node.next;}

// Not found: rewind to the first frame and fail, Image unchanged.
if(Dir_node.Tile_node==null){Dir_node.Tile_node=Dir_node.Tile_start;return false;}

Image=Dir_node.Tile_node.image;

return true;
}

/*-------------------------------------------------*
 * Function: Anim									*
 *													*
 * Purpose:	To move to the next frame				*
 * Parameters:	no										*
 * Returns:		false = wrapped or no image, true = advanced *
 *-------------------------------------------------*/

public boolean Anim()
{
if(Dir_start==null)
{return false;}

// get rid of old memory usage
Video_Memory&=REST_MASK;

// After the last frame wrap to the first and return false, so callers can detect a full cycle.
if(Dir_node.Tile_node.next==null)
{Dir_node.Tile_node=Dir_node.Tile_start; Image=Dir_node.Tile_node.image; return false;}
else
{Dir_node.Tile_node=Dir_node.Tile_node.next; Image=Dir_node.Tile_node.image; return true;}
}

/*-------------------------------------------------*
 * Function: Reset_Mask								*
 *													*
 * Purpose:	To clear the old memory usage flags		*
 * Parameters:	no										*
 * Returns:		None								*
 *-------------------------------------------------*/

public void Reset_Mask()
{
// get rid of old memory usage
Video_Memory&=REST_MASK;
}

/*-------------------------------------------------*
 * Function: Dir_Number							*
 *													*
 * Purpose:	To get the current direction number		*
 * Parameters:	no										*
 * Returns:		direction number					*
 *-------------------------------------------------*/

public int Dir_Number()
{return at;}

/*-------------------------------------------------*
 * Function: Tile_Number							*
 *													*
 * Purpose:	To get the id of the current frame		*
 * Parameters:	no										*
 * Returns:		frame id							*
 *-------------------------------------------------*/

public int Tile_Number()
{return Dir_node.Tile_node.Id;}

}
//--------------------------------------Sprite Class---------------------------
