/*
 * Buffers the last key-down event from a SurfaceView's soft keyboard and hands it out one poll at
 * a time: useEvent records the key code and Unicode character, Key_Press returns them once and
 * clears them, and Enter hides the keyboard. visible is 0 when hidden, 1 once asked to show, and 2
 * once the keyboard has been seen on screen. Set_InputMethodManager must run before View_Keyboard,
 * Visible or a Key_Press that meets Enter.
 */
package com.beldarex.Image_Converter_Pro;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.inputmethod.InputMethodManager;

class Back2d_Key {
	private Rect area = new Rect();
	private InputMethodManager imm;
	private SurfaceView surface;

	public char key;
	public int key_code;
	private int key_action;
	private int key_code_old;

	public int visible;

	public char Key_Press() {
		key = 0;
		// key_code reports the code from the last useEvent and is then zeroed, so each code is
		// seen by one poll only.
		key_code = key_code_old;
		key_code_old = 0;
		if (visible == 0)
			return 0;
		if (key_action != 0) {
			key = (char) key_action;
			key_action = 0;
			// Enter becomes carriage return 13 and also closes the keyboard.
			if (key == '\n') {
				key = 13;
				visible = 0;
				key_code = 13;
				imm.toggleSoftInput(0, 0);
			}
		}
		return key;
	}

	public void Set_InputMethodManager(SurfaceView srf, InputMethodManager imm) {
		surface = srf;
		this.imm = imm;
	}

	public void View_Keyboard(boolean b) {
		if (b == false) {
			visible = 0;
			imm.toggleSoftInput(0, 1);
		} else {
			visible = 1;
			imm.toggleSoftInput(1, 0);
		}
	}

	public boolean Visible() {
		if (visible == 0)
			return false;

		// The visible frame's bottom equals the surface height when no keyboard covers it. State 1
		// stays true until the keyboard has been seen (state 2); after that, an uncovered surface
		// means the user closed it, so visible drops to 0.
		surface.getRootView().getWindowVisibleDisplayFrame(area);
		if (area.bottom == surface.getHeight()) {
			if (visible == 1)
				return true;
			visible = 0;
			return false;
		} else {
			if (visible == 1)
				visible = 2;
			return true;
		}
	}

	public void useEvent(KeyEvent event) {
		switch (event.getAction()) {
		case (KeyEvent.ACTION_DOWN):
			key_code_old = event.getKeyCode();
			key_action = event.getUnicodeChar();
			// Delete has no Unicode character, so it is mapped to backspace 8.
			if (key_code_old == KeyEvent.KEYCODE_DEL) {
				key_action = 8;
				key = 8;
			}
			break;
		case (KeyEvent.ACTION_UP):
			break;

		}
	}

	public Back2d_Key() {
	}

}
