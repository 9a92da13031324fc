package com.beldarex.Image_Converter_Pro;

/**
 * A doubly linked list with one cursor (node) and its index (at). Most reads and inserts act
 * relative to that cursor. A null cursor means there is no current position, and at is then -1.
 */
public class Node
{
    private int size = 0; // number of items in list (for loop purposes)
    /**
     * searched is true while a Search run is in progress, so repeated calls resume after the last
     * match.
     */
    private boolean searched = false;
    
    private Node_Item start = null;
    private Node_Item end = null;
    private Node_Item node = null;
    
    /**
     * Values for the per-item memory flag; this class stores them but never acts on them.
     */
    public static final int MEMORY = 1;
    public static final int COPY = 2;
    
    /**
     * error records which way Remove moved the cursor: 1 means forward onto the old next item, -1
     * means back onto the previous one. The following Next or Prev then returns that item once
     * without stepping, so no item is skipped.
     */
    private int error = 0;
    /**
     * at must equal the cursor's index from the start, so every method that shifts items before
     * the cursor adjusts it.
     */
    private int at = -1;
    
    /**
     * Returns the number of items in the list
     * 
     * @return the number of items in the list
     */
    public int Size() { return size; }
    
    /**
     * Returns index of current position of list
     * 
     * @return index of current position of list
     */
    public int At() { return at; }
    
    /**
     * Adds an item to the list after the current position
     * 
     * @param item
     * @param Id
     * @param memory
     * @return buffer with the item contained
     */
    public Node_Item Add(Object item, int Id, int memory)
    {
        Node_Item new_item = new Node_Item();
        
        new_item.item = item;
        new_item.Id = Id;
        new_item.memory = memory;
        
        // With no cursor the item is appended. With a cursor it goes right after it, and the
        // cursor's index is unchanged.
        if (start == null)
        {
            start = new_item;
            end = new_item;
        }
        else if (node == null)
        {
            end.next = new_item;
            new_item.prev = end;
            
            end = new_item;
        }
        else if (node.next != null)
        {
            // insert item in a specific position
            new_item.next = node.next;
            new_item.prev = node;
            
            node.next.prev = new_item;
            node.next = new_item;
        }
        else
        {
            // The cursor is on the last node, so the new node becomes the end.
            node.next = new_item;
            new_item.prev = node;
            
            end = new_item;
        }
        
        size++;
        
        return new_item;
    }
    
    /**
     * Adds an item to the end of the list
     * 
     * @param item
     * @param Id
     * @param memory
     * @return buffer with the item contained
     */
    public Node_Item Add_End(Object item, int Id, int memory)
    {
        Node_Item new_item = new Node_Item();
        
        new_item.item = item;
        new_item.Id = Id;
        new_item.memory = memory;
        
        if (start == null)
        {
            start = new_item;
            end = new_item;
        }
        else
        {
            end.next = new_item;
            new_item.prev = end;
            
            end = new_item;
        }
        
        size++;
        
        return new_item;
    }
    
    /**
     * Adds an item to the list before the current position
     * 
     * @param item
     * @param Id
     * @param memory
     * @return buffer with the item contained
     */
    public Node_Item Add_Prev(Object item, int Id, int memory)
    {
        Node_Item new_item = new Node_Item();
        
        new_item.item = item;
        new_item.Id = Id;
        new_item.memory = memory;
        
        if (start == null)
        {
            start = new_item;
            end = new_item;
        }
        else if (node == null)
        {
            // With no cursor the item becomes the new first node.
            start.prev = new_item;
            new_item.next = start;
            
            start = new_item;
        }
        else if (node.prev != null)
        {
            // insert item in a specific position
            
            new_item.next = node;
            new_item.prev = node.prev;
            
            node.prev.next = new_item;
            node.prev = new_item;
            
            // The cursor's item moved one place right, so its index grows by one.
            at++;
        }
        else
        {
            // The cursor is the first node, so the new node takes over as start.
            node.prev = new_item;
            new_item.next = node;
            
            start = new_item;
            
            at++;
        }
        
        size++;
        
        return new_item;
    }
    
    /**
     * Adds an item to the start of the list
     * 
     * @param item
     * @param Id
     * @param memory
     * @return buffer with the item contained
     */
    public Node_Item Add_Start(Object item, int Id, int memory)
    {
        Node_Item new_item = new Node_Item();
        
        new_item.item = item;
        new_item.Id = Id;
        new_item.memory = memory;
        
        if (start == null)
        {
            start = new_item;
            end = new_item;
        }
        else
        {
            start.prev = new_item;
            new_item.next = start;
            
            start = new_item;
            
            // Only a live cursor has an index to shift; with none, at stays -1.
            if (node != null)
                at++;
        }
        
        size++;
        
        return new_item;
    }
    
    /**
     * Removes the current item and sets the current position to previous item
     * 
     * @return true for success
     */
    public boolean Remove()
    {
        if (node == null)
            return false;
        
        Node_Item remove = node;
        
        // The item reference is cleared before unlinking. Remove_Clean keeps it so the caller gets
        // the item back.
        remove.item = null; // [NOTE] this may be unnecessary: garbage collector...
        
        if (remove.prev == null)
        {
            if (remove.next == null)
            {
                // only item in list
                
                start = null;
                end = null;
                node = null;
                at = -1;
                error = 0;
            }
            else
            {
                // beginning of list
                
                node = node.next;
                node.prev = null;
                start = node;
                
                // The cursor now sits on the old next item at index 0. error = 1 makes the next
                // Next() return it instead of skipping it.
                error = 1;
                at = 0;
            }
        }
        else
        {
            // at end or within list
            
            node = node.prev;
            
            if (remove.next == null)
            {
                node.next = null;
                end = node;
            }
            else
            {
                node.next = remove.next;
                remove.next.prev = node;
            }
            
            at--;
            
            // The cursor rests on the previous item, so a following Next() yields the item after
            // the removed one. error = -1 makes a following Prev() return this item once instead
            // of stepping past it.
            error = -1;
        }
        
        // size never drops below zero.
        if (--size < 0)
            size = 0;
        
        return true;
    }
    
    /**
     * Returns and removes the current item and sets the current position to previous item
     * 
     * @return buffer with the current item
     */
    public Node_Item Remove_Clean()
    {
        if (node == null)
            return null;
        
        // The returned node keeps its item and its old prev and next links.
        Node_Item remove = node;
        
        if (remove.prev == null)
        {
            if (remove.next == null)
            {
                // only item in list
                
                start = null;
                end = null;
                node = null;
                at = -1;
                error = 0;
            }
            else
            {
                // beginning of list
                
                node = node.next;
                node.prev = null;
                start = node;
                
                error = 1;
                at = 0;
            }
        }
        else
        {
            // at end or within list
            
            node = node.prev;
            
            if (remove.next == null)
            {
                node.next = null;
                end = node;
            }
            else
            {
                node.next = remove.next;
                remove.next.prev = node;
            }
            
            at--;
            
            error = -1;
        }
        
        if (--size < 0)
            size = 0;
        
        return remove;
    }
    
    /**
     * Removes last item in list
     * 
     * @return buffer of last item in list
     */
    public Node_Item Remove_End()
    {
        // Removes the end node regardless of the cursor. If the cursor was on it, the cursor is
        // cleared; otherwise at still holds.
        if (end == null)
            return null;
        
        Node_Item remove = end;
        
        if (end.prev != null)
        {
            // more than one item in list
            
            if (node == end)
            {
                at = -1;
                node = null;
            }
            
            end = end.prev;
            end.next = null;
        }
        else
        {
            start = null;
            end = null;
            node = null;
            at = -1;
        }
        
        if (--size < 0)
            size = 0;
        
        return remove;
    }
    
    /**
     * Clears and deletes all of the nodes and items in the list
     */
    public void Delete()
    {
        // start is reused as a temporary while walking, and every node's item is cleared before
        // the fields are reset.
        node = start;
        
        while (node != null)
        {
            start = node;
            node = node.next;
            
            start.item = null;
            start = null;
        }
        
        node = null;
        start = null;
        end = null;
        size = 0;
        at = -1;
        error = 0;
        searched = false;
    }
    
    /**
     * Returns the first item in the list
     * 
     * @return the first item in the list
     */
    public Object First()
    {
        if (start == null)
            return null;
        
        node = start;
        at = 0;
        error = 0;
        
        return node.item;
    }
    
    /**
     * Returns the last item in the list
     * 
     * @return the last item in the list
     */
    public Object Last()
    {
        if (end == null)
            return null;
        
        node = end;
        // The last node's index is size - 1.
        at = size-1;
        error = 0;
        
        return node.item;
    }
    
    /**
     * Returns the next item in the list
     * 
     * @return the next item in the list
     */
    public Object Next()
    {
        if (node == null)
            return null;
        
        // After Remove took the first node, the cursor already sits on the next item, so that item
        // is returned without stepping.
        if (error == 1)
        {
            error = 0; // [NOTE]: if this is not working, try putting it after "node.next == null" statement
            
            return node.item;
        }
        
        error = 0; // [NOTE]: if this is not working, try putting it after "node.next == null" statement
        
        // Stepping past the end clears the cursor, which ends a First()/Next() loop with null and
        // at = -1. A null return can also be a stored null item; At() tells the two apart.
        if (node.next == null)
        {
            node = null;
            at = -1;
            return null;
        }
        else
        {
            node = node.next;
            at++; // keep track of the current index (+1)
            return node.item;
        }
    }
    
    /**
     * Returns the previous item in the list
     * 
     * @return the previous item in the list
     */
    public Object Prev()
    {
        if (node == null)
            return null;
        
        if (error == -1)
        {
            error = 0; // [NOTE]: if this is not working, try putting it after "node.prev == null" statement
            
            return node.item;
        }
        
        error = 0; // [NOTE]: if this is not working, try putting it after "node.prev == null" statement
        
        // Stepping before the start clears the cursor the same way.
        if (node.prev == null)
        {
            node = null;
            at = -1;
            return null;
        }
        else
        {
            node = node.prev;
            at--; // keep track of the current index (-1)
            return node.item;
        }
    }
    
    /**
     * Returns the current item in the list
     * 
     * @return the current item in the list
     */
    public Object Item()
    {
        if (node == null)
            return null;
        else
            return node.item;
    }
    
    /**
     * Returns the memory flag of the current item
     * 
     * @return memory flag for current item
     */
    public int Item_Memory()
    {
        // -1 signals that there is no current item.
        if (node == null)
            return -1;
        else
            return node.memory;
    }
    
    /**
     * Returns the Id of the current item in the list
     * 
     * @return the Id of the current item in the list
     */
    public int Id()
    {
        // Returns 0 with no cursor, the same value as an item whose Id is 0.
        if (node == null)
            return 0;
        else
            return node.Id;
    }
    
    /**
     * Sets the position in the list to index and then returns the item at that position
     * 
     * @param at
     * @return the item at the index: at
     */
    public Object Set(int at)
    {
        // Out-of-range indexes return null and leave the cursor untouched.
        if (at >= size || at < 0)
            return null;
        
        error = 0;
        
        // With no cursor, the walk starts from the first node at index 0.
        if (node == null)
        {
            node = start;
            this.at = 0;
        }
        
        if (at == this.at)
        {
            return node.item;
        }
        else
        {
            // setting choice (from list, start, or end)
            
            int diff = at - this.at;
            
            // absolute value of diff
            int diff_mask = diff >> 31;
            
            // diff >> 31 is -1 for a negative diff and 0 otherwise, so this yields |diff|. For
            // diff = -3: (-3 ^ -1) - (-1) = 2 + 1 = 3.
            int distance = (diff ^ diff_mask) - diff_mask;
            
            int half = size >> 1;
            int setting = at;
            
            // setting is the step count from the nearer end: at itself from the start, or
            // size-1-at from the end.
            if (at > size-1-at)
                setting = size-1-at;
            
            // Takes the shortest walk. Example: size 10, cursor at 2, target 7 gives distance 5
            // and setting min(7, 2) = 2, so it walks 2 steps back from the end.
            if (distance < setting)
            {
                // setting from current position
                
                if (diff < 0)
                {
                    // setting backwards
                    
                    for (int i = 0; i < distance; i++)
                        node = node.prev;
                }
                else
                {
                    // setting forwards
                    
                    for (int i = 0; i < distance; i++)
                        node = node.next;
                }
            }
            else if (at >= half)
            {
                // setting from end
                
                node = end;
                
                for (int i = 0; i < setting; i++)
                    node = node.prev;
            }
            else
            {
                // setting from start
                
                node = start;
                
                for (int i = 0; i < setting; i++)
                    node = node.next;
            }
            
            this.at = at;
        }
        
        return node.item;
    }
    
    /**
     * Sets the position in the list to index and then returns the node item at that position
     * 
     * @param at
     * @return the item at the index: at
     */
    public Node_Item Set_Node_Item(int at)
    {
        // Same walk as Set(), but returns the node itself rather than its item.
        if (at >= size || at < 0)
            return null;
        
        if (node == null)
        {
            node = start;
            this.at = 0;
        }
        
        if (at == this.at)
        {
            return node;
        }
        else
        {
            // setting choice (from list, start, or end)
            
            int diff = at - this.at;
            
            // absolute value of diff
            int diff_mask = diff >> 31;
            
            int distance = (diff ^ diff_mask) - diff_mask;
            
            int half = size >> 1;
            int setting = at;
            
            if (at > size-1-at)
                setting = size-1-at;
            
            if (distance < setting)
            {
                // setting from current position
                
                if (diff < 0)
                {
                    // setting backwards
                    
                    for (int i = 0; i < distance; i++)
                        node = node.prev;
                }
                else
                {
                    // setting forwards
                    
                    for (int i = 0; i < distance; i++)
                        node = node.next;
                }
            }
            else if (at >= half)
            {
                // setting from end
                
                node = end;
                
                for (int i = 0; i < setting; i++)
                    node = node.prev;
            }
            else
            {
                // setting from start
                
                node = start;
                
                for (int i = 0; i < setting; i++)
                    node = node.next;
            }
            
            this.at = at;
        }
        
        return node;
    }
    
    /**
     * Clears and nullifies the current node position
     */
    public void Null_Node()
    {
        // Also makes the next Search start over from the first node.
        node = null;
        at = -1;
        error = 0;
    }
    
    /**
     * Searches for an items Id in the list and if it finds one then returns the item and sets the current at position
     * 
     * @param search_Id
     * @return the found item, or null if none is left
     */
    public Object Search(int search_Id)
    {
        if (start == null)
            return null;
        
        error = 0;
        
        // A cleared cursor restarts the search from the first node.
        if (node == null)
            searched = false;
        
        if (!searched)
        {
            node = start;
            searched = true;
            at = 0;
            
            if (node.Id == search_Id)
                return node.item;
        }
        
        // Resumes after the current node, so repeated calls with the same Id visit each match in
        // turn. The start point is wherever other calls left the cursor.
        node = node.next;
        
        while (node != null)
        {
            at++;
            
            if (node.Id == search_Id)
                break;
            
            node = node.next;
        }
        
        // No more matches: the run is reset, so the next call starts again from the first node.
        if (node == null)
        {
            searched = false;
            at = -1;
            return null;
        }
        
        return node.item;
    }
    
    /**
     * Searches for an item in the list and if it finds it then returns true and sets the current at position
     * 
     * @param target
     * @return true if the item was found
     */
    public boolean Search(Object target)
    {
        if (start == null)
            return false;
        
        error = 0;
        
        if (node == null)
            searched = false;
        
        if (!searched)
        {
            node = start;
            searched = true;
            at = 0;
            
            // Compares references with ==, not equals().
            if (node.item == target)
                return true;
        }
        
        node = node.next;
        
        while (node != null)
        {
            at++;
            
            if (node.item == target)
                break;
            
            node = node.next;
        }
        
        if (node == null)
        {
            searched = false;
            at = -1;
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns the node item of the first item in the list
     * 
     * @return the node item of the first item in the list
     */
    public Node_Item First_Node_Item()
    {
        if (start == null)
            return null;
        
        node = start;
        at = 0;
        error = 0;
        
        return node;
    }
    
    /**
     * Returns the node item of the last item in the list
     * 
     * @return the node item of the last item in the list
     */
    public Node_Item Last_Node_Item()
    {
        if (end == null)
            return null;
        
        node = end;
        at = size-1;
        error = 0;
        
        return node;
    }
    
    /**
     * Returns the node item of the next item in the list
     * 
     * @return the node item of the next item in the list
     */
    public Node_Item Next_Node_Item()
    {
        if (node == null)
            return null;
        
        // Same removal handling as Next(), returning the node.
        if (error == 1)
        {
            error = 0; // [NOTE]: if this is not working, try putting it after "node.next == null" statement
            
            return node;
        }
        
        error = 0; // [NOTE]: if this is not working, try putting it after "node.next == null" statement
        
        if (node.next == null)
        {
            node = null;
            at = -1;
            return null;
        }
        else
        {
            node = node.next;
            at++; // keep track of the current index (+1)
            return node;
        }
    }

    /**
     * Returns the node item of the previous item in the list
     * 
     * @return the node item of the previous item in the list
     */
    public Node_Item Prev_Node_Item()
    {
        if (node == null)
            return null;
        
        // Same removal handling as Prev(), returning the node.
        if (error == -1)
        {
            error = 0; // [NOTE]: if this is not working, try putting it after "node.prev == null" statement
            
            return node;
        }
        
        error = 0; // [NOTE]: if this is not working, try putting it after "node.prev == null" statement
        
        if (node.prev == null)
        {
            node = null;
            at = -1;
            return null;
        }
        else
        {
            node = node.prev;
            at--; // keep track of the current index (-1)
            return node;
        }
    }
}
