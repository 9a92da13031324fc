package com.beldarex.Image_Converter_Pro;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Lays a char array out in x_len columns by y_len rows. at is the first character shown and
 * vis_size how many characters are revealed so far.
 */
public class Text_Box
{
	/**
	 * Non-positive Scroll arguments pick a mode; a positive value instead advances by that many
	 * characters.
	 */
	public static final int SCROLL_PAGE           = 0;
	public static final int SCROLL_WORD           = -1;
	public static final int SCROLL_LINE           = -2;
	
	/**
	 * The low byte of info_type holds the clip mode and the bits from 8 up the reveal mode, so one
	 * of each combines, e.g. 0x0201 is word clip with word reveal.
	 */
	public static final int TEXT_BOX_CLIP_NONE    = 0x0000;
	public static final int TEXT_BOX_CLIP_WORD    = 0x0001;

	public static final int TEXT_BOX_SCROLL_LETTER = 0x0100;
	public static final int TEXT_BOX_SCROLL_WORD   = 0x0200;

	public int              delay;     

	/* Dimensions */
	public int              X_pos;
	public int              Y_pos;
	public int              width,height;
	/**
	 * Count of characters before the first 0 in text, found by Set_Text and Update.
	 */
	public int              text_size;
	/* ASCII Character data */
	private char[]          text;
	
	
	
	private int                 x_len,y_len;
	private int                 at;
	private int                 vis_size;
	private int                 info_type;
	private Back2d_Font             text_font;
	private int                 count;
	private Paint               paint = new Paint();
	private int                 back_color;
	
	
	
	
	
	/*-------------------------------------- Scroll ----------------------------------------
		Story:  Scrolls the text in the textbox
	--------------------------------------------------------------------------------------*/
	public int Scroll( int scroll )
	{
	int amount;
	int at;
	


		// Works on a local copy; this.at changes only at the end, and not at all when the call
		// only extends the reveal.
		at = this.at;

		if( scroll > 0 )
			at += scroll;


		if( scroll == SCROLL_PAGE )
		{
			if( (info_type & 0xFF) == TEXT_BOX_CLIP_NONE )
			{
				// An unclipped page is x_len * y_len characters, e.g. 40 by 3 moves 120, capped at
				// the text end.
				amount = x_len * y_len;

				if( at + amount > text_size )
				{
					amount = text_size - at;
					if( amount < 0 )
						amount = 0;
				}


				/* Add the amount to scroll */
				at += amount;
			}
			else if( (info_type & 0xFF) == TEXT_BOX_CLIP_WORD )
			{
				/* Get the next lines */
				for( int y = 0; y < y_len; y++ )
				{
					// Steps back from the line end to a space so no word is split, then skips the
					// spaces so the next line starts on a word. A line with no space moves a full
					// x_len.
					amount = x_len;


					/* Check the end of the string array */
					if( at + amount < text_size )
					{
						/* Check the end of this token */
						/* Loop backwards seeking the next token */
						while(text[at + amount]!= ' ')
						{
							amount--;
							if( amount < 0 )
							{
								amount = x_len;
								break;
							}
						}
                                                    
                                                    
						/* Seek forwards for the next spot after this one */
						while( text[at + amount]== ' ' )
						{
							amount++;
							if( at + amount >= text_size )
							{
								amount = text_size - at;
								break;
							}
						}
					}
					else
					{
						amount = text_size - at;
						if( amount < 0 )
							amount = 0;
					}


					/* Add the amount */
					at += amount;
				}
			}
		}


		// Moves past the rest of the current word and the spaces that follow it.
		if( scroll == SCROLL_WORD )
		{
			amount = 0;

			if( at < text_size )
			{
				/* Seek forwards to the end of this token */
				while( text[at + amount] != ' ' )
				{
					amount++;
					if( at + amount >= text_size )
					{
						 amount = text_size - at;
						 break;
					}
				}


				/* Seek forwards for the next spot after this one */
				if( at + amount < text_size )
					while( text[at + amount]== ' ' )
					{
						amount++;
						if( at + amount >= text_size )
						{
							amount = text_size - at;
							break;
						}
					}
			}


			/* Add the amount */
			at += amount;
		}


		if( scroll == SCROLL_LINE )
		{
			if( (info_type & 0xFF) == TEXT_BOX_CLIP_NONE )
			{
				amount = x_len;

				if( at + amount > text_size )
				{
					amount = text_size - at;
					if( amount < 0 )
						amount = 0;
				}

				at += amount;
			}
			else if( (info_type & 0xFF) == TEXT_BOX_CLIP_WORD )
			{
				amount = x_len;


				/* Check the end of the string array */
				if( at + amount < text_size )
				{
					/* Check the end of this token */
					/* Loop backwards seeking the next token */
					while( text[at + amount] != ' ' )
					{
						amount--;
						if( amount < 0 )
						{
							amount = x_len;
							break;
						}
					}


					/* Seek forwards for the next spot after this one */
					while( text[at + amount] == ' ' )
					{
						amount++;
						if( at + amount >= text_size )
						{
							amount = text_size - at;
							break;
						}
					}
				}
				else
				{
					amount = text_size - at;
					if( amount < 0 )
						amount = 0;
				}
				
				

				/* Add the amount */
				at += amount;
			}
		}




		/* Check bottom boundary */
		if( at >= text_size )
			at = text_size;


		/* If the visible part is still being revealed then check as well */
		if( vis_size < text_size )
			if( vis_size < at )
			{
				// While the text is still being revealed, a scroll past the revealed part only
				// extends the reveal to the target and returns -1; a later call moves at.
				vis_size = at;
				return -1;
			}


		/* Set the new position */
		this.at = at;
		
		
		// Returns 0 once at reaches the end of the text and 1 while more follows.
		if( at  >= text_size ) 
		     return 0;
		else 
			 return 1;
	}

	
	
	/*-------------------------------------- Constructor ----------------------------------------
	-------------------------------------------------------------------------------------------*/
	public Text_Box( Back2d_Font font )
	{
		/* Fill the data that you can set to it */
		this.text_font = font;
		// x_len and y_len are still 0 here, so width and height stay 0 until Create runs.
		this.width      = this.x_len * this.text_font.width;
		this.height     = this.y_len * this.text_font.height;
		this.back_color = Color.WHITE;
	}
	
	
	
	/*-------------------------------------- Constructor ----------------------------------------
	-------------------------------------------------------------------------------------------*/
	public Text_Box()
	{

	}
		
	
	
	
	/*-------------------------------------- Set_Font ----------------------------------------
	-------------------------------------------------------------------------------------------*/
	public void Set_Font( Back2d_Font font )
	{
		/* Fill the data that you can set to it */
		this.text_font = font;
		this.width      = this.x_len * this.text_font.width;
		this.height     = this.y_len * this.text_font.height;
		// Also resets the background to white, replacing any earlier Set_Back.
		this.back_color = Color.WHITE;
	}	
	
	
	
	/*-------------------------------------- Set_Back ----------------------------------------
	-------------------------------------------------------------------------------------------*/
	public void Set_Back( int back_color )
	{
		/* Fill the data that you can set to it */
		this.back_color = back_color;
	}	
	
	
	
	/*-------------------------------------- Draw ------------------------------------------
		Story:  Draws the background and the visible lines of text
	--------------------------------------------------------------------------------------*/
	public boolean Draw()
	{
	int  amount,tamount;
	int  begin,row;



		/* If no back color then don't draw one */
		if( this.back_color != Color.TRANSPARENT )
		{
			paint.setColor(this.back_color);
			this.text_font.canvas.drawRect(this.X_pos, this.Y_pos, this.X_pos + this.width,this.Y_pos + this.height,paint);
		}
		
		/* Save where we are on the string */
		begin = this.at;

		
		
		/* See if the font is fixed or not */
		if( (this.info_type & 0xFF) == TEXT_BOX_CLIP_NONE )
		{
			/* Get the next lines */
			for( row = 0; row < y_len; row++ )
			{
				/* Set the amount of characters to print */
				amount = x_len;


				/* Check the end of the array */
				if( begin + amount > text_size )
				{
					amount = text_size - begin;
					if( amount < 0 )
						amount = 0;
						
				}
				
				
				/* This is to not print any more characters than its supposed to */
				tamount = amount;

				/* See whether to print the subset of characters */
				if( begin + tamount > vis_size )
				{
					// Only revealed characters are drawn, but begin still advances by the full
					// line, so hidden text keeps its place in the layout.
					tamount = vis_size - begin;
					if( tamount < 0 )
						tamount = 0;
				}


				/* Go write the line */
				text_font.Write( this.text, this.X_pos, this.Y_pos + row * this.text_font.height,begin, tamount );
				begin += amount;            
			}
		}
		
		

		if( (this.info_type & 0xFF) == TEXT_BOX_CLIP_WORD )
		{
			/* Get the next lines */
			for( row = 0; row < y_len; row++ )
			{
				/* Set the amount of characters to print */
				amount = x_len;

				/* Check the end of the string */
				if( begin + amount < text_size )
				{

					/* Check the end of this token */
					/* Loop backwards seeking the next token */
					while( text[begin + amount]!= ' ' )
					{
						// No space in the line: print a full x_len, or the rest of the text when
						// that is shorter.
						amount--;
						if( amount < 0 )
						{
							/* Nothing works, enough to print but not even end of token */
							if( begin + x_len < text_size )
								amount = x_len;
							else
								amount = text_size - begin;
							break;
						}
					}

				}
				else
				{
					amount = text_size - begin;
					if( amount < 0 )
						amount = 0;
				}


				/* This is to not print any more characters than its supposed to */
				tamount = amount;

				/* See whether to print the subset of characters */
				if( begin + tamount > vis_size )
				{
					tamount = vis_size - begin;
					if( tamount < 0 )
						tamount = 0;
				}

                /* Go write the line */
                text_font.Write(this.text, this.X_pos, this.Y_pos + row * this.text_font.height,begin, tamount);

		                
                /* Seek forwards for the next start of a token */
                if( begin + amount < text_size)
                {
                	while(text[begin + amount]== ' ')
                	{
                		amount++;
                		if( begin + amount >= text_size )
                		{
                			amount = text_size - begin;
                			break;
                		}
                	}
                }
                
        /* Add the amount to the beginning */
        begin += amount; 
			}
		}
		
		/* see if scrolling the text */
		if( (this.info_type >> 8) != 0 )
		{
			// count is compared before it is incremented and is reset after each step, so with
			// delay 2 the reveal advances on every fourth Draw.
			if( this.count++ > this.delay )
			{
				if( (this.info_type >> 8) == (TEXT_BOX_SCROLL_LETTER >> 8) )
					this.vis_size++;
				else if( (this.info_type >> 8) == (TEXT_BOX_SCROLL_WORD >> 8) )
				{
					amount = 0;

					if( this.vis_size < this.text_size )
					{
						/* Seek forwards to the end of this token */
						while( this.text[this.vis_size + amount] != ' ' )
						{
							amount++;
							if( this.vis_size + amount >= this.text_size )
							{
								amount = this.text_size - this.vis_size;
								break;
							}
						}


						/* Seek forwards for the next spot after this one */
						if( this.vis_size + amount < this.text_size )
							while( this.text[this.vis_size + amount]== ' ' )
							{
								amount++;
								if( this.vis_size + amount >= this.text_size)
								{
									amount = this.text_size - this.vis_size;
									break;
								}
							}
					}

					
					/* Add the amount */
					this.vis_size += amount;					
				}			
					
			
				this.count       = 0;
			}
		
		
			// vis_size is held to the text end and to begin, the first character after the last
			// drawn row, so the reveal never runs past what is on screen.
			if( this.vis_size > this.text_size )
				this.vis_size = this.text_size;

			if( this.vis_size > begin )
				this.vis_size = begin;
		}
	
	
		return true;
	}
	
	
	
	/*-------------------------------------- Create ----------------------------------------
		Story:  Set the dimensions of the text box
	--------------------------------------------------------------------------------------*/
    public void Create( int X_pos, int Y_pos, int x_len, int y_len)
    {
        /* Fill the data that you can set to it */
        this.x_len     = x_len;
        this.y_len     = y_len;
        this.X_pos     = X_pos;
        this.Y_pos     = Y_pos;
        this.width      = this.x_len * this.text_font.width;
        this.height     = this.y_len * this.text_font.height;
    }
    
    
    
   /*-------------------------------------- Set_Text ----------------------------------------
        Story: Set the text for this text box
    --------------------------------------------------------------------------------------*/
    public void Set_Text( char[] string_array, int info_type )
    {	
    int count;


    	/* Fill in the data */
    	this.text = string_array; 

    	/* Get the element count */
    	count = this.text.length;

    	// The array is kept, not copied; text_size stops at the first 0, or covers the whole array
    	// when none. With no reveal mode all text is visible at once, otherwise it starts hidden.
    	for( text_size = 0; text_size < count; text_size++ )
    		if( this.text[text_size] == 0 )
    			break;


    	/* Flags of whether to scroll! */
    	this.info_type = info_type;


    	/* Show the whole string */
    	if( this.info_type >> 8 == 0 )
    		this.vis_size = text_size;
    	else
    		this.vis_size = 0;


    	/* At which spot to start */
    	this.at       = 0;
    }

    
    
    /*-------------------------------------- Update ----------------------------------------
    --------------------------------------------------------------------------------------*/
    public void Update()
    {
    int count;


    	/* Get the element count */
    	count = this.text.length;

    	// Re-scans after the caller edits the shared array. vis_size follows text_size only when
    	// no reveal mode is set, so a running reveal keeps its progress.
    	for( this.text_size = 0; this.text_size < count; this.text_size++ )
    		if( this.text[this.text_size] == 0 )
    			break;


    	if( this.info_type >> 8 == 0 )
    		this.vis_size = this.text_size;
    }
    
    
    
    /*-------------------------------------- Set_At ----------------------------------------
    --------------------------------------------------------------------------------------*/
    public void Set_At( int at )
    {
    	// Clamped to the range 0 to text_size; moving past the revealed part reveals up to the new
    	// position.
    	this.at = at; 
	

    	/* Check boundaries */
    	if( this.at >= this.text_size )  this.at = this.text_size;
    	if( this.at < 0 )                this.at = 0;


	    /* Show what is needed to be */
    	if( this.vis_size < this.at )
    		this.vis_size = this.at;    	       
    }


	   
    /*-------------------------------------- At ----------------------------------------
	--------------------------------------------------------------------------------------*/
    public int At()
    {
    	return this.at;
    }
    
    
    
     /*-------------------------------------- Length_X ----------------------------------------
     --------------------------------------------------------------------------------------*/
     public int Length_X()
     {
     	return this.x_len;
     }



      /*-------------------------------------- Length_Y ----------------------------------------
         --------------------------------------------------------------------------------------*/
     public int Length_Y()
     {
     	return this.y_len;
     }
     
}
