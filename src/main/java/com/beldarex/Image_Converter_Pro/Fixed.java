/*
 * Converts values to and from 16.16 fixed point, where 65536 stands for 1.0, and multiplies or
 * divides such values through a 64-bit intermediate.
 */
package com.beldarex.Image_Converter_Pro;

public class Fixed 
{ 	
	/**
	 * Masks: FIXED_WP keeps the whole part (0xFFFF0000) and FIXED_DP keeps the fraction (0xFFFF).
	 */
	static final public int FIXED_WP =-65536; 
	static final public int FIXED_UP = +65536;
	static final public int FIXED_DP = 65535;
	
	static final public int FLOAT_TO_FIXED(float f) 
	{ 
		return (int)(f*FIXED_UP); 
	}

	static final public int INT_TO_FIXED(int i) 
	{ 
		return i<<16; 
	}

	static final public int DOUBLE_TO_FIXED(double d) 
	{ 
		return (int)(d*FIXED_UP); 
	}

	/**
	 * The arithmetic shift rounds toward minus infinity, so -1.5 gives -2.
	 */
	static final public int FIXED_TO_INT(int f) 
	{ 
		return f>>16; 
	}

	static final public float FIXED_TO_FLOAT_DIV(int f)
	{
		return (float)f/65536;
	}
	
	static final public float FIXED_TO_FLOAT(int f)
	{
		return (float)f/65536;
	}
	
	static final public double FIXED_TO_DOUBLE(int f)
	{
		return (double)f/65536;
	}
	
	/**
	 * Example: 1.5 (98304) times 2.0 (131072) gives 196608, which is 3.0.
	 */
	static final public int Fix_Mul(int a, int b) 
	{ 	
		 // Widened to long so that the product cannot overflow before the shift.
		 return (int) (((long) a * b) >> 16); 
	}
	
	//Divide by Zero returns Zero
	static final public int Fix_Div(int a, int b)
	{ 
		if (b == 0) 
            return 0;
		
        return (int) (((long) a << 16) / (long) b);
	}
	
}
