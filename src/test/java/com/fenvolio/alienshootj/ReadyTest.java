package com.fenvolio.alienshootj;

import static org.junit.Assert.assertEquals;

import com.b.a.a.screen.Dialog;
import com.cyvafen.enemy.GameData;

import java.lang.reflect.Field;

import org.junit.Test;

/** Ready: buy props, equip and unequip them, upgrade and repair the shield, start the battle. */
public class ReadyTest extends GameTest
{
	/** The type of the popup showing (1 is the shortage of gold). */
	private static int dialogType() throws ReflectiveOperationException
	{
		// popupScreen is a private static field (hence get(null)) and type is private, so both are
		// read by reflection.
		Field pending = com.b.a.a.screen.GameSurfaceView.class.getDeclaredField("popupScreen");
		pending.setAccessible(true);
		Field type = Dialog.class.getDeclaredField("type");
		type.setAccessible(true);
		return type.getInt(pending.get(null));
	}

	@Test
	public void buyAPropEquipItAndStartTheBattle()
	{
		skipGuide();
		toReady();
		int gold = GameData.gold, stock = GameData.propNum[0];
		game.tap(410, 399); // Buy (prop 0 is selected)
		assertEquals("ReadyScreen + Dialog", game.screen());
		game.tap(300, 320); // OK
		assertEquals("ReadyScreen", game.screen());
		// Prop 0 costs 500 gold.
		assertEquals(gold - 500, GameData.gold);
		assertEquals(stock + 1, GameData.propNum[0]);
		game.tap(530, 399); // Equip
		// equippedProps holds a prop index per slot (-1 is empty); equipping takes one from stock.
		assertEquals(0, GameData.equippedProps[0]);
		assertEquals(stock, GameData.propNum[0]);
		game.tap(712, 448); // Start
		waitFor("MainGameScene", 60);
		// The battle takes the prop along and uses one more from stock; the slot stays filled.
		assertEquals(0, GameData.gameProps[0]);
		assertEquals(0, GameData.equippedProps[0]);
		assertEquals(stock - 1, GameData.propNum[0]);
		assertEquals(gold - 500, MainActivity.getPrefs("SAVE_DATA").getInt("GOLD", -1));
		// PROP_NUM is saved as comma-separated counts, prop 0 first.
		assertEquals(String.valueOf(stock - 1), MainActivity.getPrefs("SAVE_DATA").getString("PROP_NUM", "").split(",")[0]);
	}

	@Test
	public void unequipGivesThePropBackAndTheShieldIsUpgradedThenRepairedForGold()
	{
		skipGuide();
		toReady();
		int stock = GameData.propNum[1];
		game.tap(140, 284); // prop 1 in the stock row
		game.tap(530, 399); // Equip
		assertEquals(1, GameData.equippedProps[0]);
		assertEquals(stock - 1, GameData.propNum[1]);
		game.tap(58, 390); // the filled slot
		assertEquals(-1, GameData.equippedProps[0]);
		assertEquals(stock, GameData.propNum[1]);

		// propNum[7] is the shield's level; an upgrade costs 3000 per new level (from 0: 3000,
		// leaving 7000).
		GameData.gold = 10000;
		int level = GameData.propNum[7], hp = GameData.shieldHp;
		game.tap(408, 150); // Upgrade
		game.tap(300, 320); // OK
		assertEquals(level + 1, GameData.propNum[7]);
		assertEquals(10000 - 3000 * (level + 1), GameData.gold);
		// An upgrade raises the level but does not refill the shield.
		assertEquals(hp, GameData.shieldHp);
		int gold = GameData.gold;
		game.waitFrames(30); // the success effect fades
		game.tap(528, 150); // Repair
		game.tap(300, 320); // OK
		// Full hp is 100 per level, and repair costs 10 gold per missing point: level 1 at 60 hp
		// costs 400.
		assertEquals(100 * (level + 1), GameData.shieldHp);
		assertEquals(gold - 10 * (100 * (level + 1) - hp), GameData.gold);
		assertEquals(GameData.gold, MainActivity.getPrefs("SAVE_DATA").getInt("GOLD", -1));
	}

	@Test
	public void buyingAPropWithTooLittleGoldShowsTheShortagePopupAndTakesNothing() throws Exception
	{
		skipGuide();
		toReady();
		// 100 is below prop 0's price of 500.
		GameData.gold = 100;
		int stock = GameData.propNum[0];
		game.tap(410, 399); // Buy
		game.tap(300, 320); // OK
		assertEquals("ReadyScreen + Dialog", game.screen());
		// Type 1 is the gold shortage popup.
		assertEquals(1, dialogType());
		assertEquals(100, GameData.gold);
		assertEquals(stock, GameData.propNum[0]);
		game.tap(500, 320); // Cancel
		assertEquals("ReadyScreen", game.screen());
		assertEquals(100, GameData.gold);
		assertEquals(stock, GameData.propNum[0]);
	}
}
