/*
 * Runs the pre-battle preparation screen. It draws gold, jewels, level, shield stats, seven prop
 * types with their stock, five equip slots and three active-prop buttons, and lets the player
 * select, buy, equip or unequip props before starting a level. load builds the images and buttons
 * and calls selectProp(0) to set the initial button state; update polls buttons and raw releases
 * each frame, render draws from the shared GameData arrays, and unload releases what load made.
 * Equipping moves one unit from GameData.propNum into GameData.equippedProps and unequipping moves
 * it back, while enterGame copies the loadout into GameData.gameProps before switching to
 * MainGameScene.
 */
package com.b.a.a.screen;

import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.Guide;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class ReadyScreen extends GameScreen {

	/**
	 * Holds the most recently constructed screen; being public and static, it is reachable without
	 * a reference to the screen.
	 */
	public static ReadyScreen instance = null;

	public ReadyScreen() {
	    instance = this;
	}
	
	/**
	 * Number of prop types shown in the stock row; frame 7 of propImage is not in the row and is
	 * drawn beside the shield level instead.
	 */
	private static final int SLOT_COUNT = 7;
	
	/**
	 * Only the first five entries of GameData.equippedProps are drawn or hit-tested.
	 */
	private static final int EQUIP_SLOT_COUNT = 5;
	
	/**
	 * propImage is a horizontal strip of this many equal frames, so a frame width is image width /
	 * 8.
	 */
	private static final int PROP_TYPE_COUNT = 8;
	
	private Image unEquipImage;
	
	private Image equipLightImage;
	
	private Image equipDarkImage;
	
	/**
	 * Half-period of the "+" icon flash: with 6, frames where frameCounter % 12 is 0..5 show
	 * addLightImage and 6..11 show addDarkImage.
	 */
	private static final int TICKS_BETWEEN_ADD_FLASHES = 6;
	
	/**
	 * Incremented once per render and wrapped to 0 past 9999999, so the modulo flash never meets
	 * an overflowing counter.
	 */
	private int frameCounter;
	
	private Image nameImage;
	
	public Image jewelImage;
	
	public Image gunNameImage;

	private Image headLightImage;
	
	/**
	 * While true, render draws the upgrade-success panel and advances fxScale and fxAlpha.
	 */
	private boolean upSkillFading;
	
	/**
	 * While true, render draws the buy-success panel; it shares fxAlpha and fxScale with the
	 * upgrade panel.
	 */
	private boolean buyFading;
	
	/**
	 * Panel alpha, decremented by render once the scale reaches 1 and reset to 255 when a fade
	 * ends.
	 */
	private int fxAlpha = 255;
	
	/**
	 * Panel scale, shrinking by 0.2 per frame from FX_SCALE_MAX down to 1.
	 */
	private float fxScale = 2.0F;
	
	// 成功面板
	private Image dialogBackImage;
	private Image dialogFrontImage;
	
	private Image upSkillSuccessImage;
	
	/**
	 * True while skillEffect plays over the equip slot just filled, at animX and animY.
	 */
	private boolean animating;
	private int animX;
	private int animY;
	private AnimatedSprite skillEffect;
	private Image skillEffectImage;

	
	/**
	 * state drives what equipSelected does: STATE_EQUIP fills a free slot, STATE_UNEQUIP removes
	 * the selected prop, STATE_DISABLED does nothing.
	 */
	private static final int STATE_DISABLED = 1;
	
	private static final int STATE_EQUIP = 0;
	
	private static final int STATE_UNEQUIP = 2;
	
	/**
	 * Written only by selectProp, so it always reflects the last prop selected.
	 */
	private int state;
	
	private int originX = 8;
	
	private int originY = 72;
	
	private int leftX = 10;//原点坐标
	
	private int topY = 194;
	
	/**
	 * Derived once at field initialisation from leftX and topY, so later changes to those don't
	 * move the slots.
	 */
	private int slotStartX = leftX + 50;// 当前角色物品栏的位置坐标
	
	private int slotY = topY + 90;
	
	/**
	 * Hit box of a stock slot, centred on it: slot i spans x from 60 + 80i - 30, so slot 2 covers
	 * x 190..250 and y 254..314.
	 */
	private int hitWidth = 60;
	
	private int hitHeight = 60;
	
	private int slotSpacing = 80;// 角色物品栏 间隔大小
	
	private int equipBaseX = 28;// 所装备物品栏 总坐标位置
	
	private int equipBaseY = 360;
	
	/**
	 * Equip slot i is centred at (58 + 64i, 390); slot 2 is at x 186.
	 */
	private int equipStartX = equipBaseX + 30;
	
	private int equipY = equipBaseY + 30;
	
	private int equipSpacing = 64;// 装备物品栏 间隔
	
	private int equipHitSize = 50;
	
	/**
	 * Used as the vertical offset of the equip hit box, which is 50x50; slot 0 covers x 33..83 and
	 * y 365..415. With spacing 64 the boxes never overlap.
	 */
	private int equipHitOffset = 50;
	
	private int propX = 706;
	
	private int propStartY = 210;
	
	private int propSpacing = 75;// 左上的道具打开的 3个道具的间隔
	
	private int propSize = 60;// 左上的道具按钮大小尺寸
	
	private int propHitSize = 60;
	
	/**
	 * Centre position for each of the four gunSlotButtons, one row per button.
	 */
	private int gunSlotPositions[][] = new int[][] {
			{ 669, 275 }, { 739, 275 }, { 669, 336 }, { 739, 336 }
	};
	
	private int headX = 706;
	private int headY = 129;// 左物品栏 上的英雄头像
	private Button headButton;

	private Image backgroundImage;
	
	private Image shopImage;
	private Button shopButton;
	private int dialogX = 80;
	private int dialogY = 80;

	/**
	 * Three active-prop purchase buttons; button i shows frame i of propSheetImage and
	 * GameData.activePropCounts[i].
	 */
	private Button[] propButtons = new Button[3];
	private Button[] gunSlotButtons = new Button[4];
	
	private Image unlockSmallGunImage;

	private Image startGameImage;
	private Image startGameBlockImage;
	private Button startButton;

	private Image upBlockImage;
	
	private Image downBlockImage;
	
	private Image rightBlockImage;
	
	private Image rightBlockDarkImage;

	private Image slotImage;
	
	private Image lockImage;

	private Image shieldLvImage;
	
	private Image shieldLvNumImage;

	private Image hpImage;
	
	private Image shieldHpNumImage;

	private Image repairImage;
	
	private Button repairButton;

	private Image upgradeImage;
	
	private Button upgradeButton;

	private Image buyLightImage;
	
	private Image buyDarkImage;
	
	private Button buyButton;
	
	private Button equipButton;

	private Image propNameImage;
	
	private Image curPointImage;

	private Image addLightImage;
	
	private Image addDarkImage;
	
	private Image propStrImage;
	
	private Image propBlockImage;

	public Image propSheetImage;
	
	public Image propImage;

	public Image goldNumImage;

	private Image groundUpImage;
	
	private Image groundDownImage;
	
	public Image propNumImage;
	
	private Image returnImage;
	private Button returnButton;

	// 当前选择的slot
	public  int selectedProp;
	
	/**
	 * Index of the clicked propButtons entry, copied to Dialog.propIndex before the buy dialog
	 * opens.
	 */
	public  int buyingSlot;

	/**
	 * Success panels start at twice their size and shrink to normal.
	 */
	private static final int FX_SCALE_MAX = 2;
	
	/**
	 * To enter the game.
	 */
	private void enterGame() {
		// Snapshot of gold at the moment the level starts.
		GameData.startGold = GameData.gold;

		// 初始化使用的道具
		for (int i = 0; i < GameData.equippedProps.length; i++) {
			// The loadout is copied first, so the clearing below only affects the saved loadout,
			// not this level's props.
			GameData.gameProps[i] = GameData.equippedProps[i];
		}
		// 累计使用道具数量
		for (int i = 0; i < GameData.gameProps.length; i++) {
			// propUseCounts is indexed by slot position, incremented once for each filled slot.
			if (GameData.equippedProps[i] >= 0) {
				GameData.propUseCounts[i]++;
			}

		}
		// 游戏中不再持有当前道具时,从道具库去除
		for (int i = 0; i < GameData.equippedProps.length; i++) {
			// 持有道具
			if (GameData.equippedProps[i] < 0) {
				continue;
			}
			// For types 0 to 4, a slot whose prop has no stock left is emptied; for example
			// equippedProps[0] = 2 with propNum[2] = 0 becomes -1, while gameProps[0] keeps 2.
			// Types above 4 stay equipped.
			if ((GameData.propNum[GameData.equippedProps[i]] <= 0)
					&& (GameData.equippedProps[i] <= 4)) {
				GameData.equippedProps[i] = -1;
			}
		}
		// 游戏中减少道具卡
		for (int i = 0; i < GameData.equippedProps.length; i++) {
			// 持有道具
			if (GameData.equippedProps[i] < 0) {
				continue;
			}
			// Slots still filled after the clearing take one more unit of stock for types 0 to 4.
			// A slot with stock 1 survives the clearing, drops to 0 here, and is emptied on the
			// next entry.
			if ((GameData.propNum[GameData.equippedProps[i]] > 0)
					&& (GameData.equippedProps[i] <= 4)) {
				GameData.propNum[GameData.equippedProps[i]]--;
			}
		}

		// Saved before the switch, so the reduced stock and loadout persist.
		GameData.save();

		for (int i = 0; i < GameData.equippedGuns.length; i++) {
			if (GameData.equippedGuns[i] == -1) {
				continue;
			}
			MainActivity.getInstance();
			MainActivity.noOpStart();
		}
		
		// Marks this screen to be exited when the view switches to the game screen.
		exitOnSwitch = true;
		
		// Passing true asks for the loading panel while the switch is pending.
		MainActivity.getActiveView().switchScreenAnimated(new MainGameScene(), true);		
	}

	/**
	 * Refreshes the buy and equip buttons and sets state for prop type propType. A button state of
	 * 2 is treated as disabled.
	 */
	public final void selectProp(int propType) {// 点击底部的道具面板进行购买或装备
		selectedProp = propType;
		switch (propType) {
		// Types 5 and 6 can be bought only while none are held: propNum[5] = 1 greys the buy
		// button and sets state 2.
		case 5:
		case 6: {
			// 5、6号道具已持有时禁用购买
			if (GameData.propNum[propType] > 0) {
				buyButton.setImage(buyDarkImage);
				buyButton.setState(2);
			} else {				
				buyButton.setImage(buyLightImage);
				// Only a disabled button is reset to 0, so a pressed or other state is left as it
				// is.
				if (buyButton.state == 2) {
					buyButton.setState(0);
				}
			}
			break;
		}
		default: {
			buyButton.setImage(buyLightImage);
			if (buyButton.state == 2) {
				buyButton.setState(0);
			}
			break;
		}
		}		
		// An equipped prop always gets the unequip button, returning early, so its stock doesn't
		// matter.
		for (int i = 0; i < GameData.equippedProps.length; i++) {
			if (GameData.equippedProps[i] == selectedProp) {
				equipButton.setImage(unEquipImage);
				if (equipButton.state == 2) {
					equipButton.setState(0);
				}
				
				state = STATE_UNEQUIP;
				return;
			}
		}
		// An unequipped prop with no stock can't be equipped, so the button is greyed out and
		// state becomes STATE_DISABLED.
		if (GameData.propNum[propType] > 0) {
			if (equipButton.state == 2) {
				equipButton.setState(0);
			}
			equipButton.setImage(equipLightImage);
			state = STATE_EQUIP;
		} else {
			if (equipButton.state != 2) {
				equipButton.setState(2);
			}
			equipButton.setImage(equipDarkImage);
			state = STATE_DISABLED;
		}
	}

	/**
	 * Runs the action chosen by the equip button for selectedProp. -1 marks an empty equip slot
	 * and -2 a locked slot.
	 */
	private void equipSelected() {// 在d底部道具面板的 装备和卸下
		/**
		 * 从底部的道具栏里点击2点时
		 */
		switch (state) {
		case STATE_EQUIP: {
			// A prop that is already equipped isn't placed twice; the buttons are only refreshed.
			for (int i = 0; i < GameData.equippedProps.length; i++) {
				if (GameData.equippedProps[i] == selectedProp) {
					selectProp(selectedProp);
					return;
				}
			}
			for (int i = 0; i < GameData.equippedProps.length; i++) {
				// The first empty slot from index 0 is filled. selectProp runs after the slot is
				// set, so it finds the prop equipped and shows unequip, before stock drops by one.
				if (GameData.equippedProps[i] == -1) {					
					GameData.equippedProps[i] = selectedProp;
					selectProp(selectedProp);
					GameData.propNum[GameData.equippedProps[i]]--;
					// The effect is centred on the filled slot, for example slot 2 at (186, 390).
					animX = equipStartX + i * equipSpacing;
					animY = equipY;
					animating = true;
					skillEffect.play(0);
					return;
				}
			}
			// No empty slot: if any slot is locked, Dialog 13 opens once; if every slot is filled,
			// nothing happens.
			for (int i = 0; i < GameData.equippedProps.length; i++) {
				if (GameData.equippedProps[i] == -2) {
					System.out.println("弹板解锁道具栏");
					MainActivity.getActiveView().showPopup(new Dialog(13));
					selectProp(selectedProp);
					break;
				}
			}
			break;
		}
		case STATE_UNEQUIP: {
			// Every slot holding the prop is cleared, and each returns one unit to stock.
			for (int i = 0; i < GameData.equippedProps.length; i++) {
				if (GameData.equippedProps[i] == selectedProp) {
					GameData.propNum[GameData.equippedProps[i]]++;
					GameData.equippedProps[i] = -1;
					selectProp(selectedProp);
				}
			}
			break;
		}
		}
	}

	
	
	@Override
	public final void render(GraphicsGL gl) {
		// Drives the "+" flash below.
		frameCounter++;
		if (frameCounter > 9999999) {
			frameCounter = 0;
		}

		// Draw order sets layering: background and panels first, then buttons, success panels,
		// guide overlay, and the skill effect last on top.
		gl.drawImage(backgroundImage, 0, 480, 1048577);

		gl.drawImage(groundUpImage, 400, 0, 4112);
		int x = 10;
		int y = 12 + 13;

		// Gold, jewels and level share goldNumImage, a 10-frame digit strip.
		NumberRenderer.drawNumber(gl, goldNumImage, false, GameData.gold, 10, x + 215, y,
				65537);
		NumberRenderer.drawNumber(gl, goldNumImage, false, GameData.jewels, 10, x + 302, y,
				65537);
		NumberRenderer.drawNumber(gl, goldNumImage, false, GameData.getLevel(), 10, x + 483, y,
				65537);

		gl.drawImage(groundDownImage, 0, 480, 1048577);

		int bx=originX;
		int by=originY;
		
		gl.drawImage(upBlockImage, bx, by, 4097);
		gl.drawImage(nameImage, bx+ 20, by + 30, 65537);
		
		int fw = propImage.getWidth() / PROP_TYPE_COUNT;
		int fh = propImage.getHeight();
		// Frame 7 of propImage is drawn as the shield icon.
		gl.drawRegion(propImage, fw * 7, 0, fw, fh, 0x10010, bx+38 + 2, by+66 + 8, false, 0, 100);

		x = bx + 86 + 9;
		y = by+ 66 + 8;
		gl.drawImage(shieldLvImage, x, y, 0x10100);
		// GameData.propNum[7] is shown as the shield level.
		NumberRenderer.drawNumber(gl, shieldLvNumImage, false, GameData.propNum[7], 10, x + 10, y, 0x10001);

		x = bx+ 55 + 95;
		gl.drawImage(hpImage, x, y, 65537);
		x = x + hpImage.getWidth() + 10;
		NumberRenderer.drawNumber(gl, shieldHpNumImage, false, GameData.shieldHp, 11, x, y, 65537);
		// Width of the current-HP digits: with an 11-frame sheet 220 px wide, a frame is 20 px and
		// shieldHp 150 gives 3 digits, 60 px. Frame 10 is drawn after them, followed by the
		// maximum.
		int w = shieldHpNumImage.getWidth() * String.valueOf(GameData.shieldHp).length() / 11;
		x = x + w;
		fw = shieldHpNumImage.getWidth() / 11;
		fh = shieldHpNumImage.getHeight();
		gl.drawRegion(shieldHpNumImage, fw * 10, 0, fw, fh, 0, x, y, 65537);
		x = x + fw;
		NumberRenderer.drawNumber(gl, shieldHpNumImage, false, GameData.getMaxShieldHp(), 11, x, y, 65537);
		// 右边两个按钮
		repairButton.draw(gl);
		upgradeButton.draw(gl);

		gl.drawImage(downBlockImage, leftX, topY, 4097);

		// 绘制当前装备的道具

		gl.drawImage(propNameImage, leftX + 20, topY + 10 + 8, 0x1001);

		fw = propImage.getWidth() / PROP_TYPE_COUNT;
		fh = propImage.getHeight();

		int slotX = slotStartX;
		int slotY1 = slotY;
		for (int i = 0; i < SLOT_COUNT; i++) {
			int imgX = i * fw;
			int imgY = 0;
			gl.drawRegion(propImage, imgX, imgY, fw, fh, 0x10010,slotX + slotSpacing * i, slotY1, false, 0, 100);
		}
		int nw = propNumImage.getWidth() / 11;
		int nh = propNumImage.getHeight();
		// 绘制剩余数量
		for (int i = 0; i < SLOT_COUNT; i++) {
			// Counts are drawn only for types in stock, each preceded by frame 10 of propNumImage.
			if (GameData.propNum[i] <= 0) {
				continue;
			}
			gl.drawRegion(propNumImage, 10 * nw, 0, nw, nh, 0, slotX + i
					* slotSpacing, slotY1 + 39, 0x10100);
			NumberRenderer.drawNumber(gl, propNumImage, false, GameData.propNum[i],
					11, slotX + i * slotSpacing, slotY1 + 39, 0x10001);
		}
		// Marks the selected slot.
		gl.drawImage(curPointImage, slotX + selectedProp * slotSpacing, slotY1 + 4, 0x10010);

		// 绘制说明
		int tx = leftX + 590-20;
		int ty = topY + 30;
		int sw = propStrImage.getWidth();
		int sh = propStrImage.getHeight() / SLOT_COUNT;
		// propStrImage holds one row per slot type; the selected type's row is drawn.
		gl.drawRegion(propStrImage, 0, sh * this.selectedProp, sw, sh, 0, tx, ty, 0x10100);
		// 购买 装备 按钮
		buyButton.draw(gl);
		equipButton.draw(gl);

		fw = propImage.getWidth() / PROP_TYPE_COUNT;
		fh = propImage.getHeight();
		// 绘制当前装备的道具
		for (int i = 0; i < EQUIP_SLOT_COUNT; i++) {
			gl.drawImage(propBlockImage, equipStartX + i * equipSpacing, equipY, 0x10010);
			// A filled slot shows its prop frame, a locked slot (-2) the lock, and an empty slot
			// (-1) only the block.
			if (GameData.equippedProps[i] >= 0) {
				int imgX = GameData.equippedProps[i] * fw;
				gl.drawRegion(propImage, imgX, 0, fw, fh, 0x10010, equipStartX + i * equipSpacing, equipY, false, 0, 100);
			}
			if (GameData.equippedProps[i] != -2) {
				continue;
			}
			gl.drawImage(lockImage, equipStartX + i * equipSpacing, equipY, 0x10010);
		}
		gl.drawImage(rightBlockImage, headX, 243, 65552);//ui 本项右侧的背景并绘制英雄头像

		headButton.draw(gl);
		// propSheetImage has three frames, one per active-prop button, drawn 34 px left of the
		// button.
		fw = propSheetImage.getWidth() / 3;
		fh = propSheetImage.getHeight();
		for (int i = 0; i < propButtons.length; i++) {
			propButtons[i].draw(gl);
			gl.drawRegion(propSheetImage, i * fw, 0, fw, fh, 0, propButtons[i].getX() - 34,
					propButtons[i].getY(), 0x10010);
			// 剩余数量
			nw = propNumImage.getWidth() / 11;
			NumberRenderer.drawNumber(gl, propNumImage, true, 11, 11, propButtons[i]
					.getX() + propSize / 2 - 34- 1, propButtons[i].getY() + propSize / 2
					- 20, 0x100001);
			// Drawn nw - 2 px right of the preceding number, reusing the same strip.
			NumberRenderer.drawNumber(gl, propNumImage, false,
					GameData.activePropCounts[i], 11, propButtons[i].getX()
							+ propSize / 2 - 34 + nw - 2, propButtons[i].getY()
							+ propSize / 2 - 20, 0x100001);// 绘制“+1” 的ui
			// +（1）绘制
			if (frameCounter % (TICKS_BETWEEN_ADD_FLASHES * 2) < TICKS_BETWEEN_ADD_FLASHES) {
				gl.drawImage(addLightImage, propX + propSize / 2 + 29,
						propStartY + (propSpacing * i) + 1, 0x10010);
			} else {
				gl.drawImage(addDarkImage, propX + propSize / 2 + 29, propStartY
						+ (propSpacing * i) + 1, 0x10010);
			}
		}
		// 绘制开始游戏和返回菜单
		gl.drawImage(startGameBlockImage, 800, 480, 1048832);

		startButton.draw(gl);
		returnButton.draw(gl);
		shopButton.draw(gl);	
		// Scale drops 0.2 per frame until clamped at 1, after about five frames. Alpha then falls
		// by 11 per frame, reaching 0 or below after 24 frames (255 - 11 * 24 = -9). It is then
		// reset to 255 for the next use.
		if (upSkillFading) {
			gl.setAlpha(fxAlpha);
			GlTools.drawRegion(gl, dialogBackImage, 400, 240, false, 0, fxScale);
			GlTools.drawRegion(gl, upSkillSuccessImage, 400, 240, false, 0, fxScale);
			
			fxScale -= 0.2f;
			if (fxScale < 1) {
				fxScale = 1;
				
				if ((fxAlpha -= 11) <= 0) {
					upSkillFading = false;
					fxAlpha = 255;
				}
			}
			// Restored so later drawing isn't faded.
			gl.setAlpha(255);
		}
		if (buyFading) {
			gl.setAlpha(fxAlpha);
			GlTools.drawRegion(gl, dialogBackImage, 400, 240, false, 0, fxScale);
			GlTools.drawRegion(gl, dialogFrontImage, 400, 240, false, 0, fxScale);
			
			fxScale -= 0.2f;
			if (fxScale < 1) {
				fxScale = 1;
				
				// The buy panel fades faster: 255 / 17 = 15 frames to reach 0.
				if ((fxAlpha -= 17) <= 0) {
					buyFading = false;
					fxAlpha = 255;
				}
			}
			gl.setAlpha(255);
		}

		// The guide overlay for step 8 is drawn over everything except the skill effect.
		Guide g = Guide.getInstance();
		if (g.isStep8()) {
			g.displayState = 8;
			g.draw(gl);
		}
		// Drawn before update, and animating clears once the sprite reports finished.
		if (animating) {
			skillEffect.setPosition(animX, animY);
			skillEffect.draw(gl);
			skillEffect.update();
			if (skillEffect.finished) {
				animating = false;
			}
		}
	}

	@Override
	public final void load() {
		// Cleared so a reloaded screen doesn't continue a stale effect.
		this.animating = false;

		this.backgroundImage = GlTools
				.createImage("ChooseGun/CharacterGround.png");
		this.upBlockImage = GlTools.createImage("Ready/UpBlock.png");
		this.downBlockImage = GlTools.createImage("Ready/DownBlock.png");
		this.rightBlockImage = GlTools.createImage("Ready/RightBlock.png");
		this.rightBlockDarkImage = GlTools.createImage("Ready/RightBlock0.png");
		this.propImage = GlTools.createImage("Ready/Prop0.png");
		this.propSheetImage = GlTools.createImage("Ready/Prop1.png");
		this.addLightImage = GlTools.createImage("Ready/Add.png");
		this.addDarkImage = GlTools.createImage("Ready/Add1.png");
		this.propStrImage = GlTools.createImage("Ready/PropStr.png");
		this.propBlockImage = GlTools.createImage("Ready/PropBlock0.png");

		// Same file as rightBlockDarkImage but loaded separately, and each is destroyed in unload.
		this.slotImage = GlTools.createImage("Ready/RightBlock0.png");
		// 购买的3个道具按钮
		for (int i = 0; i < 3; i++) {
			// Buttons sit at x 706, y 210, 285 and 360.
			propButtons[i] = new Button(slotImage, propX, propStartY + i
					* propSpacing, 0x10010);
		}

		this.lockImage = GlTools.createImage("Ready/PropLock.png");
		this.shieldLvNumImage = GlTools.createImage("Ready/ShieldLvNum.png");// 道具等级
		// 数量数字的绘制
		this.shieldLvImage = GlTools.createImage("Ready/ShieldLv.png");
		this.hpImage = GlTools.createImage("Ready/Hp.png");
		this.shieldHpNumImage = GlTools.createImage("Ready/ShieldHpNum.png");
		this.repairImage = GlTools.createImage("Ready/Repair.png");
		// Repair at (528, 150) and upgrade at (408, 150), relative to originX and originY.
		this.repairButton = new Button(repairImage, originX + 520, originY
				+ 70 + 8, 0x10010);
		this.upgradeImage = GlTools.createImage("Ready/Upgrade.png");
		this.upgradeButton = new Button(upgradeImage, originX + 400,
				originY + 70 + 8, 0x10010);

		this.propNumImage = GlTools.createImage("Ready/PropNum.png");// 图片内容是数字

		this.buyLightImage = GlTools.createImage("Ready/BuyLight.png");
		this.buyDarkImage = GlTools.createImage("Ready/BuyDark.png");
		// Buy at (410, 399) and equip at (530, 399), below the description panel.
		this.buyButton = new Button(buyLightImage, leftX + 400, topY
				+ 155 + 50, 0x10010);
		this.equipLightImage = GlTools.createImage("Ready/EquipLight.png");
		this.equipDarkImage = GlTools.createImage("Ready/EquipDark.png");
		this.unEquipImage = GlTools.createImage("Ready/UnEquip.png");
		this.equipButton = new Button(equipLightImage, leftX + 520,
				topY + 155 + 50, 0x10010);
		this.curPointImage = GlTools.createImage("Ready/CurPoint.png");

		
		// 装备的角色头像
		this.headLightImage = GlTools.createImage("ChooseGun/HeadLight"
				+ GameData.heroIndex + ".png");
		this.headButton = new Button(headLightImage, headX, headY,
				0x10010);
		this.unlockSmallGunImage = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
		for (int i = 0; i < gunSlotButtons.length; i++) {
			gunSlotButtons[i] = new Button(propBlockImage,
					gunSlotPositions[i][0], gunSlotPositions[i][1], 0x10010);
		}

		this.startGameImage = GlTools.createImage("Ready/StartGame.png");
		this.startGameBlockImage = GlTools
				.createImage("Ready/StartGameBlock.png");
		// 按钮
		this.startButton = new Button(startGameImage, 800 - 88, 401+ 47, 0x10010);

		this.returnImage = GlTools.createImage("ChooseLevel/Return.png");
		this.returnButton = new Button(returnImage, 10 + 90, 10 + 10,
				0x10010);

		this.groundUpImage = GlTools
				.createImage("ChooseLevel/GroundUp.png");
		this.groundDownImage = GlTools
				.createImage("ChooseLevel/GroundDown.png");

		this.goldNumImage = GlTools.createImage("ChooseGun/GoldNum.png");// 绘制商店数字

		this.shopImage = GlTools.createImage("ChooseLevel/Shop.png");
		this.shopButton = new Button(shopImage, 671, 20, 0x10010);

    this.propNameImage = GlTools.createImage("Ready/PropName.png");// 当前 右下的道具面板 （js）
		this.nameImage = GlTools.createImage("Ready/Name.png");
		this.jewelImage = GlTools.createImage("Ready/Jewel.png");
		this.gunNameImage = GlTools.createImage("Ready/GunName.png");
		
		// The pop-up images belong to the shop screen and are only borrowed here, so unload
		// doesn't destroy them.
		this.dialogBackImage =  MainActivity.getActiveView().getShopScreen().successBlockImage;
		this.dialogFrontImage = MainActivity.getActiveView().getShopScreen().buySuccessImage;//购买道具成功
		
		
		    this.upSkillSuccessImage = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
		
		this.skillEffectImage = GlTools.createImage("MainGame/Ui/SkillEffect.png");
		this.skillEffect = new AnimatedSprite(skillEffectImage, 5);
		
		SoundManager.playMusic("Music/MainMenu.mp3");
		SoundManager.loadSound("Sound/Buy.mp3");
		SoundManager.loadSound("Sound/Btn.mp3");
		
		GameData.gameState = 8;
		
		System.out.println("Data.propNum[0]2 = " + GameData.propNum[0]);
		// Must run after buyButton and equipButton exist, since selectProp changes their image and
		// state.
		selectProp(0);
		System.out.println("Data.propNum[0]3 = " + GameData.propNum[0]);
	}

	@Override
	public final void unload() {
		// Each image load created is destroyed and nulled, and each button released; the two
		// borrowed dialog images are left alone. The button arrays are nulled too.
		backgroundImage.destroy();
		backgroundImage = null;

		upBlockImage.destroy();
		upBlockImage = null;

		downBlockImage.destroy();
		downBlockImage = null;

		rightBlockImage.destroy();
		rightBlockImage = null;

		rightBlockDarkImage.destroy();
		rightBlockDarkImage = null;

		propImage.destroy();
		propImage = null;

		propSheetImage.destroy();
		propSheetImage = null;
		
		
		this.addLightImage.destroy();
		this.addLightImage = null;
		
		this.addDarkImage.destroy();
		this.addDarkImage = null;

		this.propStrImage.destroy();
		this.propStrImage = null;

		this.propBlockImage.destroy();
		this.propBlockImage = null;

		this.slotImage.destroy();
		this.slotImage = null;

		lockImage.destroy();
		lockImage = null;

		shieldLvNumImage.destroy();
		shieldLvNumImage = null;

		shieldLvImage.destroy();
		shieldLvImage = null;

		hpImage.destroy();
		hpImage = null;

		shieldHpNumImage.destroy();
		shieldHpNumImage = null;

		repairImage.destroy();
		repairImage = null;
		repairButton.release();
		repairButton = null;

		upgradeImage.destroy();
		upgradeImage = null;
		upgradeButton.release();
		upgradeButton = null;

		propNumImage.destroy();
		propNumImage = null;

		buyLightImage.destroy();
		buyLightImage = null;
		buyDarkImage.destroy();
		buyDarkImage = null;
		buyButton.release();
		buyButton = null;

		equipLightImage.destroy();
		equipLightImage = null;

		equipDarkImage.destroy();
		equipDarkImage = null;

		unEquipImage.destroy();
		unEquipImage = null;
		equipButton.release();
		equipButton = null;

		curPointImage.destroy();
		curPointImage = null;

		headLightImage.destroy();
		headLightImage = null;
	
		headButton.release();
		headButton = null;
		unlockSmallGunImage.destroy();
		unlockSmallGunImage = null;
		for (int i = 0; i < gunSlotButtons.length; i++) {
			gunSlotButtons[i].release();
			gunSlotButtons[i] = null;
		}
		gunSlotButtons = null;
		for (int i = 0; i < propButtons.length; i++) {
			propButtons[i].release();
			propButtons[i] = null;
		}
		propButtons = null;

		startGameImage.destroy();
		startGameImage = null;
		startGameBlockImage.destroy();
		startGameBlockImage = null;
		startButton.release();
		startButton = null;

		returnImage.destroy();
		returnImage = null;
		returnButton.release();
		returnButton = null;

		groundUpImage.destroy();
		groundUpImage = null;
		groundDownImage.destroy();
		groundDownImage = null;

		goldNumImage.destroy();
		goldNumImage = null;

		shopImage.destroy();
		shopImage = null;
		shopButton.release();
		shopButton = null;

		propNameImage.destroy();
		propNameImage = null;

		nameImage.destroy();
		nameImage = null;
		jewelImage.destroy();
		jewelImage = null;
		this.upSkillSuccessImage.destroy();
		this.upSkillSuccessImage = null;
		gunNameImage.destroy();
		gunNameImage = null;
		skillEffectImage.destroy();
		skillEffectImage = null;
		skillEffect.release();
		skillEffect = null;
		
		// Matches the music and sounds started and loaded in load.
		SoundManager.stopMusic("Music/MainMenu.mp3");
		SoundManager.unloadSound("Sound/Buy.mp3");
		SoundManager.unloadSound("Sound/Btn.mp3");
	}

	@Override
	public final void update() {
		Guide g = Guide.getInstance();
		// Normal mode. The order of checks sets priority: the start, return and head buttons
		// return or switch screens, so later buttons are skipped that frame.
		if (!g.isStep8()) {
			// Each button is updated before its clicked flag is read.
			repairButton.update();
			if (repairButton.clicked) {
				MainActivity.getActiveView().showPopup(new Dialog(11));
				TouchInput.clearTouch();
			}
			upgradeButton.update();
			if (upgradeButton.clicked) {//装备升级的ui的添加
				MainActivity.getActiveView().showPopup(new Dialog(12));
				TouchInput.clearTouch();
			}
			buyButton.update();//购买道具
			
			if (buyButton.clicked) {
				TouchInput.clearTouch();
				System.out.println("购买道具");
				MainActivity.getActiveView().showPopup(new Dialog(14));
			}

			equipButton.update();//装备道具
			
			if (equipButton.clicked) {
				System.out.println("装备道具");
				equipSelected();
				TouchInput.clearTouch();
			}

			// 点击道具栏的7个道具
			if ((TouchInput.upX != -1) || (TouchInput.upY != -1)) {
				for (int i = 0; i < SLOT_COUNT; i++) {
					if (!TouchInput.isTouchInRect(TouchInput.upX,
							TouchInput.upY, (slotStartX + i
									* slotSpacing - hitWidth / 2),
							slotY - hitHeight / 2, hitWidth,
							hitHeight)) {
						continue;
					}
					/**
					 * 如果点击当前focus 的升级道具
					 */
					if (selectedProp == i) {
						if ((GameData.propNum[i] <= 0)
								&& (!GameData.isPropEquipped(i))) {
							MainActivity.getActiveView().showPopup(new Dialog(14));
							
						} else {
							equipSelected();
						}
					} else {
						selectProp(i);// 选中道具
						
					}
					TouchInput.clearTouch();
					break;
				}
			}
			// 点击已装备的道具栏
			if ((TouchInput.upX != -1) || (TouchInput.upY != -1)) {
				// No break: boxes don't overlap, so at most one slot matches. A filled slot
				// returns its prop to stock, and a locked one opens Dialog 13.
				for (int i = 0; i < EQUIP_SLOT_COUNT; i++) {
					if (!TouchInput.isTouchInRect(TouchInput.upX,
							TouchInput.upY, (equipStartX + i
									* equipSpacing - equipHitSize / 2),
							equipY - equipHitOffset / 2,
							equipHitSize, equipHitSize)) {
						continue;
					}
					TouchInput.clearTouch();
					if (GameData.equippedProps[i] >= 0) {
						GameData.propNum[GameData.equippedProps[i]]++;
						GameData.equippedProps[i] = -1;
						selectProp(selectedProp);// 将道具从装备中卸下
					}
					if (GameData.equippedProps[i] == -2) {
						MainActivity.getActiveView().showPopup(new Dialog(13));
						System.out.println("解锁弹框");
					}
				}
			}

			for (int i = 0; i < propButtons.length; i++) {//底部提升道具按钮的ui
				propButtons[i].update();
				if (propButtons[i].clicked) {//购买他
					TouchInput.clearTouch();

					// Recorded and copied to Dialog.propIndex before Dialog 15 is created.
					buyingSlot = i;//购买的栏位置
					System.out.println("购买主动道具" + i);
					Dialog.propIndex = buyingSlot;
	
					MainActivity.getActiveView().showPopup(new Dialog(15));
					
					break;
				}
			}

			headButton.update();
			if (headButton.clicked) {//点击英雄头像按钮 返回 武器选择界面
				TouchInput.clearTouch();
				// Flag set before the switch to GunSelectScreen.
				GameData.openedFromReady = true;
				exitOnSwitch = true;
				
				MainActivity.getActiveView().switchScreenAnimated(new GunSelectScreen(), false);
			}

			startButton.update();
			if (startButton.clicked) {//点击开始游戏 进入游戏界面
				TouchInput.clearTouch();
				
					// Returning stops any later button acting in the frame the switch was
					// requested.
					enterGame();
					return;
				
			}

			returnButton.update();//返回上一个界面
			if (returnButton.clicked) {
				TouchInput.clearTouch();
				exitOnSwitch = true;
				MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
				return;
			}
			shopButton.update();
			if (shopButton.clicked) {
				MainActivity.getInstance();
				MainActivity.noOpStart();
				MainActivity.getActiveView().openShop();

				TouchInput.clearTouch();
			}
			return;

		}
		// 新手引导中只响应开始游戏
		startButton.update();
		if (startButton.clicked) {
			TouchInput.clearTouch();
			
				g.progressStep++;
			
				enterGame();
		}
	}

	/**
	 * Input is polled in update, so nothing happens here.
	 */
	@Override
	public final void onTouch() {
	}
	
	/**
	 * Restarts the buy fade from full alpha and double scale; render advances it.
	 */
	public final void showBuySuccess() {
		buyFading = true;
		fxAlpha = 0xFF;
		fxScale = FX_SCALE_MAX;
	}

	/**
	 * Restarts the upgrade fade the same way, sharing fxAlpha and fxScale.
	 */
	public final void showUpgradeSuccess() {
		upSkillFading = true;
		fxAlpha = 0xFF;
		fxScale = FX_SCALE_MAX;
	}

	
	}
