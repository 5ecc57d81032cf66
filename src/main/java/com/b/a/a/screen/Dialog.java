package com.b.a.a.screen;

import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.cyvafen.enemy.Guide;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.SoundManager;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Popup screen that the screens show over themselves through ScreenManager.showPopup. The type
 * picks its text and what its confirm button does; it closes through closePopup.
 * Types: 0 buy a gun (GunSelectScreen2), 1 not enough gold, 2 not enough jewels (both offer the
 * shop), 4 unlock a character, 5 upgrade a character (GunSelectScreen), 10 upgrade the hero gun
 * (GunSelectScreen2), 11 repair the shield, 12 upgrade the shield, 13 unlock a prop slot, 14 buy a
 * prop (ReadyScreen), 15 buy a battle prop propIndex (ReadyScreen, BattleScene2), 16 milestone
 * reached, 17 gun locked by honor, 18 achievement reward waiting.
 */
public final class Dialog extends GameScreen
{
	/** Index of the battle prop that type 15 buys, set by the caller before it opens. */
	public static int propIndex;

	/** Text lines by type; a price line is added for the types that cost something. */
	private static final String[][] texts = {
		{"Buy this gun?"},
		{"Not enough gold!", "Get more in the shop?"},
		{"Not enough jewels!", "Get more in the shop?"},
		null,
		{"Unlock this character?"},
		{"Upgrade this character?"},
		null, null, null, null,
		{"Upgrade your hero gun?"},
		{"Repair the shield?"},
		{"Upgrade the shield?"},
		{"Unlock a prop slot?"},
		{"Buy one more of this prop?"},
		{"Out of this prop!", "Buy one more?"},
		{"Congratulations!", "You reached a new milestone."},
		{"This gun is locked.", "Earn more honor to unlock it."},
		{"A reward is waiting for you!"},
	};

	/** Jewels to unlock each character of GunSelectScreen. */
	private static final int[] characterPrices = {0, 30, 60, 100};

	/** Gold for each hero gun upgrade, by heroGunLevel (the third one makes it the upgraded gun). */
	private static final int[] heroGunPrices = {5000, 10000, 20000};

	/** Gold for one of each prop of ReadyScreen's stock. */
	private static final int[] propPrices = {500, 800, 1000, 1200, 1500, 3000, 3000};

	/**
	 * Starts as the opening type, and becomes 1 or 2 when confirm finds the money short.
	 */
	private int type;

	/** Set when the popup paused a battle (BattleScene2), which closing it resumes. */
	private boolean resumeBattle;

	private Image panelImage;
	private Image confirmImage;
	private Image cancelImage;
	private Image shopImage;
	private Button confirmButton;
	private Button cancelButton;

	public Dialog(int type) {
		this.type = type;
		// Only a type 15 popup opened while a battle scene exists resumes the battle when it
		// closes. Every other popup leaves the pause state alone.
		this.resumeBattle = type == 15 && MainGameScene.instance != null;
		startScreen();
	}

	/** 0 when the type costs gold, 1 when it costs jewels. */
	private int currency() {
		switch (type) {
		case 0:
			// Column 0 of the gun's unlock row picks the currency. 0 means gold, and any other
			// value means jewels.
			return GameData.gunUnlockInfo[GunSelectScreen2.instance.selectedGun][0] == 0 ? 0 : 1;
		case 4:
		case 13:
			return 1;
		default:
			return 0;
		}
	}

	/** Price of the confirm action; 0 for the notices. */
	private int price() {
		switch (type) {
		case 0:
			return GameData.gunUnlockInfo[GunSelectScreen2.instance.selectedGun][1];
		case 4:
			return characterPrices[GunSelectScreen.instance.selectedHero];
		case 5:
			// Each character level costs 2000 gold more than the last. Level 0 costs 2000 to
			// raise, and level 2 costs 6000.
			return 2000 * (GameData.heroLevels[GunSelectScreen.instance.selectedHero] + 1);
		case 10:
			// The index is clamped, so at level 2 and above every purchase costs 20000. That
			// purchase sets heroGunUpgraded instead of raising the level.
			return heroGunPrices[Math.min(GameData.heroGunLevel, heroGunPrices.length - 1)];
		case 11:
			// The repair costs 10 gold per missing hp. With a 300 hp shield at 120 hp, that is 10
			// * 180 = 1800.
			return 10 * (GameData.getMaxShieldHp() - GameData.shieldHp);
		case 12:
			// The shield level is kept in propNum[7], and the next level costs 3000 times it plus
			// one. Level 1 costs 6000 to raise.
			return 3000 * (GameData.propNum[7] + 1);
		case 13:
			return 20;
		case 14:
			return propPrices[ReadyScreen.instance.selectedProp];
		case 15:
			return 2000;
		default:
			return 0;
		}
	}

	/** Notices have only the confirm button, which closes them. */
	private boolean isNotice() {
		// Every type from 16 up counts as a notice, so a new purchase type must get a number below
		// 16.
		return type >= 16;
	}

	private String[] lines() {
		// Only types with a text row may be opened. Rows 3 and 6 to 9 are null.
		String[] base = texts[type];
		String extra = null;
		if (type == 17) {
			extra = "Honor needed: " + GameData.gunUnlockInfo[GunSelectScreen2.instance.selectedGun][2];
		} else if (!isNotice() && type > 2) {
			extra = "Price: " + price() + (currency() == 0 ? " gold" : " jewels");
		}
		if (extra == null) {
			return base;
		}
		String[] all = new String[base.length + 1];
		System.arraycopy(base, 0, all, 0, base.length);
		all[base.length] = extra;
		return all;
	}

	/** Places the buttons for the current type: one centred button for notices, else two. */
	private void layout() {
		// layout runs again when a purchase turns into a shortage, so the confirm button switches
		// to the shop image then.
		confirmButton.setImage(type == 1 || type == 2 ? shopImage : confirmImage);
		// A notice has one button, centred at 400. The others pair confirm at 300 with cancel at
		// 500, as placed in load().
		confirmButton.setPosition(isNotice() ? 400 : 300, 320);
	}

	private void close(boolean resume) {
		MainActivity.getActiveView().closePopup();
		if (resume && resumeBattle) {
			GameLogic.getInstance().setPaused(false);
		}
	}

	private void confirm() {
		switch (type) {
		case 1:
		case 2:
			// The shop overlay pauses the battle and resumes it when it closes.
			close(false);
			MainActivity.getActiveView().openShop();
			return;
		case 16:
		case 17:
			close(true);
			return;
		case 18:
			// The reward is paid only while its state is 1 (waiting), and state 2 marks it taken.
			// A second confirm therefore pays nothing.
			int id = Data.pendingRewardId;
			if (id >= 0 && id < AchieveScreen.rewards.length && AchieveScreen.achieveState[id] == 1) {
				if (AchieveScreen.rewards[id][0] == 0) {
					GameData.gold += AchieveScreen.rewards[id][1];
				} else {
					GameData.jewels += AchieveScreen.rewards[id][1];
				}
				AchieveScreen.achieveState[id] = 2;
			}
			// The pending reward is cleared even when the id was out of range or already taken.
			Data.pendingRewardId = -1;
			Data.rewardAvailable = false;
			GameData.save();
			SoundManager.playSound("Sound/Buy.mp3");
			close(true);
			return;
		}
		// Price and currency are read before type can change below. Both depend on the type.
		int cost = price();
		boolean gold = currency() == 0;
		if (gold ? GameData.gold < cost : GameData.jewels < cost) {
			// The popup turns into the shortage notice, which offers the shop.
			type = gold ? 1 : 2;
			layout();
			// The popup stays open, so the touch state is reset before the next update reads its
			// buttons.
			TouchInput.reset();
			return;
		}
		if (gold) {
			// The money is taken before the effect, and both are saved together below.
			GameData.gold -= cost;
		} else {
			GameData.jewels -= cost;
		}
		switch (type) {
		case 0:
			GameData.gunStates[GunSelectScreen2.instance.selectedGun] = 1;
			GunSelectScreen2.instance.startFlash();
			// The tutorial's buy step (3) ends here; its next step equips the gun.
			if (Guide.getInstance().isStep3()) {
				Guide.getInstance().progressStep++;
			}
			break;
		case 4:
			// Heroes use 0 for owned, unlike guns, which use 1.
			GameData.heroStates[GunSelectScreen.instance.selectedHero] = 0;
			GunSelectScreen.instance.selectHero(GunSelectScreen.instance.selectedHero);
			GunSelectScreen.instance.startFlash();
			break;
		case 5:
			GameData.heroLevels[GunSelectScreen.instance.selectedHero]++;
			GunSelectScreen.instance.selectHero(GunSelectScreen.instance.selectedHero);
			GunSelectScreen.instance.startFlash();
			break;
		case 10:
			// heroGunLevel stops at 2. Every purchase after that only sets heroGunUpgraded.
			if (GameData.heroGunLevel < heroGunPrices.length - 1) {
				GameData.heroGunLevel++;
			} else {
				GameData.heroGunUpgraded = true;
			}
			GunSelectScreen2.instance.startFlash();
			break;
		case 11:
			GameData.shieldHp = GameData.getMaxShieldHp();
			ReadyScreen.instance.showUpgradeSuccess();
			break;
		case 12:
			GameData.propNum[7]++;
			ReadyScreen.instance.showUpgradeSuccess();
			break;
		case 13:
			for (int i = 0; i < GameData.equippedProps.length; i++) {
				// Only the first locked slot (-2) opens, and it becomes empty (-1).
				if (GameData.equippedProps[i] == -2) {
					GameData.equippedProps[i] = -1;
					break;
				}
			}
			ReadyScreen.instance.showUpgradeSuccess();
			break;
		case 14:
			GameData.propNum[ReadyScreen.instance.selectedProp]++;
			ReadyScreen.instance.selectProp(ReadyScreen.instance.selectedProp);
			ReadyScreen.instance.showBuySuccess();
			break;
		case 15:
			GameData.activePropCounts[propIndex]++;
			// In battle there is no ready screen to show the result.
			if (!resumeBattle) {
				ReadyScreen.instance.showBuySuccess();
			}
			break;
		}
		// The save, the sound and the close run for every purchase type.
		GameData.save();
		SoundManager.playSound("Sound/Buy.mp3");
		close(true);
	}

	@Override
	public final void render(GraphicsGL g) {
		// A dim layer covers the whole 800 by 480 screen behind the panel.
		g.setColor(0x91000000);
		g.fillRect(0, 0, 800, 480);
		g.setColor(-1);
		g.drawImage(panelImage, 400, 240, 65552);
		GlTools.drawText(g, lines(), 240, 150, 320, 140, 4112, 190);
		confirmButton.draw(g);
		if (!isNotice()) {
			cancelButton.draw(g);
		}
	}

	@Override
	public final void update() {
		confirmButton.update();
		// After a confirm, the cancel button is not read in the same frame, since the type or the
		// popup may have changed.
		if (confirmButton.clicked) {
			confirm();
			return;
		}
		// During the tutorial's buy step only the confirm button answers.
		if (!isNotice() && !(type == 0 && Guide.getInstance().isStep3())) {
			cancelButton.update();
			if (cancelButton.clicked) {
				close(true);
			}
		}
	}

	@Override
	public final void onTouch() {
	}

	@Override
	public final void load() {
		panelImage = GlTools.createImage("Shop/SmallBlock.png");
		confirmImage = GlTools.createImage("Shop/Confirm.png");
		cancelImage = GlTools.createImage("Shop/Cancel.png");
		shopImage = GlTools.createImage("ChooseLevel/Shop.png");
		confirmButton = new Button(confirmImage, 300, 320, 65552);
		cancelButton = new Button(cancelImage, 500, 320, 65552);
		layout();
	}

	@Override
	public final void unload() {
		confirmButton.release();
		confirmButton = null;
		cancelButton.release();
		cancelButton = null;
		panelImage.destroy();
		panelImage = null;
		confirmImage.destroy();
		confirmImage = null;
		cancelImage.destroy();
		cancelImage = null;
		shopImage.destroy();
		shopImage = null;
	}
}
