package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.a.a.screen.AchieveScreen;
import com.b.a.a.screen.CasinoScreen;
import com.cyvafen.enemy.GameData;

import org.junit.Test;

/** Job 6: casino spins, help, achievements, gun select and gun upgrade with its shortage popup. */
public class MenusTest extends GameTest
{
	/**
	 * The cast reaches state: 0 is idle, 1 is spinning, as asserted below.
	 */
	private CasinoScreen casino()
	{
		return (CasinoScreen) GameData.casinoScreen;
	}

	/** Lets frames pass until the casino is idle again, at most max frames. */
	private void waitCasinoIdle(int max)
	{
		// Stops at max frames; the assert then fails rather than the loop running on.
		for (int i = 0; i < max && casino().state != 0; i++)
			game.waitFrames(1);
		assertEquals(0, casino().state);
	}

	@Test
	public void spinsChargeTheirPriceAndTheFirstGoldSpinPaysItsPresetPrize()
	{
		skipGuide();
		toLevelSelect();
		game.tap(50, 440);
		game.waitFrames(10);
		assertTrue(GameData.casinoShown);

		// Too little gold: the wheel doesn't start and nothing is taken.
		int gold = GameData.gold;
		int jewels = GameData.jewels;
		// One gold below the 2000 a gold spin costs.
		GameData.gold = 1999;
		game.tap(290, 264);
		assertEquals(0, casino().state);
		assertEquals(1999, GameData.gold);
		// The refused spin doesn't count, so the next one is still the first with its preset
		// prize.
		assertEquals(0, GameData.goldSpinCount);

		// The first gold spin is preset to land on 3 jewels or 4800 gold.
		GameData.gold = gold;
		game.tap(290, 264);
		assertEquals(1, casino().state);
		assertEquals(gold - 2000, GameData.gold);
		waitCasinoIdle(400);
		assertTrue("gold " + GameData.gold + " jewels " + GameData.jewels,
				GameData.gold == gold - 2000 && GameData.jewels == jewels + 3
				|| GameData.gold == gold - 2000 + 4800 && GameData.jewels == jewels);
		// The result is already saved to SAVE_DATA once the wheel stops.
		assertEquals(GameData.gold, MainActivity.getPrefs("SAVE_DATA").getInt("GOLD", 0));

		// A jewel spin takes its 5 jewels as the wheel starts.
		jewels = GameData.jewels;
		game.tap(512, 264);
		assertEquals(1, casino().state);
		assertEquals(jewels - 5, GameData.jewels);
		waitCasinoIdle(400);

		game.tap(648, 89);
		assertTrue(!GameData.casinoShown);
	}

	@Test
	public void helpOpensAndGoesBackAndAReachedAchievementPaysOnce()
	{
		skipGuide();
		toLevelSelect();
		game.tap(100, 20);
		game.waitFrames(6);
		game.tap(29, 220);
		waitFor("HelpScreen", 60);
		game.tap(750, 50);
		waitFor("LevelSelectScreen", 60);

		// One kill reaches the first achievement (3000 gold).
		GameData.totalKills = 1;
		game.tap(600, 450);
		waitFor("AchieveScreen", 60);
		game.waitFrames(5);
		// achieveState: 1 is reached but not yet claimed, 2 is claimed.
		assertEquals(1, AchieveScreen.achieveState[0]);
		game.tap(107, 355);
		int gold = GameData.gold;
		game.tap(716, 170);
		assertEquals(gold + 3000, GameData.gold);
		assertEquals(2, AchieveScreen.achieveState[0]);
		game.tap(716, 170);
		assertEquals(gold + 3000, GameData.gold);
	}

	@Test
	public void aWonBattleCountsItsClearAndShotsTowardsTheAchievementsAndStats()
	{
		skipGuide();
		toBattle(() -> { });
		game.waitFrames(10);
		int shots = GameData.totalShots;
		// A tap on the battlefield fires one shot.
		game.tap(400, 250);
		game.waitFrames(2);
		assertEquals(shots + 1, GameData.totalShots);
		winNow();
		// The first level is of difficulty 1.
		assertEquals("1,0,0,0", MainActivity.getPrefs("SAVE_DATA").getString("STAGE_CLEARS", ""));
		assertTrue(GameData.levelScores[0] > 0);

		game.waitFrames(40);
		game.tap(400, 382); // Continue
		waitFor("LevelSelectScreen", 100);
		game.waitFrames(5);
		game.tap(600, 450);
		waitFor("AchieveScreen", 60);
		assertEquals(1, AchieveScreen.achieveState[8]);
	}

	@Test
	public void buyEquipAndUpgradeAGunAndAShortageShowsThePopup()
	{
		skipGuide();
		toLevelSelect();
		game.tap(685, 453);
		waitFor("GunSelectScreen2", 60);
		game.waitFrames(5);

		// Gun 1 costs 1000 gold: its Buy button asks, Confirm pays.
		int gold = GameData.gold;
		game.tap(236, 239);
		assertEquals("GunSelectScreen2 + Dialog", game.screen());
		game.tap(300, 320);
		game.waitFrames(2);
		assertEquals("GunSelectScreen2", game.screen());
		assertEquals(gold - 1000, GameData.gold);
		// gunStates: 1 is bought, 2 is equipped.
		assertEquals(1, GameData.gunStates[1]);

		// Equip puts it in the first free slot.
		game.tap(236, 269);
		assertEquals(1, GameData.equippedGuns[1]);
		assertEquals(2, GameData.gunStates[1]);

		// The hero gun's upgrade costs 5000: with less, the popup turns to "not enough gold".
		GameData.gold = 4999;
		game.tap(236, 147);
		assertEquals("GunSelectScreen2 + Dialog", game.screen());
		game.tap(300, 320);
		// Confirm with too little gold keeps a popup open (the shortage one) and takes nothing.
		assertEquals("GunSelectScreen2 + Dialog", game.screen());
		assertEquals(4999, GameData.gold);
		assertEquals(0, GameData.heroGunLevel);
		// (500, 320) is the popup's cancel.
		game.tap(500, 320);
		assertEquals("GunSelectScreen2", game.screen());

		GameData.gold = 6000;
		game.tap(236, 147);
		game.tap(300, 320);
		assertEquals("GunSelectScreen2", game.screen());
		// 6000 - 5000 = 1000.
		assertEquals(1000, GameData.gold);
		assertEquals(1, GameData.heroGunLevel);
	}
}
