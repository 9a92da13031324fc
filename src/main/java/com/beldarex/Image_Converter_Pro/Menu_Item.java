/*
 * Builds a scrollable menu on Scroll_Item, driven by the inherited at, over, error, view,
 * thickness and type fields. Over maps the pointer to an entry of items and records it in
 * item_over and positioning; Draw then paints the visible entries and highlights item_over. Type
 * bit 0x1000 selects tile mode, where each entry holds a Sprite_Dir drawn in item_width by
 * item_height cells; otherwise entries are char text. Bit 1 selects horizontal layout. In
 * horizontal text mode an entry fills data_size + 1 scroll slots, so slot and item indices differ.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Paint;

class Menu_Item extends Scroll_Item {
	public Scroll_Bar bar;
	public Menu_Item attach;            // The next menu object

	public Menu_Item prev;              // The previous object
	public Node items;                  // The list of items in the menu

	public int item_width;
	public int item_height;

	public int item_over;               // Index of the item under the pointer
	public int positioning;             // Pixel offset of the item under the pointer

	public int direction_X, direction_Y;

	public Menu_Item() {
		items = new Node();
		attach = null;
		bar = null;
		prev = null;
		item_over = -1;
		positioning = 0;
		direction_X = 0; direction_Y = 0;
	}

	public Opp_Data Over(Pointer mouse) {
		// Cleared first, so a pointer outside the menu leaves it -1 and returns null.
		item_over = -1;
		Opp_Data item = null;
		if (Over(mouse.X_pos, mouse.Y_pos) == 1) {
			if ((this.type & 0x1000) == 0x1000) {
				item_over = over;
				// In tile mode and in vertical text mode one slot is one item, so over is the item
				// index and positioning is its pixel offset from the first shown slot, less error.
				positioning = (over - at) * this.Item_Size() - error;
				item = (Opp_Data)items.Set(item_over);
			}
			else if ((this.type & 1) == 0) {
				item_over = over;
				positioning = (over - at) * this.Item_Size() - error;
				item = (Opp_Data)items.Set(item_over);
			} else {
				// Sums data_size + 1 per entry. With sizes 3 and 5 and over 5, the first entry
				// spans slots 0 to 3, so the second (slots 4 to 9) is found with it 1 and skip 4.
				int skip = 0;
				int it = 0;
				item = (Opp_Data)items.First();
				if (item != null) {
					while(item != null) {
						if ((over >= skip) && (over < (skip + item.data_size + 1))) {
							item_over = it;
							positioning = (skip - at) * this.Item_Size() - error;
							break;  // found item!
						}
						skip += item.data_size + 1;
						it++;
						item = (Opp_Data)items.Next();
					}
				}
			}
		}
		return item;
	}

	public boolean Draw(Back2d_Font font, Paint paint) {
		Opp_Data item;

		if ((type & 0x1000) == 0x1000) {
			int shown = 0;
			if ((type & 1) == 1) {
				int x_line = this.X_pos - this.error;
				// Drawing starts at entry at; shown counts entries, and the loop stops once it
				// passes view.
				item = (Opp_Data)this.items.Set(this.at);
				while(item != null) {
					// Bit 0x2000 turns off the hover highlight in tile mode.
					if (((this.type & 0x2000) == 0) &&
						(this.item_over == (shown + this.at))) {
						paint.setColor(G.RGB_2d(16, 16, 31));
						font.canvas.drawRect(x_line, this.Y_pos, x_line + this.item_width, this.Y_pos + this.item_height, paint);
						paint.setColor(G.RGB_2d(26, 26, 31));
						font.canvas.drawRect(x_line + 1, this.Y_pos + 1, x_line + this.item_width - 1, this.Y_pos + this.item_height - 1, paint);
					}

					shown++;
					if (shown > this.view) break;

					Sprite_Dir man = (Sprite_Dir)item.data;
					if ((man != null) && (man.Tile_node != null)) {
						font.canvas.drawBitmap(man.Tile_node.image, x_line, this.Y_pos, paint);
					}
					x_line += this.item_width;
					item = (Opp_Data)this.items.Next();
				}
			}
			else {
				int y_line = this.Y_pos - this.error;
				item = (Opp_Data)this.items.Set(this.at);
				while(item != null) {
					if (((this.type & 0x2000) == 0) &&
						(this.item_over == (shown + this.at))) {
						paint.setColor(G.RGB_2d(16, 16, 31));
						font.canvas.drawRect(this.X_pos, y_line, this.X_pos + this.item_width, y_line + this.item_height, paint);
						paint.setColor(G.RGB_2d(26, 26, 31));
						font.canvas.drawRect(this.X_pos + 1, y_line + 1, this.X_pos + this.item_width - 1, y_line + this.item_height - 1, paint);
					}
					shown++;
					if (shown > this.view) break;

					Sprite_Dir man = (Sprite_Dir)item.data;
					if ((man != null) && (man.Tile_node != null)) {
						font.canvas.drawBitmap(man.Tile_node.image, this.X_pos, y_line, paint);
					}
					y_line += this.item_height;
					item = (Opp_Data)items.Next();
				}
			}
			return true;
		}
		if ((type & 1) == 1) { // horizontal
			// at is a slot index. The loop finds the item holding slot at and how many of its
			// slots (after) are scrolled off. With sizes 3 and 5 and at 6, skip is 4, after is 2
			// and slots_shown starts at 4.
			int x_line = X_pos + (font.width >> 1) - error;
			int after = 0;
			int skip = 0;
			int slots_shown = 0;
			int len = 0;
			item = (Opp_Data)items.First();
			while(item != null) {
				skip = len;
				len += item.data_size + 1;
				if (at < len) {
					after = at - skip;
					break;
				}
				item = (Opp_Data)items.Next();
			}
			if (item != null) slots_shown = ((item.data_size + 1) - after);
			while(item != null) {
				// items.At() is compared because in this layout Over stores an item index, not a
				// slot index.
				if (item_over == items.At()) {
					paint.setColor(G.RGB_2d(16, 16, 31));
					// The highlight covers only the entry's visible slots, data_size - after + 1
					// font widths, starting half a width left of the text.
					font.canvas.drawRect((x_line - (font.width >> 1)), Y_pos,
							(x_line - (font.width >> 1) + ((item.data_size - after + 1) * font.width)), Y_pos + thickness, paint);
					paint.setColor(G.RGB_2d(26, 26, 31));
					font.canvas.drawRect((x_line - (font.width >> 1) + 1), Y_pos + 1,
							(x_line - (font.width >> 1) + ((item.data_size - after + 1) * font.width) - 1), Y_pos + thickness - 1, paint);
					paint.setColor(G.RGB_2d(15, 15, 15));
				}
				// Passing after skips the characters scrolled off the left edge; after is then
				// reset so that later entries draw whole.
				font.Write((char[])item.data, x_line, this.Y_pos + 1, after, -1);

				x_line += ((item.data_size + 1) - after) * font.width; after = 0;
				// slots_shown counts visible slots, and drawing stops once they fill view.
				if (slots_shown >= view) break;
				item = (Opp_Data)items.Next();
				if (item != null) slots_shown += item.data_size + 1;

				// This rectangle marks the boundary half a font width before the next entry's
				// text.
				font.canvas.drawRect(
						(x_line - (font.width >> 1) + 1),
						Y_pos - 1,
						(x_line - (font.width >> 1)),
						Y_pos + thickness + 1, paint);
			}
		}
		else {                               // vertical
			int shown = 0;
			// Each row is font.height + 2 pixels tall, and error shifts rows up by the partial
			// scroll.
			int y_line = Y_pos - error;
			item = (Opp_Data)items.Set(at);
			while(item != null) {
				if (item_over == (shown + at)) {
					paint.setColor(G.RGB_2d(16, 16, 31));
					font.canvas.drawRect(X_pos, y_line, X_pos + thickness, y_line + (font.height + 2), paint);
					paint.setColor(G.RGB_2d(26, 26, 31));
					font.canvas.drawRect(X_pos + 1, y_line + 1, X_pos + thickness - 1, y_line + (font.height + 1), paint);
					// After a highlight the paint goes back to gray for the text and divider.
					paint.setColor(G.RGB_2d(15, 15, 15));
				}
				shown++;
				if (shown > view) break;
				font.Write((char[])item.data, X_pos + (font.width >> 1), y_line + 1, 0, -1);
				y_line += (font.height + 2);
				item = (Opp_Data)items.Next();

				// Drawn after y_line advances, so the line falls on the top edge of the next row.
				font.canvas.drawRect(X_pos, y_line, X_pos + thickness, y_line + 1, paint);
			}
		}
		return true;
	}
}
