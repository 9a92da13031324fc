package com.beldarex.Image_Converter_Pro;

import android.graphics.Rect;

import java.nio.IntBuffer;
import java.util.Random;

/**
 * Applies drawing and colour effects to the int pixel array of a locked sprite. Call Lock first:
 * every method indexes Surface as x + y*Pitch, and the result reaches the sprite's bitmap only
 * through UnLock. Many effects copy the surface into data_box first and read from that copy, so
 * pixels written earlier in a pass do not feed later ones.
 */
public class Sfx
{
	/**
	 * Op codes for Pixel and Pixel_Clip. MAXI and MAXIMUM are the same code, 7, so either name
	 * selects the OR operation.
	 */
	public static final int SOLID      = 0;
	public static final int LIGHTER    = 1;
	public static final int DARKER     = 2;
	public static final int MASK       = 3;
	public static final int REMOVE     = 4;
	public static final int INVERT     = 5;
	public static final int INVERT_COLOR = 6;
	public static final int MAXI       = 7;
	public static final int MAXIMUM    = 7;
	public static final int SWAP_RGB   = 8;
	public static final int GRAY_SCALE = 9;
	public static final int RGB_SCALE  = 10;
	public static final int MIX_WITH   = 11;
	public static final int REMOVE_POINT = 12;
	
	/**
	 * A pixel value of 0 counts as empty. SIZE_Half, COLOR_Gray_Scale, PIC_Sharpen, the outline
	 * effects and Overlay with transparent 0 all skip such pixels or produce them.
	 */
	public static final int INVISIBLE  = 0;
	
	public static final int ALL        = 0xffffffff;
	
	/**
	 * RED sets the low colour byte and BLUE the byte at bits 16-23, both with alpha 0xff. SWAP_RGB
	 * and COLOR_*_Primary test a colour argument against these exact values, so the argument needs
	 * alpha 0xff for a test to match.
	 */
	public static final int WHITE      = 0xffffffff;
	public static final int BLACK      = 0xff000000;
	public static final int RED        = 0xff0000ff;
	public static final int BLUE       = 0xffff0000;
	public static final int GREEN      = 0xff00ff00;
	
	//--------------------------------
	// private data
	
	private Data_Box_32 data_box = new Data_Box_32();
	
	/**
	 * Seeded from the clock, so REMOVE_POINT picks different neighbours on each run. Two instances
	 * created in the same millisecond share a sequence.
	 */
	private Random rand = new Random(System.currentTimeMillis());
	
	
	/**
	 * Row-major pixels of the locked sprite. Pixel (x,y) is Surface[x + y*Pitch].
	 */
	private int [] Surface; // Video Memory
	private IntBuffer sp_buf;
	private int Pitch;      // How many pixels per row in video memory
	
	// Clipping rectangle
	private int clip_x_min, clip_y_min,clip_x_max, clip_y_max;
	private boolean clipped = false;
	
	// value returned for pixels outside the surface
	private int ret = 0;
	
	/**
	 * Sets the value returned for out-of-range reads, both for data_box and for Get_Pixel_Clip and
	 * Rotate through ret. Rotate, PIC_Blur_Bit and PIC_Outline call this and leave the new value
	 * in place for later calls.
	 */
	public void Set_Return(int value)
	{
		this.data_box.Set_Return(value);
		this.ret = value;
	}
	
	// size of surface
	private int height, width;
	/**
	 * Type_INVISIBLE (0) is the value SIZE_Half writes for blocks with fewer than two non-zero
	 * pixels.
	 */
	public static final int Type_SOLID = 1;
	public static final int Type_INVISIBLE = 0;
	
	/**
	 * 361 entries so that index 360 is valid. Rotate reads Cos[360 - angle], which is index 360
	 * when the angle is 0.
	 */
	public static double [] Cos = new double[360+1];
	public static double [] Sin = new double[360+1];
	
	static
	{
	    // Fills whole degrees 0 to 359. Index 360 is set after the loop.
	    for(int i = 0; i < 360; i++)
	    {
	       double rad = ((i)*Math.PI/180);
	       Cos[i] = Math.cos(rad); 
	       Sin[i] = Math.sin(rad);
	    
	    }//end for	
	    
	    // Force exact zeros at 90 and 270 degrees
	    Cos[90]  = 0.0;
	    // Math.cos at 90 and 270 degrees and Math.sin at 180 return tiny non-zero values near
	    // 1e-16. Exact zeros keep quarter-turn rotations from drifting in the fixed-point steps.
	    Cos[270] = 0.0;
	    
	    Sin[0]   = 0.0;
	    Sin[180] = 0.0;
	    
	    // Create 0 right out to 360 rather than 359	
	    Cos[360] = Cos[0];
	    // Index 360 mirrors index 0, so a full turn reads the same values as no turn.
	    Sin[360] = Sin[0];

	}//end 		
	
	/**
	 * Clamps the low corner to 0 and the high corner to the surface size. The max bounds are
	 * exclusive: clipped code tests x < clip_x_max. If x1 >= x2 or y1 >= y2, the area is empty and
	 * clipped operations write nothing. Call this after Lock, because Lock resets the clip to the
	 * whole sprite.
	 */
	public void Clip_Area(int x1, int y1, int x2, int y2)
	{
		if(x1 < 0) this.clip_x_min = 0;
		else this.clip_x_min = x1;
		
		if(y1 < 0) this.clip_y_min = 0;
		else this.clip_y_min = y1;
		
		if(x2 > this.width) this.clip_x_max = this.width;
		else this.clip_x_max = x2;
		
		if(y2 > this.height) this.clip_y_max = this.height;
		else this.clip_y_max = y2;
		
		clipped = true;
		
		
	}	
	
	/**
	 * Points the surface at pic.data and resets clipping to the full sprite. sprite_lock is
	 * recorded even when false is returned, so a later UnLock targets this sprite.
	 */
	public boolean Lock(Sprite pic)
	{
		this.sprite_lock = pic;
		
		if (pic.Image == null) 
		{
			return false;
		}//end if
		
		
		// Lock the surface of the sprite 
		if ((pic.Video_Memory & 0x10)== 0)
		{
			// The bitmap is read into pic.data only while bit 0x10 is clear. Once the bit is set,
			// pic.data is taken as current and is not refreshed from the bitmap. pic.data must
			// hold at least Width*Height ints for copyPixelsToBuffer.
			sp_buf = IntBuffer.wrap(pic.data);
			pic.Image.copyPixelsToBuffer(sp_buf);	
		}//end if 		
		
		// note: we need to unlock or the data will not get to the image 
		pic.Video_Memory |= 0x10; // activate the lock
		
		// Surface shares pic.data, so every effect edits the sprite's own array in place.
		this.Surface = pic.data;
		
		// Do we need this? We have pic_Width
		this.Pitch = pic.Width;
		
		// by default set clipping rectangle to size of sprite
		this.clip_x_min = 0;
		this.clip_y_min = 0;
		this.clip_x_max = pic.Width;
		this.clip_y_max = pic.Height;
		this.clipped = false;
		
		// for our generic coordinates
		this.width  = pic.Width;
		this.height = pic.Height;
		
		return true;
		
	}//end lock
	
	private Sprite sprite_lock;
	
	/**
	 * Mode 1 writes the pixels to Sfx_Image and sets 0x20. Any other mode writes to Image and
	 * keeps only the low five flag bits, which clears 0x20. Neither branch clears 0x10, so a later
	 * Lock of the same sprite skips the bitmap read and reuses pic.data.
	 */
	public boolean UnLock(int mode)
	{
		// A fresh wrap starts at position 0. A buffer already passed to copyPixelsToBuffer has its
		// position moved to its end.
		this.sp_buf = IntBuffer.wrap(this.Surface);
		
		// Draw the updated image to bitmap
		if (mode == 1)
		{
			this.sprite_lock.Sfx_Image.copyPixelsFromBuffer(this.sp_buf);	
			// Mark as sfx
			this.sprite_lock.Video_Memory |= 0x20;
		}//end if
		else
		{
			// Draw to original image
		    this.sprite_lock.Image.copyPixelsFromBuffer(sp_buf);
		    // mark as original
		    this.sprite_lock.Video_Memory &= 0x1f;
		    
		}//end else
				
		return true;
	}//end UnLock 	
	
	/**
	 * Applies op at (x,y) with no bounds check. The caller must keep 0 <= x < width and 0 <= y <
	 * height, because an x out of range silently writes into a neighbouring row. For LIGHTER,
	 * DARKER and REMOVE_POINT, color is an amount or tolerance rather than a colour. Every write
	 * forces alpha to 0xff. The only false return is REMOVE_POINT on a border pixel, which writes
	 * nothing.
	 */
	public boolean Pixel(int x, int y, int op, int color)
	{
		// get current pix value
		int pix = this.Surface[x + y*this.Pitch];
		
		switch(op)
		{
		
			// SOLID Type_SOLID
			case SOLID:
			{
				pix = color;
	   	      } break;
							
			// LIGHTER
			case LIGHTER:
			{
				int b = (pix & 0xFF);
				int g = ((pix >> 8) & 0xFF);
				int r = ((pix >> 16) & 0xFF);
				
				// Adds color to each channel and clamps at 255. Example: channel 200 with color 80
				// gives 280, stored as 255.
				b += color;
				g += color;
				r += color;
				
				if(b > 255) b = 255;
				if(g > 255) g = 255;
				if(r > 255) r = 255;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
	   	 	
	   	 	} break;
							
			// DARKER
			case  DARKER:
			{
				int b = (pix & 0xFF);
				int g = ((pix >> 8) & 0xFF);
				int r = ((pix >> 16) & 0xFF);
				
				// Subtracts color from each channel and clamps at 0. Example: channel 30 with
				// color 50 gives -20, stored as 0.
				b -= color;
				g -= color;
				r -= color;
				
				if(b < 0) b = 0;
				if(g < 0) g = 0;
				if(r < 0) r = 0;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
	   	     }break;
							
			// MASK
			case MASK:
			{
		   	  // Bitwise AND
			  pix &= color;
	   	     }break;
							
			// REMOVE
			case REMOVE:
			{
				// Clears every bit set in color. Alpha bits cleared here are restored by the alpha
				// step after the switch.
				pix &= ~color;
	   	     } break;
							
			// INVERT
			case INVERT:
			{
				// Flips every bit. The alpha byte becomes 0 here and is set back to 0xff after the
				// switch.
				pix = pix ^ 0xffffffff;
	   	     } break;
							
			// INVERT_COLOR
			case INVERT_COLOR:
			{
				// Same as pix ^ color: only the bits set in color are flipped.
				pix = (pix & ~color) | (~pix & color);
	   	     }break;
							
			//MAXIMUM  MAXI
			case MAXIMUM:
			{
				pix |= color;
   		     } break;
							
			 // SWAP_RGB
			 case SWAP_RGB:
			 {
				 int b = (pix & 0xFF);
				 int r = ((pix >> 16) & 0xFF);
				 int g = ((pix >> 8) & 0xFF);
				
				
				
				// The two masked tests keep alpha plus one byte of color. Low and middle bytes
				// both 0xff swaps the low and middle bytes. Low byte only swaps the top and low
				// bytes. Anything else, including a color whose alpha is not 0xff, swaps the top
				// and middle bytes. Example: RED|GREEN (0xff00ffff) turns 0x112233 into 0x113322.
				if((color & ~0xffff00 ) == RED)
				{
					if((color & ~0xff00ff ) == GREEN)
					{
					  pix = ((r & 0xFF)) << 16 | (b & 0xFF) << 8 | (g & 0xFF);
					}//end if
					else // blue and red
					   pix = ((b & 0xFF)) << 16 | (g & 0xFF) << 8 | (r & 0xFF);
				}//end if
				else // green and red	
				   pix = ((g & 0xFF)) << 16 | (r & 0xFF) << 8 | (b & 0xFF);
	   		  	
	   		}break;
							
			// GRAY_SCALE
			case GRAY_SCALE:
			{

				// g and r are read from swapped bytes, but only their sum is used, so the average
				// is the same. Integer division truncates: (10 + 20 + 31)/3 = 20.
				int b = (pix & 0xFF);
				int g = ((pix >> 16) & 0xFF);
				int r = ((pix >>  8) & 0xFF);
				
				int val = (b+g+r)/3;
				
				pix = (val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF);
				
  	         } break;
							
			 // RGB_SCALE
			 case RGB_SCALE:
			 {
				 int b = (pix & 0xFF);
				 int g = ((pix >> 16) & 0xFF);
				 int r = ((pix >>  8) & 0xFF);
				 
				 int val = (b+g+r)/3;
				 
				 // The gray value is masked by color. Example: color 0x00ff0000 keeps gray only in
				 // the top colour byte. Alpha is forced on after the switch.
				 pix = ((val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF)) & color;
				
  	         }break;
							
			 case MIX_WITH:
			 {

				 
				 // Each byte becomes the truncated mean of the pixel and color. Example: 0x40 and
				 // 0xc1 give 0x80.
				 int b = ((pix >> 16) & 0xFF) + ((color >> 16) & 0xFF);
				 int g = ((pix >>  8) & 0xFF) + ((color >>  8) & 0xFF);
				 int r = (pix & 0xFF) + (color & 0xFF);
				 
				 b >>=1;
				 g >>=1;
				 r >>=1;
				
				 pix = color = (b & 0xFF) << 16 | (g & 0xFF) << 8 | (r & 0xFF);	  
  	         } break;
							
			 case REMOVE_POINT:
			 {
					// Needs all four neighbours, so border pixels return false and are left as
					// they are. Neighbours are read from the live surface, so when this op is
					// applied across an area, pixels changed earlier in the pass affect later
					// ones.
					if(x > 0 && x < this.width - 1 && y > 0 && y < this.height - 1)
					{
					    int [] map = new int[4];
					
						map[0] = this.Surface[x-1 + y*this.Pitch];
						map[1] = this.Surface[x+1 + y*this.Pitch];
						map[2] = this.Surface[x + (y-1)*this.Pitch];
						map[3] = this.Surface[x + (y + 1)*this.Pitch];
						
						// One neighbour is chosen per call and used for all three channels.
						int random_neighbor_pt = rand.nextInt(4);
						
						// compute average color
						int b_av = ( (map[0] & 0xFF) + (map[1] & 0xFF)  + (map[2] & 0xFF) + (map[3] & 0xFF) ) >> 2;
						int g_av = ( ((map[0] >> 8) & 0xFF) + ((map[1] >> 8) & 0xFF)  + ((map[2] >> 8) & 0xFF)  + ((map[3] >> 8) & 0xFF) ) >> 2;
						int r_av = ( ((map[0] >> 16) & 0xFF) + ((map[1] >> 16) & 0xFF)  + ((map[2] >> 16) & 0xFF)  + ((map[3] >> 16) & 0xFF) ) >> 2;
						
						
						// seperate current point into color components
						int b_current = (pix & 0xFF);
						int g_current = ((pix >> 8) & 0xFF);
						int r_current = ((pix >> 16) & 0xFF);
						
						// Blue
						if(b_current < (b_av - color) || b_current > (b_av + color))
						{
							// A channel outside [average - color, average + color] becomes the
							// mean of the chosen neighbour and the four-neighbour average.
							// Example: average 100, color 20, current 130 and neighbour 90 give
							// (90 + 100) >> 1 = 95. A channel inside the range is kept.
							b_current = ((map[random_neighbor_pt] & 0xFF) + b_av) >> 1;
						
						}//end if
						
						// Green
						if(g_current < (g_av - color) || g_current > (g_av + color))
						{
							g_current = ((map[random_neighbor_pt] >> 8 & 0xFF) + g_av) >> 1;
						
						}//end if
						
						// Red
						if(r_current < (r_av - color) || r_current > (r_av + color))
						{
							r_current = ((map[random_neighbor_pt] >> 16 & 0xFF) + r_av) >> 1;
						
						}//end if
						
						
						
						pix = ((b_current & 0xFF) | (g_current & 0xFF) << 8 | (r_current & 0xFF) << 16);
					}//end if
					else
						return false;
				
 	         } break;
							
			 default: break;
			
		
		}//end switch
		
		//  Make sure alpha to 0xff
		pix |= 0xff000000;
		
		this.Surface[x + y*this.Pitch] = pix;
		
		return true;
		
	}//end pixel	
	
	/**
	 * Same operations as Pixel, applied only inside the clip rectangle. A point outside it returns
	 * false before any read. Change both switches together when an op changes. REMOVE_POINT still
	 * checks the surface border, not the clip, so its neighbours may lie outside the clip
	 * rectangle.
	 */
	public boolean Pixel_Clip(int x, int y, int op, int color)
	{
		// get current pix value
		int pix;
		// only pixels inside the clipping rectangle are drawn
		if(x >= this.clip_x_min && x < this.clip_x_max && y >= this.clip_y_min && y < this.clip_y_max)
		{
			pix = this.Surface[x + y*this.Pitch];
		}//end if
		else
			return false;
		
		
		switch(op)
		{
		
			// SOLID Type_SOLID
			case SOLID:
			{
				pix = color;
	   	      } break;
							
			// LIGHTER
			case LIGHTER:
			{
				int b = (pix & 0xFF);
				int g = ((pix >> 8) & 0xFF);
				int r = ((pix >> 16) & 0xFF);
				
				b += color;
				g += color;
				r += color;
				
				if(b > 255) b = 255;
				if(g > 255) g = 255;
				if(r > 255) r = 255;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
	   	 	
	   	 	} break;
							
			// DARKER
			case  DARKER:
			{
				int b = (pix & 0xFF);
				int g = ((pix >> 8) & 0xFF);
				int r = ((pix >> 16) & 0xFF);
				
				b -= color;
				g -= color;
				r -= color;
				
				if(b < 0) b = 0;
				if(g < 0) g = 0;
				if(r < 0) r = 0;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
	   	     }break;
							
			// MASK
			case MASK:
			{
		   	  // Bitwise AND
			  pix &= color;
	   	     }break;
							
			// REMOVE
			case REMOVE:
			{
				pix &= ~color;
	   	     } break;
							
			// INVERT
			case INVERT:
			{
				pix = pix ^ 0xffffffff;
	   	     } break;
							
			// INVERT_COLOR
			case INVERT_COLOR:
			{
				pix = (pix & ~color) | (~pix & color);
	   	     }break;
							
			//MAXIMUM  MAXI
			case MAXIMUM:
			{
				pix |= color;
   		     } break;
							
			 // SWAP_RGB
			 case SWAP_RGB:
			 {
				 int b = (pix & 0xFF);
				 int r = ((pix >> 16) & 0xFF);
				 int g = ((pix >> 8) & 0xFF);
				
				
				
				if((color & ~0xffff00 ) == RED)
				{
					if((color & ~0xff00ff ) == GREEN)
					{
					  pix = ((r & 0xFF)) << 16 | (b & 0xFF) << 8 | (g & 0xFF);
					}//end if
					else // blue and red
					   pix = ((b & 0xFF)) << 16 | (g & 0xFF) << 8 | (r & 0xFF);
				}//end if
				else // green and red	
				   pix = ((g & 0xFF)) << 16 | (r & 0xFF) << 8 | (b & 0xFF);
	   		  	
	   		}break;
							
			// GRAY_SCALE
			case GRAY_SCALE:
			{

				int b = (pix & 0xFF);
				int g = ((pix >> 16) & 0xFF);
				int r = ((pix >>  8) & 0xFF);
				
				int val = (b+g+r)/3;
				
				pix = (val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF);
				
  	         } break;
							
			 // RGB_SCALE
			 case RGB_SCALE:
			 {
				 int b = (pix & 0xFF);
				 int g = ((pix >> 16) & 0xFF);
				 int r = ((pix >>  8) & 0xFF);
				 
				 int val = (b+g+r)/3;
				 
				 pix = ((val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF)) & color;
				
  	         }break;
							
			 case MIX_WITH:
			 {

				 
				 int b = ((pix >> 16) & 0xFF) + ((color >> 16) & 0xFF);
				 int g = ((pix >>  8) & 0xFF) + ((color >>  8) & 0xFF);
				 int r = (pix & 0xFF) + (color & 0xFF);
				 
				 b >>=1;
				 g >>=1;
				 r >>=1;
				
				 pix = color = (b & 0xFF) << 16 | (g & 0xFF) << 8 | (r & 0xFF);	  
  	         } break;
							
			 case REMOVE_POINT:
			 {
					if(x > 0 && x < this.width - 1 && y > 0 && y < this.height - 1)
					{
					    int [] map = new int[4];
					
						map[0] = this.Surface[x-1 + y*this.Pitch];
						map[1] = this.Surface[x+1 + y*this.Pitch];
						map[2] = this.Surface[x + (y-1)*this.Pitch];
						map[3] = this.Surface[x + (y + 1)*this.Pitch];
						
						int random_neighbor_pt = rand.nextInt(4);
						
						// compute average color
						int b_av = ( (map[0] & 0xFF) + (map[1] & 0xFF)  + (map[2] & 0xFF) + (map[3] & 0xFF) ) >> 2;
						int g_av = ( ((map[0] >> 8) & 0xFF) + ((map[1] >> 8) & 0xFF)  + ((map[2] >> 8) & 0xFF)  + ((map[3] >> 8) & 0xFF) ) >> 2;
						int r_av = ( ((map[0] >> 16) & 0xFF) + ((map[1] >> 16) & 0xFF)  + ((map[2] >> 16) & 0xFF)  + ((map[3] >> 16) & 0xFF) ) >> 2;
						
						
						// seperate current point into color components
						int b_current = (pix & 0xFF);
						int g_current = ((pix >> 8) & 0xFF);
						int r_current = ((pix >> 16) & 0xFF);
						
						// Blue
						if(b_current < (b_av - color) || b_current > (b_av + color))
						{
							b_current = ((map[random_neighbor_pt] & 0xFF) + b_av) >> 1;
						
						}//end if
						
						// Green
						if(g_current < (g_av - color) || g_current > (g_av + color))
						{
							g_current = ((map[random_neighbor_pt] >> 8 & 0xFF) + g_av) >> 1;
						
						}//end if
						
						// Red
						if(r_current < (r_av - color) || r_current > (r_av + color))
						{
							r_current = ((map[random_neighbor_pt] >> 16 & 0xFF) + r_av) >> 1;
						
						}//end if
						
						
						
						pix = ((b_current & 0xFF) | (g_current & 0xFF) << 8 | (r_current & 0xFF) << 16);
					}//end if
					else
						return false;
				
 	         } break;
							
			 default: break;
			
		
		}//end switch
		
		//  Make sure alpha to 0xff
		pix |= 0xff000000;
		
		this.Surface[x + y*this.Pitch] = pix;
		
		return true;
		
	}//end pixel	
	
	
	/**
	 * No bounds check. Coordinates must be on the surface.
	 */
	public int Get_Pixel(int x, int y)
	  {
		return this.Surface[x + y*this.Pitch];
		   
	   }//end Get_Pixel	
	
	/**
	 * Outside the clip rectangle this returns ret (see Set_Return). The edge tests in the outline
	 * and pencil effects rely on this at the right and bottom borders.
	 */
	public int Get_Pixel_Clip(int x, int y)
	{
		if(x >= this.clip_x_min && x < this.clip_x_max && y >= this.clip_y_min && y < this.clip_y_max)
		   return this.Surface[x + y*this.Pitch];
		else
		   return this.ret;   // return for off bitmap
		   
	}//end Get_Pixel	
	
	/**
	 * Bresenham line that draws both end points: max(|dx|,|dy|) + 1 pixels. It calls the unclipped
	 * Pixel, so every point must lie on the surface; Line_Clipped exists for other cases. Example:
	 * (0,0) to (4,2) draws (0,0), (1,1), (2,1), (3,2), (4,2).
	 */
	public boolean Line(int x0, int y0, int x1, int y1, int op, int color)
	{
		// Performs Bresenham line draw	 
		// draw line to memory	 
		int dx = x1 - x0; // Store initial differences
		int dy = y1 - y0;
		int dx2;  
		int dy2;  
		int x_inc;    
		int y_inc;    
		int error;    
		int index;
	
		// Compute horizontal and vertical deltas    
		// Test which directino the line is going
	
		// Moving right
		if(dx >= 0)
	    {
			x_inc = 1;
	     } 
		
		// Moving left
		 else 
		 {
			x_inc = -1;
	  	     // From here on, dx and dy are magnitudes. The step direction is carried by x_inc and
	  	     // y_inc.
	  	     dx    = -dx;  
	     } 
		
		// Moving down
		 if(dy >= 0) 
		 {
			y_inc = 1;
	     } 
		 // Moving up
		else 
		{
			y_inc = -1;
	  	    dy    = -dy; 
	    } 
	
	   // Compute the first error and slopes, scaled by dx and dy    
	    dx2 = dx << 1;    
	    // Doubling keeps the error term in integers. Starting at 2*dy - dx centres the decision
	    // between the two candidate rows.
	    dy2 = dy << 1; 
	
		// Determine which octant the line is in based on sign and slope
	  
		// Cause the x-axis has the greater change
		if(dx > dy) 
	    { 
	    
			error = dy2 - dx; 
	   
			// Draw the line (brute force)	    
			for(index = 0; index <= dx; index++) 
			{
	       		// Set next pixel
				this.Pixel(x0, y0,op, color);
			
				// Test if error is overflowed 
				if(error >= 0) 
		   		{
					// Reset error
		       		error = error - dx2; 
		     
		       		// Move to next y line 
		       		y0 += y_inc; 
		   		} // end if error overflowed 
		   
				// Adjust the error term   
				error += dy2; 
		
				// Move to next pixel
		   		x0 += x_inc; 
	       	} // end for
	  
		} // end if |slope| < 1

		//  the y-axis is the greater change
		else 
		{ 
			// Slopes of exactly 1 (dx == dy) take this y-major branch. The error roles of dx and
			// dy are swapped.
			error = dx2 - dy; 
	   
			// Draw the line (brute force)
			for(index = 0; index <= dy; index++) 
	   		{
				// Set next pixel
				this.Pixel(x0, y0,op, color);
			
				// Test if error has overflowed
				if(error >= 0) 
				{
					// Reset error
	       	    	error = error - dy2; 
	     	    
		      	    // Move to next x element 
		       	    x0 += x_inc; 
		   		} // end if error overflowed
		   
		   		// Adjust the error term
		   		error += dx2; 
		
		   		// Move to next pixel
		   		y0 += y_inc; 
	       	}  // end reverse for
		} // end else |slope| >= 1

		return true;
	}//end Line  
	
	/**
	 * Returns true whether or not any part of the line was inside the clip rectangle.
	 */
	public boolean Line_Clipped(int x1, int y1, int x2, int y2, int op, int color)
	{
		// Clip the line to the clipping rectangle; the clipped end points are left in G
		if(G.Clip_A_Line( x1, y1, x2,y2, this.clip_x_min, this.clip_y_min, this.clip_x_max, this.clip_y_max))
			this.Line(G.x1, G.y1, G.x2, G.y2, op, color);
		else
			return true;
		
			
		return true;
	}//end Line_Clipped	
	
	
	/**
	 * Draws the points of the square from (x - point_size, y - point_size) up to but not including
	 * (x + point_size, y + point_size) whose rounded distance from (x,y) is below point_size.
	 * Example: point_size 1 draws only (x,y). Point_size 2 draws the 3x3 block around it, since
	 * the diagonal 1.41 rounds to 1. Point_size <= 0 draws nothing. Pixel_Clip skips points
	 * outside the clip area.
	 */
	public boolean Brush(int x, int y, int point_size, int op, int color)
	{
		// get size points in rectangle

		int xs  = x + point_size;
		int ys  = y + point_size;
		
		// fill every point of the square that lies inside the radius
		for(int yy = y - point_size; yy < ys; yy++)
		{
			for(int xx = x - point_size; xx < xs; xx++)
			{
				if ( ( (int)(0.5 + Math.sqrt( (x-xx)*(x-xx) + (y-yy)*(y-yy) ) ) ) < point_size)
				{
					this.Pixel_Clip(xx, yy,op, color);
				    
				}//end if
				
			}//end for x
			
		}//end for y
		return true;
	}//end Brush
	
	/**
	 * Outline through four clipped lines that include x2 and y2. Each corner pixel is drawn by two
	 * lines, so ops such as INVERT or LIGHTER apply twice there.
	 */
	public boolean Square(int x1, int y1, int x2, int y2, int op, int color)
	{
		// Swap values if x1>x2, y1>y2
		if(x2 < x1)
		{
			int x3 = x1;
			x1 = x2;
			x2 = x3;
		}//end if
		
		if(y2 < y1)
		{
			int y3 = y1;
			y1 = y2;
			y2 = y3;
		}//end if
		
		// Top
		this.Line_Clipped(x1, y1, x2, y1, op, color);
		
		// Bottom
		this.Line_Clipped(x1, y2, x2, y2, op, color);
		
		// Left
		this.Line_Clipped(x1, y1, x1, y2, op, color);
		
		// Right
		this.Line_Clipped(x2, y1, x2, y2, op, color);
		
		return true;
	}//end Square	
	
	/**
	 * Filled rectangle over the half-open area [x1,x2) x [y1,y2), unlike Square, which includes x2
	 * and y2. The corners are clamped to the clip rectangle first, which is why the unclipped
	 * Pixel can be used.
	 */
	public boolean Box(int x1, int y1, int x2, int y2, int op, int color)
	{
		// Swap values if x1>x2, y1>y2
		if(x2 < x1)
		{
			int x3 = x1;
			x1 = x2;
			x2 = x3;
		}//end if
		
		if(y2 < y1)
		{
			int y3 = y1;
			y1 = y2;
			y2 = y3;
		}//end if
		
		// clip box
		if(x1 < this.clip_x_min) x1 = this.clip_x_min; // Left
		// If the box lies wholly outside the clip area, the clamps leave x1 >= x2 or y1 >= y2 and
		// the loops draw nothing.
		if(y1 < this.clip_y_min) y1 = this.clip_y_min; // Top
		if(x2 > this.clip_x_max) x2 = this.clip_x_max;   // Right
		if(y2 > this.clip_y_max) y2 = this.clip_y_max; // Bottom
		
		for(; y1 < y2; y1++)
			for(int x=x1; x < x2; x++)
			{
				//  Draw the interior, fill it w/ points 
				this.Pixel(x,y1, op, color);
			
			}//end for
				
		return true;
	}//end Box
	
	/**
	 * Applies op to every pixel outside the inclusive box [x1..x2] x [y1..y2] and ignores the clip
	 * rectangle. The side loops visit rows y1..y2 and columns up to x1 through the unchecked
	 * Pixel, so the box must lie on the surface.
	 */
	public boolean Out_Box(int x1, int y1, int x2, int y2, int op, int color)
	{
		// Swap values if x1>x2, y1>y2
		if(x2 < x1)
		{
			int x3 = x1;
			x1 = x2;
			x2 = x3;
		}//end if
				
		if(y2 < y1)
		{
			int y3 = y1;
			y1 = y2;
			y2 = y3;
		}//end if
		
		// fill everything above the box
		for(int y = 0; y < y1; y++)
			for(int x = 0; x < this.width; x++)
				this.Pixel(x, y, op, color);
		
		// left of the box
		for(int y = y1; y < y2+1; y++)
			for(int x = 0; x < x1; x++)
				this.Pixel(x, y, op, color);
		
		// right of the box
		for(; y1 < y2+1; y1++)
			for(int x = x2+1; x < this.width; x++)
				this.Pixel(x, y1, op, color);
		
		// below the box
		for(int y = y2+1; y < this.height; y++)
			for(int x = 0; x < this.width; x++)
				this.Pixel(x, y, op, color);
		
		return true;
	}//end Out_Box		
	
	/**
	 * Replaces exact 32-bit matches, alpha included, across the whole array with no clipping. A
	 * colour that differs only in alpha is not replaced.
	 */
	public void COLOR_Replace(int old_color, int new_color)
	{
		// does not use cip rect
		int [] sa = this.Surface;
		int psize = this.Surface.length;
		
		for(int i =0; i < psize; i++)
			if(sa[i] == old_color)
				sa[i] = new_color;
		
	}//end COLOR_Replace	
		
	/**
	 * Rotates about the centre by a whole-degree angle, keeping the size. Negative angles return
	 * false, and angles above 360 are reduced by 360. Each destination pixel is found in the
	 * source by rotating back by -angle, hence Cos[360 - angle]. Destination pixels whose source
	 * falls off the image become ret, which is set to 0 here and stays 0 for later calls.
	 */
	public boolean Rotate(int angle)
	{
		int ix,iy;
		double x_new, y_new, cos_ang, sin_ang;
		double width_2, height_2;
	
		if(angle < 0)
			return false;
		else
		{
			// Data Box should always be right size
			if((this.data_box.height != this.height) || (this.data_box.width != this.width))
			     this.data_box.Create(this.width, this.height);

			// Rotate reads the source from this copy, so writing the result over Surface in place
			// does not disturb later reads.
			this.data_box.Copy_Whole(this.Surface, this.width*this.height);
				
			// Set the return
			this.Set_Return(0);
			
			int SurfacePitch = 0;
			
			// Reduces 361-720 to 1-360. Larger angles need more passes, and the final value stays
			// in 1..360, where Cos and Sin have entries.
			while(angle > 360)
				angle -= 360;
	
			// Store the cos and sin in local variables for speed
			cos_ang = Cos[360 - angle];
			sin_ang = Sin[360 - angle];
									
			// Need center of rectangle
			width_2  = (((double)this.width)*0.5);
			height_2 = (((double)this.height)*0.5);
		
			// Rotated source position of the centre of destination pixel (0,0), measured from the
			// image centre and shifted back. At angle 0 this gives (0.5, 0.5), so each destination
			// pixel reads its own source pixel.
			x_new = cos_ang*((-width_2 + 0.5)) - sin_ang*((-height_2 + 0.5)) + width_2;
			y_new = sin_ang*((-width_2 + 0.5)) + cos_ang*((-height_2 + 0.5)) + height_2;
	
			// Scan the quad and draw eacg pixel
			int xi_new 		= Fixed.FLOAT_TO_FIXED((float)x_new);
			int yi_new 		= Fixed.FLOAT_TO_FIXED((float)y_new);
			int cos_ang_fix = Fixed.DOUBLE_TO_FIXED(cos_ang);
			int sin_ang_fix = Fixed.DOUBLE_TO_FIXED(sin_ang);
		
	
			// Scan the source quad and draw eachy pixel to destination quad
			for(int y = 0; y < this.height; y++)
			{
			// Setup accumulators 
				int xa = xi_new;
				int ya = yi_new;
			  
				for(int x = 0; x < this.width; x++)
				{
					// Compute integral position 
					ix = xa >> 16;
					iy = ya >> 16;
				
					// Test if clipping is needed
					if(ix < 0 || ix >= this.data_box.width || iy < 0 || iy >= this.data_box.height)
						this.Surface[x + SurfacePitch] = this.ret;
					else 
						// This is a texel that is needed, grab it
						this.Surface[x + SurfacePitch] = this.data_box.data[ix + (iy*this.width)];
					
				
					// Incrememnt the x accumulator of source polygon (i.e., dest texture coord) 
					xa += cos_ang_fix;
					ya += sin_ang_fix;
				  
				}// end for
				
				// One step down the destination moves the source by (-sin, cos), the rotated y
				// axis.
				SurfacePitch += this.Pitch;
				
				// At end of scanline, need to move source texture onto next line
				xi_new -= sin_ang_fix;
				yi_new += cos_ang_fix;
				  
			}  // end for y
			
		}//end else
		
		return true;
	}//end Rotate()	
	
	/**
	 * Copies pic onto the surface at (X_pos, Y_pos), trimmed to the surface. With transparent 0,
	 * pixels equal to 0 are skipped. With any other value, whole rows are copied, zeros included.
	 * Returns false when the trimmed width or height is negative. A zero width or height returns
	 * true and copies nothing.
	 */
	public boolean Overlay(Sprite pic, int transparent)
	{
		// This function overlays a bitmap onto the surface at the sprite's position.
		
		// if transparent is 0 then pixels of value 0 are skipped, otherwise the rows are copied straight
		
		int x_dest = pic.X_pos, y_dest = pic.Y_pos;
		int pic_xstart = 0, pic_ystart = 0, pic_width = pic.Width, pic_height = pic.Height;
		
		// Make sure no part of picture is out of bounds
		// off left edge
		if(pic.X_pos < 0)
		{
			// Off the left edge, the copy starts -X_pos columns into the sprite. The top edge
			// below works the same way. Example: X_pos -3 on a 10-wide sprite copies columns 3..9
			// to x 0..6.
			x_dest = 0;
			pic_xstart = -pic.X_pos;
			pic_width -= pic_xstart;
		
		}//end if
		
		// off top edge
		if (pic.Y_pos < 0)
		{
			y_dest = 0;
			pic_ystart = -pic.Y_pos;
			pic_height -= pic_ystart;
			
		}//end if
		
		// Trims the part past the right edge. A sprite off both edges loses columns on each side.
		if(pic.X_pos + pic.Width > this.width)
			pic_width  = pic_width - (pic.X_pos + pic.Width - this.width);
		
		if(pic.Y_pos + pic.Height > this.height)
			pic_height = pic_height - (pic.Y_pos + pic.Height - this.height);
		
		// If any part of the picture is still visible, then render it
		if ((pic_width >= 0) && (pic_height >=0))
		{
			// Now render the sprite
			// Lock the surface of the sprite 
			if ((pic.Video_Memory & 0x10)== 0)
			{
				// The sprite's pixels are read from Dir_node.Tile_node.image here, not from
				// pic.Image as Lock does. Bit 0x10 stops a second read on later calls.
				sp_buf = IntBuffer.wrap(pic.data);
				pic.Dir_node.Tile_node.image.copyPixelsToBuffer(sp_buf);
				
				// Restore surface buffer since we use it for drawing
			    sp_buf = IntBuffer.wrap(this.Surface);
			}//end if 		
			
			// note: we need to unlock or the data will not get to the image 
			pic.Video_Memory |= 0x10; // activate the lock
			
			// Draw to surface the sprite bits
			int x, y;

			// Number of pixels per source row
			  int rcount = pic.Width;
			  int [] dptr = pic.data;
			  
			  // Destination rows advance by width, while pixels are addressed with Pitch. Lock
			  // sets both from the same sprite width.
			  int mem_offset = y_dest*this.Pitch + x_dest;
			  
			  // Source rows advance by the sprite's full width, so trimmed columns are skipped on
			  // every row.
			  int surface_offset = pic_ystart*rcount + pic_xstart;
			
			  // if transparent is 0 then zero pixels are not drawn
			  if(transparent == 0)
			  {
				  for(y=0; y < pic_height; y++)
				  {
					  for(x=0; x < pic_width; x++)
					  {
						  int pix = dptr[surface_offset + x];

						  if(pix != 0) this.Surface[mem_offset + x] = pix;
					  }//end for
				  
					  // Send the current index back to memory
					  mem_offset += this.width;
					  surface_offset += rcount;
					  
				  }//end for Y
			  }//end if
			  else // Fast method
			  {
				  for(y=0; y < pic_height; y++)
				  {
					    System.arraycopy(dptr, surface_offset, this.Surface, mem_offset, pic_width);

				  
					  // Send the current index back to memory
					  mem_offset += this.width;
					  surface_offset += rcount;
					  
				  }//end for Y
				  			  
			  }//end else
			  				  
		}//end if
		else
			return false; // nothing left to overlay
		
		return true;
	}//end Overlay 	
	
	/**
	 * Copies pic to the top left corner, cut down to the surface size. Unlike the positioned
	 * overload, it never skips zero pixels and always returns true.
	 */
	public boolean Overlay(Sprite pic)
	{
		// This function copies a sprite's bitmap onto the top left of the surface, clipped to the surface size.
		int pic_width = pic.Width, pic_height = pic.Height;
		  
		// Make sure no part of picture is out of bounds
		if(this.width < pic.Width)
			pic_width  = this.width;
		
		if (this.height< pic.Height)
			pic_height = this.height;
		
		// Now render the sprite
		// Lock the surface of the sprite 
		if ((pic.Video_Memory & 0x10)== 0)
		{
			sp_buf = IntBuffer.wrap(pic.data);
			pic.Dir_node.Tile_node.image.copyPixelsToBuffer(sp_buf);
			
			// Restore surface buffer since we use it for drawing
		    sp_buf = IntBuffer.wrap(this.Surface);
		}//end if 		
		
		// note: we need to unlock or the data will not get to the image 
		pic.Video_Memory |= 0x10; // activate the lock
		
		// Draw to surface the sprite bits
		int y;

		// Number of pixels per source row
		  int rcount = pic.Width;
		  int [] dptr = pic.data;
		  
		  int mem_offset = 0;
		  int surface_offset = 0;
		
		  for(y=0; y < pic_height; y++)
		  {
			    System.arraycopy(dptr, surface_offset, this.Surface, mem_offset, pic_width);
		  
			  // Send the current index back to memory
			  mem_offset += this.width;
			  surface_offset += rcount;
			  
		  }//end for Y
			  				  
		
		return true;
	}//end Overlay		
	
	/**
	 * Creates destination through maker at the size of the clip rectangle and copies that area
	 * into it row by row. The bitmap under destination.Dir_node.Tile_node is then updated from the
	 * copied pixels.
	 */
	public   boolean Send_To_Sprite(Sprite destination, Sprite_Maker maker)
	{
		Rect r = new Rect();
		r.top = this.clip_x_min;
		r.left = this.clip_y_min;
		r.right = this.clip_x_max;
		r.bottom = this.clip_y_max;
		
		// resusitate surface 
		maker.Create(destination, this.clip_x_max-this.clip_x_min, this.clip_y_max-this.clip_y_min, Sprite.NO_SFX);
		
		int  dest_offset  = 0;  // always start at 0 for a new surface
		
		// Start of the clip area in the surface. Rows then advance by width, the surface row
		// length.
		int surface_index = this.clip_x_min + this.clip_y_min*this.Pitch;  // need to index through memory got clipped bitmap
		
		// Copy the clipped area line by line
		for(int y = 0; y < destination.Height; y++)
		{
		    System.arraycopy(this.Surface, surface_index, destination.data, dest_offset, destination.Width);
			
		    surface_index += this.width;
		    dest_offset += destination.Width;
	  	}//end for
		
		// Now draw to sprite
		sp_buf = IntBuffer.wrap(destination.data);
		destination.Dir_node.Tile_node.image.copyPixelsFromBuffer(sp_buf);
		
		// Restore surface buffer since we use it for drawing
	    sp_buf = IntBuffer.wrap(this.Surface);
	    		
		return true;
	}//end Send_To_Sprite	
	
	/**
	 * Doubles the image by replicating each pixel into a 2x2 block. Example: the pixel at (3,5)
	 * fills (6,10), (7,10), (6,11) and (7,11). The pixels must be copied into data_box before
	 * maker.Create, because the code then takes sprite_lock.data as the new, larger array.
	 */
	public boolean SIZE_Double(Sprite_Maker maker)
	{
		  // Double size of data, we need a new region for it
		  this.data_box.Create(this.width << 1, this.height << 1);
				
		  // localize
		  int [] sp = this.Surface;
			  
		  // point to current element of surface and destination surface
		  int surface_index = 0;
		  
		  // Copy the surface bytes using "brute force" method
		  for(int y=0; y < this.height; y++)
		  {
		     // Copy each byte in row
		     for(int x=0; x < this.width; x++)
		     {
		        int pix = sp[x + surface_index];
		        
		        //draw the 4 virtual pixels
		        this.data_box.Set( x << 1, y << 1, pix);
		        this.data_box.Set( (x << 1) + 1, y << 1, pix);
		        this.data_box.Set((x << 1), (y << 1) + 1, pix);
		        this.data_box.Set((x << 1) + 1, (y << 1) + 1, pix);
		       
			 }//end for x
		  
		    // At the next row
		    surface_index += this.Pitch;
		    
		  } //end for y

		  // Resuscitate tile
		  maker.Create(this.sprite_lock, this.width*2, this.height*2, this.sprite_lock.Video_Memory);
		  
		  // point at the new pixel data
		  this.Surface = this.sprite_lock.data;
		  
		  // Do we need this? We have pic_Width
		  this.Pitch = this.sprite_lock.Width;
		  
		  // by default set clipping rectangle to size of sprite
		  this.clip_x_min = 0;
		  this.clip_y_min = 0;
		  // The clip is reset to the full new size, so any earlier Clip_Area is dropped.
		  this.clip_x_max = this.data_box.width;
		  this.clip_y_max = this.data_box.height;
		  
		  // for our generic coordinates
		  this.width  = this.sprite_lock.Width;
		  this.height = this.sprite_lock.Height;
		  
		  // Copy back from databox
		  this.data_box.Copy_To(this.Surface, this.Pitch);
		  		  
		// Bye
		return true;
	}//end SIZE_Double		
	
	/**
	 * Halves the image by averaging each 2x2 block, counting only non-zero pixels. A block with
	 * fewer than two non-zero pixels becomes 0. Example: {0, 0xff102030, 0xff304050, 0} averages
	 * two pixels to 0xff203040. Surfaces below 2x2 return false and stay unchanged.
	 */
	public boolean SIZE_Half(Sprite_Maker maker)
	{
		// Halves the image by averaging each 2x2 block of non-zero pixels.

		  int  x, y;

		  if(this.width  < 2 || this.height < 2) return false;
		  
		  // don't allow odd shapes
		  this.width  &= ~1;
		  // An odd last row or column is dropped: a 5x3 image is treated as 4x2 and becomes 2x1.
		  // width and height stay trimmed for the rest of the call.
		  this.height &= ~1;

		  // Make sure that are a valid size
		     this.data_box.Create(this.width >> 1, this.height >> 1);
			  
		  		
		  // point to current element of surface and destination surface
		  int surface_index = 0;
		  
		  int   p0, p1, p2, p3, average_r, average_g, average_b, intensity;

		  // Copy the surface bytes using blocking average method
		  for(y=0; y < this.height; y+=2)
		  {
				// Copy each byte in row
				for(x=0; x < this.width; x+=2)
				{
					  average_r = average_g = average_b = 0;

					  intensity = 0;

					  // Get first pixel of four pixel block and test if physical  
					  p0 = this.Get_Pixel(x,y);
				
					  if(p0 != 0) 
					  {
							average_b += (p0 & 0xFF);
							average_g += ((p0 >> 8) & 0xFF);
							average_r += ((p0 >> 16) & 0xFF);

							intensity++;
					  } // end if

					  // Get second pixel of four pixel block and test if physical  
					  p1 = this.Get_Pixel(x + 1,y);
				
					  if(p1 != 0) 
					  {
							average_b += (p1 & 0xFF);
							average_g += ((p1 >> 8) & 0xFF);
							average_r += ((p1 >> 16) & 0xFF);


							intensity++;
					  } // end if

					  // Get third pixel of four pixel block and test if physical  
					  p2 = this.Get_Pixel(x, y + 1);
				
					  if(p2!= 0) 
					  {
							average_b += (p2 & 0xFF);
							average_g += ((p2 >> 8) & 0xFF);
							average_r += ((p2 >> 16) & 0xFF);

							intensity++;
					  } // end if

					  // Get fourth pixel of four pixel block and test if physical  
					  p3 = this.Get_Pixel(x + 1, y + 1);
				
					  if(p3 != 0) 
					  {
							average_b += (p3 & 0xFF);
							average_g += ((p3 >> 8) & 0xFF);
							average_r += ((p3 >> 16) & 0xFF);

							intensity++;
					  } // end if

					  // Blocks with fewer than two physical pixels become empty,
					  // otherwise the physical pixels are averaged

			  		  // Only one or none
			  		  if(intensity < 2)
			  		  {
						data_box.Set(x >> 1, y >> 1, Type_INVISIBLE);
				  	  } // end if
				  	  else
				  	  {
				  	     // Compute final pixel
				  		 average_b /= intensity;
				  		 // Divides by the count of non-zero pixels, 2 to 4 here, so empty pixels
				  		 // do not darken the block.
				  		 average_g /= intensity;
				  		 average_r /= intensity;
							
				  		// set the pixel
				  		data_box.Set(x >> 1, y >> 1, average_b | (average_g << 8) | (average_r << 16) | 0xff000000);

					  } // end else
				    
				  } // end for x
		  
			  // At the next row
			  surface_index += this.Pitch;
			    
		  } //end for y

		  // Resuscitate tile
		  maker.Create(this.sprite_lock, data_box.width, this.data_box.height, this.sprite_lock.Video_Memory);
			  
		  // point at the new pixel data
		  this.Surface = this.sprite_lock.data;
			  
		  // Do we need this? We have pic_Width
		  this.Pitch = this.sprite_lock.Width;
			  
		  // by default set clipping rectangle to size of sprite
		  this.clip_x_min = 0;
		  this.clip_y_min = 0;
		  this.clip_x_max = this.data_box.width;
		  this.clip_y_max = this.data_box.height;
			  
		  // for our generic coordinates
		  this.width  = this.data_box.width;
		  this.height = this.data_box.height;
			  
		  // Copy back from databox
		  this.data_box.Copy_To(this.Surface, this.Pitch);
			  		  
		  // Bye
		  return true;
		}//end SIZE_Half			
	
	/**
	 * Mirrors left to right, reading from a copy in data_box so the in-place writes do not read
	 * already-mirrored pixels.
	 */
	public boolean PIC_Flip_X()
	{
		// Flip a surface horizontally

		// Create the final destination and set pointer
		this.data_box.Create(this.width,this.height);
			
		// Copy surface to backup surface
		this.data_box.Copy_From(this.Surface, this.Pitch);
			
		// point to current element of surface and destination surface
		int surface_index = 0;
	
		// Copy the surface bytes using "reverse blit" method
		for(int y= 0; y < this.height; y++)
		{
			// Copy each byte in row
			for(int x = 0; x < this.width; x++)
			{
				this.Surface[x + surface_index] = this.data_box.Get_Fast(this.width-x-1, y);
			
			} // end for x
		  
			// Advanc to next row
			surface_index += this.Pitch;
		  } // end for y
		
		return true;
	}//end PIC_Flip_X	
	
	/**
	 * Mirrors top to bottom, using the data_box copy for the same reason as PIC_Flip_X.
	 */
	public boolean PIC_Flip_Y()
	{
		// Flip a surface vertically

		// Create the final destination and set pointer
		this.data_box.Create(this.width,this.height);
			
		// Copy surface to backup surface
		this.data_box.Copy_From(this.Surface, this.Pitch);
			
		// point to current element of surface and destination surface
		int surface_index = 0;
	
		// Copy the surface bytes using "reverse blit" method
		for(int y= 0; y < this.height; y++)
		{
			// Copy each byte in row
			for(int x = 0; x < this.width; x++)
			{
				this.Surface[x + surface_index] = this.data_box.Get_Fast( x, this.height - y - 1);
			
			} // end for x
		  
			// Advanc to next row
			surface_index += this.Pitch;
		  } // end for y
		
		return true;
	}//end PIC_Flip_Y		
	
	/**
	 * Turns the image a quarter clockwise: (x,y) moves to (height-1-y, x). Example: on a 3-wide,
	 * 2-high image, (0,0) moves to (1,0) and (2,1) moves to (0,2). The sprite is recreated with
	 * width and height swapped, and the clip is reset to the new size.
	 */
	public boolean Rotate_90(Sprite_Maker maker)
	 {
		// Create the final destination and set pointer
		this.data_box.Create(this.height, this.width);
			
		// point to current element of surface and destination surface
		int surface_index = 0;
	
		int pix;
		
		// Copy the surface bytes using "reverse blit" method
		for(int y= 0; y < this.height; y++)
		{
			// Copy each byte in row
			for(int x = 0; x < this.width; x++)
			{
				pix = this.Surface[x + surface_index];
				
				this.data_box.Set(this.height - 1 - y, x, pix);
			
			} // end for x
		  
			// Advanc to next row
			surface_index += this.Pitch;
		  } // end for y
		
		// Resuscitate tile
		maker.Create(this.sprite_lock, this.height, this.width, this.sprite_lock.Video_Memory);
		  
		// point at the new pixel data
		this.Surface = this.sprite_lock.data;
		  
		// Do we need this? We have pic_Width
		this.Pitch = this.sprite_lock.Width;
		  
		// by default set clipping rectangle to size of sprite
		this.clip_x_min = 0;
		this.clip_y_min = 0;
		this.clip_x_max = this.sprite_lock.Width;
		this.clip_y_max = this.sprite_lock.Height;
		  
		// for our generic coordinates
		this.width  = this.sprite_lock.Width;
		this.height = this.sprite_lock.Height;
		  
		// Copy back from databox
		this.data_box.Copy_To(this.Surface, this.Pitch);
		  		  
		// Bye
		return true;
	}//end Rotate_90				
	 
	 /**
	  * Half turn: (x,y) moves to (width-1-x, height-1-y). The size does not change, so the sprite
	  * is not recreated and the clip is left as it was.
	  */
	 public boolean Rotate_180()
	 {
			// Create the final destination and set pointer
			this.data_box.Create(this.width, this.height);
				
			// point to current element of surface and destination surface
			int surface_index = 0;
		
			// Copy the surface bytes using "reverse blit" method
			for(int y= 0; y < this.height; y++)
			{
				// Copy each byte in row
				for(int x = 0; x < this.width; x++)
				{
					int pix = this.Surface[x + surface_index];
				
					this.data_box.Set(this.width - 1 - x, this.height - 1 - y, pix);
				 
				} // end for x
						  
				// Advanc to next row
				surface_index += this.Pitch;
				  } // end for y
				
			// Copy back from databox
			this.data_box.Copy_To(this.Surface, this.Pitch);
			
			// Bye
			return true;
		}//end Rotate_180

	 /**
	  * Turns the image a quarter counter-clockwise: (x,y) moves to (y, width-1-x). Example: the
	  * top left pixel ends at the bottom left. The sprite is recreated with swapped width and
	  * height.
	  */
	 public boolean Rotate_270(Sprite_Maker maker)
	 {
			// Create the final destination and set pointer
			this.data_box.Create(this.height, this.width);
				
			// point to current element of surface and destination surface
			int surface_index = 0;
		
			// Copy the surface bytes using "reverse blit" method
			for(int y= 0; y < this.height; y++)
			{
				// Copy each byte in row
				for(int x = 0; x < this.width; x++)
				{
					int pix = this.Surface[x + surface_index];
							
					this.data_box.Set(y, this.width - 1 - x, pix);
				 
				} // end for x
						  
				// Advanc to next row
				surface_index += this.Pitch;
				  } // end for y
				
			
			// Resuscitate tile
			maker.Create(this.sprite_lock, this.height, this.width, this.sprite_lock.Video_Memory);
			  
			// point at the new pixel data
			this.Surface = this.sprite_lock.data;
			  
			// Do we need this? We have pic_Width
			this.Pitch = this.sprite_lock.Width;
			  
			// by default set clipping rectangle to size of sprite
			this.clip_x_min = 0;
			this.clip_y_min = 0;
			this.clip_x_max = this.sprite_lock.Width;
			this.clip_y_max = this.sprite_lock.Height;
			  
			// for our generic coordinates
			this.width  = this.sprite_lock.Width;
			this.height = this.sprite_lock.Height;

			// Copy back from databox
			this.data_box.Copy_To(this.Surface, this.Pitch);
			
			// Bye
			return true;
		}//end Rotate_270	 
	 
	/**
	 * Writes dither_op to every other pixel in the clip area, with each row starting one pixel
	 * later than the row before. The pattern is anchored at the clip corner, not at (0,0). The
	 * value is stored unchanged, with no alpha forcing.
	 */
	public boolean PIC_Checkered(int dither_op)
	{
		int p_index  = this.clip_y_min*this.Pitch;  
		int parity = 0;
		
		// Draw every other pixel in the given color, shifting by one on each row
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{
			for(int x = this.clip_x_min + parity; x < this.clip_x_max; x+=2)
			{
		  		this.Surface[x + p_index] = dither_op;
				
		 	} // end for x
			
			// toggle parity
			parity = ~parity & 1;
		  
			// Move to next row in memory
			p_index+=this.Pitch;

		 } // end for y
		
		return true;
	}//end PIC_Checkered	
	
	/**
	 * Draws pic scaled to w by h with its top left corner at (x,y), trimmed to the surface.
	 * Returns false when nothing is visible. Source positions carry 16 fraction bits, as the
	 * FIXED_TO_INT steps imply. Example: a 10-high sprite drawn 20 high steps the source down one
	 * row every second destination row.
	 */
	public boolean PIC_Draw_Image(Sprite pic, int x, int y, int w, int h)
	{
		  // Draws the sprite scaled to w x h at x,y using 16.16 fixed point steps
		  
		  // Lock the surface of the sprite 
		  if ((pic.Video_Memory & 0x10)== 0)
		  {
			sp_buf = IntBuffer.wrap(pic.data);
			pic.Dir_node.Tile_node.image.copyPixelsToBuffer(sp_buf);
			
			// Restore surface buffer since we use it for drawing
	        sp_buf = IntBuffer.wrap(this.Surface);

		  }//end if 		
		
		  // note: we need to unlock or the data will not get to the image 
		  pic.Video_Memory |= 0x10; // activate the lock
		  
		  int draw_width  = w;
		  int draw_height = h;
		  
		  // source step per destination pixel
		  float scale_x = (float)pic.Width / w;
		  // Source pixels per destination pixel. A value below 1 enlarges and a value above 1
		  // shrinks.
		  float scale_y = (float)pic.Height / h;
		  
		  // clip left edge
		  int x_dest  = x;
		  int u_start = 0;
		  int u_step  = Fixed.FLOAT_TO_FIXED(scale_x);
		  
		  if(x < 0)
		  {
			  x_dest = 0;
			  draw_width = w + x;
			  u_start = Fixed.FLOAT_TO_FIXED(-x * scale_x);
		  }//end if
		  
		  // clip right edge
		  if(x + w > this.width)
			  draw_width = this.width - x_dest;
		  
		  // clip top edge
		  int y_dest = y;
		  int v_pos  = 0;
		  int v_step = Fixed.FLOAT_TO_FIXED(scale_y);
		  
		  if(y < 0)
		  {
			  y_dest = 0;
			  draw_height = h + y;
			  v_pos = Fixed.FLOAT_TO_FIXED(-y * scale_y);
		  }//end if
		  
		  // clip bottom edge
		  if(y + h > this.height)
			  draw_height = this.height - y_dest;
		  
		  // nothing visible
		  if(draw_width <= 0 || draw_height <= 0)
			  return false;
		  
		  // Destination rows advance by width, matching Pitch as Lock sets them.
		  int surface_index = x_dest + y_dest*this.width;
		  int pic_index = Fixed.FIXED_TO_INT(u_start) + Fixed.FIXED_TO_INT(v_pos)*pic.Width;
		  // The whole columns and rows skipped are in pic_index; only their fractions stay.
		  u_start &= 0xffff; v_pos &= 0xffff;
		  
		  for(int yy = 0; yy < draw_height; yy++)
		  {
			  // Setup accumulator
			  int u = u_start;
			  
			  for(int xx = 0; xx < draw_width; xx++)
			  {
				  this.Surface[surface_index + xx] = pic.data[pic_index + Fixed.FIXED_TO_INT(u)];
				  u += u_step;
				  
			  }//end for x
			  
			  surface_index += this.width;
			  
			  // step the source down by the whole rows passed
			  v_pos += v_step;
			  // Whole source rows passed since the last step.
			  int rows = Fixed.FIXED_TO_INT(v_pos);
			  
			  if(rows > 0)
			  {
				  for(; rows > 0; rows--)
					  pic_index += pic.Width;
				  
				  // Keeps only the fraction once the whole rows are taken. Example: 1.5 rows
				  // advances one row and leaves 0.5.
				  v_pos &= 0xffff;
			  }//end if
			  
		  }//end for y
		
		return true;
	}//end PIC_Draw_Image	
	
	/**
	 * Turns each non-zero pixel in the clip area into the truncated mean of its three bytes. Zero
	 * pixels stay 0, so empty areas remain empty.
	 */
	public boolean COLOR_Gray_Scale()
	{

		int pix;

		int p_index  = this.clip_y_min*this.Pitch;  
	
		// Convert every non-zero pixel in the clip area to gray
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			{
				pix = this.Surface[x + p_index];
			
				if (pix != 0) 
				{
					int b = (pix & 0xFF);
					// The byte names are swapped, but only their sum is used.
					int g = ((pix >> 16) & 0xFF);
					int r = ((pix >>  8) & 0xFF);
					
					int val = (b+g+r)/3;
					
					pix = (val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF);
					
					// Make sure alpha is 0xff
					pix |= 0xff000000;
					
					this.Surface[x + p_index] = pix;
			  } // end last if
		
		} // end for x
	  
			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Gray_Scale		
	
	/**
	 * Like COLOR_Gray_Scale, but zero pixels are converted too, and the result is masked by color.
	 * Alpha is set before the mask, so color's alpha byte decides the output alpha.
	 */
	public boolean COLOR_RGB_Scale(int color)
	{
		 // this function turns the pixels gray and masks them with the given color
		int pix;

		int p_index  = this.clip_y_min*this.Pitch;  
	
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			{
				pix = this.Surface[x + p_index];
			
				int b = (pix & 0xFF);
				int g = ((pix >> 16) & 0xFF);
				int r = ((pix >>  8) & 0xFF);
				
				int val = (b+g+r)/3;
				
				pix = ((val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF) | 0xff000000) & color;
					
				this.Surface[x + p_index] = pix;
			
		} // end for x
	  
			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end RGB_Scale		
	
	/**
	 * ANDs alpha as well, so a mask without 0xff000000 clears the alpha of every pixel in the clip
	 * area.
	 */
	public boolean COLOR_Mask(int rgb_mask)
	{
		// AND every pixel in the clip area with the mask
		int p_index = this.clip_y_min*this.Pitch;

		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			 for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			 {
			  	 this.Surface[x + p_index] &= rgb_mask;
		 	  
		    } // end for x

			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Mask	
	
	/**
	 * ORs every pixel in the clip area with the mask, alpha included.
	 */
	public boolean COLOR_Maxi(int rgb_mask)
	{
		// OR every pixel in the clip area with the mask
		int p_index = this.clip_y_min*this.Pitch;

		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			 for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			 {
			  	 this.Surface[x + p_index] |= rgb_mask;
		 	  
		    } // end for x

			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Maxi		
	
	public boolean COLOR_Remove_Color(int color)
	{
		// Clear the bits of the given color from every pixel in the clip area, keeping alpha
		int p_index = this.clip_y_min*this.Pitch;

		// Inverse of color with alpha forced on, so removing a colour never clears alpha. Example:
		// color 0x0000ff clears only the low byte.
		int rgb_mask = (~color & ~0) | ((0xff << 24));
		
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			 for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			 {
			  	 this.Surface[x + p_index] &= rgb_mask;
		 	  
		    } // end for x

			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Remove_Color	
	
	public boolean COLOR_Invert()
	{
		int p_index = this.clip_y_min*this.Pitch;

		// Invert every pixel in the clip area, keeping alpha
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			 for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			 {
				 // Flips the three colour bytes and forces alpha to 0xff.
				 this.Surface[x + p_index] = (~this.Surface[x + p_index] & ~0) | ((0xff << 24));
		 	  
		    } // end for x

			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Invert

	public boolean COLOR_Invert_Color(int color)
	{
		int p_index = this.clip_y_min*this.Pitch;
		
		// Writes pix ^ color with alpha forced on. Only the colour bits set in color are flipped.
		int rgb_mask = (~color & ~0);
		
		// Invert only the bits of the given color, keeping alpha
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			 for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			 {
				 int pix = this.Surface[x + p_index];
			  	 this.Surface[x + p_index] = (pix & rgb_mask) | ((~pix & color) | (0xff << 24));
		 	  
		    } // end for x

			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Invert_Color	
	
	/**
	 * Each byte in the clip area becomes the truncated mean of the pixel and color. Alpha is
	 * forced to 0xff.
	 */
	public boolean COLOR_Mix_With_Color(int color)
	{

		int pix;

		int p_index  = this.clip_y_min*this.Pitch;  
	
		// Average every pixel in the clip area with the given color
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			{
				pix = this.Surface[x + p_index];
			
				int b = ((pix >> 16) & 0xFF) + ((color >> 16) & 0xFF);
				int g = ((pix >>  8) & 0xFF) + ((color >>  8) & 0xFF);
				int r = (pix & 0xFF) + (color & 0xFF);
				
				b >>=1;
				g >>=1;
				r >>=1;
				
				pix = (b & 0xFF) << 16 | (g & 0xFF) << 8 | (r & 0xFF);			

				// Make sure alpha is 0xff
				pix |= 0xff000000;
				
				this.Surface[x + p_index] = pix;
			
			} // end for x
	  
			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y
		
		return true;
	}//end COLOR_Mix_With_Color	
	
	/**
	 * Swaps two colour bytes in every pixel of the clip area. The pair is chosen by the same tests
	 * as the SWAP_RGB op in Pixel, and color needs alpha 0xff for the first test to match.
	 */
	public boolean COLOR_RGB_Swap(int color)
	{
		// This function swaps the RGB values around
		
		int p_index;
		
		//REMEMBER (r << 16 | g << 8 | b << 0)
		
		if((color & ~0xffff00 ) == RED)
		{
			if((color & ~0xff00ff ) == GREEN)
			{
			   p_index = this.clip_y_min*this.Pitch;
			
			   for(int y = this.clip_y_min; y < this.clip_y_max; y++)
			   {	
			  		for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			   		{
			    		int pix = this.Surface[x + p_index];
			    		
			    		// blue moves to the middle, green to the bottom
			    		this.Surface[x + p_index] = (((pix >> 16) & 0xFF) << 16) | ((pix & 0xFF) << 8) | ((pix >> 8) & 0xFF) | 0xff000000;
				
			    	} // end for x

			  		// Move to next row in memory
			  		p_index += this.Pitch;

			    } // end for y
			   
			   // Returns here so the top/low swap below does not also run.
			   return true;
			
			  } //end if
			
			  // Reached when color's low byte is 0xff but its middle byte is not.
			  p_index = this.clip_y_min*this.Pitch;
			  
			  // Swap the top and bottom bytes
			  for(int y = this.clip_y_min; y < this.clip_y_max; y++)
			  {	
				  for(int x = this.clip_x_min; x < this.clip_x_max; x++)
				  {
					  int pix = this.Surface[x + p_index];
					  
					  this.Surface[x + p_index] = ((pix & 0xFF) << 16) | (((pix >> 8) & 0xFF) << 8) | ((pix >> 16) & 0xFF) | 0xff000000;
					  
				  } // end for x

				  // Move to next row in memory
				  p_index += this.Pitch;

			  } // end for y
		 }// end if
		else // solve blue case
		{
			// Reached by any color that fails the first test, including one with alpha below 0xff.
			p_index = this.clip_y_min*this.Pitch;
			
		   	// Swap the top and middle bytes
		  	for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		  	{	
		  		for(int x = this.clip_x_min; x < this.clip_x_max; x++)
		  		{
		  			int pix = this.Surface[x + p_index];
		  			
		      		this.Surface[x + p_index] = (((pix >> 8) & 0xFF) << 16) | (((pix >> 16) & 0xFF) << 8) | (pix & 0xFF) | 0xff000000;
			
		      	} // end for x

		  		// Move to next row in memory
		  		p_index += this.Pitch;

		    } // end for y
						
		 }// end else
				
		return true;
	}//end COLOR_RGB_Swap		
	
	/**
	 * Moves bytes in a cycle: low to top, top to middle, middle to low. Example: 0x112233 becomes
	 * 0x331122. Three calls restore the original.
	 */
	public boolean COLOR_RGB_Rotate()
	{
		// This function rotates the RGB bytes of each pixel
		int pix, p_index = this.clip_y_min*this.Pitch; 
		
		  		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		  		{	
		  			for(int x = this.clip_x_min; x < this.clip_x_max; x++)
		  			{
			    		pix = this.Surface[x + p_index];
			    
			    		this.Surface[x + p_index] = ((pix & 0xff) << 16) | (((pix >> 16) & 0xff) << 8) | ((pix >> 8) & 0xff);
			    
			    		// Make sure alpha is 0xff
			    		this.Surface[x + p_index] |= 0xff000000;
				      	} // end for x

		  			// Move to next row in memory
		  			p_index += this.Pitch;

		    } // end for y
				
		return true;
	}//end COLOR_RGB_Rotate		
	
	/**
	 * Multiplies each channel by the matching channel of color over 255, truncating. Example:
	 * channel 200 with a color byte of 128 gives 100. This covers the whole surface and ignores
	 * the clip.
	 */
	public boolean COLOR_Blend_With_Color(int color)
	{
		float fB = (color  & 0x00ff) / 255.0f;	
		float fG = ((color >> 8) & 0xff) / 255.0f;	
		float fR = ((color >> 16) & 0xff) / 255.0f;	
		
		for (int x = 0; x < this.width; x++)
		for (int y = 0; y < this.height; y++)
		{
		    // multiply each channel by the matching channel of the given color
		    int pix = this.Surface[x + y*this.Pitch];
		    
			int g = (int)( (fG * ((pix >> 8 )& 0xff)) ) ;
			int b = (int)( (fB * ((pix >> 0 )& 0xff)) );
			int r = (int)( (fR * ((pix >> 16 )& 0xff)) ); 
			
			// Make sure alpha is 0xff
			pix = ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
			pix |= 0xff000000;
			
			this.Surface[x + y*this.Pitch] = pix;
		  
		} // end for index
		
		return true;
	}//end COLOR_Blend_With_Color	
	
		/**
		 * Blurs from a data_box copy so each result uses unblurred neighbours. Interior pixels get
		 * (mean of 4 neighbours + centre) / 2, edge pixels the mean of 3 neighbours and the
		 * centre, and corners the mean of the corner and its 2 neighbours. The corner code reads
		 * index 1 and width-2, so the surface needs to be at least 2x2. The clip rectangle is
		 * ignored.
		 */
		public boolean PIC_Blur_Normal()
	{
		int p1, p2, p3, p4, p5;
		
		this.data_box.Create(this.width, this.height);
		this.data_box.Copy_From(this.Surface, this.Pitch);

		//   1
		// 2 3 4
		//   5
		
		// Blur center of the array
		for(int y = 1; y < this.height-1; y++)
		{
			for(int x = 1; x < this.width-1; x++)
			{
				p1 = this.data_box.Get(x-1, y);
				p2 = this.data_box.Get(x+1, y);
		
				p3 = this.data_box.Get(x, y-1);
				p4 = this.data_box.Get(x, y+1);
			
				p5 = this.data_box.Get(x, y);
		
				// average of the four neighbours, then averaged with the center
				int red   = ((((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff) + ((p4 >> 16)&0xff) >> 2) + ((p5 >> 16)&0xff));	
			    // In the lines above, + binds tighter than >>, so the four neighbours are summed
			    // before the shift. Example: neighbours all 100 with centre 200 give (100 + 200)
			    // >> 1 = 150.
			    red >>=1;
				
				int green= ((((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff) + ((p4 >> 8)&0xff) >> 2) + ((p5 >> 8)&0xff));	  
			    green >>=1;

				int blue = ((( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p4 & 0xff) >> 2) + (p5 & 0xff));	  
			    blue >>=1;
				
				int pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
				// Make sure alpha is 0xff
				pix |= 0xff000000;
				
				// Write back out
			    this.Surface[x + y*this.Pitch] = pix;
		
			} // end for index
		  
		}//end for y
		
		// Blur top row
		for (int x = 1; x < this.width - 1; x++)
		{
		
				// Top row: missing the pixel above, so the three neighbours and the centre are
				// averaged with equal weight.
				p1 = this.data_box.Get(x-1, 0);
				p2 = this.data_box.Get(x+1, 0);
		
				p4 = this.data_box.Get(x, 1);
			
				p5 = this.data_box.Get(x, 0);
		
				// rgb888
				int red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p4 >> 16)&0xff) + ((p5 >> 16)&0xff) >> 2);	
			
				int green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p4 >> 8)&0xff) + ((p5 >> 8)&0xff) >> 2);	  
				
				int blue = (( p1 & 0xff) + (p2 & 0xff) + (p4 & 0xff) + (p5 & 0xff) >> 2);	  
				
				// Make sure alpha is 0xff
				int pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
				pix |= 0xff000000;
			
				// Write back out
			    this.Surface[x + 0*this.Pitch] = pix;
		
	    }//end for x
		
		// Blur bottom row
		for (int x = 1; x < this.width - 1; x++)
		{
		
				p1 = this.data_box.Get(x-1, this.height-1);
				p2 = this.data_box.Get(x+1, this.height-1);
		
				p3 = this.data_box.Get(x, this.height-2);
			
				p5 = this.data_box.Get(x, this.height-1);
		
				// rgb888
				int red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff) + ((p5 >> 16)&0xff) >> 2);	
			
				int green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff) + ((p5 >> 8)&0xff) >> 2);	  
				
				int blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p5 & 0xff) >> 2);	  
				
				// Make sure alpha is 0xff
				int pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
				pix |= 0xff000000;
				
				// Write back out
			    this.Surface[x + (this.height-1)*this.Pitch] = pix;
		
	    }//end for x

		// Blur left column
		for (int y = 1; y < this.height - 1; y++)
		{
		
				p1 = this.data_box.Get(0, y-1);
				p2 = this.data_box.Get(0, y+1);
		
				p4 = this.data_box.Get(1, y);
			
				p5 = this.data_box.Get(0, y);
		
				// rgb888
				int red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p4 >> 16)&0xff) + ((p5 >> 16)&0xff) >> 2);	
			
				int green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p4 >> 8)&0xff) + ((p5 >> 8)&0xff) >> 2);	  
				
				int blue = (( p1 & 0xff) + (p2 & 0xff) + (p4 & 0xff) + (p5 & 0xff) >> 2);	  
				
				// Make sure alpha is 0xff
				int pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
				pix |= 0xff000000;
				
				// Write back out
			    this.Surface[0 + y*this.Pitch] = pix;
		
	    }//end for y

		// Blur right column
		for (int y = 1; y < this.height - 1; y++)
		{
		
				p1 = this.data_box.Get(this.width-1, y-1);
				p2 = this.data_box.Get(this.width-1, y+1);
		
				p3 = this.data_box.Get(this.width-2, y);
			
				p5 = this.data_box.Get(this.width-1, y);
		
				// rgb888
				int red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff) + ((p5 >> 16)&0xff) >> 2);	
			
				int green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff) + ((p5 >> 8)&0xff) >> 2);	  
				
				int blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p5 & 0xff) >> 2);	  
				
				// Make sure alpha is 0xff
				int pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
				pix |= 0xff000000;
				
				// Write back out
			    this.Surface[(this.width-1) + y*this.Pitch] = pix;
		
	    }//end for y
		
		// Process the corners, each averaged with its two neighbours
		int red, green, blue, pix;
		
		// TL
		p1 = this.data_box.Get(0, 0);
		// The corner mean divides by 3, so the result is truncated. Example: 10, 10 and 11 give
		// 10.
		p2 = this.data_box.Get(1, 0);
		p3 = this.data_box.Get(0, 1);

		// rgb888
		red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff))/3;	
	
		green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff))/3;	  
		
		blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff)) /3;	  
		
		pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
		
		// Make sure alpha is 0xff
		pix |= 0xff000000;
		
		// write over corner
		this.Surface[0 + 0*this.Pitch] = pix;
		
		// TR
		p1 = this.data_box.Get(this.width-1, 0);
		p2 = this.data_box.Get(this.width-2, 0);
		p3 = this.data_box.Get(this.width-1, 1);

		// rgb888
		red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff))/3;	
	
		green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff))/3;	  
		
		blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff)) /3;	  
		
		pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
		
		// Make sure alpha is 0xff
		pix |= 0xff000000;
		
		// write over corner
		this.Surface[(this.width-1) + 0*this.Pitch] = pix;
		
		// BL
		p1 = this.data_box.Get(0, this.height-1);
		p2 = this.data_box.Get(1, this.height-1);
		p3 = this.data_box.Get(0, this.height-2);

		// rgb888
		red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff))/3;	
	
		green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff))/3;	  
		
		blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff)) /3;	  
		
		pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
		
		// Make sure alpha is 0xff
		pix |= 0xff000000;
		
		// write over corner
		this.Surface[0 + (this.height-1)*this.Pitch] = pix;
		
		// BR
		p1 = this.data_box.Get(this.width-1, this.height-1);
		p2 = this.data_box.Get(this.width-2, this.height-1);
		p3 = this.data_box.Get(this.width-1, this.height-2);

		// rgb888
		red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff))/3;	
	
		green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff))/3;	  
		
		blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff)) /3;	  
		
		pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
		
		// Make sure alpha is 0xff
		pix |= 0xff000000;

		// write over corner
		this.Surface[(this.width-1) + (this.height-1)*this.Pitch] = pix;

		
		// Bye
		return true;
		
	}//end PIC_Blur_Normal	

	/**
	 * Subtracts amount from every channel of the whole surface and clamps at 0. The clip is
	 * ignored.
	 */
	public boolean COLOR_Darken(int amount)
	{
		int pix;

		// Subtract amount from every channel
		for(int x = 0; x < this.width; x++)
		{
			for(int y = 0; y < this.height; y++)
			{
		  		pix = this.Surface[x + y*this.Pitch];
				
				int b = (pix & 0xFF) - amount;
				int g = ((pix >> 8) & 0xFF) - amount;
				int r = ((pix >> 16) & 0xFF) - amount;
				
				if(b < 0) b = 0;
				if(g < 0) g = 0;
				if(r < 0) r = 0;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
				// Make sure alpha is 0xff
				pix |= 0xff000000;
					
			  this.Surface[x + y*this.Pitch] = pix;
			  
			} // end for y
			  
		} // end for x
		
		return true;
	}//end COLOR_Darken		
	
	/**
	 * Adds amount to every channel of the whole surface and clamps at 255. The clip is ignored.
	 */
	public boolean COLOR_Lighten(int amount)
	{
		int pix;

		// Add amount to every channel
		for(int x = 0; x < this.width; x++)
		{
			for(int y = 0; y < this.height; y++)
			{
		  		pix = this.Surface[x + y*this.Pitch];
				
				int b = (pix & 0xFF) + amount;
				int g = ((pix >> 8) & 0xFF) + amount;
				int r = ((pix >> 16) & 0xFF) + amount;
				
				if(b > 255) b = 255;
				if(g > 255) g = 255;
				if(r > 255) r = 255;
				
				pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
				// Make sure alpha is 0xff
				pix |= 0xff000000;
					
			  this.Surface[x + y*this.Pitch] = pix;
			  
			} // end for y
			  
		} // end for x
		
		return true;

	}//end COLOR_Lighten		
	
	
	/**
	 * Same weights as the interior of PIC_Blur_Normal, applied to every pixel. Neighbours off the
	 * image count as BLACK. The return value stays BLACK for later Get_Pixel_Clip calls.
	 */
	public boolean PIC_Blur_Bit()
	{
		int p1, p2, p3, p4, p5;
		
		this.data_box.Create(this.width, this.height);
		this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// pixels outside the copy read as black
		this.Set_Return(BLACK);

		//   1
		// 2 3 4
		//   5
		
		// Blur the whole array
		for(int y = 0; y < this.height; y++)
		{
			for(int x = 0; x < this.width; x++)
			{
				p1 = this.data_box.Get(x-1, y);
				p2 = this.data_box.Get(x+1, y);
		
				p3 = this.data_box.Get(x, y-1);
				p4 = this.data_box.Get(x, y+1);
			
				p5 = this.data_box.Get(x, y);
		
				// average of the four neighbours, then averaged with the center
				int red   = ((((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff) + ((p4 >> 16)&0xff) >> 2) + ((p5 >> 16)&0xff));	
			    red >>=1;
				
				int green= ((((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff) + ((p4 >> 8)&0xff) >> 2) + ((p5 >> 8)&0xff));	  
			    green >>=1;

				int blue = ((( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p4 & 0xff) >> 2) + (p5 & 0xff));	  
			    blue >>=1;
				
				// Make sure alpha is 0xff
				int pix = (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff) | 0xff000000;
			
				this.Surface[x + y*this.Pitch] = pix;
		
			} // end for index
		  
		}//end for y

		return true;
	}//end PIC_Blur_Bit		
	
	/**
	 * Replaces each full 2x2 block with its average, keeping the image size. With an odd width or
	 * height, the last column or row is not averaged. The clip rectangle is ignored.
	 */
	public boolean Mip_Image()
	{
	     // This function averages each 2x2 block of the image in place.

	     // NOTE: This function does not behave like the normal software clipped functions!

	     int p1, p2, p3, p4, pix;

	     this.data_box.Create(this.width, this.height);
	     // An odd last column or row is copied back unchanged.
	     this.data_box.Copy_From(this.Surface, this.Pitch);

	     // Now run through the image and construct
	     for(int x = 0; x < this.width-1; x+=2)
	     {
	          for(int y = 0; y < this.height-1; y+=2)
	          {
					p1 = this.Surface[x + y*this.Pitch];

					p2 = this.Surface[x + 1 + y*this.Pitch];
			
					p3 = this.Surface[x + (y+1)*this.Pitch];

					p4 = this.Surface[x + 1 + (y+1)*this.Pitch];
					
					// rgb888
					
					int red   = (((p1 >> 16)&0xff) + ((p2 >> 16)&0xff) + ((p3 >> 16)&0xff) + ((p4 >> 16)&0xff) >> 2);	
					
					int green= (((p1 >> 8)&0xff) + ((p2 >> 8)&0xff) + ((p3 >> 8)&0xff) + ((p4 >> 8)&0xff) >> 2);	  

					int blue = (( p1 & 0xff) + (p2 & 0xff) + (p3 & 0xff) + (p4 & 0xff) >> 2);	  
					
					pix = ((red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff));
					// Make sure alpha is on
					pix |= 0xff000000;
					
		          	this.data_box.Set(x, y,pix);
		          	this.data_box.Set(x+1, y, pix);
		          	this.data_box.Set(x, y+1,pix);
		          	this.data_box.Set(x+1, y+1, pix);

	          } // end for col

	     }  //end for row
	     
	     // Copy all the data box pixels back over
	     this.data_box.Copy_To(this.Surface, this.Pitch);

	     // Bye
	     return true;
		
	}//end Mip_Image 	
	 
	/**
	 * Like SIZE_Half, but zero pixels are included in the average and alpha is always 0xff, so
	 * transparent areas darken their blocks. Surfaces below 2x2 return false, and an odd last row
	 * or column is dropped.
	 */
	public boolean Mip_Map(Sprite_Maker maker)
	{
		// This function creates a half size image by averaging each 2x2 block

        int  x,y;

        // Make sure that are a valid size 
        if(this.width  < 2 || this.height < 2) 
        	return false;
        
        // don't allow odd shapes
        this.width  &= ~1;
        this.height &= ~1;

        this.data_box.Create(this.width >> 1, this.height >> 1);
        
        int p1,p2,p3,p4, r_av, g_av, a_av;

        // Copy the surface bytes using blocking average method
        for(y=0; y < this.height; y+=2)
        {
              // Copy each byte in row
              for(x=0; x < this.width; x+=2)
              {
                   r_av = g_av = a_av = 0;

                   // Get top left pixel 
                   p1 = this.Get_Pixel(x,y);
             
                   // X+1, Y 
                   p2= this.Get_Pixel(x + 1,y);
             
                   // X + 0, Y + 1
                   p3 = this.Get_Pixel(x, y + 1);
             
                   // X + 1, Y + 1
                   p4 = this.Get_Pixel(x + 1, y + 1);

                   // Compute final pixel
                   r_av += (p1)&0xff;
                   // r_av holds the low byte and a_av the top colour byte. They are packed back
                   // into the same positions, so the names do not change the result.
                   r_av += (p2 )&0xff;
                   r_av += (p3 )&0xff;
                   r_av += (p4 )&0xff;
                   r_av = r_av >> 2;
					
                   g_av += ((p1>> 8))&0xff;;
                   g_av += ((p2>> 8))&0xff;
                   g_av += ((p3>> 8))&0xff;
                   g_av += ((p4>> 8))&0xff;
                   g_av = g_av >> 2;
					
                   a_av += ((p1 >> 16))&0xff;
                   a_av += ((p2 >> 16))&0xff;
                   a_av += ((p3 >> 16))&0xff;
                   a_av += ((p4 >> 16))&0xff;
                   a_av = a_av >> 2;				
					
                   // Store the final pixel
                   this.data_box.Set_Fast(x >> 1, y >> 1, r_av | (g_av << 8) | (a_av << 16) | (0xff << 24));

             } // end for x

       } //end for y

       // Resuscitate tile
       maker.Create(this.sprite_lock, this.data_box.width, this.data_box.height, this.sprite_lock.Video_Memory);
           
       // point at the new pixel data
       this.Surface = this.sprite_lock.data;
           
       // Do we need this? We have pic_Width
       this.Pitch = this.sprite_lock.Width;
           
       // by default set clipping rectangle to size of sprite
       this.clip_x_min = 0;
       this.clip_y_min = 0;
       this.clip_x_max = this.data_box.width;
       this.clip_y_max = this.data_box.height;
           
       // for our generic coordinates
       this.width  = this.data_box.width;
       this.height = this.data_box.height;

       // Now write to surface data
       this.data_box.Copy_To(this.Surface, this.Pitch);
       
       // Bye
       return true;
		
	}//end Mip_Map		
	
	/**
	 * Replaces each full 2x2 block with the AND of its four pixels, alpha included. One zero pixel
	 * in a block makes the whole block 0.
	 */
	public boolean Mip_Image_AND()
	{
	     // This function ANDs each 2x2 block of the image together in place.

	     // NOTE: This function does not behave like the normal software clipped functions!

	     int p1, p2, p3, p4;

	     this.data_box.Create(this.width, this.height);
	     // An odd last column or row is copied back unchanged.
	     this.data_box.Copy_From(this.Surface, this.Pitch);

	     // Now run through the image and construct
	     for(int x = 0; x < this.width-1; x+=2)
	     {
	          for(int y = 0; y < this.height-1; y+=2)
	          {
					p1 = this.Surface[x + y*this.Pitch];

					p2 = this.Surface[x + 1 + y*this.Pitch];
			
					p3 = this.Surface[x + (y+1)*this.Pitch];

					p4 = this.Surface[x + 1 + (y+1)*this.Pitch];
					
					int pix = p1 & p2 & p3 & p4;
					
					this.data_box.Set(x, y, pix); 
					this.data_box.Set(x+1, y,pix); 
					this.data_box.Set(x, y+1,pix); 
					this.data_box.Set(x+1, y+1,pix); 
				
	          } // end for col

	     }  //end for row
	     
	     // Copy all the data box pixels back over
	     this.data_box.Copy_To(this.Surface, this.Pitch);

	     // Bye
	     return true;
		
	}//end Mip_Image_AND 
	 
	/**
	 * Half-size image where each pixel is the AND of a 2x2 block, alpha included. Example:
	 * 0xfff0f0f0 & 0xff0f0f0f gives 0xff000000. Surfaces below 2x2 return false.
	 */
	public boolean Mip_Map_AND(Sprite_Maker maker)
	 {
        // This function creates a half size image by ANDing each 2x2 block together

        int  x,y, pix;

        // Make sure that are a valid size 
       if(this.width  < 2 || this.height < 2) return false; 
        
        // don't allow odd shapes
        this.width  &= ~1;
        this.height &= ~1;

        this.data_box.Create(this.width >> 1, this.height >> 1);
        
        int p1,p2,p3,p4;

        for(y=0; y < this.height; y+=2)
        {
              // Copy each byte in row
              for(x=0; x < this.width; x+=2)
              {
                   // Get top left pixel 
                   p1 = this.Get_Pixel(x,y);
             
                   // X+1, Y 
                   p2= this.Get_Pixel(x + 1,y);
             
                   // X + 0, Y + 1
                   p3 = this.Get_Pixel(x, y + 1);
             
                   // X + 1, Y + 1
                   p4 = this.Get_Pixel(x + 1, y + 1);
					
                   pix = p1 & p2 & p3 & p4;
					
                   this.data_box.Set_Fast(x >> 1, y >> 1, pix);

             } // end for x

       } //end for y

       // Resuscitate tile
       maker.Create(this.sprite_lock, this.data_box.width, this.data_box.height, this.sprite_lock.Video_Memory);
           
       // point at the new pixel data
       this.Surface = this.sprite_lock.data;
           
       // Do we need this? We have pic_Width
       this.Pitch = this.sprite_lock.Width;
           
       // by default set clipping rectangle to size of sprite
       this.clip_x_min = 0;
       this.clip_y_min = 0;
       this.clip_x_max = this.data_box.width;
       this.clip_y_max = this.data_box.height;
           
       // for our generic coordinates
       this.width  = this.data_box.width;
       this.height = this.data_box.height;

       // Now write to surface data
       this.data_box.Copy_To(this.Surface, this.Pitch);
       
       // Bye
       return true;
		
	}//end Mip_Map_AND		
	 
	 
	/**
	 * Replaces each bit_size square with its average colour. Edge squares are cut to the image
	 * size. bit_size must be positive, because the loops step by it and 0 never advances.
	 */
	public boolean PIC_Blocky(int bit_size)
	{
		int x, y, xx, yy;
		
		int b_av, r_av, g_av, count;

		for(y=0; y < this.height; y+=bit_size)
		{

			// Copy each byte in row
			for(x=0; x < this.width; x+=bit_size)
			{
				b_av = r_av = g_av = count = 0;
				xx = bit_size;
				yy = bit_size;
						
				// clip edge
				if((x + bit_size) > this.width) xx = this.width - x;
				// Example: height 10 with bit_size 4 gives rows 0-3, 4-7 and a final 2-row block
				// at 8-9.
				if((y + bit_size) > this.height) yy = this.height - y;
						
					   
				for(int sy = 0; sy < yy; sy++)
				{
					for(int sx=0; sx < xx; sx++)
					{
						int curr_pixel = this.Surface[x + sx + ((y+sy)*this.Pitch)];

						b_av += ((curr_pixel ) & 0xff);
						g_av += ((curr_pixel >> 8) & 0xff);
						r_av += ((curr_pixel >> 16) & 0xff);
						count++;
							   
					} //end for sx
						
				}//end for sy
						
				if(count != 0)
				{
					// Get averages
					b_av = b_av / count;
					r_av = r_av / count;
					g_av = g_av / count;
							
					for(int sy = 0; sy < yy; sy++)
						for(int sx=0; sx < xx; sx++)
							this.Surface[x + sx + ((y+sy)*this.Pitch)] = ((r_av & 0xff) << 16) | ((g_av & 0xff) << 8) |(b_av & 0xff) | (0xff << 24); 
						
				}//end if

			}//end for x
				
		}//end for y			
		
		return true;
	}//end PIC_Blocky			
	
	/**
	 * Splits each column into runs of stripe_wid pixels and fills each run with its average
	 * colour. The last run in a column may be shorter. Example: height 10 with stripe_wid 4 gives
	 * runs 0-3, 4-7 and 8-9. A stripe_wid of 1 or less makes every pixel its own run.
	 */
	public boolean PIC_Stripe_Vert(int stripe_wid)
	{
        int r2_av, g2_av, b2_av;
        r2_av = g2_av = b2_av = 0;

        int r_av, g_av, b_av;
        r_av = g_av = b_av = 0;

        int curr_portion_count = 0;

        // loop across image by columns
        for(int x=0; x < this.width; x++)
        {
        		curr_portion_count  = 0;
                b_av = r_av = g_av = 0;

                // Now process only portions
                for(int y=0; y < this.height; y++)          
                {
			  		   int curr_pixdot = this.Surface[x + (y*this.Pitch)];

	     	  	   
			  	       g_av += (curr_pixdot >> 8) & 0xFF;
			  	       r_av += (curr_pixdot >> 16) & 0xFF;
			  	       b_av += (curr_pixdot) & 0xFF;
			  	
	     	  	       curr_portion_count++;

	     	  	   
                    // Test if we need to draw the block
                    if((curr_portion_count >= stripe_wid) || (y == this.height-1))
                    {
		      
				      	// Get average
				      	r2_av = (r_av / curr_portion_count);
					  
				      	g2_av = (g_av / curr_portion_count);

					  	
				      	b2_av = (b_av / curr_portion_count);
				      	int pix = (((r2_av&0xff) << 16)) | ((g2_av & 0xff) << 8) | (b2_av & 0xff) | (0xff << 24);
				      	
				  	
				      	// The run just closed covers rows y-count+1 to y.
				      	int ytemp = y;

				      	// Stripe area of image
				      	for(int sy=y-curr_portion_count+1; sy <= ytemp; sy++)
				      	{
				      		this.Surface[x + (sy*this.Pitch)] = pix;

				      	}//end for sy

	
				      	// Re-init
				      	curr_portion_count = 0;
	
				      	// Re-init
				      	g_av = b_av = r_av = 0;

                     }// end if

              }// end for y

              
        }// end for x
        
        // Bye
		return true;
		
	}//end PIC_Stripe_Vert		
	
	/**
	 * Same as PIC_Stripe_Vert, along rows instead of columns.
	 */
	public boolean PIC_Stripe_Horz(int stripe_wid)
	{
        int r2_av, g2_av, b2_av;
        r2_av = g2_av = b2_av = 0;

        int r_av, g_av, b_av;
        r_av = g_av = b_av = 0;

        int curr_portion_count = 0;

        // loop down image by rows
        for(int y=0; y < this.height; y++)
        {
         		curr_portion_count  = 0;
                b_av = r_av = g_av = 0;

                // Now process only portions
                for(int x=0; x < this.width; x++)          
                {
			  		   int curr_pixdot = this.Surface[x + (y*this.Pitch)];

	     	  	   
			  	       g_av += (curr_pixdot >> 8) & 0xFF;
			  	       r_av += (curr_pixdot >> 16) & 0xFF;
			  	       b_av += (curr_pixdot) & 0xFF;
			  	
	     	  	       curr_portion_count++;

	     	  	   
                    // Test if we need to draw the block
                    if((curr_portion_count >= stripe_wid) || (x == this.width-1))
                    {
		      
				      	// Get average
				      	r2_av = (r_av / curr_portion_count);
					  
				      	g2_av = (g_av / curr_portion_count);

					  
				      	b2_av = (b_av / curr_portion_count);
				      	
				      	int pix = (((r2_av&0xff) << 16)) | ((g2_av & 0xff) << 8) | (b2_av & 0xff) | (0xff << 24);
				      	
				  	
				      	int xtemp = x;

				      	// Stripe area of image
				      	for(int sx=x-curr_portion_count+1; sx <= xtemp; sx++)
				      	{
				      		this.Surface[sx + (y*this.Pitch)] = pix;

				      	}//end for sx

	
				      	// Re-init
				      	curr_portion_count = 0;
	
				      	// Re-init
				      	g_av = b_av = r_av = 0;

                     }// end if

              }// end for x

              
        }// end for y
        
        // Bye
		return true;
		
	}//end PIC_Stripe_Horz		
	
	/**
	 * Walks down each column and copies a pixel onto the one below when every channel of the lower
	 * pixel is within threshold, inclusive. The copied value is then compared with the next pixel,
	 * so one colour can spread down a gradual run. Example: threshold 10 with 100, 105, 112 gives
	 * 100, 100, 112. The b_prev, g_prev and r_prev names hold the lower pixel.
	 */
	public boolean PIC_Streak_Vert(int threshold)
	{
		// This process replaces every pixel in a column by the pixel above it
		// as long as the pixel is similar in color.

		int curr_pixel, next_pixel;

		boolean color_found = false;

		int b_curr, r_curr, g_curr; // Blue, Red, Green values
		  
		int b_prev, r_prev, g_prev; // Blue, Red, Green values

		  for(int x = 0; x < this.width; x++)
		  {
			   // Scan for similar pixel grouping
			   for(int y = 0; y < (this.height-1); y++)
			   {
			  	   // Extract color
			  	   curr_pixel = this.Surface[x + (y * this.Pitch)];

					 // Extract current pixel color
					 b_curr = (curr_pixel & 0xff);
				     g_curr = (curr_pixel >> 8) & 0xff;
				     r_curr = (curr_pixel >> 16) & 0xff;
				 
					 // Extract the next pixel color
					 next_pixel = this.Surface[x + ((y+1)* this.Pitch)];
					 
					 b_prev = (next_pixel & 0xff);
				     g_prev = (next_pixel >> 8) & 0xff;
				     r_prev = (next_pixel >> 16) & 0xff;

					 
					 // Compare each channel against the threshold
					 if (b_prev < (b_curr - threshold) || b_prev > (b_curr + threshold))
					 	color_found = true;
						
					if (g_prev < (g_curr - threshold) || g_prev >( g_curr + threshold))
						color_found = true;

					if (r_prev < (r_curr - threshold) || r_prev > (r_curr + threshold))
						color_found = true;

					// Spread pixel to next row
					if (color_found == false)
					{
				   		this.Surface[x + ((y+1)*this.Pitch)] = curr_pixel;									

					 } // end if  
					  
					// Reset for the next pixel, because each test above only sets the flag.
					color_found = false;

			   } // end for y            

		} // end for x
		  
		// Bye
		return true;

		  
	}//end PIC_Streak_Vert			
	
	
	/**
	 * Same as PIC_Streak_Vert, spreading to the right along each row.
	 */
	public boolean PIC_Streak_Horz(int threshold)
	{
		// This process replaces every pixel on a given row by the pixel before
		  // as long as the pixel is similar in color
		  int curr_pixel, next_pixel;

		  boolean color_found = false;

		  int g_curr, b_curr, r_curr;   // Green, Blue, Red values
		  	  
		  int g_prev, b_prev, r_prev;   // Green, Blue, Red values

		  for(int y = 0; y < this.height; y++)
		  {
		   // Scan for similar pixel grouping
		   for(int x = 0; x < (this.width-1); x++)
		   {
		  	   // Extract color
				 curr_pixel = this.Surface[x + (y * this.Pitch)];

				 // Extract current pixel color
				 b_curr = (curr_pixel & 0xff);
			     g_curr = (curr_pixel >> 8) & 0xff;
			     r_curr = (curr_pixel >> 16) & 0xff;
			 
				 // Extract the next pixel color
				 next_pixel = this.Surface[x + 1 + (y* this.Pitch)];
				 
				 b_prev = (next_pixel & 0xff);
			     g_prev = (next_pixel >> 8) & 0xff;
			     r_prev = (next_pixel >> 16) & 0xff;

				 
				 // Compare each channel against the threshold
				 if (b_prev < (b_curr - threshold) || b_prev > (b_curr + threshold))
				 	color_found = true;
					
				if (g_prev < (g_curr - threshold) || g_prev >( g_curr + threshold))
					color_found = true;

				if (r_prev < (r_curr - threshold) || r_prev > (r_curr + threshold))
					color_found = true;

				// Spread pixel to next column
				if (color_found == false)
				{
			   		this.Surface[(x+1) + (y*this.Pitch)] = curr_pixel;									

				 } // end if  
				  
				color_found = false;

		     } // end for x

	   } // end for y
		  
		// Bye
		return true;
	}//end PIC_Streak_Horz			
	
	/**
	 * Doubles each channel and sets its low bit, keeping the original top bit of the channel. The
	 * whole surface is changed and the clip is ignored.
	 */
	public boolean COLOR_Lighten_Bit()
	{
	  for (int x = 0; x < this.width; x++)
		  for (int y = 0; y < this.height; y++)
		      {
		          // A channel's top bit shifts into bit 0 of the next channel, which the 0x010101
		          // OR sets anyway, so channels do not leak into each other. Example: 0x40 becomes
		          // 0x81 and 0x90 becomes 0xa1.
		          int pix = this.Surface[x + (y * this.Pitch)];
				  
				  // shift each channel up one bit, setting the low bit and keeping the high bit
				  pix = ((pix << 1) & (~0)) | 0xFF010101  | (pix & 0x808080);
				      
				  this.Surface[x + (y * this.Pitch)] = pix;
		      
		      }//end for y//

	   // Bye
	   return true;	
	  
	  
	}//end COLOR_Lighten_Bit				
	
	/**
	 * Halves each channel of the whole surface, ignoring the clip.
	 */
	public boolean COLOR_Darken_Bit()
	{

		// Darken all pixels
	  for (int x = 0; x < this.width; x++)
		  for (int y = 0; y < this.height; y++)
		      {
		          // Clearing each channel's low bit before the shift stops it falling into the
		          // byte below. Example: 0x81 becomes 0x40. Alpha is masked away here and set
		          // again on the write.
		          int pix = this.Surface[x + (y * this.Pitch)];
		          
		          // halve each channel
		          pix = (pix & 0xFEFEFE) >> 1; 
		          
		          this.Surface[x + (y * this.Pitch)] = pix | 0xFF000000;
		      
		      }//end for y//

	   // Bye
	   return true;	
	  
	  
	}//end COLOR_Darken_Bit				
	
	/**
	 * Rounds each channel of every non-zero pixel down to a multiple of factor_gray. Example: 87
	 * with factor 16 gives 80. factor_gray must not be 0, or the integer division throws
	 * ArithmeticException.
	 */
	public boolean PIC_Sharpen(int factor_gray)
	{
		int pix;

		// Round each channel of the non-zero pixels down to a multiple of factor_gray
		for(int y = 0; y < this.height; y++)
		{	
			for(int x = 0; x < this.width; x++)
			{
				pix = this.Surface[x + (y*this.Pitch) ];
			
				if (pix != 0) 
				{
					int b = ((pix & 0xFF)/factor_gray);
					int r = ((pix >> 16) & 0xFF)/factor_gray;	
					int g = ((pix >> 8) & 0xFF)/factor_gray;	
					
					// * binds before &, and & before |, so each product is masked to a byte before
					// packing.
					pix = ((r*factor_gray & 0xFF) << 16) | ((g*factor_gray & 0xFF) << 8) | b*factor_gray & 0xFF ;
					
					// Make sure alpha is 0xff
					pix |= 0xff000000;
					
					// Rewrite
					this.Surface[x + (y*this.Pitch)] = pix;
					
			  } // end if
		
			} // end for x
	  
		} // end for y
		
		return true;
	}//end PIC_Sharpen			
	
	/**
	 * Clears the low bit_size bits of each colour byte. Example: bit_size 3 gives mask 0xf8, so
	 * 0x57 becomes 0x50. The alpha byte is ANDed with 0xff, so alpha is kept rather than forced.
	 * bit_size 8 or more clears all colour.
	 */
	public boolean PIC_Sharpen_BIT(int bit_size)
	{
		// This function sharpens the color ranges by clearing the low bit_size bits of each channel
		
		int mask = (0xff << bit_size) & 0xff;
		int rgb_mask = ((mask & 0xff) << 16) | ((mask & 0xff) << 8) | (mask & 0xff) | 0xff000000;
		
		for(int y = 0; y < this.height; y++)
		{	
			for(int x = 0; x < this.width; x++)
			{
				this.Surface[x + (y*this.Pitch)] &= rgb_mask;
					
			} // end for x
	  
		} // end for y
		
		return true;
	}//end PIC_Sharpen_BIT				
	
	/**
	 * Gray, quantise, then paint each non-zero pixel white, or black where it differs from its
	 * right or lower neighbour. The scan is row-major, so those neighbours are still gray when
	 * compared. Past the clip edge, Get_Pixel_Clip returns ret, so border pixels compare against
	 * that value. divider must not be 0, as in PIC_Sharpen.
	 */
	public boolean PIC_Pencilize(int divider)
	{
	    // First turn image gray
	    this.COLOR_Gray_Scale();
	    
	    // Now make image sharper
	    this.PIC_Sharpen(divider);

	      int pix;
		
	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	   	   for (int x = 0; x < this.width; x++)
	       {
				// get current pixel pointed to
			    pix = this.Get_Pixel(x,y);

			    if( pix !=0)
				{
	            	
	               // Draw outline to backup surface	         
	    	   		this.Surface[ x + (y * this.Pitch)] = WHITE;

			  	    // is it different from the right and lower pixels?
			  	      if (pix != this.Get_Pixel_Clip(x+1,y))
			  			this.Surface[x + (y * this.Pitch)] = BLACK; 
	
			  	    if (pix != this.Get_Pixel_Clip(x,y+1))
			  			this.Surface[x + (y * this.Pitch)] = BLACK;

			    } // end if

		
	      } // end for x

		//   Bye
	    return true;
		
	}//end PIC_Pencilize				
	
	/**
	 * Lowers only the strictly smallest channel by amount, clamped at 0. A tie for the smallest
	 * changes nothing. Example: (b,g,r) = (10,10,50) stays the same.
	 */
	public boolean COLOR_Increase_Darkness(int amount)
	{
	for (int x = 0; x < this.width; x++)
	for (int y = 0; y < this.height; y++)
	{
	    // store current color 
	    int pix = this.Surface[x + y*this.Pitch];
	    
		int b = (pix & 0xFF);
		int g = ((pix >> 8) & 0xFF);
		int r = ((pix >> 16) & 0xFF);
		
		
		// Only the componet with lowest values is made darker
		if (b < g && b < r)
			b -= amount;

		if (g < b && g < r)
			g -= amount;

		if (r < g && r < b)
			r -= amount;

		
		if(b < 0) b = 0;
		if(g < 0) g = 0;
		if(r < 0) r = 0;
		
		pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
		// Make sure alpha is 0xff
		pix |= 0xff000000;
			
	
	   this.Surface[x + y*this.Pitch] = pix;

	} // end for index

	// Bye
	return true;
		
	}//end COLOR_Increase_Darkness			
	
	/**
	 * Raises only the strictly largest channel by amount, clamped at 255. A tie for the largest
	 * changes nothing.
	 */
	public boolean COLOR_Increase_Lightness(int amount)
	{
		for (int x = 0; x < this.width; x++)
		for (int y = 0; y < this.height; y++)
		{
		    // store current color 
		    int pix = this.Surface[x + y*this.Pitch];
		    
			int b = (pix & 0xFF);
			int g = ((pix >> 8) & 0xFF);
			int r = ((pix >> 16) & 0xFF);
			
			
			// Only the componet with highest values is made lighter
			if (b > g && b > r)
				b += amount;

			if (g > b && g > r)
				g += amount;

			if (r > g && r > b)
				r += amount;

			
			if(b > 255) b = 255;
			if(g > 255) g = 255;
			if(r > 255) r = 255;
			
			pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
			// Make sure alpha is 0xff
			pix |= 0xff000000;
				
		
		   this.Surface[x + y*this.Pitch] = pix;

		} // end for index

		// Bye
		return true;
		
	}//end COLOR_Increase_Lightness			
	
	/**
	 * Lowers the strictly smallest channel and raises the strictly largest. The raise tests see
	 * the already lowered value, which cannot become the largest. Example: (b,g,r) = (50,100,200)
	 * with amount 30 gives (20,100,230).
	 */
	public boolean COLOR_Intensify(int amount)
	{
	for (int x = 0; x < this.width; x++)
	for (int y = 0; y < this.height; y++)
	{
	    // store current color values
	    
	    int pix = this.Surface[x + y*this.Pitch];
	    
		int b = (pix & 0xFF);
		int g = ((pix >> 8) & 0xFF);
		int r = ((pix >> 16) & 0xFF);
		
		
		// Only the componet with lowest values is made darker
		if (b < g && b < r)
			b -= amount;

		if (g < b && g < r)
			g -= amount;

		if (r < g && r < b)
			r -= amount;

		// Only the componet with highest values is made lighter
		if (b > g && b > r)
			b += amount;

		if (g > b && g > r)
			g += amount;

		if (r > g && r > b)
			r += amount;
		
		if(b < 0) b = 0;
		if(g < 0) g = 0;
		if(r < 0) r = 0;
		
		if(b > 255) b = 255;
		if(g > 255) g = 255;
		if(r > 255) r = 255;
		
		pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
		// Make sure alpha is 0xff
		pix |= 0xff000000;
			
	
	   this.Surface[x + y*this.Pitch] = pix;

	} // end for index


	// Bye
	return true;
		
	}//end COLOR_Intensify			
	
	/**
	 * RED selects the low byte (b), GREEN the middle and BLUE the top byte (r). OR the constants
	 * to pick several. Example: RED|BLUE (0xffff00ff) passes both of those tests. The mask needs
	 * alpha 0xff to match any test.
	 */
	public boolean COLOR_Decrease_Primary(int primary_color_mask, int delta_color)
	{
		// This function darkens the chosen primary channels by delta_color

		for (int x = 0; x < this.width; x++)
		for (int y = 0; y < this.height; y++)
		{
		    // store current color red
		    int pix = this.Surface[x + y*this.Pitch];
		    
			int b = (pix & 0xFF);
			int g = ((pix >> 8) & 0xFF);
			int r = ((pix >> 16) & 0xFF);
			
			// test if we need to color shaded red
			if ((primary_color_mask & ~0xffff00) == RED)
			{
				  // decrease
				  b-=delta_color;

				  // clamp intensity
				  if (b < 0) b = 0; 

			} // end if red

			// test if we need to color shaded green
			if ((primary_color_mask & ~0xff00ff) == GREEN)
			{
				  // decrease
				  g-=delta_color;

				  // clamp intensity
				  if (g < 0) g = 0; 

			} // end if green

			// test if we need to color shaded blue
			if ((primary_color_mask & ~0xffff) == BLUE)
			{
				  // decrease
				  r-=delta_color;

				  // clamp intensity
				  if (r < 0) r = 0; 

			} // end if blue
		  
			pix = ((b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16);
			// Make sure alpha is 0xff
			pix |= 0xff000000;
				
			// Rewrite
			this.Surface[x + y*this.Pitch] = pix;  
			  
		} // end for

		// Bye
		return true;

		
	}//end COLOR_Decrease_Primary			
	
	/**
	 * Same channel selection as COLOR_Decrease_Primary, adding delta_color with a clamp at 255.
	 */
	public boolean COLOR_Increase_Primary(int primary_color_mask, int delta_color)
	{
		// This function lightens the chosen primary channels by delta_color

	for (int x = 0; x < this.width; x++)
	for (int y = 0; y < this.height; y++)
	{
	    // store current color red
	    int pix = this.Surface[x + y*this.Pitch];
	    
		int b = (pix & 0xFF);
		int g = ((pix >> 8) & 0xFF);
		int r = ((pix >> 16) & 0xFF);
		
		
		// test if we need to color shaded red
		if ((primary_color_mask & ~0xffff00) == RED)
		{
		  // increase intensity
		  b+= delta_color;

		  // clamp intensity
		  if (b > 255) b = 255; 

		} // end if red

		// test if we need to color shaded green
		if ((primary_color_mask & ~0xff00ff) == GREEN)
		{
		  // increase intensity
		  g+= delta_color;

		  // clamp intensity
		  if (g > 255) g = 255;

		} // end if green

		// test if we need to color shaded blue
		if ((primary_color_mask & ~0xffff) == BLUE)
		{
		  // increase intensity
		  r+= delta_color;

		  // clamp intensity
		  if (r > 255) r = 255; 

		} // end if blue
	  
		pix = (b & 0xFF) | (g & 0xFF) << 8 | (r & 0xFF) << 16;
		// Make sure alpha is 0xff
		pix |= 0xff000000;
		
		// Rewrite
		this.Surface[x + y*this.Pitch] = pix;  

	} // end for

	// Bye
	return true;

	  
	}//end COLOR_Increase_Primary			
	
	/**
	 * Copies the original first, because the gray and quantise steps overwrite Surface. Edges are
	 * pixels whose quantised gray differs from the right or lower neighbour. Edge pixels get their
	 * original colour rounded down to a multiple of factor_gray, which must not be 0. Other
	 * non-zero pixels get their original colour back. factor_screen is not read.
	 */
	public boolean PIC_Outline_Sharpen(int factor_gray, int factor_screen)
	{
		// This function finds edges on a sharpened gray copy of the image and quantizes the
		// original color of the edge pixels by factor_gray.
		
		// First copy bitmap for edge detection
	     this.data_box.Create(this.width, this.height);
	     this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// Convert image to gray
		this.COLOR_Gray_Scale();
		  
		// Now make image sharper
		this.PIC_Sharpen_BIT(3);

	      int pix_dest, pix_gray;
		  
	      boolean black_found = false;
		
	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to

			    pix_gray = this.Get_Pixel(x,y);

			    if( pix_gray != 0)
			    {
					// the surface is now gray, so the color is taken from the copy
					pix_dest = this.data_box.Get(x , y);

					 // test the right and lower neighbours for a change in shade
					 black_found = false;

					 // The neighbours have not been written yet in row-major order, so the
					 // comparison is against gray values. Off the clip edge the comparison is
					 // against ret.
					 if (pix_gray != this.Get_Pixel_Clip(x+1,y))
					 	 black_found = true;

					 if (pix_gray != this.Get_Pixel_Clip(x,y+1))
					 	 black_found = true;

					 if (black_found == true)
					 {
					  int b_curr = (pix_dest) & 0xff;
					  int g_curr = (pix_dest >> 8) & 0xff;
					  int r_curr = (pix_dest >> 16) & 0xff;

					 b_curr/=factor_gray;
					 
					 g_curr/=factor_gray;
					 
					 r_curr/=factor_gray;
					  			    
					   pix_dest = (b_curr*factor_gray & 0xFF) | ((g_curr*factor_gray & 0xFF) << 8) | (r_curr*factor_gray & 0xFF) << 16;
						
					   // Make sure alpha is 0xff
					   pix_dest |= 0xff000000;

				 } // end if black
					 
					 this.Surface[x + (y*this.Pitch) ] = pix_dest;
				  
			    } //end if

	      } // end for y

		//   Bye
	    return true;
		
	}//end PIC_Outline_Sharpen			
	
	/**
	 * Same edge test as PIC_Outline_Sharpen. Edge pixels have factor_gray added to each original
	 * channel, clamped at 255.
	 */
	public boolean PIC_Outline_Lighten(int factor_gray, int factor_screen)
	{
		// This function finds edges on a sharpened gray copy of the image and lightens the
		// original color of the edge pixels by factor_gray.
		
		// First copy bitmap for edge detection
	     this.data_box.Create(this.width, this.height);
	     this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// Convert image to gray
		this.COLOR_Gray_Scale();
		  
		// Now make image sharper
		this.PIC_Sharpen_BIT(3);

	      int pix_dest, pix_gray;
		  
	      boolean black_found = false;
		
	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to

			    pix_gray = this.Get_Pixel(x,y);

			    if( pix_gray !=0)
			    {
				    // the surface is now gray, so the color is taken from the copy
				    pix_dest = this.data_box.Get(x , y);

					 // test the right and lower neighbours for a change in shade
					 black_found = false;

					 if (pix_gray != this.Get_Pixel_Clip(x+1,y))
					 	 black_found = true;

					 if (pix_gray != this.Get_Pixel_Clip(x,y+1))
					 	 black_found = true;

					 if (black_found == true)
					 {
					  int b_curr = (pix_dest) & 0xff;
					  int g_curr = (pix_dest >> 8) & 0xff;
					  int r_curr = (pix_dest >> 16) & 0xff;

					 b_curr+=factor_gray;
					 
					 
					 g_curr+=factor_gray;
					 
					 
					 r_curr+=factor_gray;
					 
					   if(b_curr > 255) b_curr = 255;
					   if(g_curr > 255) g_curr = 255;
					   if(r_curr > 255) r_curr = 255;
					   
					   pix_dest = (b_curr & 0xFF) | ((g_curr & 0xFF) << 8) | (r_curr & 0xFF) << 16;
						
					   // Make sure alpha is 0xff
					   pix_dest |= 0xff000000;

				 } // end if black
					 
					 this.Surface[x + (y*this.Pitch) ] = pix_dest;
				  
			    } //end if
				  

	      } // end for y

		//   Bye
	    return true;
		
	}//end PIC_Outline_Lighten			
	
	/**
	 * Same edge test as PIC_Outline_Sharpen. Edge pixels have factor_gray taken from each original
	 * channel, clamped at 0.
	 */
	public boolean PIC_Outline_Darken(int factor_gray, int factor_screen)
	{
		// This function finds edges on a sharpened gray copy of the image and darkens the
		// original color of the edge pixels by factor_gray.
		
		// First copy bitmap for edge detection
	     this.data_box.Create(this.width, this.height);
	     this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// Convert image to gray
		this.COLOR_Gray_Scale();
		  
		// Now make image sharper
		this.PIC_Sharpen_BIT(3);

	      int pix_dest, pix_gray;
		  
	      boolean black_found = false;
		
	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to

			    pix_gray = this.Get_Pixel(x,y);

			    if( pix_gray !=0)
			    {
				    // the surface is now gray, so the color is taken from the copy
				    pix_dest = this.data_box.Get(x , y);

					 // test the right and lower neighbours for a change in shade
					 black_found = false;

					 if (pix_gray != this.Get_Pixel_Clip(x+1,y))
					 	 black_found = true;

					 if (pix_gray != this.Get_Pixel_Clip(x,y+1))
					 	 black_found = true;

					 if (black_found == true)
					 {
					  int b_curr = (pix_dest) & 0xff;
					  int g_curr = (pix_dest >> 8) & 0xff;
					  int r_curr = (pix_dest >> 16) & 0xff;

					 b_curr-=factor_gray;
					 
					 
					 g_curr-=factor_gray;
					 
					 
					 r_curr-=factor_gray;
					 
					   if(b_curr < 0) b_curr = 0;
					   if(g_curr < 0) g_curr = 0;
					   if(r_curr < 0) r_curr = 0;
					   
					   pix_dest = (b_curr & 0xFF) | ((g_curr & 0xFF) << 8) | (r_curr & 0xFF) << 16;
										
					   // Make sure alpha is 0xff
					   pix_dest |= 0xff000000;

				 } // end if black
					 
					 this.Surface[x + (y*this.Pitch) ] = pix_dest;
				  
			    } //end if
				  

	      } // end for y

		//   Bye
	    return true;
		
	}//end PIC_Outline_Darken			
	
	/**
	 * Same edge test as PIC_Outline_Sharpen. Edge pixels get the COLOR_Intensify treatment with
	 * factor_gray: the strictly smallest channel down and the strictly largest up.
	 */
	public boolean PIC_Outline_Intensify(int factor_gray, int factor_screen)
	{
		// This function finds edges on a sharpened gray copy of the image and intensifies the
		// original color of the edge pixels by factor_gray.
		
		// First copy bitmap for edge detection
	     this.data_box.Create(this.width, this.height);
	     this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// Convert image to gray
		this.COLOR_Gray_Scale();
		  
		// Now make image sharper
		this.PIC_Sharpen_BIT(3);

	      int pix_dest, pix_gray;
		  
	      boolean black_found = false;
		
	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to

			    pix_gray = this.Get_Pixel(x,y);

			    if( pix_gray !=0)
			    {
				    // the surface is now gray, so the color is taken from the copy
				    pix_dest = this.data_box.Get(x , y);

					 // test the right and lower neighbours for a change in shade
					 black_found = false;

					 if (pix_gray != this.Get_Pixel_Clip(x+1,y))
					 	 black_found = true;

					 if (pix_gray != this.Get_Pixel_Clip(x,y+1))
					 	 black_found = true;

					 if (black_found == true)
					 {
					  int b_curr = (pix_dest) & 0xff;
					  int g_curr = (pix_dest >> 8) & 0xff;
					  int r_curr = (pix_dest >> 16) & 0xff;


					  // Only the componet with lowest values is made darker
					  if (b_curr < g_curr && b_curr < r_curr)
						b_curr -= factor_gray;

					  if (g_curr < b_curr && g_curr < r_curr)
						g_curr -= factor_gray;

					  if (r_curr < g_curr && r_curr < b_curr)
						r_curr -= factor_gray;

					  // Only the componet with highest values is made lighter
					  if (b_curr > g_curr && b_curr > r_curr)
						b_curr += factor_gray;

					  if (g_curr > b_curr && g_curr > r_curr)
						g_curr += factor_gray;

					  if (r_curr > g_curr && r_curr > b_curr)
						r_curr += factor_gray;
					  
					   if(b_curr < 0) b_curr = 0;
					   if(g_curr < 0) g_curr = 0;
					   if(r_curr < 0) r_curr = 0;
						  
					   if(b_curr > 255) b_curr = 255;
					   if(g_curr > 255) g_curr = 255;
					   if(r_curr > 255) r_curr = 255;
					  
					   pix_dest = (b_curr & 0xFF) | ((g_curr & 0xFF) << 8) | (r_curr & 0xFF) << 16;
								  
					   // Make sure alpha is 0xff
					   pix_dest |= 0xff000000;

				 } // end if black
					 
					 this.Surface[x + (y*this.Pitch) ] = pix_dest;
				  
			    } //end if
				  

	      } // end for y

		//   Bye
	    return true;
		
	}//end PIC_Outline_Intensify			
	
	/**
	 * Only pixels that are 0 or equal to outline_mask can change. They become outline_color when
	 * any 4-neighbour in the copy is neither 0 nor outline_mask. Reading neighbours from the copy
	 * keeps new outline pixels from growing the outline further in the same pass. The return value
	 * is left at 0.
	 */
	public boolean PIC_Outline(int outline_color, int outline_mask)
	{
		// This function simply creates an outline of the image using the outline_color.
		// Every empty or mask pixel is tested left, right, up and down, and if any of those
		// neighbours is neither the mask color nor empty then the outline color is printed instead
		  int p1;

		  int pix;

		  this.data_box.Create(this.width, this.height);
		  this.data_box.Copy_From(this.Surface, this.Pitch);
		  this.Set_Return(0);

		  // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	   	   for (int x = 0; x < this.width; x++)
	       {
				// get current pixel pointed to
			    p1 = this.Get_Pixel(x,y);

			    if( ((p1 == 0) || (p1 == outline_mask) ) )
			    {
		           pix = p1;   
				   
		        	// Neighbours off the image are skipped, so border pixels are tested only
		        	// against the neighbours that exist.
		        	if((x + 1) < this.width)
			        {   
			            int pp = this.data_box.Get(x + 1, y);
		
			            if(pp != 0 && pp != outline_mask) 
			              	pix = outline_color; 

			        }//end if

		           if((x - 1) >=0)
		           {   
		               int pp = this.data_box.Get(x - 1, y);
			
		               if(pp != 0 && pp != outline_mask) 
		              		pix = outline_color; 
		
		           }//end if

		           if((y + 1) < this.height)
		           {   
		               int pp = this.data_box.Get(x, y + 1);

		               if((pp != 0) && (pp != outline_mask)) 
		              		pix = outline_color; 
		
		           }//end if

		           if((y - 1) >=0)
		           {   
					   int pp = this.data_box.Get(x, y - 1);
		
					   if((pp != 0) && (pp != outline_mask)) 
						  pix = outline_color; 
				
		           }//end if  
		
				   this.Surface[x + y*this.Pitch] = pix;

	  		  } //end if
				  
	       }//end for x  
		
	   return true;  
	}//end PIC_Outline			
	
	/**
	 * Exact 32-bit comparisons: a white pixel with a different alpha is still painted.
	 */
	public boolean PIC_Silhouette(int silhouette_color)
	{
		// This function paints every pixel that is not white or empty in the silhouette color

		int pix;

		for (int y = 0; y < this.height; y++)
		{
			for (int x = 0; x < this.width; x++)
			{
				pix = this.Get_Pixel(x,y);
			
				if( (pix != WHITE) && (pix != 0) )
				   this.Surface[x + y*this.Pitch] = silhouette_color;

		  
			} // end for index
		  
		}//end for y

		return true;
	}//end PIC_Silhouette			
	
	/**
	 * Like PIC_Pencilize, but a pixel on the right or bottom border is not compared past the image
	 * edge. factor_gray must not be 0.
	 */
	public boolean PIC_Pencil_Sketch(int factor_gray)
	{
		// Converts an image into a pencil sketch by shading edges

		// First convert image to gray
		this.COLOR_Gray_Scale();
			  
		// Now make image sharper
		this.PIC_Sharpen(factor_gray);


	      int pix;

	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to
				pix = this.Get_Pixel(x,y);

			    if( pix !=0)
			    {
	            	
	               // Draw outline to backup surface	         
	    	   		this.Surface[ x + (y * this.Pitch)] = WHITE;

			  	    // is it different from the right and lower pixels?
			  	      if (x + 1 < this.width && pix != this.Get_Pixel_Clip(x+1,y))
			  			this.Surface[x + (y * this.Pitch)] = BLACK; 
	
			  	    if (y + 1 < this.height && pix != this.Get_Pixel_Clip(x,y+1))
			  			this.Surface[x + (y * this.Pitch)] = BLACK;

			    } // end if

		
	      } // end for x

		//   Bye
	    return true;
		
	}//end PIC_Pencil_Sketch			
	
	/**
	 * Keeps the original colours for non-edge pixels and blacks out edges, using the same test as
	 * PIC_Pencil_Sketch. factor_gray must not be 0.
	 */
	public boolean PIC_Pencil_Sketch_Color(int factor_gray)
	{
		// Converts an image into a color pencil sketch by shading edges

		// First store away surface since the first operations will change the image
		this.data_box.Create(this.width, this.height);
		this.data_box.Copy_From(this.Surface, this.Pitch);
		
		// First convert image into gray scale
		this.COLOR_Gray_Scale();
			  
		// Now make image sharper
		this.PIC_Sharpen(factor_gray);


	      int pix;

	      // Now scan for differences
	      for (int y = 0; y < this.height; y++)
	         for (int x = 0; x < this.width; x++)
	         {
				// get current pixel pointed to
				pix = this.Get_Pixel(x,y);

			    if( pix !=0)
			    {
					   // Draw the original color unless outline
					  	this.Surface[ x + y * this.Pitch] = this.data_box.Get_Fast(x, y);
	
			  	    // is it different from the right and lower pixels?
			  	      if (x + 1 < this.width && pix != this.Get_Pixel_Clip(x+1,y))
			  			this.Surface[x + (y * this.Pitch)] = BLACK; 
	
			  	    if (y + 1 < this.height && pix != this.Get_Pixel_Clip(x,y+1))
			  			this.Surface[x + (y * this.Pitch)] = BLACK;

			    } // end if

		
	      } // end for x

		//   Bye
	    return true;
		
	}//end PIC_Pencil_Sketch_Color			
	
	/**
	 * ANDs the three colour bytes into one gray value, so the result is never brighter than the
	 * darkest channel. Example: 0xf0, 0x3c, 0xff give 0x30.
	 */
	public boolean PIC_Charcoal()
	{
		// This function turns the image into a gray charcoal look by AND-ing the
		// color components of each pixel together

		int p_index = this.clip_y_min*this.Pitch; 
		
		for(int y = this.clip_y_min; y < this.clip_y_max; y++)
		{	
			for(int x = this.clip_x_min; x < this.clip_x_max; x++)
			{
				int pixel = this.Surface[x + p_index];
				
				int val = (pixel & 0xFF) & ((pixel >> 8) & 0xFF) & ((pixel >> 16) & 0xFF);
				
				// Make sure alpha is 0xff
				this.Surface[x + p_index] = (val & 0xFF) << 16 | (val & 0xFF) << 8 | (val & 0xFF) | 0xff000000;
				
			} // end for x
			
			// Move to next row in memory
			p_index += this.Pitch;

		} // end for y

		return true;       
	}//end PIC_Charcoal			
	
	public boolean PIC_Wax()
	{
		int m;

		// A new generator seeded from the clock on each call. Two calls within the same
		// millisecond give the same pattern.
		Random random = new Random(System.currentTimeMillis());
		
		this.data_box.Create(this.width, this.height);
		this.data_box.Copy_From(this.Surface, this.Pitch);

		// Reduce the colors, then randomly restore about a third of the original pixels
		this.PIC_Sharpen_BIT(3);
		
	   // Quantising covers the whole surface, but original pixels are restored only inside the
	   // clip area. Pixels outside the clip stay quantised.
	   int p_index = this.clip_y_min*this.Pitch;
	   	   
	   for(int y = this.clip_y_min; y < this.clip_y_max; y++)
	   {	
	   	for(int x = this.clip_x_min; x < this.clip_x_max; x++)
	   	{

	    		m     = this.data_box.Get_Fast(x, y);

	    		// Each pixel in the clip area is restored to its original value with probability 1
	    		// in 3.
	    		if(random.nextInt(3)==0)
	    		{
	      		// store pixel
			  	 this.Surface[x + p_index] = m;
	    		
	    		}//end random test
	      
	    	} // end for x

	   		// Move to next row in memory
	   		p_index += this.Pitch;

	    } // end for y

	  
		// Bye
		return true;
		
	}//end PIC_Wax					
	
}//end class
