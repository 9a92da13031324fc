package com.beldarex.Image_Converter_Pro;

import java.nio.IntBuffer;

/**
 * Exposes a sprite's pixels as an int array between Lock and UnLock. Bit 0x10 of Video_Memory
 * marks the array as already holding the image, so Lock copies only when that bit is clear.
 */
class Sprite_Locker
{
	/**
	 * NORMAL or SFX chooses which bitmap UnLock writes the array back into.
	 */
	public static final int NORMAL = 0;
	public static final int SFX    = 1;

	/* Surface properties */
	public int    Pitch;
	public int    width;
	public int    height;
	/* The Array hold the actual data */
	public int[]  Surface;
	/* Internal Data */
	private IntBuffer    sp_buf;  
	/**
	 * Set by Lock and read by UnLock, so UnLock needs a successful Lock first.
	 */
	public  Sprite       sprite_lock;
	


	/* Constructor */
	public Sprite_Locker()
	{
	}



	/*----------------------------------- Lock ----------------------------------
	--------------------------------------------------------------------------*/
	public boolean Lock( Sprite sp )
	{           
		/* Set the sprite to lock */
		this.sprite_lock = sp;
				
		/* Validate the sprite's image exists */
		if( sp.Image == null ) return false;
		
		/* Only need to copy data to int array if data not valid */
		if( (sp.Video_Memory & 0x10) == 0 )
 		{		
			/* Have the byte buffer wrap the array */
			sp_buf = IntBuffer.wrap(sp.data);
			/* Save the image into the buffer */
			sp.Image.copyPixelsToBuffer(sp_buf);
		}
		
		/* Set the locked flag for video memory */
		sp.Video_Memory |= 0x10;
		
		/* Set the pointer to the sprite's buffer */
		Surface = sp.data;
		
		/* The Sprite's dimensions and pitch */
		Pitch   = sp.Width;
		width   = sp.Width;
		height  = sp.Height;
				
		return true;
	}           
            
            
            
	/*---------------------------------- UnLock --------------------------------
	--------------------------------------------------------------------------*/
	public boolean UnLock( int type  )
	{        
		/* Put the array into the byte buffer for saving */
		sp_buf  = IntBuffer.wrap(Surface);
		
		/* Put it back onto the image they way its supposed to go */
		if( type == Sprite_Locker.SFX )
		{
			// The SFX path writes the edited pixels into Sfx_Image and sets bit 0x20.
			this.sprite_lock.Sfx_Image.copyPixelsFromBuffer(sp_buf);
			this.sprite_lock.Video_Memory |= 0x20;
		}
		else
		{
			this.sprite_lock.Image.copyPixelsFromBuffer(sp_buf);
			// Masking with 0x1f clears 0x20 and every higher bit but keeps 0x10, so the array
			// stays marked as current for the next Lock.
			this.sprite_lock.Video_Memory &= 0x1f;
		}
		
		return true;
	}
}
