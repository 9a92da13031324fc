/*
 * Drives the whole app end to end: Start fills a temporary folder, made the device's external
 * storage, with images, a folder and a text file named .png, starts MainActivity and shows its
 * GameView through the Screen_Shadow surface so the render thread draws. Each test then taps or
 * drags at screen coordinates through the shadow, waiting frames between steps, and checks the
 * view's text fields, pixels of the last frame and the files written or removed in that folder.
 * Stop hides the surface so the render thread ends before the next test.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's jobs, started as MainActivity and tapped on its 1280x800 screen while the Back2d
 * thread draws. Items of the file box are 184 wide and 198 tall from y 35: "..", the folder, then
 * the images by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screen_Shadow.class, qualifiers = "w1280dp-h800dp-land")
public class GameViewTest
{
	private static final String LONG_NAME = "a_picture_with_a_name_far_too_long_for_its_bar_x.png";

	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private File home;
	private MainActivity activity;
	private GameView view;
	private Screen_Shadow.Screen screen;

	/**
	 * Each picture is 640 by 480 in one colour, so a preview or converted copy can be checked by
	 * its size and a single pixel.
	 */
	private static void Picture(File f, int color, Bitmap.CompressFormat format) throws IOException
	{
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try(FileOutputStream out = new FileOutputStream(f)) {picture.compress(format, 100, out);}
	}

	@Before
	public void Start() throws Exception
	{
		// a name long enough that the path is wider than its bar
		home = folder.newFolder("external_storage_of_the_device");
		new File(home, "album").mkdir();
		Picture(new File(home, "album/inside.png"), Color.YELLOW, Bitmap.CompressFormat.PNG);
		Picture(new File(home, "a.png"), Color.RED, Bitmap.CompressFormat.PNG);
		Picture(new File(home, "holiday_photo.jpg"), Color.BLUE, Bitmap.CompressFormat.JPEG);
		Picture(new File(home, LONG_NAME), Color.GREEN, Bitmap.CompressFormat.PNG);
		// enough to fill more rows than the screen shows
		for(int i = 0; i < 12; i++) {Picture(new File(home, "z" + i + ".png"), Color.GRAY, Bitmap.CompressFormat.PNG);}
		// Text bytes under an image name, so only the content can tell it is not a picture.
		try(FileOutputStream out = new FileOutputStream(new File(home, "notes.png"))) {out.write("a shopping list".getBytes());}

		// Storage and permissions are set before the activity is built, so its first listing
		// already reads this folder.
		ShadowEnvironment.setExternalStorageDirectory(home.toPath());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		view = (GameView)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		screen = ((Screen_Shadow)Shadow.extract(view)).Screen();
		screen.Show();
		// Waits three frames so the grid has been drawn before any test looks at it or taps.
		screen.Wait_Frames(3);
	}

	@After
	public void Stop()
	{
		screen.Hide();
	}

	private void Tap_Item(int col, int row) throws InterruptedException
	{
		// Taps the middle of a cell: column 2, row 0 gives (460, 135).
		screen.Tap(col * 184 + 92, 35 + row * 198 + 100);
	}

	private Bitmap Read(String name) throws IOException
	{
		try(FileInputStream in = new FileInputStream(new File(home, name))) {return BitmapFactory.decodeStream(in);}
	}

	@Test
	public void The_Grid_Shows_Folders_And_Images_And_Scrolls_When_Dragged() throws Exception
	{
		// "..", album, a.png, a_picture..., holiday_photo.jpg, z0.png...; the text file is left out
		assertEquals("album", view.file_box.Get(1, 0).item);
		assertEquals("holiday_photo.jpg", view.file_box.Get(0, 1).item);
		assertEquals("z0.png", view.file_box.Get(1, 1).item);
		// Pixel (460, 141) lies inside the third cell of the first row, where a.png's red
		// thumbnail is drawn.
		assertEquals(Color.RED, screen.Frame().getPixel(2 * 184 + 92, 35 + 14 + 92));
		// telling images from other files leaves none of them open; z9.png is read last
		for(File fd : new File("/proc/self/fd").listFiles())
		{
			try {assertNotEquals(new File(home, "z9.png").toPath(), Files.readSymbolicLink(fd.toPath()));}
			catch(IOException closed) {}
		}

		// Dragging up by 400 moves the rows, so the same pixel no longer shows a.png, and the drag
		// picks no file.
		screen.Drag(400, 600, 400, 200);
		assertNotEquals(Color.RED, screen.Frame().getPixel(2 * 184 + 92, 35 + 14 + 92));
		assertEquals("", view.name_text.String());
	}

	@Test
	public void A_Folder_Opens_And_Dotdot_Goes_Up_Only_To_Home() throws Exception
	{
		assertEquals(home.getPath() + "/", view.path_text.String());
		Tap_Item(1, 0);
		assertEquals(home.getPath() + "/album/", view.path_text.String());
		assertEquals("inside.png", view.file_box.Get(1, 0).item);
		Tap_Item(0, 0);
		assertEquals(home.getPath() + "/", view.path_text.String());
		// A second ".." at home leaves the path unchanged.
		Tap_Item(0, 0);
		assertEquals(home.getPath() + "/", view.path_text.String());
	}

	@Test
	public void A_Picked_Image_Is_Previewed_With_Its_Details() throws Exception
	{
		Tap_Item(0, 1);
		assertEquals("holiday_photo.jpg", view.name_text.String());
		assertEquals("640", view.text_width.String());
		assertEquals("480", view.text_height.String());
		assertEquals(".jpg", view.text_tag.String());
		assertTrue(view.text_size.String().endsWith("KB") || view.text_size.String().endsWith("bytes"));
		// the preview fills the panel's width, 1280 - 544 + 5 to 1275
		int preview = screen.Frame().getPixel(1008, 272);
		// JPEG is lossy, so the blue is checked by ranges rather than exactly.
		assertTrue(Integer.toHexString(preview), Color.blue(preview) > 200 && Color.red(preview) < 40);
	}

	@Test
	public void The_Format_Menu_Chooses_The_Written_Format() throws Exception
	{
		// BMP, JPG, PNG open upwards from the opener at y 716, 82 each
		Tap_Item(2, 0);
		screen.Tap(1150, 750);
		// The second cell above 716, which the written a.jpg below shows to be JPG.
		screen.Tap(1150, 716 - 123);
		// The tap at (1236, 756) converts; a JPEG file begins with the bytes FF D8.
		screen.Tap(1236, 756);
		try(FileInputStream in = new FileInputStream(new File(home, "a.jpg")))
		{
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
		}
		assertEquals(480, Read("a.jpg").getHeight());
	}

	@Test
	public void Convert_Writes_The_Named_Copy_And_Can_Remove_The_Original() throws Exception
	{
		// the name of an earlier, longer pick must not stay in the new name
		Tap_Item(0, 1);
		Tap_Item(2, 0);
		// With no format picked, the copy is written as BMP and the original a.png stays.
		screen.Tap(1236, 756);
		Bitmap bmp = Read("a.bmp");
		assertEquals(640, bmp.getWidth());
		assertEquals(Color.RED, bmp.getPixel(320, 240));
		assertTrue(new File(home, "a.png").exists());
		assertEquals("a.bmp", view.file_box.Get(2, 0).item);

		// After this tap the next convert removes its original, as the missing holiday_photo.jpg
		// below shows.
		screen.Tap(1150, 650);
		// a.bmp now stands before it
		Tap_Item(1, 1);
		screen.Tap(1236, 756);
		assertEquals(480, Read("holiday_photo.bmp").getHeight());
		assertFalse(new File(home, "holiday_photo.jpg").exists());
	}

	@Test
	public void The_Bin_Deletes_The_Picked_File_Only_When_Confirmed() throws Exception
	{
		Tap_Item(2, 0);
		screen.Tap(1068, 750);
		// The choice at 716 - 41 deletes nothing; the one at 716 - 123 deletes.
		screen.Tap(1068, 716 - 41);
		assertTrue(new File(home, "a.png").exists());

		screen.Tap(1068, 750);
		screen.Tap(1068, 716 - 123);
		assertFalse(new File(home, "a.png").exists());
		// With a.png gone, the long name moves up into its cell.
		assertEquals(LONG_NAME, view.file_box.Get(2, 0).item);
	}

	@Test
	public void A_Mount_Becomes_The_Home_That_Dotdot_Stops_At() throws Exception
	{
		// Opens the mounts drop-down at the top right of the file area; the tap at y 45 picks its
		// first row, just below y 35.
		screen.Tap(718, 18);
		Node_Item mount = view.mounts.First_Data();
		assertNotNull(mount);
		screen.Tap(730, 35 + 10);
		assertEquals(mount.item + "/", view.path_text.String());
		Tap_Item(0, 0);
		assertEquals(mount.item + "/", view.path_text.String());
	}

	@Test
	public void Dragging_The_Path_And_Name_Bars_Scrolls_Their_Text() throws Exception
	{
		// the path starts at its beginning and is longer than its bar
		screen.Drag(400, 18, 100, 18);
		assertTrue(view.path_box.At() > 0);

		Tap_Item(3, 0);
		int end = view.name_box.At();
		// A picked name longer than its bar shows its end: At is the name's length less the
		// characters the bar shows.
		assertEquals(LONG_NAME.length() - view.name_box.Length_X(), end);
		screen.Drag(100, 780, 400, 780);
		assertTrue(view.name_box.At() < end);
		screen.Drag(400, 780, 100, 780);
		// Dragging back stops at that end again rather than going past it.
		assertEquals(end, view.name_box.At());
	}

	@Test
	public void The_Back_Key_Closes_The_App() throws Exception
	{
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Waits frames so the render thread handles the key before finishing is checked.
		screen.Wait_Frames(3);
		assertTrue(activity.isFinishing());
	}
}
