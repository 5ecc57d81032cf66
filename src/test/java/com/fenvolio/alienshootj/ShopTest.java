package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.b.a.a.screen.ShopScreen;
import com.cyvafen.enemy.GameData;
import com.cyvafen.game.core.billing.BillingHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ShopTest extends GameTest
{
	/** Level select, past the daily sign-in, then the shop button opens the shop overlay. */
	protected void openShop()
	{
		skipGuide();
		toLevelSelect();
		game.tap(671, 20);
		game.waitFrames(30); // the shop's panel grows in before its buttons act
		assertEquals("LevelSelectScreen + ShopScreen", game.screen());
	}

	@Test
	public void anUnpaidPurchaseGrantsNothing()
	{
		openShop();
		int gold = GameData.gold, jewels = GameData.jewels;
		game.tap(500, 103); // Pack 2: 400000 gold
		game.waitFrames(10);
		assertEquals(gold, GameData.gold);
		assertEquals(jewels, GameData.jewels);
		// The unpaid stub store shows its own AlertDialog, which ShadowDialog records.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the store's notice
		// The game logs the failed purchase; only this substring is checked.
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Error purchasing")));
		assertEquals("LevelSelectScreen + ShopScreen", game.screen());
	}

	@Test
	public void aPaidPurchaseGrantsThePackAndSavesIt()
	{
		openShop();
		int gold = GameData.gold, jewels = GameData.jewels;
		// The flag is static, so finally sets it back to unpaid for later tests.
		BillingHelper.setAnswerPaid(true);
		try
		{
			game.tap(270, 103); // Pack 1: 40000 gold
			game.waitFrames(10);
		}
		finally
		{
			BillingHelper.setAnswerPaid(false);
		}
		// The first purchase also brings its bonus of 10000 gold and 20 jewels.
		assertEquals(gold + ShopScreen.rewardGold[1] + 10000, GameData.gold);
		assertEquals(jewels + ShopScreen.rewardGems[1] + 20, GameData.jewels);
		SharedPreferences saved = MainActivity.getPrefs("SAVE_DATA");
		// The purchase is saved to SAVE_DATA at once.
		assertEquals(GameData.gold, saved.getInt("GOLD", 0));
		assertEquals(GameData.jewels, saved.getInt("JEWELS", 0));
	}
}
