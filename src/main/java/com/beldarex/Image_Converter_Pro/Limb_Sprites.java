/*
 * Keeps a global cache of limb sprites keyed by name, plus a parallel file list holding each
 * entry's name, path and type. Each entry holds two Sprite objects, a loaded one and a copy made
 * from it, and a link to its file record. Create must run first, because every other method uses
 * the static lists and the stored Sprite_Maker. The Load and Add methods return an entry already
 * cached under the name; otherwise they read or adopt an image, copy it and add it to both lists.
 * Remove, Rename and Delete_All change both lists together, and the save and load methods write
 * and read file records as tagged ints.
 */
package com.beldarex.Image_Converter_Pro;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Handles a list of limb sprites and the files they were loaded from

public class Limb_Sprites {
	/**
	 * Entries keyed by the same names used in file_list.
	 */
	public static Data_Set sprite_list;
	/**
	 * A Limb_Sprite's node points at its record here; attach holds the name key and item the path,
	 * as the remove, rename and save code reads them.
	 */
	public static Data_Set file_list;
	/**
	 * Used only by Asset to open files from the app's assets.
	 */
	public static Context context;
	/**
	 * Loads, copies and frees the sprites.
	 */
	public static Sprite_Maker sm = null;

	public Limb_Sprites() {
	}

	/**
	 * The lists are created only once, so a repeated Create keeps cached entries and only replaces
	 * the context and Sprite_Maker.
	 */
	public static void Create(Context in_context, Sprite_Maker in_sm) {
		if (sprite_list == null)	sprite_list = new Data_Set();
		if (file_list == null)		file_list = new Data_Set();
		context = in_context;
		sm = in_sm;
	}

	public static boolean Delete_All() {
		Limb_Sprite man;

		// Both sprites are freed and nulled, so a Limb_Sprite still held elsewhere no longer
		// points at them.
		man = (Limb_Sprite)sprite_list.First();
		while(man != null) {
			if (man.sprite[0] != null)	sm.Delete(man.sprite[0]);
			if (man.sprite[1] != null)	sm.Delete(man.sprite[1]);
			man.sprite[0] = null;
			man.sprite[1] = null;
			man = (Limb_Sprite)sprite_list.Next();
		}
		sprite_list.Delete();
		file_list.Delete();
		return true;
	}

	public static boolean Remove(Limb_Sprite man) {
		if (man == null) return false;
		sm.Delete(man.sprite[0]);
		sm.Delete(man.sprite[1]);
		man.sprite[0] = null;
		man.sprite[1] = null;
		// The node's attach string is the key under which the entry sits in both lists.
		Node_Item item = man.node;
		sprite_list.Remove(((String)item.attach));
		file_list.Remove(((String)item.attach));
		return true;
	}

	public static InputStream Asset(String name) {
		InputStream data = null;

		// Returns null when the asset is missing or fails to open; Load_Asset wraps the result in
		// Disk and checks disk.error.
		try			{data = context.getAssets().open(name);}
		catch(FileNotFoundException e) {data = null;}
		catch(IOException e) {data = null;}

		return data;
	}

// Saving and loading a texts sprite name

	public static boolean Save_Sprite_Name(Disk disk, Limb_Sprite man) {
		int d_len;
		int f_len;
		String file_data;
		String path_data;

		if (man == null) return false;

		Node_Item item = man.node;

		disk.Write_Int(Id_Tag.ID_TAG);
		disk.Write_Int(Limb_Sprite.ID);

		file_data = (String)item.attach;
		path_data = (String)item.item;
		d_len = G.len(file_data);
		f_len = G.len(path_data);

		byte[] b_file_data = file_data.getBytes();
		byte[] b_path_data = path_data.getBytes();

		// Each record is this fixed int, then STRING with a length and the name bytes, FILE with a
		// length and the path bytes, TYPE with the type, and NEXT, which makes Load_Sprite_Names
		// add the record.
		disk.Write_Int(416723918);
		disk.Write_Int(Id_Tag.STRING);
		disk.Write_Int(d_len);
		disk.Write_Array(b_file_data, 0, d_len);

		disk.Write_Int(Id_Tag.FILE);
		disk.Write_Int(f_len);
		disk.Write_Array(b_path_data, 0, f_len);

		disk.Write_Int(Id_Tag.TYPE);
		disk.Write_Int(item.type);

		disk.Write_Int(Id_Tag.NEXT);
		return true;
	}

	/**
	 * Writes the header once, then one record for each entry of data in list order, in the same
	 * layout as Save_Sprite_Name.
	 */
	public static void Save_Sprite_Names(Disk disk, Data_Set data) {
		int d_len;
		int f_len;
		String file_data;
		String path_data;

		disk.Write_Int(Id_Tag.ID_TAG);
		disk.Write_Int(Limb_Sprite.ID);

		Node_Item item = data.First_Data();

		while(item != null) {
			file_data = (String)item.attach;
			path_data = (String)item.item;
			d_len = G.len(file_data);
			f_len = G.len(path_data);

			byte[] b_file_data = file_data.getBytes();
			byte[] b_path_data = path_data.getBytes();

			disk.Write_Int(416723918);
			disk.Write_Int(Id_Tag.STRING);
			disk.Write_Int(d_len);
			disk.Write_Array(b_file_data, 0, d_len);

			disk.Write_Int(Id_Tag.FILE);
			disk.Write_Int(f_len);
			disk.Write_Array(b_path_data, 0, f_len);

			disk.Write_Int(Id_Tag.TYPE);
			disk.Write_Int(item.type);

			disk.Write_Int(Id_Tag.NEXT);

			item = data.Next_Data();
		}
	}

	/**
	 * The loop ends only when disk.error is set, and the method returns true in every case.
	 */
	public static boolean Load_Sprite_Names(Disk disk, Data_Set data) {
		int a;
		int len;
		int type = 0;
		String s1 = null;
		String s2 = null;

		while(!disk.error) {
			// Ints that match none of the four tags are read and passed over.
			a = disk.Read_Int();
			if (a == Id_Tag.STRING) {
				len = disk.Read_Int();
				byte[] array_data = new byte[len];
				disk.Read_Array(array_data, 0, len);
				s1 = new String(array_data);
			}
			if (a == Id_Tag.FILE) {
				len = disk.Read_Int();
				byte[] array_data = new byte[len];
				disk.Read_Array(array_data, 0, len);
				s2 = new String(array_data);
			}
			if (a == Id_Tag.TYPE) {
				type = disk.Read_Int();
			}
			// s1, s2 and type are not reset, so a record that lacks a tag reuses the previous
			// record's value.
			if (a == Id_Tag.NEXT) {
				data.Add(s1, s2, type);
			}
		}
		return true;
	}

// Loading up and creating a sprite

	public static Limb_Sprite Load_Asset(String name, String path, int type) {
		Limb_Sprite man;
		Node_Item item;

		// A cached name returns the existing entry unchanged, even if path or type differ.
		man = (Limb_Sprite)sprite_list.Find(name);
		if (man != null) return man;

		InputStream strm = Asset(path);
		Disk disk = new Disk(strm);
		// On failure nothing has been added to either list yet, so the name can be loaded again
		// later.
		if (disk.error) return null;
		// The file record is added first so that man.node can link to it.
		item = file_list.Add(name, path, type);

		man = new Limb_Sprite();
		man.sprite = new Sprite[2];
		man.sprite[0] = new Sprite();
		man.sprite[1] = new Sprite();
		man.node = item;

		if ((type & Sprite.BITMAP) == Sprite.BITMAP)	sm.Load_Bitmap(man.sprite[0], disk, type, true);
		else					sm.Load(man.sprite[0], disk, type);
		// sprite[1] is made as a copy of sprite[0], with the COPY flag added to type.
		sm.Copy(man.sprite[0], man.sprite[1], (type | Sprite.COPY));
		man.Width = man.sprite[0].Width;
		man.Height = man.sprite[0].Height;

		sprite_list.Add(name, man);

		return man;
	}

	public static Limb_Sprite Load(String name, String s_name, int type) {
		Limb_Sprite man;
		Node_Item item;

		man = (Limb_Sprite)sprite_list.Find(name);
		if (man != null) return man;

		// Same steps as Load_Asset, but the stream comes from Disk(s_name, 1) instead of an asset.
		Disk disk = new Disk(s_name, 1);
		if (disk.error) return null;
		item = file_list.Add(name, s_name, type);

		man = new Limb_Sprite();
		man.sprite = new Sprite[2];
		man.sprite[0] = new Sprite();
		man.sprite[1] = new Sprite();
		man.node = item;

		if ((type & Sprite.BITMAP) == Sprite.BITMAP)	sm.Load_Bitmap(man.sprite[0], disk, type, true);
		else					sm.Load(man.sprite[0], disk, type);
		sm.Copy(man.sprite[0], man.sprite[1], (type | Sprite.COPY));
		man.Width = man.sprite[0].Width;
		man.Height = man.sprite[0].Height;

		sprite_list.Add(name, man);
		return man;
	}

	public static Limb_Sprite Load(String name, File_Manager f_data, String s_name, int type) {
		Limb_Sprite man;
		Node_Item item;

		man = (Limb_Sprite)sprite_list.Find(name);
		if (man != null) return man;

		// The path from File_Manager.Path is used only to open the file; the record stores s_name
		// as given.
		Disk disk = new Disk(f_data.Path(s_name), 1);
		if (disk.error) return null;
		item = file_list.Add(name, s_name, type);

		man = new Limb_Sprite();
		man.sprite = new Sprite[2];
		man.sprite[0] = new Sprite();
		man.sprite[1] = new Sprite();
		man.node = item;

		if ((type & Sprite.BITMAP) == Sprite.BITMAP)	sm.Load_Bitmap(man.sprite[0], disk, type, true);
		else					sm.Load(man.sprite[0], disk, type);
		sm.Copy(man.sprite[0], man.sprite[1], (type | Sprite.COPY));
		man.Width = man.sprite[0].Width;
		man.Height = man.sprite[0].Height;

		sprite_list.Add(name, man);
		return man;
	}

	/**
	 * Adopts s_spr itself as sprite[0] and uses its Video_Memory as the record type; a cached name
	 * returns the existing entry and leaves s_spr unused.
	 */
	public static Limb_Sprite Add(Sprite s_spr, String name, String s_name) {
		Limb_Sprite man;
		Node_Item item;

		if (s_spr == null) return null;

		man = (Limb_Sprite)sprite_list.Find(name);
		if (man != null) return man;

		item = file_list.Add(name, s_name, s_spr.Video_Memory);

		man = new Limb_Sprite();
		man.sprite = new Sprite[2];
		man.sprite[0] = s_spr;
		man.sprite[1] = new Sprite();
		man.node = item;

		sm.Copy(man.sprite[0], man.sprite[1], (s_spr.Video_Memory | Sprite.COPY));
		man.Width = man.sprite[0].Width;
		man.Height = man.sprite[0].Height;

		sprite_list.Add(name, man);
		return man;
	}

	public static Limb_Sprite Rename(Limb_Sprite man, String name, String s_file, int type) {
		if (man == null) return null;

		Node_Item item = man.node;
		String i_name = (String)item.attach;
		String f_name = (String)item.item;
		int memory = item.type;
		int v_memory = item.memory;

		Node_Item check = file_list.Find_Data(name);
		// Renaming an entry to its current name passes this check, because check is then its own
		// node.
		if ((check != null) && (item != check)) {
			return null;
		}

		// The old entries are dropped before the new ones are added, so a same-name rename leaves
		// no duplicate.
		sprite_list.Remove(i_name);
		file_list.Remove(i_name);

		man.node = file_list.Add(name, s_file, type);
		// Only memory is carried over from the old node; name, path and type come from the
		// arguments.
		man.node.memory = v_memory;

		sprite_list.Add(name, man);
		return man;
	}

	public static Limb_Sprite Rename(	Limb_Sprite	man, char[] orig_name, char[] name,
										int type) {
		if (man == null) return null;

		Node_Item item = man.node;
		String i_name = (String)item.attach;
		String f_name = (String)item.item;
		int memory = item.type;
		int v_memory = item.memory;

		// orig_name is the key that is checked and stored, while name supplies the file string:
		// its first G.len(name) chars.
		Node_Item check = file_list.Find_Data(orig_name);
		if ((check != null) && (item != check)) { // name already exists
			return null;
		}

		sprite_list.Remove(i_name);
		file_list.Remove(i_name);

		int il = G.len(name);
		String s_file = new String(name, 0, il);

		man.node = file_list.Add(orig_name, s_file, type);
		man.node.memory = v_memory;

		sprite_list.Add(orig_name, man);
		return man;
	}
}
