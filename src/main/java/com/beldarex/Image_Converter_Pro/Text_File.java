/*
 * Wraps either a line-by-line text reader or a file writer, and records in type which one is open
 * (NONE, READ or WRITE). Readers can come from an InputStream or a file path, and writers only
 * from a path. Open closes any current stream first. Close picks what to close from type, so type
 * must stay in step with the reader and writer fields. Failures are not thrown: they set error,
 * and the read methods also set it at end of stream.
 */
package com.beldarex.Image_Converter_Pro;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Text_File
{
	/**
	 * These values are stored in type and also serve as the mode argument of the path constructor
	 * and Open.
	 */
	public static final int NONE  = 0;
	public static final int READ  = 1;
	public static final int WRITE = 2;
	
	/**
	 * Close calls close on this reader rather than on data, the BufferedReader built on top of it.
	 */
	public InputStreamReader read;
	public BufferedReader    data;
	public FileWriter        write;

	/**
	 * Set by a failed open, a read error or end of stream. It is cleared only by a constructor or
	 * a successful Open.
	 */
	public boolean error = false;
	public String  name = null;

	private int type;
	private long size;
	
	
	
	
	/*------------------------------------------------------------------------------------
		Size
	------------------------------------------------------------------------------------*/
	public long Size()
	{
		return this.size;
	}

	
	
	/*------------------------------------------------------------------------------------
		Constructor
	------------------------------------------------------------------------------------*/
	public Text_File( InputStream assets )
	{
		// A null stream leaves type at its default 0, which equals NONE, so a later Close touches
		// nothing.
		if( assets == null )
			this.error = true;
		else
		{
			this.read = new InputStreamReader(assets);
			
			this.data = new BufferedReader(this.read);
			
			
			this.type   = Text_File.READ;
			this.error  = false;			
		}
	}

	
	
	/*------------------------------------------------------------------------------------
		Constructor
	------------------------------------------------------------------------------------*/
	public Text_File()
	{
		this.type   = Text_File.NONE;
		this.error  = false;
	}

	
	
	/*------------------------------------------------------------------------------------
		Constructor
	------------------------------------------------------------------------------------*/
	public Text_File( String filename, int type  )
	{		
		// FileReader's FileNotFoundException is a subclass of IOException, so a missing file lands
		// in the catch below.
		try 
        {
			
			// A mode other than READ or WRITE opens nothing, but still records the name and leaves
			// type at its default NONE.
			if( type == Text_File.READ )
			{
				this.read = new FileReader( filename );
				
				this.data = new BufferedReader(this.read);


				this.type    = Text_File.READ;
			}
			else if( type == Text_File.WRITE )
			{
				this.write = new FileWriter( filename );


				this.type    = Text_File.WRITE;
			}
			
			
            this.error = false;
            this.name  = filename;
		} 
        catch(IOException e1) 
        {
           this.error = true;
           this.type = Text_File.NONE;
        }
	}
	 
	
	
	/*------------------------------------------------------------------------------------
		Open
	------------------------------------------------------------------------------------*/
	public boolean Open( InputStream assets )
	{   
		// Null is rejected before Close, so a stream that is already open stays open and usable.
		if( assets == null )
		{
			this.error = true;
			return false;
		}
		
		
		/* Close the current file */
		this.Close();

		
		this.read = new InputStreamReader(assets);
		
		this.data = new BufferedReader(this.read);

		
		this.type   = Text_File.READ;
		this.error  = false;


		return true;
	}
	
	
	
	/*------------------------------------------------------------------------------------
		Open
	------------------------------------------------------------------------------------*/
	public boolean Open( String filename, int type  )
	{   
		/* Close the current file */
		this.Close();

		
		try 
        {
			// Close has already run here, so with a mode other than READ or WRITE the call returns
			// true with nothing open.
			if( type == Text_File.READ )
			{
				this.read = new FileReader( filename );
				
				this.data = new BufferedReader(this.read);


				this.type    = Text_File.READ;
			}
			else if( type == Text_File.WRITE )
			{
				this.write    = new FileWriter( filename );


				this.type    = Text_File.WRITE;
			}
			
			
            this.error = false;
            this.name  = filename;

            return true;
		} 
        catch( FileNotFoundException e1 )
        {
			// Both catch branches do the same thing: they record the error and leave type NONE
			// with nothing open.
			this.error = true;
            this.type = Text_File.NONE;

			return false;
		}
        catch(IOException e2) 
        {
			this.error = true;
            this.type = Text_File.NONE;

            return false;
        }
	}
 
	
    
    /*------------------------------------------------------------------------------------
		Close
	------------------------------------------------------------------------------------*/
    public boolean Close()
    {        
    	try 
        {            
            // With type NONE nothing is closed, yet the call still returns true.
            if( this.type == Text_File.READ )
            	this.read.close();
            else if( this.type == Text_File.WRITE )
            {
            	// The finally block closes the writer even if flush throws. That exception then
            	// reaches the outer catch, which returns false.
            	try { this.write.flush(); }
            	finally { this.write.close(); }
            }
            
            this.type = Text_File.NONE;
            return true;
        } 
        catch(IOException ex) 
        {
        	// type is reset even on failure, so a second Close does not retry.
        	this.type = Text_File.NONE;
            return false;
        }
    }
    
        
    
  
    /*------------------------------------------------------------------------------------
		Read_Line_String
	------------------------------------------------------------------------------------*/
    public String Read_Line_String()
    {
        String string = null;

        try
        {
            string = this.data.readLine();

            // readLine returns null only at end of stream, and this method flags that as error
            // too.
            if( string == null )
            	this.error = true;
        } 
        catch(IOException ex) 
        {
            this.error = true;
        }
        
        // Returns null both at end of stream and after an IOException, and error is set in both
        // cases.
        return string;
    }   
    

    
    /*------------------------------------------------------------------------------------
		Read_Line
	------------------------------------------------------------------------------------*/
    public char[] Read_Line()
    {
        String string;
        char[] txt = null;

        try
        {
            string = this.data.readLine();

            if( string == null )
            {
            	this.error = true;
            	return null;
            }
            
            // The line comes back without its terminator, and no trailing 0 is added to the array.
            txt = string.toCharArray();
        } 
        catch(IOException ex) 
        {
            // txt stays null here, so the caller sees the same null it would get at end of stream.
            this.error = true;
        }
        
        return txt;
    }
    
  
}
