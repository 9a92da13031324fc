package com.beldarex.Image_Converter_Pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Fixed-width bitmap font. The glyph sheet is a grid of FIRST_CHAR onward, COLUMNS cells a row,
 * each cell width by height; every character advances by width. canvas is the frame to write on,
 * handed in by Canvas_Link.
 */
public class Back2d_Font
{
	public static final int FIRST_CHAR = 32;		// the sheet starts at the space
	public static final int LAST_CHAR = 126;		// and ends at '~'
	public static final int COLUMNS = 16;			// cells on a row of the sheet

	public Canvas canvas;
	public int width;								// size of one cell
	public int height;

	private Bitmap sheet;
	private Paint paint = new Paint();
	private Rect src = new Rect();
	private Rect dst = new Rect();

	/**
	 * Decodes the glyph sheet; false when the stream is null or not an image.
	 */
	public boolean Load_Bitmap(InputStream input)
	{
		if(input == null) {return false;}
		sheet = BitmapFactory.decodeStream(input);
		return sheet != null;
	}

	public void Set_Width_Height(int w, int h)
	{
		width = w;
		height = h;
	}

	/**
	 * Draws s[start] with its top left at x,y and each next character one width further, at most
	 * len characters (-1 for no limit), stopping at a 0 char or the end of the text.
	 */
	public boolean Write(char[] s, int x, int y, int start, int len)
	{
		if((s == null) || (sheet == null) || (canvas == null)) {return false;}
		int end = s.length;
		if((len >= 0) && (start + len < end)) {end = start + len;}

		for(int i = start; (i < end) && (s[i] != 0); i++)
		{
			// characters not on the sheet leave a blank cell
			if((s[i] >= FIRST_CHAR) && (s[i] <= LAST_CHAR))
			{
				int cell = s[i] - FIRST_CHAR;
				src.left = (cell % COLUMNS) * width;
				src.top = (cell / COLUMNS) * height;
				src.right = src.left + width;
				src.bottom = src.top + height;
				dst.set(x, y, x + width, y + height);
				canvas.drawBitmap(sheet, src, dst, paint);
			}
			x += width;
		}
		return true;
	}

	public boolean Write(String s, int x, int y, int start, int len)
	{
		if(s == null) {return false;}
		return Write(s.toCharArray(), x, y, start, len);
	}

	/**
	 * Frees the glyph sheet.
	 */
	public void Delete()
	{
		if(sheet != null) {sheet.recycle();}
		sheet = null;
	}
}
