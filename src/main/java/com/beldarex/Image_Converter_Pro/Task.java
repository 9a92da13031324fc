/*
 * Linked list node holding three Code references and the next Task.
 */
package com.beldarex.Image_Converter_Pro;

class Task 
{
     Code   	   what_to_do     = null;
     Code   	   first_code     = null;
     Code   	   second_code    = null;
     
     Task   	   next           = null; 
}
