/*
 * Plain record of an operation's type, payload, Id, number, code and size, zeroed on construction.
 */
package com.beldarex.Image_Converter_Pro;

class Opp_Data {
	public int type; public Object data; public int Id; public int opp_num; public int opp_code; public int data_size;
	public Opp_Data(){
		type=0; data=null; Id=0; data_size=0; opp_num=0; opp_code=0;
	}
}
