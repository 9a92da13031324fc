/*
 * Edit box that stores up to 254 characters in a zero-terminated char array, draws them in a
 * framed rectangle with a font, and tracks touches through a small press-state machine. Depending
 * on type, the text is kept as a string, turned into an id value, or parsed as a number in number.
 * A font must be set before Create, because Create divides by the font width to find how many
 * characters fit.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Paint;

public class Edit_Button
{
	/**
	 * Type flags: an ID_TAG bit routes the text through Id_Tag, STRING alone keeps text only, and
	 * any other value parses a number.
	 */
	public static final int STRING = 0x01;

	public static final int ID_TAG = 0x02;

	/**
	 * States returned by Pressed.
	 */
	public static final int PRESSED = 0x01;
	public static final int HELD = 0x02;
	public static final int RELEASED = 0x03;

	/**
	 * The horizontal choice uses the low two bits and the vertical choice uses bits 2 and 3; a
	 * zero group means centered.
	 */
	public static final int ALIGN_LEFT = 0x01;
	public static final int ALIGN_RIGHT = 0x02;
	public static final int ALIGN_MASK_HORZ = 0x03;

	public static final int ALIGN_TOP = 0x08;
	public static final int ALIGN_BOTTOM = 0x04;
	public static final int ALIGN_MASK_VERT = 0x0C;

	public static final int ALIGN_CENTER = 0x00;

	public static final int ID = 0xB34727D6;

	public int type;
	public int number;
	public char text[];
	private int text_size;
	/**
	 * Index of the first character drawn, used to scroll long text.
	 */
	public int at;
	public int X_pos;
	public int Y_pos;
	public int height;
	public int width;
	/**
	 * Number of characters that fit in the box. For example, width 100 with a font width of 8
	 * gives (100-2)/8 = 12.
	 */
	private int view_len;
	public int press;
	public Pointer pointer;
	private int alignment;
	private int off_x;
	private int off_y;

	private Paint paint = new Paint();

	private int col1;

	private Back2d_Font text_font;

	public Edit_Button()
	{
		col1 = 0xFFFFFFFF;
	}

	public Edit_Button(Back2d_Font font)
	{
		col1 = 0xFFF8F8F8;

		text_font = font;
	}

	public void Set_Font(Back2d_Font font)
	{
		text_font = font;
	}

	public void Set_Color(int col)
	{
		col1 = col;
	}

	public String String()
	{
		return String.copyValueOf(text, 0, G.len(text));
	}

	public void Create(int x, int y, int w, int h, int t) // t - type
	{
		X_pos = x;
		Y_pos = y;
		width = w;
		height = h;
		type = t;
		// 255 slots, so 254 characters plus the zero terminator.
		text = new char[255];

		view_len = (width - 2) / text_font.width;
	}

	public void Set_Alignment(int a, int ox, int oy)
	{
		alignment = a;
		off_x = ox;
		off_y = oy;

		view_len = (width - 2 - ox) / text_font.width;
	}

	public void Set_Text(char t[])
	{
		int i;
		int len = t.length;

		// Text of 300 characters keeps 254, and the terminator goes in text[254].
		if(len >= 255) len = 254;
		for(i = 0; i < len; i++)
		{
			text[i] = t[i];
			if(text[i] == 0x00) break;
		}
		text_size = i;
		text[text_size] = 0;

		at = 0;

		if((type & ID_TAG) == ID_TAG) number = Id_Tag.Get(text);
		else if(type != STRING) number = Value.From_String(text, 0, text_size);
	}

	public void Set_Text(String t)
	{
		int i;
		int len = t.length();

		if(len >= 255) len = 254;
		for(i = 0; i < len; i++)
		{
			text[i] = t.charAt(i);
			if(text[i] == 0x00) break;
		}
		text_size = i;
		text[text_size] = 0;

		at = 0;

		if((type & ID_TAG) == ID_TAG) number = Id_Tag.Get(text);
		else if(type != STRING) number = Value.From_String(text, 0, text_size);
	}

	/**
	 * Writes the digits and a terminator but leaves text_size and at unchanged; Update recomputes
	 * them. For example, -42 becomes '-', '4', '2', 0.
	 */
	public void Set_Number(int num)
	{
		String out;
		int len;
		int i;

		number = num;
		out = Integer.toString(number);

		len = out.length();
		for(i = 0; i < len; i++) text[i] = out.charAt(i);
		text[len] = 0x00;
	}

	public void Update()
	{
		int len;
		int i;

		len = text.length;
		for(i = 0; i < len; i++)
		{
			if(text[i] == 0x00) break;
		}
		text_size = i;

		// Scrolls so the tail stays visible: 20 characters with a view_len of 12 gives at = 8.
		at = text_size - view_len;
		if(at < 0) at = 0;

		if((type & ID_TAG) == ID_TAG) number = Id_Tag.Get(text);
		else if(type != STRING)
		{
			// An empty numeric field is refilled with "0".
			if(text_size == 0)
			{
				number = 0;
				Set_Number(number);
			}
			else number = Value.From_String(text, 0, text_size);
		}
	}

	/**
	 * While one pointer is tracked, others are ignored. A pointer already claimed by another
	 * control resets this one. A non-zero action that starts inside gives PRESSED and claims the
	 * pointer, and later movement inside gives HELD. Action 0 inside gives RELEASED once, and the
	 * next call clears it. Edges count as outside.
	 */
	public int Pressed(Pointer p)
	{
		if(pointer != null && p != pointer) return 0;
		else if(p.click_on != this && p.click_on != null)
		{
			press = 0;
			pointer = null;
			return 0;
		}

		// action 0 finishes a press that is under way
		if(p.action == 0)
		{
			if(press != 0)
			{
				if(press == RELEASED)
				{
					press = 0;
					pointer = null;
				}
				else if(p.X_pos > X_pos && p.Y_pos > Y_pos && p.X_pos < X_pos + width && p.Y_pos < Y_pos + height) press = RELEASED;
				else
				{
					press = 0;
					pointer = null;
				}
			}
		}
		else
		{
			if(press == RELEASED) press = 0;
			if(press != 0)
			{
				if(p.X_pos > X_pos && p.Y_pos > Y_pos && p.X_pos < X_pos + width && p.Y_pos < Y_pos + height) press = HELD;
			}
			else if(p.X_start > X_pos && p.Y_start > Y_pos && p.X_start < X_pos + width && p.Y_start < Y_pos + height)
			{
				press = PRESSED;
				pointer = p;
				p.click_on = this;
			}
			else press = 0;
		}

		return press;
	}

	public boolean Draw()
	{
		int ty;
		int tx;

		paint.setColor(0xFF000000);

        // Black rectangle, then a fill inset by 1 pixel, leaving a one-pixel border.
        text_font.canvas.drawRect(X_pos, Y_pos, X_pos + width, Y_pos + height, paint);

        paint.setColor(col1);

        text_font.canvas.drawRect(X_pos + 1, Y_pos + 1, X_pos + width - 1, Y_pos + height - 1, paint);

        int len = G.len(text);
        if(len > view_len) len = view_len;

        if((alignment & ALIGN_MASK_VERT) != 0)
		{
			if((alignment & ALIGN_TOP) == ALIGN_TOP) ty = Y_pos + 1 + off_y;
			else ty = Y_pos - 1 + height - text_font.height - off_y;
		}
		else ty = Y_pos + off_y + (height >> 1) - (text_font.height >> 1);

		if((alignment & ALIGN_MASK_HORZ) != 0)
		{
			if((alignment & ALIGN_LEFT) == ALIGN_LEFT) tx = 1 + X_pos + off_x;
			else tx = X_pos - 1 + width - text_font.width*len - off_x;
		}
		else tx = X_pos - 1 + off_x + (width >> 1) - ((len*text_font.width) >> 1);

		// Passes the scroll start at and the visible count view_len.
		text_font.Write(text, tx, ty, at, view_len);

		return true;
	}
}
