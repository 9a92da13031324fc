package com.beldarex.Image_Converter_Pro;

/*
 * Node_Box
 * 
 * A 2D Array of nodes (TILES)
 * 
 * create a grid of placeable and mappable TILES
 * use Set() to set tiles into grid (only stores the TILES reference, and additional information)
 * use Get() to get the TILES, Get_Map_Item() to get the Map_Item
 * NOTE: Delete() clears the TILES references
 */
public class Node_Box extends Scroll_Box
{
    public long ticks;
    
    /**
     * Cells are stored row-major: index = x + y * grid_x.
     */
    private Map_Item grid[] = null;
    private int tiles_Width = 0;
    private int tiles_Height = 0;
    
    private int grid_x = 0;
    private int grid_y = 0;
    private int grid_size = 0;
    
    Node_Box()
    {
    }
    
    @Override
    public void Set_Item_Dimensions(int width, int height)
    {
        // Tile sizes are kept here for the Boundary methods.
        tiles_Width = width;
        tiles_Height = height;
        
        super.Set_Item_Dimensions(width, height);
    }
    
    public long Boundary_Left()
    {
        return X_pos - at_x * tiles_Width - error_x;
    }
    
    public long Boundary_Right()
    {
        // Example: X_pos 100, tile width 16, grid_x 10, at_x 3, error_x 0 gives left 52 and right
        // 212, a span of 160, which is 10 tiles.
        return X_pos + tiles_Width * (grid_x - at_x) - error_x;
    }
    
    public long Boundary_Top()
    {
        return Y_pos - at_y * tiles_Height - error_y;
    }
    
    public long Boundary_Bottom()
    {
        return Y_pos + tiles_Height * (grid_y - at_y) - error_y;
    }
    
    // create a 2D grid of size grid_x by grid_y
    public boolean Create_Grid(int grid_x, int grid_y)
    {
        // An earlier grid is dropped even if this call then fails, and then the grid has no cells.
        if (grid != null)
            grid = null;
        
        int size = grid_x * grid_y;
        
        // A zero dimension yields no grid, and a negative product makes the array allocation
        // throw.
        if (size == 0) {
            this.grid_x = this.grid_y = grid_size = 0;
            return false;
        }
        
        grid = new Map_Item[size]; // ALLOCATE AND INITIALIZE GRID
        
        if (grid == null)
            return false;
        
        this.grid_x = grid_x;
        this.grid_y = grid_y;
        
        grid_size = size;
        
        // Every cell gets its own Map_Item, so Set and Get never meet a null cell.
        for (int i = 0; i < grid_size; i++)
            grid[i] = new Map_Item();
        
        Set_Size(this.grid_x, this.grid_y);
        
        return true;
    }
    
    // returns a reference to the TILES in the grid - added for Map_Items
    public Map_Item Set(int x, int y, Node_Item item)
    {
        if (x < 0 || x >= grid_x)
            return null;
        
        if (y < 0 || y >= grid_y)
            return null;
        
        // For grid_x 10, cell (3, 2) is index 23.
        int at = x + y * grid_x;
        
        grid[at].tile = item;
        // Placing a tile resets the cell's x and y to 0.
        grid[at].x = 0;
        grid[at].y = 0;
        
        return grid[at];
    }
    
    public Map_Item Set(int at, Node_Item item)
    {
        if (at >= grid_size || at < 0)
            return null;
        
        grid[at].tile = item;
        grid[at].x = 0;
        grid[at].y = 0;
        
        return grid[at];
    }
    
    // returns a reference to the TILES in the grid - added for Map_Items
    public Node_Item Get(int at)
    {
        if (at >= grid_size || at < 0)
            return null;
        
        return (Node_Item) grid[at].tile;
    }
    
    public int Size_Grid()
    {
        return grid_size;
    }
    
    // returns a reference to the TILES in the grid
    public Node_Item Get(int x, int y)
    {
        if (x < 0 || x >= grid_x)
            return null;
        
        if (y < 0 || y >= grid_y)
            return null;
        
        int at = x + y * grid_x;
        
        return (Node_Item) grid[at].tile;
    }
    
    public Map_Item Get_Map_Item(int x, int y)
    {
        if (x < 0 || x >= grid_x)
            return null;
        
        if (y < 0 || y >= grid_y)
            return null;
        
        int at = x + y * grid_x;
        
        return grid[at];
    }
    
    // DELETE THE ENTIRE GRID
    public boolean Delete()
    {
        // Only references are cleared; the tiles stay in whatever list holds them.
        if (grid != null)
        for (int i = 0; i < grid_size; i++)
            grid[i].tile = null;
        
        grid = null;
        grid_size = 0;
        
        grid_x = 0;
        grid_y = 0;
        
        return true;
    }
}
