package com.beldarex.Image_Converter_Pro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the display for a SurfaceView under Robolectric: its holder draws into a bitmap the size
 * given to setFixedSize, Show tells the callbacks that the surface is there, and touches are handed
 * in between frames.
 */
@Implements(SurfaceView.class)
public class Screen_Shadow extends ShadowSurfaceView
{
	@RealObject private SurfaceView view;
	private final Screen screen = new Screen();

	@Implementation
	protected SurfaceHolder getHolder()
	{
		return screen;
	}

	public Screen Screen()
	{
		return screen;
	}

	public class Screen implements SurfaceHolder
	{
		private final ArrayList<Callback> callbacks = new ArrayList<>();
		private Bitmap frame;
		private long frames;

		/** Creates the surface at the view's size and tells the callbacks. */
		public void Show()
		{
			if(frame == null) {frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);}
			for(Callback c : new ArrayList<>(callbacks)) {c.surfaceCreated(this);}
			for(Callback c : new ArrayList<>(callbacks)) {c.surfaceChanged(this, 1, view.getWidth(), view.getHeight());}
		}

		/** Stops the render thread as the system does when the surface goes. */
		public void Hide()
		{
			for(Callback c : new ArrayList<>(callbacks)) {c.surfaceDestroyed(this);}
		}

		/** Waits until n more frames have been posted; the first may have begun before the call. */
		public synchronized void Wait_Frames(int n) throws InterruptedException
		{
			long until = frames + n;
			long give_up = System.currentTimeMillis() + 20000;
			while(frames < until)
			{
				if(System.currentTimeMillis() > give_up) {throw new AssertionError("no frames are drawn");}
				wait(1000);
			}
		}

		/** A copy of the last frame. */
		public synchronized Bitmap Frame()
		{
			return frame.copy(Bitmap.Config.ARGB_8888, false);
		}

		/** Hands a touch to the view between two frames. */
		public void Touch(int action, int x, int y)
		{
			long now = SystemClock.uptimeMillis();
			MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
			synchronized(this) {view.onTouchEvent(event);}
			event.recycle();
		}

		/** A tap: down for a few frames, then up. */
		public void Tap(int x, int y) throws InterruptedException
		{
			Drag(x, y, x, y);
		}

		/** A drag from one point to another, one step a frame. */
		public void Drag(int x, int y, int x2, int y2) throws InterruptedException
		{
			Touch(MotionEvent.ACTION_DOWN, x, y);
			Wait_Frames(2);
			for(int step = 1; step <= 8 && (x != x2 || y != y2); step++)
			{
				Touch(MotionEvent.ACTION_MOVE, x + (x2 - x) * step / 8, y + (y2 - y) * step / 8);
				Wait_Frames(2);
			}
			Touch(MotionEvent.ACTION_UP, x2, y2);
			Wait_Frames(3);
		}

		@Override public void addCallback(Callback callback) {callbacks.add(callback);}
		@Override public void removeCallback(Callback callback) {callbacks.remove(callback);}
		@Override public boolean isCreating() {return false;}
		@Override public void setType(int type) {}
		@Override public void setSizeFromLayout() {}
		@Override public void setFormat(int format) {}
		@Override public void setKeepScreenOn(boolean screenOn) {}
		@Override public Surface getSurface() {return null;}
		@Override public Rect getSurfaceFrame() {return new Rect(0, 0, frame.getWidth(), frame.getHeight());}

		@Override
		public synchronized void setFixedSize(int width, int height)
		{
			frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override public Canvas lockCanvas() {return new Canvas(frame);}
		@Override public Canvas lockCanvas(Rect dirty) {return lockCanvas();}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas)
		{
			frames++;
			notifyAll();
		}
	}
}
