/*
 * Builds the format menu, a plain Button and a mounts menu by hand, and feeds them touches through
 * a Back2d_Mouse whose scales are set to 1. Each frame reads the pointer once with Read(0) and
 * hands it to Menu.Over or Button.Pressed; the tests check on which frame of a press a result
 * comes back, and that an open drop-down keeps presses from what lies under it.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menus and buttons as GameView.Set_Menu builds them on a 1280x800 screen, pressed through
 * Back2d_Mouse one frame at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
	private Back2d_Mouse input = new Back2d_Mouse();
	private Back2d_Font font = new Back2d_Font();
	private Sprite sprite_menu = new Sprite();
	/**
	 * The font draws into this 1280 by 800 bitmap, which the mount test reads back.
	 */
	private Bitmap frame = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void Set_Up() throws Exception
	{
		input.scale_x = 1;
		input.scale_y = 1;
		font.Load_Bitmap(RuntimeEnvironment.getApplication().getResources().openRawResource(R.drawable.sys2));
		font.Set_Width_Height(8, 14);
		font.canvas = new Canvas(frame);
		new Sprite_Maker().Load(sprite_menu, RuntimeEnvironment.getApplication().getAssets().open("menu.spr"), 8);
	}

	private Menu Format_Menu()
	{
		Menu menu = new Menu();
		menu.Create(font, 1280, 800);
		// The opener sits at (1112, 716), 168 in from the right and 84 up from the bottom; its
		// drop-down cells are counted upward from y 716.
		menu.Add_Menu(0, 1280 - 168, 800 - 84, sprite_menu.Width, sprite_menu.Height, 12851);
		menu.Add_Item(0, 0, sprite_menu.Change_Dir(0), 268435455, 1);
		menu.Add_Menu(1, 0, 0, sprite_menu.Width, sprite_menu.Height + 2, 12288);
		menu.Add_Item(1, 1, sprite_menu.Change_Dir(0), 0, Id_Tag.Get(".bmp"));
		menu.Add_Item(1, 2, sprite_menu.Change_Dir(1), 0, Id_Tag.Get(".jpg"));
		menu.Add_Item(1, 3, sprite_menu.Change_Dir(2), 0, Id_Tag.Get(".png"));
		return menu;
	}

	private void Touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		input.useEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	// One frame: the mouse is read, then the menu looks at it; returns what each frame gave
	private Opp_Data[] Tap(Menu menu, int x, int y)
	{
		// Two frames while held and two after release, so each frame's result can be checked
		// apart.
		Opp_Data[] got = new Opp_Data[4];
		Touch(MotionEvent.ACTION_DOWN, x, y);
		got[0] = menu.Over(input.Read(0));
		got[1] = menu.Over(input.Read(0));
		Touch(MotionEvent.ACTION_UP, x, y);
		got[2] = menu.Over(input.Read(0));
		got[3] = menu.Over(input.Read(0));
		return got;
	}

	private Opp_Data Tapped(Menu menu, int x, int y)
	{
		Opp_Data[] got = Tap(menu, x, y);
		assertNull(got[0]);
		assertNull(got[1]);
		assertNull(got[3]);
		// Only the first frame after release may return a choice; the held frames and the one
		// after it must return null.
		return got[2];
	}

	@Test
	public void Tapping_Png_In_The_Format_Drop_Down_Returns_It_Once_And_Closes_It()
	{
		Menu menu = Format_Menu();
		// the opener alone returns nothing; its drop-down opens above it, the screen's bottom
		assertNull(Tapped(menu, 1150, 750));
		Opp_Data png = Tapped(menu, 1150, 716 - 40);
		assertNotNull(png);
		assertEquals(Id_Tag.Get(".png"), png.opp_num);

		// closed: the same place is free again
		assertNull(Tapped(menu, 1150, 716 - 40));
		Pointer mouse = input.Read(0);
		// After closing, the pointer's click_on no longer holds the menu.
		assertNotSame(menu, mouse.click_on);
	}

	@Test
	public void A_Button_Under_An_Open_Drop_Down_Gets_Nothing()
	{
		Menu menu = Format_Menu();
		// The button covers x 1030 to 1275 and y 634 to 669, so (1150, 650) is inside it and
		// inside the open drop-down's lowest cell.
		Button under = new Button(1030, 634, 246, 36);
		Tapped(menu, 1150, 750);

		Touch(MotionEvent.ACTION_DOWN, 1150, 650);
		for(int frame = 0; frame < 3; frame++)
		{
			Pointer mouse = input.Read(0);
			menu.Over(mouse);
			assertEquals(0, under.Pressed(mouse));
		}
		Touch(MotionEvent.ACTION_UP, 1150, 650);
		Pointer mouse = input.Read(0);
		assertEquals(Id_Tag.Get(".png"), menu.Over(mouse).opp_num);
		assertEquals(0, under.Pressed(mouse));
	}

	@Test
	public void The_Mount_Opener_Is_Reported_And_Its_Names_Are_Drawn_As_Text()
	{
		Sprite usb = new Sprite();
		new Sprite_Maker().Create(usb, 32, 31, 8);
		Menu mounts = new Menu();
		mounts.Create(font, 736, 800);
		mounts.Add_Menu(0, 736 - 34, 2, usb.Width, usb.Height + 2, 28707);
		mounts.Add_Item(0, 0, usb.Change_Dir(0), 268435455, 1);
		mounts.Add_Menu(1, 0, 0, font.width, font.height, 2);
		mounts.Add_Item(1, 0, "home", 0, 0);
		mounts.Add_Item(1, 1, "sdcard1", 1, 1);

		Opp_Data opener = Tapped(mounts, 718, 18);
		assertNotNull(opener);
		assertEquals(268435455, opener.opp_code);

		// the list opens below the button, kept inside the area: 8 cells wide for "sdcard1"
		mounts.Draw();
		// Counts pixels with a low blue byte in the two rows below y 35 and the right-most 64
		// columns, where the opened list is drawn.
		int dark = 0;
		for(int y = 35; y < 35 + 2 * 16; y++)
			for(int x = 736 - 64; x < 736; x++)
				if((frame.getPixel(x, y) & 0xFF) < 0x40) {dark++;}
		assertTrue("glyphs drawn: " + dark, dark > 40);
		// y 59 falls in the second row, 35 + 16 to 35 + 32, which is sdcard1 with number 1.
		assertEquals(1, Tapped(mounts, 736 - 30, 35 + 16 + 8).opp_num);
	}

	@Test
	public void A_Button_Is_Pressed_Held_And_Released_Once_Inside()
	{
		Button button = new Button(0, 765, 736, 35);
		Touch(MotionEvent.ACTION_DOWN, 100, 780);
		assertEquals(1, button.Pressed(input.Read(0)));
		assertEquals(2, button.Pressed(input.Read(0)));
		Touch(MotionEvent.ACTION_UP, 100, 780);
		assertEquals(3, button.Pressed(input.Read(0)));
		assertEquals(0, button.Pressed(input.Read(0)));

		Touch(MotionEvent.ACTION_DOWN, 100, 780);
		assertEquals(1, button.Pressed(input.Read(0)));
		Touch(MotionEvent.ACTION_MOVE, 100, 500);
		button.Pressed(input.Read(0));
		Touch(MotionEvent.ACTION_UP, 100, 500);
		// A press that moves out to y 500 before release reports 0 rather than 3, so nothing
		// fires.
		assertEquals(0, button.Pressed(input.Read(0)));
	}
}
