/*
 * Samples a sprite's pixels on a square grid and records each non-zero sample as a Map_Node in
 * points, flagged 1 when a neighbour one step away in any of four directions is zero.
 */
package com.beldarex.Image_Converter_Pro;

class Limb_Points_Maker extends Sprite_Locker
{
	public Node points = new Node();
	public Data_Box_32 data_box = new Data_Box_32();

	public void Create(Sprite sp, int size)
	{
		Lock(sp);
		int _start_x = width >> 1;
		int _start_y = height >> 1;

		// Align the grid so that it passes through the sprite's center.
		_start_x -= _start_x / size * size;
		// Example: width 50 and size 10 give center 25 and start 5, so samples fall at 5, 15, 25
		// and so on.
		_start_y -= _start_y / size * size;

		data_box.Set_Data(sp.data, sp.Width, sp.Height);
		for (int y = _start_y; y < height; y += size)
		{
			for (int x = _start_x; x < width; x += size)
			{
				if (data_box.Get(x, y) != 0)
				{

					int mask = 0;
					if (data_box.Get(x - size, y) == 0) mask |= 0x00000001;
					if (data_box.Get(x, y - size) == 0) mask |= 0x00000001;
					if (data_box.Get(x + size, y) == 0) mask |= 0x00000001;
					if (data_box.Get(x, y + size) == 0) mask |= 0x00000001;

					Map_Node mn = new Map_Node();
					mn.orig_x = x;
					mn.orig_y = y;
					mn.data = mask;

					points.Add(mn, mask, 1);
				}
			}
		}
	}

	public Limb_Points_Maker()
	{
	}
}
