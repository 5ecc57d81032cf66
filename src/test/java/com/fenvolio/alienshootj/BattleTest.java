package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.b.a.a.screen.MainGameScene;
import com.cyvafen.enemy.Enemy;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.cyvafen.enemy.Guide;
import com.cyvafen.game.core.data.Data;
import com.icg.framework.Image;

import org.junit.Test;

/** Battle: waves walk to the base, taps shoot them; pause; win or lose with the result saved. */
public class BattleTest extends GameTest
{
	/** The walking or attacking enemy closest to the base, or null. */
	private static Enemy nearestEnemy()
	{
		Enemy best = null;
		// A snapshot is taken because the logic thread changes the live list while this walks it.
		for (Object o : GameLogic.getEnemies().toArray())
		{
			Enemy e = (Enemy) o;
			// Only states 0 and 1 can still be shot. A larger posY is nearer the base.
			if ((e.state == 0 || e.state == 1) && (best == null || e.posY > best.posY))
				best = e;
		}
		return best;
	}

	@Test
	public void aLevelWonByShootingTheEnemiesSavesItsRewardsAndContinueGoesToLevelSelect()
	{
		skipGuide();
		toBattle(() -> { });
		int jewels = GameData.jewels, gold = GameData.gold;
		// The cap stops a level that doesn't end from hanging the test.
		for (int i = 0; i < 3000 && MainGameScene.state == 0; i++)
		{
			Enemy e = nearestEnemy();
			if (e == null)
			{
				game.waitFrames(2);
				continue;
			}
			// The centre of its hit box, a little ahead when it walks down.
			int y = (int) e.posY - (e.spriteHeight - e.height) / 2 - e.height / 2 + (e.state == 0 ? (int) e.velY * 3 : 0);
			game.tap((int) e.posX, y);
		}
		assertEquals("the Win panel", 2, MainGameScene.state);
		SharedPreferences saved = MainActivity.getPrefs("SAVE_DATA");
		int difficulty = Data.levelInfos[GameData.lastSelectedLevel][2];
		// A win pays jewels equal to the level's difficulty, column 2 of levelInfos.
		assertEquals(jewels + difficulty, saved.getInt("JEWELS", -1));
		assertTrue(saved.getInt("GOLD", -1) > gold);
		assertTrue(GameData.experience > 0);
		String[] ranks = saved.getString("RANKS", "0,0,0").split(",");
		// One win adds exactly one rank across the three counts.
		assertEquals(1, Integer.parseInt(ranks[0]) + Integer.parseInt(ranks[1]) + Integer.parseInt(ranks[2]));
		game.waitFrames(40); // the panel grows and the honor bar fills
		game.tap(400, 382); // Continue
		waitFor("LevelSelectScreen", 100);
	}

	@Test
	public void pauseStopsTheBattleResumeGoesOnAndEnemiesLeftAloneReachTheBaseAndLose()
	{
		skipGuide();
		// A broken shield: the enemies hit the base itself.
		toBattle(() -> GameData.shieldHp = 0);
		game.waitFrames(60);
		// This is the pause button at the top right.
		game.tap(764, 36); // pause
		assertEquals(1, MainGameScene.state);
		int ticks = GameLogic.getControlManager().getWaveTicks();
		game.waitFrames(20);
		// While paused, the wave ticks must not move.
		assertEquals(ticks, GameLogic.getControlManager().getWaveTicks());
		game.tap(400, 148); // Continue
		assertEquals(0, MainGameScene.state);
		game.waitFrames(10);
		assertTrue(GameLogic.getControlManager().getWaveTicks() > ticks);

		int gold = GameData.gold;
		for (int i = 0; i < 100 && MainGameScene.state == 0; i++)
			game.waitFrames(10);
		assertEquals("the Lose panel", 3, MainGameScene.state);
		assertEquals(0, GameLogic.getRoleManager().getHp());
		// A loss pays no gold, in memory or in the save.
		assertEquals(gold, GameData.gold);
		assertEquals(gold, MainActivity.getPrefs("SAVE_DATA").getInt("GOLD", -1));
		game.waitFrames(10);
		game.tap(530, 382); // Cancel
		waitFor("LevelSelectScreen", 100);
	}

	@Test
	public void playAgainStartsTheLevelOverWithItsGroundLoadedAfresh()
	{
		skipGuide();
		toBattle(() -> { });
		game.waitFrames(60);
		game.tap(764, 36); // pause
		Image ground = GameLogic.getGroundManager().skillEffectImage;
		game.waitFrames(10);
		game.tap(400, 208); // Play again
		assertEquals(0, MainGameScene.state);
		assertEquals(0, GameLogic.getControlManager().getWaveIndex());
		// A new image object shows the ground was loaded again rather than reused.
		assertNotSame(ground, GameLogic.getGroundManager().skillEffectImage);
	}

	@Test
	public void theGuidedReviveLendsGun18ForThatBattleOnly()
	{
		skipGuide();
		// The third level of chapter 0, lost for the first time, offers the guided revive.
		toBattle(() -> { GameData.chapter = 0; GameData.stage = 2; });
		// The first battle's idle hint leaves the tutorial on its second sub-state.
		Guide.getInstance().subState = 1;
		game.waitFrames(10);
		GameLogic.getInstance().setPaused(true);
		game.waitFrames(2);
		// The thread is held first so this damage alone ends the battle. 1000 is more than the
		// base holds.
		GameLogic.getRoleManager().damage(-1000);
		assertEquals("the Lose panel", 3, MainGameScene.state);
		game.waitFrames(10);
		game.tap(270, 382); // OK: revive
		assertEquals(0, MainGameScene.state);
		assertEquals(18, GameLogic.getRoleManager().getGunId(Data.curGunIndex));

		winNow();
		assertEquals("the Win panel", 2, MainGameScene.state);
		SharedPreferences saved = MainActivity.getPrefs("SAVE_DATA");
		// The lent gun isn't saved. Slot 0 keeps gun 0, and gun 18 stays unowned (-1).
		assertEquals("0", saved.getString("EQUIPPED_GUNS", "").split(",")[0]);
		assertEquals(-1, Integer.parseInt(saved.getString("GUN_STATES", "").split(",")[18]));
	}
}
