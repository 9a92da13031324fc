package com.beldarex.Image_Converter_Pro;

/**
 * Same control as Back2d_Gamepad, but with no dead zone distance. A direction fires only once the
 * pointer leaves the sprite box, and travel equals the sprite width on both axes.
 */
class Back2d_Gamepad_Old {
	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 8;
	public static final int DOWN = 4;
	public static final int ALL = LEFT + RIGHT + UP + DOWN;
	public static final int GRAB = 16;

	public int X_pos, Y_pos, width, height;
	private int len, type;
	private int box_down, box_left, box_right, box_up;
	private Sprite sp_joy;
	private Pointer pointer;
	public int move;

	public void Create(Sprite joy, int move) {
		X_pos = joy.X_pos;
		Y_pos = joy.Y_pos;
		width = joy.Width;
		height = joy.Height;
		// The width is also used for vertical travel.
		len = joy.Width;
		type = move;
		sp_joy = joy;

		if ((move & Back2d_Gamepad_Old.GRAB) == Back2d_Gamepad_Old.GRAB) {
			if ((move & Back2d_Gamepad_Old.LEFT) == Back2d_Gamepad_Old.LEFT)
				box_left = X_pos - joy.Width;
			else
				box_left = X_pos;

			if ((move & Back2d_Gamepad_Old.RIGHT) == Back2d_Gamepad_Old.RIGHT)
				box_right = X_pos + joy.Width + joy.Width;
			else
				box_right = X_pos + joy.Width;
			if ((move & Back2d_Gamepad_Old.UP) == Back2d_Gamepad_Old.UP)
				box_up = Y_pos - joy.Height;
			else
				box_up = Y_pos;
			if ((move & Back2d_Gamepad_Old.DOWN) == Back2d_Gamepad_Old.DOWN)
				box_down = Y_pos + joy.Height + joy.Height;
			else
				box_down = Y_pos + joy.Height;
		}
	}

	public int Pressed(Pointer point) {
		// If there is a current pointer set and it don't matches this won't do
		// anything.
		if ((pointer != null) && (point != pointer))
			return 0;

		// Set the joy stick pos to starting pos;
		sp_joy.X_pos = X_pos;
		sp_joy.Y_pos = Y_pos;

		// The pointer is not pointing to anything.
		if (point.action == Back2d_Mouse.UP) {
			pointer = null;
			move = NONE;
			return 0;
		}
		move = NONE;
		int count = 0;

		// If these controls are set grabable and the pointer is on this control
		// this gets
		// grabbed. and set to on.
		if ((type & GRAB) == GRAB) {
			if ((point.X_pos > box_left) && (point.X_pos < box_right)
					&& (point.Y_pos > box_up) && (point.Y_pos < box_down)) {
				// Kinda cheat here as this points to this object so I fake it
				point.X_start = X_pos + 1;
				point.Y_start = Y_pos + 1;
			}
		}

		// A mouse pointer starts on this objects box.
		if ((point.X_start > X_pos) && (point.Y_start > Y_pos)
				&& (point.X_start < X_pos + width)
				&& (point.Y_start < Y_pos + height)) {

			if (pointer == null) {
				pointer = point;
			}

			// The sprite edges are the thresholds, so the whole box acts as the dead zone.
			if (point.X_pos < X_pos)
				if ((type & LEFT) == LEFT) {
					sp_joy.X_pos = X_pos - len;
					move |= Back2d_Gamepad_Old.LEFT;
					count++;
				}

			if (point.X_pos > (X_pos + width))
				if ((type & RIGHT) == RIGHT) {
					sp_joy.X_pos = X_pos + len;
					move |= Back2d_Gamepad_Old.RIGHT;
					count++;
				}

			if (point.Y_pos < Y_pos)
				if ((type & UP) == UP) {
					sp_joy.Y_pos = Y_pos - len;
					move |= Back2d_Gamepad_Old.UP;
					count++;
				}

			if (point.Y_pos > (Y_pos + height))
				if ((type & DOWN) == DOWN) {
					sp_joy.Y_pos = Y_pos + len;
					move |= Back2d_Gamepad_Old.DOWN;
					count++;
				}

			// If the more then one of the above are true adjust the joystick
			// for midway point so index does not have to slide up and down
			// when it hist a corner.
			if (count > 1) {
				// On a diagonal the offset is cut to 5/8. For example, with len 32, k is 32 and
				// gives 16 + 4 = 20.
				int k = X_pos - sp_joy.X_pos;
				int j = Y_pos - sp_joy.Y_pos;
				sp_joy.X_pos = X_pos - ((k >> 1) + (k >> 3));
				sp_joy.Y_pos = Y_pos - ((j >> 1) + (j >> 3));
			}
			return move;
		}
		return 0;
	}

	public Back2d_Gamepad_Old() {
	}
}
