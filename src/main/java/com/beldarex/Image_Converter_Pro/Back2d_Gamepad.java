package com.beldarex.Image_Converter_Pro;

/**
 * On-screen joystick drawn by a Sprite. Pressed returns a bitmask of LEFT, RIGHT, UP and DOWN. The
 * direction bits are powers of two, so ALL is 15 and GRAB (16) never overlaps them.
 */
public class Back2d_Gamepad {
	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int UP = 8;
	public static final int DOWN = 4;
	public static final int ALL = LEFT + RIGHT + UP + DOWN;
	public static final int GRAB = 16;

	public int X_pos, Y_pos;
	public int X_mid, Y_mid, width, height;
	private int len, type;
	private int box_down, box_left, box_right, box_up;
	private Sprite sp_joy;
	private Pointer pointer;
	public int move;

	public void Create(Sprite joy, int distance, int move) {
		X_pos = joy.X_pos;
		Y_pos = joy.Y_pos;
		X_mid = joy.X_pos + (joy.Width >> 1);
		Y_mid = joy.Y_pos + (joy.Height >> 1);
		width = joy.Width;
		height = joy.Height;
		len = distance;
		type = move;
		sp_joy = joy;

		// A grab box reaches one sprite size past each enabled side, so a touch beside the stick
		// still takes hold of it.
		if ((move & Back2d_Gamepad.GRAB) == Back2d_Gamepad.GRAB) {
			if ((move & Back2d_Gamepad.LEFT) == Back2d_Gamepad.LEFT)
				box_left = X_pos - joy.Width;
			else
				box_left = X_pos;

			if ((move & Back2d_Gamepad.RIGHT) == Back2d_Gamepad.RIGHT)
				box_right = X_pos + joy.Width + joy.Width;
			else
				box_right = X_pos + joy.Width;
			if ((move & Back2d_Gamepad.UP) == Back2d_Gamepad.UP)
				box_up = Y_pos - joy.Height;
			else
				box_up = Y_pos;
			if ((move & Back2d_Gamepad.DOWN) == Back2d_Gamepad.DOWN)
				box_down = Y_pos + joy.Height + joy.Height;
			else
				box_down = Y_pos + joy.Height;
		}
	}

	public int Pressed(Pointer point) {
		// If there current pointer is set and it don't matches this won't do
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
				// Moving the start to the centre lets the start-on-box test below pass for a
				// grabbed touch.
				point.X_start = X_mid;
				point.Y_start = Y_mid;
			}
		}

		// A mouse pointer starts on this objects box.
		if ((point.X_start > X_pos) && (point.Y_start > Y_pos)
				&& (point.X_start < X_pos + width)
				&& (point.Y_start < Y_pos + height)) {

			// The first pointer on the stick owns it until that pointer goes UP.
			if (pointer == null) {
				pointer = point;
			}
			point.click_on = this;

			// len is a dead zone around the centre. The pointer must pass it before a direction
			// fires.
			if (point.X_pos < (X_mid - len))
				if ((type & LEFT) == LEFT) {
					sp_joy.X_pos = X_pos - width;
					move |= Back2d_Gamepad.LEFT;
					count++;
				}

			if (point.X_pos > (X_mid + len))
				if ((type & RIGHT) == RIGHT) {
					sp_joy.X_pos = X_pos + width;
					move |= Back2d_Gamepad.RIGHT;
					count++;
				}

			if (point.Y_pos < (Y_mid - len))
				if ((type & UP) == UP) {
					sp_joy.Y_pos = Y_pos - height;
					move |= Back2d_Gamepad.UP;
					count++;
				}

			if (point.Y_pos > (Y_mid + len))
				if ((type & DOWN) == DOWN) {
					sp_joy.Y_pos = Y_pos + height;
					move |= Back2d_Gamepad.DOWN;
					count++;
				}

			// If the more then one of the above are true adjust the joystick
			// for midway point so index does not have to slide up and down
			// when it hist a corner.
			if (count > 1) {
				// The offset is cut to 5/8 on each axis. For example, with width 40, k is 40 and
				// the stick sits 20 + 5 = 25 px off.
				int k = X_pos - sp_joy.X_pos;
				int j = Y_pos - sp_joy.Y_pos;
				sp_joy.X_pos = X_pos - ((k >> 1) + (k >> 3));
				sp_joy.Y_pos = Y_pos - ((j >> 1) + (j >> 3));
			}
			return move;
		}

		return 0;

	}

}
