package com.cyvafen.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.b.a.a.screen.MainGameScene;
import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.fenvolio.alienshootj.GameTest;

import java.util.ArrayList;

import org.junit.Test;

/** The rules the battle rests on: GameLogic's pools, Enemy's damage, WaveRunner's waves, SoundManager's volume. */
public class BattleRulesTest extends GameTest
{
	/** From level select through the first level's detail and Ready into the battle, then holds the logic thread. */
	private void toPausedBattle()
	{
		skipGuide();
		toReady();
		game.waitFrames(5);
		// This is Start on the Ready screen.
		game.tap(712, 448);
		waitFor("MainGameScene", 100);
		game.waitFrames(10);
		// The logic thread is held so it doesn't spawn, move or remove enemies while the test
		// drives the pools and waves.
		GameLogic.getInstance().setPaused(true);
		game.waitFrames(3);
	}

	private static void clearLive()
	{
		// The copy is needed because moveEnemy(1, 0) takes each one off the live list being
		// walked.
		for (Object enemy : new ArrayList<Object>(GameLogic.getEnemies()))
			GameLogic.moveEnemy(1, 0, (Enemy) enemy);
	}

	@Test
	public void poolsDamageAndWavesUpToTheWin()
	{
		toPausedBattle();
		clearLive();

		// Pools: spawnEnemy hands out a free enemy, moveEnemy moves it to the live list and back.
		Enemy enemy = GameLogic.spawnEnemy(1, 5);
		assertFalse(GameLogic.getEnemies().contains(enemy));
		GameLogic.moveEnemy(0, 1, enemy);
		assertEquals(1, GameLogic.getEnemies().size());
		// The first enemy is now live, so the free pool hands out another.
		assertNotSame(enemy, GameLogic.spawnEnemy(1, 5));
		Particle particle = GameLogic.obtainParticle();
		GameLogic.moveParticle(0, 1, particle);
		assertTrue(GameLogic.getParticles().contains(particle));
		GameLogic.moveParticle(1, 0, particle);
		assertFalse(GameLogic.getParticles().contains(particle));

		// Damage: a hit short of its hp leaves it walking; the last point kills it once, with its reward.
		int kills = GameData.totalKills;
		int gold = GameData.gold;
		// Damage is passed as a negative amount. This leaves exactly 1 hp.
		enemy.damage(-(enemy.getMaxHealth() - 1));
		assertEquals(0, enemy.state);
		assertEquals(kills, GameData.totalKills);
		enemy.damage(-1);
		assertEquals(2, enemy.state);
		assertEquals(kills + 1, GameData.totalKills);
		assertTrue(GameData.gold > gold);
		// Hitting a dead enemy again must not count a second kill.
		enemy.damage(-100);
		assertEquals(kills + 1, GameData.totalKills);

		// Waves: ticks count up to the quota; a met quota waits for the live enemies to go.
		WaveRunner waves = GameLogic.getControlManager();
		waves.spawnTimer = 0;
		waves.waveTicks = 0;
		waves.update();
		assertEquals(1, waves.getWaveTicks());
		// The quota is met, but the enemy above is still live, so the wave must not advance.
		waves.waveTicks = waves.getWaveQuota();
		waves.update();
		assertEquals(0, waves.getWaveIndex());
		GameLogic.moveEnemy(1, 0, enemy);
		assertFalse(GameLogic.getEnemies().contains(enemy));
		waves.update();
		assertEquals(1, waves.getWaveIndex());
		assertEquals(0, waves.getWaveTicks());

		// The last wave, met and cleared with no boss, wins the level.
		while (waves.getWaveIndex() < waves.getWaveCount() - 1)
		{
			// The live list is empty now, so each met quota moves on one wave.
			waves.waveTicks = waves.getWaveQuota();
			waves.update();
		}
		assertFalse(Boss.isActive());
		assertEquals(0, MainGameScene.state);
		waves.waveTicks = waves.getWaveQuota();
		waves.update();
		assertEquals(2, MainGameScene.state);
		assertTrue(GameLogic.getInstance().isPaused());
		game.waitFrames(20);
	}

	@Test
	public void aStreakBonusAtTheEndOfALevelIsPaidOnceWhenItsStarReachesTheGoldBar()
	{
		toPausedBattle();
		BattleScene2 hud = GameLogic.getUiManager();
		int gold = GameData.gold;
		for (int i = 0; i < 5; i++)
			hud.onKill();
		hud.grantBonus();
		// The bonus is paid only when its star reaches the gold bar, which takes these frames.
		game.waitFrames(40);
		assertEquals("5 kills: 5 + 1 * 3 / 2", gold + 6, GameData.gold);
	}

	@Test
	public void volumeIsClampedAndZeroTurnsAudioOff()
	{
		game.waitFrames(5);
		// Volume clamps at maxVolume above and at 0 below.
		assertEquals(SoundManager.maxVolume, SoundManager.adjustVolume(SoundManager.maxVolume + 50));
		assertTrue(DeviceConfig.audioEnabled);
		assertEquals(0, SoundManager.adjustVolume(-SoundManager.maxVolume - 50));
		assertFalse(DeviceConfig.audioEnabled);
		assertEquals(SoundManager.volumeStep, SoundManager.adjustVolume(SoundManager.volumeStep));
		assertTrue(DeviceConfig.audioEnabled);
	}
}
