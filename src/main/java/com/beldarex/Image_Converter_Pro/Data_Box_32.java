/*
 * Treats an int array as a width-by-height grid stored row by row at index x + y*width. Create
 * allocates a new array, Set_Data adopts the caller's array, and Delete resets everything to
 * empty. Copy_From and Copy_To move rows between this packed grid and a wider array whose row
 * stride is sub_size. Set and Get check bounds and, on a miss, return the value last passed to
 * Set_Return (0 until then); the _Fast forms skip the check.
 */
package com.beldarex.Image_Converter_Pro;

public class Data_Box_32 {

	public static final int NONE = 0;
	public static final int MEMORY = 1;
	public static final int COPY = 2;
	
	public int[] data;
	private int type;
	private int ret;
	private int size = 0;
	public int width = 0;
	public int height = 0;
	
	public boolean Copy_Whole(int[] sub_data, int sub_size)
	{
		System.arraycopy(sub_data, 0, data, 0, sub_size);
		return true;
	}
	
	/**
	 * Reads height rows of width entries, advancing the source by sub_size per row; with width 8
	 * and sub_size 32 it reads indexes 0-7, then 32-39, and so on, so sub_data needs
	 * (height-1)*sub_size + width entries or arraycopy throws.
	 */
	public boolean Copy_From(int[] sub_data, int sub_size)
	{
		int[] temp_data;
		int dst_pos, src_pos;
		
		temp_data = sub_data;
		dst_pos = 0; 
		src_pos = 0;
		for(int y = 0; y < height; y++)
		{
			System.arraycopy(temp_data, src_pos, data, dst_pos, width);
			src_pos = src_pos + sub_size; //skip to next line in src
			dst_pos = dst_pos + width;	
		}
		return true;
	}
	
	public boolean Copy_To(int[] sub_data, int sub_size)
	{
		int src_pos, dst_pos;
		
		src_pos = 0; 
		dst_pos = 0;
		for(int y = 0; y < height; y++)
		{
			System.arraycopy(data, src_pos, sub_data, dst_pos, width);
			dst_pos = dst_pos + sub_size; //skip to next line in dst
			src_pos = src_pos + width;	
		}		
		return true;
	}
	
	public boolean Set_Data(int[] copy, int copy_w, int copy_h)
	{
		if(type != NONE)
		{
			data = null;
		}
		// The caller's array itself becomes data, so writes through either reference are seen by
		// both; a null copy returns false and leaves width, height and size from before.
		data = copy;
		if(data == null)
		{
			return false;
		}
		size = copy_w*copy_h;
		type = COPY;
		width = copy_w;
		height = copy_h;
		return true;
	}
	
	public boolean Create(int x, int y)
	{
		if(type != NONE)
		{
			data = null;
		}
		size = x*y;
		data = new int [size];
		if(data == null)
		{
			return false;	
		}
		type = MEMORY;
		width = x;
		height = y;
		return true;
	}
	
	public void Delete()
	{
		width = 0;
		height = 0;
		size = 0;
		type = NONE;
		data = null;
	}

	/**
	 * An out-of-range write is dropped and the Set_Return value comes back instead of the stored
	 * value.
	 */
	public int Set(int x, int y, int value)
	{
		if((x < 0) || (x >= width) || (y < 0) || (y >= height))
		{
			return ret;
		}
		data[x + y* width] = value;		
		return value;
	}
	public int Get(int x, int y)
	{
		if((x < 0) || (x >= width) || (y < 0) || (y >= height))
		{
			return ret;
		}
		return data[x + y* width];		
	}
	public void Set_Fast(int x, int y, int value)
	{
		data[x + y* width] = value;		
	}
	public int Get_Fast(int x, int y)
	{
		return data[x + y* width];		
	}
	/**
	 * Fills size entries, which is width*height from the last Create or Set_Data, or none after
	 * Delete.
	 */
	public void Clear(int value)
	{
		for(int p = 0; p < size; p++)
		{
			data[p] = value;
		}
	}
	public void Set_Return(int value)
	{
		ret = value;
	}
}
