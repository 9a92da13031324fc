package com.beldarex.Image_Converter_Pro;

/*---------------------------------- STATE CLASS ----------------------------*/
class State 
{
	/**
	 * One recorded input state; all fields are public and filled in by callers.
	 */
	public Object   attach;                /* Attachment */
	public int 		action;                /* Action to duplicate */
	public int      Id_attach;             /* Id of the input system */
	public int 		type;                  /* Keyboard or mouse input */
	public int      value;                 /* Another value in case the Id... isn't enough */
	public Node_Item  node       = null;   /* Node where we belong when it matters */
}
