/*
 * Keeps objects in a Node_Sorted list under an integer uid and optional type, and adds string keys
 * on top: the string is hashed by G.Id_Tag into the uid, stored in the node's attach field and
 * marked with Id_attach = String_Id. String lookups start at the node found for the hashed uid and
 * step with Next while the Id, and the type where one is given, still match, comparing stored
 * strings so different strings that hash alike stay apart. Each call leaves pos_obj on the node it
 * reached, and the keyless Next, Prev and Remove calls act on Node_Sorted's position from the call
 * before.
 */
package com.beldarex.Image_Converter_Pro;

public class Data_Set {
	/**
	 * Marker put in Id_attach to show that attach holds the node's key string; Copy and Delete
	 * test for it.
	 */
	public static final int String_Id = 1490530512;
	private Node_Item pos_obj;
	private Node_Sorted classes;
	private boolean multy; //objects can have the same UID
	
	public long Size()
	{
		return classes.Size();
	}
	
	public Data_Set()
	{
		classes = new Node_Sorted(4);
		multy = false;	
	}
	
	public Data_Set(boolean Multy)
	{
		classes = new Node_Sorted(4);
		multy = Multy;	
	}
	
	public Data_Set(int Size)
	{
		classes = new Node_Sorted(Size);
		multy = false;	
	}
	
	public Data_Set(int Size, boolean Multy)
	{
		classes = new Node_Sorted(Size);
		multy = Multy;	
	}
	
	/**
	 * Only affects later integer-key Adds; nodes already stored are kept as they are.
	 */
	public void Set_Multy(boolean Multy)
	{
		multy = Multy;
	}
	
	/**
	 * Empties this set, copies multy, then re-adds every node of set in walk order; string-keyed
	 * nodes go back through the string Add so attach and Id_attach are set again. The walk uses
	 * set's First_Data and Next_Data, which moves set's own position.
	 */
	public boolean Copy(Data_Set set)
	{
		Delete();
		Set_Multy(set.multy);
		Node_Item b;
		b = set.First_Data();
		while(b != null)
		{
			if (b.Id_attach == String_Id)
			{
				Add((String)b.attach, b.item, b.type);
			}
			else
			{
				Add(b.Id, b.item, b.type);
			}						
			b = set.Next_Data();
		}
		return true;
	}
	
	/**
	 * Without multy an existing node with the same uid and type is returned and Object is not
	 * stored; with multy a new node is added every time.
	 */
	public Node_Item Add(int Uid, Object Object, int type)
	{
		if(multy)
		{
			pos_obj = classes.Add(Object, Uid, type, 1);
		}
		else
		{
			pos_obj = classes.Find(Uid, type);
			
			if(pos_obj == null)
			{ 
				pos_obj = classes.Add(Object, Uid, type, 1);
			}
		}
		return pos_obj;
	}
	
	/**
	 * Untyped form: the duplicate check looks at the uid alone.
	 */
	public Node_Item Add(int Uid, Object Object)
	{
		if(multy)
		{
			pos_obj = classes.Add(Object, Uid, 1);
		}
		else
		{
			pos_obj = classes.Find(Uid);
			if(pos_obj == null)
			{ 
				pos_obj = classes.Add(Object, Uid, 1);
			}
		}
		return pos_obj;
	}
	
	/**
	 * Works on the uid only, so a string-keyed node whose hash equals Uid can be removed this way
	 * as well.
	 */
	public Node_Item Remove(int Uid)
	{
		pos_obj = classes.Remove(Uid);
		return pos_obj;
	}
	
	public Node_Item Remove(int Uid, int uid_type)
	{
		pos_obj = classes.Remove(Uid, uid_type);
		return pos_obj;
	}
	
	public long At()
	{
		return classes.At();
	}
	
	/**
	 * Hands the index straight to Node_Sorted.Set; Data_Set_Box uses this to turn a grid cell into
	 * an entry.
	 */
	public Node_Item Set(int at)
	{
		pos_obj = classes.Set(at);
		return pos_obj;
	}
	
	/**
	 * Returns the item, not the node, so null means either no match or a stored null item;
	 * Find_Data tells the two apart.
	 */
	public Object Find(int Uid)
	{
		pos_obj = classes.Find(Uid);
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;
	}
	
	public Node_Item Find_Data(int Uid)
	{
		pos_obj = classes.Find(Uid);
		return pos_obj;
	}
	
	public Object Find(int Uid, int uid_type)
	{
		pos_obj = classes.Find(Uid, uid_type);
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;
	}	
	
	public Node_Item Find_Data(int Uid, int uid_type)
	{
		pos_obj = classes.Find(Uid, uid_type);
		return pos_obj;
	}	

	public boolean Is_Empty()
	{
		if(classes.Size() == 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * First is called only to put Node_Sorted on the first node, so the keyless Remove after it
	 * takes that node.
	 */
	public Node_Item Remove_First()
	{
		classes.First();
		pos_obj = classes.Remove();
		return pos_obj;
	}
	
	public Node_Item Remove()
	{		
		pos_obj = classes.Remove();
		return pos_obj;
	}

	/**
	 * First, Next, Last and Prev return items and cannot tell a null item from the end of the
	 * walk; the _Data forms return the node instead.
	 */
	public Object First()
	{
		pos_obj = classes.First();
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;
	}
	
	public Node_Item First_Data()
	{
		pos_obj = classes.First();
		return pos_obj;
	}
	
	public Object Next()
	{
		pos_obj = classes.Next();
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;
	}
	
	public Node_Item Next_Data()
	{
		pos_obj = classes.Next();
		return pos_obj;
	}
	
	public Object Last()
	{
		pos_obj = classes.Last();
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;		
	}
	
	public Node_Item Last_Data()
	{
		pos_obj = classes.Last();
		return pos_obj;
	}
	
	public Object Prev()
	{
		pos_obj = classes.Prev();
		if(pos_obj == null)
		{ 
			return null;
		}
		return pos_obj.item;
	}
	
	public Node_Item Prev_Data()
	{
		pos_obj = classes.Prev();
		return pos_obj;
		
	}
	
	/**
	 * Hashes the first G.len(string) chars into uid, then walks from Find(uid, type); a node
	 * counts only if it is string-keyed and its attach equals str, so non-string nodes with the
	 * same uid are passed over. On a miss a new node is added even when another string already has
	 * this uid. multy is not consulted, so an equal key is returned rather than duplicated.
	 */
	public Node_Item Add(char[] string, Object Object, int type)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, type);
		// The walk ends at the first node whose Id or type differs, so it only sees matching nodes
		// that follow the Find result directly.
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							return pos_obj;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		
		pos_obj = classes.Add(Object, uid, type, 1);
		pos_obj.attach = str;
		pos_obj.Id_attach = String_Id;
		return pos_obj;
	}
	
	/**
	 * Untyped form: the loop checks only Id, so a node holding an equal string under any type is
	 * returned.
	 */
	public Node_Item Add(char[] string, Object Object)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						return pos_obj;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		
		pos_obj = classes.Add(Object, uid, 1);
		pos_obj.attach = str;
		pos_obj.Id_attach = String_Id;
		return pos_obj;		
	}
	
	/**
	 * Same matching as the char[] form, but the given String is hashed directly and that reference
	 * is stored in attach.
	 */
	public Node_Item Add(String string, Object Object, int type)
	{
		int uid;

		uid = G.Id_Tag(string);
		
		pos_obj = classes.Find(uid, type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(string.equals((String)pos_obj.attach))
						{
							return pos_obj;							
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		
		pos_obj = classes.Add(Object, uid, type, 1);
		pos_obj.attach = string;
		pos_obj.Id_attach = String_Id;
		return pos_obj;		
	}
	
	public Node_Item Add(String string, Object Object)
	{
		int uid;

		uid = G.Id_Tag(string);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(string.equals((String)pos_obj.attach))
					{
						return pos_obj;						
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		
		pos_obj = classes.Add(Object, uid, 1);
		pos_obj.attach = string;
		pos_obj.Id_attach = String_Id;
		return pos_obj;		
	}
	
	/**
	 * Removes the node the walk stopped on and returns it, or returns null when no string-keyed
	 * node holds an equal string.
	 */
	public Node_Item Remove(char[] string)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						classes.Remove();
						return pos_obj;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Node_Item Remove(String str)
	{
		int uid;
		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						classes.Remove();
						return pos_obj;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	/**
	 * Typed form: gives up as soon as it meets a node with the same uid but another type.
	 */
	public Node_Item Remove(char[] string, int uid_type)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							classes.Remove();
							return pos_obj;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Node_Item Remove(String str, int uid_type)
	{
		int uid;
		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							classes.Remove();
							return pos_obj;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	/**
	 * Returns the item of the node whose uid, type and stored string all match, or null; a stored
	 * null item looks the same as a miss.
	 */
	public Object Find(char[] string, int uid_type)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							return pos_obj.item;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Object Find(String str, int uid_type)
	{
		int uid;
		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							return pos_obj.item;
						}
					}
				}
				else
				{
					break;
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	/**
	 * Like the typed Find but returns the node, so a match holding a null item is still visible.
	 */
	public Node_Item Find_Data(char[] string, int uid_type)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							return pos_obj;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Node_Item Find_Data(String str, int uid_type)
	{
		int uid;
		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid, uid_type);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.type == uid_type)
				{
					if(pos_obj.Id_attach == String_Id)
					{
						if(str.equals((String)pos_obj.attach))
						{
							return pos_obj;
						}
					}
				}
				else
				{
					break;
				}	
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	/**
	 * Untyped lookup: a node of any type holding an equal string matches.
	 */
	public Object Find(char[] string)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						return pos_obj.item;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Object Find(String str)
	{
		int uid;		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						return pos_obj.item;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Node_Item Find_Data(char[] string)
	{
		int size;
		String str;
		int uid;
		
		size = G.len(string);
		str = new String(string, 0, size);
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						return pos_obj;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	public Node_Item Find_Data(String str)
	{
		int uid;
		
		uid = G.Id_Tag(str);
		
		pos_obj = classes.Find(uid);
		while(pos_obj != null)
		{ 
			if(pos_obj.Id == uid)
			{
				if(pos_obj.Id_attach == String_Id)
				{
					if(str.equals((String)pos_obj.attach))
					{
						return pos_obj;
					}
				}
			}
			else
			{
				break;
			}
			pos_obj = classes.Next();
		}
		return null;
	}
	
	/**
	 * Clears attach and item on each node before Node_Sorted.Delete, walking with First and Next
	 * so pos_obj ends null; returns true in every case.
	 */
	public boolean Delete()
	{
		pos_obj = classes.First();
		while(pos_obj != null)
		{
			if(pos_obj.Id_attach == String_Id)
			{
				if(pos_obj.attach != null) 
				{		
					pos_obj.attach = null;
				}
			}
			if(pos_obj.item != null)
			{
				pos_obj.item = null;
			}
			pos_obj = classes.Next();
		}
		
		classes.Delete();
		return true;
	}
}
