/*
 * Runs an image converter screen on a SurfaceView that hosts a Back2d render thread: a scrolling
 * grid of files on the left, a preview and details pane on the right, and menus for the output
 * format, deleting a file and picking a mount. The constructor picks a landscape virtual screen
 * size and calls G_Init, which loads fonts and sprites and lays out every widget from that size.
 * surfaceCreated starts the host, and G_Main runs one frame only while its state is RUNNING:
 * Operations turns pointer input into list, menu and file actions, and DrawScreen paints the
 * result. Layout sizes and settings are kept as named ints in game_state ("prev_image_size",
 * "type_tag", "remove_orig"), which Operations changes and Save_Image and DrawScreen read.
 * surfaceDestroyed sets PAUSE and joins the thread, so the next surfaceCreated has to build a new
 * host.
 */
package com.beldarex.Image_Converter_Pro;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The holder callbacks registered in the constructor tie the Back2d host's start and stop to the
 * surface lifecycle.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	// Screen size
	public int SCREEN_MID_X,SCREEN_MID_Y,SCREEN_BPP;
	/**
	 * Defaults only; the constructor replaces them with a landscape size whose height is at most
	 * 800.
	 */
	public int SCREEN_X = 640;
	public int SCREEN_Y = 480;

	// Back2d
	private Back2d back2d;
	private Back2d_Mouse input;
	private Back2d_Key key_input;
	private boolean exit;
	private char key;
	private Canvas_Link canvas_link;
	/**
	 * Scratch digits buffer that G.itoa fills for the width, height and size texts.
	 */
	private char[] str;
	/**
	 * While true, G_Main skips input and drawing but still returns true.
	 */
	private boolean ad_show = false;

	private Back2d_Font text,large_text;

	/**
	 * Fits the preview sprite into the preview square; DrawScreen reads off_x, off_y, width and
	 * height, and they are recomputed whenever a new image is selected.
	 */
	Ratio rat;

	Disk disk;
	Sfx sfx;
	Drawer draw;

	// Interface

	private Menu menu,menu_bin,mount_menu;

	Sprite icon,folder,tree,preview,sprite_convert,sprite_menu,sprite_tick,mount_sprite;
	File_Preview file_box;
	Text_Box path_box,name_box;
	Button button_path,button_name,button_remove_orig;
	private Sprite_Locker sl;
	Sprite_Button button_save;

	Text temp,path_text,text_width,text_height,text_size,text_tag,name_text,file_path;

	Data_Set file_name_list;
	/**
	 * Rebuilt by Update_Mount_Menu; list positions match the mount menu's item numbers, so
	 * Operations can pick a mount with mounts.Set(opp_num).
	 */
	Data_Set mounts;

	/**
	 * Extension entries with icons; Save_Image and the details pane also look entries up by Id and
	 * use their attach as extension text.
	 */
	Data_Set tag_sprites;
	/**
	 * Filter handed to every Find_Files call.
	 */
	Data_Set tags;

	private File_Manager fm;

	Game_State game_state;

	private Sprite_Maker sm;

	private Pointer mouse;

	Text_Button file_name_button;

	/**
	 * Entry shown in the preview; every list refresh sets it back to null.
	 */
	Node_Item file_select;


	private Context context;

	/**
	 * Separate manager pointed at the folder the selected file came from, so deleting there does
	 * not move fm's listed folder.
	 */
	private File_Manager work_fm;

	private Random rand_num;
	private MainActivity activity;

	private Window window;


	public GameView(Context context, Window window ,MainActivity act)
	{
		super(context);
		activity = act;
		this.context = context;
		canvas_link = new Canvas_Link();

		input = new Back2d_Mouse();
		key_input = new Back2d_Key();
		exit = false;
		str = new char[10];

		text = new Back2d_Font();
		large_text = new Back2d_Font();

		Setup_Ads();

		if (back2d == null)
		{
			// Pixel format shared by the host and Sprite_Maker.
			SCREEN_BPP = window.getWindowManager().getDefaultDisplay().getPixelFormat();

			this.window = window;

			getHolder().addCallback(this);

			setFocusable(true);
			setFocusableInTouchMode(true);

			back2d = new Back2d(getHolder(),this,SCREEN_BPP); // Host for back2d

			key_input.Set_InputMethodManager(this,(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

			//Get the screen size
			Display display = act.getWindowManager().getDefaultDisplay();
			android.graphics.Point size = new android.graphics.Point();
			display.getSize(size);
			int screen_x = size.x;
			int screen_y = size.y;
			// Swap so screen_x is the long side, e.g. a portrait 1080x2340 display becomes
			// 2340x1080.
			if (screen_y > screen_x)
			{
				int temp = screen_y;
				screen_y = screen_x;
				screen_x = temp;
			}
			Ratio rt = new Ratio();// Size for the surfaceview
			rt.Create(screen_x,screen_y);

			// Height is capped at 800 and the width follows from the display's Ratio; masking with
			// 0xFFFE clears bit 0, so 1733 becomes 1732.
			SCREEN_Y = G.min(800,screen_y);
			SCREEN_X = rt.Get_Width(SCREEN_Y) & 0xFFFE; // Keep the width even

			SCREEN_MID_X = SCREEN_X>>1; // get the center of the screen
			SCREEN_MID_Y = SCREEN_Y>>1;

			// Ask for permission if not granted yet
			if (act.PERMISSIONS == 0)
			{
				act.Ask_Permission(MainActivity.PERMISSION_DISK_ACCESS);
			}

			G_Init();
		}
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		// PAUSE is set by surfaceDestroyed after the host thread has been joined, so a fresh
		// host must be built before start() is called again.
		if (back2d != null) // Recreate the host if the last one was stopped
		{
			if (back2d.getGameState() == Back2d.PAUSE)
			{
				back2d = new Back2d(getHolder(),this,SCREEN_BPP); // Host for back2d
			}
		}

		// The surface buffer keeps the virtual size and the system scales it to the view.
		getHolder().setFixedSize(SCREEN_X,SCREEN_Y);

		back2d.Create(SCREEN_X,SCREEN_Y);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// G_Main only runs a frame while the state is RUNNING.
		back2d.setGameState(Back2d.RUNNING);
		back2d.SetInput(input);
		back2d.Connect(canvas_link);
		// Started last: the host loop ends at once unless the state is already RUNNING, and its frames
		// need the input and the fonts' canvas link.
		back2d.start();
		// Focus lets key events and the input method reach this view.
		requestFocus();
	}

	public boolean onTouchEvent(MotionEvent event) // This View got touched :)
	{
		// Returning true consumes every touch, so the move and up events after a down keep
		// arriving.
		input.useEvent(event);
		return true;
	}

	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		// fullEditor false gives a plain connection; IME_FLAG_NO_FULLSCREEN stops the landscape
		// keyboard from covering the screen.
		BaseInputConnection inputConnection = new BaseInputConnection(this,false);
		outAttrs.actionLabel = null;
		outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN;

		inputConnection.finishComposingText();
		return inputConnection;
	}

	public boolean dispatchKeyEvent(android.view.KeyEvent event)
	{
		// Key_Press reads the event stored here in the next frame; the event still goes through
		// normal dispatch.
		key_input.useEvent(event);
		return super.dispatchKeyEvent(event);
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		boolean retry = true;

		// PAUSE tells the host loop to stop; it must be set before join() or the join would
		// never return.
		back2d.setGameState(Back2d.PAUSE);

		// join is retried after each interrupt until the host thread has ended.
		while(retry)
		{
			try
			{
				back2d.join();
				retry = false;
			}
			catch (InterruptedException e)
			{

			}
		}
	}


	public void surfaceChanged(SurfaceHolder holder,int format,int width,int height)
	{
		// Only below API 23 does a surface change re-apply the fixed size and rebuild the host
		// canvas.
		if ((Build.VERSION.SDK_INT < 23) && (holder.getSurface() != null))
		{
			holder.setFixedSize(SCREEN_X,SCREEN_Y);
			back2d.Create(SCREEN_X,SCREEN_Y);
			back2d.SetInput(input);
		}
	}

	public final InputStream Res(int name)
	{
		return getResources().openRawResource(name);
	}

	/**
	 * Returns null when the asset is missing or cannot be opened; G_Init passes the result
	 * straight to the sprite loaders.
	 */
	public InputStream Asset(String name)
	{
		InputStream istr;

		try
		{
			AssetManager am = context.getAssets();
			istr = am.open(name);
		}
		catch (FileNotFoundException e)
		{
			istr = null;
		}
		catch (IOException e)
		{
			istr = null;
		}
		return istr;
	}


	public boolean Setup_Ads()
	{
		return true;
	}

	public boolean Load_Ads()
	{
		return true;
	}


	/**
	 * One frame. The back key only sets exit, so that frame still runs Operations and DrawScreen,
	 * and the next frame finishes the activity and returns false.
	 */
	public boolean G_Main()
	{
		boolean r;

		if (back2d.getGameState() != Back2d.RUNNING) {r = false;}
		else if (ad_show) { r = true; }
		else
		{
			if (exit) // Exit after the back key
			{
				activity.finish();
				r = false;
			}
			else
			{
				key = key_input.Key_Press();
				if (key_input.key_code == KeyEvent.KEYCODE_BACK) { exit = true; }
				Operations();
				DrawScreen();

				r = true;
			}
		}

		return r;
	}

	/**
	 * Fonts are loaded first because the layout below divides by text.width and large_text.width,
	 * and Set_Pixel_Format runs before any sprite is loaded.
	 */
	public boolean G_Init()
	{
		sm = new Sprite_Maker();
		rand_num = new Random(System.currentTimeMillis());

		mouse = input.Read(0);
		// Links both fonts to the canvas link that surfaceCreated connects to the host.
		canvas_link.Add(text);
		canvas_link.Add(large_text);

		Sprite_Maker.Set_Pixel_Format(SCREEN_BPP);
		text.Load_Bitmap(Res(R.drawable.sys2));
		text.Set_Width_Height(8,14);

		large_text.Load_Bitmap(Res(R.drawable.sys3));
		large_text.Set_Width_Height(16,28);

		icon = new Sprite();
			sm.Load_Bitmap(icon,Asset("icon.png"),Sprite.NO_SFX,true);

		folder = new Sprite();
		tree = new Sprite();
		preview = new Sprite();
		sprite_convert = new Sprite();
		sprite_menu = new Sprite();
		sprite_tick = new Sprite();
		mount_sprite = new Sprite();
			sm.Load_Bitmap(folder,Asset("folder.png"),Sprite.NO_SFX,true);
			sm.Load_Bitmap(tree,Asset("tree.png"),Sprite.NO_SFX,true);
			sm.Load_Bitmap(preview,Asset("Back2d.png"),Sprite.NO_SFX,true);
			sm.Load_Bitmap(sprite_convert,Asset("convert.png"),Sprite.NO_SFX,true);
			sm.Load_Bitmap(mount_sprite,Asset("usb.png"),Sprite.NO_SFX,true);
			sm.Load(sprite_menu,Asset("menu.spr"),Sprite.NO_SFX);
			sm.Load(sprite_tick,Asset("little_ticks.spr"),Sprite.NO_SFX);

		sl = new Sprite_Locker();

		file_name_list = new Data_Set();
		fm = new File_Manager();
			fm.Home_Dir();
		work_fm = new File_Manager();
			work_fm.Home_Dir();

		disk = new Disk();

		int prev_s; // Size of the preview image
		int file_name_width; // Number of files on a row
		int size_for_box; // Width of the file box
		int little_image_w; // Image small

		//Calc stuff
		prev_s = (SCREEN_Y-256);
		if (prev_s > SCREEN_MID_X) {prev_s = 256;if (SCREEN_MID_X > 256){prev_s = SCREEN_MID_X;}} // Calc width of the preview
		little_image_w = (SCREEN_X-prev_s);
		if (prev_s < 256){little_image_w = SCREEN_X-256;}

		file_name_width = little_image_w / 160;
		if (file_name_width < 3) {file_name_width = 3;}
		size_for_box = little_image_w;
		little_image_w = little_image_w / file_name_width; // Width for each preview

		game_state = new Game_State();
		// Label length in characters, e.g. 169/8 - 1 = 20.
		game_state.Add("prev_size_text",(little_image_w / text.width) - 1);
		game_state.Add("prev_image_size",prev_s);
		game_state.Add("size_for_box",size_for_box);
		// Default output type; it matches picture 0 of the format menu.
		game_state.Add("type_tag",Id_Tag.Get(".bmp"));
		// 0 is off, shown by tick picture 1 set further down.
		game_state.Add("remove_orig",0);



		// Create the file manager box
		file_box = new File_Preview(fm,file_name_width);
		// Starts below the 35 px path bar and leaves 35 px for the name bar at the bottom.
		file_box.Create(0,35,size_for_box,SCREEN_Y - 70);
		// Each cell is square plus one text line for its label.
		file_box.Set_Item_Dimensions(little_image_w,little_image_w + text.height);
		file_box.Set_Default_Sprite(icon);

		mounts = new Data_Set();

		// Make tags
		tags = new Data_Set();

		tag_sprites = new Data_Set();
		tag_sprites.Add("..",tree,416723918);
		tag_sprites.Add(".dir",folder,416723918);
		tag_sprites.Add(".bmp",null,416723918);
		tag_sprites.Add(".jpg",null,416723918);
		tag_sprites.Add(".png",null,416723918);
		tag_sprites.Add(".tif",null,416723918);
		tag_sprites.Add(".ico",null,416723918);
		tag_sprites.Add(".webp",null,416723918);
		tag_sprites.Add(".gif",null,416723918);
		tag_sprites.Add(".spr",tree,416723918);

		tags.Add(".dir",null);
		tags.Add("",null);

		fm.Find_Files(tags);
		file_box.Remove_Not_Image(); // Remove the files it cant read
		file_box.Attach_Sprite_Tags(tag_sprites);

		game_state.Add("file_error",0);

		temp = new Text(255);
		text_width = new Text(255);
		text_height = new Text(255);
		text_size = new Text(255);
		text_tag = new Text(255);
		file_path = new Text(4096);
		path_text = new Text(4096);
		name_text = new Text(255);

		path_box = new Text_Box();
		name_box = new Text_Box(large_text);

		path_box.Set_Font(large_text);
		path_box.Set_Back(0);
		// Width in large characters; 36 px at the right of the path bar are left for the mount
		// menu button, e.g. (1188 - 36)/16 - 1 = 71.
		path_box.Create(2,3,(size_for_box - 36) / large_text.width - 1,1);
		name_box.Create(2,SCREEN_Y - 32,size_for_box / large_text.width - 1,1);

		// The boxes get the data arrays of name_text and path_text, which is why later code
		// changes those Text objects and then calls Update.
		name_box.Set_Text(name_text.data,0);
		path_box.Set_Text(path_text.data,0);

		path_text.Set_Text(fm.Path(null));
		path_box.Update();

		button_path = new Button(0,0,size_for_box - 36,35);
		button_name = new Button(0,SCREEN_Y - 35,size_for_box,35);
		// Same rectangle as the Remove Original row drawn in DrawScreen.
		button_remove_orig = new Button(SCREEN_X - 250,SCREEN_Y - 166,246,36);


		// Make the image size ratio
		rat = new Ratio();
		// Starts fitted to the placeholder preview sprite, inside a square of prev_s - 10.
		rat.Create(preview.Width,preview.Height);
		rat.Get(prev_s - 10,prev_s - 10,1);

		file_select = null;


		// Convert button 84 px in from the bottom right corner; the tick sits inside the Remove
		// Original row.
		sprite_convert.X_pos = SCREEN_X - 84;
		sprite_convert.Y_pos = SCREEN_Y - 84;

		sprite_tick.X_pos = SCREEN_X - 62;
		sprite_tick.Y_pos = SCREEN_Y - 159;

		sprite_tick.Change_Dir(1);

		button_save = new Sprite_Button(sprite_convert);


		file_path.Set_Text(fm.Path(null));

			Set_Menu();

		return true;
	}

	/**
	 * Deletes the loaded sprites and both fonts and drops the host reference.
	 */
	public boolean G_Shut()
	{
		sm.Delete(icon);
			icon = null;
		sm.Delete(folder);
			folder = null;
		sm.Delete(tree);
			tree = null;
		sm.Delete(preview);
			preview = null;
		sm.Delete(sprite_convert);
			sprite_convert = null;
		sm.Delete(sprite_menu);
			sprite_menu = null;
		sm.Delete(sprite_tick);
			sprite_tick = null;

		text.Delete();
		large_text.Delete();

		if (back2d != null)
		{
			back2d = null;
		}

		return true;
	}

	/**
	 * Builds three menus: output format, delete and mounts. Format items carry Id_Tag values as
	 * opp numbers, delete items carry 1 and 0, and Operations acts on those numbers.
	 */
	public boolean Set_Menu()
	{
		menu = new Menu();
		menu.Create(text,SCREEN_X,SCREEN_Y);
		menu.Add_Menu(0,SCREEN_X - 168,SCREEN_Y - 84,sprite_menu.Width,sprite_menu.Height,12851);
		menu.Add_Item(0,0,sprite_menu.Change_Dir(0),Menu.OPEN,1);

		menu.Add_Menu(1,0,0,sprite_menu.Width,sprite_menu.Height + 2,12288);
		menu.Add_Item(1,1,sprite_menu.Change_Dir(0),0,Id_Tag.Get(".bmp"));
		menu.Add_Item(1,2,sprite_menu.Change_Dir(1),0,Id_Tag.Get(".jpg"));
		menu.Add_Item(1,3,sprite_menu.Change_Dir(2),0,Id_Tag.Get(".png"));

		menu.Clip(false);

		menu_bin = new Menu();
		menu_bin.Create(text,SCREEN_X,SCREEN_Y);
		menu_bin.Add_Menu(0,SCREEN_X - 252,SCREEN_Y - 84,sprite_menu.Width,sprite_menu.Height,12851);
		menu_bin.Add_Item(0,0,sprite_menu.Change_Dir(3),Menu.OPEN,1);

		menu_bin.Add_Menu(1,0,0,sprite_menu.Width,sprite_menu.Height + 2,12288);
		menu_bin.Add_Item(1,1,sprite_menu.Change_Dir(4),0,1);

		menu_bin.Add_Item(1,2,sprite_menu.Change_Dir(5),0,0);

		menu_bin.Clip(false);

		mount_menu = new Menu();
		Variable mn_size = game_state.Find("size_for_box");
		// The mount menu spans only the file box width, and its button sits 34 px from that box's
		// right edge.
		mount_menu.Create(large_text,mn_size.data,SCREEN_Y);

		mount_menu.Add_Menu(0,mn_size.data - 34,2,mount_sprite.Width,mount_sprite.Height + 2,28707);
		mount_menu.Add_Item(0,0,mount_sprite.Change_Dir(0),Menu.OPEN,1);

		Update_Mount_Menu();

		return true;
	}

	public boolean Update_Mount_Menu()
	{
		Node_Item itr = null; // iterator
		int count;

		itr = mounts.First_Data(); // Walk the old mount list before it is deleted
		while(itr != null) {itr = mounts.Next_Data();}
		mounts.Delete();

		// Refills the list and rebuilds submenu 1 with one item per mount, both item and opp
		// number equal to the list position.
		File_Manager.Get_Mounts(mounts,context);
		mount_menu.Remove_Menu(1);
		mount_menu.Add_Menu(1,0,0,large_text.width,large_text.height,2);
		count = 0;
		itr = mounts.First_Data();
		while(itr != null){mount_menu.Add_Item(1,count,itr.attach,count,count);count++;itr = mounts.Next_Data();}
		mount_menu.Clip(false);
		return true;
	}

	/**
	 * Output name is name_text without its extension plus the text stored for the chosen type,
	 * e.g. "cat.png" loses ".png" and gets the .jpg entry's text. Returns false when no name is
	 * set.
	 */
	public boolean Save_Image() // Converts the image and saves
	{
		boolean result,result2;
		Variable tag;
		String path;
		Node_Item found;

		Load_Ads();

		result2 = false;
		tag = game_state.Find("type_tag");
		if (G.len(name_text.data) != 0)
		{
			path = File_Manager.Remove_Tag_String(name_text.String()); // Get the name without the tag

			if (path == null)
			{
				temp.Set_Text(name_text.data);
			}
			else
			{
				temp.Set_Text(path);
			}

			found = tag_sprites.Find_Data(tag.data);
			if (found != null)
			{
				temp.Add_Text((String) found.attach);
			}

			// Writes into the folder fm currently lists, which may differ from file_path if the
			// user moved after selecting.
			disk.Open(fm.Path(temp.String()),Disk.WRITE);
			// Saves the preview sprite, i.e. the image last loaded by a tap.
			result = sm.Save_Image(preview,disk,tag.data);
			disk.Close();

			if (game_state.Find("remove_orig").data == 1)
			{
				work_fm.Set_Path(file_path.String());
				// The original is deleted only when the save reported success.
				if (result)
				{
					work_fm.Delete_File(name_text.String());
				}
			}

			// Refresh the file list and keep the scroll position
			int count;
			// Refresh sequence shared with Bin_Image and the mount change: clear sprites, list
			// again, drop unreadable entries, reattach icons, restore the scroll row.
			count = file_box.Pos_Y();
			file_box.Clear_Sprites();
			fm.Clear();
			fm.Find_Files(tags);
			file_box.Remove_Not_Image(); // Remove the files it cant read
			file_box.Attach_Sprite_Tags(tag_sprites);
			file_select = null;
			file_box.Set_Pos_Y(count);
			result2 = true;
		}
		return result2;
	}

	public boolean Bin_Image()
	{
		boolean result2;
		result2 = false;

		if (G.len(name_text.data) != 0)
		{
			// Deletes from the folder of the last selected image, not fm's current folder.
			work_fm.Set_Path(file_path.String());
			work_fm.Delete_File(name_text.String());

			// Refresh the file list and keep the scroll position
			int count;
			count = file_box.Pos_Y();
			file_box.Clear_Sprites();
			fm.Clear();
			fm.Find_Files(tags);
			file_box.Remove_Not_Image(); // Remove the files it cant read
			file_box.Attach_Sprite_Tags(tag_sprites);
			file_select = null;
			file_box.Set_Pos_Y(count);
			result2 = true;
		}
		return result2;
	}

	/**
	 * Vertical scroll speed. While a finger is down it is set to -Y_mov; after release it moves 1
	 * step toward 0 each frame, e.g. -3 scrolls -3, -2, -1 and stops.
	 */
	int scroll = 0;

	public boolean Operations()
	{
		int upper,down;
		Node_Item ite, menu_item; // item for the file_name_list


		int count;
		Opp_Data opp;

		mouse = input.Read(0);
		key = key_input.Key_Press();

		// When a format is picked, type_tag and the closed menu's picture both follow it.
		opp = menu.Over(mouse);
		if (opp != null)
		{
			Variable tag;
			tag = game_state.Find("type_tag");
			if (opp.opp_num == Id_Tag.Get(".bmp"))
			{
				tag.data = opp.opp_num;
				menu.Change_Item(0,0,sprite_menu.Change_Dir(0),Menu.OPEN,1);
			}
			if (opp.opp_num == Id_Tag.Get(".jpg"))
			{
				tag.data = opp.opp_num;
				menu.Change_Item(0,0,sprite_menu.Change_Dir(1),Menu.OPEN,1);
			}
			if (opp.opp_num == Id_Tag.Get(".png"))
			{
				tag.data = opp.opp_num;
				menu.Change_Item(0,0,sprite_menu.Change_Dir(2),Menu.OPEN,1);
			}
		}

		opp = menu_bin.Over(mouse);
		if (opp != null)
		{
			// Item 1 deletes; item 2 carries 0 and does nothing here.
			if (opp.opp_num == 1)
			{
				Bin_Image();
			}
		}

		opp = mount_menu.Over(mouse);
		if (opp != null)
		{
			if (opp.opp_code == Menu.OPEN)
			{
				Update_Mount_Menu(); //Update the menu
			}
			else
			{
				// opp_num is the list position given in Update_Mount_Menu.
				menu_item = mounts.Set(opp.opp_num); //set to the index in the list

				file_box.Clear_Sprites();
				fm.Set_Path((String) menu_item.item);
				// The chosen mount becomes the home path as well.
				fm.Set_Home_Path(fm.Path(null)); // with the trailing '/' that Change_Dir compares
				fm.Clear();
				fm.Find_Files(tags);
				file_box.Remove_Not_Image(); // Remove the files it cant read
				file_box.Attach_Sprite_Tags(tag_sprites);
				file_select = null;
				path_text.Set_Text(fm.Path(null));
				path_box.Update();
				path_box.Set_At(path_text.at - path_box.Length_X());
			}

		}

		if (button_save.Pressed(mouse) == Sprite_Button.RELEASED)
		{
			Save_Image();
		}

		if (button_path.Pressed(mouse) == Button.HELD)
		{
			count = path_box.At();
			// A rightward drag lowers the first shown character by 1 per frame and a leftward drag
			// raises it; it is then capped so the end of the text stays in view.
			count = count - ((mouse.X_mov > 0)?1:0) - ((mouse.X_mov < 0)?  - 1:0);
			count = ((count > path_text.at - path_box.Length_X())?(path_text.at - path_box.Length_X()):count); // Length_X gets the length of the text fully viewed
			path_box.Set_At(count);
		}
		if (button_name.Pressed(mouse) == Button.HELD)
		{
			count = name_box.At();
			count = count - ((mouse.X_mov > 0)?1:0) - ((mouse.X_mov < 0)?  - 1:0);
			count = ((count > name_text.at - name_box.Length_X())?(name_text.at - name_box.Length_X()):count); // Length_X gets the length of the text fully viewed
			name_box.Set_At(count);
		}

		if (button_remove_orig.Pressed(mouse) == Button.RELEASED)
		{
			Variable result;
			result = game_state.Find("remove_orig");

			// Flips remove_orig and the tick picture together.
			if (result.data == 0) {result.data = 1;sprite_tick.Change_Dir(0);} else {result.data = 0;sprite_tick.Change_Dir(1);}
		}

		if (scroll != 0)
		{
			file_box.Move_Y(scroll);
			if (scroll < 0) { scroll = scroll + 1;if (scroll > 0) { scroll = 0; } } else { scroll = scroll - 1;if (scroll < 0) { scroll = 0; } }
		}

		// click_on claims the pointer: the file box reacts only when no other widget owns it, and
		// it claims it itself at the end.
		if ((mouse.click_on == null)|| (mouse.click_on == file_box))
		{
			if (mouse.press != 0)
			{
				if (file_box.Over(mouse.X_pos,mouse.Y_pos) != 0)
				{
					// Released frames keep the last scroll value, so the list coasts on.
					if (mouse.press != Back2d_Mouse.RELEASED) { scroll = - mouse.Y_mov; }
					file_box.Move_X( - mouse.X_mov);

					// A tap is a release with no more than 10 of movement.
					if ((mouse.press == Back2d_Mouse.RELEASED) && (!Back2d_Mouse.Moved(mouse,10)))
					{
						ite = file_box.Get(file_box.over_x,file_box.over_y);
						game_state.Find("file_error").data = 0;
						if (ite != null)
						{
							if (ite.Id == File_Manager.DIR)
							{
								file_box.Clear_Sprites();
								fm.Change_Dir((String) ite.item);
								fm.Find_Files(tags);
								file_box.Remove_Not_Image(); // Remove the files it cant read
								file_box.Attach_Sprite_Tags(tag_sprites);
								file_select = null;
								path_text.Set_Text(fm.Path(null));
								path_box.Update();
								path_box.Set_At(path_text.at - path_box.Length_X());
							}
							else
							{
								// The tapped name fills the name bar, scrolled to show its end.
								name_text.Set_Text(((String) ite.item)); // Get the name of the thing
								name_box.Update();
								name_box.Set_At(name_text.at - name_box.Length_X());

								// ERROR entries only set the name; no preview or details are
								// loaded.
								if (ite.type != File_Preview.ERROR)
								{
									disk.Open(fm.Path(((String) ite.item)),Disk.READ);
									sm.Load_Bitmap(preview,disk,Sprite.NO_SFX,true);
									disk.Close();
									// Remembers the folder of this image for Save_Image and
									// Bin_Image deletes.
									file_path.Set_Text(fm.Path(null));

									upper = game_state.Find("prev_image_size").data;
									// Make the image size ratio
									rat.Create(preview.Width,preview.Height);
									rat.Get(upper - 10,upper - 10,1);


									file_select = ite; // Set the selected thing

									G.itoa(preview.Width,str);
									text_width.Set_Text(str);
									G.itoa(preview.Height,str);
									text_height.Set_Text(str);

									// File size with its unit
									upper = 0; down = file_select.memory;
									// Divides by 1000 while above 1000 and counts the steps, e.g.
									// 2,500,000 gives 2500 then 2, shown "2MB"; exactly 1000 stays
									// "1000bytes".
									while (down > 1000){down /= 1000;upper = upper + 1;}
										G.itoa(down,str);
										text_size.Set_Text(str);
									if (upper == 0){text_size.Add_Text("bytes");}if (upper == 1){text_size.Add_Text("KB");}if (upper == 2){text_size.Add_Text("MB");}if (upper == 3){text_size.Add_Text("GB");}

									// If the Id has no entry, the type text keeps its previous
									// value.
									ite = tag_sprites.Find_Data(file_select.Id);
									if (ite != null)
									{
										text_tag.Set_Text((String) ite.attach);
									}
								}
							}
						}
					}
					mouse.click_on = file_box;
				}
			}
		}

		return true;
	}

	/**
	 * Draws back to front: background and bars, the clipped file grid, the preview, the details
	 * pane, buttons, text boxes and menus last so an open menu covers the rest.
	 */
	public boolean DrawScreen()
	{
		int count,count2;
		int little_image_w,prev_s,size_for_box,item_h;
		Node_Item item; // item for the file_name_list
		Variable prev_s_text;
		Map_Item map_item;

		boolean load_fail;
		load_fail = false;


		back2d.Fill(G.RGB_2d(0x1E,0x1D,0x1F)); // Clear screen

			prev_s = game_state.Find("prev_image_size").data; // Image small
			size_for_box = game_state.Find("size_for_box").data;

			back2d.Fill(G.WHITE,0,0,size_for_box,35);
			back2d.Fill(G.BLACK,0,34,size_for_box,1);
			back2d.Fill(G.BLACK,size_for_box,0,1,SCREEN_Y);


			back2d.Fill(G.WHITE,0,SCREEN_Y - 35,size_for_box,35);
			back2d.Fill(G.BLACK,0,SCREEN_Y - 35,size_for_box,1);

			// prev_s back
			back2d.Fill(G.RGB_2d(0x1F,0x1F,0x1D),SCREEN_X - prev_s + 5,5,prev_s - 10,prev_s - 10);
			back2d.Square(G.RGB_2d(0x15,0x15,0x13),SCREEN_X - prev_s + 4,4,prev_s - 8,prev_s - 8);


		// Clipped to the file box so partly scrolled cells are cut at its edges.
		back2d.Clip_Area(file_box.X_pos,file_box.Y_pos,file_box.X_pos + file_box.width,file_box.Y_pos + file_box.height);
			back2d.Fill(G.RGB_2d(0x1B,0x1D,0x1F));


			little_image_w = file_box.Item_Width(); // Image little
			item_h = file_box.Item_Height();

			prev_s_text = game_state.Find("prev_size_text");
			game_state.Find("file_error");

			// Walks the visible view_x by view_y cells from at_x/at_y; error_x and error_y are the
			// pixel offsets of a partial scroll.
			for (count2 = 0;count2 < file_box.view_y;count2++)
			{
				for (count = 0;count < file_box.view_x;count++)
				{
					item = file_box.Get(file_box.at_x + count,file_box.at_y + count2);
					if (item != null)
					{
						// Seperate for each item below
						back2d.Fill(G.RGB_2d(0x1C,0x1E,0x1F),file_box.X_pos + (count * little_image_w - file_box.error_x) + 1,- 1 + ( file_box.Y_pos + (count2 * item_h) - file_box.error_y) + item_h ,little_image_w - 32,1); // Line H
						back2d.Fill(G.RGB_2d(0x1C,0x1E,0x1F),- 1 + (file_box.X_pos + (count * little_image_w) + little_image_w - file_box.error_x),(file_box.Y_pos + (count2 * item_h) - file_box.error_y) + 1,1,item_h - 32); // Line V

						map_item = file_box.Get_Map_Item(file_box.at_x + count,file_box.at_y + count2);

						// Load the preview sprite if items are visible
						if (load_fail == false)
						{
							// After Load_Preview returns true once, it is not called again this
							// frame.
							load_fail = file_box.Load_Preview(map_item);
						}

						if (item.attach != null)
						{
							// The icon sits under the label line, moved by the map item's offsets.
							back2d.DrawSprite((Sprite) item.attach,(file_box.X_pos + (count * little_image_w) - file_box.error_x) + map_item.x,(file_box.Y_pos + (count2 * item_h) - file_box.error_y) + map_item.y + text.height);
						}

						text.Write((String) item.item,file_box.X_pos + (count * little_image_w) - file_box.error_x,file_box.Y_pos + (count2 * item_h) - file_box.error_y,0,prev_s_text.data);
					}
				}
			}
		back2d.Clip_Clear();


		// Drawn at the size and offset that rat fitted into the preview square.
		back2d.DrawSprite(preview,SCREEN_X - prev_s + 5 + rat.off_x,5 + rat.off_y,rat.width,rat.height);


		back2d.Square(G.RGB_2d(0x1B,0x1B,0x1A),SCREEN_X - 250,SCREEN_Y - 254,246,83);
		back2d.Square(G.RGB_2d(0x1F,0x1F,0x1E),SCREEN_X - 249,SCREEN_Y - 253,244,81);

		// Text for file size...
		text.Write("Width     -",SCREEN_X - 217,SCREEN_Y - 250,0,- 1);
		// Right aligns the value: it ends at SCREEN_X - 41, e.g. 4 digits of width 8 start at
		// SCREEN_X - 73.
		text.Write(text_width.data,SCREEN_X - 41 - (text_width.at * text.width),SCREEN_Y - 250,0,- 1);

		text.Write("Height    -",SCREEN_X - 217,SCREEN_Y - 230,0,- 1);
		text.Write(text_height.data,SCREEN_X - 41 - (text_height.at * text.width),SCREEN_Y - 230,0,- 1);

		text.Write("File Size -",SCREEN_X - 217,SCREEN_Y - 210,0,- 1);
		text.Write(text_size.data,SCREEN_X - 41 - (text_size.at * text.width),SCREEN_Y - 210,0,- 1);

		text.Write("File Type  -",SCREEN_X - 217,SCREEN_Y - 190,0,- 1);
		text.Write(text_tag.data,SCREEN_X - 41 - (text_tag.at * text.width),SCREEN_Y - 190,0,- 1);

		back2d.Square(G.RGB_2d(0x1E,0x1F,0x1E),SCREEN_X - 250,SCREEN_Y - 166,246,36);
		back2d.Fill(G.RGB_2d(0x1B,0x1F,0x1D),SCREEN_X - 249,SCREEN_Y - 165,244,34);

		back2d.Square(G.RGB_2d(0x1A,0x1B,0x1A),SCREEN_X - 250,SCREEN_Y - 125,246,36);
		back2d.Fill(G.RGB_2d(0x1B,0x1F,0x1D),SCREEN_X - 249,SCREEN_Y - 124,244,34);

		text.Write("Remove Original -",SCREEN_X - 217,SCREEN_Y - 155,0,- 1);

		back2d.DrawSprite(sprite_convert);
		back2d.DrawSprite(sprite_tick);

		//path
		path_box.Draw();
		name_box.Draw();

		// Menus
		menu.Draw();
		menu_bin.Draw();
		mount_menu.Draw();

		return true;
	}
}
