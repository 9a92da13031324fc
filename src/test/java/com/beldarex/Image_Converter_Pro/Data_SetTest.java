/*
 * Checks Data_Set lookups by integer id and by name, and Game_State variables, each filled from
 * the same 96 ids added out of sorted order. Id lookups, the ordered walk with First_Data and
 * Next_Data, name lookups, re-adding and removing are each compared against the ids the list was
 * filled with.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The keyed lists under every Data_Set, Variables and Game_State, whose index blocks are sized
 * through Bit.
 */
public class Data_SetTest
{
	// 1, 38, 17, ... : every number below 97 once, out of order
	private static int[] Shuffled()
	{
		int[] ids = new int[96];
		// Because 37 and 97 share no factor, i * 37 mod 97 differs for every i below 97, so the 96
		// ids are distinct and at least 1; i = 1 gives 38.
		for(int i = 0; i < 96; i++) {ids[i] = ((i * 37) % 97) + 1;}
		return ids;
	}

	@Test
	public void Ids_Added_Out_Of_Order_Are_Found_And_Walked_In_Order()
	{
		Data_Set set = new Data_Set();
		for(int id : Shuffled()) {set.Add(id, "item" + id);}

		assertEquals(96, set.Size());
		for(int id : Shuffled()) {assertEquals("item" + id, set.Find(id));}
		// Every id from Shuffled is at most 97, so 500 cannot be present.
		assertNull(set.Find(500));

		int last = 0, count = 0;
		for(Node_Item item = set.First_Data(); item != null; item = set.Next_Data())
		{
			assertTrue(item.Id > last);
			last = item.Id;
			count++;
		}
		assertEquals(96, count);
	}

	@Test
	public void Names_Are_Found_And_Removed_By_Their_Text()
	{
		Data_Set set = new Data_Set();
		for(int id : Shuffled()) {set.Add("name" + id, id);}
		// adding a name again returns the entry it has
		assertSame(set.Find_Data("name5"), set.Add("name5", 999));
		assertEquals(96, set.Size());

		assertNotNull(set.Remove("name40"));
		assertNull(set.Find("name40"));
		assertNull(set.Remove("name40"));
		for(int id : Shuffled())
		{
			if(id != 40) {assertEquals(id, set.Find("name" + id));}
		}
	}

	@Test
	public void Game_State_Keeps_Each_Variable_Apart()
	{
		Game_State state = new Game_State();
		for(int id : Shuffled()) {state.Add("var" + id, id * 2);}
		state.Find("var7").data = 1;

		assertEquals(1, state.Find("var7").data);
		assertSame(state.Find("var9"), state.Add("var9", 0));
		// Re-adding var9 with 0 keeps its first value, 9 * 2 = 18.
		assertEquals(18, state.Find("var9").data);
		assertTrue(state.Remove("var50"));
		assertNull(state.Find("var50"));
		assertFalse(state.Remove("var50"));
		assertEquals(95, state.Size());
		for(int id : Shuffled())
		{
			// var7 is skipped because its data was set to 1 above.
			if(id != 50 && id != 7) {assertEquals(id * 2, state.Find("var" + id).data);}
		}
	}
}
