/*
 * Runs the drawing loop on its own thread and provides the drawing and collision calls used each
 * frame. While the state is RUNNING, run either draws into a sprite's bitmap (after Lock_Sprite)
 * or locks the surface. In both cases it calls the link's Sync and then the view's G_Main while
 * holding the surface holder's lock. Every draw method writes to the shared canvas field, so it
 * works only inside that callback or between Lock_Sprite and Unlock_Sprite. Create sets the
 * logical size and scale, and SetInput and Connect read them, so Create must be called first.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;

import java.nio.IntBuffer;

public class Back2d extends Thread {
		
	public static final int PAUSE = 1, RUNNING = 2, READY = 0, ID = 617827151;
	public int SCREEN_X, SCREEN_Y, SCREEN_BPP;

	public long ticks;
	public Rect area;
	public Paint paint;
	public Canvas canvas;

	private float scale_x, scale_y;
	private boolean use_sfx;
	/**
	 * The run loop keeps going only while this equals RUNNING. Because the field is volatile, a
	 * change made from another thread ends the loop.
	 */
	private volatile int gamestate;
	private long timer;
	private IntBuffer sp_buf;
	private Canvas_Link canvas_link;
	private Sprite sprite;
	private Back2d_Mouse input;
	private static GameView mGameView;
	private SurfaceHolder surfaceHolder;

	public Back2d( SurfaceHolder surfaceHolder, GameView gv, int screen_bpp ) {
	this.surfaceHolder = surfaceHolder;

	// Looks up the bits per pixel of the requested format. 32 bits selects RGBA_8888 for the
	// surface, and any other value selects RGB_565.
	PixelFormat pixel = new PixelFormat();		
	PixelFormat.getPixelFormatInfo( screen_bpp, pixel );
	SCREEN_BPP = pixel.bitsPerPixel;

	if( pixel.bitsPerPixel == 32 ){ 	
		surfaceHolder.setFormat( PixelFormat.RGBA_8888 );} 
	else {	surfaceHolder.setFormat( PixelFormat.RGB_565 );}
	
	mGameView = gv;
	gamestate = READY;

	area = new Rect();
	paint = new Paint();
	// Every draw call shares this one Paint, so an alpha or colour change made by one method stays
	// in effect until it is set back.
	paint.setAntiAlias( false );
	paint.setFilterBitmap( false );
	paint.setDither( true );
	
	use_sfx = false;
}

	/**
	 * Megabytes the heap can still grow by: the maximum minus what is used, with each division
	 * truncating. Example: a 256 MiB maximum with 100 MiB used gives 156.
	 */
	public long Free_Memory_Size(){
		Runtime info = Runtime.getRuntime();
		return ( ( info.maxMemory() / 1024L ) - ( ( info.totalMemory() - info.freeMemory() ) / 1024L ) ) / 1024L;
	}

	public void setGameState( int state ) { gamestate = state; }
	public int getGameState() { return gamestate; }

	/**
	 * Scale is view pixels per logical pixel. Example: a view 1080 pixels wide with screen_x 360
	 * gives 3.0.
	 */
	public void Create( int screen_x, int screen_y ) {
	this.SCREEN_X = screen_x;
	this.SCREEN_Y = screen_y;
	scale_x = mGameView.getWidth() / ( float ) SCREEN_X;
	scale_y = mGameView.getHeight() / ( float ) SCREEN_Y;
}

	/**
	 * Drawing goes into the sprite's Image until Unlock_Sprite. While use_sfx is set, run stops
	 * locking the surface.
	 */
	public Sprite Lock_Sprite( Sprite sprite ) {
	canvas = new Canvas( sprite.Image );
	this.sprite = sprite;
	use_sfx = true;

	return this.sprite;
}

	public Sprite Unlock_Sprite() {
	canvas = null;
	use_sfx = false;

	return sprite;
}

	public void Clip_Area( int x1, int y1, int x2, int y2 ) {
	// Each call must be paired with Clip_Clear, whose restore undoes this save.
	canvas.save();
	canvas.clipRect( x1, y1, x2, y2 );
}

	public void Clip_Clear() {
	canvas.restore();
}

	/**
	 * Spins without sleeping until desired_fps milliseconds have passed since the previous call,
	 * so the value works as a frame time: 33 gives about 30 frames per second. ticks wraps back to
	 * 0 after 2^32 counts.
	 */
	public void Update( int desired_fps ) {
	while( System.currentTimeMillis() < timer + desired_fps );
	timer = System.currentTimeMillis();
	ticks = ( ticks + 1L ) & 0xffffffffL;
}

	public boolean Sprite_Collision_BIT( Sprite sp1, Sprite sp2, int size ) {
	if( sp1.Visible != 0 && sp2.Visible != 0 ) {
		int sp1x = sp1.X_pos, sp1y = sp1.Y_pos;
		int sp2x = sp2.X_pos, sp2y = sp2.Y_pos;

		// The cheap bounding-box test runs first, and the pixel test below runs only when the
		// boxes overlap.
		if( sp1x < sp2x + sp2.Width && sp1x + sp1.Width > sp2x && sp1y < sp2y + sp2.Height && sp1y + sp1.Height > sp2y ) {
		int sp1_index, sp2_index, intersect_offset;
		int intersect_width, intersect_height, x, y;
		int top = 0, bottom = 0;
		int left = 0, right = 0;
				
		// Example: sp1 at x 10, width 20, and sp2 at x 15, width 20, give left 5. sp1 ends first
		// (30 < 35), so the width is 20 - 5 = 15, matching the overlap from 15 to 30.
		if (sp1x < sp2x) {
			left = sp2x - sp1x;
			intersect_width = sp1x + sp1.Width < sp2x + sp2.Width ? sp1.Width - left : sp2.Width;
		} else {
			right = sp1x - sp2x;
			intersect_width = sp2x + sp2.Width < sp1x + sp1.Width ? sp2.Width - right : sp1.Width;
		}
		if( sp1y < sp2y ) {
			top = sp2y - sp1y;
			intersect_height = sp1y + sp1.Height < sp2y + sp2.Height ? sp1.Height - top : sp2.Height;
		} else {
			bottom = sp1y - sp2y;
			intersect_height = sp2y + sp2.Height < sp1y + sp1.Height ? sp2.Height - bottom : sp1.Height;
		}
		// Start of the overlap inside each sprite's row-major data array.
		sp1_index = left + ( top * sp1.Width );
		sp2_index = right + ( bottom * sp2.Width );
		intersect_offset = intersect_width * intersect_height;

		// small overlaps read only the overlapping pixels, large ones cache the whole image
		if ( ( sp1.Video_Memory & 0x10 ) == 0 ) {
			int shift = 0, length = sp1.data.length;
			if( length > 1024 ) {
				shift = ( length > 4096 ) ? 5 : 4;
			} else if ( length > 256 ) {
				shift = 3;
			} else if ( length > 64 ) {
				shift = 2;
			}
			if ( intersect_offset <= ( length >> shift ) ) {
				// Only the overlap is written, at the same offset and stride a full copy would
				// use, so the scan below reads the same indices either way.
				sp1.Dir_node.Tile_node.image.getPixels( sp1.data, sp1_index, sp1.Width, left, top, intersect_width, intersect_height );
			} else {
				sp_buf = IntBuffer.wrap( sp1.data );
				sp1.Dir_node.Tile_node.image.copyPixelsToBuffer( sp_buf );
				// Setting the flag means later tests, including Sprite_Collision_DOT, read data
				// directly and skip copying.
				sp1.Video_Memory |= 0x10;
			}
		}

		if ( ( sp2.Video_Memory & 0x10 ) == 0 ) {
			int shift = 0, length = sp2.data.length;
			if( length > 1024 ) {
				shift = ( length > 4096 ) ? 5 : 4;
			} else if ( length > 256 ) {
				shift = 3;
			} else if ( length > 64 ) {
				shift = 2;
			}
			if ( intersect_offset <= ( length >> shift ) ) {
				sp2.Dir_node.Tile_node.image.getPixels( sp2.data, sp2_index, sp2.Width, right, bottom, intersect_width, intersect_height );
			} else {
				sp_buf = IntBuffer.wrap( sp2.data );
				sp2.Dir_node.Tile_node.image.copyPixelsToBuffer( sp_buf );
				sp2.Video_Memory |= 0x10;
			}
		}

		// size is the step across both rows and columns: 1 checks every pixel, 2 every other
		// pixel, and 0 would never advance. A pixel counts as solid when its value is non-zero.
		for ( y = 0; y < intersect_height; y += size ) {
			for ( x = 0; x < intersect_width; x += size ) {
				if ( sp1.data[ x + sp1_index ] != 0 && sp2.data[ x + sp2_index ] != 0 ) return true;
			}
			sp1_index += sp1.Width * size;
			sp2_index += sp2.Width * size;
		}		
		}
	}
	return false;
}

	/**
	 * Same test as above, but with positions passed in instead of read from the sprites.
	 */
	public boolean Sprite_Collision_BIT( Sprite sp1, int sp1x, int sp1y, Sprite sp2, int sp2x, int sp2y, int size ) {
	if( sp1.Visible != 0 && sp2.Visible != 0 ) {
		if( sp1x < sp2x + sp2.Width && sp1x + sp1.Width > sp2x && sp1y < sp2y + sp2.Height && sp1y + sp1.Height > sp2y ) {
		int sp1_index, sp2_index, intersect_offset;
		int intersect_width, intersect_height, x, y;
		int top = 0, bottom = 0;
		int left = 0, right = 0;
			
		if (sp1x < sp2x) {
			left = sp2x - sp1x;
			intersect_width = sp1x + sp1.Width < sp2x + sp2.Width ? sp1.Width - left : sp2.Width;
		} else {
			right = sp1x - sp2x;
			intersect_width = sp2x + sp2.Width < sp1x + sp1.Width ? sp2.Width - right : sp1.Width;
		}
		if (sp1y < sp2y) {
			top = sp2y - sp1y;
			intersect_height = sp1y + sp1.Height < sp2y + sp2.Height ? sp1.Height - top : sp2.Height;
		} else {
			bottom = sp1y - sp2y;
			intersect_height = sp2y + sp2.Height < sp1y + sp1.Height ? sp2.Height - bottom : sp1.Height;
		}
		sp1_index = left + ( top * sp1.Width );
		sp2_index = right + ( bottom * sp2.Width );
		intersect_offset = intersect_width * intersect_height;

		if ( ( sp1.Video_Memory & 0x10 ) == 0 ) {
			int shift = 0, length = sp1.data.length;
			if( length > 1024 ) {
				shift = ( length > 4096 ) ? 5 : 4;
			} else if ( length > 256 ) {
				shift = 3;
			} else if ( length > 64 ) {
				shift = 2;
			}
			if ( intersect_offset <= ( length >> shift ) ) {
				sp1.Dir_node.Tile_node.image.getPixels( sp1.data, sp1_index, sp1.Width, left, top, intersect_width, intersect_height );
			} else {
				sp_buf = IntBuffer.wrap( sp1.data );
				sp1.Dir_node.Tile_node.image.copyPixelsToBuffer( sp_buf );
				sp1.Video_Memory |= 0x10;
			}
		}

		if ( ( sp2.Video_Memory & 0x10 ) == 0 ) {
			int shift = 0, length = sp2.data.length;
			if( length > 1024 ) {
				shift = ( length > 4096 ) ? 5 : 4;
			} else if ( length > 256 ) {
				shift = 3;
			} else if ( length > 64 ) {
				shift = 2;
			}
			if ( intersect_offset <= ( length >> shift ) ) {
				sp2.Dir_node.Tile_node.image.getPixels( sp2.data, sp2_index, sp2.Width, right, bottom, intersect_width, intersect_height );
			} else {
				sp_buf = IntBuffer.wrap( sp2.data );
				sp2.Dir_node.Tile_node.image.copyPixelsToBuffer( sp_buf );
				sp2.Video_Memory |= 0x10;
			}
		}

		for ( y = 0; y < intersect_height; y += size ) {
			for ( x = 0; x < intersect_width; x += size ) {
				if ( sp1.data[ x + sp1_index ] != 0 && sp2.data[ x + sp2_index ] != 0 ) return true;
			}
			sp1_index += sp1.Width * size;
			sp2_index += sp2.Width * size;
		}		
		}
	}
	return false;
}

	/**
	 * Point test with half-open bounds. It reads the bitmap directly unless the 0x10 cache flag
	 * says data holds the full image.
	 */
	public boolean Sprite_Collision_DOT( Sprite sprite, int x, int y ) {
	if( sprite.Visible == 0 ) return false;
	if ( x < sprite.X_pos + sprite.Width && x >= sprite.X_pos && y < sprite.Y_pos + sprite.Height &&  y >= sprite.Y_pos ) {
		int _x = x - sprite.X_pos;
		int _y = y - sprite.Y_pos;
		if ( ( sprite.Video_Memory & 0x10 ) == 0 ) {
			if ( sprite.Dir_node.Tile_node.image.getPixel( _x, _y ) != 0 ) return true;

		} else {
			if ( sprite.data [ _x + ( _y * sprite.Width ) ] != 0 ) return true;
		}
	}
	return false;
}

	/**
	 * Bounding boxes only. The comparisons are strict, so sprites that share just an edge do not
	 * collide.
	 */
	public boolean Sprite_Collision( Sprite sp1, Sprite sp2 ) {
	if( sp1.Visible != 0 && sp2.Visible != 0 ) {
	if( sp1.X_pos < sp2.X_pos + sp2.Width && sp1.X_pos + sp1.Width > sp2.X_pos && sp1.Y_pos < sp2.Y_pos + sp2.Height && sp1.Y_pos + sp1.Height > sp2.Y_pos )
	return true;
	}
	return false;
}

	public boolean Sprite_Collision( Sprite sprite, int x, int y ) {
	if( sprite.Visible == 0 ) return false;
	if ( x < sprite.X_pos + sprite.Width && x >= sprite.X_pos && y < sprite.Y_pos + sprite.Height &&  y >= sprite.Y_pos ) {
		return true;
	}
	return false;
}

	public boolean DrawSprite_Alpha( Sprite sprite ) {
	if( sprite.Visible == 0 ) return false;
	// Draws at half alpha, then restores 255 because the paint is shared. Bit 0x20 selects
	// Sfx_Image over Image.
	paint.setAlpha( 128 );
	if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
	canvas.drawBitmap( sprite.Sfx_Image, sprite.X_pos, sprite.Y_pos, paint );
	else {
	canvas.drawBitmap( sprite.Image, sprite.X_pos, sprite.Y_pos, paint );
	}
	paint.setAlpha( 255 );
	
	return true;
}

	public boolean DrawSprite_Alpha( Sprite sprite, int x1, int y1, int z1 ) {
	if( sprite.Visible == 0 ) return false;
	area.top = y1;
	area.left = x1;
	// z1 multiplies both dimensions of the destination. The shared area Rect is overwritten on
	// every call.
	area.bottom = y1 + ( sprite.Height * z1 );
	area.right = x1 + ( sprite.Width * z1 );
	paint.setAlpha( 128 );
	if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
	canvas.drawBitmap( sprite.Sfx_Image, null, area, paint );
	else {
	canvas.drawBitmap( sprite.Image, null, area, paint );
	}
	paint.setAlpha( 255 );
		
	return true;
}

	public boolean DrawSprite( Sprite sprite ) {
	if( sprite.Visible == 0 ) return false;
			
	if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
	canvas.drawBitmap( sprite.Sfx_Image, sprite.X_pos, sprite.Y_pos, paint );
	else {
	canvas.drawBitmap( sprite.Image, sprite.X_pos, sprite.Y_pos, paint );}
				
	return true;
}

	public boolean DrawSprite( Sprite sprite, int x1, int y1 ) {
	if( sprite.Visible == 0 ) return false;
		if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
						canvas.drawBitmap( sprite.Sfx_Image, x1, y1, paint );
		else {
		 canvas.drawBitmap( sprite.Image, x1, y1, paint );}
	
	return true;
}

	public boolean DrawSprite( Sprite sprite, int x1, int y1, int scale ) {
	if( sprite.Visible == 0 ) return false;
	area.top = y1;
	area.left = x1;
	area.bottom = y1 + ( sprite.Height * scale );
	area.right = x1 + ( sprite.Width * scale );
	if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
	canvas.drawBitmap( sprite.Sfx_Image, null, area, paint );
	else {
	canvas.drawBitmap( sprite.Image, null, area, paint );
	}
	
	return true;
}

	public boolean DrawSprite( Sprite sprite, int x1, int y1, int x2, int y2 ) {
	if( sprite.Visible == 0 ) return false;
	// x2 and y2 are a width and a height, not a second corner.
	area.top = y1;
	area.bottom = y1 + y2;
	area.left = x1;
	area.right = x1 + x2;	
	
	if( ( sprite.Video_Memory & 0x20 ) == 0x20 )
	 canvas.drawBitmap( sprite.Sfx_Image, null, area, paint );
	else {
	 canvas.drawBitmap( sprite.Image, null, area, paint );
	}
	
	return true;
}

	public boolean DrawPartical( Partical partical ) {
	// The on-screen test is inclusive on all four edges. Bit 0 of type chooses a bitmap (clear) or
	// a filled rectangle (set).
	if ( ( partical.node.X_pos + partical.node.width ) >= 0 && partical.node.X_pos <= SCREEN_X && ( partical.node.Y_pos + partical.node.height ) >= 0 && partical.node.Y_pos <= SCREEN_Y ) {
		if ( ( partical.node.type & 1 ) == 0 ) {
			if ( partical.node.sprite == null ) return false;
			canvas.drawBitmap( partical.node.sprite.Tile_node.image, partical.node.X_pos, partical.node.Y_pos, paint );

		} else {
			// Each colour field is shifted down 16 bits before use. The paint keeps this colour
			// afterwards.
			paint.setARGB( 255, partical.node.color.red >> 16, partical.node.color.green >> 16, partical.node.color.blue >> 16 );
			canvas.drawRect( partical.node.X_pos, partical.node.Y_pos,( partical.node.X_pos + partical.node.width ), ( partical.node.Y_pos + partical.node.height ), paint );
		}
		return true;
	}
	return false;
}

	public void Fill( int color ) {
	canvas.drawColor( color );
}

	public void Fill( int color, int x, int y, int x2, int y2 ) {
	paint.setColor( color );
	canvas.drawRect( x, y, x + x2, y + y2, paint );
}

	public void Square( int color, int x, int y, int x2, int y2 ) {
	// Draws four one-pixel edges forming an outline x2 wide and y2 tall.
	paint.setColor( color );
	canvas.drawRect( x, y, x + x2, y + 1, paint );
	canvas.drawRect( x, y, x + 1, y + y2, paint );
	canvas.drawRect( x + x2, y, ( x + x2 ) - 1, y + y2, paint );
	canvas.drawRect( x, y + y2, x + x2, ( y + y2 ) - 1, paint );
}

	public void SetInput( Back2d_Mouse input ) {
	this.input = input;
	// The inverse scale maps view touch coordinates back to logical ones. Example: a scale of 3
	// gives about 0.333. Create must run first so scale_x is not zero.
	input.scale_x = 1 / scale_x;
	input.scale_y = 1 / scale_y;
}

	public int Height() {
	// Gives the visible window frame in logical units. This overwrites the shared area Rect.
	mGameView.getRootView().getWindowVisibleDisplayFrame( area );

	return ( int ) ( area.bottom / scale_y );
}

	public int Width() {
	mGameView.getRootView().getWindowVisibleDisplayFrame( area );

	return ( int ) ( area.right / scale_x );
}

	public void Connect( Canvas_Link canvas_link ) {
	this.canvas_link = canvas_link;
	// Copies the size current at this moment, so a later Create does not reach the link.
	this.canvas_link.SCREEN_X = this.SCREEN_X;
	this.canvas_link.SCREEN_Y = this.SCREEN_Y;
}

	@Override
	public void run() {
	while ( gamestate == RUNNING ) {
		// The sprite branch draws without locking or posting the surface.
		if( use_sfx ) {
		if( canvas != null ) {
		synchronized ( surfaceHolder ) {
			if( canvas_link != null ) canvas_link.Sync( canvas );
			mGameView.G_Main();
		}}
		} else { canvas = null; Canvas surface = null;
		// The frame posts the canvas it locked, even if Lock_Sprite has replaced canvas since.
		try { canvas = surface = surfaceHolder.lockCanvas();
			if( canvas != null ) { 
			synchronized( surfaceHolder ) {
			if( canvas_link != null ) canvas_link.Sync( canvas );
			mGameView.G_Main();
		}}
		} finally { if( surface != null ) {
			surfaceHolder.unlockCanvasAndPost( surface );
			mGameView.postInvalidate();
		}}
}}
}}
