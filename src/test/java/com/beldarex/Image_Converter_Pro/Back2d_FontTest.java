/*
 * Draws text into a 320 by 14 frame and checks it cell by cell for any non-transparent pixel, to
 * see what Back2d_Font, Text_Box and Edit_Button put where. Set_Up loads the glyph sheet with 8 by
 * 14 cells and hands the font a canvas on a new frame through Canvas_Link.Sync, so each test
 * starts on an empty frame.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Text drawn by Back2d_Font from the sys2 glyph sheet, onto the canvas that Canvas_Link hands it,
 * and the text controls that use it.
 */
@RunWith(RobolectricTestRunner.class)
public class Back2d_FontTest
{
	private Back2d_Font font;
	private Bitmap frame;

	@Before
	public void Set_Up()
	{
		font = new Back2d_Font();
		assertTrue(font.Load_Bitmap(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.sys2)));
		font.Set_Width_Height(8, 14);
		// 320 / 8 gives a single row of forty glyph cells, numbered 0 to 39 for Ink.
		frame = Bitmap.createBitmap(320, 14, Bitmap.Config.ARGB_8888);
		Canvas_Link link = new Canvas_Link();
		link.Add(font);
		link.Sync(new Canvas(frame));
	}

	// true when the cell at column cell holds any glyph pixel
	private boolean Ink(int cell)
	{
		for(int y = 0; y < 14; y++)
			for(int x = cell * 8; x < cell * 8 + 8; x++)
				if((frame.getPixel(x, y) >>> 24) != 0) {return true;}
		return false;
	}

	@Test
	public void Text_Box_Draws_A_Long_Path_From_At_Within_The_Box()
	{
		// The 35 slots after the 29 path characters stay 0.
		char[] path = new char[64];
		"/storage/emulated/0/Pictures/".getChars(0, 29, path, 0);

		Text_Box box = new Text_Box(font);
		box.Create(0, 0, 12, 1);
		box.Set_Back(0);
		box.Set_Text(path, 0);
		// Index 20 is just past "/storage/emulated/0/", so the text from there is "Pictures/", 9
		// characters.
		box.Set_At(20);
		box.Draw();

		// "Pictures/" from column 0; the box has 12 columns but the text ends after 9
		for(int cell = 0; cell < 9; cell++) {assertTrue("cell " + cell, Ink(cell));}
		for(int cell = 9; cell < 40; cell++) {assertFalse("cell " + cell, Ink(cell));}
	}

	@Test
	public void Text_Box_Word_Clip_Stops_At_Trailing_Spaces()
	{
		Text_Box box = new Text_Box(font);
		box.Create(0, 0, 2, 2);
		box.Set_Back(0);
		// Only the first row is checked: a and b must still land in cells 0 and 1 despite the two
		// spaces after them.
		box.Set_Text(new char[] {'a', 'b', ' ', ' '}, Text_Box.TEXT_BOX_CLIP_WORD);
		box.Draw();
		assertTrue(Ink(0));
		assertTrue(Ink(1));
	}

	@Test
	public void An_Id_Tag_Field_Keeps_Its_Tag_On_Update()
	{
		Edit_Button field = new Edit_Button(font);
		field.Create(0, 0, 42, 16, Edit_Button.ID_TAG);
		field.Set_Text(".png");
		field.Update();
		assertEquals(Id_Tag.Get(".png"), field.number);

		field.Set_Text("");
		field.Update();
		assertEquals("", field.String());
	}

	@Test
	public void Write_Starts_At_Its_Offset_And_Stops_At_The_Length_Or_A_Zero()
	{
		// Start 2 and length 3 give end 5, so 'b', ' ', 'c' go to cells 0, 1, 2; the space leaves
		// cell 1 blank and cell 3 is past the end.
		font.Write("a b c d", 0, 0, 2, 3);
		assertTrue(Ink(0));
		assertFalse(Ink(1));
		assertTrue(Ink(2));
		assertFalse(Ink(3));

		frame.eraseColor(0);
		// x 80 is cell 10; start 1 puts 'y' there and 'z' in cell 11, and the 0 stops the loop, so
		// 'w' never reaches cell 12.
		font.Write(new char[] {'x', 'y', 'z', 0, 'w'}, 80, 0, 1, -1);
		assertFalse(Ink(9));
		assertTrue(Ink(10));
		assertTrue(Ink(11));
		assertFalse(Ink(12));
		assertFalse(Ink(13));

		frame.eraseColor(0);
		// A length of 0 makes end equal start, so the loop draws nothing.
		font.Write("abc", 0, 0, 0, 0);
		assertFalse(Ink(0));
	}
}
