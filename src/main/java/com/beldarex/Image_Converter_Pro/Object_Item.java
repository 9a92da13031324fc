/*
 * Holds one object and a link to the next holder in a chain.
 */
package com.beldarex.Image_Converter_Pro;

class Object_Item {
	public Object obj;
	public Object_Item next;
	public Object_Item(){
		obj = null; next = null;
	}
}
