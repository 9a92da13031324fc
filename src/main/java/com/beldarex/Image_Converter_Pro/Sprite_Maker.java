package com.beldarex.Image_Converter_Pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fills Sprites from image files and the engine's .spr files, and saves them. Every sprite it
 * fills is whole: Visible, its directions and tiles with the first one current, Image, mutable
 * ARGB_8888 bitmaps of one size and data of Width*Height. The int argument starts Video_Memory.
 *
 * A .spr file holds, as Disk's little-endian ints: Sprite.ID, the number of directions, then for
 * each direction its number of tiles and for each tile its Id, its length in bytes and its PNG.
 */
public class Sprite_Maker
{
	private static int pixel_format;		// the display's PixelFormat; sprites stay ARGB_8888

	public static void Set_Pixel_Format(int format)
	{
		pixel_format = format;
	}

	/*-------------------------------------------------*
	 * Function: Load_Bitmap							*
	 *													*
	 * Purpose:	To load a whole image as one tile		*
	 * Parameters:	mutable = decode to a bitmap the	*
	 *				effects may change (every caller)	*
	 * Returns:		false = no stream or not an image	*
	 *-------------------------------------------------*/

	public boolean Load_Bitmap(Sprite sprite, InputStream input, int type, boolean mutable)
	{
		if(input == null) {return false;}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = mutable;
		return Make(sprite, new Bitmap[][] {{Decode(BitmapFactory.decodeStream(input, null, options))}}, type);
	}

	public boolean Load_Bitmap(Sprite sprite, Disk disk, int type, boolean mutable)
	{
		if(disk.error) {return false;}
		return Load_Bitmap(sprite, disk.read, type, mutable);
	}

	/**
	 * Loads a thumbnail: the image is decoded at the largest power-of-two fraction of its size
	 * whose sides are both within max, so a large photo is never decoded whole.
	 */
	public boolean Load_Bitmap_Scale(Sprite sprite, Disk disk, int type, int max)
	{
		if(disk.error) {return false;}
		byte[] file = Read_All(disk.read);
		if(file == null) {return false;}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(file, 0, file.length, options);
		if(options.outWidth <= 0 || options.outHeight <= 0) {return false;}

		options.inSampleSize = 1;
		while((options.outWidth / options.inSampleSize > max) || (options.outHeight / options.inSampleSize > max))
		{options.inSampleSize <<= 1;}
		options.inJustDecodeBounds = false;
		options.inMutable = true;
		return Make(sprite, new Bitmap[][] {{Decode(BitmapFactory.decodeByteArray(file, 0, file.length, options))}}, type);
	}

	/*-------------------------------------------------*
	 * Function: Load									*
	 *													*
	 * Purpose:	To load a .spr file, all directions	*
	 * Returns:		false = no stream or not a .spr		*
	 *-------------------------------------------------*/

	public boolean Load(Sprite sprite, InputStream input, int type)
	{
		if(input == null) {return false;}
		return Load(sprite, new Disk(input), type);
	}

	public boolean Load(Sprite sprite, Disk disk, int type)
	{
		if(disk.error || disk.Read_Int() != Sprite.ID) {return false;}

		int dirs = disk.Read_Int();
		if(disk.error || dirs <= 0) {return false;}
		Bitmap[][] images = new Bitmap[dirs][];
		int[][] ids = new int[dirs][];

		for(int d = 0; d < dirs; d++)
		{
			int tiles = disk.Read_Int();
			if(disk.error || tiles <= 0) {return false;}
			images[d] = new Bitmap[tiles];
			ids[d] = new int[tiles];
			for(int t = 0; t < tiles; t++)
			{
				ids[d][t] = disk.Read_Int();
				int len = disk.Read_Int();
				if(disk.error || len <= 0) {return false;}
				byte[] png = new byte[len];
				for(int got = 0; got < len; )
				{
					int n = disk.Read_Array(png, got, len - got);
					if(n <= 0) {return false;}
					got += n;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				images[d][t] = Decode(BitmapFactory.decodeByteArray(png, 0, len, options));
				if(images[d][t] == null) {return false;}
			}
		}

		if(!Make(sprite, images, type)) {return false;}

		// tiles are found by Id
		Sprite_Dir dir = sprite.Dir_start;
		for(int d = 0; d < dirs; d++, dir = dir.next)
		{
			Sprite_Tile tile = dir.Tile_start;
			for(int t = 0; t < ids[d].length; t++, tile = tile.next) {tile.Id = ids[d][t];}
		}
		return true;
	}

	/*-------------------------------------------------*
	 * Function: Create									*
	 *													*
	 * Purpose:	To (re)build a sprite as one blank		*
	 *			tile of w by h							*
	 *-------------------------------------------------*/

	public boolean Create(Sprite sprite, int w, int h, int type)
	{
		return Make(sprite, new Bitmap[][] {{Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)}}, type);
	}

	/**
	 * dst gets src's directions and tiles, sharing src's bitmaps when type has COPY, else copies
	 * of them, and a data array of its own.
	 */
	public boolean Copy(Sprite src, Sprite dst, int type)
	{
		int dirs = 0;
		for(Sprite_Dir dir = src.Dir_start; dir != null; dir = dir.next) {dirs++;}
		if(dirs == 0) {return false;}

		Bitmap[][] images = new Bitmap[dirs][];
		Sprite_Dir dir = src.Dir_start;
		for(int d = 0; d < dirs; d++, dir = dir.next)
		{
			int tiles = 0;
			for(Sprite_Tile tile = dir.Tile_start; tile != null; tile = tile.next) {tiles++;}
			images[d] = new Bitmap[tiles];
			Sprite_Tile tile = dir.Tile_start;
			for(int t = 0; t < tiles; t++, tile = tile.next)
			{
				images[d][t] = ((type & Sprite.COPY) == Sprite.COPY) ? tile.image : tile.image.copy(Bitmap.Config.ARGB_8888, true);
			}
		}
		if(!Make(dst, images, type)) {return false;}

		Sprite_Dir from = src.Dir_start;
		for(Sprite_Dir to = dst.Dir_start; to != null; to = to.next, from = from.next)
		{
			Sprite_Tile tile = from.Tile_start;
			for(Sprite_Tile copy = to.Tile_start; copy != null; copy = copy.next, tile = tile.next) {copy.Id = tile.Id;}
		}
		return true;
	}

	/**
	 * Frees the bitmaps the sprite owns; a sprite made with COPY only borrows them.
	 */
	public boolean Delete(Sprite sprite)
	{
		if(sprite == null) {return false;}
		if((sprite.Video_Memory & Sprite.COPY) == 0)
		{
			for(Sprite_Dir dir = sprite.Dir_start; dir != null; dir = dir.next)
			{
				for(Sprite_Tile tile = dir.Tile_start; tile != null; tile = tile.next) {tile.image.recycle();}
			}
		}
		sprite.Dir_start = null;
		sprite.Dir_node = null;
		sprite.Dir_end = null;
		sprite.Image = null;
		sprite.data = null;
		sprite.Visible = 0;
		return true;
	}

	/*-------------------------------------------------*
	 * Function: Get_Bitmap_Type						*
	 *													*
	 * Purpose:	To tell an image file by its first		*
	 *			bytes									*
	 * Returns:		Id_Tag of its tag, as ".png", or 0	*
	 *-------------------------------------------------*/

	public int Get_Bitmap_Type(Disk disk)
	{
		byte[] h = new byte[12];
		int got = 0;
		while(got < 12)
		{
			int n = disk.Read_Array(h, got, 12 - got);
			if(n <= 0) {break;}
			got += n;
		}

		if(got >= 2 && h[0] == 'B' && h[1] == 'M') {return Id_Tag.Get(".bmp");}
		if(got >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) {return Id_Tag.Get(".jpg");}
		if(got >= 4 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {return Id_Tag.Get(".png");}
		if(got >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {return Id_Tag.Get(".gif");}
		if(got >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F' && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {return Id_Tag.Get(".webp");}
		if(got >= 4 && h[0] == 0 && h[1] == 0 && h[2] == 1 && h[3] == 0) {return Id_Tag.Get(".ico");}
		if(got >= 4 && ((h[0] == 'I' && h[1] == 'I' && h[2] == 42 && h[3] == 0) || (h[0] == 'M' && h[1] == 'M' && h[2] == 0 && h[3] == 42))) {return Id_Tag.Get(".tif");}
		return 0;
	}

	/*-------------------------------------------------*
	 * Function: Save_Image								*
	 *													*
	 * Purpose:	To write the sprite's image to a disk	*
	 *			open for writing						*
	 * Parameters:	tag = Id_Tag of ".bmp", ".jpg" or	*
	 *				".png"								*
	 * Returns:		true = the file was written			*
	 *-------------------------------------------------*/

	public boolean Save_Image(Sprite sprite, Disk disk, int tag)
	{
		if(disk.error || disk.write == null || sprite.Image == null) {return false;}

		if(tag == Id_Tag.Get(".png")) {return sprite.Image.compress(Bitmap.CompressFormat.PNG, 100, disk.write) && !disk.error;}
		if(tag == Id_Tag.Get(".jpg")) {return sprite.Image.compress(Bitmap.CompressFormat.JPEG, 100, disk.write) && !disk.error;}
		if(tag != Id_Tag.Get(".bmp")) {return false;}

		// 24 bits a pixel, rows bottom up, each padded to 4 bytes
		int w = sprite.Image.getWidth();
		int h = sprite.Image.getHeight();
		int row_size = (w * 3 + 3) & ~3;
		int[] pixels = new int[w];
		byte[] row = new byte[row_size];

		disk.Write_Byte('B');
		disk.Write_Byte('M');
		disk.Write_Int(54 + row_size * h);		// file size
		disk.Write_Int(0);
		disk.Write_Int(54);						// where the pixels start
		disk.Write_Int(40);						// info header size
		disk.Write_Int(w);
		disk.Write_Int(h);
		disk.Write_Short(1);					// planes
		disk.Write_Short(24);
		disk.Write_Int(0);						// no compression
		disk.Write_Int(row_size * h);
		disk.Write_Int(2835);					// 72 dpi
		disk.Write_Int(2835);
		disk.Write_Int(0);
		disk.Write_Int(0);

		for(int y = h - 1; y >= 0; y--)
		{
			sprite.Image.getPixels(pixels, 0, w, 0, y, w, 1);
			for(int x = 0; x < w; x++)
			{
				row[x * 3] = (byte)pixels[x];				// blue
				row[x * 3 + 1] = (byte)(pixels[x] >> 8);	// green
				row[x * 3 + 2] = (byte)(pixels[x] >> 16);	// red
			}
			disk.Write_Array(row, 0, row_size);
		}
		return !disk.error;
	}

	// An ARGB_8888 mutable bitmap, or null
	private Bitmap Decode(Bitmap image)
	{
		if(image == null) {return null;}
		if(image.getConfig() == Bitmap.Config.ARGB_8888 && image.isMutable()) {return image;}
		Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
		image.recycle();
		return copy;
	}

	private byte[] Read_All(InputStream input)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[65536];
		try
		{
			for(int n = input.read(buffer); n > 0; n = input.read(buffer)) {out.write(buffer, 0, n);}
		}
		catch(IOException e) {return null;}
		return out.toByteArray();
	}

	/**
	 * Rebuilds the sprite in place from images, a row of tiles for each direction, all one size.
	 * The sprite keeps what it had when an image is missing.
	 */
	private boolean Make(Sprite sprite, Bitmap[][] images, int type)
	{
		for(Bitmap[] dir : images) {for(Bitmap image : dir) {if(image == null) {return false;}}}

		Delete(sprite);
		Sprite_Dir last = null;
		for(Bitmap[] tiles : images)
		{
			Sprite_Dir dir = new Sprite_Dir();
			Sprite_Tile prev = null;
			for(Bitmap image : tiles)
			{
				Sprite_Tile tile = new Sprite_Tile();
				tile.image = image;
				if(prev == null) {dir.Tile_start = tile;} else {prev.next = tile;}
				prev = tile;
			}
			dir.Tile_node = dir.Tile_start;
			dir.prev = last;
			if(last == null) {sprite.Dir_start = dir;} else {last.next = dir;}
			last = dir;
		}
		sprite.Dir_end = last;
		sprite.Dir_node = sprite.Dir_start;
		sprite.at = 0;
		sprite.Image = sprite.Dir_start.Tile_start.image;
		sprite.Width = sprite.Image.getWidth();
		sprite.Height = sprite.Image.getHeight();
		sprite.data = new int[sprite.Width * sprite.Height];
		sprite.Video_Memory = type;
		sprite.Visible = 1;
		return true;
	}
}
