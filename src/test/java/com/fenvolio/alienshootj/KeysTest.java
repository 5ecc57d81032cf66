/*
 * Drives the running game with keys through Launcher and checks each key's effect. Back on the
 * main menu opens the exit dialog, whose Quit writes the gold to SAVE_DATA and finishes the
 * activity. The volume keys step SoundManager.volume, and a key the game doesn't use is reported
 * as not consumed. Back in a paused battle shows the dialog without moving the waves on, and
 * Cancel unpauses them.
 */
package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.cyvafen.enemy.WaveRunner;
import com.dalravik.SoundManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class KeysTest extends GameTest
{
	@Test
	public void backShowsTheExitDialogAndQuitSavesAndExits()
	{
		waitFor("MainMenuScreen", 200);
		game.key(KeyEvent.KEYCODE_BACK);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Set after the dialog opens and before Quit, so a saved GOLD of 4321 shows that the Quit
		// path wrote the save.
		GameData.gold = 4321;
		game.dialog("Quit");
		game.waitFrames(3);
		assertTrue(game.controller.get().isFinishing());
		assertEquals(4321, MainActivity.getPrefs("SAVE_DATA").getInt("GOLD", 0));
	}

	@Test
	public void volumeKeysStepTheVolume()
	{
		waitFor("MainMenuScreen", 200);
		int before = SoundManager.volume;
		game.key(KeyEvent.KEYCODE_VOLUME_UP);
		game.key(KeyEvent.KEYCODE_VOLUME_UP);
		// The expected value is capped at maxVolume, so the test also holds when the starting
		// volume is near the top.
		assertEquals(Math.min(SoundManager.maxVolume, before + 2 * SoundManager.volumeStep), SoundManager.volume);
		game.key(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(Math.min(SoundManager.maxVolume, before + SoundManager.volumeStep), SoundManager.volume);

		// A key the game doesn't use is left to the system, not reported as consumed.
		MainActivity activity = game.controller.get();
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
	}

	@Test
	public void cancelResumesAPausedBattle()
	{
		skipGuide();
		toReady();
		game.tap(712, 448); // start
		waitFor("MainGameScene", 300);
		game.waitFrames(60); // the waves start after the scene's first 40 frames

		game.tap(763, 36); // the battle's pause button
		assertTrue(GameLogic.getInstance().isPaused());
		WaveRunner waves = GameLogic.getControlManager();
		// Read after the pause, so an equal count after Back shows that the dialog keeps the
		// battle held.
		int ticks = waves.waveTicks;
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(4, GameData.gameState);
		assertEquals(ticks, waves.waveTicks);

		game.dialog("Cancel");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(GameLogic.getInstance().isPaused());
		game.waitFrames(10);
		// A higher count ten frames after Cancel shows the wave timer is running again.
		assertTrue(waves.waveTicks > ticks);
		assertFalse(game.controller.get().isFinishing());
	}
}
