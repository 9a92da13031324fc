/*
 * Tracks scrolling over a grid of equal cells shown inside a screen rectangle. The scroll offset
 * is kept as a cell index (at_x, at_y) plus a pixel remainder (error_x, error_y) below one cell,
 * and Over maps a screen point through that offset to a cell. Set_Item must run first, since
 * splitting offsets divides by the cell size.
 */
package com.beldarex.Image_Converter_Pro;

public class Grid_Box
{
	public int X_pos;
	public int Y_pos;
	public int width;
	public int height;

	public int item_height;
	public int item_width;

	public int at_x;
	public int at_y;

	public int error_x;
	public int error_y;

	public int over_x;
	public int over_y;

	public int Pos_X()
	{
		return (at_x * item_width + error_x);
	}
	public int Pos_Y()
	{
		return at_y * item_height + error_y;
	}

	public void Set_Item(final int item_w, final int item_h)
	{
		item_width = item_w;
		item_height = item_h;
	}

	public void Create(int x, int y, int w, int h)
	{
		X_pos = x;
		Y_pos = y;
		width = w;
		height = h;
	}

	public boolean Over(int x, int y)
	{
		if (x >= X_pos && x < X_pos + width
		    && y >= Y_pos && y < Y_pos + height)
		{
			// Example: cell width 10, at_x 2, error_x 3, X_pos 0. x = 15 gives cell 2 + 18 / 10 =
			// 3, so over_x is 30; x = 5 gives cell 2 at 20, below 23, so the partly scrolled-off
			// first cell is rejected.
			over_x = at_x + ((x - X_pos + error_x) / item_width);
			over_x *= item_width;

			int at_new_x = at_x * item_width + error_x;

			if (over_x < at_new_x)
			{
				over_x = -1;
				over_y = -1;
				return false;
			}

			over_y = at_y + ((y - Y_pos + error_y) / item_height);
			over_y *= item_height;

			int at_new_y = at_y * item_height + error_y;

			if (over_y < at_new_y)
			{
				over_x = -1;
				over_y = -1;
				return false;
			}

			return true;
		}
		else
		{
			over_x = -1;
			over_y = -1;
			return false;
		}
	}

	public boolean Set_Pos_X(int i)
	{
		if (i < 0)
		{
			at_x = 0;
			error_x = 0;
			return false;
		}
		else
		{
			// Example: 23 with cell width 10 gives at_x 2 and error_x 3.
			at_x = i / item_width;
			error_x = i % item_width;
			return true;
		}
	}

	public boolean Set_At_X(int i)
	{
		if (i <= 0) at_x = 0;
		else at_x = i;
		error_x = 0;
		return true;
	}

	public boolean Move_X(final int i)
	{
		if (i == 0) return true;

		error_x += i;

		// Each borrow moves back one cell; scrolling past the start clamps to 0, and there is no
		// upper limit.
		while (error_x < 0)
		{
			--at_x;
			if (at_x < 0)
			{
				at_x = 0;
				error_x = 0;
				break;
			}
			error_x += item_width;
		}

		while (error_x >= item_width)
		{
			++at_x;
			error_x -= item_width;
		}

		return true;
	}

	public boolean Set_Pos_Y(int i)
	{
		if (i < 0)
		{
			at_y = 0;
			error_y = 0;
			return false;
		}
		else
		{
			at_y = i / item_height;
			error_y = i % item_height;
			return true;
		}
	}

	public boolean Set_At_Y(int i)
	{
		if (i <= 0) at_y = 0;
		else at_y = i;
		error_y = 0;
		return true;
	}

	public boolean Move_Y(final int i)
	{
		if (i == 0) return true;

		error_y += i;

		while (error_y < 0)
		{
			--at_y;
			if (at_y < 0)
			{
				at_y = 0;
				error_y = 0;
				break;
			}
			error_y += item_height;
		}

		while (error_y >= item_height)
		{
			++at_y;
			error_y -= item_height;
		}

		return true;
	}
}
