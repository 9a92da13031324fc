/*
 * Pairs a name with an int data value that defaults to 0; the char array constructors copy the
 * first G.len(name) characters into the name String.
 */
package com.beldarex.Image_Converter_Pro;

class Variable
{
	public String name;
	public int  data;

	public static final int ID  = -1492045874;

	public Variable (String name, int data)
		{this.name = name;
		 this.data = data;
    }

	public Variable (String name)
		{this.name = name;
		 this.data = 0;
    }

	public Variable (char [] name, int data)
		{int len = G.len (name);
		 this.name = new String (name, 0, len);
		 this.data = data;
    }

	public Variable (char [] name)
		{int len = G.len (name);
		 this.name = new String (name, 0, len);
		 this.data = 0;
    }
}
