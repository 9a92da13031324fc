/*
 * Tracks a current folder as a text buffer that always ends in '/', fills the shared node list
 * with its contents, and offers static helpers that split names at the last '.' or '/'. Home_Dir,
 * Internal_Dir and Change_Dir replace the path and then call Clear, so the list must be refilled
 * with Find_Files after each move. Find_Files only adds entries, so calling it for several tags in
 * a row merges the results into one list. Path joins a name onto the current folder for opening
 * files. Get_Mounts turns the app's external files folders into named volume roots.
 */
package com.beldarex.Image_Converter_Pro;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class File_Manager 
{
	/**
	 * Name that Change_Dir treats as a request to go up one level.
	 */
	private String prev_dir = "..";
	
	public String home_path;
	/**
	 * Current folder. Every setter appends '/', so a name can be joined onto it directly.
	 */
	private Text      path;
	/**
	 * Scratch buffer reused by each Path call, sized MAX_PATH plus 255 so that a folder and one
	 * name fit.
	 */
	public Text file_path;
	/**
	 * Listing built by Find_Files. When folders are listed, '..' comes first, then the folders;
	 * matching files follow. Each group is sorted by name, ignoring case.
	 */
	public Node node;
	private File[] files;
	
    static final public int _DIR 	= 98120946;    	
    static final public int DIR  	= _DIR;
    static final public int PREV_DIR = 5934;  	//..
    
    static final public int MAX_PATH    = 4096;
   
	public File_Manager() 
	{
		//ExternalStorage dir
		File dir = Environment.getExternalStorageDirectory();
		
		path      = new Text(MAX_PATH);
		file_path = new Text(MAX_PATH+255);
		path.Set_Text(dir.getAbsolutePath());
		path.Add_Char('/');
		
		home_path = dir.getAbsolutePath() + "/"; //add trailing "/"
		
        node  = new Node();
	}
	
	/**
	 * Sets the folder that Change_Dir will not climb above; null restores the external storage
	 * root. The string is compared exactly with the current path, so it needs its trailing '/'.
	 */
	public boolean Set_Home_Path(String home)
	{
		if(home == null)
		{
			File dir  = Environment.getExternalStorageDirectory();	
 		    home_path = dir.getAbsolutePath() + "/"; //add trailing "/"
		}
		else
		{
			home_path = home;
		}
		
		return true;
	}
	
	/**
	 * Writes the current folder plus name into file_path. A null name gives the folder itself,
	 * with its trailing '/'.
	 */
	public String Path(String name)
	{
		if(name == null)
		{
			file_path.Set_Text(path.data);
		}
		else
		{
			file_path.Set_Text(path.data);
			file_path.Add_Text(name);
		}

		return file_path.String();
	}


	/**
	 * Case-sensitive prefix test. A start longer than str gives false.
	 */
	final static public boolean Starts_With(String str, String start)
	{
		int len = str.length();
		int len2 = start.length();
		
		if(len2 <= len)
		{
			for(int i = 0; i < len2; i++)
			{
				if(str.charAt(i) != start.charAt(i))
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
	
		return true;
	}
	
	public boolean Home_Dir()
	{
		//ExternalStorage dir
		File dir = Environment.getExternalStorageDirectory();

		// If the root does not exist, false is returned and both the path and the listing stay as
		// they were.
		if(dir.exists())
		{
			path.Set_Text(dir.getAbsolutePath());	
			path.Add_Char('/');
			Clear();
			return true;
		}
		
		return false;
	}

	
	public boolean Internal_Dir(String dirname, Context context) 
	{				
		File dir = new ContextWrapper(context.getApplicationContext()).getDir(dirname, Context.MODE_PRIVATE);
		
		if(dir.exists())
		{
			if(dir.isDirectory())
			{
				path.Set_Text(dir.getAbsolutePath());	
				path.Add_Char('/');
				Clear();
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Unlike the other moves, this keeps the current listing. Only a path that is missing or is
	 * not a folder returns false.
	 */
	public boolean Set_Path(String _path)
	{
		File f = new File(_path);
		
		if(f != null)
		{
			if(f.exists())
			{
				if(f.isDirectory())
				{
					path.Set_Text(f.getPath());	
					path.Add_Char('/');
					
					return true;
				}
			}		
		}

		return false;
	}


	/**
	 * '..' climbs one level unless the path already equals home_path, in which case the same
	 * folder is reopened; any other name is taken as a child of the current folder. On success the
	 * listing is cleared; if the target is missing or is not a folder, false is returned and
	 * nothing changes. Example: from /sdcard/DCIM/ with home /sdcard/, '..' gives /sdcard/.
	 */
	public boolean Change_Dir(String s) 
	{				
		File dir = null;
		
		if(G.same(s, prev_dir))
		{
			if(!path.String().equals(home_path))
			{
             	File _dir = new File(path.String());
             	// File drops the trailing '/', so getParent is the directory above.
             	// At the root there is no parent, so the root is reopened.
             	dir = new File(_dir.getParent() == null ? path.String() : _dir.getParent());
			}
			else
			{
				dir = new File(path.String());
			}
		}
		else
		{
			dir = new File(path.String(), s);
		}
		
		if(dir != null)
		{			
			if(dir.exists())
			{
				if(dir.isDirectory())
				{
					path.Set_Text(dir.getPath());	
					path.Add_Char('/');
					
					Clear();
					
					return true;
				}
			}
		}
		else
		{
			File o = Environment.getExternalStorageDirectory();	  
			path.Set_Text(o.getPath());
			path.Add_Char('/');
			
			Clear();
		}

		return false;
	}
		
	
	
////////note sdcard/Music and sdcard/music are diff truncation may be needed	
	public boolean Make_Dir(String name) 
	{
		// Creates one level only; returns false if the name already exists or mkdir fails.
		File f = new File(path.String(), name);
		
		if(!f.exists()&&f.mkdir())
		{
			return true; 
		}
		
		return false;
	}

	
	//delete file
	public boolean Delete_File(String filename)
	{
		// File.delete removes a folder only when it is empty.
		File f = new File(path.String(), filename);
		
		if(f.exists())
		    {
		    	if(f.delete())
		    	{
		    		return true;
		    	}
		    }
		return false;
	}
	
//--rename file/dir
	public boolean Rename_File(String old_name, String new_name)
	{
		String dir = path.String();
		File f  = new File(dir, old_name);

		if(f.exists())
		    {		    	
		    	File n = new File(dir, new_name);

		    	f.renameTo(n);		    
		    	
		    	return true;
		    }
		
		return false;
	}

	//packs the extension into a numeric tag, 7 bits per char, summed in groups of 4
	public static final int Find_Tag(String p)
	{
	    if(p != null)
	    {
	    	int len = p.length();
			int i   = len - 1;

	        // Walks back to the last '.', stopping at index 0 when there is none, so a name
	        // without a dot is packed from its first character.
	        while(i > 0)
	   	 	{
	   	 		if(p.charAt(i) == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		
		   	 	i--;
	   	 	}
	   	 	
	   	 	// The dot itself is packed too. Each group of up to 4 chars is shifted in 7 bits at a
	   	 	// time, and the running value is added to count. num is not reset, so earlier chars
	   	 	// stay in it shifted left, and bits beyond 32 are lost. Example: 'a.png' packs
	   	 	// '.','p','n','g' into ('.'<<21)|('p'<<14)|('n'<<7)|'g'.
	   	 	int count = 0;
	   	 	int num = 0;
	   	 	int end = i + 4;
	   	 	
	   	 	while(i < len)
	   	 	{
	   	 		while(i <  end &&
	   	 			  i <  len)
	   	 		{
	   	 			num <<= 7;
	   	 			num |= p.charAt(i) & 0x7f; 
	   	 			i++;
	   	 		}
	   	 		
	   	 		end += 4;
	   	 		count += num;
	   	 	}
	   	 	
	        return count;
	    }
	    
		return 0;
	}

//root/name.i
	public static final String Find_Tag_String(String p)
	{
	    if(p != null)
	    {
	    	int len = p.length();
			int i   = len - 1;
			
	        while(i > 0)
	   	 	{
	   	 		if(p.charAt(i) == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		
		   	 	i--;
	   	 	}
	        
	   	 	// i ends at 0 both when no dot was found and when the dot is the first char, so 'name'
	   	 	// and '.nomedia' both give null.
	   	 	if(i == 0)
	   	 	{
	   	 		return null;
	   	 	}
	   	 	
			// Keeps the dot: 'a.jpg' gives '.jpg'.
			return p.substring(i, len);
	    }
	    
	    return null;
	}

	//utf ready
	public static final char[] Find_Tag_Array(String p)
	{
	    if(p != null)
	    {
	    	int len = p.length();
			int i   = len - 1;
			
	        while(i > 0)
	   	 	{
	   	 		if(p.charAt(i) == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		i--;
	   	 	}
	   	              
	        if(i == 0)
	        {
	   	 		return null;
	        }
	   	 				 
	        // Same tail as Find_Tag_String, dot included, copied char by char into a new array.
	        int n = len - i;
 		    char[] t = new char[n]; 	 
	 	    for (int h = 0; h < n; h++) 
			{ 
	 		   t[h] = p.charAt(i+h);
			}
	 	  
		return t;	 
	    }
	    
	    return null;
	}	
	
	//utf ready
	public static final char[] Remove_Tag_Array(String p)
	{
	    if(p != null)
	    {
	    	int len = p.length();
			int i   = len - 1;
			
	   	 	while(i > 0)
	   	 	{
	   	 		if(p.charAt(i) == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		i--;
	   	 	}
	   	        
	   	 	if(i==0)
	   	 	{
	   	 		return null;
	   	 	}
	   	 	 
	   	 	// Holds everything before the last dot: 'a.b.jpg' gives 'a.b'.
	   	 	char[] t = new char[i];
	   	 				 
		    for (int n = 0; n < i; n++) 
			{ 
		   	    t[n] = p.charAt(n);
			}
		
	   		return t;
	    }
	    
	    return null;
	}
	
	public static final String Remove_Tag_String(String p)
	{
	    if(p != null)
	    {
	    	int len = p.length();
			int i   = len - 1;
	   	 	
	   	 	while(i > 0)
	   	 	{
	   	 		if(p.charAt(i) == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		i--;
	   	 	}
	   	 	
	   	 	if(i == 0)
	   	 	{
	   	 		return null;
	   	 	}
	   	 	
	   	    return p.substring(0,i);
	    }

		return null;
	}
	
	//utf ready
	public static final char[] Remove_Tag_Array(char[] p)
	{
	    // Same rules as the String overload, applied to a char array.
	    if(p != null)
	    {
	    	int len = p.length;
			int i = len-1;
			
			
	   	 	while(i > 0)
	   	 	{
	   	 		if(p[i] == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		i--;
	   	 	}
	   	        
	   	 	if(i == 0)
	   	 	{
	   	 		return null;
	   	 	}
	   	 	
	   	 	char[] t = new char[i];
	   	 				 
		    for (int n = 0; n < i; n++) 
			{ 
		   	    t[n] = p[n];
			}

	   		return t;
	    }
	    
	    return null;
	}
	
	public static final String Remove_Tag_String(char[] p)
	{
	    if(p != null)
	    {
	    	int len = p.length;
			int i   = len-1;
	   	 	
	   	 	while(i > 0)
	   	 	{
	   	 		if(p[i] == '.')
	   	 		{
	   	 			break;
	   	 		}
	   	 		
	   	 		i--;
	   	 	}
	   	 	
	   	 	if(i == 0)
	   	 	{
	   	 		return null;
	   	 	}
	   	 	
		   	return new String(p, 0, i);
	    }

		return null;
	}


	/**
	 * Case-sensitive suffix test used to match listed files against a tag, so 'A.JPG' does not
	 * match '.jpg'.
	 */
	final static public boolean File_Type(String name, String _type)
	{
		int len = name.length();
		int len2 = _type.length();
		
		if(len2 <= len)
		{
			int o = len - len2; 
			
			for(int i = 0; i < len2; i++)
			{
				if(name.charAt(o + i) != _type.charAt(i))
				{
					return false;
				}
			}
		}
		else
		{
			return false;
		}
	
		return true;
	}
	 
	/**
	 * Runs the single-tag scan for each string entry, so all matches land in one list. The list is
	 * not cleared first.
	 */
	public boolean Find_Files(Data_Set tags)
	{
		Node_Item item = tags.First_Data();
		
		while(item != null)
    	{    		
    		//entries whose attachment is an extension string
    		if(item.Id_attach == Data_Set.String_Id)
    		{
    			Find_Files((String)item.attach);
    		}
    		
			item = tags.Next_Data();
		}
		
		return true;
	}

	public boolean Find_Files(String tag)
	{
		files = (new File(path.String())).listFiles();
		// A folder that cannot be read lists as empty.
		if(files == null) files = new File[0];
        
        // A tag that Id_Tag maps to DIR switches the scan to folders. Any other tag lists the
        // files whose names end with it.
        int id = Id_Tag.Get(tag);
		     
        int size = files.length;
        
        // An empty or unreadable folder still gets a '..' entry, so the user can leave it.
        if(size == 0&&id == File_Manager.DIR)
        {
        	String up = new String("..");
        	node.Add(up, id, G.len(up));
        }
        
     	for(int index=0;index < size;index++)
    	{
            File f = files[index];
            String name = f.getName(); 			

            if(id == DIR)
            {
             	// Makes sure '..' is first: it is added when the list is empty or when its first
             	// name does not map to PREV_DIR.
             	if(node.Size() == 0)
             	{
             		String up = new String("..");
             		node.Add_Start(up, DIR, G.len(up)); 			
             	}
             	else if(Id_Tag.Get((String)node.First()) != PREV_DIR)
             	{
             		String up = new String("..");
             		node.Add_Start(up, DIR, G.len(up));
             	}
            	
            	if(f.isDirectory()&&!f.isHidden())
				{
					Node_Item item = node.First_Node_Item();
					
					//keep folders sorted by name, after ".."
					while (item!=null &&
						   item.Id==DIR&&
						   (Id_Tag.Get((String)item.item) == PREV_DIR||
						   name.compareToIgnoreCase((String)item.item)>0))
				    {
				        item = node.Next_Node_Item();
				    }
					
					// The walk stops at the first folder that sorts after name, or at a
					// non-folder. Add_Prev is used there; Add appends when the walk ran off the
					// end.
					if(item == null)
					{
						node.Add(name, DIR, G.len(name));
					}
					else
					{
						node.Add_Prev(name, DIR, G.len(name));
					}
				 }
			}
     		else if(!f.isHidden()&&!f.isDirectory()&&File_Type(name, tag))
            {
            	Node_Item item = node.First_Node_Item();
			
            	//files go after the folders, sorted by name
            	while (item!=null &&
            		   (item.Id==DIR||
            		   name.compareToIgnoreCase((String)item.item)>0))
            	{
            		item = node.Next_Node_Item();
            	}
			
            	// A file entry's Id is its packed extension, and its size value is the file length
            	// cast to int.
            	int file_tag = Find_Tag(name);
            	
            	if(item == null)
            	{
            		node.Add(name, file_tag, (int)f.length());
            	}
            	else
            	{
            		node.Add_Prev(name, file_tag, (int)f.length());
            	}
            }
        }

		return true;
	}

	public Node_Item Set_Node(int id)
	{
		return node.Set_Node_Item(id);
	}
	
	public Node_Item First_Node()
	{
		if(node==null)
		{
			return null;
		}
		
		return node.First_Node_Item();
	}

	public Node_Item Next_Node()
	{
		if(node==null)
		{
			return null;
		}
		
		return node.Next_Node_Item();
	}

	
	/**
	 * Removes entries one by one until Remove_Clean returns null, dropping each name reference.
	 * The iterator is reset to the first item before every removal.
	 */
	public boolean Clear()
	{
		Node_Item item = node.First_Node_Item();
		
        while(true)
        {
    		item = node.Remove_Clean();
			
			if(item == null)
			{
				break;
			}
			
			item.item = null;
			item = node.First_Node_Item();
		}
		
        return true;
	}
	
	
	//finds last name.ext
	static public final String Find_Last_Name_String(String p)
	{
	    if(p != null)
	    {
	    	int len = G.len(p);
			int i   = len - 1;

	        while(i >= 0)
	   	 	{
	   	 		if(p.charAt(i) == '/')
	   	 		{
	   	 			break;
	   	 		}
	   	 		
		   	 	i--;
	   	 	}

	        // Skips past the slash when one was found. Examples: '/storage/emulated/0' gives '0',
	        // 'a/' gives an empty string, and a one-char string such as '/' is returned as is.
	        if(len > 1)
	        i++;
	        
	        if(i < 0)
	        {
	        	i = 0;
	        }

	   	 	return p.substring(i, len);
	    }
	    
		return null;
	}
	
	
 static public boolean Get_Mounts(Data_Set ds, Context context)
    {
	 	File[] mounts = ContextCompat.getExternalFilesDirs(context, null);
	 	
	 	for(int i = 0; i < mounts.length; i++)
	 	{
	 		// A volume that is not mounted has no entry.
	 		if(mounts[i] == null) continue;
	 		// Example: .../0/Android/data/<package>/files has the parent
	 		// .../0/Android/data/<package>. Removing '/Android/data/' and the package name leaves
	 		// /storage/emulated/0.
	 		String path = mounts[i].getParent().replace("/Android/data/", "");
	 		path = path.replace(context.getPackageName(), "");
	 		String name = File_Manager.Find_Last_Name_String(path);
	 		
	 		// A root whose last segment is '0' is listed as 'home'; other volumes keep their
	 		// folder name.
	 		if(name.equals("0"))
	 		 name = new String("home"); 		
	 		
 		  ds.Add(name, path, 0);
	 	}
		 
		 return true;
	 }
}
