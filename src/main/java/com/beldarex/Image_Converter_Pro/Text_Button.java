/*
 * Implements a rectangular touch button that follows one Pointer at a time through the states
 * PRESSED, HELD and RELEASED. Pressed is meant to be called every frame. A touch that starts
 * inside the rectangle claims the pointer and sets its click_on to this button. Staying inside
 * while down gives HELD. Lifting inside reports RELEASED once, and the next call resets the state
 * to 0. Draw paints a black border, a fill chosen by whether press is nonzero, and the label
 * centred with the Back2d_Font.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Color;
import android.graphics.Paint;

public class Text_Button 
{
	public  final static int ID       = -1255706794;

	
	public  final static int PRESSED  = 1;
	public  final static int HELD     = 2;
	public  final static int RELEASED = 3;
	
	public int X_pos;
	public int Y_pos;
	public int width;
	public int height;
	/**
	 * Holds 0 or one of PRESSED, HELD or RELEASED.
	 */
	public int press;
	/**
	 * The Pointer that currently owns this button, or null when idle.
	 */
	public Pointer pointer;
	/**
	 * col1 fills the idle button and col2 fills it while press is nonzero.
	 */
	private int col1;
	private int col2;
	private String  text;
	private Paint  paint = new Paint();
	private Back2d_Font text_font;
	
	
	
	/* Constructor */
	public Text_Button()
	{
		col1 = Color.WHITE;
		col2 = Color.RED;
	}
	
	
	
    /* Constructor */
    public Text_Button( Back2d_Font font )
    {
    	// The font also supplies the canvas that Draw paints on, so a font must be set here or
    	// through Set_Font before Draw.
    	this.text_font     = font;	    
    	this.col1          = Color.WHITE;
    	this.col2          = Color.RED;   
	}
    
    
    
    /*---------------------------------- Set_Font ----------------------------------
    	Story:  Redefines the font of the text button
    -------------------------------------------------------------------------*/
    public void Set_Font( Back2d_Font font )
    {
    	this.text_font = font; 
    }
    
       
    
    /*---------------------------------- Create ----------------------------------
	 	Story:  Sets the position and size of the button
    -------------------------------------------------------------------------*/
    public void Create( int X_pos,int Y_pos, int width, int height)
    {
    	this.X_pos       = X_pos;                  /* Coordinate */
    	this.Y_pos       = Y_pos;                  /* Coordinate */
    	this.width       = width;                  /* Length of the x side */
    	this.height      = height;                  /* Length of the y side */	   
    }
     
    
    
	 /*--------------------- Set_Text ---------------------
	 ----------------------------------------------------*/
    public void Set_Text(String string)
    {
    	this.text = null;
    	// Draw reads the length of this text to centre it, so Set_Text must run before the first
    	// Draw.
    	this.text = new String( string );
    }
    
    
    
    /*---------------------------------- Pressed ----------------------------------
	    Story: Check if the button should be pressed 
	-------------------------------------------------------------------------*/
    public int Pressed( Pointer point )
    {
    	/* Check if pointer ok */
    	if( this.pointer != null )
    	{
    		/* May only have one pointer active per button */
    		if( point != this.pointer ) return 0;
    	}

    	/* See if the pointer is assigned to this or to nothing */
    	if( point.click_on == this || point.click_on == null )
    	{
    		/* Check if released */
    		if( point.action == 0 )
    		{
    			/*---------------------------- Release ----------------------------*/
    			if( this.press != 0 )
    			{
    				// RELEASED is reported only once. The next call with the pointer up clears the
    				// button and frees the pointer.
    				if( this.press == RELEASED )
    				{
    					this.press         = 0;
    					this.pointer       = null;
    				}
    				else if( (point.X_pos > this.X_pos) && (point.Y_pos > this.Y_pos)
    						&& (point.X_pos < ( this.X_pos + this.width )) && (point.Y_pos < (this.Y_pos + this.height)) )
    					this.press = RELEASED;
    				else
    				{
    					// Lifting outside the rectangle cancels the press without ever reporting
    					// RELEASED.
    					this.press         = 0;
    					this.pointer       = null;
    				}            
    			}    

    			// Returns 0 when the pointer is up and the button was not pressed.
    			return this.press;
    		}
    		else
    		{                        
    			/*---------------------------- Press and hold ----------------------------*/
    			if( this.press == RELEASED )
    				this.press = 0;
    			
    			
    			// An existing press becomes HELD only while the current position is inside. Moving
    			// out leaves the earlier state, such as PRESSED, unchanged.
    			if( this.press != 0 )
    			{
    				if( (point.X_pos > this.X_pos) && (point.Y_pos > this.Y_pos) )
    					if( (point.X_pos < ( this.X_pos + this.width )) && (point.Y_pos < (this.Y_pos + this.height)) )
    						this.press = HELD;
    			}
    			else
    			{
    				// A new press is tested against X_start and Y_start rather than the current
    				// position. Bounds are strict: with X_pos 10 and width 20, only x from 11 to
    				// 29 counts.
    				if( (point.X_start > this.X_pos) && (point.Y_start > this.Y_pos))
    					if( (point.X_start < ( this.X_pos + this.width)) && (point.Y_start < (this.Y_pos + this.height)))
    					{
    						this.press   		 = PRESSED;
    						this.pointer   = point;
    						// Once click_on names this button, any other button given this pointer
    						// fails the ownership test and resets itself.
    						point.click_on = this;
    					}
    					else
    						this.press       = 0;
    			}
    			
    			return this.press;
    		}
    	}
    	else
    	{
    		// The pointer belongs to another button, so this one drops any state it had.
    		this.press   		 = 0;
    		this.pointer   = null;      
    	}

    	return 0;
    }
        


    /*---------------------------------- Draw ----------------------------------
	    Story:  The general draw function 
	-------------------------------------------------------------------------*/
    public boolean Draw()
    {
    	int len,x,y;


    	this.paint.setColor(Color.BLACK);
    	// The full rectangle is drawn in black, and the fill inset by one pixel leaves a one-pixel
    	// border.
    	this.text_font.canvas.drawRect( this.X_pos,this.Y_pos, this.X_pos + this.width,this.Y_pos + this.height,this.paint);


    	if( this.press == 0 )
    	{
    		this.paint.setColor(this.col1);
    		this.text_font.canvas.drawRect( this.X_pos + 1,this.Y_pos + 1, this.X_pos + this.width - 1,this.Y_pos + this.height - 1,this.paint);
    	}
    	else
    	{
    		this.paint.setColor(this.col2);
    		this.text_font.canvas.drawRect( this.X_pos + 1,this.Y_pos + 1, this.X_pos + this.width - 1,this.Y_pos + this.height - 1,this.paint);
    	}


    	/* Put the text in the middle */
    	len = this.text.length();
    	// For example, X_pos 0, width 100 and 5 chars of width 8 give x = 0 - 1 + 50 - 20 = 29.
    	// With Y_pos 0, height 40 and font height 16, y = 20 - 8 = 12.
    	x = this.X_pos - 1 + ( this.width >> 1) - ((len * this.text_font.width)>> 1 );
    	y = this.Y_pos + ( this.height >> 1 ) - ( this.text_font.height >> 1 );


    	this.text_font.Write(this.text, x,y, 0, -1 );

    	return true;
    }
}
