/*
 * Estimates how well a 64-entry int block would compress. Compress tries each start x from 0 to 30
 * with runs of up to 32 entries, ORs together the bits in which each entry differs from data[x],
 * and keeps the run whose estimated cost undercuts raw storage by the most. Results land in
 * compressed, size, saving and real_size, and it always returns true.
 */
package com.beldarex.Image_Converter_Pro;

class Compression_Chunk {
	
	public static final int TYPE_BYTE = 7;
	public static final int TYPE_DROP = 5;
	public static final int TYPE_MAP = 1;
	public static final int TYPE_MASK = 3;
	public static final int TYPE_NIBBLE_XOR = 4;
	public static final int TYPE_LINES = 2;
	
	public static final int TYPE_PLUS = 15;
	
	public static final int TYPE_TRI_MAP = 3;
	
	public static final int TYPE_ZEROS = 9;

	public int compressed;		
	public int data_comp;
	public int[] data = new int[8 * 8];
	public int[] comp = new int[32];
	public int[] map = new int[32];
	public int[] len = new int[32];
	public int[] start = new int[32];
	public int[] ext = new int[32];
	public int size = 0;
	public int saving = 0;
	public int real_size = 0;
	
	public int[] tri_map = new int[256];
	public int[] nibble_map = new int[256];
	
	int lines = 0;
	
	public Compression_Chunk() {}
	
	public boolean Compress(boolean test)
	{
		int pos_x;
		int pos_y;
		int cnt_max;
		int sub;
		int c_test;
		
		long value;
		long diff;
		int save;
		int save_size;
		int result_size;
			
		compressed = 0;
		size = 0;
		saving = 0;
		
		real_size = 64 * 2;
		
		for(int i = 0; i < 32; i++) //clear arrays
		{
			comp[i] = 0;
			map[i] = 0;
			len[i] = 0;
			start[i] = 0;
		}
		
		save = 0;
		save_size = 0;
		result_size = 64 * 2;
		pos_x = 0;
		
		// look for the start whose XOR difference to the following entries gives the largest saving
		for(int x = 0; x < 31; x++)
		{
			value = data[x];
			diff = 0;
			// pos_y is the raw cost, 32 bits per entry, of entries 0 through x+y; c_test charges x
			// raw entries, 42 bits, and sub bits for each of the cnt_max entries after data[x].
			pos_y = 32 * (x + 1);
			cnt_max = 0;
			for(int y = 0; y < 32; y++)
			{
				diff = diff | (value ^ data[x + y]);
				sub = Bit.Count_1s((int)diff);
				// Example: x = 0, y = 3 with 4 differing bits gives pos_y 128, c_test 42 + 4*3 =
				// 54, saving 74 and real_size 128>>3 = 16; y = 0 never wins because 42 is more
				// than 32.
				c_test = 32 * x + (42 + sub * cnt_max);
				if(c_test < pos_y && (pos_y - c_test) > save)
				{
					save = pos_y - c_test;
					save_size = c_test;
					result_size = pos_y >> 3;
				}
				pos_y += 32;
				cnt_max++;
			}
			pos_x += 32;
		}
		if(save != 0)
		{
			compressed = 1;
			size = save_size;
		}
		else
		{
			// No run saved anything, so compressed stays 0 and real_size keeps its starting 128.
			size = 1024;
		}
		real_size = result_size;
		saving = save;
		
		return true;
	}
}
