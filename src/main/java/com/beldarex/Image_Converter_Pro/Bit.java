package com.beldarex.Image_Converter_Pro;

/**
 * Bit helpers for the sorted lists and the compressor.
 */
public class Bit
{
	/**
	 * The shift for a block size: the log2 of n, rounded down, so 4 gives 2 and 2 gives 1.
	 */
	public static final int Bit_Denominator(int n)
	{
		int shift = 0;
		while((n >>>= 1) != 0) {shift++;}
		return shift;
	}

	/**
	 * The number of 1 bits in all 32 bits of v.
	 */
	public static final int Count_1s(int v)
	{
		int count = 0;
		while(v != 0) {v &= v - 1; count++;}
		return count;
	}
}
