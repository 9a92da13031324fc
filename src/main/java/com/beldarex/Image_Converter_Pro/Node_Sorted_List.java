/*
 * Keeps Node_Item entries in a doubly linked list ordered by Id, and by type among equal Ids when
 * the typed methods are used. A second linked list of index nodes points at the first entry of
 * each block of bitwise entries. Add, Find and Remove by key walk the index list to skip whole
 * blocks, then step node by node, leaving a shared cursor (node, at, tree_node) on the result.
 * First, Last, Next, Prev and Remove() then move from that cursor. Each insertion or removal
 * shifts the index entries of later blocks by one node so they keep marking block heads.
 */
package com.beldarex.Image_Converter_Pro;

public class Node_Sorted_List {

	public static final int MEMORY = 0x00000001;
	public static final int COPY = 0x00000002;

	/**
	 * start and end bound the data list; node is the cursor that Next, Prev, Remove() and the
	 * keyed searches move and leave in place.
	 */
	private Node_Item start, end, node;
	/**
	 * at is the cursor's zero-based position, kept in step with node so block boundaries can be
	 * tested with bitmask; it becomes -1 after stepping off the front.
	 */
	private long size, at;
	private boolean searched;
	/**
	 * error is a one-shot flag set by Remove(): 1 means the cursor already sits on the removed
	 * node's successor, so the next Next returns it unchanged; -1 means the same for Prev and the
	 * predecessor.
	 */
	private int error;

	/**
	 * tree_start to tree_end is the index list: index node k holds the entry at position k *
	 * bitwise, and tree_node is the index node of the cursor's block.
	 */
	public Node_Item tree_node, tree_start, tree_end, tree_move;
	int bitmask;
	/**
	 * used counts nodes visited by the last keyed search; jump holds the position its index walk
	 * reached.
	 */
	public int used, bitwise, shift, jump;

	// Constructor

	public Node_Sorted_List(int number_per_index) {
		size = 0;
		shift = 2;
		used = 0;
		jump = 0;
		searched = false;
		start = null;
		end = null;
		node = null;
		tree_start = null;
		tree_node = null;
		tree_end = null;
		error = 0;
		at = 0;
		bitwise = 4;
		bitmask = bitwise - 1;
		// Inputs below 2 are raised to 2 before the block size is derived.
		if (number_per_index < 2)
			number_per_index = 2;
		shift = Bit.Bit_Denominator(number_per_index);
		// The block size is a power of two so positions split into blocks by masking: with shift
		// 2, bitwise is 4 and bitmask 3, so at & bitmask is 0 at positions 0, 4, 8.
		bitwise = 1 << shift;
		bitmask = bitwise - 1;
	}

	// Internal Helper Routines

	private Node_Item Add_Node_Internal(Node_Item item) {

		// Links item in front of the cursor node, or at the tail when the cursor is null, then
		// leaves the cursor on item; shifting the index list is left to the caller.
		if (start == null) {
			start = item;
			end = item;
		} else if (node == null) {
			end.next = item;
			item.prev = end;
			end = item;
		} else if (node.prev != null) {
			item.next = node;
			item.prev = node.prev;
			node.prev.next = item;
			node.prev = item;
		} else {
			// The cursor is the head, so item becomes the new head.
			node.prev = item;
			item.next = node;
			start = item;
		}
		size += 1;
		node = item;

		return node;
	}

	// Public Attributes and Methods

	public Node_Item First() {

		if (start == null)
			return null;

		node = start;
		tree_node = tree_start;
		at = 0;
		error = 0;

		return node;
	}

	public Node_Item Last() {

		if (end == null)
			return null;

		node = end;
		tree_node = tree_end;
		at = size - 1;
		error = 0;

		return node;
	}

	public Node_Item Next() {

		if (node == null) {
			return null;
		}

		// A preceding Remove() already moved the cursor to the successor, so this call only
		// returns it.
		if (error == 1) {
			error = 0;
			return node;
		}

		error = 0;

		if (node.next == null) {
			node = null;
			return null;
		} else
			node = node.next;

		// Entering a new block moves the index cursor too: with bitwise 4, going from position 3
		// to 4 advances tree_node to the second index node.
		at += 1;
		if ((at & this.bitmask) == 0 && tree_node != null)
			tree_node = tree_node.next;

		return node;
	}

	public Node_Item Prev() {

		if (node == null) {
			return null;
		}

		if (error == -1) {
			error = 0;
			return node;
		}

		error = 0;

		if (node.prev == null) {
			// Stepping off the front leaves at at -1 and the cursor null.
			at = -1;
			node = null;
			return null;
		} else
			node = node.prev;

		// The test runs before at is decremented, so leaving a block head (position 4 to 3 with
		// bitwise 4) steps tree_node back one block.
		if ((at & this.bitmask) == 0 && tree_node != null)
			tree_node = tree_node.prev;

		at -= 1;

		return node;
	}

	public long Size() {
		return size;
	}

	/**
	 * Unlinks the cursor node and returns it, after moving the index entries of later blocks one
	 * node forward, since every later entry shifts one position left.
	 */
	public Node_Item Remove() {
		if (node == null) {
			return null;
		}

		Node_Item item;
		// Reset Tree Block
		tree_move = tree_node;
		// When the cursor is not its block's head, its own block's entry stays valid, so the shift
		// starts at the next block.
		if ((at & this.bitmask) != 0 && tree_move != null)
			tree_move = tree_move.next;
		while (tree_move != null) {
			item = (Node_Item) tree_move.item;
			tree_move.item = item.next;
			tree_move = tree_move.next;
		}

		item = node;

		// With a predecessor, the cursor moves back to it; error -1 makes the next Prev return it,
		// while Next still reaches the old successor.
		if (node.prev != null) {
			node = node.prev;
			error = -1;
			if (item.next == null) {
				node.next = null;
				end = node;
			} else {
				node.next = item.next;
				item.next.prev = node;
			}
			// Moving back from a block head crosses into the previous block, so tree_node follows,
			// falling back to tree_start if that step leaves it null.
			if ((at & this.bitmask) == 0) {
				if (tree_node != null)
					tree_node = tree_node.prev;
				if (tree_node == null)
					tree_node = tree_start;
			}
			at -= 1;
		} else if (item.next == null) {
			at = -1;
			start = null;
			end = null;
			node = null;
			error = 0;
		} else {
			// The head was removed: its successor becomes head and cursor, and error 1 makes the
			// next Next return it.
			node = node.next;
			node.prev = null;
			start = node;
			tree_node = tree_start;
			error = 1;
			at = 0;
		}

		size -= 1;
		if (size < 0)
			size = 0;

		// Reduce End block of tree
		if ((size & this.bitmask) == 0 && tree_end != null) {
			// With bitwise 4, size falling from 5 to 4 drops the index node for position 4;
			// dropping the only index node clears the whole index.
			if (tree_end.prev != null) {
				if (tree_node == tree_end)
					tree_node = null;
				tree_end = tree_end.prev;
				tree_end.next = null;
			} else {
				tree_end = tree_start = tree_node = null;
			}
		}
		return item;
	}

	/**
	 * Finds the entry matching both Id and type with the same search as Find(Id, type), moves the
	 * later index entries and unlinks it through Remove(); it returns null either way.
	 */
	public Node_Item Remove(int Id, int type) {
		Node_Item temp;
		int mask;
		Node_Item item;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			temp = (Node_Item) tree_node.item;
			if (Id < temp.Id) {
				node = temp;
				break;
			} else if (Id == temp.Id && type <= temp.type) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			// Equal keys can run back across a block boundary, so the cursor walks back to the
			// first entry that could match, with at following each step.
			while (node.prev != null) {
				used++;
				if (Id == node.Id && type > node.type) {
					if (tree_node != null && node == tree_node.item)
						tree_node = tree_node.next;
					node = node.next;
					at += 1;
					break;
				}
				node = node.prev;
				if (Id > node.Id) {
					node = node.next;
					break;
				}
				at -= 1;
			}
			while (node != null) {
				if (Id == node.Id && type == node.type)
					break;
				else if (Id < node.Id)
					break;

				if ((at & mask) == 0 && tree_node != null)
					tree_node = tree_node.next;
				node = node.next;
				at += 1;
			}
		}

		if (node == null) {
			return null;
		} else if (Id != node.Id) {
			return null;
		} else if (type != node.type) {
			return null;
		}

		jump = 200;
		// Update tree_data
		while (tree_node != null) {
			item = (Node_Item) tree_node.item;
			tree_node.item = item.next;
			tree_node = tree_node.next;
		}
		// Remove drops the end block of the tree itself when size reaches a multiple of bitwise.
		Remove();
		return null;
	}

	/**
	 * Matches on Id alone and removes the first entry with that Id, otherwise working like
	 * Remove(int, int).
	 */
	public Node_Item Remove(int Id) {
		Node_Item temp;
		int mask;
		Node_Item item;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			temp = (Node_Item) tree_node.item;
			if (Id <= temp.Id) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			while (node.prev != null) {
				used++;
				node = node.prev;
				if (Id > node.Id) {
					node = node.next;
					break;
				}
				at -= 1;
			}
			while (node != null) {
				used++;
				if (Id <= node.Id)
					break;
				if ((at & mask) == 0 && tree_node != null)
					tree_node = tree_node.next;
				node = node.next;
				at += 1;
			}
		}

		if (node == null) {
			return null;
		} else if (Id != node.Id) {
			return null;
		} else {
			jump = 200;
			// Update tree_data
			while (tree_node != null) {
				item = (Node_Item) tree_node.item;
				tree_node.item = item.next;
				tree_node = tree_node.next;
			}
			Remove();
			return null;
		} // end if
	}

	/**
	 * Inserts after any entries with an equal Id, so equal Ids keep their insertion order.
	 */
	public Node_Item Add(Object obj, int Id, int memory) {

		Node_Item new_node_obj = new Node_Item();
		new_node_obj.item = obj;
		new_node_obj.Id = Id;
		new_node_obj.memory = memory;

		int mask;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			Node_Item temp;
			temp = (Node_Item) tree_node.item;
			if (Id <= temp.Id) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			while (node.prev != null) {
				used++;
				node = node.prev;
				if (Id > node.Id) {
					node = node.next;
					break;
				}
				at -= 1;
			}
			while (node != null) {
				used++;
				// Stops at the first larger Id; the new entry is linked in front of it, or at the
				// tail when the scan runs off the end.
				if (Id < node.Id)
					break;
				if ((at & mask) == 0 && tree_node != null)
					tree_node = tree_node.next;
				node = node.next;
				at += 1;
			}
		}
		Add_Node_Internal(new_node_obj);
		// Each later block head now sits one position further right, so its index entry moves to
		// the previous node, the one now at the block-start position.
		while (tree_node != null) {
			Node_Item temp = (Node_Item) tree_node.item;
			tree_node.item = temp.prev;
			tree_node = tree_node.next;
		}
		// When the tail lands on a block start it needs an index node: with bitwise 4, size 5 puts
		// the tail at position 4. The first entry of an empty list gets one the same way.
		if (((size - 1) & mask) == 0) {
			Node_Tree_Add_End(end);
		}
		return new_node_obj;
	}

	/**
	 * Orders by Id, then type: the new entry goes in front of the first entry with a larger Id, or
	 * with an equal Id and a type at least as large.
	 */
	public Node_Item Add(Object obj, int Id, int type, int memory) {

		Node_Item new_node_obj = new Node_Item();
		new_node_obj.item = obj;
		new_node_obj.Id = Id;
		new_node_obj.memory = memory;
		new_node_obj.type = type;

		int mask;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			Node_Item temp;
			temp = (Node_Item) tree_node.item;
			if (Id <= temp.Id) {
				node = temp;
				break;
			} else if (Id == temp.Id && type <= temp.type) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			while (node.prev != null) {
				if (Id == node.Id && type > node.type) {
					// Stepping past a block head moves on to the next block's entry, as below.
					if (tree_node != null && node == tree_node.item)
						tree_node = tree_node.next;
					node = node.next;
					at += 1;
					break;
				}
				node = node.prev;
				if (Id > node.Id) {
					node = node.next;
					break;
				}
				at -= 1;
			}
			while (node != null) {
				used++;
				if (Id < node.Id)
					break;
				else if (Id == node.Id && type <= node.type)
					break;
				if ((at & mask) == 0 && tree_node != null)
					tree_node = tree_node.next;
				node = node.next;
				at += 1;
			}
		}
		Add_Node_Internal(new_node_obj);
		while (tree_node != null) {
			Node_Item temp = (Node_Item) tree_node.item;
			tree_node.item = temp.prev;
			tree_node = tree_node.next;
		}
		if (((size - 1) & mask) == 0) {
			Node_Tree_Add_End(end);
		}
		return new_node_obj;
	}

	/**
	 * Returns the entry matching both Id and type, or null, leaving node and at where the scan
	 * stopped; its forward scan does not move tree_node.
	 */
	public Node_Item Find(int Id, int type) {
		int mask;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			Node_Item temp;
			temp = (Node_Item) tree_node.item;
			if (Id < temp.Id) {
				node = temp;
				break;
			} else if (Id == temp.Id && type <= temp.type) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			while (node.prev != null) {
				used++;
				if (Id == node.Id && type > node.type) {
					if (tree_node != null && node == tree_node.item)
						tree_node = tree_node.next;
					node = node.next;
					at += 1;
					break;
				}
				node = node.prev;
				if (Id > node.Id){
					node = node.next;
					break;
				}
				at--;
			}
			while (node != null) {
				used++;
				if (Id == node.Id && type == node.type)
					break;
				else if (Id < node.Id)
					break;
				node = node.next;
				at += 1;
			}
			if (node == null)
				return null;
			else if (Id == node.Id && type == node.type)
				return node;
		}
		return null;
	}

	/**
	 * Returns the first entry with this Id, or null; the backward walk matters when equal Ids
	 * begin in an earlier block.
	 */
	public Node_Item Find(int Id) {
		int mask;
		mask = bitwise - 1;

		tree_node = tree_start;
		at = 0;
		node = start;
		used = 0;

		while (tree_node != null) {
			used++;
			Node_Item temp;
			temp = (Node_Item) tree_node.item;
			if (Id <= temp.Id) {
				node = temp;
				break;
			}
			if (tree_node.next == null) {
				node = temp;
				break;
			}
			tree_node = tree_node.next;
			at += bitwise;
		}
		jump = (int) at;

		if (node != null) {
			jump = 300;
			while (node.prev != null) {
				used++;
				node = node.prev;
				if (Id > node.Id) {
					node = node.next;
					break;
				}
				at--;
			}
			while (node != null) {
				used++;
				if (Id <= node.Id)
					break;
				node = node.next;
				at += 1;
			}
			if (node == null)
				return null;
			else if (Id == node.Id)
				return node;
		}
		return null;
	}

	/**
	 * Cursor position from 0; -1 after stepping off the front or after Delete.
	 */
	public long At() {
		return at;
	}

	/**
	 * Clears the item reference of every data and index node, then resets the list to empty; the
	 * next and prev links themselves are left set.
	 */
	public void Delete() {
		// Destroy list from top down
		node = start;
		while (node != null) {
			start = node;
			node = node.next;
			start.item = null;
			start = null;
		}
		tree_node = tree_start;
		while (tree_node != null) {
			tree_start = tree_node;
			tree_node = tree_node.next;
			tree_start.item = null;
			tree_start = null;
		}
		node = start = end = null;
		size = 0;
		at = -1;
		tree_node = tree_start = tree_end = null;
	}

	/**
	 * Drops the last index node without touching the data list and returns null; dropping the only
	 * one clears the index and tree_node.
	 */
	public Node_Item Node_Tree_Remove_End() {
		if (tree_end == null) {
			return null;
		}
		// Reduce End block of tree
		Node_Item item;
		item = tree_end;

		if (tree_end.prev != null) {
			if (tree_node == tree_end)
				tree_node = null;
			tree_end = tree_end.prev;
			tree_end.next = null;
		} else {
			tree_start = tree_end = tree_node = null;
		}
		return null;
	}

	/**
	 * Appends an index node holding obj; Add calls it with the new tail when a block begins.
	 */
	public Node_Item Node_Tree_Add_End(Node_Item obj) {
		Node_Item item = new Node_Item();
		item.item = obj;
		if (tree_start == null) {
			tree_start = item;
			tree_end = item;
		} else {
			tree_end.next = item;
			item.prev = tree_end;
			tree_end = item;
		}
		return item;
	}
}
