/*
 * Parses decimal integers from char arrays or Strings, either as a whole field (From_String) or by
 * picking a number out of surrounding text (Within_String). Each parser accepts a leading '-',
 * stops at a NUL character, and builds the result as value*10 + digit. A second result goes into
 * the shared static number_of_digits, which the next parse overwrites. The int constants are bit
 * flags that are combined into Within_String's control argument.
 */
package com.beldarex.Image_Converter_Pro;

public class Value
{
	public static final int NEGATIVE    =  1;
	public static final int NUMBER_ONLY =  2;
	public static final int FIRST       =  4;
	public static final int LAST        =  8;
	public static final int END         = 16;

	/**
	 * Digits read by the last parse; 0 after a rejected field, so a caller can tell a real "0"
	 * from no number. Calls with a null str leave it unchanged.
	 */
	public static int number_of_digits;

	public static final int From_String (char [] str, int pos, int len)
		{
		int value;

		 if (str == null) return 0;
    value = 0;

		int  loop     = pos;
		int  str_len  = str.length;
		int  loop_end = str_len;
		boolean neg  = false;
		int  digits  = 0;

		// A start at or past the end yields 0 with no digits instead of an index error.
		if (pos >= str_len) {number_of_digits = 0; return 0;}

		// The field ends at pos+len or at the array end, whichever comes first; e.g. "x-42" with
		// pos 1 and len 3 parses "-42" to -42 with 2 digits.
		if (pos + len < loop_end) {loop_end = pos + len;}

		if (str[pos] == '-') {neg = true; loop++;}

		 while (loop < loop_end)
       {
			 if (str[loop] == 0) break;

       // Any other character, such as a space or a second '-', rejects the whole field; a lone "-"
       // gives 0 with 0 digits.
       if (str[loop] < '0' || str[loop] > '9') {number_of_digits = 0; return 0;}

			 digits++; value = ( value * 10) + ( str[loop] - '0' );

       loop++;
       }

		if (neg) value = -value;

		number_of_digits = digits;

         return value;
    }
//**************************************************************************************************************************

	public static final int From_String (String str, int pos, int len)
		{
		// Same rules as the char array version, read through charAt.
		int value;

		 if (str == null) return 0;
    value = 0;

		int     loop     = pos;
		int     str_len  = str.length ();
		int     loop_end = str_len;
		boolean neg      = false;
		int     digits   = 0;

		if (pos >= str_len) {number_of_digits = 0; return 0;}

		if (pos + len < loop_end) {loop_end = pos + len;}

		if (str.charAt (pos) == '-') {neg = true; loop++;}

		 while (loop < loop_end)
       {
			 char c = str.charAt (loop);

			 if (c == 0) break;

       if (c < '0' || c > '9') {number_of_digits = 0; return 0;}

			 digits++; value = ( value * 10) + ( c - '0' );

       loop++;
       }

		if (neg) value = -value;

		number_of_digits = digits;

         return value;
    }
//**************************************************************************************************************************

	public static final int From_String (String str)
		{
		int value;

		 if (str == null) return 0;
    value = 0;

		// Parses the whole string; an empty string or a lone "-" returns 0 with number_of_digits
		// 0.
		int     loop     = 0;
		int     str_len  = str.length ();
		boolean neg      = false;
		int     digits   = 0;

		if (str_len != 0)
			 {if (str.charAt (0) == '-') {neg = true; loop++;}}

		 while (loop < str_len)
       {
			 char c = str.charAt (loop);

			 if (c == 0) break;

       if (c < '0' || c > '9') {number_of_digits = 0; return 0;}

			 digits++; value = ( value * 10) + ( c - '0' );

       loop++;
       }

		if (neg) value = -value;

		number_of_digits = digits;

         return value;
    }
//**************************************************************************************************************************

	public static final int From_String (char [] str)
		{
		int value;

		 if (str == null) return 0;
    value = 0;

		int     loop     = 0;
		int     str_len  = str.length;
		boolean neg      = false;
		int     digits   = 0;

		if (str_len != 0)
			 {if (str[0] == '-') {neg = true; loop++;}}

		 while (loop < str_len)
       {
			 if (str[loop] == 0) break;

       if (str[loop] < '0' || str[loop] > '9') {number_of_digits = 0; return 0;}

			 digits++; value = ( value * 10) + ( str[loop] - '0' );

       loop++;
       }

		if (neg) value = -value;

		number_of_digits = digits;

         return value;
    }
//**************************************************************************************************************************


	// Finds a number inside the text; control is a combination of NEGATIVE, NUMBER_ONLY, FIRST and END.
	public static final int Within_String (char [] str, int control)
		{
		// busy is true while reading a number or before the first other character; a digit seen
		// while busy is false starts a fresh number, so without FIRST the last number wins.
		// Tracing "a12b34": control 0 gives 34, while FIRST stops at 'b' and gives 12.
		int value;

		 if (str == null) return 0;

		int     loop     = 0;
		int     str_len  = str.length;
		boolean neg      = false;
		int     digits   = 0;
		boolean busy     = true;

		value = 0;

		 while (loop < str_len)
       {
			 if (str[loop] == 0) break;

			 if (str[loop] >= '0' && str[loop] <= '9')
				  {
					if (!busy) {neg = false; value = 0; digits = 0; busy = true;}
			    digits++; value = ( value * 10) + ( str[loop] - '0' );
          loop++;
				  }
       else if (str[loop] == '-')
				  {
					// With FIRST, a '-' after digits ends the scan; with NEGATIVE it starts a new
					// negative number, so "5-3" gives -3; otherwise the '-' is skipped.
					if (((control & FIRST) == FIRST) && digits != 0) break;
					if (((control & NEGATIVE) == NEGATIVE))
				 	   {neg = true; value = 0; digits = 0; busy = true;}
					loop++;
				  }
       else // Other Character
          {
    			 if (busy)
     				 {
       			 // busy is still true at the first character that is neither a digit nor '-', so
       			 // NUMBER_ONLY returns 0 there.
       			 if ((control & NUMBER_ONLY) == NUMBER_ONLY) {number_of_digits = 0; return 0;}
       			 if ((control & FIRST)       == FIRST      ) {if (digits !=0) break;}

	   			   busy = false;

				     }
	   			loop++;
	   		 }
       }

		 // END drops a number that is followed by trailing text: "a12b" gives 0, "a12" gives 12.
		 if ((control & END) == END) {if (!busy) value = digits = 0;}

		if (neg) value = - value;

		number_of_digits = digits;

         return value;
    }
//**************************************************************************************************************************

 // Finds a number inside the text; control is a combination of NEGATIVE, NUMBER_ONLY, FIRST and END.
 public static final int Within_String (String str, int control)
 	 {
 	 // Same logic as the char array version, read through charAt.
 	 int value;

 	  if (str == null) return 0;

 	 int     loop     = 0;
 	 int     str_len  = str.length ();
 	 boolean neg      = false;
 	 int     digits   = 0;
 	 boolean busy     = true;

 	 value = 0;

 		while (loop < str_len)
 			{
 			char c = str.charAt (loop);

 			if (c == 0) break;

 			if (c >= '0' && c <= '9')
 				 {
 				 if (!busy) {neg = false; value = 0; digits = 0; busy = true;}
 			   digits++; value = ( value * 10) + ( c - '0' );
 				 loop++;
 				 }
 			else if (c == '-')
 				 {
 				 if (((control & FIRST) == FIRST) && digits != 0) break;
 				 if (((control & NEGATIVE) == NEGATIVE))
 					{neg = true; value = 0; digits = 0; busy = true;}
 				 loop++;
 				 }
 			else // Other Character
 				 {
 				 if (busy)
 					{
 					if ((control & NUMBER_ONLY) == NUMBER_ONLY) {number_of_digits = 0; return 0;}
 					if ((control & FIRST)       == FIRST      ) {if (digits !=0) break;}

 					busy = false;

 					}
 				 loop++;
 				}
 			}

 		if ((control & END) == END) {if (!busy) value = digits = 0;}

 		if (neg) value = - value;

 		number_of_digits = digits;

 			return value;
 		}
 //**************************************************************************************************************************

}
