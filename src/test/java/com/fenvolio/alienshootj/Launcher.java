package com.fenvolio.alienshootj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.b.a.a.screen.GameScreen;
import com.b.a.a.screen.GameSurfaceView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs MainActivity in Robolectric (its host here) on the 800x480 landscape screen of
 * robolectric.properties and does the host's part and no more: it reports the surface as created,
 * gives the view a canvas to draw on, runs the main looper, and feeds taps and keys.
 */
public final class Launcher
{
	public final ActivityController<MainActivity> controller;
	public final GameSurfaceView view;
	public final Bitmap frame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	private volatile int frames;

	public Launcher()
	{
		// Robolectric's media player plays any asset as a clip that never ends.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		view = (GameSurfaceView) MainActivity.getActiveView();
		SurfaceHolder holder = new CanvasHolder();
		set(view, "surfaceHolder", holder);
		// Nothing here creates a real surface, so creation is reported by hand.
		view.surfaceCreated(holder);
	}

	/** Lets the game loop draw n more frames while the main looper runs. */
	public void waitFrames(int n)
	{
		// The target is relative, and frames is volatile because the drawing thread counts it.
		int target = frames + n;
		// The time limit is 2 s plus 200 ms a frame, so a stopped loop can't hang the caller.
		long end = System.currentTimeMillis() + 2000 + n * 200L;
		while (frames < target && System.currentTimeMillis() < end)
		{
			// Idling runs tasks posted to the main thread while the game draws.
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(2);
		}
		// The looper is idled once more even after a timeout, so late posts still run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// Each event is followed by two frames, since TouchInput holds one event at a time. A down
		// and up in one frame would overwrite each other.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		waitFrames(2);
	}

	public void key(int keyCode)
	{
		// Key down and up are separated by frames, so the game sees two events.
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		waitFrames(1);
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		waitFrames(2);
	}

	/** Presses the button of the shown system dialog (the exit dialog) whose label is given. */
	public void dialog(String label)
	{
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Only the positive and negative buttons are searched.
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE})
			if (dialog.getButton(which) != null && label.contentEquals(dialog.getButton(which).getText()))
				dialog.getButton(which).performClick();
		waitFrames(2);
	}

	public void shot(File file) throws IOException
	{
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			synchronized (frame)
			{
				frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	/** The current screen's class, then the popup's and the shop overlay's when they show. */
	public String screen()
	{
		GameScreen current = (GameScreen) get(view, "currentScreen");
		// The loop drops the old screen for a moment while it switches.
		String name = current == null ? "(switching)" : current.getClass().getSimpleName();
		// A null target reads the static field.
		Object popup = get(null, "popupScreen");
		if (popup != null)
			name += " + " + popup.getClass().getSimpleName();
		if (GameSurfaceView.shopState != 0)
			name += " + " + view.getShopScreen().getClass().getSimpleName();
		return name;
	}

	/** Runs the lines of an input file: tap X Y, key NAME, dialog LABEL, wait N (frames), shot NAME. */
	public void run(File input, File shots, PrintStream out) throws IOException
	{
		try (BufferedReader reader = new BufferedReader(new FileReader(input)))
		{
			for (String line; (line = reader.readLine()) != null;)
			{
				String[] w = line.trim().split("\\s+");
				// A blank line splits to one empty word and is skipped, like # lines.
				if (w[0].isEmpty() || w[0].startsWith("#"))
					continue;
				switch (w[0])
				{
					case "tap": tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
					// Names come without the prefix, as in "key BACK".
					case "key": key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
					// substring(7) drops "dialog ", keeping labels that contain spaces.
					case "dialog": dialog(line.trim().substring(7)); break;
					case "wait": waitFrames(Integer.parseInt(w[1])); break;
					case "shot": shot(new File(shots, w[1] + ".png")); break;
					default: throw new IllegalArgumentException("unknown input line: " + line);
				}
				out.println(line.trim() + " -> " + screen());
			}
		}
	}

	/** Stops the game loop and destroys the activity. */
	public void stop()
	{
		// The loop is stopped before the activity is torn down, so it doesn't draw into a
		// destroyed view.
		view.stopGame();
		waitFrames(1);
		controller.pause().stop().destroy();
	}

	private static Object get(Object target, String name)
	{
		try
		{
			// Both helpers look only at GameSurfaceView's own fields.
			Field f = GameSurfaceView.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static void set(Object target, String name, Object value)
	{
		try
		{
			Field f = GameSurfaceView.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(target, value);
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The host's surface: lockCanvas draws into the frame bitmap, each post counts a frame. */
	private final class CanvasHolder implements SurfaceHolder
	{
		private final Canvas canvas = new Canvas(frame);

		/**
		 * The one canvas over frame is handed out for every draw.
		 */
		@Override public Canvas lockCanvas() { return canvas; }
		@Override public Canvas lockCanvas(Rect dirty) { return canvas; }
		/**
		 * Each posted frame is one tick for waitFrames.
		 */
		@Override public void unlockCanvasAndPost(Canvas c) { frames++; }
		@Override public void addCallback(Callback callback) { }
		@Override public void removeCallback(Callback callback) { }
		@Override public boolean isCreating() { return false; }
		@Override public void setType(int type) { }
		@Override public void setFixedSize(int width, int height) { }
		@Override public void setSizeFromLayout() { }
		@Override public void setFormat(int format) { }
		@Override public void setKeepScreenOn(boolean screenOn) { }
		@Override public Surface getSurface() { return null; }
		/**
		 * The fixed 800x480 matches the board coordinates taps use.
		 */
		@Override public Rect getSurfaceFrame() { return new Rect(0, 0, 800, 480); }
	}
}
