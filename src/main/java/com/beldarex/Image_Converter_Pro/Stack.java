package com.beldarex.Image_Converter_Pro;

/*------------------------------------- Stack class ------------------------------------*/
public class Stack
{
	/**
	 * Top of a singly linked list of items; null means the stack is empty.
	 */
	private Object_Item start = null;
	
	
	/*-------------------------------------- Push ----------------------------------------
		Story: Pushes an object onto the stack 
	-------------------------------------------------------------------------------------*/	
	public boolean Push( Object obj )
	{
	// Always succeeds. The new item becomes the top, so the last object pushed is the first
	// popped.
	Object_Item temp_item;                                        
		
		/* Create the new item to put onto the stack */
		temp_item 	    = new Object_Item();
		/* Fill in the data of the object */
		temp_item.obj   = obj;
		/* Nothing follows so set the node to NULL */
		temp_item.next  = null;


		/* If this is the first item then set the start to it */
		if( start == null )
			start = temp_item;
		else
		{
			/* Else put the current item onto the new item and set the start to the new one */
			temp_item.next = start;
			start          = temp_item;
		}
		
		return true;
	}


	/*---------------------------------------------- Pop -------------------------------------------------
		Story: Pops the first item off the stack and returns its obj pointer, returns NULL when no items  
    ---------------------------------------------------------------------------------------------------*/
	public Object Pop()
	{
		// Returns null when empty, which cannot be told apart from a pushed null.
		Object_Item temp;
		Object obj;

		
		/* If the stack is at the end or invalid then return null */
		if( start == null ) return null;
		
		/* Get a pointer to the start */
		temp = start;
		/* Get the pointer to the item's object */
		obj  = start.obj;
		/* Fill start with the current next item */
		start = start.next;
		
		return obj;
	}

	
	
	/*---------------------------------------------- Peek -------------------------------------------------
       Story: Lets you see the object at the top of the stack without removing it
    ---------------------------------------------------------------------------------------------------*/
	public Object Peek()
	{
		/* If the stack is at the end or invalid then return null */
		if( start == null ) return null;
		
		return start.obj;
	}
	
	

	/*---------------------------------------------- Is_Empty ---------------------------------------------
		Story: Check if the stack is empty 
    ---------------------------------------------------------------------------------------------------*/
	public boolean Is_Empty()
	{
		if( this.start == null ) 
		     return true;
		else 
			 return false;
	}


 
	/*------------------------------------------------- Delete ------------------------------------------------
		Story:  Deletes a complete stack
	---------------------------------------------------------------------------------------------------------*/
	public boolean Delete()
	{ 
	// Unlinks every item by walking start to null. Returns false only when the stack was already
	// empty.
	Object_Item temp = null;
		
		
		if( this.start == null ) return false;
		
		/* Loop through the generic objects and delete */
		temp = start;
		while( start != null )
		{
			temp  = start;
			start = start.next;
		}
		
		return true;
	}	
};
