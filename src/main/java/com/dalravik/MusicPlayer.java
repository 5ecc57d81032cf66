/*
 * Plays a media asset from the app's assets on a shared SurfaceView through one MusicPlayer
 * singleton, which is also the MediaPlayer listener and the surface callback. A player is built
 * only once a surface exists: surfaceCreated clears the waiting flag and prepares at once, while a
 * resume starts a thread that polls that flag before preparing. Preparation is asynchronous, and
 * onPrepared seeks to the saved position before starting. Completion clears the asset path, asks
 * the activity (message 1) to show the game view again and unpauses the game.
 */
package com.dalravik;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.SurfaceHolder;

import com.fenvolio.alienshootj.MainActivity;

import java.util.HashSet;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable
{
	private static final MusicPlayer instance;

	static
	{
		instance = new MusicPlayer();
	}

	private MusicPlayer()
	{
	}

	public static MusicPlayer getInstance()
	{
		return instance;
	}

	public static void setPaused(boolean paused)
	{
		// Both branches act only while an asset is set; with assetPath null, pause and resume do
		// nothing.
		if (!(instance.assetPath == null))
		{
			if(paused)
			{
				instance.position = instance.player.getCurrentPosition();
				instance.player.release();
				instance.player = null;
			}
			else
			{
				// Resuming runs on a new thread because run() may block in 500 ms sleeps until the
				// surface is recreated.
				new Thread(instance).start();
			}
		}
	}

	private HashSet	players;

	private PlayerCallback listener;

	private MediaPlayer player;

	private String assetPath;

	/**
	 * Playback position in milliseconds, passed to seekTo in onPrepared and set back to 1 after
	 * completion.
	 */
	private int	position	= 1;
	/**
	 * True while no surface is available; it starts true so a resume before surfaceCreated waits
	 * for one.
	 */
	private boolean	waiting;

	{
		players = new HashSet();
		waiting = true;
	}

	private void preparePlayer()
	{
		// Earlier players are stopped and released first, so this object holds at most one
		// MediaPlayer at a time.
		for (MediaPlayer mediaPlayer : (HashSet<MediaPlayer>) players)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		players.clear();
		players.add(new MediaPlayer());
		player = (MediaPlayer) players.iterator().next();
		player.reset();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		// The display is set before preparing so that video frames render into the activity's
		// SurfaceView.
		player.setDisplay(MainActivity.getSurfaceView().getHolder());
		try
		{
			AssetFileDescriptor afd = MainActivity.getActiveView()
					.getAssetManager().openFd(assetPath);
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			player.prepareAsync();
		}
		catch (Exception e)
		{
			// Failures opening the asset or setting the source are only printed; prepareAsync is
			// then skipped and onPrepared never fires.
			e.printStackTrace();
		}

	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		position = 1;
		assetPath = null;
		// Removed before release so the next preparePlayer does not stop an already released
		// player.
		players.remove(mp);
		mp.release();
		Message msg = new Message();
		msg.what = 1;
		MainActivity.sendMessage(msg);
		MainActivity.getActiveView().setPaused(false);

	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra)
	{
		return false;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		mp.seekTo(position);
		mp.start();
	}

	@Override
	public final void onSeekComplete(MediaPlayer mp)
	{
	}

	@Override
	public final void onVideoSizeChanged(MediaPlayer mp, int w, int h)
	{
	}

	@Override
	public final void run()
	{
		try
		{
			// Polls every 500 ms until surfaceCreated sets waiting to false; an interrupt ends the
			// wait early and the player is prepared anyway.
			while(waiting)
			{
				Thread.sleep(500);
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		preparePlayer();
	}

	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height)
	{
	}

	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		waiting = false;
		preparePlayer();
	}

	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		// Setting waiting again makes a later resume thread block until a new surface is created.
		waiting = true;
		players.clear();
	}

}
