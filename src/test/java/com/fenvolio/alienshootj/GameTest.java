package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;

import com.cyvafen.enemy.BattleScene2;
import com.cyvafen.enemy.GameLogic;
import com.cyvafen.enemy.Guide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game through the launcher before each test and stops it after. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected Launcher game;

	@Before
	public void startGame()
	{
		// The tutorial reads its flags from this test's own files.
		Guide.instance = null;
		game = new Launcher();
	}

	/** Marks the tutorial as done, as the guide itself does when the player finishes it. */
	protected void skipGuide()
	{
		// Instances are dropped before and after, so the flags go through a fresh guide and the
		// game reads them anew.
		Guide.instance = null;
		for (int flag = 0; flag < 3; flag++)
			Guide.getInstance().markFlag(flag);
		Guide.instance = null;
	}

	@After
	public void stopGame() throws InterruptedException
	{
		game.stop();
		// A started battle runs on its own thread, which outlives the activity and would go on
		// reading the next test's tutorial and touches.
		if (GameLogic.getInstance() != null)
		{
			GameLogic.getInstance().stopLogic();
			// This gives the logic thread time to see the stop before the next test starts.
			Thread.sleep(200);
		}
	}

	/** Lets frames pass until the screen line starts with the given screen, at most max frames. */
	protected void waitFor(String screen, int max)
	{
		// startsWith matches even when a popup or shop name is appended. The assert then checks
		// the first word exactly.
		for (int i = 0; i < max && !game.screen().startsWith(screen); i++)
			game.waitFrames(1);
		assertEquals(screen, game.screen().split(" ")[0]);
	}

	/** From the logo through the main menu's intro to level select. */
	protected void toLevelSelect()
	{
		waitFor("MainMenuScreen", 200);
		// This lets the menu's intro finish before the start tap.
		game.waitFrames(60);
		game.tap(400, 377);
		waitFor("LevelSelectScreen", 100);
		game.waitFrames(10);
		// The daily sign-in shows on a fresh save and a touch's down closes it; the start tap's
		// held touch may already have, then this tap on an empty spot does nothing.
		game.tap(400, 240);
	}

	/** From level select, the first level's marker, then Accept, to Ready. */
	protected void toReady()
	{
		toLevelSelect();
		game.tap(200, 200);
		game.waitFrames(10);
		game.tap(400, 385);
		waitFor("ReadyScreen", 60);
		game.waitFrames(5);
	}

	/** Level select -> the first level -> Accept -> Ready (where before runs) -> Start -> battle. */
	protected void toBattle(Runnable beforeStart)
	{
		toReady();
		beforeStart.run();
		game.tap(712, 448);
		waitFor("MainGameScene", 60);
	}

	/** Holds the battle's logic thread and wins the level, as the last wave's end does. */
	protected void winNow()
	{
		GameLogic.getInstance().setPaused(true);
		// Two frames let the held thread stop before the win is applied.
		game.waitFrames(2);
		BattleScene2.onLevelWon();
	}
}
