/*
 * Wraps one input or output byte stream and reads or writes numbers in little-endian byte order,
 * lowest byte first. The constructors and the Open methods choose the stream and record it in
 * type, and Close uses type to decide which stream to flush and close. Each Open first closes
 * whatever was open before. Read and write failures only set the public error flag and return a
 * default value, so a caller can run a sequence of reads and check error once at the end.
 */
package com.beldarex.Image_Converter_Pro;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Disk
{
	/**
	 * Mode values passed as m and stored in type; any other m opens nothing, but still clears
	 * error and sets name.
	 */
	public static final int NONE = 0x00;
	public static final int READ = 0x01;
	public static final int WRITE = 0x02;

	public InputStream read;
	public FileOutputStream write;

	private int type;

	/**
	 * Reads and writes set error but never clear it; only the constructors and the Open methods
	 * reset it.
	 */
	public boolean error = false;
	/**
	 * Collects the OR of every raw read() result; read() returns 0..255 or -1, so the OR is
	 * negative exactly when some byte hit the end of the stream.
	 */
	private int error_test = 0x00000000;
	private int read_data;
	/**
	 * For a plain stream this comes from available(), which only counts bytes readable without
	 * blocking; if that call throws, the previous value (0 on a new object) stays.
	 */
	private long size;
	private int data;

	public long Size() {return size;}

	public String name = null;

	public Disk(InputStream input)
	{
		if(input == null) error = true;
		else
		{
			read = input;
			try{size = read.available();}catch(IOException e){}
			type = READ;
			error = false;
		}
	}

	public Disk()
	{
		type = NONE;
		error = false;
	}

	public Disk(String file_name, int m)
	{
		try
		{
			if(m == READ)
			{
				read = new FileInputStream(file_name);
				// The file length comes from the channel, so it is exact, unlike available().
				size = ((FileInputStream)read).getChannel().size();
				type = READ;
			}
			else if(m == WRITE)
			{
				write = new FileOutputStream(file_name);
				type = WRITE;
			}
			error = false;
			name = file_name;
		}
		catch(IOException e)
		{
			error = true;
			type = NONE;
		}
	}

	public boolean Open_Asset(String file_name, Context context)
	{
		if(file_name == null)
		{
			error = true;
			return false;
		}
		// Releases any stream already held before read is replaced.
		Close();
		try
		{
			// openFd throws for assets stored compressed in the package, and that path returns
			// false.
			AssetFileDescriptor afd = context.getAssets().openFd(file_name);
			read = afd.createInputStream();
			size = afd.getLength();
		}catch(IOException e) {error = true; return false;}
		type = READ;
		error = false;
		return true;
	}

	public boolean Open(InputStream input)
	{
		if(input == null)
		{
			error = true;
			return false;
		}
		else
		{
			Close();
			read = input;
			try{size = read.available();}catch(IOException e){}
			type = READ;
			error = false;
			return true;
		}
	}

	public boolean Open(String file_name, int m)
	{
		Close();
		try
		{
			if(m == READ)
			{
				read = new FileInputStream(file_name);
				size = ((FileInputStream)read).getChannel().size();
				type = READ;
			}
			else if(m == WRITE)
			{
				write = new FileOutputStream(file_name);
				type = WRITE;
			}
			error = false;
			name = file_name;
			return true;
		}
		catch(IOException e)
		{
			error = true;
			type = NONE;
			return false;
		}
	}

	/**
	 * Returns false when the active stream field is null and true for a NONE disk. type becomes
	 * NONE whether closing succeeds or throws, so calling Close a second time does nothing.
	 */
	public boolean Close()
	{
		try
		{
			if(type == READ)
			{
				if(read == null)
				{
					return false;
				}
				else
				{
					read.close();
				}
			}
			else if(type == WRITE)
			{
				if(write == null)
				{
					return false;
				}
				else
				{
					// Flush and then sync push the buffered bytes down to the storage device
					// before the descriptor is closed.
					// The descriptor is closed even when flush or sync fails.
					try {write.flush(); write.getFD().sync();}
					finally {write.close();}
				}
			}
			type = NONE;
			return true;
		}
		catch(IOException e)
		{
			type = NONE;
			return false;
		}
	}

	// n is how many bytes to loaded on to the array
	public int Read_Array(byte b[], int o, int n)
	{
		int result = 0;
		try
		{
			result = read.read(b, o, n);
			if(result == -1) error = true;
		}
		catch(IOException e){error = true;}
		return result;
	}

	public byte Read_Byte()
	{
		byte result = 0;
		try
		{
			// At end of stream data is -1, which casts to byte -1, so the return value alone
			// cannot signal end of stream; check error.
			data = read.read();
			if(data < 0) error = true;
			result = (byte)data;
		}
		catch(IOException e){error = true;}
		return result;
	}

	/**
	 * The first byte is the low one: bytes 0x34 then 0x12 give 0x1234. A -1 from either read makes
	 * data negative and sets error.
	 */
	public short Read_Short()
	{
		short result = 0;
		try
		{
			data = read.read();
			error_test = data;
			read_data = read.read();
			data |= (read_data << 8);
			error_test |= read_data;
			if(error_test < 0) error = true;
			result = (short)data;
		}
		catch(IOException e){error = true;}
		return result;
	}

	/**
	 * Bytes 0x78, 0x56, 0x34, 0x12 give 0x12345678.
	 */
	public int Read_Int()
	{
		int result = 0;
		try
		{
			data = read.read();
			error_test = data;
			read_data = read.read();
			data |= (read_data << 8);
			error_test |= read_data;
			read_data = read.read();
			data |= (read_data << 16);
			error_test |= read_data;
			read_data = read.read();
			data |= (read_data << 24);
			error_test |= read_data;
			if(error_test < 0) error = true;
			result = data;
		}
		catch(IOException e){error = true;}
		return result;
	}

	public float Read_Float()
	{
		float result = 0;
		try
		{
			data = read.read();
			error_test = data;
			read_data = read.read();
			data |= (read_data << 8);
			error_test |= read_data;
			read_data = read.read();
			data |= (read_data << 16);
			error_test |= read_data;
			read_data = read.read();
			data |= (read_data << 24);
			error_test |= read_data;
			if(error_test < 0) error = true;
			// The assembled bits are reinterpreted as an IEEE float, which matches Write_Float.
			result = Float.intBitsToFloat(data);
		}
		catch(IOException e){error = true;}
		return result;
	}

	public long Read_Long()
	{
		long result = 0;
		try
		{
			// This local long hides the int field data.
			long data;
			data = read.read();
			error_test = (int)data;
			read_data = read.read();
			// Each byte is widened to long before the shift, because an int shift uses only the
			// low 5 bits of the distance: read_data << 32 would leave read_data unshifted.
			data |= ((long)read_data << 8);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 16);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 24);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 32);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 40);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 48);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 56);
			error_test |= read_data;
			if(error_test < 0) error = true;
			result = data;
		}
		catch(IOException e){error = true;}
		return result;
	}

	public double Read_Double()
	{
		double result = 0;
		try
		{
			long data;
			data = read.read();
			error_test = (int)data;
			read_data = read.read();
			data |= ((long)read_data << 8);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 16);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 24);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 32);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 40);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 48);
			error_test |= read_data;
			read_data = read.read();
			data |= ((long)read_data << 56);
			error_test |= read_data;
			if(error_test < 0) error = true;
			result = Double.longBitsToDouble(data);
		}
		catch(IOException e){error = true;}
		return result;
	}

	public boolean Write_Array(byte in[], int o, int n)
	{
		try{write.write(in, o, n);}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	/**
	 * write(int) keeps only the low 8 bits of in.
	 */
	public boolean Write_Byte(int in)
	{
		try{write.write(in);}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	/**
	 * Writes the low byte first, matching Read_Short; bits above 16 are dropped. For example,
	 * 0x1234 is written as 0x34 then 0x12.
	 */
	public boolean Write_Short(int in)
	{
		try
		{
			write.write(in);
			in >>>= 8;
			write.write(in);
		}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	public boolean Write_Int(int in)
	{
		try
		{
			write.write(in);
			in >>>= 8;
			write.write(in);
			in >>>= 8;
			write.write(in);
			in >>>= 8;
			write.write(in);
		}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	public boolean Write_Float(float f)
	{
		// Raw bits keep NaN payloads exactly, so Read_Float gets back the same bits.
		int in = Float.floatToRawIntBits(f);
		try
		{
			write.write(in);
			in >>>= 8;
			write.write(in);
			in >>>= 8;
			write.write(in);
			in >>>= 8;
			write.write(in);
		}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	/**
	 * Each (int) cast followed by write() keeps the low 8 bits, and the unsigned shift moves the
	 * next byte down, so eight writes produce the value lowest byte first.
	 */
	public boolean Write_Long(long in)
	{
		try
		{
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
		}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}

	public boolean Write_Double(double d)
	{
		long in = Double.doubleToRawLongBits(d);
		try
		{
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
			in >>>= 8;
			write.write((int)in);
		}
		catch(IOException e)
		{
			error = true;
			return false;
		}
		return true;
	}
}
