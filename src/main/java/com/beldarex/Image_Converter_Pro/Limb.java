/*
 * Models one rigid part of a jointed figure: each limb has its own pivot joint, whose attach
 * points to the limb it hangs from, and an optional in_socket joint that lives in that master
 * limb's socket list and records where on the master it is attached. Every limb created, copied or
 * loaded is registered by name in the static all_limbs Data_Set, which rename, delete,
 * attach-by-name and load look up. Limb_Save writes one definition block per limb and then a
 * second pass of attach or body blocks. Limb_Load replays those blocks in file order, so limbs
 * must be defined before attach blocks can find them by name. Sprite sharing is counted through
 * sprite.node.memory: creation, copy and adjust add a reference and deletion or replacement
 * removes one.
 */
package com.beldarex.Image_Converter_Pro;

public class Limb
{
	/**
	 * Tag that opens each limb definition block in Limb_Save and selects the definition branch in
	 * Limb_Load.
	 */
	public static final int ID = 161117922;

	/**
	 * Values stored in the type field and written after the TYPE tag; the constructor starts every
	 * limb as COLLISION.
	 */
	public static final int COLLISION = 0;
	public static final int VISIBLE_ONLY = 1;
	public static final int COPY = 2;
	public static final int COLLISION_MASK = 1;
	public static final int SPRITE = 4;
	
	/**
	 * Tag passed to Data_Set.Add and Find when limbs are registered or looked up; 0 until
	 * Set_Author is called, and Copy(int, Limb) and Rename_Limb use other tags instead.
	 */
	public static int author = 0;
	/**
	 * Shared registry of limbs keyed by name; the first Limb constructed creates it, and
	 * Delete_All empties it.
	 */
	public static Data_Set all_limbs = null;
	/**
	 * Half of width and height, i.e. the limb's centre in its own coordinates; attach methods also
	 * use a master's centre as the origin for socket length and angle.
	 */
	public double center_x;
	public double center_y;
	public int width;
	public int height;
	/**
	 * orig_angle is the rest angle, wrapped into 0..359 by the create, adjust and move methods;
	 * angle is the current angle that Move_Touch and Attach_Limb_Angle subtract from socket
	 * angles.
	 */
	public int orig_angle;
	public int angle;
	public int priority;
	/**
	 * Position of a master limb; Move methods write it only on their master branch, and Limb_Save
	 * writes it in body blocks.
	 */
	public int X_pos;
	public int Y_pos;
	public int type;

	/**
	 * List of Joint sockets on this limb; each socket's attach holds the limb plugged into it.
	 */
	public Node sockets = null;
	/**
	 * Socket in the master's list that holds this limb; null means this limb is a master.
	 */
	public Joint in_socket = null;
	/**
	 * This limb's own pivot; its attach points to the master limb, and Master, Move and
	 * Find_Master dereference it, so a limb needs a joint before those are called.
	 */
	public Joint joint = null;
	/**
	 * Sprite that may be shared by several limbs; every assignment here is paired with a change to
	 * sprite.node.memory.
	 */
	public Limb_Sprite sprite = null;
	/**
	 * Registry entry in all_limbs; its attach holds the name that save, rename, copy and delete
	 * read.
	 */
	public Node_Item node_item = null;

	/**
	 * Leaves joint null; Create_Limb and Copy supply one right after construction.
	 */
	public Limb()
	{
		joint = null;
		in_socket = null;
		angle = 0;
		sprite = null;
		node_item = null;
		priority = 0;
		sprite = null;
		type = COLLISION;
		// Each limb gets its own empty socket list, so attach methods can add to any master
		// without a null check.
		sockets = new Node();
		if ( all_limbs == null )
			all_limbs = new Data_Set();
	}

/**
 * Returns image 0 or 1 of the limb's sprite, or null for any other index or when the limb has no
 * sprite. The limb's position is copied into the returned image first; since the Limb_Sprite can
 * be shared by copies, the position seen there is that of the latest caller.
 */
Sprite Get_Sprite( int collide )
{
	if ( collide < 0 || collide > 1 )
		return null;

	if ( sprite == null )
		return null;

	sprite.sprite[collide].X_pos = X_pos;
	sprite.sprite[collide].Y_pos = Y_pos;
		
	return sprite.sprite[collide];
}// Get_Sprite

	/**
	 * Sets the tag that later Create_Limb and Copy(String, Limb) calls register new limbs under,
	 * and returns it.
	 */
	public static int Set_Author( String src )
	{
		author = G.Id_Tag( src );

		return author;
	}// Set_Author

	public static int Set_Author( char src[] )
	{
		author = G.Id_Tag( src );
		
		return author;
	}// Set_Author
	
	/**
	 * Walks every registered limb, cuts both joint links, deletes its socket list and drops one
	 * sprite reference, then empties the registry; returns true in every case.
	 */
	public static boolean Delete_All()
	{
		Limb ancestor = null;
		Joint limb_joint; 
		Joint socket_joint; 
		Node_Item node;

		ancestor = (Limb)all_limbs.First();
		while ( ancestor != null )
		{
			limb_joint = ancestor.joint;
			socket_joint = ancestor.in_socket;
			if ( limb_joint != null )
			{
				// Clearing the joint's attach as well as the field leaves no joint that still
				// points at another limb.
				limb_joint.attach = null;
				ancestor.joint = null;
			}// if
			if ( socket_joint != null )
			{
				socket_joint.attach = null;
				ancestor.in_socket = null;
			}// if

			if ( ancestor.sockets != null )
			{
				ancestor.sockets.Delete();
				ancestor.sockets = null;
			}// if
			
			if ( ancestor.sprite != null )
			{
				node = ancestor.sprite.node;
				// One reference removed per limb, matching the one added when the limb took the
				// sprite.
				node.memory -= 1;
			}// if
			
			ancestor.sprite = null;
			
			ancestor = (Limb)all_limbs.Next();
		}// while
		all_limbs.Delete();
		
		return true;
	}// Delete_All
	
	/**
	 * Removes one limb: first unplugs it from its master, then frees every limb plugged into it so
	 * those become masters, drops its sprite reference and removes it from all_limbs by name. A
	 * null limb returns true without doing anything.
	 */
	public static boolean Delete( Limb limb )
	{
		if ( limb == null )
			return true;

		Limb ancestor = null;
		Joint limb_joint; 
		Joint socket_joint; 
		Node_Item node;

		// The limb leaves its master's sockets.
		limb.Disconect_Socket();

		// After Disconect_Socket, in_socket is already null, so only the joint link is left to
		// clear here.
		ancestor = limb;
		limb_joint = ancestor.joint;
		socket_joint = ancestor.in_socket;
		if ( limb_joint != null )
		{
			limb_joint.attach = null;
			ancestor.joint = null;
		}// if
		if ( socket_joint != null )
		{
			socket_joint.attach = null;
			ancestor.in_socket = null;
		}// if
		
		if ( ancestor.sockets != null )
		{
			// The limbs attached to it become masters.
			for ( Joint socket = (Joint)ancestor.sockets.First(); socket != null; socket = (Joint)ancestor.sockets.Next() )
				if ( socket.attach != null )
				{
					((Limb)socket.attach).joint.attach = null;
					((Limb)socket.attach).in_socket = null;
				}// if
			// The loop above runs before this delete because the children are reached only through
			// this socket list.
			ancestor.sockets.Delete();
			ancestor.sockets = null;
		}// if
					
		if ( ancestor.sprite != null )
		{
			node = ancestor.sprite.node;
			node.memory -= 1;
		}// if
					
		ancestor.sprite = null;
			
		// The limb must have been registered through Create_Limb or Copy, or node_item is null
		// here.
		all_limbs.Remove( (String)ancestor.node_item.attach );
		
		return true;
	}// Delete
	
	/**
	 * Unplugs this limb from its master and returns that master, or null when the limb has no
	 * in_socket. The socket is removed from the master's list only when Search finds it; both
	 * sides of the link are cleared afterwards, so Master() is true from then on.
	 */
	public Limb Disconect_Socket()
	{
		Limb limb = null;

		if ( in_socket == null )
			return limb;
		
		limb = (Limb)joint.attach;
		if ( limb != null )
		{
			limb.sockets.Null_Node();
			if ( limb.sockets.Search( in_socket ) )
				limb.sockets.Remove();
		}// if
		joint.attach = null;
		in_socket.attach = null;
		in_socket = null;
		
		return limb;
	}// Disconect_Socket
	
	/**
	 * True when the limb has no socket or no master; Find_Master stops on the first limb for which
	 * this holds.
	 */
	public boolean Master()
	{
		Limb master = (Limb)joint.attach;
		
		if ( in_socket == null || master == null )
			return true;
		
		return false;
	}// Master
	
	/**
	 * A master just takes the point as its position and returns false. An attached limb instead
	 * re-places its socket on the master: the length is the distance from the master's centre to
	 * the point, and the angle is measured against the master's current angle, so the socket stays
	 * in the master's unrotated frame. Example: master centre (10,10), point (13,14) gives length
	 * sqrt(9+16) = 5.
	 */
	public boolean Move_Touch( int mouse_x, int mouse_y )
	{
		Limb parent_limb = (Limb)joint.attach;
		
		// Master
		if ( in_socket == null || parent_limb == null )
		{
			X_pos = mouse_x;
			Y_pos = mouse_y;
			return false;
		}// if
		
		double length_x = parent_limb.center_x - (double)mouse_x;
		double length_y = parent_limb.center_y - (double)mouse_y;
		double len = Math.sqrt( (length_x * length_x) + (length_y * length_y) );
		
		in_socket.len = len;
						
		// Wrapping into 0..359 is needed because the result indexes the Angles.Cos and Angles.Sin
		// tables; for example 30 minus a master angle of 50 gives -20, stored as 340.
		in_socket.orig_angle = Angles.Angle( mouse_x - (int)parent_limb.center_x, mouse_y - (int)parent_limb.center_y ) - parent_limb.angle;
		while ( in_socket.orig_angle < 0 )
			in_socket.orig_angle += 360;
		while ( in_socket.orig_angle >= 360 )
			in_socket.orig_angle -= 360;
		
		// The socket point is rebuilt from length and table angle and truncated to int, so it can
		// differ by a pixel from the point given.
		in_socket.orig_x = (int)(parent_limb.center_x + (in_socket.len * Angles.Cos[in_socket.orig_angle]));
		in_socket.orig_y = (int)(parent_limb.center_y + (in_socket.len * Angles.Sin[in_socket.orig_angle]));
		in_socket.X_pos = in_socket.orig_x;
		in_socket.Y_pos = in_socket.orig_y;
		
		return true;
	}// Move_Touch
	
	/**
	 * Sets the limb's rest angle, wrapped into 0..359 (-90 becomes 270, 725 becomes 5), for
	 * masters and attached limbs alike, then places the position or socket. Unlike Move_Touch, the
	 * socket angle here is not made relative to the master's angle, and the socket point is the
	 * given point itself.
	 */
	public boolean Move( int mouse_x, int mouse_y, int angle )
	{
		Limb parent_limb = (Limb)joint.attach;

		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;
		this.orig_angle = angle;
		
		// Master
		if ( in_socket == null || parent_limb == null )
		{
			X_pos = mouse_x;
			Y_pos = mouse_y;
			return false;
		}// if
		
		double length_x = parent_limb.center_x - (double)mouse_x;
		double length_y = parent_limb.center_y - (double)mouse_y;
		double len = Math.sqrt( (length_x * length_x) + (length_y * length_y) );
		
		in_socket.len = len;

		in_socket.orig_angle = Angles.Angle( mouse_x - (int)parent_limb.center_x, mouse_y - (int)parent_limb.center_y );
		while ( in_socket.orig_angle < 0 )
			in_socket.orig_angle += 360;
		while ( in_socket.orig_angle >= 360 )
			in_socket.orig_angle -= 360;
		
		in_socket.orig_x = mouse_x;
		in_socket.orig_y = mouse_y;
		in_socket.X_pos = mouse_x;
		in_socket.Y_pos = mouse_y;
			
		return true;
	}// Move
	
	/**
	 * Same as the angle form without touching the rest angle; the socket angle is stored as
	 * Angles.Angle returns it, with no wrap into 0..359. Limb_Load uses this to place master limbs
	 * from body blocks.
	 */
	public boolean Move( int mouse_x, int mouse_y )
	{
		Limb parent_limb = (Limb)joint.attach;

		// Master
		if ( in_socket == null || parent_limb == null )
		{
			X_pos = mouse_x;
			Y_pos = mouse_y;
			return false;
		}// if
		
		double length_x = parent_limb.center_x - (double)mouse_x;
		double length_y = parent_limb.center_y - (double)mouse_y;
		double len = Math.sqrt( (length_x * length_x) + (length_y * length_y) );
		
		in_socket.len = len;

		in_socket.orig_angle = Angles.Angle( mouse_x - (int)parent_limb.center_x, mouse_y - (int)parent_limb.center_y );
		
		in_socket.orig_x = mouse_x;
		in_socket.orig_y = mouse_y;
		in_socket.X_pos = mouse_x;
		in_socket.Y_pos = mouse_y;
			
		return true;
	}// Move

	/**
	 * Follows joint.attach links upward until a limb with no master; for a chain hand, forearm,
	 * torso it returns torso. A null argument returns null.
	 */
	public static Limb Find_Master( Limb descendant )
	{
		Limb limb = descendant;

		if ( descendant == null )
			return null;
		
		while ( true )
		{
			if ( limb.Master() )
				return limb;
			limb = (Limb)limb.joint.attach;
		}// while
	}// Find_Master
	
	// Block tags: Limb.ID limb, Id_Tag.ATTACH attach, Id_Tag.TYPE type, Variable.ID int field,
	// Id_Tag.ID string field, 416723918 sprite name, Id_Tag.NEXT end of block
	public static Limb Limb_Load( Disk disk )
	{
		// Reads tagged ints until the disk reports an error. Field tags fill local values, and
		// block tags pick which action runs when NEXT arrives: define a limb, attach it by names,
		// or move a master. Fields are then reset, so a field missing from a block becomes 0.
		// Returns the limb found by the latest body block, or null.
		Limb root = null;
		Limb limb = null;
		
		if ( disk == null )
			return root;
		
		if ( disk.error )
			return root;

		int id_block = 0;
		int id_body = 0;
		String name = null;
		String master_name = null;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int angle = 0;
		int priority = 0;
		int type = 0;

		Limb_Sprite limb_sprite = null;
		
		root = null;
		
		id_body = G.Id_Tag( "Body" );
		
		while ( true )
		{
			if ( disk.error )
				break;
			
			// Block tags only set id_block and fall through; since they are not NEXT, the loop
			// then continues at the check below.
			int tag = disk.Read_Int();

			if ( tag == Limb.ID )
				id_block = Limb.ID;

			if ( tag == Id_Tag.ATTACH )
				id_block = Id_Tag.ATTACH;

			if ( tag == id_body )
				id_block = id_body;

			// The int after a TYPE tag becomes the limb type.
			if ( tag == Id_Tag.TYPE )
				type = disk.Read_Int();
			
			// A kind tag is followed by its value; kinds not listed here are read and ignored.
			if ( tag == Variable.ID )
			{
				int kind = disk.Read_Int();
				// the value is kept in tag and still goes through the checks below
				tag = disk.Read_Int();

				if ( kind == G.Id_Tag( "joint_x" ) )
					x = tag;
				
				if ( kind == G.Id_Tag( "joint_y" ) )
					y = tag;
				
				if ( kind == G.Id_Tag( "width" ) )
					width = tag;
				
				if ( kind == G.Id_Tag( "height" ) )
					height = tag;
				
				if ( kind == G.Id_Tag( "angle" ) )
					angle = tag;
				
				if ( kind == G.Id_Tag( "priority" ) )
					priority = tag;
			}// if
			
			// A kind tag, a length and that many bytes; a negative length or a disk error ends the
			// load. The bytes are decoded with the platform default charset, the same one
			// String.getBytes used in Limb_Save.
			if ( tag == Id_Tag.ID )
			{
				int kind = disk.Read_Int();
				int back_len = disk.Read_Int();
				if ( disk.error || back_len < 0 )
					break;
				byte back[] = new byte[back_len];
				disk.Read_Array( back, 0, back_len );
				
				String str = new String( back );

				if ( kind == G.Id_Tag( "name" ) )
					name = str;
				
				if ( kind == G.Id_Tag( "master" ) )
					master_name = str;
				
				continue;
			}// if
		
			// When the name is not in Limb_Sprites.sprite_list, limb_sprite stays null and the
			// block is created from its width and height instead.
			if ( tag == 416723918 )
			{
				int back_len = disk.Read_Int();
				if ( disk.error || back_len < 0 )
					break;
				byte back[] = new byte[back_len];
				disk.Read_Array( back, 0, back_len );
				
				String str = new String( back );

				limb_sprite = (Limb_Sprite)Limb_Sprites.sprite_list.Find( str );
				
				continue;
			}// if
			
			// Every tag other than NEXT ends its iteration before this point, so values keep
			// accumulating until the block is closed.
			if ( tag != Id_Tag.NEXT )
				continue;
			
			if ( id_block == Limb.ID )
			{	
				if ( limb_sprite == null )
					Limb.Create_Limb( name, type, width, height, x, y, angle, priority );
				else
					Limb.Create_Limb( name, type, limb_sprite, x, y, angle, priority );
			}// if
			
			// Both limbs must already be in all_limbs, which holds because Limb_Save writes every
			// definition block before any attach block.
			if ( id_block == Id_Tag.ATTACH )
				Limb.Attach_Limb( name, x, y, master_name );

			if ( id_block == id_body )
			{
				limb = (Limb)Limb.all_limbs.Find( name );
				if ( limb != null )
					limb.Move( x, y );
			}// if
			
			// Reset so that values from one block never leak into the next.
			id_block = 0;
			name = null;
			master_name = null;
			x = 0;
			y = 0;
			width = 0;
			height = 0;
			angle = 0;
			priority = 0;
			type = 0;

			limb_sprite = null;
		}// while
		
		return limb;
	}// Limb_Load

	public static Limb Limb_Load( Disk disk, Data_Set data_set, int type )
	{
		// Same block format and loop as the one-argument Limb_Load, but each result is also added
		// to data_set under Limb.author. For a type other than Body.ID, every newly defined limb
		// is added; for Body.ID, the limbs placed by body blocks are added instead, with their
		// current angle reset to the rest angle.
		Limb root = null;
		Limb limb = null;
		
		if ( disk == null )
			return root;
		
		if ( disk.error )
			return root;

		int id_block = 0;
		int id_body = 0;
		String name = null;
		String master_name = null;
		int x = 0;
		int y = 0;
		int width = 0;
		int height = 0;
		int angle = 0;
		int priority = 0;
		int limb_type = 0;

		Limb_Sprite limb_sprite = null;
		
		root = null;
		
		id_body = G.Id_Tag( "Body" );
		
		while ( true )
		{
			if ( disk.error )
				break;
			
			int tag = disk.Read_Int();

			if ( tag == Limb.ID )
				id_block = Limb.ID;

			if ( tag == Id_Tag.ATTACH )
				id_block = Id_Tag.ATTACH;

			if ( tag == id_body )
				id_block = id_body;

			if ( tag == Id_Tag.TYPE )
				limb_type = disk.Read_Int();
			
			if ( tag == Variable.ID )
			{
				int kind = disk.Read_Int();
				// the value is kept in tag and still goes through the checks below
				tag = disk.Read_Int();

				if ( kind == G.Id_Tag( "joint_x" ) )
					x = tag;
				
				if ( kind == G.Id_Tag( "joint_y" ) )
					y = tag;
				
				if ( kind == G.Id_Tag( "width" ) )
					width = tag;
				
				if ( kind == G.Id_Tag( "height" ) )
					height = tag;
				
				if ( kind == G.Id_Tag( "angle" ) )
					angle = tag;
				
				if ( kind == G.Id_Tag( "priority" ) )
					priority = tag;
			}// if
			
			if ( tag == Id_Tag.ID )
			{
				int kind = disk.Read_Int();
				int back_len = disk.Read_Int();
				if ( disk.error || back_len < 0 )
					break;
				byte back[] = new byte[back_len];
				disk.Read_Array( back, 0, back_len );
				
				String str = new String( back );

				if ( kind == G.Id_Tag( "name" ) )
					name = str;
				
				if ( kind == G.Id_Tag( "master" ) )
					master_name = str;
				
				continue;
			}// if
		
			if ( tag == 416723918 )
			{
				int back_len = disk.Read_Int();
				if ( disk.error || back_len < 0 )
					break;
				byte back[] = new byte[back_len];
				disk.Read_Array( back, 0, back_len );
				
				String str = new String( back );

				limb_sprite = (Limb_Sprite)Limb_Sprites.sprite_list.Find( str );
				
				continue;
			}// if
			
			if ( tag != Id_Tag.NEXT )
				continue;
			
			if ( id_block == Limb.ID )
			{	
				if ( limb_sprite == null )
					limb = Limb.Create_Limb( name, limb_type, width, height, x, y, angle, priority );
				else
					limb = Limb.Create_Limb( name, limb_type, limb_sprite, x, y, angle, priority );

				// The limb is registered both in all_limbs, by Create_Limb, and in the caller's
				// data_set.
				if ( type != Body.ID )
					data_set.Add( name, limb, Limb.author );
			}// if
			
			if ( id_block == Id_Tag.ATTACH )
				Limb.Attach_Limb( name, x, y, master_name );

			// Unlike the one-argument loader, this branch compares id_block with Body.ID.
			if ( id_block == Body.ID )
			{
				limb = (Limb)Limb.all_limbs.Find( name );
				if ( limb != null )
				{
					limb.Move( x, y );
					// Without this, a placed limb would keep the angle 0 it got from the
					// constructor.
					limb.angle = limb.orig_angle;
					if ( type == Body.ID )
						data_set.Add( name, limb, Limb.author );
				}// if
			}// if
			
			id_block = 0;
			name = null;
			master_name = null;
			x = 0;
			y = 0;
			width = 0;
			height = 0;
			angle = 0;
			priority = 0;
			limb_type = 0;

			limb_sprite = null;
		}// while
		
		return limb;
	}// Limb_Load

	/**
	 * Writes the limbs of data_set in two passes and returns false only for a null or errored
	 * disk. The first pass writes one definition block per limb: name, type, an optional sprite
	 * name and six values ending in NEXT. The second pass writes an attach block for each limb
	 * with a socket, or a body block with its position for each master.
	 */
	public static boolean Limb_Save( Disk disk, Data_Set data_set )
	{
		String name = null;
		byte back[] = null;
		int back_len = 0;
		Limb descendant = null;
		Limb ancestor = null;
		Joint limb_joint;
		Joint socket_joint;
		String master_name = null;
		byte master_back[] = null;
		int master_back_len = 0;
		
		if ( disk == null )
			return false;
		
		if ( disk.error )
			return false;
		
		ancestor = (Limb)data_set.First();
		while ( ancestor != null )
		{
			// joint is read without a null check, so every limb saved needs one, as Create_Limb
			// and Copy give.
			limb_joint = ancestor.joint;

			{
				name = (String)ancestor.node_item.attach;
				// The name is written as a length followed by that many bytes, the form Limb_Load
				// reads back.
				back_len = G.len( name );
				back = name.getBytes();
				disk.Write_Int( Limb.ID );
				disk.Write_Int( Id_Tag.ID );
				disk.Write_Int( G.Id_Tag( "name" ) );
				disk.Write_Int( back_len );
				disk.Write_Array( back, 0, back_len );
				disk.Write_Int( Id_Tag.TYPE );
				disk.Write_Int( ancestor.type );
				
				// Limbs without a sprite skip this tag, which makes the loader use the saved width
				// and height.
				if ( ancestor.sprite != null )
				{
					name = (String)ancestor.sprite.node.attach;
					back_len = G.len( name );
					back = name.getBytes();
					disk.Write_Int( 416723918 );
					disk.Write_Int( back_len );
					disk.Write_Array( back, 0, back_len );
				}// if
				
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_x" ) );
				// joint_x and joint_y in a definition block are the limb's own pivot in its local
				// coordinates.
				disk.Write_Int( limb_joint.orig_x );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_y" ) );
				disk.Write_Int( limb_joint.orig_y );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "width" ) );
				disk.Write_Int( ancestor.width );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "height" ) );
				disk.Write_Int( ancestor.height );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "angle" ) );
				disk.Write_Int( ancestor.orig_angle );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "priority" ) );
				disk.Write_Int( ancestor.priority );

				disk.Write_Int( Id_Tag.NEXT );
			}

			ancestor = (Limb)data_set.Next();
		}// while
	
		ancestor = (Limb)data_set.First();
		while ( ancestor != null )
		{
			limb_joint = ancestor.joint;
			socket_joint = ancestor.in_socket;

			// In this block joint.attach is the master, and its name is the one written under
			// "master".
			if ( socket_joint != null )
			{
				descendant = (Limb)ancestor.joint.attach;
				name = (String)ancestor.node_item.attach;
				back_len = G.len( name );
				back = name.getBytes();
				disk.Write_Int( Id_Tag.ATTACH );
				disk.Write_Int( Id_Tag.ID );
				disk.Write_Int( G.Id_Tag( "name" ) );
				disk.Write_Int( back_len );
				disk.Write_Array( back, 0, back_len );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_x" ) );
				// Here joint_x and joint_y are the socket point in the master's coordinates, which
				// Attach_Limb by name reads back.
				disk.Write_Int( socket_joint.orig_x );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_y" ) );
				disk.Write_Int( socket_joint.orig_y );
			
				master_name = (String)descendant.node_item.attach;
				master_back_len = G.len( master_name );
				master_back = master_name.getBytes();
				disk.Write_Int( Id_Tag.ID );
				disk.Write_Int( G.Id_Tag( "master" ) );
				disk.Write_Int( master_back_len );
				disk.Write_Array( master_back, 0, master_back_len );
				disk.Write_Int( Id_Tag.NEXT );
			}// if
			else
			{
				// A master has no socket, so only its name and position are saved; loading moves
				// it with Move(x, y).
				name = (String)ancestor.node_item.attach;
				back_len = G.len( name );
				back = name.getBytes();
				disk.Write_Int( G.Id_Tag( "Body" ) );
				disk.Write_Int( Id_Tag.ID );
				disk.Write_Int( G.Id_Tag( "name" ) );
				disk.Write_Int( back_len );
				disk.Write_Array( back, 0, back_len );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_x" ) );
				disk.Write_Int( ancestor.X_pos );
				disk.Write_Int( Variable.ID );
				disk.Write_Int( G.Id_Tag( "joint_y" ) );
				disk.Write_Int( ancestor.Y_pos );
				disk.Write_Int( Id_Tag.NEXT );
			}// else
			ancestor = (Limb)data_set.Next();
		}// while
	
		return true;
	}// Limb_Save
	
	/**
	 * Refuses a name already registered under Limb.author and returns the limb unchanged.
	 * Otherwise it removes the old entry and adds the limb under the new name with the old entry's
	 * type tag, replacing node_item. Either way the same limb comes back, so callers cannot tell
	 * from the result whether the rename happened.
	 */
	public static Limb Rename_Limb( Limb limb, String name )
	{
		if ( Limb.all_limbs.Find( name, Limb.author ) != null )
			return limb;
		
		Node_Item node_item = limb.node_item;
		Limb.all_limbs.Remove( (String)node_item.attach, node_item.type );
		limb.node_item = Limb.all_limbs.Add( name, limb, node_item.type );

		return limb;
	}// Rename_Limb
	
	public static Limb Rename_Limb( Limb limb, char name[] )
	{
		if ( Limb.all_limbs.Find( name, Limb.author ) != null )
			return limb;
		
		Node_Item node_item = limb.node_item;
		Limb.all_limbs.Remove( (String)node_item.attach, node_item.type );
		limb.node_item = Limb.all_limbs.Add( name, limb, node_item.type );

		return limb;
	}// Rename_Limb_char
	
	/**
	 * Reshapes an existing limb in place, keeping its joint object and every link. It returns the
	 * limb unchanged when it has no joint. The pivot is recomputed as in Create_Limb, the sprite
	 * reference moves from the old sprite to the new one, and size comes from the sprite.
	 */
	public static Limb Adjust_Limb( Limb limb, int type, Limb_Sprite sprite, int joint_x, int joint_y, int angle, int priority )
	{
		Joint joint = limb.joint;
		
		if ( joint == null )
			return limb;
		
		double center_x = sprite.Width * 0.5d;
		double center_y = sprite.Height * 0.5d;
		// The 0.5 measures to the centre of the joint pixel: for a 20x10 sprite and joint (4,5)
		// the centre is (10,5), giving offsets 5.5 and -0.5 and length sqrt(30.5), about 5.52.
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		// The old sprite loses this limb's reference and the new one gains it.
		if ( limb.sprite != null )
			limb.sprite.node.memory -= 1;
		limb.sprite = sprite;
		if ( sprite != null )
			sprite.node.memory += 1;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = sprite.Width;
		limb.height = sprite.Height;
		limb.priority = priority;
		limb.type = type;
		
		return limb;
	}// Adjust_Limb
	
	/**
	 * Same reshaping with an explicit size; the limb loses its sprite and that sprite's reference
	 * count drops by one.
	 */
	public static Limb Adjust_Limb( Limb limb, int type, int width, int height, int joint_x, int joint_y, int angle, int priority )
	{
		Joint joint = limb.joint;
		
		if ( joint == null )
			return limb;
		
		double center_x = width * 0.5d;
		double center_y = height * 0.5d;
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		if ( limb.sprite != null )
			limb.sprite.node.memory -= 1;
		limb.sprite = null;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = width;
		limb.height = height;
		limb.priority = priority;
		limb.type = type;
		
		return limb;
	}// Adjust_Limb
	
	/**
	 * Makes a detached copy: new joint with the same geometry but no master, no in_socket, an
	 * empty socket list, and the same sprite with one more reference. Current angle starts at the
	 * rest angle, and the copy is registered under the given name and Limb.author.
	 */
	public static Limb Copy( String name, Limb limb )
	{
		Limb limb_cpy = null;
		
		if ( limb == null )
			return limb;
		
		limb_cpy = new Limb();
		
		Joint j = limb.joint;
		Joint joint = new Joint();
		joint.len = j.len;
		joint.orig_angle = j.orig_angle;
		joint.orig_x = j.orig_x;
		joint.orig_y = j.orig_y;
		joint.X_pos = j.X_pos;
		joint.Y_pos = j.Y_pos;
		joint.attach = null;
	
		limb_cpy.joint = joint;
		limb_cpy.sprite = limb.sprite;
		if ( limb.sprite != null )
			limb.sprite.node.memory += 1;
		limb_cpy.center_x = limb.center_x;
		limb_cpy.center_y = limb.center_y;
		limb_cpy.orig_angle = limb.orig_angle;
		limb_cpy.angle = limb.orig_angle;
		limb_cpy.width = limb.width;
		limb_cpy.height = limb.height;
		limb_cpy.priority = limb.priority;
		limb_cpy.type = limb.type;

		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( name, limb_cpy, Limb.author );
		limb_cpy.node_item = node_item;
				
		return limb_cpy;
	}// Copy
	
	/**
	 * Same copy, but registered under the source limb's own name, with the given type as the
	 * registry tag instead of Limb.author.
	 */
	public static Limb Copy( int type, Limb limb )
	{
		Limb limb_cpy = null;
		
		if ( limb == null )
			return limb;
		
		limb_cpy = new Limb();
		
		Joint j = limb.joint;
		Joint joint = new Joint();
		joint.len = j.len;
		joint.orig_angle = j.orig_angle;
		joint.orig_x = j.orig_x;
		joint.orig_y = j.orig_y;
		joint.X_pos = j.X_pos;
		joint.Y_pos = j.Y_pos;
		joint.attach = null;
	
		limb_cpy.joint = joint;
		limb_cpy.sprite = limb.sprite;
		if ( limb.sprite != null )
			limb.sprite.node.memory += 1;
		limb_cpy.center_x = limb.center_x;
		limb_cpy.center_y = limb.center_y;
		limb_cpy.orig_angle = limb.orig_angle;
		limb_cpy.angle = limb.orig_angle;
		limb_cpy.width = limb.width;
		limb_cpy.height = limb.height;
		limb_cpy.priority = limb.priority;
		limb_cpy.type = limb.type;

		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( (String)limb.node_item.attach, limb_cpy, type );
		limb_cpy.node_item = node_item;
				
		return limb_cpy;
	}// Copy
	
	/**
	 * Builds a limb whose size comes from the sprite and whose pivot is at joint_x, joint_y, then
	 * registers it in all_limbs under Limb.author. The rest angle is wrapped into 0..359. The
	 * sprite gains one reference.
	 */
	public static Limb Create_Limb( String name, int type, Limb_Sprite sprite, int joint_x, int joint_y, int angle, int priority )
	{
		Limb limb = new Limb();
		Joint joint = new Joint();
		
		double center_x = sprite.Width * 0.5d;
		double center_y = sprite.Height * 0.5d;
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		// The angle uses int offsets from the truncated centre, while the length above uses the
		// +0.5 pixel centre.
		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		joint.attach = null;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		limb.sprite = sprite;
		if ( sprite != null )
			sprite.node.memory += 1;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = sprite.Width;
		limb.height = sprite.Height;
		limb.priority = priority;
		limb.type = type;
		
		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( name, limb, Limb.author );
		limb.node_item = node_item;
				
		return limb;
	}// Create_Limb
	
	/**
	 * Sprite-less form: size is given directly, so a limb made this way saves and loads from width
	 * and height.
	 */
	public static Limb Create_Limb( String name, int type, int width, int height, int joint_x, int joint_y, int angle, int priority )
	{
		Limb limb = new Limb();
		Joint joint = new Joint();
		
		double center_x = width * 0.5d;
		double center_y = height * 0.5d;
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		joint.attach = null;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		limb.sprite = null;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = width;
		limb.height = height;
		limb.priority = priority;
		limb.type = type;
		
		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( name, limb, Limb.author );
		limb.node_item = node_item;
				
		return limb;
	}// Create_Limb
	
	/**
	 * Same as the String-named sprite form, but registers under a char array name.
	 */
	public static Limb Create_Limb( char[] name, int type, Limb_Sprite sprite, int joint_x, int joint_y, int angle, int priority )
	{
		Limb limb = new Limb();
		Joint joint = new Joint();
		
		double center_x = sprite.Width * 0.5d;
		double center_y = sprite.Height * 0.5d;
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		joint.attach = null;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		limb.sprite = sprite;
		if ( sprite != null )
			sprite.node.memory += 1;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = sprite.Width;
		limb.height = sprite.Height;
		limb.priority = priority;
		limb.type = type;
		
		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( name, limb, Limb.author );
		limb.node_item = node_item;
				
		return limb;
	}// Create_Limb
	
	/**
	 * Same as the String-named sized form, but registers under a char array name.
	 */
	public static Limb Create_Limb( char[] name, int type, int width, int height, int joint_x, int joint_y, int angle, int priority )
	{
		Limb limb = new Limb();
		Joint joint = new Joint();
		
		double center_x = width * 0.5d;
		double center_y = height * 0.5d;
		double auxiliar_x = center_x - (joint_x + 0.5d);
		double auxiliar_y = center_y - (joint_y + 0.5d);
				
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
		
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		joint.attach = null;
				
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;

		limb.joint = joint;
		limb.sprite = null;
		limb.center_x = center_x;
		limb.center_y = center_y;
		limb.orig_angle = angle;
		limb.width = width;
		limb.height = height;
		limb.priority = priority;
		limb.type = type;
		
		Data_Set data_set = Limb.all_limbs;
		Node_Item node_item = data_set.Add( name, limb, Limb.author );
		limb.node_item = node_item;
				
		return limb;
	}// Create_Limb_char
	
	/**
	 * Plugs descendant into master_limb at a screen point, keeping its look. The socket is placed
	 * as in Move_Touch, relative to the master's current angle. The descendant's rest angle
	 * becomes its current angle minus the master's, so it keeps its orientation relative to the
	 * master. For example 30 minus 90 gives -60, stored as 300.
	 */
	public static boolean Attach_Limb_Angle( Limb descendant, int mouse_x, int mouse_y, Limb master_limb )
	{
		Limb parent_limb = null;
		
		if ( descendant == null )
			return false;
		
		if ( master_limb == null )
			return false;

		// Conection
		// In
		Joint in_socket = new Joint();
		parent_limb = master_limb;		
		double length_x = parent_limb.center_x - (double)mouse_x;
		double length_y = parent_limb.center_y - (double)mouse_y;
		double len = Math.sqrt( (length_x * length_x) + (length_y * length_y) );
		
		in_socket.len = len;
						
		in_socket.orig_angle = Angles.Angle( mouse_x - (int)parent_limb.center_x, mouse_y - (int)parent_limb.center_y ) - parent_limb.angle;
		while ( in_socket.orig_angle < 0 )
			in_socket.orig_angle += 360;
		while ( in_socket.orig_angle >= 360 )
			in_socket.orig_angle -= 360;

		int angle = descendant.angle - parent_limb.angle;
		while ( angle < 0 )
			angle += 360;
		while ( angle >= 360 )
			angle -= 360;
		descendant.orig_angle = angle;
		
		in_socket.orig_x = (int)(parent_limb.center_x + (in_socket.len * Angles.Cos[in_socket.orig_angle]));
		in_socket.orig_y = (int)(parent_limb.center_y + (in_socket.len * Angles.Sin[in_socket.orig_angle]));
		in_socket.X_pos = in_socket.orig_x;
		in_socket.Y_pos = in_socket.orig_y;
		
		// Three links are set together: socket to descendant, descendant to socket, and
		// descendant's joint to master. Disconect_Socket and Delete undo all three.
		in_socket.attach = descendant;
		descendant.in_socket = in_socket;
		descendant.joint.attach = master_limb;

		master_limb.sockets.Add( in_socket, 0, 1 );

		return true;
	}// Attach_Limb_Angle
	
	/**
	 * Plugs descendant into master_limb at a point in the master's local coordinates. Length and
	 * angle are measured from the master's centre, without the half-pixel offset used for a limb's
	 * own pivot. Returns false when either limb is null.
	 */
	public static boolean Attach_Limb( Limb descendant, int joint_x, int joint_y, Limb master_limb )
	{
		if ( descendant == null )
			return false;
		
		if ( master_limb == null )
			return false;

		// Conection
		// In
		Joint joint = new Joint();
		double center_x = master_limb.center_x;
		double center_y = master_limb.center_y;
			
		double auxiliar_x = center_x - joint_x;
		double auxiliar_y = center_y - joint_y;
		
		// Len
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		// Angle		
		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
				
		// X, Y
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		// Attach
		joint.attach = descendant;
		descendant.in_socket = joint;
		descendant.joint.attach = master_limb;

		master_limb.sockets.Add( joint, 0, 1 );
		
		return true;
	}// Attach_Limb
	
	/**
	 * Name-based form used by Limb_Load; returns false, changing nothing, when either name is not
	 * found in all_limbs.
	 */
	public static boolean Attach_Limb( String name, int joint_x, int joint_y, String master_name )
	{
		Limb descendant = (Limb)Limb.all_limbs.Find( name );
		Limb master_limb = (Limb)Limb.all_limbs.Find( master_name );
		
		if ( descendant == null )
			return false;
		
		if ( master_limb == null )
			return false;

		// Conection
		// In
		Joint joint = new Joint();
		double center_x = master_limb.center_x;
		double center_y = master_limb.center_y;
			
		double auxiliar_x = center_x - joint_x;
		double auxiliar_y = center_y - joint_y;
		
		// Len
		joint.len = Math.sqrt( (auxiliar_x * auxiliar_x) + (auxiliar_y * auxiliar_y) );

		// Angle		
		joint.orig_angle = Angles.Angle( joint_x - (int)center_x, joint_y - (int)center_y );
				
		// X, Y
		joint.orig_x = joint_x;
		joint.orig_y = joint_y;
		
		joint.X_pos = joint_x;
		joint.Y_pos = joint_y;
		
		// Attach
		joint.attach = descendant;
		descendant.in_socket = joint;
		descendant.joint.attach = master_limb;

		master_limb.sockets.Add( joint, 0, 1 );
		
		return true;
	}// Attach_Limb
	
}// Limb
