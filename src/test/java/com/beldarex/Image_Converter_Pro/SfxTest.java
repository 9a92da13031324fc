package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sfx's drawing on a locked sprite's pixels, and the fixed point numbers that such code steps with.
 */
@RunWith(RobolectricTestRunner.class)
public class SfxTest
{
	// a w by h sprite whose pixel (x,y) is x + 10*y, its data already current
	static Sprite Numbered(int w, int h)
	{
		Sprite sprite = new Sprite();
		sprite.Image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		sprite.Width = w;
		sprite.Height = h;
		sprite.data = new int[w * h];
		for(int i = 0; i < w * h; i++) {sprite.data[i] = i % w + 10 * (i / w);}
		sprite.Video_Memory |= 0x10;
		return sprite;
	}

	@Test
	public void An_Image_Drawn_Off_The_Top_Left_Shows_Its_Lower_Right_Part()
	{
		Sfx sfx = new Sfx();
		Sprite surface = Numbered(4, 4);
		assertTrue(sfx.Lock(surface));
		assertTrue(sfx.PIC_Draw_Image(Numbered(4, 4), -1, -2, 4, 4));
		assertEquals(21, surface.data[0]);
		assertEquals(23, surface.data[2]);
		assertEquals(31, surface.data[4]);
		assertEquals(33, surface.data[6]);
	}

	@Test
	public void Mip_Image_Keeps_An_Odd_Last_Column_And_Row()
	{
		Sfx sfx = new Sfx();
		Sprite surface = Numbered(3, 3);
		assertTrue(sfx.Lock(surface));
		assertTrue(sfx.Mip_Image());
		// the 2x2 block's mean, 5 in each byte that the numbers reach
		assertEquals(0xff000005, surface.data[0]);
		assertEquals(2, surface.data[2]);
		assertEquals(21, surface.data[7]);
		assertEquals(22, surface.data[8]);
	}

	@Test
	public void Fix_Mul_Keeps_Products_Past_32_Bits()
	{
		assertEquals(Fixed.INT_TO_FIXED(1), Fixed.Fix_Mul(Fixed.INT_TO_FIXED(1), Fixed.INT_TO_FIXED(1)));
		assertEquals(Fixed.INT_TO_FIXED(-6), Fixed.Fix_Mul(Fixed.INT_TO_FIXED(3), Fixed.INT_TO_FIXED(-2)));
	}
}
