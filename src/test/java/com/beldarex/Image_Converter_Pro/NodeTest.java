package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The lists: Node's cursor after a remove, Node_Box's grid, and the skip indexes of Node_Sorted
 * and Node_Sorted_List.
 */
public class NodeTest
{
	private static Node Abcd()
	{
		Node list = new Node();
		for(int id = 1; id <= 4; id++) {list.Add("abcd".substring(id - 1, id), id, 0);}
		return list;
	}

	@Test
	public void After_Removing_The_First_Item_A_Moved_Cursor_Steps_On()
	{
		Node list = Abcd();
		list.First();
		list.Remove();
		assertEquals("c", list.Set(1));
		assertEquals("d", list.Next());

		list = Abcd();
		list.First();
		list.Remove();
		assertEquals("c", list.Search(3));
		assertEquals("d", list.Next());
	}

	@Test
	public void A_Grid_Made_Empty_Holds_No_Cells()
	{
		Node_Box box = new Node_Box();
		assertTrue(box.Create_Grid(2, 2));
		assertFalse(box.Create_Grid(0, 2));
		assertNull(box.Get(1, 1));
		assertNull(box.Set(0, new Node_Item()));
	}

	@Test
	public void The_Skip_Index_Keeps_Positions_Through_Removes_And_Adds()
	{
		// by Id, and by Id and type: removing the fifth item leaves one block
		Node_Sorted_List by_id = new Node_Sorted_List(4);
		Node_Sorted_List by_type = new Node_Sorted_List(4);
		for(int id = 1; id <= 5; id++)
		{
			by_id.Add("", id, 0);
			by_type.Add("", id, 0, 0);
		}
		by_id.Remove(5);
		by_type.Remove(5, 0);
		by_id.Add("", 6, 0);
		by_type.Add("", 6, 0, 0);
		assertNotNull(by_id.Find(2));
		assertEquals(1, by_id.At());
		assertNotNull(by_type.Find(2, 0));
		assertEquals(1, by_type.At());

		// an item just after a block head with the same Id leaves that head's entry in place
		Node_Sorted_List heads = new Node_Sorted_List(4);
		for(int id = 1; id <= 8; id++) {heads.Add("", id, 0, 0);}
		heads.Add("", 5, 1, 0);
		assertNotNull(heads.Find(4, 0));
		assertEquals(3, heads.At());
		assertNotNull(heads.Find(5, 1));
		assertEquals(5, heads.At());
	}

	@Test
	public void Extra_Counts_Each_Index_Level_Once()
	{
		Node_Sorted list = new Node_Sorted(4);
		assertEquals(0, list.extra());
		for(int id = 1; id <= 5; id++) {list.Add("", id, 0);}
		// five items and the index entries for positions 0 and 4, 32 bytes each
		assertEquals(7 * 32, list.extra());
	}
}
