/*
 * Keeps Node_Item records in a doubly linked list sorted by Id, and by type in the two-key
 * methods. The navigation, search and edit methods all share one working node and its position. A
 * second list holds one index entry for every bitwise-th position, and up_down stacks levels over
 * it: the lowest level has one entry per index entry, and each higher level one per bitwise
 * entries of the level below. Searches descend these levels from the top and then walk the data
 * list. Add and Remove then shift index entries so each keeps its position, and grow or shrink the
 * levels.
 */
package com.beldarex.Image_Converter_Pro;

/**
 * Rules the methods work from: the data list runs in ascending order from start to end, and index
 * entry number k refers to the data node at position k times bitwise. There is such an entry for
 * every multiple of bitwise below size.
 */
public class Node_Sorted {

    public final static int TOP = -1;
    public final static int MEMORY = 1;
    public final static int COPY = 2;

    private long size = 0;                               // current size of the nodeSorted 
    /**
     * These are defaults only; the constructor replaces all three. bitwise is a power of two and
     * bitmask is bitwise minus one, so (x & bitmask) == 0 tests whether x is a multiple of
     * bitwise, and shift lets a level span be divided by bitwise with >>=.
     */
    private int bitwise = 4,
                bitmask = 3,
                shift = 2;

    /**
     * Index entries are Node_Item objects whose item field refers to a data node, not a value.
     * Next and Prev keep tree_node on the entry for the largest multiple of bitwise not above at.
     * tree_move is a scratch cursor shared by Add and the Remove methods: it ends on the first
     * index entry whose data node must be shifted after an insertion or removal.
     */
    private Node_Item start = null,                      // start of double link list
                      end = null,                        // end of double link list
                      node = null,                       // working node
                      
                      tree_start = null,                 // index list start, one entry every bitwise nodes
                      tree_node = null,                  // index list entry of the working node
                      tree_end = null,                   // index list end
              
                      tree_move;  
                      
    /**
     * Remove sets 1 when it removed the head and moved the working node forward, and only Next
     * honours that. It sets -1 when it moved the working node back, and only Prev honours that.
     * First, Last, Find, Set and Add clear it.
     */
    private int error = 0;              // set by a remove so the next Next/Prev returns the current node
    /**
     * Becomes -1 after Delete, after removing the only node and after Prev runs past the start.
     * The searches clamp negative intermediate values back to 0.
     */
    private long at = 0;        // position of the working node

    /**
     * Levels of the index, lowest first; up_down.Last() is the top level, where every search
     * starts. A level entry's item is an index entry, and its attach points to the entry for the
     * same position in the level below. Level 0 entries have nothing below to attach to, so
     * reaching one ends a descent.
     */
    private Node up_down;  
    
    /**
     * The argument only sets the index spacing: values below 2 are raised to 2 before
     * Bit.Bit_Denominator turns them into shift.
     */
    public Node_Sorted( int up_down ) {

        shift = Bit.Bit_Denominator( (up_down < 2) ? 2 : up_down );

        // Example: if shift comes out as 2, bitwise is 4 and bitmask 3, so index entries exist for
        // positions 0, 4, 8 and so on.
        bitwise = 1 << shift;
        bitmask = bitwise - 1;

        // up_down starts with no levels; the first Add creates level 0.
        this.up_down = new Node( );
    }
        
    /**
     * Moves the working node to the head and the index cursor to the first entry, so later Next
     * calls count positions from 0. Returns null and changes nothing when the list is empty.
     */
    public Node_Item First ( ) {

        if ( start == null ) {
        
            return ( Node_Item ) null;
        }

        node = start;
        tree_node = tree_start;
        at = 0;
        error = 0;
        return node;
    }
    
    /**
     * Moves the working node to the tail at position size minus 1. tree_end is the entry for the
     * largest multiple of bitwise below size, which is the entry that the tail's position belongs
     * to.
     */
    public Node_Item Last ( ) {

        if ( end == null ) {
        
            return ( Node_Item ) null;
        }
        node = end;
        tree_node = tree_end;
        at = size - 1;
        error = 0;
        return node;
    }

    /**
     * Advances the working node one step and keeps at and tree_node in step with it. At the tail
     * it sets the working node to null, leaving at unchanged. From then on Next and Prev return
     * null until First, Last, a search or Add repositions the cursor.
     */
    public Node_Item Next ( ) {

        if ( node == null )  {
        
            return ( Node_Item ) null;
        }
        // After a head removal the working node already sits on the successor, so this call
        // returns it once without moving.
        if ( error == 1 ) {
        
            error = 0;
            return node;
        }
        error = 0;
        if ( node.next == null ) {
        
            return node = ( Node_Item ) null;
        }
        node = node.next;
        at++;
        // tree_node advances only when the new position is a multiple of bitwise. With bitwise 4,
        // going from 7 to 8 moves it from the entry for 4 to the entry for 8.
        if ( ( at & bitmask ) == 0 && tree_node != null ) {
        
            tree_node = tree_node.next;
        }
        return node;
    }

    /**
     * Steps the working node back one node, mirroring Next; returns null when there is no working
     * node.
     */
    public Node_Item Prev ( ) { 
    
        if ( node == null )  {
        
            return ( Node_Item ) null;
        }
        // After a removal that moved the working node to the predecessor, this call returns it
        // once without moving.
        if ( error == -1 ) {

            error = 0;
            return node;
        }
        error = 0;
        // Leaving the head sets at to -1 and the working node to null, so At reports -1 until the
        // cursor is set again.
        if ( node.prev == null )        {

            at = -1;
            return node = ( Node_Item ) null;
        }
        node = node.prev;
        // The test uses the position before the decrement. Leaving position 8 with bitwise 4 moves
        // tree_node from the entry for 8 to the entry for 4.
        if ( ( at & bitmask ) == 0 && tree_node != null ) {
        
            tree_node = tree_node.prev;
        }
        at--;
        return node;
    }
    
    public long Size ( ) { 

        return size;
    }

    // remove the working node

    public Node_Item Remove (  ) {        

        // Unlinks the working node and returns it, or returns null when there is none. First the
        // index entries from the removed position onward are shifted. Then the node is unlinked
        // and size decremented. Last, the index is shortened if the new size is a multiple of
        // bitwise.
        if ( this.node == null ) {              
                  
            return ( Node_Item ) null;
        }
        // tree_node indexes the largest multiple of bitwise not above at. If at is itself a
        // multiple, that entry points at the removed node and must shift too; otherwise it points
        // before it, and shifting starts at the next entry. With bitwise 4, at 6 starts at the
        // entry for 8, and at 8 also starts at the entry for 8.
        tree_move = tree_node;

        if ( ( at & bitmask ) != 0 && tree_move != null ) {

            tree_move = tree_move.next;
        }
                                                      // shift the following index entries one node forward
        while( tree_move != null ) {

            // Each later entry moves to its node's successor, so entry k still refers to whatever
            // sits at position k times bitwise once the node is gone. An entry that pointed at the
            // tail becomes null here.
            Node_Item tree_item = ( Node_Item ) tree_move.item;

            tree_move.item = tree_item.next;    

            tree_move = tree_move.next;
        }
    
        Node_Item ret_node = this.node;                         // node to remove
        
        // A removed head moves the working node forward with error 1; any other removal moves it
        // back with error -1.
        if ( ret_node.prev == null ) {                // HEAD

            if ( ret_node.next == null ) {            // start == end == ret_node == node   
        
                this.node = start = end = ( Node_Item ) null;

                error = 0;

                // Removing the only node leaves the list empty and the position at -1.
                at = -1;
            } 
            else {

                this.node = this.node.next;            // move working node to next
                this.node.prev = ( Node_Item ) null;
                start = this.node;
                // The new head is at position 0, which tree_start indexes.
                tree_node = tree_start;
                error = 1;
                at = 0;                
            }
        }
        else {

            // The predecessor takes the removed node's place as working node, one position lower,
            // which is why at is decremented below.
            this.node = this.node.prev;
            error = -1;
            if ( ret_node.next == null ) {             // ret_node is the end node

                this.node.next = ( Node_Item ) null;
                end = this.node;
            } 
            else {                                     // ret_node is a middle node

                this.node.next = ret_node.next;
                ret_node.next.prev = this.node;
            }
            // When the removed node sat on an indexed position, the predecessor's position belongs
            // to the previous entry, so tree_node steps back. It falls back to tree_start if it
            // had been cleared.
            if ( ( at & bitmask ) == 0 ) {
            
                if ( tree_node != null ) {
            
                    tree_node = tree_node.prev;
                    
                }
                if ( tree_node == null ) {
                
                    tree_node = tree_start;
                }
            }
             at--;
        }
        size--;
        if ( size < 0 ) {
        
            size = 0;
        }
        // Entries exist for every multiple of bitwise below size, so when the new size is itself a
        // multiple, the last entry now lies one past the tail. Example with bitwise 4: size drops
        // from 9 to 8, and the entry for position 8 now holds null after the shift. It is taken
        // off the levels and off the index list below.
        if ( ( size & bitmask ) == 0 ) {

            // Remove_End is called on each level whose last entry refers to tree_end. The loop
            // walks up_down with its own First and Next cursor.
            for( Node up = ( Node ) up_down.First( ); up != null; up = ( Node ) up_down.Next( ) ) {
            
                if ( up.Last_Node_Item( ) .item == tree_end ) {

                    up.Remove_End( );
                }
            }
            // With more than one level, a top level left with a single entry is deleted and taken
            // off up_down, so the next search starts one level lower.
            if ( up_down.Size( ) > 1 ) {

                Node up = ( Node ) up_down.Last( );

                if ( up.Size( ) == 1 ) {

                   up.Delete( );

                    up_down.Remove_End( );
                }
            }
            else {

                // With only level 0 left, an empty level 0 is deleted, and Delete is called on
                // up_down as well.
                Node up = ( Node ) up_down.First( );

                if ( up.Size( ) == 0 ) {

                   up.Delete( );
                   up_down.Delete( );
                }
            }
            Node_Item tree_old = tree_end;     // drop the last index entry
            
            if ( tree_end != null ) {
           
                // If the dropped entry was the only one, the index list becomes empty and
                // tree_node is cleared with it.
                if ( tree_end.prev == null ) {

                    tree_start = tree_end = tree_node = ( Node_Item ) null;
                } 
                else {

                    // tree_node must not keep referring to the entry being unlinked, so it is
                    // cleared in that case.
                    if ( tree_node == tree_end ) {
                    
                        tree_node = ( Node_Item ) null;
                    }
                    tree_end = tree_end.prev;
                    tree_end .next = ( Node_Item ) null;

                }
            }
        }
        return ret_node;
    }

    // remove by Id and type

    public Node_Item Remove ( int Id, int type ) { 

        // Removes and returns the first node with exactly this Id and type. When no such node
        // exists it returns null and leaves the list unchanged. Either way the search repositions
        // the working node.
        tree_node = tree_start;
        at = 0;
        node = start;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        // Searches start at the first entry of the top level. If up_down.Last() gives null,
        // working stays null and the linear walk below starts from start.
        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        // level_1 is the number of data positions spanned by one step along the current level:
        // bitwise raised to the number of levels. Example: bitwise 4 and two levels give 16, and
        // each descent divides it by bitwise through >>= shift.
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        // Each round compares the target with the data node of the current level entry. If the
        // target belongs before that node, the search steps back one entry and descends; otherwise
        // it moves right, or descends when the level ends. On level 0, with nothing to descend to,
        // it stops with node and tree_node on the entry's data node and at on its position.
        while ( working != null ) { 
        
            Node_Item tree_item = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) tree_item.item;
            
            // An entry whose data node is null ends the descent early, and node keeps the value
            // set above.
            if ( Item == null ) {
                
                break;                
            }
            
            if ( Id < Item.Id ) {
                
                // Stepping back from the first entry of a level leaves at negative, because there
                // is no previous entry. The clamp after the loop restores it to 0, the position of
                // that first entry.
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            } else if ( Id == Item.Id ) {

                // For equal Ids, type decides. A target type not above the entry's type belongs
                // before that entry, so the search steps back exactly as for a smaller Id.
                if ( type <= Item.type ) {
                    
                    at -= level_1;
                    if ( working.prev != null ) {
                    
                        working = working.prev;
                    }
                    working_node_tree = ( Node_Item ) working.item;
                    Item = ( Node_Item ) working_node_tree.item;
                    if ( working.attach != null ) {
                    
                        working = ( Node_Item ) working.attach;
                        level_1 >>= shift;
                        continue;
                    
                    }
                    this.node = Item;
                    tree_node = working_node_tree;
                    break;

                }
                if ( working.next != null ) {
                    
                    working = working.next;
                    at += level_1;
                    continue;
                }
                if ( working.attach != null ) {
                    
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                }
                this.node = Item;
                tree_node = tree_item;
                
                break;
            }
            // The target comes after this entry's node, so the search moves one entry right,
            // advancing at by level_1. If this is the level's last entry, it descends instead.
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = tree_item;
            break;
        }
        // at is negative only after stepping back from a level's first entry.
        if ( at < 0 ) {
        
            at = 0;
        }
        // tree_move starts at the entry where the descent stopped and trails the walk below.
        tree_move = tree_node;
        
        if ( this.node != null ) {
        
            // Walks from the landing node to the first node that is not before the target in Id
            // and type order. Each indexed position the walk leaves hands tree_move on to the next
            // entry, so tree_move ends at the first entry that still needs shifting.
            while ( node != null && ( Id >= node.Id ) ) {
                
                if ( Id == node.Id && type <= node.type ) {
                    
                    break;
                }
                if ( ( ( this.at & bitmask ) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_move;
                    tree_move = tree_move.next;
                }
                this.node = this.node.next;
                at++;
            }
        }
        // Only an exact Id and type match is removed. These checks come before the shift below, so
        // a miss leaves every index entry untouched.
        if ( this.node == null ) {
        
            return ( Node_Item ) null;
        }
        if ( Id != this.node.Id ) {
        
            return ( Node_Item ) null;
        }
        if ( type != this.node.type ) {
        
            return ( Node_Item ) null;
        }
        // shift the following index entries one node forward
        
        while( tree_move != null ) {

            // Same forward shift as in the no-argument Remove: later entries keep their positions
            // once the node is unlinked.
            Node_Item tree_item = ( Node_Item ) tree_move.item;

            tree_move.item = tree_item.next;    

            tree_move = tree_move.next;
        }
    
        if ( this.node == null ) {              
                  
            return ( Node_Item ) null;
        }
        
        Node_Item ret_node = this.node;                         // node to remove
        
        // From here the node is unlinked, size decremented and the index shortened in the same way
        // as the no-argument Remove.
        if ( ret_node.prev == null ) {                // HEAD

            if ( ret_node.next == null ) {            // start == end == ret_node == node   
        
                this.node = start = end = ( Node_Item ) null;

                error = 0;

                at = -1;
            } 
            else {

                this.node = this.node.next;            // move working node to next
                this.node.prev = ( Node_Item ) null;
                start = this.node;
                error = 1;
                at = 0;                
            }
        }
        else {

            this.node = this.node.prev;
            error = -1;
            if ( ret_node.next == null ) {             // ret_node is the end node

                this.node.next = ( Node_Item ) null;
                end = this.node;
            } 
            else {                                     // ret_node is a middle node

                this.node.next = ret_node.next;
                ret_node.next.prev = this.node;
            }
            at--;
        }
        size--;
        if ( size < 0 ) {
        
            size = 0;
        }
        if ( ( size & bitmask ) == 0 ) {

            for( Node up_tree = ( Node ) up_down.First( ); up_tree != null; up_tree = ( Node ) up_down.Next( ) ) {
            
                if ( up_tree.Last_Node_Item( ) .item == tree_end ) {

                    up_tree.Remove_End( );
                }
            }
            if ( up_down.Size( ) > 1 ) {

                Node up_tree = ( Node ) up_down.Last( );

                if ( up_tree.Size( ) == 1 ) {

                   up_tree.Delete( );

                    up_down.Remove_End( );
                }
            }
            else {

                Node up_tree = ( Node ) up_down.First( );

                if ( up_tree.Size( ) == 0 ) {

                   up_tree.Delete( );
                   up_down.Delete( );
                }
            }
            Node_Item tree_old = tree_end;     // drop the last index entry
            
            if ( tree_end != null ) {
           
                if ( tree_end.prev == null ) {

                    tree_start = tree_end = tree_node = ( Node_Item ) null;
                } 
                else {

                    if ( tree_node == tree_end ) {
                    
                        tree_node = ( Node_Item ) null;
                    }
                    tree_end = tree_end.prev;
                    tree_end .next = ( Node_Item ) null;

                }
            }
        }
        return ret_node;
        
    }

    // remove by Id

    public Node_Item Remove ( int Id ) {        

        // Removes and returns the first node whose Id matches, whatever its type. Returns null
        // when none matches; in that case only the working node has moved.
        tree_node = tree_start;
        at = 0;
        node = start;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        while ( working != null ) { 
        
            working_node_tree = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) working_node_tree.item;
            
            if ( Item == null ) {
                
                break;                
            }
            
            // Using <= lets the descent step back before any entry with an equal Id, so the walk
            // below reaches the first of several nodes that share that Id.
            if ( Id <= Item.Id ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = working_node_tree;
            break;
        }
        if ( at < 0 ) {
        
            at = 0;
        }
        tree_move = tree_node;
        // Walks while the node's Id is below the target. It stops on the first node whose Id is at
        // least equal, or runs off the tail with node null.
        if ( this.node != null )
            while ( this.node != null && ( Id > this.node.Id ) ) {
                    
                if ( ( ( this.at & bitmask) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_move;
                    tree_move = tree_move.next;
                }
                this.node = this.node.next;
                at++;
            }
        if ( this.node == null ) {
        
            return ( Node_Item ) null;
        }
        // A larger Id means no match. As in the Id-and-type Remove, this check comes before any
        // index entry is shifted.
        if ( Id != this.node.Id ) {
        
            return ( Node_Item ) null;
        }
        // shift the following index entries one node forward
        
        while( tree_move != null ) {

            Node_Item tree_item = ( Node_Item ) tree_move.item;

            tree_move.item = tree_item.next;    

            tree_move = tree_move.next;
        }
    
        if ( this.node == null ) {              
                  
            return ( Node_Item ) null;
        }
        
        Node_Item ret_node = this.node;                         // node to remove
        
        if ( ret_node.prev == null ) {                // HEAD

            if ( ret_node.next == null ) {            // start == end == ret_node == node   
        
                this.node = start = end = ( Node_Item ) null;

                error = 0;

                at = -1;
            } 
            else {

                this.node = this.node.next;            // move working node to next
                this.node.prev = ( Node_Item ) null;
                start = this.node;
                error = 1;
                at = 0;                
            }
        }
        else {

            this.node = this.node.prev;
            error = -1;
            if ( ret_node.next == null ) {             // ret_node is the end node

                this.node.next = ( Node_Item ) null;
                end = this.node;
            } 
            else {                                     // ret_node is a middle node

                this.node.next = ret_node.next;
                ret_node.next.prev = this.node;
            }
            at--;
        }
        size--;
        if ( size < 0 ) {
        
            size = 0;
        }
        // Same index shortening as in the no-argument Remove once size becomes a multiple of
        // bitwise.
        if ( ( size & bitmask ) == 0 ) {

            for( Node up_tree = ( Node ) up_down.First( ); up_tree != null; up_tree = ( Node ) up_down.Next( ) ) {
            
                if ( up_tree.Last_Node_Item( ) .item == tree_end ) {

                    up_tree.Remove_End( );
                }
            }
            if ( up_down.Size( ) > 1 ) {

                Node up_tree = ( Node ) up_down.Last( );

                if ( up_tree.Size( ) == 1 ) {

                   up_tree.Delete( );

                    up_down.Remove_End( );
                }
            }
            else {

                Node up_tree = ( Node ) up_down.First( );

                if ( up_tree.Size( ) == 0 ) {

                   up_tree.Delete( );
                   up_down.Delete( );
                }
            }
            Node_Item tree_old = tree_end;     // drop the last index entry
            
            if ( tree_end != null ) {
           
                if ( tree_end.prev == null ) {

                    tree_start = tree_end = tree_node = ( Node_Item ) null;
                } 
                else {

                    if ( tree_node == tree_end ) {
                    
                        tree_node = ( Node_Item ) null;
                    }
                    tree_end = tree_end.prev;
                    tree_end .next = ( Node_Item ) null;

                }
            }
        }
        return ret_node;
        
    }

    // ADD sorted by Id and type
    
    public Node_Item Add ( Object value, int Id, int type, int memory ) {

        // Inserts a new node holding value, Id, type and memory, in Id order and, within one Id,
        // in type order. It goes before existing nodes with the same Id and an equal or larger
        // type. Example: inserting Id 5 type 2 among 5/1, 5/2, 5/3 places it between 5/1 and the
        // old 5/2. The new node becomes the working node and is returned.
        Node_Item data = new Node_Item ( );       // create node to add
        
        data.item = value;
        data.Id = Id;
        data.type = type;
        data.memory = memory;
        
        // The search runs from fresh cursors, so the previous working node position is dropped.
        tree_node = tree_start;
        at = 0;
        node = start;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        // Example with bitwise 4 and 20 nodes with Ids 0, 10, ... 190: level 1 has entries for
        // positions 0 and 16, level 0 for 0, 4, 8, 12 and 16, and level_1 starts at 16. For Id 95
        // the search moves right to 16 (Id 160), steps back to 0 and descends with level_1 at 4.
        // It then moves through 4 and 8 to 12 (Id 120), steps back to 8 and stops on level 0 with
        // node at Id 80.
        while ( working != null ) { 
        
            Node_Item tree_item = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) tree_item.item;
            
            if ( Item == null ) {
                
                break;                
            }
            
            if ( Id < Item.Id ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            } else if ( Id == Item.Id ) {

                if ( type <= Item.type ) {
                    
                    at -= level_1;
                    if ( working.prev != null ) {
                    
                        working = working.prev;
                    }
                    working_node_tree = ( Node_Item ) working.item;
                    Item = ( Node_Item ) working_node_tree.item;
                    if ( working.attach != null ) {
                    
                        working = ( Node_Item ) working.attach;
                        level_1 >>= shift;
                        continue;
                    
                    }
                    this.node = Item;
                    tree_node = working_node_tree;
                    break;

                }
                if ( working.next != null ) {
                    
                    working = working.next;
                    at += level_1;
                    continue;
                }
                if ( working.attach != null ) {
                    
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                }
                this.node = Item;
                tree_node = tree_item;
                
                break;
            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = tree_item;
            break;
        }
        if ( at < 0 ) {
        
            at = 0;
        }
        tree_move = tree_node;

        if ( this.node != null ) {
        
            // Continuing the example, the walk passes Ids 80 and 90 and stops on Id 100 at
            // position 10, where the new node goes. Along the way tree_move is handed on from the
            // entry for 8 to the entry for 12.
            while ( node != null && ( ( Id >= node.Id ) ) ) {
                
                if ( Id == node.Id && type <= node.type ) {
                    
                    break;
                }
                if ( ( ( this.at & bitmask) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_move;
                    tree_move = tree_move.next;
                }
                this.node = this.node.next;
                at++;
            }
        }

        // In every case the new node ends up at position at, which the walk left pointing at the
        // insertion point.
        if ( start == null ) {              // first node

            start = data;
            end = data;
        } 
        else if ( this.node == null ) {       // add at the end

            end.next = data;
            data.prev = end;
            end = data;
        }
        else if ( this.node.prev != null ) {
             
            data.next = this.node;            // insert before the working node
            data.prev = this.node.prev;
            this.node.prev.next = data;
            this.node.prev = data;
        } 
        else {

            this.node.prev = data;            // insert as new start
            data.next = this.node;
            start = data;                       
        }
        size++;
        
        // The new node becomes the working node. at already holds its position, and error is
        // cleared so Next and Prev move normally.
        this.node = data;
        error = 0;
        
        // shift the following index entries one node back
        
        while( tree_move != null ) {

            // Inserting pushes every later node one position on, so each entry from tree_move
            // onward moves to its node's predecessor and keeps referring to position k times
            // bitwise. In the example, the entry for 12 moves from Id 120 to Id 110, and the entry
            // for 16 from Id 160 to Id 150.
            Node_Item tree_item = ( Node_Item ) tree_move.item;

            tree_move.item = tree_item.prev;    

            tree_move = tree_move.next;
        }
        
        // X is the new tail's position. With the example's 21 nodes it is 20, a multiple of 4, so
        // a new index entry for position 20 is appended pointing at end.
        long X = size - 1;

        if ( ( X & bitmask ) == 0 ) {          // every bitwise nodes a new index entry

            Node_Item tree_new = new Node_Item( );
            tree_new.item = end;
            
            if ( tree_start == null ) {
                
                tree_start = tree_new;
                tree_end = tree_start;
            } 
            else {

                tree_end.next = tree_new;
                tree_new.prev = tree_end;
                tree_end = tree_new;
            }
            // The new entry is pushed up the levels starting from level 0. Each level gets a new
            // last entry attached to the last entry of the level below. The climb continues only
            // while that level's entry count minus one is a multiple of bitwise. In the example
            // level 0 reaches 6 entries; 5 is not a multiple of 4, so the climb stops there.
            Node ptr_up = ( Node ) up_down.First( );

            Node ptr_old = ( Node ) null;
            
            Node_Item ptr_item = ( Node_Item ) null;
            
            boolean process_ok = true;
            
            while ( process_ok ) {
               
                // Running out of levels creates a new top level. For the very first node, where X
                // is 0, it gets just the new entry. Otherwise it first receives an entry for
                // tree_start attached to the first entry below, so every level begins at position
                // 0.
                if ( ptr_up == null ) {                // add a new upper level
                 
                     ptr_up = new Node ( );
                     
                     up_down.Add_End( ptr_up, 0, 1 );
                     
                     if ( X == 0 ) {
                    
                        ptr_up.Add_End( tree_new, 0, 1 );
                                        
                        return data;
                    }
                    Node_Item tree_entry = ptr_up.Add_End( tree_start, 0, 1 );
              
                    if ( ptr_old != null ) {
                    
                        ptr_item = ptr_old.First_Node_Item( );  
                    }
                    tree_entry.attach = ptr_item;       
                }
                Node_Item tree_entry = ptr_up.Add_End( tree_new, 0, 1 );
                
                if ( ptr_old != null ) {
                
                    ptr_item = ptr_old.Last_Node_Item( );  
                }
                
                tree_entry.attach = ptr_item;         // link to the level below
                
                // Example: when level 0 goes from 4 to 5 entries (positions 0 to 16), 4 is a
                // multiple of 4, so the climb goes on and gives level 1 an entry for 16.
                if ( ( ( ( ptr_up.Size( ) -1 ) & bitmask ) != 0 ) ) {
                  
                    process_ok = false;
                }
                ptr_old = ptr_up;
                
                // Advances through up_down's own cursor, which the loop started with
                // up_down.First().
                ptr_up = ( Node ) up_down.Next( );
            }
        }
        return data;
    }

    // ADD sorted by Id
    
    public Node_Item Add ( Object value, int Id, int memory ) {

        // Inserts a node ordered by Id alone and returns it as the new working node. It goes
        // before any existing nodes with the same Id, and its type is not set here. The search,
        // insertion and index upkeep follow the Id-and-type Add.
        Node_Item data = new Node_Item ( );       // create node to add
        
        data.item = value;
        data.Id = Id;
        data.memory = memory;
        
        tree_node = tree_start;
        at = 0;
        node = start;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        while ( working != null ) { 
        
            working_node_tree = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) working_node_tree.item;
            
            if ( Item == null ) {
                
                break;                
            }
            
            // Using <= steps back before equal Ids, so the walk can reach the first of them.
            if ( Id <= Item.Id ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = working_node_tree;
            break;
        }
        if ( at < 0 ) {
        
            at = 0;
        }
        tree_move = tree_node;

        if ( this.node != null ) {
        
            // Stops on the first node whose Id is at least the new one, so nodes with an equal Id
            // end up after the new node.
            while ( node != null && ( ( Id > node.Id ) ) ) {

                if ( ( ( this.at & bitmask) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_move;
                    tree_move = tree_move.next;
                }
                this.node = this.node.next;
                at++;
            }
        }

        if ( start == null ) {              // first node

            start = data;
            end = data;
        } 
        else if ( this.node == null ) {       // add at the end

            end.next = data;
            data.prev = end;
            end = data;
        }
        else if ( this.node.prev != null ) {
             
            data.next = this.node;            // insert before the working node
            data.prev = this.node.prev;
            this.node.prev.next = data;
            this.node.prev = data;
        } 
        else {

            this.node.prev = data;            // insert as new start
            data.next = this.node;
            start = data;                       
        }
        size++;
        
        this.node = data;
        error = 0;
        
        // shift the following index entries one node back
        
        while( tree_move != null ) {

            Node_Item tree_item = ( Node_Item ) tree_move.item;

            tree_move.item = tree_item.prev;    

            tree_move = tree_move.next;
        }
        
        // Same index growth as the Id-and-type Add: a new entry when the new tail sits on a
        // multiple of bitwise, then the climb through the levels.
        long X = size - 1;

        if ( ( X & bitmask ) == 0 ) {          // every bitwise nodes a new index entry

            Node_Item tree_new = new Node_Item( );
            tree_new.item = end;
            
            if ( tree_start == null ) {
                
                tree_start = tree_new;
                tree_end = tree_start;
            } 
            else {

                tree_end.next = tree_new;
                tree_new.prev = tree_end;
                tree_end = tree_new;
            }
            Node ptr_up = ( Node ) up_down.First( );

            Node ptr_old = ( Node ) null;
            
            Node_Item ptr_item = ( Node_Item ) null;
            
            boolean process_ok = true;
            
            while ( process_ok ) {
               
                if ( ptr_up == null ) {                // add a new upper level
                 
                     ptr_up = new Node ( );
                     
                     up_down.Add_End( ptr_up, 0, 1 );
                     
                     if ( X == 0 ) {
                    
                        ptr_up.Add_End( tree_new, 0, 1 );
                                        
                        return data;
                    }
                    Node_Item tree_entry = ptr_up.Add_End( tree_start, 0, 1 );
              
                    if ( ptr_old != null ) {
                    
                        ptr_item = ptr_old.First_Node_Item( );  
                    }
                    tree_entry.attach = ptr_item;       
                }
                Node_Item tree_entry = ptr_up.Add_End( tree_new, 0, 1 );
                
                if ( ptr_old != null ) {

                    ptr_item = ptr_old.Last_Node_Item( );  
                }
                
                tree_entry.attach = ptr_item;         // link to the level below
                
                if ( ( ( ( ptr_up.Size( ) -1 ) & bitmask ) != 0 ) ) {
                  
                    process_ok = false;
                }
                ptr_old = ptr_up;
                
                ptr_up = ( Node ) up_down.Next( );
            }
        }
        return data;
    }

    // find by Id and type

    public Node_Item Find ( int Id, int type ) {

        // Returns the first node matching both Id and type and makes it the working node, or
        // returns null. The index descent lands near the target, and a linear walk finishes the
        // search.
        tree_node = tree_start;
        at = 0;
        node = start;
        // Clearing error keeps a pending remove marker from affecting Next or Prev after this
        // search.
        error = 0;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        while ( working != null ) { 
        
            Node_Item tree_item = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) tree_item.item;
            
            if ( Item == null ) {
                
                break;                
            }
            
            if ( Id < Item.Id ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            } else if ( Id == Item.Id ) {

                if ( type <= Item.type ) {
                    
                    at -= level_1;
                    if ( working.prev != null ) {
                    
                        working = working.prev;
                    }
                    working_node_tree = ( Node_Item ) working.item;
                    Item = ( Node_Item ) working_node_tree.item;
                    if ( working.attach != null ) {
                    
                        working = ( Node_Item ) working.attach;
                        level_1 >>= shift;
                        continue;
                    
                    }
                    this.node = Item;
                    tree_node = working_node_tree;
                    break;

                }
                if ( working.next != null ) {
                    
                    working = working.next;
                    at += level_1;
                    continue;
                }
                if ( working.attach != null ) {
                    
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                }
                this.node = Item;
                tree_node = tree_item;
                
                break;
            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = tree_item;
            break;
        }
        if ( at < 0 ) {
        
            at = 0;
        }
        
        if ( this.node != null ) {
        
            // Checks each node and steps forward. As soon as the next node's Id exceeds the
            // target, it steps back and stops before at is incremented, so at stays on the last
            // node checked.
            while ( this.node.next != null ) {

                if ( Id == this.node.Id && type == this.node.type ) {
                
                    return node;
                }
                this.node = this.node.next;
                
                // Ids are sorted, so a larger Id means no later node can match.
                if ( Id < node.Id ) {
                    
                    node = node.prev;
                    break;
                }
                at++;
                if ( ( ( this.at & bitmask) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_node.next;
                }
            }
            // Checks the node the loop ended on. This covers the tail, which the loop body never
            // checks because the loop stops when next is null.
            if ( Id == this.node.Id && type == this.node.type ) {
                
                return node;
            }
        }
        // On a miss the working node stays where the walk stopped; it is not cleared.
        return ( Node_Item ) null;
        
    }

    // find by Id

    public Node_Item Find ( int Id ) {

        // Returns the first node with this Id, whatever its type, and makes it the working node,
        // or returns null. It works like the Id-and-type Find.
        tree_node = tree_start;
        at = 0;
        node = start;
        error = 0;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {

           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        while ( working != null ) { 
        
            working_node_tree = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) working_node_tree.item;
            
            if ( Item == null ) {
                
                break;                
            }
            
            // Using <= steps back before equal Ids, so the walk reaches the first node with this
            // Id.
            if ( Id <= Item.Id ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;

            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = working_node_tree;
            break;
        }
        if ( at < 0 ) {
        
            at = 0;
        }
        
        if ( this.node != null ) {
        
            while ( this.node.next != null ) {

                if ( Id == this.node.Id ) {
                
                    return node;
                }
                this.node = this.node.next;
                
                if ( Id < node.Id ) {
                    
                    node = node.prev;
                    break;
                }
                at++;
                if ( ( ( this.at & bitmask) == 0 ) && tree_node != null ) {
                
                    tree_node = tree_node.next;
                }
            }
            if ( Id == this.node.Id ) {
                
                return node;
            }
        }
        return ( Node_Item ) null;
        
    }

    // set the working node by position
    public Node_Item Set ( int Id ) {

        // Makes the node at zero-based position Id the working node and returns it. The descent
        // compares at with Id in place of node Ids. Returns null when Id is negative or not below
        // size, and also for an empty list.
        tree_node = tree_start;
        at = 0;
        node = start;
        error = 0;
        
        Node_Item working = ( Node_Item ) null,
                    working_node_tree = ( Node_Item ) null;

        Node up = ( Node ) up_down.Last( );           // top level of the index

        if ( up != null ) {
            
           working = up.First_Node_Item( );
        }
        int level_1 = bitwise;
        
        for ( int i = 1; i < up_down.Size( ); i++ ) {
            
            level_1 *= bitwise;
        } 
        while ( working != null ) { 
            
            working_node_tree = ( Node_Item ) working.item;
            Node_Item Item = ( Node_Item ) working_node_tree.item;
            
            if ( Item == null ) {
                
                break;
            }
            
            // Example with bitwise 4, 20 nodes and two levels: Set(13) moves right to 16, steps
            // back to 0 and descends. On level 0 it moves through 4, 8 and 12 to 16, steps back to
            // 12 and stops there.
            if ( Id < at ) {
                
                at -= level_1;
                if ( working.prev != null ) {
                    
                    working = working.prev;
                }
                working_node_tree = ( Node_Item ) working.item;
                Item = ( Node_Item ) working_node_tree.item;
                if ( working.attach != null ) {
                    
                    working = ( Node_Item ) working.attach;
                    level_1 >>= shift;
                    continue;
                    
                }
                this.node = Item;
                tree_node = working_node_tree;
                break;
                
            }
            if ( working.next != null ) {
                
                working = working.next;
                at += level_1;
                continue;
            }
            if ( working.attach != null ) {
                
                working = ( Node_Item ) working.attach;
                level_1 >>= shift;
                continue;
            }
            this.node = Item;
            tree_node = working_node_tree;
            break;
        }
        // Stepping back from a level's first entry leaves at negative, so the walk restarts from
        // the head at position 0.
        if ( at < 0 ) {
            
            node = start;
            at = 0;
        }
        if ( node != null ) {
            
            // Walks forward until at equals Id or the tail is reached. In the example one step
            // from 12 reaches 13.
            while ( node.next != null ) {
                
                if ( Id == at ) {
                    
                    break;
                }
                node = node.next;
                if ( Id < at ) {
                    
                    node = node.prev;
                    break;
                }
                at++;
                if ( ( ( this.at & bitmask ) == 0 ) && tree_node != null ) {
                    
                    tree_node = tree_node.next;
                }
                
            }
            // When Id is at or past size, the walk ends on the tail with at equal to size minus 1.
            // Null is returned, and the tail stays the working node.
            if ( at == Id ) {
                
                return node;
            }
        }
        return ( Node_Item ) null;
    }

    // position of the working node

    public long At ( ) { 
    
        // Reflects the last cursor move, so after a failed Find or Set it is the position where
        // the walk stopped.
        return at;
    }

    // Delete all nodes

    
    public void Delete ( ) {       
        
        // Walks the data list and the index list, clearing each node's item reference, then
        // deletes every level and resets all cursors and counts, leaving at at -1.
        for( node = start; node != null; ) {
        
            // start serves as a scratch variable here; the following node is read before the
            // current one's item is cleared.
            start = node;
            node = node.next;
            start.item = ( Object ) null;
            start = ( Node_Item ) null;
        }                                           // delete data nodes
    
        for( tree_node = tree_start; tree_node != null; ) {

            tree_start = tree_node;                 
            tree_node = tree_node.next;
            tree_start.item = ( Object ) null;
            tree_start = ( Node_Item ) null;
        }                                             // delete index nodes  
        
        // Levels are visited through up_down's cursor, and each one is deleted before up_down
        // itself.
        for( Node up = ( Node ) up_down.First( ); up != null; up = ( Node ) up_down.Next( ) ) {
        
            up.Delete( );
        }                                             // delete upper levels
        
        up_down.Delete( );
        
        node = start = end = ( Node_Item ) null;    // reset pointer
        size = 0;
        at = -1;
        tree_node = tree_start = tree_end = ( Node_Item ) null;
        up_down.Delete( );
    }

    // extra memory used by the nodes, in bytes

    public long extra ( ) {

        // Estimates 32 bytes for each data node plus 32 for each entry in every level. Example
        // with bitwise 4 and 10 nodes: index positions 0, 4 and 8 give level 0 three entries, so
        // the result is (10 + 3) * 32 = 416.
        long ret = size;
        Node up = ( Node ) up_down.First( );

        for ( ; up != null; up = ( Node ) up_down.Next( ) ) {

            ret += up.Size( );
        }
        ret = ret * 32;                                   // one node  32 bytes
        return ret; 
    }

}
