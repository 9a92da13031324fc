/*
 * Keeps sprites in a Data_Set keyed by a name together with a number computed from that name by
 * G.Id_Tag_Reverse. Add and Find derive the number the same way, so a lookup only matches a sprite
 * stored under the same name.
 */
package com.beldarex.Image_Converter_Pro;

public class Sprite_List
{   
	private Data_Set node;
	private Stack    load_stack;
	
	
	
	/*---------------------------------- Add ----------------------------------
	-------------------------------------------------------------------------*/
	public    Sprite  Add( String name, Sprite sp )
	{
	int count;


		count = G.Id_Tag_Reverse(name);

		// Add returns a node, and its item field is cast back to Sprite for the caller.
		return (Sprite )node.Add(name,sp,count).item;
	}

	
	
	/*---------------------------------- Find ---------------------------------
	-------------------------------------------------------------------------*/
	public    Sprite  Find( String name )
	{      
	int count;


		count = G.Id_Tag_Reverse(name);

		return (Sprite)node.Find(name, count);
	}
	
	
	
	/*---------------------------------- Constructor --------------------------
	-------------------------------------------------------------------------*/
	Sprite_List()
	{
		node       = new Data_Set( 4 );
		load_stack = new Stack();
	}	
}
