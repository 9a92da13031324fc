package com.beldarex.Image_Converter_Pro;

import android.graphics.Paint;

/**
 * Menus of Menu_Items, each under an id. Menu 0 is always shown. An item whose opp_code is OPEN
 * opens or closes the drop-down whose id is its opp_num, placed next to that item and kept inside
 * the area given to Create. A touch that starts on a shown menu belongs to it, so nothing under it
 * acts.
 */
public class Menu
{
	public static final int OPEN = 268435455;		// opp_code of an item that opens a drop-down
	public static final int REPORT_OPEN = 0x4000;	// type bit: Over also returns the opener

	private Back2d_Font font;
	private int area_w, area_h;						// the menus stay inside this
	private boolean clip;
	private Paint paint = new Paint();

	private Data_Set menus = new Data_Set();
	private int open_id = -1;						// the open drop-down, -1 for none
	private int opener_x, opener_y, opener_w, opener_h;
	private Menu_Item press_menu;					// the menu that owns the touch

	public void Create(Back2d_Font font, int w, int h)
	{
		this.font = font;
		area_w = w;
		area_h = h;
	}

	/**
	 * w and h are the size of one cell; a text list's rows are font.height + 2 tall and as wide
	 * as its longest item.
	 */
	public boolean Add_Menu(int id, int x, int y, int w, int h, int type)
	{
		Menu_Item m = new Menu_Item();
		m.Create(x, y, 0, 0, type);
		m.item_width = w;
		m.item_height = h;
		menus.Add(id, m);
		Fit(id, m);
		return true;
	}

	public boolean Remove_Menu(int id)
	{
		return menus.Remove(id) != null;
	}

	/**
	 * A String item is kept as a char[], which Menu_Item draws.
	 */
	public boolean Add_Item(int menu, int item_id, Object data, int opp_code, int opp_num)
	{
		Menu_Item m = (Menu_Item)menus.Find(menu);
		if(m == null) {return false;}

		Opp_Data item = new Opp_Data();
		item.Id = item_id;
		Set_Data(item, data, opp_code, opp_num);
		m.items.Add_End(item, item_id, 0);
		Fit(menu, m);
		return true;
	}

	public boolean Change_Item(int menu, int item_id, Object data, int opp_code, int opp_num)
	{
		Menu_Item m = (Menu_Item)menus.Find(menu);
		if(m == null) {return false;}

		for(Opp_Data item = (Opp_Data)m.items.First(); item != null; item = (Opp_Data)m.items.Next())
		{
			if(item.Id == item_id)
			{
				Set_Data(item, data, opp_code, opp_num);
				Fit(menu, m);
				return true;
			}
		}
		return false;
	}

	public void Clip(boolean clip)
	{
		this.clip = clip;
	}

	/*-------------------------------------------------*
	 * Function: Over									*
	 *													*
	 * Purpose:	To follow the touch on the menus		*
	 * Returns:		the item a tap was released on,		*
	 *				once, else null						*
	 *-------------------------------------------------*/

	public Opp_Data Over(Pointer mouse)
	{
		// a touch that starts on a shown menu belongs to it
		if((mouse.click_on == null) && (mouse.action != 0))
		{
			press_menu = Shown_At(mouse.X_start, mouse.Y_start);
			if(press_menu != null) {mouse.click_on = this;}
		}
		if(mouse.click_on != this) {return null;}

		// the highlight follows the finger
		Opp_Data item = press_menu.Over(mouse);
		if(mouse.press != Back2d_Mouse.RELEASED) {return null;}
		press_menu.item_over = -1;
		if(item == null) {return null;}

		if(item.opp_code != OPEN)
		{
			open_id = -1;
			return item;
		}

		// open the drop-down next to its opener, or close it
		boolean horz = (press_menu.type & 1) == 1;
		opener_x = press_menu.X_pos + (horz ? press_menu.positioning : 0);
		opener_y = press_menu.Y_pos + (horz ? 0 : press_menu.positioning);
		opener_w = horz ? press_menu.Item_Size() : press_menu.thickness;
		opener_h = horz ? press_menu.thickness : press_menu.Item_Size();
		open_id = (open_id == item.opp_num) ? -1 : item.opp_num;
		if(open_id != -1) {Fit(open_id, (Menu_Item)menus.Find(open_id));}

		return ((press_menu.type & REPORT_OPEN) == REPORT_OPEN) ? item : null;
	}

	/**
	 * Menu 0, then the open drop-down over it.
	 */
	public boolean Draw()
	{
		if(clip)
		{
			font.canvas.save();
			font.canvas.clipRect(0, 0, area_w, area_h);
		}
		Draw_Menu((Menu_Item)menus.Find(0));
		if(open_id != -1) {Draw_Menu((Menu_Item)menus.Find(open_id));}
		if(clip) {font.canvas.restore();}
		return true;
	}

	private void Draw_Menu(Menu_Item m)
	{
		if(m == null) {return;}
		// text rows get a background
		if((m.type & 0x1000) == 0)
		{
			boolean horz = (m.type & 1) == 1;
			paint.setColor(0xFFF8F8F8);
			font.canvas.drawRect(m.X_pos, m.Y_pos, m.X_pos + (horz ? m.length : m.thickness), m.Y_pos + (horz ? m.thickness : m.length), paint);
			paint.setColor(G.RGB_2d(15, 15, 15));
		}
		m.Draw(font, paint);
	}

	// The open drop-down first, as it is drawn on top
	private Menu_Item Shown_At(int x, int y)
	{
		Menu_Item m = (open_id == -1) ? null : (Menu_Item)menus.Find(open_id);
		if((m != null) && (m.Over(x, y) != 0)) {return m;}
		m = (Menu_Item)menus.Find(0);
		if((m != null) && (m.Over(x, y) != 0)) {return m;}
		return null;
	}

	private void Set_Data(Opp_Data item, Object data, int opp_code, int opp_num)
	{
		item.data = data;
		if(data instanceof String)
		{
			item.data = ((String)data).toCharArray();
			item.data_size = ((String)data).length();
		}
		item.opp_code = opp_code;
		item.opp_num = opp_num;
	}

	/**
	 * Sizes the menu to its items, and places the open drop-down below its opener, or above it
	 * where there is no room below, inside the area.
	 */
	private void Fit(int id, Menu_Item m)
	{
		if(m == null) {return;}
		boolean horz = (m.type & 1) == 1;
		int count = m.items.Size(), slots = 0, widest = 0, size, thick;
		for(Opp_Data item = (Opp_Data)m.items.First(); item != null; item = (Opp_Data)m.items.Next())
		{
			slots += item.data_size + 1;
			widest = G.max(widest, item.data_size + 1);
		}

		if((m.type & 0x1000) == 0x1000)
		{
			size = horz ? m.item_width : m.item_height;
			thick = horz ? m.item_height : m.item_width;
		}
		else if(horz) {count = slots; size = font.width; thick = font.height + 2;}
		else {size = font.height + 2; thick = widest * font.width;}

		m.length = count * size;
		m.thickness = thick;
		m.Set_Size(count);
		m.Set_Item(size);

		if(id != open_id) {return;}
		int w = horz ? m.length : m.thickness;
		int h = horz ? m.thickness : m.length;
		m.X_pos = G.max(0, G.min(opener_x, area_w - w));
		m.Y_pos = opener_y + opener_h;
		if(m.Y_pos + h > area_h) {m.Y_pos = opener_y - h;}
		if(m.Y_pos < 0) {m.Y_pos = 0;}
	}
}
