package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.b.a.a.screen.LevelSelectScreen;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.Guide;
import com.cyvafen.game.core.data.Data;
import com.dalravik.DeviceConfig;

import java.util.Calendar;

import org.junit.Test;

/** Job 2: level select, its map, its sign-in and task rewards, its options and its buttons. */
public class LevelSelectTest extends GameTest
{
	/** An empty spot of the map: no marker, no button. */
	private static final int EMPTY_X = 400, EMPTY_Y = 240;

	@Test
	public void signInPaysThenTheMarkedLevelIsAcceptedIntoReady()
	{
		// Without this the guide holds level select at its first step, where only the gun button
		// answers (see the tutorial test).
		skipGuide();
		waitFor("MainMenuScreen", 200);
		game.waitFrames(60);
		int gold = GameData.gold;
		// (400, 377) is the main menu's start button, the same tap StartTest makes.
		game.tap(400, 377);
		waitFor("LevelSelectScreen", 100);
		game.waitFrames(10);
		// The daily sign-in shows on a fresh save; a touch's down takes its reward and closes it.
		game.tap(EMPTY_X, EMPTY_Y);
		assertEquals("LevelSelectScreen", game.screen());
		// The first day's sign-in pays 1000 gold.
		assertEquals("the first day's sign-in reward", gold + 1000, GameData.gold);
		gold = GameData.gold;

		// A tap outside every marker and button does nothing (and the sign-in pays only once).
		game.tap(EMPTY_X, EMPTY_Y);
		game.waitFrames(5);
		assertEquals("LevelSelectScreen", game.screen());
		assertEquals(gold, GameData.gold);
		game.tap(400, 385); // where accept shows once a level is picked: nothing yet
		game.waitFrames(5);
		assertEquals("LevelSelectScreen", game.screen());

		// Slot 0's marker sits at its map position; the detail panel grows in, then accept.
		int level = GameData.slotLevels[0];
		// A marker is found by the slot's map position (slotPositions), not by its level number.
		game.tap(Data.levelPositions[GameData.slotPositions[0]][0], Data.levelPositions[GameData.slotPositions[0]][1]);
		assertEquals(level, GameData.lastSelectedLevel);
		// Accept answers only after the grow animation, one frame per animFrames entry, plus 5
		// spare frames.
		game.waitFrames(GameData.animFrames.length + 5);
		game.tap(400, 385);
		waitFor("ReadyScreen", 60);
		// levelInfos[level] holds the chapter at 0 and the stage at 1.
		assertEquals(Data.levelInfos[level][0], GameData.chapter);
		assertEquals(Data.levelInfos[level][1], GameData.stage);
	}

	@Test
	public void aSignInDatedAfterTodaySkipsTheSignInAndTheMapStillAnswers()
	{
		skipGuide();
		// The clock was set back across a year since the last sign-in.
		MainActivity.getPrefs("SAVE_SIGN").edit().putInt("DATE_YEAR", Calendar.getInstance().get(Calendar.YEAR) + 1).commit();
		waitFor("MainMenuScreen", 200);
		game.waitFrames(1); // the main menu has loaded the saved progress
		int gold = GameData.gold;
		// toReady passes level select; with the sign-in skipped, the gold loaded from the save
		// stays unchanged.
		toReady();
		assertEquals(gold, GameData.gold);
	}

	@Test
	public void taskRewardPaysOnceAndOptionsToggleMusicAndOpenHelp()
	{
		skipGuide();
		toLevelSelect();

		// Row 0's task is reached (100 kills), row 1's (500) is not.
		GameData.taskKills = 100;
		// (760, 128) is the task button, which opens and closes the panel; 10 frames let it open.
		game.tap(760, 128);
		game.waitFrames(10);
		assertTrue(LevelSelectScreen.instance.taskPanelShown);
		int gold = GameData.gold, jewels = GameData.jewels;
		game.tap(553, 260); // row 1: not reached, pays nothing
		assertEquals(gold, GameData.gold);
		game.tap(553, 150); // row 0: claim 2000 gold
		assertEquals(gold + 2000, GameData.gold);
		// taskDone records the claim, which is why the next tap on row 0 pays nothing.
		assertTrue(GameData.taskDone[0]);
		game.tap(553, 150); // claimed already
		assertEquals(gold + 2000, GameData.gold);
		assertEquals(jewels, GameData.jewels);
		game.tap(760, 128); // the task button closes the panel again
		game.waitFrames(10);
		assertFalse(LevelSelectScreen.instance.taskPanelShown);

		// Options: the panel slides out from the left; music toggles the audio setting both ways.
		game.tap(100, 20);
		game.waitFrames(6);
		// The starting setting is read so that both toggles hold whichever way audio starts.
		boolean audio = DeviceConfig.audioEnabled;
		game.tap(29, 145);
		assertEquals(!audio, DeviceConfig.audioEnabled);
		game.tap(29, 145);
		assertEquals(audio, DeviceConfig.audioEnabled);
		// Help, about and more games stand in a column under music, each at its own spot.
		assertEquals(0xff85bb9c, game.frame.getPixel(29, 295)); // the centre of About's label
		game.tap(29, 370); // more games: the ad stand-in has none, level select stays
		assertEquals("LevelSelectScreen", game.screen());
		game.tap(29, 220); // help
		waitFor("HelpScreen", 30);
		game.waitFrames(5);
		game.tap(750, 50); // help's return
		waitFor("LevelSelectScreen", 30);
	}

	@Test
	public void menuButtonsOpenTheirScreensAndComeBack()
	{
		skipGuide();
		toLevelSelect();
		int gold = GameData.gold, jewels = GameData.jewels;

		// Achievements, gun upgrades, character: each a screen whose return (100,20) leads back.
		String[][] walks = {{"600", "450", "AchieveScreen"}, {"685", "453", "GunSelectScreen2"},
				{"752", "450", "GunSelectScreen"}};
		// Each row is tap x, tap y and the expected screen; the 10-frame waits let each screen
		// take taps again.
		for (String[] walk : walks)
		{
			game.tap(Integer.parseInt(walk[0]), Integer.parseInt(walk[1]));
			waitFor(walk[2], 60);
			game.waitFrames(10);
			game.tap(100, 20);
			waitFor("LevelSelectScreen", 60);
			game.waitFrames(10);
		}

		// The shop is an overlay over level select; its close button takes it away.
		game.tap(671, 20);
		game.waitFrames(5);
		// screen() joins an overlay to the screen under it with " + ".
		assertEquals("LevelSelectScreen + ShopScreen", game.screen());
		game.tap(668, 79);
		game.waitFrames(10);
		assertEquals("LevelSelectScreen", game.screen());

		// The casino draws over the map and takes the input until closed.
		game.tap(50, 440);
		game.waitFrames(5);
		assertTrue(GameData.casinoShown);
		// (648, 89) is the casino's close button, as in MenusTest.
		game.tap(648, 89);
		game.waitFrames(5);
		assertFalse(GameData.casinoShown);

		// Rewarded video: the ad stand-in never has one, so nothing is granted.
		game.tap(50, 360);
		game.waitFrames(5);
		assertEquals("LevelSelectScreen", game.screen());
		assertEquals(gold, GameData.gold);
		assertEquals(jewels, GameData.jewels);
	}

	@Test
	public void tutorialLeadsFromLevelSelectToGunSelect()
	{
		// The sign-in closes; the guide's first step moves on at the first release.
		toLevelSelect();
		// There is no skipGuide here, so the guide is still at its first step.
		assertTrue(Guide.getInstance().isStep1());
		game.tap(100, 20); // only the gun button counts now: options stay shut
		// The shop button is ignored too, so no shop overlay shows.
		game.tap(671, 20);
		assertEquals("LevelSelectScreen", game.screen());
		assertTrue(Guide.getInstance().isStep1());
		game.tap(685, 453);
		waitFor("GunSelectScreen2", 60);
	}
}
