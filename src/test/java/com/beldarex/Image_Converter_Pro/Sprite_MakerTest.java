/*
 * Exercises Sprite_Maker on real files in a temporary folder: Load and Type open a Disk for
 * reading, call Load_Bitmap or Get_Bitmap_Type and close it, while saving opens a Disk for writing
 * around Save_Image. Format detection is checked on content under misleading names, saved copies
 * are decoded back with BitmapFactory and compared pixel by pixel, and failed loads are checked to
 * leave the sprite intact. File_Preview is run over a File_Manager listing to check filtering and
 * thumbnail size, and the last test reads the menu sprite asset through Sprite_Maker.Load.
 */
package com.beldarex.Image_Converter_Pro;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Loading, telling apart and saving images through Sprite_Maker, and the thumbnails File_Preview
 * makes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class Sprite_MakerTest
{
	@Rule public TemporaryFolder folder = new TemporaryFolder();

	private Sprite_Maker sm = new Sprite_Maker();
	private Bitmap picture;

	@Before
	public void Set_Up()
	{
		// 300 by 200, four colours so that a flipped or shifted copy shows
		picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		// Red, blue and green quarters and a lower right quarter that varies with x and y, so a
		// mirrored, shifted or cropped copy differs at sampled points.
		for(int y = 0; y < 200; y++)
			for(int x = 0; x < 300; x++)
				picture.setPixel(x, y, (x < 150) ? ((y < 100) ? Color.RED : Color.BLUE) : ((y < 100) ? Color.GREEN : Color.rgb(x % 256, y, 77)));
	}

	private File Write(String name, Bitmap.CompressFormat format) throws IOException
	{
		File f = new File(folder.getRoot(), name);
		try(FileOutputStream out = new FileOutputStream(f)) {picture.compress(format, 100, out);}
		return f;
	}

	private File Write(String name, byte[] bytes) throws IOException
	{
		File f = new File(folder.getRoot(), name);
		try(FileOutputStream out = new FileOutputStream(f)) {out.write(bytes);}
		return f;
	}

	private Sprite Load(File f)
	{
		Sprite sprite = new Sprite();
		Disk disk = new Disk(f.getPath(), Disk.READ);
		// Fails the test at once if the file does not load, so every later check starts from a
		// loaded sprite.
		assertTrue(sm.Load_Bitmap(sprite, disk, 8, true));
		disk.Close();
		return sprite;
	}

	private int Type(File f)
	{
		Disk disk = new Disk(f.getPath(), Disk.READ);
		int type = sm.Get_Bitmap_Type(disk);
		disk.Close();
		return type;
	}

	@Test
	public void Get_Bitmap_Type_Tells_Images_By_Their_First_Bytes() throws IOException
	{
		Sprite sprite = Load(Write("a.png", Bitmap.CompressFormat.PNG));
		File bmp = new File(folder.getRoot(), "a.bmp");
		Disk disk = new Disk(bmp.getPath(), Disk.WRITE);
		assertTrue(sm.Save_Image(sprite, disk, Id_Tag.Get(".bmp")));
		disk.Close();

		assertEquals(Id_Tag.Get(".png"), Type(new File(folder.getRoot(), "a.png")));
		// JPEG bytes under a .png name: the type comes from the content, not the name.
		assertEquals(Id_Tag.Get(".jpg"), Type(Write("photo.png", Bitmap.CompressFormat.JPEG)));
		assertEquals(Id_Tag.Get(".bmp"), Type(bmp));
		assertEquals(Id_Tag.Get(".webp"), Type(Write("a.webp", Bitmap.CompressFormat.WEBP)));
		// a 1 by 1 GIF
		assertEquals(Id_Tag.Get(".gif"), Type(Write("a.gif", new byte[] {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0, 0, 0,
				',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'})));
		// Text and an empty file both give 0.
		assertEquals(0, Type(Write("notes.png", "Buy milk\n".getBytes())));
		assertEquals(0, Type(Write("empty", new byte[0])));
	}

	@Test
	public void Save_Image_Writes_Each_Format_At_The_Same_Size() throws IOException
	{
		Sprite sprite = Load(Write("in.png", Bitmap.CompressFormat.PNG));
		assertEquals(300, sprite.Width);
		assertEquals(200, sprite.Height);
		assertNotEquals(0, sprite.Visible);
		assertEquals(300 * 200, sprite.data.length);
		assertTrue(sprite.Image.isMutable());

		String[] tags = {".bmp", ".png", ".jpg"};
		for(String tag : tags)
		{
			File out = new File(folder.getRoot(), "out" + tag);
			Disk disk = new Disk(out.getPath(), Disk.WRITE);
			assertTrue(tag, sm.Save_Image(sprite, disk, Id_Tag.Get(tag)));
			disk.Close();

			Bitmap back;
			try(FileInputStream in = new FileInputStream(out)) {back = BitmapFactory.decodeStream(in);}
			assertNotNull(tag, back);
			assertEquals(tag, 300, back.getWidth());
			assertEquals(tag, 200, back.getHeight());
			// JPEG is lossy, so only the size of its copy is compared; the others must match at
			// every seventh pixel both ways.
			if(!tag.equals(".jpg"))
			{
				for(int y = 0; y < 200; y += 7)
					for(int x = 0; x < 300; x += 7)
						assertEquals(tag + " " + x + "," + y, picture.getPixel(x, y), back.getPixel(x, y));
			}
		}

		// a disk that could not be opened writes nothing
		Disk bad = new Disk(new File(folder.getRoot(), "no/such/dir.png").getPath(), Disk.WRITE);
		assertFalse(sm.Save_Image(sprite, bad, Id_Tag.Get(".png")));
	}

	@Test
	public void A_Broken_Image_Leaves_The_Sprite_As_It_Was() throws IOException
	{
		Sprite sprite = Load(Write("in.png", Bitmap.CompressFormat.PNG));
		// Starts like a PNG but stops after a few bytes, so decoding fails.
		Disk disk = new Disk(Write("broken.png", new byte[] {(byte)0x89, 'P', 'N', 'G', 1, 2, 3}).getPath(), Disk.READ);
		assertFalse(sm.Load_Bitmap(sprite, disk, 8, true));
		// The failed load leaves the earlier 300-wide image in place.
		assertEquals(300, sprite.Width);
		assertNotNull(sprite.Image);
		// A Disk around a null stream also makes the load return false.
		assertFalse(sm.Load_Bitmap(sprite, new Disk((java.io.InputStream)null), 8, true));
		// an asset that is not there opens nothing
		Disk missing = new Disk();
		assertFalse(missing.Open_Asset("no_such_picture.png", RuntimeEnvironment.getApplication()));
		assertTrue(missing.error);
	}

	@Test
	public void File_Preview_Drops_Other_Files_And_Shrinks_Thumbnails() throws IOException
	{
		Write("big.png", Bitmap.CompressFormat.PNG);
		Write("readme.txt", "not a picture".getBytes());
		new File(folder.getRoot(), "album").mkdir();

		File_Manager fm = new File_Manager();
		assertTrue(fm.Set_Path(folder.getRoot().getPath()));
		Data_Set tags = new Data_Set();
		tags.Add(".dir", null);
		tags.Add("", null);
		Data_Set tag_sprites = new Data_Set();
		tag_sprites.Add(".png", null, 416723918);

		File_Preview box = new File_Preview(fm, 3);
		box.Create(0, 35, 300, 400);
		box.Set_Item_Dimensions(100, 114);
		fm.Find_Files(tags);
		// Remove_Not_Image drops readme.txt; the folder and ".." stay.
		box.Remove_Not_Image();
		box.Attach_Sprite_Tags(tag_sprites);

		// "..", the folder and the picture, in that order
		assertEquals(3, fm.node.Size());
		assertEquals("..", box.Get(0, 0).item);
		assertEquals("album", box.Get(1, 0).item);
		Node_Item picture_item = box.Get(2, 0);
		assertEquals("big.png", picture_item.item);
		// After Attach_Sprite_Tags the item's Id is the tag id of ".png".
		assertEquals(Id_Tag.Get(".png"), picture_item.Id);

		Map_Item map_item = box.Get_Map_Item(2, 0);
		assertTrue(box.Load_Preview(map_item));
		Sprite thumb = (Sprite)picture_item.attach;
		// a third of the picture: the largest whole fraction within an item
		assertEquals(100, thumb.Width);
		// 300 / 3 = 100 fits the 100-wide item and 200 / 3 = 66 by integer division; 300 / 2 = 150
		// would be too wide.
		assertEquals(66, thumb.Height);
	}

	@Test
	public void Load_Reads_Every_Direction_Of_A_Spr_File() throws IOException
	{
		Sprite menu = new Sprite();
		assertTrue(sm.Load(menu, RuntimeEnvironment.getApplication().getAssets().open("menu.spr"), 8));
		// menu.spr holds six directions, 0 to 5.
		for(int dir = 0; dir < 6; dir++)
		{
			assertNotNull("direction " + dir, menu.Change_Dir(dir));
			// Each Change_Dir makes the sprite's Image the current tile's image, with Width
			// matching it.
			assertSame(menu.Dir_node.Tile_node.image, menu.Image);
			assertEquals(menu.Width, menu.Image.getWidth());
		}
		assertNull(menu.Change_Dir(6));
		// A PNG asset is not in the sprite format, so Load returns false.
		assertFalse(sm.Load(new Sprite(), RuntimeEnvironment.getApplication().getAssets().open("icon.png"), 8));
	}
}
