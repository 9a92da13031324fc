/*
 * Tracks up to ten touch pointers, indexed by Android pointer id, in scaled coordinates. useEvent
 * copies each MotionEvent into the matching Pointer's position and action, and Read, polled once
 * per frame per finger, turns that raw action into a press state and the movement since the
 * previous Read. scale_x and scale_y must be set before events arrive, since as float fields they
 * start at 0 and would make every coordinate 0.
 */
package com.beldarex.Image_Converter_Pro;

import android.view.MotionEvent;

public class Back2d_Mouse {
	// Mouse states;
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int HELD = 2;
	public static final int RELEASED = 3;

	public static final int PRESSED = 1;

	private int X, Y;

	public float scale_x, scale_y;

	public int mActivePointerId = INVALID_POINTER_ID;
	public static final int INVALID_POINTER_ID = -1;

	public Pointer point[];

	public Back2d_Mouse() {
		// Create the pointers.
		point = new Pointer[10];
		for (int i = 0; i < 10; i++)
			point[i] = new Pointer();
	}

	/**
	 * With X_start 100 and distance 10, an X_pos of 90 or 110 counts as moved, but anything from
	 * 91 to 109 does not.
	 */
	public static boolean Moved(Pointer p, int distance) {
		// check if the x position has moved at least distance pixels from start.
		if ((p.X_pos <= (p.X_start - distance))
				|| (p.X_pos >= (p.X_start + distance)))
			return true;
		// check if the y position has moved at least distance pixels from start.
		if ((p.Y_pos <= (p.Y_start - distance))
				|| (p.Y_pos >= (p.Y_start + distance)))
			return true;
		return false;
	}

	public boolean useEvent(MotionEvent event) {
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		final int pointerIndex = event.getActionIndex();
		final int pointerId = event.getPointerId(pointerIndex);
		// An id or index beyond the array is dropped and the event reported as not handled.
		if (pointerId > point.length - 1) {
			return false;
		}

		if (pointerIndex > point.length - 1) {
			return false;
		}

		
		switch (action) {
		
		case MotionEvent.ACTION_DOWN:
			{
				// Coordinates are scaled and truncated, so x 540 with scale_x 0.5 gives 270.
				// Start, current and old positions all match, so the first Read gives zero
				// movement.
				X = (int) (event.getX(pointerIndex) * scale_x);
				Y = (int) (event.getY(pointerIndex) * scale_y);
				point[pointerId].X_start = X;
				point[pointerId].Y_start = Y;
				point[pointerId].X_pos = X;
				point[pointerId].Y_pos = Y;
				point[pointerId].Id = pointerId;
				point[pointerId].X_old = X;
				point[pointerId].Y_old = Y;
				point[pointerId].count = 0;
				point[pointerId].action = DOWN;
				// Clearing click_on lets a control claim the new touch, as Back2d_Gamepad does.
				point[pointerId].click_on = null;
				break;
			}

		case MotionEvent.ACTION_MOVE:
			{
				// Update the positions of the tracked pointers, at most 9 of them.
				int pointerCount = event.getPointerCount();

				if (pointerCount > point.length - 1)
					pointerCount = point.length - 1;

				int id;
				for (int i = 0; i < pointerCount; i++) {
					id = event.getPointerId(i);

					point[id].X_pos = (int) (event.getX(i) * scale_x);
					point[id].Y_pos = (int) (event.getY(i) * scale_y);
				}
				break;
			}

		case MotionEvent.ACTION_UP:
			{
				// Only the action changes, so the last position stays readable after the finger
				// lifts.
				point[pointerId].action = UP;
				break;
			}
			
		case MotionEvent.ACTION_POINTER_DOWN:
			{
				X = (int) (event.getX(pointerIndex) * scale_x);
				Y = (int) (event.getY(pointerIndex) * scale_y);
				point[pointerId].X_start = X;
				point[pointerId].Y_start = Y;
				point[pointerId].X_pos = X;
				point[pointerId].Y_pos = Y;
				point[pointerId].Id = pointerId;
				point[pointerId].X_old = X;
				point[pointerId].Y_old = Y;
				point[pointerId].count = 0;
				point[pointerId].action = DOWN;
				point[pointerId].click_on = null;
				break;
			}

		case MotionEvent.ACTION_POINTER_UP:
			{
				point[pointerId].action = UP;
				break;
			}

		case MotionEvent.ACTION_CANCEL:
			{
				point[pointerId].action = UP;
				// A cancel ends the pointer like an up and also clears the active pointer id.
				mActivePointerId = INVALID_POINTER_ID;
				break;
			}
		}
		return true;
	}

	/**
	 * Press state steps once per Read: while down it is PRESSED on the first read after UP, then
	 * HELD; after the finger lifts it is RELEASED for one read, then UP with count, offsets and
	 * click_on reset. Held for three reads then lifted gives PRESSED, HELD, HELD, RELEASED, UP.
	 */
	public Pointer Read(int finger) {
		if (point[finger].action == UP) {
			if (point[finger].press == RELEASED) {
				point[finger].press = UP;
				point[finger].click_on = new Integer(0);
				point[finger].count = 0;
				point[finger].X_off = 0;
				point[finger].Y_off = 0;
			} else if (point[finger].press != UP) {
				point[finger].press = RELEASED;
			}
			point[finger].X_mov = 0;
			point[finger].Y_mov = 0;
		} else {
			if (point[finger].press == UP)
				point[finger].press = PRESSED;
			else
				point[finger].press = HELD;

			// X_old moves only here and on touch down, so X_mov is the movement between two Reads,
			// however many move events came in between.
			point[finger].X_mov = point[finger].X_pos - point[finger].X_old;
			point[finger].Y_mov = point[finger].Y_pos - point[finger].Y_old;

			point[finger].X_old = point[finger].X_pos;
			point[finger].Y_old = point[finger].Y_pos;
			point[finger].count++;
		}
		return point[finger];
	}
}
