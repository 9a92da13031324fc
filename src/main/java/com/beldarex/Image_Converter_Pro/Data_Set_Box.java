/*
 * Shows the entries of a Data_Set as a grid of tiles on a Scroll_Box. Create_Grid stores the set
 * with the column and row counts and passes them to Set_Size, and Get maps a cell or a flat index
 * to a node through Data_Set.Set. The Boundary methods give the outer edges of the whole grid from
 * the inherited X_pos, Y_pos, at_x, at_y, error_x and error_y and the tile size.
 */
package com.beldarex.Image_Converter_Pro;

public class Data_Set_Box extends Scroll_Box {
	public long ticks;

	private Data_Set grid_data_set = null;
	private int tiles_Width = 0;
	private int tiles_Height = 0;
	private int grid_x = 0;
	private int grid_y = 0;
	private int grid_size = 0;
	
	Data_Set_Box()
	{
		
	}
	
	public void Set_Item_Dimensions(int width, int height){
		tiles_Width = width;
		tiles_Height = height;	
		super.Set_Item_Dimensions(width, height);
	}
	
	public long Boundary_Left()
	{
		return X_pos - (at_x * tiles_Width) - error_x;
	}
	public long Boundary_Right()
	{
		return X_pos + (tiles_Width * (grid_x - at_x)) - error_x;
	}
	public long Boundary_Top()
	{
		return Y_pos - (at_y * tiles_Height) - error_y;
	}
	public long Boundary_Bottom()
	{
		return Y_pos + (tiles_Height * (grid_y - at_y)) - error_y;
	}
	
	public boolean Create_Grid(Data_Set temp_set, int x, int y)
	{
		if(temp_set == null)
		{
			return false;
		}
		// Zero columns or zero rows are refused here, which also keeps Grid_Update from dividing
		// by zero later.
		if((x * y) == 0)
		{
			return false;
		}
		grid_data_set = temp_set;
		grid_x = x;
		grid_y = y;
		Set_Size(grid_x, grid_y);
		return true;
	}
	
	public boolean Grid_Update()
	{
		// Rows are (grid_x + Size) / grid_x: with 4 columns, 9 entries give 13/4 = 3 rows and 8
		// entries also give 3. Create_Grid must succeed first, or the null set or zero grid_x
		// throws.
		grid_y = (int) ((grid_x + grid_data_set.Size()) / grid_x);
		Set_Size(grid_x, grid_y);
		return true;
	}
	
	public boolean Over_Box(int x, int y)
	{
		if((x >= (X_pos)) && (x < (X_pos + width)) && (y >= (Y_pos)) && (y < (Y_pos + height)))
		{
			return true;
		}
		return false;
	}
	
	public Node_Item Get(int x)
	{
		if(x < 0){
			return null;
		}
		return grid_data_set.Set(x);
	}
	
	public long Size_Grid()
	{
		return grid_data_set.Size();
	}
	
	public Node_Item Get(int x, int y)
	{
		if((x < 0) || (x >= grid_x))
		{
			return null;
		}
		if((y < 0) || (y >= grid_y))
		{
			return null;
		}
		// Row-major index; column 2 of row 1 in a 4-wide grid gives 2 + 1*4 = 6.
		int p = x + y * grid_x;
		return grid_data_set.Set(p);
	}
}
