/*
 * Shows kill-count tasks with gold or jewel rewards on a panel that slides between x 1000 (hidden)
 * and x 400 (open). refreshRows places the panel at 1000 and decides each row's state from
 * GameData.taskKills and GameData.taskDone. Each update moves panelX by scrollSpeed, credits a
 * claimable row whose button is clicked, and reverses the slide when a close control is clicked.
 * render redraws every element relative to panelX so the whole panel moves together. load must run
 * before refreshRows, update or render, because it creates the images and buttons those methods
 * use.
 */
package com.b.a.a.screen;

import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.NumberRenderer;
import com.dalravik.SoundManager;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Task reward panel that slides in from the right, showing three reward rows with claim buttons.
 * Row j reads rowRewards[j] and LEVEL_THRESHOLDS[j], so all three arrays must stay the same length as
 * taskButtons.
 */
public final class TaskPanel extends GameScreen {
	private Button closeButton;
	private Image closeImage;
	private Image blackBlock;
	private Image resultBlock;
	private Image[] taskStrImages = new Image[6];
	private Image taskNumFont;
	private Image goldIcon, jewelIcon;
	private Image achieveNumFont;
	private Image shareImage;
	private Image receive0Image, receive1Image, receive2Image;
	private Button[] taskButtons = new Button[3];
	private Image hurtNumFont;
	/**
	 * Kill count needed for each row, shared by every instance because the field is static; a kill
	 * count of 600 reaches rows 0 and 1 but not row 2.
	 */
	public static int[] LEVEL_THRESHOLDS = { 100, 500, 1000 };
	/**
	 * Each pair is {kind, amount}: kind 0 pays gold and any other kind pays jewels, so row 2 gives
	 * 5 jewels.
	 */
	public int[][] rowRewards = { { 0, 2000 }, { 0, 4000 }, { 1, 5 } };

	public TaskPanel(LevelSelectScreen levelSelectScreen) {
		this.parentScreen = levelSelectScreen;
	}

	@Override
	public void load() {
		jewelIcon = GlTools.createImage("ChooseGun/JewelSmall.png");
		goldIcon = GlTools.createImage("ChooseGun/GoldSmall.png");
		achieveNumFont = GlTools.createImage("ChooseLevel/Achieve/AchieveNum.png");
		hurtNumFont = GlTools.createImage("ChooseGun/HurtNum.png");
		resultBlock = GlTools.createImage("MainGame/Ui/Result/ResultBlock1.png");
		blackBlock = GlTools.createImage("ChooseLevel/Task/BlackBlock.png");
		for (int i = 0; i < taskStrImages.length; i++) {
			taskStrImages[i] = GlTools.createImage("ChooseLevel/Task/TaskStr" + i + ".png");
		}
		taskNumFont = GlTools.createImage("ChooseLevel/Task/TaskNum.png");
		receive0Image = GlTools.createImage("ChooseLevel/Task/Receive0.png");
		receive1Image = GlTools.createImage("ChooseLevel/Task/Receive1.png");
		receive2Image = GlTools.createImage("ChooseLevel/Task/Receive2.png");
		shareImage = GlTools.createImage("ChooseLevel/Task/Share.png");

		// These positions use panelX as it is during load; render moves every button to the
		// current panelX each frame, so they only hold until the first render.
		taskButtons[0] = new Button(receive0Image, panelX + 113, rowY[0] + 20, 65552);
		taskButtons[1] = new Button(receive0Image, panelX + 113, rowY[1] + 20, 65552);
		taskButtons[2] = new Button(receive0Image, panelX + 113, rowY[2] + 20, 65552);

		closeImage = GlTools.createImage("ChooseLevel/Close1.png");
		closeButton = new Button(closeImage, panelX + 90, rowY[0] - 50, 65552);
	}

	@Override
	public void render(GraphicsGL gc) {
		// The result block is drawn once at the middle row's y as the backdrop, and the three row
		// blocks are drawn on top of it.
		gc.drawImage(resultBlock, panelX, rowY[1], 65552);

		gc.drawImage(blackBlock, panelX, rowY[0], 65552);
		gc.drawImage(blackBlock, panelX, rowY[1], 65552);
		gc.drawImage(blackBlock, panelX, rowY[2], 65552);

		gc.drawImage(taskStrImages[0], panelX - 210, rowY[0] - 40, 4097);
		gc.drawImage(taskStrImages[0], panelX - 210, rowY[1] - 40, 4097);
		gc.drawImage(taskStrImages[0], panelX - 210, rowY[2] - 40, 4097);
		gc.drawImage(taskStrImages[3], panelX + 115, rowY[0] - 20, 65792);
		gc.drawImage(taskStrImages[3], panelX + 115, rowY[1] - 20, 65792);
		gc.drawImage(taskStrImages[3], panelX + 115, rowY[2] - 20, 65792);
		// Both branches draw the amount at the same spot; only the icon next to it differs, gold
		// for kind 0 and a jewel otherwise.
		for (int j = 0; j < rowRewards.length; j++) {
			if (rowRewards[j][0] == 0) {
				NumberRenderer.drawNumber(gc, achieveNumFont, false, rowRewards[j][1], 10, panelX + 115 + 50 + 3 + 12,
						rowY[j] - 20 - 1, 65552);
				gc.drawImage(goldIcon, panelX + 115 + 120 - 100, rowY[j] - 20, 65552);
			} else {
				NumberRenderer.drawNumber(gc, achieveNumFont, false, rowRewards[j][1], 10, panelX + 115 + 50 + 3 + 12,
						rowY[j] - 20 - 1, 65552);
				gc.drawImage(jewelIcon, panelX + 115 + 120 - 100, rowY[j] - 20, 65552);
			}
		}

		for (int i = 0; i < LEVEL_THRESHOLDS.length; i++) {
			gc.drawImage(taskStrImages[1], panelX - 210, rowY[i] + 35, 65537);
			// taskNumFont is cut into 11 glyphs of equal width, so this is the threshold's digit
			// count times one glyph width; with a 220-pixel font and threshold 1000, that is 4 *
			// 20 = 80.
			int width = String.valueOf(LEVEL_THRESHOLDS[i]).length() * taskNumFont.getWidth() / 11;
			// Progress is capped at the threshold, so 1200 kills against 500 is drawn as 500,
			// followed by the glyph at index 10 and then the threshold.
			if (GameData.taskKills < LEVEL_THRESHOLDS[i]) {
				NumberRenderer.drawNumber(gc, taskNumFont, false, GameData.taskKills, 11, panelX + width / 2 - 210
						+ taskStrImages[1].getWidth(), rowY[i] + 35, 65552);
			} else {
				NumberRenderer.drawNumber(gc, taskNumFont, false, LEVEL_THRESHOLDS[i], 11, panelX + width / 2 - 210
						+ taskStrImages[1].getWidth(), rowY[i] + 35, 65552);
			}
			// The source x is 10 glyph widths into the strip, which selects its last glyph, drawn
			// just after the progress number.
			gc.drawRegion(taskNumFont, taskNumFont.getWidth() / 11 * 10, 0, taskNumFont.getWidth() / 11,
					taskNumFont.getHeight(), 0, panelX + width - 210
							+ taskStrImages[1].getWidth(), rowY[i] + 35, 65537);
			NumberRenderer.drawNumber(gc, taskNumFont, false, LEVEL_THRESHOLDS[i], 11, panelX + taskNumFont.getWidth()
					/ 11 + width - 210 + taskStrImages[1].getWidth(), rowY[i] + 35, 65537);
		}
		// Buttons are moved every frame so that they follow panelX while the panel slides.
		for (int i = 0; i < taskButtons.length; i++) {
			taskButtons[i].setPosition(panelX + 140 + 13, rowY[i] + 20);
			taskButtons[i].draw(gc);
		}

		// The close button also follows panelX, keeping its place at the top-right of the first
		// row.
		closeButton.setPosition(panelX + 190 + 10 + 23, rowY[0] - 45);
		closeButton.draw(gc);
		((LevelSelectScreen) this.parentScreen).taskButton.draw(gc);
	}

	@Override
	public void unload() {
		// Every image is destroyed and every button released; after this, render, update and
		// refreshRows reach nulled fields until load runs again.
		jewelIcon.destroy();
		this.jewelIcon = null;
		goldIcon.destroy();
		this.goldIcon = null;
		hurtNumFont.destroy();
		this.hurtNumFont = null;
		achieveNumFont.destroy();
		this.achieveNumFont = null;
		resultBlock.destroy();
		this.resultBlock = null;
		blackBlock.destroy();
		this.blackBlock = null;
		for (int i = 0; i < taskStrImages.length; i++) {
			taskStrImages[i].destroy();
			taskStrImages[i] = null;
		}
		this.taskStrImages = null;
		taskNumFont.destroy();
		this.taskNumFont = null;
		receive0Image.destroy();
		this.receive0Image = null;
		receive1Image.destroy();
		this.receive1Image = null;
		receive2Image.destroy();
		this.receive2Image = null;
		shareImage.destroy();
		this.shareImage = null;
		closeImage.destroy();
		this.closeImage = null;
		closeButton.release();
		this.closeButton = null;
		for (int i = 0; i < taskButtons.length; i++) {
			taskButtons[i].release();
			taskButtons[i] = null;
		}
		this.taskButtons = null;
	}

	/**
	 * Touches are handled in update through each Button's own update and clicked flag, so this
	 * method has no work.
	 */
	@Override
	public void onTouch() {
	}

	/**
	 * 400 is the open position and 1000 the hidden one; rowY gives the centre y of each of the
	 * three rows.
	 */
	public int panelX = 400;
	public int[] rowY = { 130, 240, 350 };

	@Override
	public void update() {
		// With scrollSpeed -100 the panel slides in from 1000 and reaches 400 after 6 updates,
		// where it is clamped. With +100 it slides out: 400 rises to 1000 after 6 updates, and the
		// seventh gives 1100, which is above 1000, so the parent's flag is cleared and panelX is
		// clamped back to 1000.
		panelX += scrollSpeed;
		if (panelX < 400) {
			panelX = 400;
		} else if (panelX > 1000) {
			((LevelSelectScreen) this.parentScreen).taskPanelShown = false;
			panelX = 1000;
		}
		// Only rows in state 1 poll their button, so clicks on rows not yet reached or already
		// claimed are ignored.
		for (int j = 0; j < taskButtons.length; j++) {
			if (rowState[j] == 1) {
				taskButtons[j].update();
				if (taskButtons[j].clicked) {
					// The touch is cleared as soon as a claim is accepted.
					TouchInput.clearTouch();
					if (rowRewards[j][0] == 0) {
						GameData.gold += rowRewards[j][1];
					} else {
						GameData.jewels += rowRewards[j][1];
					}
					// Setting taskDone makes the next refreshRows put this row in state 2, and
					// GameData.save stores that flag together with the new gold or jewel total.
					GameData.taskDone[j] = true;
					taskButtons[j].setImage(this.receive2Image);
					taskButtons[j].setState(2);
					SoundManager.playSound("Sound/Buy.mp3");
					GameData.save();
				}
			}
		}
		// Either the panel's close button or the parent screen's task button reverses the slide to
		// +100, which is -scrollStep.
		closeButton.update();
		if (closeButton.clicked) {
			scrollSpeed = -scrollStep;
			SoundManager.playSound("Sound/Btn.mp3");
		}
		((LevelSelectScreen) this.parentScreen).taskButton.update();
		if (((LevelSelectScreen) this.parentScreen).taskButton.clicked) {
			scrollSpeed = -scrollStep;
			TouchInput.clearTouch();
		}
	}

	/**
	 * Field initializers run in order, so scrollSpeed starts at -100 and a freshly built panel
	 * slides left; -scrollStep (+100) slides it right.
	 */
	public int scrollStep = -100, scrollSpeed = scrollStep;
	public int[] rowState = new int[3];// 0: 未达成, 1:可领取 ,2: 已领取

	/**
	 * Reopens the panel offscreen at 1000 sliding left, and recomputes each row from taskKills
	 * and taskDone. Requires load to have run first.
	 */
	public void refreshRows() {
		scrollSpeed = scrollStep;
		panelX = 1000;
		for (int j = 0; j < rowState.length; j++) {
			// The first test in the else-if always holds at that point, so state 1 depends only on
			// taskDone. For example, with 600 kills and taskDone[0] true, row 0 becomes 2, row 1
			// becomes 1 and row 2 becomes 0.
			if (GameData.taskKills < LEVEL_THRESHOLDS[j]) {
				rowState[j] = 0;
				taskButtons[j].setImage(this.receive0Image);
				// Rows that are not reached and rows already claimed both get button state 2;
				// claimable rows keep their current button state.
				taskButtons[j].setState(2);
			} else if (GameData.taskKills >= LEVEL_THRESHOLDS[j] && !GameData.taskDone[j]) {
				rowState[j] = 1;
				taskButtons[j].setImage(this.receive1Image);
			} else {
				rowState[j] = 2;
				taskButtons[j].setImage(this.receive2Image);
				taskButtons[j].setState(2);
			}
		}
	}
}
