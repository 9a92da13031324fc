/*
 * Static helpers shared across the package: branchless integer math built on sign-shift masks,
 * text routines for NUL-terminated char arrays, packing of 5-bit color channels into 32-bit ints,
 * and a rectangle line clipper. Most methods depend only on their arguments, but Clip_A_Line hands
 * its result back through the static fields x1, y1, x2 and y2, so a caller should read those only
 * after it returns true.
 */
package com.beldarex.Image_Converter_Pro;


public class G
{
	public static final int BLACK = 0xFF000000;
	public static final int WHITE = 0xFFF8F8F8;
	public static final int RED = 0xFFF80000;
	public static final int GREEN = 0xFF00F800;
	public static final int BLUE = 0xFF0000F8;
	public static final int COPY = 0x00000002;
	public static final int ALL = 0xFFFFFFFF;

	/**
	 * Region codes for Clip_A_Line use one bit per side outside the rectangle, so a corner code is
	 * the OR of two sides and 0 means inside.
	 */
	public static final int CLIP_CODE_C = 0x00000000;
	public static final int CLIP_CODE_N = 0x00000008;
	public static final int CLIP_CODE_S = 0x00000004;
	public static final int CLIP_CODE_E = 0x00000002;
	public static final int CLIP_CODE_W = 0x00000001;
	public static final int CLIP_CODE_NE = 0x00000008 | 0x00000002;
	public static final int CLIP_CODE_SE = 0x00000004 | 0x00000002;
	public static final int CLIP_CODE_NW = 0x00000008 | 0x00000001;
	public static final int CLIP_CODE_SW = 0x00000004 | 0x00000001;

	public static final int INT = 0x00000000;
	public static final int FLOAT = 0x00000010;

	public static final int TRUE = 1;
	public static final int FALSE = 0;

	public static final int YES = TRUE;
	public static final int NO = FALSE;

	public static final int ERROR = -1;

	public static float temp;

	/**
	 * Clip_A_Line writes the clipped endpoints of the last accepted line here; a rejected line
	 * leaves them as they were.
	 */
	public static int x1 = 0;
	public static int y1 = 0;
	public static int x2 = 0;
	public static int y2 = 0;


	public static final int abs(final int i)
	{
		// i >> 31 is 0 for non-negative i and -1 for negative i; XOR with -1 flips the bits and
		// subtracting -1 adds one. Example: i = -5 gives (-1 ^ -5) - (-1) = 4 + 1 = 5.
		// Integer.MIN_VALUE maps to itself.
		return ((i >> 31) ^ i) - (i >> 31);
	}

	public static final long abs(final long i)
	{
		return ((i >> 63) ^ i) - (i >> 63);
	}

	public static final int neg(final int i)
	{
		return -(((i >> 31) ^ i) - (i >> 31));
	}

	public static final int max(final int i, final int j)
	{
		int k = (i - j);
		// k >> 31 is -1 only when i < j, so the mask keeps k and i - k yields j; otherwise nothing
		// is subtracted. Example: i = 3, j = 7 gives k = -4 and 3 + 4 = 7. This holds only while i
		// - j does not overflow.
		return i - (k & (k >> 31));
	}

	public static final long max(final long i, final long j)
	{
		long k = (i - j);
		return i - (k & (k >> 63));
	}

	public static final int min(final int i, final int j)
	{
		int k = (j - i);
		return i + (k & (k >> 31));
	}

	public static final long min(final long i, final long j)
	{
		long k = (j - i);
		return i + (k & (k >> 63));
	}

	public static final int reverse(final int i)
	{
		return ~i + 1;
	}

	// Packs 7-bit characters in groups of four and sums the groups.
	public static final int Id_Tag(char[] string)
	{
		if (string != null)
		{
			int len = string.length;
			int l = 0;
			for (l = 0; l < len && string[l] != 0; ++l)
				;

			int mul = 0;
			int c = 0;
			int b = 0;
			int i = 4;
			while (b < l)
			{
				for (; b < i && b < l; ++b)
				{
					// c is not cleared between groups, so each group's term also carries earlier
					// characters shifted 7 bits further left until they leave the int. Example:
					// "AB" is one group, c = 65 << 7 | 66 = 8386.
					c = (c << 7) | (string[b] & 0x7F);
				}
				i += 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}

	public static final int Id_Tag(String string)
	{
		if (string != null)
		{
			int len = string.length();
			int mul = 0;

			int c = 0;
			int i = 0;
			int b = 4;

			while (i < len)
			{
				for (; i < b && i < len; ++i)
				{
					c = (c << 7) | (string.charAt(i) & 0x7F);
				}
				b += 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}

	public static final int Id_Tag_Reverse(String string)
	{
		if (string != null)
		{
			int len = string.length();
			int mul = 0;

			int c = 0;
			// Walking from the last character back means groups of four are counted from the end
			// and any short group falls at the front: for five characters the first group is
			// indices 4 to 1 and the second is index 0.
			int i = len - 1;
			int b = len - 4;

			while (i >= 0)
			{
				for (; i >= b && i >= 0; --i)
				{
					c = (c << 7) | (string.charAt(i) & 0x7F);
				}
				b -= 4;
				mul += c;
			}

			return mul;
		}
		return 0;
	}

	public static final boolean same(char[] t1, String t2)
	{
		int l1 = len(t1);
		if (t2.length() == l1)
		{
			for (int i = 0; i < l1; ++i)
			{
				if (t2.charAt(i) != t1[i]) return false;
			}
			return true;
		}
		return false;
	}

	public static final boolean same(String t1, char[] t2)
	{
		int l1 = len(t2);
		if (t1.length() == l1)
		{
			for (int i = 0; i < l1; ++i)
			{
				if (t1.charAt(i) != t2[i]) return false;
			}
			return true;
		}
		return false;
	}

	public static final boolean same(char[] t1, char[] t2)
	{
		int t1_len = len(t1);
		if (t1_len == len(t2))
		{
			for (int i = 0; i < t1_len; ++i)
			{
				if (t1[i] != t2[i]) return false;
			}
			return true;
		}
		return false;
	}

	public static final boolean same(String t1, String t2)
	{
		return t2.equals(t1);
	}

	public static final boolean is_number(char[] t)
	{
		// Digits and '-' are accepted in any position, and the first NUL ends the check with true,
		// so an empty array and "-" both pass even though Integer.parseInt rejects them.
		int len = t.length;
		for (int i = 0; i < len; ++i)
		{
			if (t[i] == 0) return true;
			else if (t[i] != '-' && (t[i] < '0' || t[i] > '9')) return false;
		}
		return true;
	}

	public static final int len(String t)
	{
		return t.length();
	}

	public static final int len(char[] t)
	{
		int len = 0;
		while (len < t.length && t[len] != 0)
			++len;
		return len;
	}

	public static final char[] Set_Text(String t)
	{
		return t.toCharArray();
	}

	public static final String itoa(int i)
	{
		return Integer.toString(i);
	}

	public static final char[] itoa(int i, char t[])
	{
		final String ret = Integer.toString(i);
		final int len = ret.length();
		for (int b = 0; b < len; ++b)
		{
			t[b] = ret.charAt(b);
		}
		t[len] = (char) 0;
		return t;
	}

	public static final int atoi(String t)
	{
		return Integer.parseInt(t);
	}

	public static final int atoi(char[] t)
	{
		// The whole array is parsed, so a NUL terminator or spare buffer slots make parseInt throw
		// NumberFormatException; atoi(t, len(t)) parses only the text.
		return Integer.parseInt(new String(t));
	}

	public static final int atoi(char[] t, int t_len)
	{
		if (t_len == 0) return 0;

		return Integer.parseInt(String.copyValueOf(t, 0, t_len));
	}

	public static final int RGB_COLOR(COLOR t)
	{
		// Each 5-bit channel is shifted up three bits: blue into bits 19-23, green into 11-15, red
		// into 3-7, with alpha set to 0xFF.
		return (t.blue & 0x1F) << 19 | (t.green & 0x1F) << 11 | (t.red & 0x1F) << 3 | 0xFF000000;
	}

	public static final int RGB_2d(int red, int green, int blue)
	{
		// Same layout as RGB_COLOR; a non-zero channel also gets its low three bits set, so 31
		// becomes (31 << 3) | 7 = 0xFF while 0 stays 0.
		int ret = (red & 0x1F) << 19 | (green & 0x1F) << 11 | (blue & 0x1F) << 3 | 0xFF000000;
		if (red != 0) ret |= 0x00070000;
		if (green != 0) ret |= 0x00000700;
		if (blue != 0) ret |= 0x00000007;
		return ret;
	}

	public static final int RGB_16(int red, int green, int blue)
	{
		int ret = (blue & 0x1F) << 19 | (green & 0x1F) << 11 | (red & 0x1F) << 3 | 0xFF000000;
		if (blue != 0) ret |= 0x00070000;
		if (green != 0) ret |= 0x00000700;
		if (red != 0) ret |= 0x00000007;
		return ret;
	}

	public static final int Get_Red(int t)
	{
		int ret = (t >> 3) & 0x1F;
		return ret;
	}

	public static final int Get_Green(int t)
	{
		int ret = (t >> 11) & 0x1F;
		return ret;
	}

	public static final int Get_Blue(int t)
	{
		int ret = (t >> 19) & 0x1F;
		return ret;
	}

	public static final int RGB_BGR(int i)
	{
		// The lowest byte and bits 16-23 trade places while alpha and green stay put; the mask
		// after i >> 16 removes the sign-extended alpha bits.
		int ret = (i & 0xFF00FF00) | (i >> 16) & 0x000000FF | (i << 16) & 0x00FF0000;
		return ret;
	}

	public static final int Fast_Distance(int i, int j)
	{
		i = G.abs(i);
		j = G.abs(j);

		int a = G.min(i, j);

		// Approximates sqrt(i*i + j*j) as i + j - 0.6875 * min using shifts. Example: 3 and 4 give
		// a = 3 and 7 - 1 - 0 + 0 = 6 (exact 5); 30 and 40 give 70 - 15 - 7 + 1 = 49 (exact 50).
		return i + j - (a >> 1) - (a >> 2) + (a >> 4);
	}

	public static final float diff(int x1, int x2, int total)
	{
		return (float) (((double) (x2 - x1)) / total);
	}

	/**
	 * Clips with min bounds inclusive and max bounds exclusive: a line fully inside is accepted as
	 * is, a line with both ends beyond the same side is rejected, and otherwise each outside
	 * endpoint is moved once onto the edge its code names before a final inside check.
	 */
	public static final boolean Clip_A_Line(int x1, int y1, int x2, int y2, int min_x, int min_y, int max_x, int max_y)
	{
		int _x1 = x1;
		int _x2 = x2;
		int _y1 = y1;
		int _y2 = y2;

		int code1 = 0;
		int code2 = 0;

		if (y1 < min_y) code1 |= G.CLIP_CODE_N;
		else if (y1 >= max_y) code1 |= G.CLIP_CODE_S;

		if (x1 < min_x) code1 |= G.CLIP_CODE_W;
		else if (x1 >= max_x) code1 |= G.CLIP_CODE_E;

		if (y2 < min_y) code2 |= G.CLIP_CODE_N;
		else if (y2 >= max_y) code2 |= G.CLIP_CODE_S;

		if (x2 < min_x) code2 |= G.CLIP_CODE_W;
		else if (x2 >= max_x) code2 |= G.CLIP_CODE_E;

		if ((code1 == 0) && (code2 == 0))
		{
			G.x1 = x1;
			G.x2 = x2;
			G.y1 = y1;
			G.y2 = y2;
			return true;
		}
		else if ((code1 & code2) != 0)
		{
			// This test also keeps every later divisor non-zero: an end north of the rectangle
			// with y2 == y1 would put the other end north too, and the same holds for each side.
			return false;
		}

		switch (code1)
		{
		case CLIP_CODE_C:
			break;
		case CLIP_CODE_N:
			_y1 = min_y;
			// The top-edge intersection is found by integer proportion along the segment, so the
			// quotient truncates toward zero.
			_x1 = x1 + (min_y - y1) * (x2 - x1) / (y2 - y1);
			break;
		case CLIP_CODE_S:
			_y1 = max_y - 1;
			_x1 = x1 + (max_y - 1 - y1) * (x2 - x1) / (y2 - y1);
			break;
		case CLIP_CODE_W:
			_x1 = min_x;
			_y1 = y1 + (min_x - x1) * (y2 - y1) / (x2 - x1);
			break;
		case CLIP_CODE_E:
			_x1 = max_x - 1;
			_y1 = y1 + (max_x - 1 - x1) * (y2 - y1) / (x2 - x1);
			break;
		case CLIP_CODE_NW:
			// Corner codes try the horizontal edge first and fall back to the vertical edge when
			// that intersection lies outside the x range.
			_y1 = min_y;
			_x1 = x1 + (min_y - y1) * (x2 - x1) / (y2 - y1);
			if (_x1 < min_x || _x1 >= max_x)
			{
				_x1 = min_x;
				_y1 = y1 + (min_x - x1) * (y2 - y1) / (x2 - x1);
			}
			break;
		case CLIP_CODE_NE:
			_y1 = min_y;
			_x1 = x1 + (min_y - y1) * (x2 - x1) / (y2 - y1);
			if (_x1 < min_x || _x1 >= max_x)
			{
				_x1 = max_x - 1;
				_y1 = y1 + (max_x - 1 - x1) * (y2 - y1) / (x2 - x1);
			}
			break;
		case CLIP_CODE_SW:
			_y1 = max_y - 1;
			_x1 = x1 + (max_y - 1 - y1) * (x2 - x1) / (y2 - y1);
			if (_x1 < min_x || _x1 >= max_x)
			{
				_x1 = min_x;
				_y1 = y1 + (min_x - x1) * (y2 - y1) / (x2 - x1);
			}
			break;
		case CLIP_CODE_SE:
			_y1 = max_y - 1;
			_x1 = x1 + (max_y - 1 - y1) * (x2 - x1) / (y2 - y1);
			if (_x1 < min_x || _x1 >= max_x)
			{
				_x1 = max_x - 1;
				_y1 = y1 + (max_x - 1 - x1) * (y2 - y1) / (x2 - x1);
			}
			break;
		}

		switch (code2)
		{
		case CLIP_CODE_C:
			break;
		case CLIP_CODE_N:
			_y2 = min_y;
			_x2 = x2 + (min_y - y2) * (x1 - x2) / (y1 - y2);
			break;
		case CLIP_CODE_S:
			_y2 = max_y - 1;
			_x2 = x2 + (max_y - 1 - y2) * (x1 - x2) / (y1 - y2);
			break;
		case CLIP_CODE_W:
			_x2 = min_x;
			_y2 = y2 + (min_x - x2) * (y1 - y2) / (x1 - x2);
			break;
		case CLIP_CODE_E:
			_x2 = max_x - 1;
			_y2 = y2 + (max_x - 1 - x2) * (y1 - y2) / (x1 - x2);
			break;
		case CLIP_CODE_NW:
			_y2 = min_y;
			_x2 = x2 + (min_y - y2) * (x1 - x2) / (y1 - y2);
			if (_x2 < min_x || _x2 >= max_x)
			{
				_x2 = min_x;
				_y2 = y2 + (min_x - x2) * (y1 - y2) / (x1 - x2);
			}
			break;
		case CLIP_CODE_NE:
			_y2 = min_y;
			_x2 = x2 + (min_y - y2) * (x1 - x2) / (y1 - y2);
			if (_x2 < min_x || _x2 >= max_x)
			{
				_x2 = max_x - 1;
				_y2 = y2 + (max_x - 1 - x2) * (y1 - y2) / (x1 - x2);
			}
			break;
		case CLIP_CODE_SW:
			_y2 = max_y - 1;
			_x2 = x2 + (max_y - 1 - y2) * (x1 - x2) / (y1 - y2);
			if (_x2 < min_x || _x2 >= max_x)
			{
				_x2 = min_x;
				_y2 = y2 + (min_x - x2) * (y1 - y2) / (x1 - x2);
			}
			break;
		case CLIP_CODE_SE:
			_y2 = max_y - 1;
			_x2 = x2 + (max_y - 1 - y2) * (x1 - x2) / (y1 - y2);
			if (_x2 < min_x || _x2 >= max_x)
			{
				_x2 = max_x - 1;
				_y2 = y2 + (max_x - 1 - x2) * (y1 - y2) / (x1 - x2);
			}
			break;
		}

		// One clip per endpoint can still leave a point outside, as when a line passes beside a
		// corner, and such lines are rejected. Example with bounds 0..100: (-10, 50) to (50, 50)
		// has code W for the first end, which becomes (0, 50), and the line is accepted.
		if ((_x1 >= min_x) && (_x1 < max_x)
			&& (_y1 >= min_y) && (_y1 < max_y)
			&& (_x2 >= min_x) && (_x2 < max_x)
			&& (_y2 >= min_y) && (_y2 < max_y))
		{
			G.x1 = _x1;
			G.x2 = _x2;
			G.y1 = _y1;
			G.y2 = _y2;
			return true;
		}
		else return false;
	}
}
