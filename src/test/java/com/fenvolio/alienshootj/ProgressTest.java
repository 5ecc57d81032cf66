/*
 * Checks that gold, jewels, login days and the first-purchase flag survive a restart. A paid
 * gold-pack purchase raises them, then the game stops, the fields are zeroed as in a fresh
 * process, and a new launcher must read them back from the save.
 */
package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvafen.enemy.GameData;
import com.cyvafen.game.core.billing.BillingHelper;

import org.junit.Test;

public class ProgressTest extends GameTest
{
	@Test
	public void progressIsThereAfterARestart()
	{
		skipGuide();
		toLevelSelect();
		game.tap(671, 20);
		game.waitFrames(30);
		BillingHelper.setAnswerPaid(true);
		try
		{
			game.tap(400, 329); // the gold pack: 300000 gold and 600 jewels
			game.waitFrames(10);
		}
		finally
		{
			// This runs in finally so that even a failed tap leaves later tests with the stub's
			// default unpaid store.
			BillingHelper.setAnswerPaid(false);
		}
		int gold = GameData.gold, jewels = GameData.jewels;
		assertTrue(gold > 300000 && jewels > 600);
		assertEquals(1, GameData.loginDays);

		game.stop();
		// A new process starts with nothing in memory.
		GameData.gold = 0;
		GameData.jewels = 0;
		GameData.loginDays = 0;
		GameData.firstBuyBonusGiven = false;
		game = new Launcher();
		waitFor("MainMenuScreen", 200);

		assertEquals(gold, GameData.gold);
		assertEquals(jewels, GameData.jewels);
		assertEquals(1, GameData.loginDays);
		assertTrue(GameData.firstBuyBonusGiven);
	}
}
