/*
 * Runs a casino popup in which a gold or jewel payment buys one spin of a pointer around an
 * eight-slot ring, after which a reward is credited, saved and shown fading out. The state field
 * drives everything: 0 is idle with blinking start buttons, 1 is spinning and 2 is the reward
 * reveal. setState picks the target slot when entering 1 and grants the reward when entering 2.
 * update handles button input and steps the pointer. render draws each state and also advances the
 * reveal back to idle. The mode field, 0 for gold and 1 for jewels, selects the weight table, the
 * slot coordinates and the reward table.
 */
package com.b.a.a.screen;

import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.RandomUtil;
import com.dalravik.SoundManager;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class CasinoScreen extends GameScreen {
	public Image goldNumImage;
	public Image hurtNumImage;
	private Image goldStartImage;
	private Image jewelStartImage;
	private Image jewelImage;
	public int state;

	/**
	 * Percent weights for gold spins, indexed by slot; they sum to 100. The zero entries, 3 and 6,
	 * can never be drawn because their cumulative threshold equals the previous one.
	 */
	private static final int[] weightsMain = { 28, 16, 37, 0, 1, 15, 0, 3 };

	/**
	 * Percent weights for jewel spins, summing to 100. Slot 4 has weight 0, so it is never drawn
	 * and has no reward case in setState.
	 */
	private static final int[] weightsBonus = { 19, 15, 3, 36, 0, 1, 20, 6 };

	/**
	 * timer is shared by all three states: it drives the button blink in state 0, counts ticks
	 * between pointer steps in state 1, and counts reveal frames in state 2. It is zeroed when
	 * entering states 1 and 2.
	 */
	private int timer;
	private int spinFrames;
	private int spinInterval;

	private Image rewardStrImage, propImage;

	private Image pointerImage;

	private Image goldStart1Image, jewelStart1Image, goldImage, closeImage,
			groundImage;

	private Button goldButton;
	private Button jewelButton;
	private Button closeButton;
	private int resultIndex;
	/**
	 * pointerIndex is not reset between spins, so each spin starts from the slot where the last
	 * one stopped.
	 */
	private int pointerIndex;
	private int rewardType;
	private int rewardAmount;
	private int mode = 0;
	int baseY = 14;
	/**
	 * These initializers read baseY, so baseY must stay declared above them; Java runs field
	 * initializers in order, and otherwise they would see 0. The entries run clockwise from the
	 * top-left corner, and each index is the same slot number used by resultIndex.
	 */
	private int[][] leftSlots = { { 184, baseY + 152 }, { 292, baseY + 152 },
			{ 400, baseY + 152 }, { 400, baseY + 249 }, { 400, baseY + 346 },
			{ 292, baseY + 346 }, { 184, baseY + 346 }, { 184, baseY + 249 } };
	/**
	 * Same ring as leftSlots, shifted 216 pixels right, used when mode is 1.
	 */
	private int[][] rightSlots = { { 400, baseY + 152 }, { 508, baseY + 152 },
			{ 616, baseY + 152 }, { 616, baseY + 249 }, { 616, baseY + 346 },
			{ 508, baseY + 346 }, { 400, baseY + 346 }, { 400, baseY + 249 } };

	private int alpha = 255;
	public int frameIndex = 0;

	/**
	 * setState performs entry work for each state. mode must already be set before it is called
	 * with 1 or 2, because both the draw and the reward depend on it.
	 */
	private void setState(int state) {
		this.state = state;
		switch (this.state) {
		case 0:
			TouchInput.reset();
			break;
		case 1:
			timer = 0;
			spinFrames = 0;
			spinInterval = 2;
			// randomValue is compared against running sums of the mode's weight table, so each
			// slot's chance equals its weight in percent.
			int randomValue = RandomUtil.randomInt(0, 99);
			switch (mode) {
			case 0:
				// Early gold spins have preset outcomes
				if (GameData.goldSpinCount == 1) {
					// update increments goldSpinCount before calling setState(1), so the first
					// paid gold spin sees 1 here and the fourth spin onward falls through to the
					// weights.
					if (TouchInput.randomInt(0, 1) == 0) {
						resultIndex = 4;
					} else {
						resultIndex = 5;
					}
				} else if (GameData.goldSpinCount == 2) {
					if (TouchInput.randomInt(0, 1) == 0) {
						resultIndex = 0;
					} else {
						resultIndex = 1;
					}
				} else if (GameData.goldSpinCount == 3) {
					resultIndex = 7;
				} else if (randomValue < weightsMain[0]) {
					resultIndex = 0;
				} else if (randomValue < weightsMain[0] + weightsMain[1]) {
					resultIndex = 1;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2]) {
					resultIndex = 2;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2] + weightsMain[3]) {
					resultIndex = 3;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2] + weightsMain[3] + weightsMain[4]) {
					resultIndex = 4;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2] + weightsMain[3] + weightsMain[4]
						+ weightsMain[5]) {
					resultIndex = 5;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2] + weightsMain[3] + weightsMain[4]
						+ weightsMain[5] + weightsMain[6]) {
					resultIndex = 6;
				} else if (randomValue < weightsMain[0] + weightsMain[1]
						+ weightsMain[2] + weightsMain[3] + weightsMain[4]
						+ weightsMain[5] + weightsMain[6] + weightsMain[7]) {
					resultIndex = 7;
				}
				break;
			case 1:
				// The cumulative thresholds are 19, 34, 37, 73, 73, 74, 94 and 100. For example,
				// 70 gives slot 3 and 80 gives slot 6.
				if (randomValue < weightsBonus[0]) {
					resultIndex = 0;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]) {
					resultIndex = 1;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2]) {
					resultIndex = 2;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2] + weightsBonus[3]) {
					resultIndex = 3;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2] + weightsBonus[3] + weightsBonus[4]) {
					resultIndex = 4;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2] + weightsBonus[3] + weightsBonus[4]
						+ weightsBonus[5]) {
					resultIndex = 5;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2] + weightsBonus[3] + weightsBonus[4]
						+ weightsBonus[5] + weightsBonus[6]) {
					resultIndex = 6;
				} else if (randomValue < weightsBonus[0] + weightsBonus[1]
						+ weightsBonus[2] + weightsBonus[3] + weightsBonus[4]
						+ weightsBonus[5] + weightsBonus[6] + weightsBonus[7]) {
					resultIndex = 7;
				}
				break;
			}
			break;
		case 2:
			alpha = 255;
			// Rewards are keyed by the slot the pointer stopped on. rewardType tells render what
			// to draw: 0 is gold, 1 is jewels, and 2 and 3 are items credited to propNum[0] and
			// propNum[4].
			int rewardId = resultIndex;
			switch (mode) {
			case 0:
				switch (rewardId) {
				case 7:
					rewardType = 0;
					rewardAmount = 8888;
					GameData.gold += rewardAmount;
					break;
				case 0:
					rewardType = 0;
					rewardAmount = 500;
					GameData.gold += rewardAmount;
					break;
				case 1:
					rewardType = 0;
					rewardAmount = 100;
					GameData.gold += rewardAmount;
					break;
				case 2:
					rewardType = 0;
					rewardAmount = 1600;
					GameData.gold += rewardAmount;
					break;
				case 3:
					rewardType = 1;
					rewardAmount = 10;
					GameData.jewels += rewardAmount;
					break;
				case 4:
					rewardType = 1;
					rewardAmount = 3;
					GameData.jewels += rewardAmount;
					break;
				case 5:
					rewardType = 0;
					rewardAmount = 4800;
					GameData.gold += rewardAmount;
					break;
				}
				break;
			case 1:
				switch (rewardId) {
				case 1:
					rewardType = 2;
					rewardAmount = 1;
					GameData.propNum[0] += rewardAmount;
					break;
				case 5:
					rewardType = 1;
					rewardAmount = 50;
					GameData.jewels += rewardAmount;
					break;
				case 0:
					rewardType = 0;
					rewardAmount = 1600;
					GameData.gold += rewardAmount;
					break;
				case 2:
					rewardType = 1;
					rewardAmount = 20;
					GameData.jewels += rewardAmount;
					break;
				case 3:
					rewardType = 3;
					rewardAmount = 1;
					GameData.propNum[4] += rewardAmount;
					break;
				case 6:
					rewardType = 1;
					rewardAmount = 3;
					GameData.jewels += rewardAmount;
					break;
				case 7:
					rewardType = 1;
					rewardAmount = 10;
					GameData.jewels += rewardAmount;
					break;
				}
				break;
			}
			// The credit is saved immediately, before the reveal animation runs. timer is then
			// zeroed so render's reveal counts from 1.
			GameData.save();
			timer = 0;
			break;
		}
	}

	@Override
	public final void render(GraphicsGL g) {
		// Draw background
		g.drawRegion(groundImage, 400, 240, false, 0.0F,
				GameData.animFrames[frameIndex]);
		// The popup grows through animFrames, one step per rendered frame. Buttons and the wheel
		// appear only once the last scale is reached.
		if (frameIndex < GameData.animFrames.length - 1) {
			frameIndex++;
		} else {
			g.drawImage(groundImage, 400, 240, 65552);
			closeButton.draw(g);
			goldButton.draw(g);
			jewelButton.draw(g);
			// Draw gold
			NumberRenderer.drawNumber(g, goldNumImage, false, GameData.gold, 10, 205,
					99, 65537);
			// Draw jewel
			NumberRenderer.drawNumber(g, goldNumImage, false, GameData.jewels, 10, 434,
					99, 65537);
			switch (state) {
			case 0:
				timer++;
				// Swaps the start button images every 5 frames, giving a 10-frame blink cycle.
				if (timer % 10 < 5) {
					goldButton.setImage(goldStartImage);
					jewelButton.setImage(jewelStartImage);
				} else {
					goldButton.setImage(goldStart1Image);
					jewelButton.setImage(jewelStart1Image);
				}
				break;
			case 1:
				// The pointer position itself is advanced only in update; render just draws the
				// current slot.
				if (mode == 0) {
					g.drawImage(pointerImage, leftSlots[pointerIndex][0],
							leftSlots[pointerIndex][1], 65552);
				} else {
					g.drawImage(pointerImage, rightSlots[pointerIndex][0],
							rightSlots[pointerIndex][1], 65552);
				}
				break;
			case 2:
				timer++;
				// For 24 frames the stopped pointer blinks; it is visible when timer % 8 is below
				// 4, that is on frames 1–3, 8–11, 16–19 and 24.
				if (timer <= 24) {
					if (timer % 8 < 4) {
						if (mode == 0) {
							g.drawImage(pointerImage,
									leftSlots[pointerIndex][0],
									leftSlots[pointerIndex][1], 65552);
						} else {
							g.drawImage(pointerImage,
									rightSlots[pointerIndex][0],
									rightSlots[pointerIndex][1], 65552);
						}
					}
				}
				if (timer == 24) {
					SoundManager.playSound("Sound/Casino1.mp3");
				}
				if (timer > 24) {
					g.setAlpha(alpha);
					g.drawImage(rewardStrImage, 400, 240, 65552);
					if (rewardType == 0) {
						g.drawImage(goldImage, 463, 240, 65792);
						NumberRenderer.drawNumber(g, goldNumImage, false,
								rewardAmount, 10, 473, 240, 65537);
					} else if (rewardType == 2) {
						// propImage is a strip of 8 equal icons. Type 2 shows icon 0 and type 3
						// shows icon 4, matching the propNum slots credited in setState.
						int cellWidth = propImage.getWidth() / 8;
						int cellHeight = propImage.getHeight();
						g.drawRegion(propImage, cellWidth * 0, 0, cellWidth, cellHeight,
								0, 483, 240, 65792);
						NumberRenderer.drawNumber(g, hurtNumImage, false,
								rewardAmount, 10, 493, 240, 65537);
					} else if (rewardType == 3) {
						int cellWidth = propImage.getWidth() / 8;
						int cellHeight = propImage.getHeight();
						g.drawRegion(propImage, cellWidth * 4, 0, cellWidth, cellHeight,
								0, 483, 240, 65792);
						NumberRenderer.drawNumber(g, hurtNumImage, false,
								rewardAmount, 10, 493, 240, 65537);
					} else {
						g.drawImage(jewelImage, 463, 240, 65792);
						NumberRenderer.drawNumber(g, hurtNumImage, false,
								rewardAmount, 10, 473, 240, 65537);
					}
					// The reward label fades from 255 in steps of 5, so it lasts 51 frames after
					// frame 24 before the screen returns to idle.
					alpha -= 5;
					if (alpha <= 0) {
						alpha = 0;
						// The return to idle happens here in render, since update does nothing in
						// state 2. The reveal therefore completes only while render keeps being
						// called.
						setState(0);
					}
					g.setAlpha(255);
				}
				break;
			}
		}
	}

	@Override
	public final void update() {
		// Input and spinning are ignored until render has finished the popup's grow animation.
		if (frameIndex >= GameData.animFrames.length - 1) {
			switch (state) {
			case 0:
				closeButton.update();
				if (closeButton.pressed) {
					GameData.casinoShown = false;
				}
				goldButton.update();
				if (goldButton.pressed) {
					// mode is set before the cost check, so a press that cannot be afforded still
					// changes mode but starts no spin.
					mode = 0;
					// The cost is deducted here, before setState(1), and setState only decides the
					// outcome. A gold press with less than 2000 gold, or a jewel press with fewer
					// than 5 jewels, does nothing else.
					if (GameData.gold >= 2000) {
						GameData.gold -= 2000;
						GameData.goldSpinCount++;
						setState(1);
					}
					TouchInput.reset();
				}
				jewelButton.update();
				if (jewelButton.pressed) {
					mode = 1;
					if (GameData.jewels >= 5) {
						GameData.jewels -= 5;
						setState(1);
					}
					TouchInput.reset();
				}
				break;
			case 1:
				timer++;
				spinFrames++;
				// The pointer steps every 2 ticks for the first 30 frames and every 5 ticks until
				// frame 50. After that it keeps stepping every 5 ticks until it is exactly 4 slots
				// from the target, which is the opposite side of the ring, and then slows to every
				// 10 ticks. For example, with target 2 the pointer switches to 10 at slot 6, then
				// steps through 7, 0, 1 and 2.
				if (spinFrames < 30) {
					spinInterval = 2;
				} else if (spinFrames < 50) {
					spinInterval = 5;
				} else if (Math.abs(resultIndex - pointerIndex) == 4) {
					spinInterval = 10;
				}
				if (timer >= spinInterval) {
					// The stop requires interval 10, so the pointer cannot stop early on the
					// target during the fast phases. Once it reaches the target it rests one full
					// 10-tick interval before the reveal begins.
					if (pointerIndex == resultIndex && spinInterval == 10) {
						setState(2);
					} else {
						timer = 0;
						pointerIndex++;
						SoundManager.playSound("Sound/Casino.mp3");
						// Wraps the pointer index from 7 back to 0, keeping it within the eight
						// slot coordinates.
						if (pointerIndex >= 8) {
							pointerIndex = 0;
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public final void startScreen() {
		super.startScreen();
		// reset sets frameIndex to 0, so every time the screen opens the popup grow animation
		// replays.
		reset();
	}

	@Override
	public final void onTouch() {
	}

	@Override
	public final void load() {
		rewardStrImage = GlTools
				.createImage("MainMenu/Casino/RewardStr.png");
		goldImage = GlTools.createImage("ChooseGun/Gold.png");
		jewelImage = GlTools.createImage("ChooseGun/Jewel.png");
		propImage = GlTools.createImage("Ready/Prop0.png");
		closeImage = GlTools.createImage("Shop/Close2.png");
		goldNumImage = GlTools.createImage("ChooseGun/GoldNum.png");
		hurtNumImage = GlTools.createImage("ChooseGun/HurtNum.png");
		groundImage = GlTools.createImage("MainMenu/Casino/CasinoGround.png");
		pointerImage = GlTools.createImage("MainMenu/Casino/CurPoint.png");
		goldStartImage = GlTools
				.createImage("MainMenu/Casino/GoldStart.png");
		goldStart1Image = GlTools.createImage("MainMenu/Casino/GoldStart1.png");
		jewelStartImage = GlTools
				.createImage("MainMenu/Casino/JewelStart.png");
		jewelStart1Image = GlTools.createImage("MainMenu/Casino/JewelStart1.png");
		// Each button starts with the first blink image; render swaps it while the screen is in
		// state 0.
		goldButton = new Button(goldStartImage, 290, baseY + 250, 65552);
		jewelButton = new Button(jewelStartImage, 512, baseY + 250, 65552);
		closeButton = new Button(closeImage, 648, 89, 65552);
		SoundManager.loadSound("Sound/Casino.mp3");
		SoundManager.loadSound("Sound/Casino1.mp3");
	}

	/**
	 * reset leaves mode, pointerIndex, resultIndex and alpha unchanged; only the animation
	 * counters and the state are cleared.
	 */
	public final void reset() {
		frameIndex = 0;
		timer = 0;
		spinFrames = 0;
		spinInterval = 2;
		state = 0;
	}

	@Override
	public final void unload() {
		// unload dereferences every field that load created, so it expects load to have run first.
		// Each image, button and sound loaded there is released here.
		rewardStrImage.destroy();
		rewardStrImage = null;
		goldImage.destroy();
		goldImage = null;
		jewelImage.destroy();
		jewelImage = null;
		propImage.destroy();
		propImage = null;
		closeImage.destroy();
		closeImage = null;
		goldNumImage.destroy();
		goldNumImage = null;
		hurtNumImage.destroy();
		hurtNumImage = null;
		goldStartImage.destroy();
		goldStartImage = null;
		jewelStartImage.destroy();
		jewelStartImage = null;
		goldStart1Image.destroy();
		goldStart1Image = null;
		jewelStart1Image.destroy();
		jewelStart1Image = null;
		groundImage.destroy();
		groundImage = null;
		pointerImage.destroy();
		pointerImage = null;
		goldButton.release();
		goldButton = null;
		jewelButton.release();
		jewelButton = null;
		closeButton.release();
		closeButton = null;
		SoundManager.unloadSound("Sound/Casino.mp3");
		SoundManager.unloadSound("Sound/Casino1.mp3");
	}
}
