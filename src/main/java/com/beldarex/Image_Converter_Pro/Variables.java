package com.beldarex.Image_Converter_Pro;

/**
 * Variables are keyed by the id/type pair from G, then matched on the full name, so names sharing
 * a pair stay apart.
 */
public class Variables
{
	private Node_Sorted vars = new Node_Sorted (4);

	public static final int ID = -1492045874;

	/**
	 * An existing name returns its Variable. A new one starts with data 0.
	 */
	public Variable Add (String name)  // Adds a variable to the list if it does not exist.
		{
		int  id   = G.Id_Tag (name);
		int  type = G.Id_Tag_Reverse (name);

		Node_Item m = vars.Find (id, type);

		if (m != null)
			 {
			 // The walk stops at the first node with another key, so only nodes sharing this key
			 // are compared.
			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name.equals (v.name)) return v;
				 }
			 }

		Variable var = new Variable (name);

		vars.Add (var, id, type, 1);

		return var;
    }

	public Variable Add (char [] name)  // Adds a variable to the list if it does not exist.
		{
		int    len  = G.len (name);
		// Converting first lets char [] and String names with equal text reach the same entry.
		String name2 = new String (name, 0, len);                                // Convert to String
		int    id   = G.Id_Tag (name2);
		int    type = G.Id_Tag_Reverse (name2);

		Node_Item m = vars.Find (id, type);

		if (m != null)
			 {
			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name2.equals (v.name)) return v;
				 }
			 }

		Variable var = new Variable (name2);

		vars.Add (var, id, type, 1);

		return var;
    }

	/**
	 * If the name exists, its Variable is returned unchanged and data is ignored. data is stored
	 * only for a new name.
	 */
	public Variable Add (String name, int data)  // Adds a variable to the list if it does not exist.
		{
		int  id   = G.Id_Tag (name);
		int  type = G.Id_Tag_Reverse (name);

		Node_Item m = vars.Find (id, type);

		if (m != null)
			 {
			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name.equals (v.name)) return v;
				 }
			 }

		Variable var = new Variable (name, data);

		vars.Add (var, id, type, 1);

		return var;
    }

	public Variable Add (char [] name, int data)  // Adds a variable to the list if it does not exist.
		{
		int    len  = G.len (name);
		String name2 = new String (name, 0, len);                                // Convert to String
		int    id   = G.Id_Tag (name2);
		int    type = G.Id_Tag_Reverse (name2);

		Node_Item m = vars.Find (id, type);

		if (m != null)
			 {
			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name2.equals (v.name)) return v;
				 }
			 }

		Variable var = new Variable (name2, data);

		vars.Add (var, id, type, 1);

		return var;
    }

	/**
	 * Returns false when the name is absent. Add never stores a name twice, so at most one entry
	 * matches.
	 */
	public boolean Remove (String name)
		{
		int  id   = G.Id_Tag (name);
		int  type = G.Id_Tag_Reverse (name);

		Node_Item m = vars.Find (id, type);

			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 // Remove () takes no argument, so it depends on the position that Find and Next
				 // left in vars.
				 if (name.equals (v.name)) {vars.Remove (); return true;}
				 }
			 return false;
    }

	public boolean Remove (char [] name)
		{
		int    len  = G.len (name);
		String name2 = new String (name, 0, len);                                // Convert to String
		int  id   = G.Id_Tag (name2);
		int  type = G.Id_Tag_Reverse (name2);

		Node_Item m = vars.Find (id, type);

			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name2.equals (v.name)) {vars.Remove (); return true;}
				 }
			 return false;
    }
//**************************************************************************************************************************

	public boolean Delete ()
		{
		// Clears every variable and always returns true.
		Node_Item match = vars.First ();

		while (match != null)
			 {Variable v = (Variable) match.item;

		   match = vars.Next ();
		   }

    vars.Delete ();

    return true;
    }

	/**
	 * Returns null when no variable has this exact name.
	 */
	public Variable Find (String name)
		{
		int  id   = G.Id_Tag (name);
		int  type = G.Id_Tag_Reverse (name);

		Node_Item m = vars.Find (id, type);

			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name.equals (v.name)) return v;
				 }
			 return null;
    }

	public Variable Find (char [] name)
		{
		int    len  = G.len (name);
		String name2 = new String (name, 0, len);                                // Convert to String
		int  id   = G.Id_Tag (name2);
		int  type = G.Id_Tag_Reverse (name2);

		Node_Item m = vars.Find (id, type);

			 for (;m != null; m = vars.Next ())
				 {
				 if (m.Id != id || m.type != type) break; // No More Matching Names in the Sequence

				 Variable v = (Variable) m.item;

				 if (name2.equals (v.name)) return v;
				 }
			 return null;
    }
//**************************************************************************************************************************

	public long Size ()
		{return vars.Size ();
	   }
//**************************************************************************************************************************
}
