/*
 * Manages a fixed-capacity char buffer as a zero-terminated string. The field at is the current
 * length and size is the last usable index. The sized constructor and Create allocate size+1
 * chars, while Set_Data adopts a caller's array and marks it COPY. Every append routine stores at
 * most size characters. When it runs out of room it pins at to size and returns false, otherwise
 * it writes a 0 after the text. String() builds a Java String from the first at characters.
 */
package com.beldarex.Image_Converter_Pro;

public class Text
{
	public static final int  COPY   = 2;
	
	public  char[]       data;
	public  int		     at;
	public  int		     size;  /*--- 1 less than the actual size so can always put a zero at the end of the string ---*/
	/**
	 * Set to 0 when this object allocates the array and to COPY when the array comes from Set_Data
	 * or Copied.
	 */
	private int		     type;   
	
	
	/*------------------------------------ String ---------------------------------
	-----------------------------------------------------------------------------*/
	public String String()
	{
		// Only the first at chars are copied, so anything past the current length is ignored.
		return String.copyValueOf(this.data,0,this.at);
	}
	
	
	
	/*------------------------------------ Set_Data --------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Set_Data( char[] data )
	{
	int count;



		this.data = data;
		// Reserving the last slot for the terminator means a 10-char array gives size 9. The next
		// line overwrites the caller's last element with 0.
		this.size = data.length - 1;
		this.data[this.size] = 0;

		

		/*--------------------- Get the characters until 0 ---------------------*/
		count = data.length;
		
		// at stops at the first 0, and the terminator written just above means it can reach at
		// most size.
		for( this.at = 0; this.at < count; this.at++ )
			if( this.data[this.at] == 0 )
				break;
		

		/*--------------------- Flag as copied ---------------------------------*/
		this.type = COPY;

		return true;
	}
	
	
	
	/*------------------------------------ Set_Text --------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Set_Text( String string )
	{
		this.at = 0;

		// Copies char by char. On overflow the first size chars are kept, and the method reports
		// false.
		for( int i = 0, amount = string.length(); i < amount; i++ )
		{
			if( this.at >= this.size )
			{
				this.at = this.size;
				return false;
			}
			this.data[this.at] = string.charAt(i); 
			this.at++;
		}


		// When at equals size nothing is written here, but data[size] is already 0 from allocation
		// or Set_Data.
		if( this.at < this.size )
			this.data[this.at] = 0;
		
		return true;
	}
	
	

	/*------------------------------------ Set_Text --------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Set_Text( char[] string )
	{
		this.at = 0;

		// A 0 in the source ends the copy early, so anything after the source's terminator is
		// ignored.
		for( int i = 0, amount = string.length; i < amount ; i++ )
			if( string[i] != 0 )
			{
				if( this.at >= this.size )
				{
					this.at = this.size;
					return false;
				}
				this.data[this.at] = string[i]; 
				this.at++;
			}
			else
				break;

		if( this.at < this.size )
			this.data[this.at] = 0;
		
		return true;
	}
	
	
	
	/*------------------------------------ Add_Char ---------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Add_Char( char character )
	{

		// With size 3 and at 3 the char is rejected. With at 2 it goes to index 2 and at becomes
		// 3, and no terminator is needed because data[3] is already 0.
		if( this.at >= this.size )
		{
			this.at = this.size;
			return false;
		}

		this.data[this.at] = character; 
		this.at++;


		if( this.at < this.size )
			this.data[this.at] = 0;


		return true;
	}	
	
	
	
	/*--------------------------------- Change_Char ---------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Change_Char( char character, int position )
	{
		/* Validate the position */
		if( position >= this.at ) return false;


		/* Set the character */
		this.data[position] = character; 


		return true;
	}	
	
	
	
	/*------------------------------------ Add_Text ---------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Add_Text( String string )
	{
	int count;		


		count = string.length();

		// Appends from the current at. On overflow the part that fits is kept and false is
		// returned.
		for( int i = 0; i < count; i++ )
		{
			if( this.at >= this.size )
			{
				this.at = this.size;
				return false;
			}

			this.data[this.at] = string.charAt(i); 
			this.at++;
		}


		if( this.at < this.size )
			this.data[this.at] = 0;

		return true;
	}	
	
	

	/*------------------------------------ Add_Text ---------------------------------
	-----------------------------------------------------------------------------*/
	public boolean Add_Text( char[] string )
	{
	int count;		


		count = string.length;

		for( int i = 0; i < count; i++ )
		{
			if( string[i] != 0 )
			{
				if( this.at >= this.size )
				{
					this.at = this.size;
					return false;
				}
				this.data[this.at] = string[i]; 
				this.at++;
			}
			else
				break;
		}


		if( this.at < this.size )
			this.data[this.at] = 0;

		return true;
	}	
	
	
	
	/*-------------------------------------- Erase ---------------------------------------
	-------------------------------------------------------------------------------------*/
	public void Erase( int erase )
	{
		// Removes up to erase chars from the end and zeroes each one. For example, at 5 with erase
		// 2 clears indexes 4 and 3 and leaves at 3. If erase exceeds at, at stops at 0.
		while( erase > 0 )
		{   
			this.at--; 
			if( this.at < 0 )
			{
				this.at = 0; 
				break;
			}
			this.data[this.at] = 0;  
			erase--;
		}
	}

	
	
	/*-------------------------------------- Erase_Till_Char --------------------------------------
	-------------------------------------------------------------------------------------*/
	public boolean Erase_Till_Char( char erase )
	{
		// Walks back, zeroing data[at], until the char just before at equals erase, so the match
		// itself is kept. For example, "ab/cd" with '/' ends with at 3, which is "ab/". With no
		// match, at reaches 0.
		while( this.at > 0 )
		{   
			this.data[this.at] = 0;  
			if( this.data[this.at - 1] == erase )  break;
			this.at--;
		}


		return true;
	}
	
	
	
	/*-------------------------------------- Create ---------------------------------------
	-------------------------------------------------------------------------------------*/
	public boolean Create( int size )
	{       
		// Drops any previous array before allocating a fresh one.
		Delete();

		// Sizes below 1 are raised to 1, so there is always room for one char plus the terminator.
		if( size < 1 )
			size = 1;
		
		
		/* Allocate the character array */
		data = new char[size + 1];



		/* Check for validity */
		if( data == null )
		{
			this.size = 0;
			return false;
		}


		this.size = size;
		this.at   = 0;
		this.data[this.at] = 0;
		this.data[this.size] = 0;

		
		/* Set the type as a non-copied character array */
		this.type = 0;


		return true;
	}


	
	/* Constructor */
	public Text( int size )
	{
		// The same lower bound as Create applies here: at least one char plus the terminator.
		if( size < 1 )
			size = 1;	
		
		/* Allocate the character array */
		data = new char[size + 1];


		/* Check for validity */
		if( data == null )
			this.size = 0;
		else
		{
			this.size = size;
			this.at   = 0;
			this.data[this.at] = 0;
			this.data[this.size] = 0;
		}


		/* Set the type as a non-copied character array */
		this.type = 0;
	}
	
	

	/* Constructor */
	public Text()
	{	
		// Leaves data null, so Create or Set_Data must run before any append or read.
		this.data = null;
	}
	
	
	
	/*-------------------------------------- Copied ---------------------------------------
	-------------------------------------------------------------------------------------*/
	public void Copied()
	{
		// Marks the buffer as adopted without touching its contents.
		this.type = COPY;	
	}
	
	
	
	/*-------------------------------------- Delete ---------------------------------------
	-------------------------------------------------------------------------------------*/
	public void Delete()
	{
		// Create or Set_Data must be called before the buffer is used again.
		this.data = null;
	}
}
