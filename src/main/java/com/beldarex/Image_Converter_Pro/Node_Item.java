package com.beldarex.Image_Converter_Pro;

class Node_Item
{
    public int Id;
    public int Id_attach;
    public int type; // type of item
    public int memory; // MEMORY, COPY resources flags
    
    public Object item = null;
    public Object attach = null;
    
    /**
     * Linked by Node and rewritten on every insert and removal.
     */
    public Node_Item next = null;
    public Node_Item prev = null;
}
