/*
 * Lays the File_Manager listing out as a grid of preview boxes and loads a thumbnail for each
 * entry on demand. Find_Files or Attach_Sprite_Tags sizes the grid at box_want_size columns and
 * attaches an icon per extension tag or per folder name. Load_Preview then turns each tile's
 * attachment or image file into a sprite that fits the item box. A tile's type records its state:
 * 0 means not loaded yet, ICON means a borrowed sprite, -1 means nothing to show, and 416723918
 * means a sprite this class created and must free in Clear_Sprites.
 */
package com.beldarex.Image_Converter_Pro;

public class File_Preview extends Node_Box 
{
	public File_Manager fm;
	static final public int ICON = 154728430; //"icon"
	public Sprite_Maker sm = new Sprite_Maker();
	public Sfx sfx = new Sfx();
	public Disk disk = new Disk();
	/**
	 * Number of columns in the grid.
	 */
	public int box_want_size;
	static final public int ERROR = -1;
	private Sprite def_sprite;
	
	
	public File_Preview(File_Manager fm, int box_want_size_x)
	{
		this.fm = fm;
		box_want_size = box_want_size_x;
	}
	
	
	//Sprite -> Picture Preview converter
	final static public boolean Sprite_Preview(Sprite sprite, int width, int height, Sprite_Preview prev)
	{		
		  int ow = sprite.Width;
		  int oh = sprite.Height;
		  
		  // Shrinks by the smallest whole divisor that fits both sides, then centres; smaller
		  // sprites keep full size. Example: 1000x500 in a 300x300 box tries /1, /2 and /3, then
		  // stops at /4, giving 250x125 at offsets 25, 87.
		  if(sprite.Width > width || sprite.Height > height)
		  {
			   int div = 1;
			   
			   do
			   {
				   ow = sprite.Width / div;
				   oh = sprite.Height / div;
				   div++;
			   }while(ow > width || oh > height);
			   
			   if(oh==0)
			   {
			   	   oh = 1;
			   }
			   
			   if(ow==0)
			   {
			   	   ow = 1; 
			   }
		  }
		  
		  prev.sprite = sprite;
		  
		  prev.off_x = (width  - ow) >> 1;
		  prev.width = ow;
		  
		  prev.off_y = (height - oh) >> 1;
		  prev.height = oh;
		  
		  return true;
	}
	
	
	 //load preview, centered in the item box; true when a bitmap was loaded from disk
	 public boolean Load_Preview(Map_Item item)
	 {		   		  
		  Sprite sprite = null;
		  Sprite pic;
		  int popup=0;
		  
		  Node_Item tile = (Node_Item)item.tile;
		 
		  // Each tile is handled once: any non-zero type means it is already loaded or has failed.
		  if(tile.type != 0)
		  {
			 return false;
		  }
		  
		  if(tile.Id == File_Manager.DIR)
		  {
			  if(tile.Id_attach == 416723918) //sprite attachment
			  {
				if(tile.attach == null)
				{
				  tile.type = ERROR;
				  return false;
				}
				  
				  sprite = (Sprite)tile.attach;
				  tile.type = ICON;
			  }
		  }
		  else //File
		  {
			  if(tile.Id_attach == 416723918) //sprite attachment
			  {
				if(tile.attach != null)
				{
				 sprite = (Sprite)tile.attach;
				 tile.type = ICON;
				}
				else 									 
				{
				     // Only a file tile with no attached sprite is read from disk, using its name
				     // joined onto the current folder.
				     Disk disk = new Disk();
				     disk.Open(fm.Path((String)tile.item), Disk.READ);
					
				     if(disk.error)
				     {
				      return false;
				     }
					 
				     sprite = new Sprite();
					 
				     if(sm.Load_Bitmap_Scale(sprite, disk, Sprite.NO_SFX, 1000) == false)
				     {
				    	 tile.type = ERROR;
				    	 disk.Close();
				    	 return false;
				     }
					 
					 disk.Close();
					 
					 //sprite is owned by this tile and must be freed
					 tile.type = 416723918;
					 popup = 1;  
				}
			  }
		  }		  
		  	   
		  //////////////  Scale the bitmap ///////////////////////////
          int w,h;
          // A sprite larger than the item box is redrawn into a new, smaller sprite, using the
          // same divisor search as Sprite_Preview.
          int _max = Item_Width();
          
          if(sprite.Width > _max || sprite.Height > _max)
          {
 		    w = sprite.Width;
 		    h = sprite.Height;
 		    
 		    int div = 1;

 		   do
 		   {
 			   w = sprite.Width / div;
 			   h = sprite.Height / div;
 			   div++;
 		   }while(w > _max || h > _max);
 			   
 		   if(h==0)
 		    h = 1;
 		   if(w==0)
 		    w = 1;
 		   
 		   pic = new Sprite();
           sm.Create(pic,w,h, Sprite.NO_SFX);
 		   
 		   sfx.Lock(pic);
 		   sfx.PIC_Draw_Image(sprite, 0, 0, pic.Width, pic.Height);
 		   sfx.UnLock(0);	

 		   // The source is freed only when it was created here; a borrowed icon is left alone.
 		   if(tile.type == 416723918)
		   {
 		     sm.Delete(sprite);//destroy
		   }
 		   
 		   // The scaled copy is owned by the tile even when its source was a borrowed icon.
 		   tile.type = 416723918;
           
           sprite = pic;   
 		 }  
         
         tile.attach = sprite;
 		 
         // The offsets centre the sprite in the square box and are stored in the map item.
         int off_x = (_max - sprite.Width) >> 1;
         int off_y = (_max - sprite.Height) >> 1;
 		 
         item.x = off_x;
         item.y = off_y; 
		  	  
		  return popup == 1;
	 }
	 
	 
	 ////////////Free resources 
	 public boolean Clear_Sprites()
	 {
		 Node node = fm.node;
		 Node_Item item = node.First_Node_Item();
		 
		 while(item != null)
		 {
			   // Only owned sprites are freed. Resetting type to 0 lets Load_Preview load the tile
			   // again.
			   if(item.type == 416723918)
			   {
				  Sprite sprite = (Sprite)item.attach;
			
				  if(sprite != null)
				  {
					  sm.Delete(sprite);
				  }
				   
				  item.attach = null;
				  item.type = 0;
			   }
			 
			 item = node.Next_Node_Item();
		 }
		 
		 return true;
	 }
	 
	 
	 public boolean Find_Files(Data_Set tags)
	 {		 
			int r = box_want_size;	
			Node items = fm.node;
			
			fm.Find_Files(tags);
			
			int h = 0;
			int len = items.Size();
			// Rounds up to whole rows: 10 entries in 4 columns give (10+3)/4 = 3 rows.
			len += r - 1;
			h = len / r; 
			
			Create_Grid(r, h);
			
			   Node_Item item = items.First_Node_Item();
	           int count = 0;
	           
	           Set_At_X(0);
	           Set_At_Y(0);
	           
			   while(item != null)
			   {
                   Set(count, item);
                   
				   // Icons are looked up by the entry's Id, which is the packed extension for
				   // files. A miss marks the tile -1, so Load_Preview skips it.
				   Node_Item attach = tags.Find_Data(item.Id);
				   
				   if(attach!=null)
				   {
					 item.Id_attach = attach.type;
					 item.attach = attach.item;
				   }
				   else
				   {
					 item.type = -1;
				   }
				   
				   // Folders are then looked up by name, which overrides the Id match.
				   if(item.Id==File_Manager.DIR)
				   {
					   attach = tags.Find_Data((String)item.item); 

					   if(attach!=null)
					   {
						   item.Id_attach = attach.type;
						   item.attach = attach.item;
					   }
				   }
				
				  item = items.Next_Node_Item();
				  count++;
			}
			 
			 return true;
	 }
	 
	 ////////////Remove extra content
	 public boolean Remove_Not_Image()
	 {
		 Node node = fm.node;
		 Node_Item item = node.First_Node_Item();
		 int type;
		 
		 while(item != null)
		 {
			 if(item.Id != File_Manager.DIR)
			 {
				 disk.Open(fm.Path((String)item.item), Disk.READ);
				 
				 if(!disk.error)
				 {
					 // Reads the file header to find the image type, and the entry's Id becomes
					 // that type. Entries that cannot be opened or are not recognised are removed
					 // from the listing.
					 type = sm.Get_Bitmap_Type(disk);
					 disk.Close();
					 
					 if(type != 0)
					 {
						 item.Id = type;//tag			 
					 }
					 else
					 {
						 node.Remove();
					 }
				 }
				 else
				 {
					 node.Remove(); 
				 }
			 }
			 
			 item = node.Next_Node_Item();
		 }
		 
		 return true;
	 }	 
	 
	 
	 /**
	  * Same layout as Find_Files, but on the listing already in fm.node, so it can follow
	  * Remove_Not_Image. Tags with no icon get the default sprite, or -1 when none is set.
	  */
	 public boolean Attach_Sprite_Tags(Data_Set tags)
	 {
			int r = box_want_size;
			Node items = fm.node;
			
			int h = 0;
			int len = items.Size();
			len += r - 1;
			h = len / r;
			
			Create_Grid(r, h);
			
	           Set_At_X(0);
	           Set_At_Y(0);
	           
			   Node_Item item = items.First_Node_Item();
	           int count = 0;
	           
			   while(item != null)
			   {
                   Set(count, item);
                   
				   Node_Item attach = tags.Find_Data(item.Id);
				   
				   if(attach!=null)
				   {
					 item.Id_attach = attach.type;
					 item.attach = attach.item;
				   }
				   else
				   {
					 //fall back to the default sprite
					 item.Id_attach = 416723918;
					 item.attach = def_sprite;
					 
					 if(def_sprite == null)
					 {
						 item.type = -1;
					 }
				   }
				   
				   if(item.Id==File_Manager.DIR)
				   {
					   attach = tags.Find_Data((String)item.item); 

					   if(attach!=null)
					   {
						   item.Id_attach = attach.type;
						   item.attach = attach.item;
					   }
				   }
				
				  item = items.Next_Node_Item();
				  count++;
			}
			 
			 return true;
	 }
	 
	 
	 public boolean Set_Default_Sprite(Sprite def_sprite)
	 {
		 this.def_sprite = def_sprite;
		 
		 return this.def_sprite != null;
	 }

}
