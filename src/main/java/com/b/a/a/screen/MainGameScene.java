/*
 * Runs the in-level battle screen and its overlays. load() reads the level's bullet, enemy and
 * panel art plus all battle sounds, startScreen() starts GameLogic, and unload() releases
 * everything load() made. Each frame, render() has GameLogic draw the battlefield and then draws
 * the overlay picked by the static state field: 0 is plain play, 1 the pause menu, 2 the win panel
 * and 3 the loss panel with revive choices. update() reads that overlay's buttons, and both
 * methods wait for the panel's opening animation to finish before buttons are drawn or accepted.
 * settleWonLevel() fills bonusReward and currentCountImage, which setState(2) and the win panel
 * then read.
 */
package com.b.a.a.screen;

import com.cyvafen.enemy.Boss;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.cyvafen.enemy.Guide;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.enemy.PlayerRole;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.util.Vector;

public final class MainGameScene extends GameScreen
{
	/**
	 * Set at the start of startScreen and cleared as the last step of unload, so it refers to a
	 * live screen only between those two calls.
	 */
	public static  MainGameScene	instance;
	/**
	 * Overlay mode: 0 play, 1 pause menu, 2 win panel, 3 loss panel. Within this class it is
	 * written only by setState, which also applies the side effects of each mode.
	 */
	public static  int		state			= 0;
	/**
	 * Counts update calls that get past the guide check. It wraps to 0 after 999999999 so it never
	 * overflows an int, and it restarts at 0 on startScreen and on play again.
	 */
	public static  int		frameCounter	= 0;

	/**
	 * Loaded only when GameData.useNewBullets is set, and then only for the first entry of
	 * GameData.bulletTypes; otherwise it stays null, which is why unload checks it.
	 */
	public static  Image	bulletImage;
	public static  Image	oldBulletImage;
	/**
	 * Indexed by bullet type id, not by position in GameData.bulletTypes, so every id used must be
	 * below bulletTypeCount. Ids that the level does not use stay null.
	 */
	public static  Image[]	bulletImages;
	public static  Image[]	bulletHitImages;
	public static  Image[]	bulletBoomImages;	// 击中子弹的效果
	public static  Image	laserBack0, laserBack1, laserBack2,
			laserBack3;						// 激光背景

	/**
	 * Indexed [enemy type][frame set]. Going by the file names loaded, set 0 is left move, 1 down
	 * move, 2 left attack and 3 down attack. Rows for types that the level's waves never spawn
	 * stay null.
	 */
	public static  Image[][]		enemyImages;
	public static  Image[]			enemyDieImages;
	public static  Image		enemyAppearImage;
	public static  Image		enemyDisappearImage;
	public static  Image[]			enemySplitImages;

	public static  Image		enemyBulletShootImage;
	public static  Image		bulletBoomImage;		// 子弹爆炸的效果

	/**
	 * The shared GameLogic singleton, cached in startScreen; render, update and exitScreen go
	 * through it.
	 */
	private GameLogic			gameManager;

	private Image				pauseBlockImage;
	private Image				continueGameImage;
	private Image				playAgainImage;
	private Image				musicCloseImage;
	private Image				musicOpenImage;
	private Image				goMainMenuImage;
	/**
	 * One button serves both the pause menu and the win panel. Each render case sets its image and
	 * position before drawing it, so neither panel can rely on the values the other left behind.
	 */
	private Button				continueButton;
	private Button				playAgainButton;
	private Button				musicButton;
	private Button				mainMenuButton;
	private Image				resultBlockImage;
	private Image				loseImage;
	private Image				loseStringImage;
	private Image				cancelImage;
	private Image				confirmImage;
	private Image				reLifeImage;
	/**
	 * Their positions from load are overwritten by render case 3. confirmButton also gets
	 * reLifeImage there while the guide hint applies.
	 */
	private Button				cancelButton;
	private Button				confirmButton;

	private Image				resultBackground;
	private Image				winImage;
	private Image				hpBlockImage;
	private Image				rewardBlockImage;
	private Image				rewardNumImage;
	/**
	 * settleWonLevel picks one of the three count images by remaining HP and stores it in
	 * currentCountImage. While that field is null, the win panel draws only its frame, title and
	 * continue button.
	 */
	private Image				count3Image, count2Image, count1Image,
			currentCountImage;
	private Image				printImage;

	private Image				resultContinueImage;
	/**
	 * Win grade 1 to 3, set by settleWonLevel. The panel reads column 3 - rankLevel, so grade 3
	 * uses medal frame 0 and rewardValues[0], and grade 1 uses frame 2.
	 */
	private byte				rankLevel;

	private Image				chooseLevelImage;
	private Button				chooseLevelButton;

	private Image				blackGroundImage;
	private Image				levelRewardStrImage;
	private Image				extraRewardStrImage;
	private Image				propImage;
	private Image				medalImage;
	private Image				honorNameImage;
	private Image				honorLvImage;
	private Image				honorNumImage;
	private Image				honorDown2Image;
	private Image				honorUp2Image;
	private Image				honorSmallNumImage;
	private Image				percentImage;

	/**
	 * Index into GameData.animFrames for the opening animation of the current panel. setState
	 * resets it for states 1 to 3, and render advances it by one per frame.
	 */
	private int					animIndex;
	private float				fillProgress;
	/**
	 * Separate animation index for the grade badge. It starts once the panel has opened and stops
	 * at the last frame without holding back the rest of the panel.
	 */
	private int					rankAnimIndex;
	private float				fillStep;
	private float				scorePercent;
	private float				scorePercentStep;
	private float				displayProgress;
	private float				rewardTarget;
	private float				rewardStep;
	/**
	 * Experience value shown on the win panel. startScreen seeds it with the experience held
	 * before the level, and update moves it by scoreStep toward targetScore.
	 */
	private float				displayScore;
	private float				targetScore;
	private float				scoreStep;
	/**
	 * Gold reward for the current win, computed by settleWonLevel and copied into rewardTarget by
	 * setState(2).
	 */
	private int					bonusReward;

	/**
	 * These three counts size bulletImages, bulletHitImages and bulletBoomImages in load. The last
	 * two bullet ids (18 and 19 at the default value) are always loaded.
	 */
	public int					bulletTypeCount	= 20;
	public int					bulletHitCount	= 2;
	public int					bulletBoomCount	= 6;

	/**
	 * Copies of GameData.chapter and GameData.stage taken at startScreen.
	 */
	public int					chapter;
	public int					stage;

	public int					enemyTypeCount	= 16;
	public int					directionCount	= 4;

	/**
	 * Distinct enemy type ids (boxed Integers) found in this level's waves by load. Only these
	 * rows of enemyImages are loaded.
	 */
	Vector						levelEnemyTypes			= new Vector();

	/**
	 * Linear search of levelEnemyTypes. The list is small, since it holds at most one entry per enemy type in
	 * the level.
	 */
	private boolean containsValue(int value)
	{
		int size = levelEnemyTypes.size();

		for (int i = 0; i < size; i++)
		{
			// Each element is cast to Integer, so the list may hold only Integer values; load adds
			// int values, which are boxed.
			if (((Integer) levelEnemyTypes.elementAt(i)).intValue() == value)
			{
				return true;
			}
		}

		return false;

	}

	/**
	 * Changes the overlay mode and applies its side effects. Touch input is reset on every call,
	 * even for values outside 0 to 3, which store the value and do nothing more.
	 */
	public final void setState(int newState)
	{
		state = newState;
		TouchInput.reset();

		switch (state)
		{
		// Play: unpauses the logic. GameData.gameState gets 4, the same value as the pause menu.
		case 0:
			GameLogic.getInstance().setPaused(false);
			GameData.gameState = 4;
			return;
		// Pause menu: restarts the panel animation and pauses the logic.
		case 1:
			animIndex = 0;
			GameLogic.getInstance().setPaused(true);
			GameData.gameState = 4;
			return;
		// Win panel: resets both animation indices and sets up the counters that update animates.
		case 2:
			rankAnimIndex = 0;
			animIndex = 0;
			fillProgress = 0.0f;
			fillStep = 0.0f;
			PlayerRole roleManager = GameLogic.getRoleManager();
			// HP percent in integer arithmetic, for example 37 of 50 HP gives 3700 / 50 = 74.
			scorePercent = roleManager.getCurrentHp() * 100 / roleManager.getMaxHp();
			scorePercentStep = scorePercent / 9.0f;
			displayProgress = 0.0f;
			// Reads bonusReward, so settleWonLevel must have run first, or the panel shows the
			// value left over from the previous win.
			rewardTarget = bonusReward;
			rewardStep = rewardTarget / 9.0f;
			targetScore = GameData.experience;
			// The experience bar takes 21 updates to move from the old value to the new one. For
			// example, 300 to 510 gives a step of 10. If experience did not change, the step is 0
			// and update goes straight to the final branch.
			scoreStep = (targetScore - displayScore) / 21.0f;
			// Each result shows its own level-up notice once.
			GameData.milestonePending = true;

			GameLogic.getSkillManager().stopAll();

			GameLogic.getInstance().setPaused(true);
			GameData.gameState = 5;
			return;
		// Loss panel: saves, plays the loss sound, grants the UI bonus, stops skills and pauses.
		// GameData.gameState gets 6.
		case 3:
			animIndex = 0;
			// Saving happens before grantBonus and stopAll run.
			GameData.save();
			SoundManager.playSound("Sound/Lose.mp3");

			GameLogic.getUiManager().grantBonus();

			GameLogic.getSkillManager().stopAll();

			GameLogic.getInstance().setPaused(true);
			GameData.gameState = 6;
			return;
		default:
			return;
		}
	}

	/**
	 * Draws the battlefield every frame, then the overlay for the current state. While a panel is
	 * still opening, each frame draws one animation step, advances animIndex and breaks before the
	 * buttons, so the buttons appear once the last frame is reached. Guide prompts are drawn last,
	 * on top of everything.
	 */
	@Override
	public final void render(GraphicsGL graphics)
	{
		gameManager.drawGame(graphics);
		switch (state)
		{
		case 1:

			// Fills the whole 800 by 480 area with this colour value before the panel, then sets
			// the colour back to -1 for later draws. States 2 and 3 repeat this step.
			graphics.setColor(-1862270976);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(-1);

			graphics.drawRegion(pauseBlockImage, 400, 240, false, 0.0F, GameData.animFrames[animIndex]);

			// update's case 1 uses the same test, so the buttons can neither be seen nor pressed
			// until the animation ends.
			if (animIndex < GameData.animFrames.length - 1)
			{
				animIndex++;
				break;
			}
			// The image is set back here because the win panel swaps resultContinueImage onto this
			// same button.
			continueButton.setImage(continueGameImage);
			continueButton.setPosition(400, 148);
			playAgainButton.setPosition(400, 208);
			// The music button's image follows DeviceConfig.audioEnabled: musicCloseImage while
			// audio is enabled, musicOpenImage while it is disabled.
			if (DeviceConfig.audioEnabled)
			{
				musicButton.setImage(musicCloseImage);
			}
			else
			{
				musicButton.setImage(musicOpenImage);
			}
			musicButton.setPosition(400, 268);
			mainMenuButton.setPosition(400, 328);

			continueButton.draw(graphics);
			playAgainButton.draw(graphics);
			musicButton.draw(graphics);
			mainMenuButton.draw(graphics);

			break;
		case 2:

			graphics.setColor(-1862270976);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(-1);

			graphics.drawRegion(resultBackground, 400, 240, false, 0.0F, GameData.animFrames[animIndex]);

			if (animIndex < GameData.animFrames.length - 1)
			{
				animIndex++;
				break;
			}

			graphics.drawImage(blackGroundImage, 400, 250, 65552);

			graphics.drawImage(winImage, 400, 68, 4112);

			// Same button object as the pause menu's continue button, moved lower and given the
			// result image.
			continueButton.setPosition(400, 382);
			continueButton.setImage(resultContinueImage);
			continueButton.draw(graphics);

			// Null until settleWonLevel has chosen a grade image, so this block runs only after a
			// graded win.
			if (currentCountImage != null)
			{

				graphics.drawRegion(currentCountImage, 560, 250, false, 0.0F, GameData.animFrames[rankAnimIndex]);

				if (rankAnimIndex < GameData.animFrames.length - 1)
				{
					rankAnimIndex++;
				}

				// Player level from GameData.getLevel, drawn with the 10-glyph honorNumImage
				// strip.
				int level = GameData.getLevel();
				graphics.drawImage(honorLvImage, 195, 200, 65792);
				NumberRenderer.drawNumber(graphics, honorNumImage, false, level, 10, 195, 200, 65537);

				// honorSmallNumImage is a strip of 11 equal glyphs: 0 to 9 for digits and index 10
				// drawn between the two numbers.
				int glyphWidth = honorSmallNumImage.getWidth() / 11;
				int threshold = GameData.getScoreThreshold((int) displayScore);

				// Both numbers are shown divided by 10 and laid out from x = 440 leftward. For a
				// threshold of 1500 with glyphs 12 px wide, "150" takes 36 px, glyph 10 goes at
				// 404 and the score is placed at 392.
				NumberRenderer.drawNumber(graphics, honorSmallNumImage, false, threshold / 10, 11, 440, 180, 65792);
				int thresholdWidth = String.valueOf(threshold / 10).length() * glyphWidth;
				graphics.drawRegion(honorSmallNumImage, glyphWidth * 10, 0, glyphWidth, honorSmallNumImage.getHeight(), 0, 440 - thresholdWidth,
						180, 65792);
				NumberRenderer.drawNumber(graphics, honorSmallNumImage, false, (int) displayScore / 10, 11,
						440 - thresholdWidth - glyphWidth, 180, 65792);

				graphics.drawImage(honorDown2Image, 245, 200, 65537);

				// Bar fill width: at score level 0 it is the fraction of the first threshold, and
				// otherwise the fraction of the span since the previous threshold. With thresholds
				// 1000 and 2500 and a displayed score of 1600, the fill is (1600 - 1000) / (2500 -
				// 1000) = 0.4 of the image width.
				int scoreLevel = GameData.getScoreLevel((int) displayScore);
				if (scoreLevel == 0)
				{
					graphics.drawRegion(honorUp2Image, 0, 0, (int) displayScore * honorUp2Image.getWidth() / threshold, honorUp2Image.getHeight(), 0, 245, 200, 65537);
				}
				else
				{
					graphics.drawRegion(honorUp2Image, 0, 0, ((int) displayScore - GameData.scoreThresholds[scoreLevel - 1])
							* honorUp2Image.getWidth() / (threshold - GameData.scoreThresholds[scoreLevel - 1]), honorUp2Image
							.getHeight(), 0, 245, 200, 65537);
				}

				graphics.drawImage(levelRewardStrImage, 170, 250, 65537);

				// The gold icon sits 50 px past the label, and the amount 5 px further right. The
				// amount is the rounded-down rewardTarget.
				graphics.drawImage(GameLogic.getUiManager().goldImage, levelRewardStrImage.getWidth() + 170 + 50, 250, 65792);
				NumberRenderer.drawNumber(graphics, rewardNumImage, false, (int) rewardTarget, 10, levelRewardStrImage.getWidth() + 170 + 50 + 5, 250, 65537);

				// Column 2 of levelInfos is the same value that settleWonLevel adds to
				// GameData.jewels, so the jewel figure shown matches what was paid.
				int jewelReward = Data.levelInfos[GameData.lastSelectedLevel][2];

				graphics.drawImage(GameLogic.getUiManager().jewelImage, levelRewardStrImage.getWidth() + 170 + 170, 250, 65792);
				NumberRenderer.drawNumber(graphics, rewardNumImage, false, jewelReward, 10, levelRewardStrImage.getWidth() + 170 + 170, 250, 65537);

				graphics.drawImage(extraRewardStrImage, 170, 300, 65537);

				// The medal image holds 3 frames side by side, and rankLevel picks the frame
				// through 3 - rankLevel. The percent sign follows the value, offset by digit count
				// times one tenth of rewardNumImage's width.
				int medalWidth = medalImage.getWidth() / 3;
				int medalHeight = medalImage.getHeight();
				graphics.drawRegion(medalImage, medalWidth * (3 - rankLevel), 0, medalWidth, medalHeight, 0, extraRewardStrImage.getWidth() + 170 + 50, 300, 65792);
				NumberRenderer.drawNumber(graphics, rewardNumImage, false, GameData.rewardValues[3 - rankLevel], 10, extraRewardStrImage.getWidth() + 170 + 50 + 10 - 5, 300, 65537);
				int valueWidth = String.valueOf(GameData.rewardValues[3 - rankLevel]).length() * rewardNumImage.getWidth() / 10;
				graphics.drawImage(percentImage, valueWidth + (extraRewardStrImage.getWidth() + 170 + 50 + 10) - 5, 300, 65537);

				int propX = 170;

				// Each prop in state 2 moves propX further right, so several such props are drawn
				// side by side with a fixed 100% label.
				for (int slot = 0; slot < GameData.gameProps.length; slot++)
				{
					if (GameData.gameProps[slot] == 2)
					{

						// Frame 2 of the 8-frame prop sheet is drawn. With extraRewardStrImage 120
						// px wide, the first icon lands at x = 470 and propX becomes 480, so a
						// second icon would land at 120 + 480 + 180 = 780.
						int propWidth = propImage.getWidth() / 8;
						int propHeight = propImage.getHeight();

						graphics.drawRegion(propImage, propWidth * 2, 0, propWidth, propHeight, 0, extraRewardStrImage.getWidth() + propX + 170 + 10, 300, 65792);
						propX = extraRewardStrImage.getWidth() + propX + 170 + 10 + 10;

						NumberRenderer.drawNumber(graphics, rewardNumImage, false, 100, 10, propX, 300, 65537);

						int numberWidth = String.valueOf(100).length() * rewardNumImage.getWidth()
								/ 10;
						graphics.drawImage(percentImage, numberWidth + propX, 300, 65537);
					}
				}
			}
			break;
		case 3:

			graphics.setColor(-1862270976);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(-1);

			graphics.drawRegion(resultBlockImage, 400, 240, false, 0.0F, GameData.animFrames[animIndex]);

			if (animIndex < GameData.animFrames.length - 1)
			{
				animIndex++;
				break;
			}

			graphics.drawImage(blackGroundImage, 400, 250, 65552);

			graphics.drawImage(loseImage, 400, 68, 4112);

			graphics.drawImage(loseStringImage, 400, 250, 65552);

			// These positions replace the ones set in load: confirm on the left at 270 and cancel
			// on the right at 530.
			cancelButton.setPosition(530, 382);
			confirmButton.setPosition(270, 382);
			cancelButton.draw(graphics);

			confirmButton.draw(graphics);

			rewardNumImage.getWidth();
			rewardNumImage.getHeight();

			// The same guide test decides in update whether confirm gives the free revive, so the
			// reLife image and guide prompt 15 appear only when that path is active.
			Guide guide = Guide.getInstance();
			if (guide.isHintEligible())
			{
				confirmButton.setImage(reLifeImage);
				guide.displayState = 15;
				guide.draw(graphics);
			}
			break;
		default:
			break;
		}
		// Guide prompts are tried in priority order: step 9, then idle timeout (11), then step 12,
		// then completion (14). At most one of these draws each frame.
		Guide guide = Guide.getInstance();
		if (guide.isStep9())
		{
			guide.displayState = 9;
			guide.draw(graphics);
		}
		else if (guide.isIdleTimedOut())
		{
			guide.displayState = 11;
			guide.draw(graphics);
		}
		else
		{
			// Prompt 12 needs savedFlags[1] set, savedFlags[2] clear and progressStep at 12.
			if (guide.savedFlags[1] == 1 && guide.savedFlags[2] == 0 && guide.progressStep == 12)
			{
				guide.displayState = 12;
				guide.draw(graphics);
			}
			else if (guide.isCompletionReady())
			{
				guide.displayState = 14;
				guide.draw(graphics);
			}
		}

		// Prompt 10 is checked on its own and can draw on top of any prompt above, but only when
		// tips are enabled.
		if (guide.isStepTenReady() && GameData.tipsEnabled)
		{
			guide.displayState = 10;
			guide.draw(graphics);
		}
	}

	/**
	 * instance is set before the super call. Starting the game logic, then setState(0), leaves the
	 * logic unpaused. The shield check at the end matches the one run on play again.
	 */
	@Override
	public final void startScreen()
	{
		instance = this;
		super.startScreen();

		gameManager = GameLogic.getInstance();
		gameManager.startGame();

		chapter = GameData.chapter;
		stage = GameData.stage;

		setState(0);
		frameCounter = 0;

		if (GameData.shieldHp > 0)
		{
			GameLogic.getSkillManager().activateSlot(2);
		}

		// Seeds the experience shown on the win panel with the value from before the level, so the
		// bar animates from there to the new total.
		displayScore = GameData.experience;
	}

	@Override
	public final void load()
	{
		bulletImages = new Image[bulletTypeCount];
		bulletHitImages = new Image[bulletHitCount];
		bulletBoomImages = new Image[bulletBoomCount];

		// Entry 0 of GameData.bulletTypes gets one of three images depending on the style flags.
		// Later entries load their numbered image, and entries equal to -1 are skipped.
		for (int i = 0; i < GameData.bulletTypes.length; i++)
		{

			if (i == 0)
			{

				// With useNewBullets, slot 0 gets NewBullet, and the numbered and old images are
				// also kept in bulletImage and oldBulletImage.
				if (GameData.useNewBullets)
				{
					bulletImages[GameData.bulletTypes[i]] = GlTools.createImage("MainGame/Bullet/NewBullet.png");
					bulletImage = GlTools.createImage("MainGame/Bullet/Bullet" + GameData.bulletTypes[i] + ".png");
					oldBulletImage = GlTools.createImage("MainGame/Bullet/OldBullet.png");
				}
				else
				{
					// bulletStyle 0 picks OldBullet, 1 picks the numbered image, and any other
					// value picks NewBullet.
					if (GameData.bulletStyle == 0)
					{
						bulletImages[GameData.bulletTypes[i]] = GlTools.createImage("MainGame/Bullet/OldBullet.png");
					}
					else
					{
						if (GameData.bulletStyle == 1)
						{
							bulletImages[GameData.bulletTypes[i]] = GlTools.createImage("MainGame/Bullet/Bullet" + GameData.bulletTypes[i] + ".png");
						}
						else
						{
							bulletImages[GameData.bulletTypes[i]] = GlTools.createImage("MainGame/Bullet/NewBullet.png");
						}
					}
				}
			}

			else if (GameData.bulletTypes[i] != -1)
			{
				bulletImages[GameData.bulletTypes[i]] = GlTools.createImage("MainGame/Bullet/Bullet" + GameData.bulletTypes[i] + ".png");
			}
		}


		// These two ids are loaded for every level, whatever bulletTypes holds. With
		// bulletTypeCount 20, that means Bullet18 and Bullet19.
		bulletImages[bulletTypeCount - 2] = GlTools.createImage("MainGame/Bullet/Bullet" + (bulletTypeCount - 2) + ".png");
		bulletImages[bulletTypeCount - 1] = GlTools.createImage("MainGame/Bullet/Bullet" + (bulletTypeCount - 1) + ".png");

		for (int i = 0; i < bulletHitImages.length; i++)
		{
			bulletHitImages[i] = GlTools.createImage("MainGame/Bullet/BulletHit" + i + ".png");
		}

		for (int i = 0; i < bulletBoomImages.length; i++)
		{
			bulletBoomImages[i] = GlTools.createImage("MainGame/Bullet/BulletBoom" + i + ".png");
		}

		laserBack0 = GlTools.createImage("MainGame/Bullet/LasterBack0.png");
		laserBack1 = GlTools.createImage("MainGame/Bullet/LasterBack1.png");
		laserBack2 = GlTools.createImage("MainGame/Bullet/LasterBack2.png");
		laserBack3 = GlTools.createImage("MainGame/Bullet/LasterBack3.png");

		// Wave rows are laid out six per chapter, so chapter 2 stage 3 reads row 15.
		int levelRow = GameData.chapter * 6 + GameData.stage;

		// collect the enemy types that appear in this level's spawn table
		for (int wave = 0; wave < GameData.waves[levelRow].length; wave++)
		{
			// Columns 8 to 21 hold seven (type, count) pairs. A type is recorded only when its
			// count column is above zero.
			for (int column = 8; column < 22; column += 2)
			{
				if (GameData.waves[levelRow][wave][column + 1] > 0)
				{
					// The containsValue check keeps levelEnemyTypes free of duplicates, so each enemy type is
					// loaded once.
					if (!containsValue(GameData.waves[levelRow][wave][column]))
					{
						levelEnemyTypes.add(GameData.waves[levelRow][wave][column]);
					}
				}
			}
		}

		for (int i = 0; i < levelEnemyTypes.size(); i++)
		{
		}

		// The full grid is allocated, but only types found in levelEnemyTypes are filled.
		// containsValue is called once per type.
		enemyImages = new Image[enemyTypeCount][directionCount];

		for (int type = 0; type < enemyImages.length; type++)
		{

			if (containsValue(type))
			{
				// Types 2, 8 and 13 have single Move and Atk sheets. Each is loaded twice, as
				// separate images, into both direction slots, and unload destroys all four.
				if ((type != 2) && (type != 8) && (type != 13))
				{

					enemyImages[type][0] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "LeftMove.png");
					enemyImages[type][1] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "DownMove.png");
					enemyImages[type][2] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "LeftAtk.png");
					enemyImages[type][3] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "DownAtk.png");
				}
				else
				{

					enemyImages[type][0] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "Move.png");
					enemyImages[type][1] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "Move.png");
					enemyImages[type][2] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "Atk.png");
					enemyImages[type][3] = GlTools.createImage("MainGame/Enemy/Enemy" + GameData.enemyTypes[type] + "Atk.png");
				}
			}
		}

		// The number of death frames follows GameData.enemyDieFrames, and file Die<i> is loaded
		// for each.
		enemyDieImages = new Image[GameData.enemyDieFrames.length];

		for (int i = 0; i < enemyDieImages.length; i++)
		{
			enemyDieImages[i] = GlTools.createImage("MainGame/Enemy/Die" + i + ".png");
		}

		enemyAppearImage = GlTools.createImage("MainGame/Enemy/Appear.png");
		enemyDisappearImage = GlTools.createImage("MainGame/Enemy/Disappear.png");
		enemySplitImages = new Image[9];

		for (int i = 0; i < enemySplitImages.length; i++)
		{
			enemySplitImages[i] = GlTools.createImage("MainGame/Enemy/Split" + i + ".png");
		}

		enemyBulletShootImage = GlTools.createImage("MainGame/Enemy/BulletShoot.png");
		bulletBoomImage = GlTools.createImage("MainGame/Enemy/BulletBoom.png");
		pauseBlockImage = GlTools.createImage("MainGame/Ui/Pause/PauseBlock.png");
		continueGameImage = GlTools.createImage("MainGame/Ui/Pause/ContinueGame.png");
		playAgainImage = GlTools.createImage("MainGame/Ui/Pause/PlayAgain.png");
		musicCloseImage = GlTools.createImage("MainGame/Ui/Pause/MusicClose.png");
		musicOpenImage = GlTools.createImage("MainGame/Ui/Pause/MusicOpen.png");
		goMainMenuImage = GlTools.createImage("MainGame/Ui/Pause/GoMainMenu.png");

		// Start positions only; render moves these buttons before each draw.
		continueButton = new Button(continueGameImage, 400, 148, 65552);
		playAgainButton = new Button(playAgainImage, 400, 208, 65552);
		musicButton = new Button(musicCloseImage, 400, 268, 65552);
		mainMenuButton = new Button(goMainMenuImage, 400, 328, 65552);

		// resultBlockImage and resultBackground load the same file as two separate images, and
		// unload destroys each one.
		resultBlockImage = GlTools.createImage("MainGame/Ui/Result/ResultBlock1.png");
		loseImage = GlTools.createImage("MainGame/Ui/Result/Lose.png");
		loseStringImage = GlTools.createImage("MainGame/Ui/Result/LoseString.png");
		cancelImage = GlTools.createImage("MainGame/Ui/Result/Cancel.png");
		confirmImage = GlTools.createImage("MainGame/Ui/Result/Confirm.png");
		reLifeImage = GlTools.createImage("MainGame/Ui/Result/ReLife.png");
		cancelButton = new Button(cancelImage, 400, 364, 65552);
		confirmButton = new Button(confirmImage, 590, 364, 65552);

		resultBackground = GlTools.createImage("MainGame/Ui/Result/ResultBlock1.png");

		winImage = GlTools.createImage("MainGame/Ui/Result/Win.png");
		hpBlockImage = GlTools.createImage("MainGame/Ui/Result/HpBlock.png");
		rewardBlockImage = GlTools.createImage("MainGame/Ui/Result/RewardBlock.png");
		rewardNumImage = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
		count3Image = GlTools.createImage("MainGame/Ui/Result/Count_3.png");
		count2Image = GlTools.createImage("MainGame/Ui/Result/Count_2.png");
		count1Image = GlTools.createImage("MainGame/Ui/Result/Count_1.png");

		printImage = GlTools.createImage("MainGame/Ui/Result/Print.png");

		resultContinueImage = GlTools.createImage("MainGame/Ui/Result/ContinueGame.png");

		chooseLevelImage = GlTools.createImage("MainGame/Ui/Result/ChooseLevel1.png");
		chooseLevelButton = new Button(chooseLevelImage, 400, 364, 65552);

		blackGroundImage = GlTools.createImage("MainGame/Ui/Result/BlackGround.png");
		levelRewardStrImage = GlTools.createImage("MainGame/Ui/Result/LevelRewardStr.png");
		extraRewardStrImage = GlTools.createImage("MainGame/Ui/Result/ExtraRewardStr.png");
		propImage = GlTools.createImage("Ready/Prop0.png");
		medalImage = GlTools.createImage("ChooseGun/Honor/Medal.png");
		honorNameImage = GlTools.createImage("ChooseGun/Honor/HonorName.png");
		honorLvImage = GlTools.createImage("ChooseGun/Honor/HonorLv.png");
		honorNumImage = GlTools.createImage("ChooseGun/Honor/HonorNum.png");
		honorDown2Image = GlTools.createImage("ChooseGun/Honor/HonorDown2.png");
		honorUp2Image = GlTools.createImage("ChooseGun/Honor/HonorUp2.png");
		honorSmallNumImage = GlTools.createImage("ChooseGun/Honor/HonorSmallNum.png");
		percentImage = GlTools.createImage("MainGame/Ui/Result/Percent.png");

		// musicMode is reset to 0 before the battle track starts.
		GameData.musicMode = 0;

		SoundManager.playMusic("Music/MainGame0.mp3");
		SoundManager.playMusic("Music/MainGame0.mp3");

		// The sounds loaded here match the list that unload releases, by name.
		SoundManager.loadSound("Sound/Gun0.ogg");
		SoundManager.loadSound("Sound/Gun1.mp3");
		SoundManager.loadSound("Sound/Gun2.mp3");
		SoundManager.loadSound("Sound/Gun3.mp3");
		SoundManager.loadSound("Sound/HitLaster.mp3");
		SoundManager.loadSound("Sound/HitRocket.mp3");
		SoundManager.loadSound("Sound/HitNormal.mp3");
		SoundManager.loadSound("Sound/ChooseGun.mp3");
		SoundManager.loadSound("Sound/Die_Normal.mp3");
		SoundManager.loadSound("Sound/Die_Boom.mp3");
		SoundManager.loadSound("Sound/Skill_Bombsavagely.mp3");
		SoundManager.loadSound("Sound/Skill_Lightning.mp3");
		SoundManager.loadSound("Sound/Skill_Radar.mp3");
		SoundManager.loadSound("Sound/Skill_Shield.mp3");
		SoundManager.loadSound("Sound/Win.mp3");
		SoundManager.loadSound("Sound/Lose.mp3");
		SoundManager.loadSound("Sound/Buy.mp3");
		SoundManager.loadSound("Sound/Btn.mp3");
		SoundManager.loadSound("Sound/Boss0Shoot.mp3");
		SoundManager.loadSound("Sound/Warning.mp3");
		SoundManager.loadSound("Sound/HitBase.mp3");
		SoundManager.loadSound("Sound/LightGun.mp3");
		SoundManager.loadSound("Sound/Ice.mp3");
		SoundManager.loadSound("Sound/SuperEffect.mp3");
		SoundManager.loadSound("Sound/AddHp.mp3");

		System.out.println("主游戏资源加载结束 isDrawLoading = false");
	}

	/**
	 * Destroys every image and button made by load. Only entries that load can leave null (bullet
	 * ids, enemy rows, split frames, the two extra bullet images) are checked; every other field
	 * is destroyed directly, so unload expects a completed load.
	 */
	@Override
	public final void unload()
	{
		System.out.println("清除子弹敌人");

		// Only ids that load created are non-null, so each slot is tested before destroy.
		for (int i = 0; i < bulletImages.length; i++)
		{
			if (bulletImages[i] != null)
			{
				bulletImages[i].destroy();
				bulletImages[i] = null;
			}
		}

		if (bulletImage != null)
		{
			bulletImage.destroy();
			bulletImage = null;
		}
		if (oldBulletImage != null)
		{
			oldBulletImage.destroy();
			oldBulletImage = null;
		}

		bulletImages = null;

		for (int i = 0; i < bulletHitImages.length; i++)
		{
			bulletHitImages[i].destroy();
			bulletHitImages[i] = null;
		}

		bulletHitImages = null;

		for (int i = 0; i < bulletBoomImages.length; i++)
		{
			bulletBoomImages[i].destroy();
			bulletBoomImages[i] = null;
		}

		bulletBoomImages = null;

		laserBack0.destroy();
		laserBack0 = null;
		laserBack1.destroy();
		laserBack1 = null;
		laserBack2.destroy();
		laserBack2 = null;
		laserBack3.destroy();
		laserBack3 = null;

		// Both inner entries and rows are cleared, since rows for unused enemy types contain only
		// nulls.
		for (int i = 0; i < enemyImages.length; i++)
		{
			for (int j = 0; j < enemyImages[i].length; j++)
			{
				if (enemyImages[i][j] != null)
				{
					enemyImages[i][j].destroy();
					enemyImages[i][j] = null;
				}
			}

			enemyImages[i] = null;
		}

		enemyImages = null;

		for (int i = 0; i < enemyDieImages.length; i++)
		{
			enemyDieImages[i].destroy();
			enemyDieImages[i] = null;
		}

		enemyDieImages = null;

		enemyDisappearImage.destroy();
		enemyDisappearImage = null;
		enemyAppearImage.destroy();
		enemyAppearImage = null;

		if (enemySplitImages != null)
		{
			for (int i = 0; i < enemySplitImages.length; i++)
			{
				if (enemySplitImages[i] != null)
				{
					enemySplitImages[i].destroy();
					enemySplitImages[i] = null;
				}
			}

			enemySplitImages = null;
		}

		enemyBulletShootImage.destroy();
		enemyBulletShootImage = null;
		bulletBoomImage.destroy();
		bulletBoomImage = null;
		pauseBlockImage.destroy();
		pauseBlockImage = null;
		continueGameImage.destroy();
		continueGameImage = null;
		playAgainImage.destroy();
		playAgainImage = null;
		musicCloseImage.destroy();
		musicCloseImage = null;
		musicOpenImage.destroy();
		musicOpenImage = null;
		goMainMenuImage.destroy();
		goMainMenuImage = null;
		continueButton.release();
		continueButton = null;
		playAgainButton.release();
		playAgainButton = null;
		musicButton.release();
		musicButton = null;
		mainMenuButton.release();
		mainMenuButton = null;
		resultBlockImage.destroy();
		resultBlockImage = null;
		resultBackground.destroy();
		resultBackground = null;
		loseImage.destroy();
		loseImage = null;
		loseStringImage.destroy();
		loseStringImage = null;
		cancelImage.destroy();
		cancelImage = null;
		confirmImage.destroy();
		confirmImage = null;
		reLifeImage.destroy();
		reLifeImage = null;
		cancelButton.release();
		cancelButton = null;
		confirmButton.release();
		confirmButton = null;
		winImage.destroy();
		winImage = null;
		hpBlockImage.destroy();
		hpBlockImage = null;
		rewardBlockImage.destroy();
		rewardBlockImage = null;
		rewardNumImage.destroy();
		rewardNumImage = null;
		count3Image.destroy();
		count3Image = null;
		count2Image.destroy();
		count2Image = null;
		count1Image.destroy();
		count1Image = null;

		printImage.destroy();
		printImage = null;
		resultContinueImage.destroy();
		resultContinueImage = null;
		chooseLevelImage.destroy();
		chooseLevelImage = null;
		chooseLevelButton.release();
		chooseLevelButton = null;
		blackGroundImage.destroy();
		blackGroundImage = null;
		levelRewardStrImage.destroy();
		levelRewardStrImage = null;
		extraRewardStrImage.destroy();
		extraRewardStrImage = null;
		propImage.destroy();
		propImage = null;
		medalImage.destroy();
		medalImage = null;
		honorNameImage.destroy();
		honorNameImage = null;
		honorLvImage.destroy();
		honorLvImage = null;
		honorNumImage.destroy();
		honorNumImage = null;
		honorDown2Image.destroy();
		honorDown2Image = null;
		honorUp2Image.destroy();
		honorUp2Image = null;
		honorSmallNumImage.destroy();
		honorSmallNumImage = null;
		percentImage.destroy();
		percentImage = null;

		SoundManager.stopMusic("Music/MainGame0.mp3");
		SoundManager.stopMusic("Music/MainGame0.mp3");
		SoundManager.unloadSound("Sound/Gun0.ogg");
		SoundManager.unloadSound("Sound/Gun1.mp3");
		SoundManager.unloadSound("Sound/Gun2.mp3");
		SoundManager.unloadSound("Sound/Gun3.mp3");
		SoundManager.unloadSound("Sound/HitNormal.mp3");
		SoundManager.unloadSound("Sound/HitLaster.mp3");
		SoundManager.unloadSound("Sound/HitRocket.mp3");
		SoundManager.unloadSound("Sound/ChooseGun.mp3");
		SoundManager.unloadSound("Sound/Die_Normal.mp3");
		SoundManager.unloadSound("Sound/Die_Boom.mp3");
		SoundManager.unloadSound("Sound/Skill_Bombsavagely.mp3");
		SoundManager.unloadSound("Sound/Skill_Lightning.mp3");
		SoundManager.unloadSound("Sound/Skill_Radar.mp3");
		SoundManager.unloadSound("Sound/Skill_Shield.mp3");
		SoundManager.unloadSound("Sound/Win.mp3");
		SoundManager.unloadSound("Sound/Lose.mp3");
		SoundManager.unloadSound("Sound/Buy.mp3");
		SoundManager.unloadSound("Sound/Btn.mp3");
		SoundManager.unloadSound("Sound/LightGun.mp3");
		SoundManager.unloadSound("Sound/Boss0Shoot.mp3");
		SoundManager.unloadSound("Sound/Warning.mp3");
		SoundManager.unloadSound("Sound/HitBase.mp3");
		SoundManager.unloadSound("Sound/Ice.mp3");
		SoundManager.unloadSound("Sound/SuperEffect.mp3");
		SoundManager.unloadSound("Sound/AddHp.mp3");

		// Cleared last, once every resource is gone.
		instance = null;
	}

	/**
	 * Handles button input for the current overlay; during play (state 0) it only counts frames.
	 * Nothing here runs while guide step 2 is showing and savedFlags[2] is clear, so the frame
	 * counter freezes too.
	 */
	@Override
	public final void update()
	{
		Guide guide = Guide.getInstance();
		boolean guideBlocking = guide.savedFlags[2] == 0 && guide.displayState == 2;
		if (guideBlocking)
		{
			return;
		}

		if (++frameCounter > 999999999)
		{
			frameCounter = 0;
		}

		switch (state)
		{
		case 1:
			// render advances animIndex, so the pause buttons are read only after the panel has
			// fully opened.
			if (animIndex < GameData.animFrames.length - 1)
			{
				return;
			}

			continueButton.update();
			if (continueButton.pressed)
			{
				TouchInput.reset();
				setState(0);
			}

			playAgainButton.update();
			// Play again: resets the logic, unpauses, restarts the frame counter and reapplies the
			// shield in the same way startScreen does.
			if (playAgainButton.pressed)
			{
				TouchInput.reset();
				gameManager.resetGame();
				setState(0);
				frameCounter = 0;
				if (GameData.shieldHp > 0)
				{
					GameLogic.getSkillManager().activateSlot(2);
				}
			}

			musicButton.update();
			// The branch reads DeviceConfig.audioEnabled after applyVolumes has run. Both
			// musicMode branches pause the same track.
			if (musicButton.pressed)
			{
				TouchInput.reset();
				SoundManager.applyVolumes(!DeviceConfig.audioEnabled);
				if (!DeviceConfig.audioEnabled)
				{
					if (GameData.musicMode == 0)
					{
						SoundManager.pauseMusic("Music/MainGame0.mp3");
					}
					else
					{
						SoundManager.pauseMusic("Music/MainGame0.mp3");
					}
				}
				else
				{
					SoundManager.playMusic("Music/MainGame0.mp3");
				}
			}

			mainMenuButton.update();
			// setState(0) unpauses the logic before the switch to level selection.
			if (mainMenuButton.pressed)
			{
				TouchInput.reset();
				setState(0);
				// Marking this screen before switching to level selection has the view exit it at the
				// switch.
				exitOnSwitch = true;

				MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
			}
			break;

		case 2:
			if (animIndex < GameData.animFrames.length - 1)
			{
				return;
			}

			// Each update adds scoreStep while the next step stays below the target. The last step
			// sets displayScore to targetScore exactly, so float rounding cannot leave it short.
			// The threshold is read before adding, so a crossing inside a step is caught:
			// threshold 500, display 495 and step 10 give 505 and show the popup.
			if (displayScore + scoreStep < targetScore)
			{

				int threshold = GameData.getScoreThreshold((int) displayScore);

				displayScore += scoreStep;

				if (displayScore >= threshold && GameData.milestonePending)
				{
					// milestonePending, set by setState(2), limits the level-up popup to one per
					// result.
					GameData.milestonePending = false;
					MainActivity.getActiveView().showPopup(new Dialog(16));
				}
			}
			else
			{
				int threshold = GameData.getScoreThreshold((int) displayScore);
				displayScore = targetScore;

				if (displayScore >= threshold && GameData.milestonePending)
				{
					GameData.milestonePending = false;
					MainActivity.getActiveView().showPopup(new Dialog(16));
				}

				// Continue is accepted only once the bar has reached its target, because this
				// branch is the only place it is updated.
				continueButton.update();
				if (continueButton.pressed)
				{
					System.out.println("进入选关界面");
					TouchInput.reset();
					exitOnSwitch = true;
					// returnedFromBattle is set before the screen switch, and exitOnSwitch marks
					// this screen to be exited there.
					GameData.returnedFromBattle = true;

					MainActivity.getActiveView().switchScreenAnimated(new LevelSelectScreen(), false);
				}
			}
			break;
		case 3:
			if (animIndex < GameData.animFrames.length - 1)
			{
				return;
			}

			// Guided revive: full HP, the second-to-last gun in gunStates, and a fixed set of slot
			// changes. No gems are taken.
			if (Guide.getInstance().isHintEligible())
			{
				confirmButton.update();
				if (confirmButton.pressed)
				{
					TouchInput.reset();
					GameLogic.getRoleManager().resetHp();
					// setState(0) unpauses the logic first, then the gun and skill slots are
					// changed.
					setState(0);
					GameLogic.getRoleManager().setCurrentGun(GameData.gunStates.length - 2);

					GameLogic.getUiManager().resetPropEnabled();

					GameLogic.getSkillManager().activateSlot(2);

					GameLogic.getSkillManager().deactivateSlot(3);

					GameLogic.getSkillManager().activateSlot(0);

					GameLogic.getUiManager().propEnabled[1] = false;
					// After the free revive, pendingReload is raised in GameData.
					GameData.pendingReload = true;
				}
			}
			else
			{
				// Cancel gives up the level: it marks the return from battle, calls
				// GameData.advanceLevel and goes back to level selection.
				cancelButton.update();
				if (cancelButton.pressed)
				{
					TouchInput.reset();
					exitOnSwitch = true;
					GameData.returnedFromBattle = true;

					GameData.advanceLevel();
					GameData.returnedFromBattle = true;

					MainActivity.getActiveView().switchScreenAnimated(new LevelSelectScreen(), false);
				}
				// The cancel and confirm buttons are both checked in the same update.
				confirmButton.update();

				if (confirmButton.pressed)
				{
					TouchInput.reset();

					// A paid revive costs 10 gems. Without enough gems, the shop opens
					// instead.
					if (GameData.jewels >= 10)
					{
						GameData.jewels -= 10;

						GameLogic.getRoleManager().resetHp();
						setState(0);

						GameLogic.getUiManager().resetPropEnabled();

						GameLogic.getSkillManager().deactivateSlot(0);
						GameLogic.getUiManager().propEnabled[1] = false;
						GameLogic.getSkillManager().deactivateSlot(3);
						MainActivity.getInstance();
						MainActivity.noOpStart();
					}
					else
					{
						// State stays 3, so the loss panel is still open when the shop closes.
						MainActivity.getActiveView().openShop();
					}
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * super.exitScreen runs first, then the game logic is stopped.
	 */
	@Override
	public final void exitScreen()
	{
		System.out.println("清除主游戏资源");
		super.exitScreen();

		gameManager.stopLogic();
	}

	/**
	 * Music is paused in every state, but only an unpaused game in state 0 opens the pause menu.
	 * Result panels stay as they are.
	 */
	@Override
	public final void pause()
	{
		SoundManager.pauseMusic("Music/MainGame0.mp3");
		SoundManager.pauseMusic("Music/MainGame0.mp3");

		switch (state)
		{
		case 0:
			if (!GameLogic.getInstance().isPaused())
			{
				setState(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * During play, a touch hides the player role's banner; other states ignore touches here.
	 */
	@Override
	public final void onTouch()
	{
		switch (state)
		{
		case 0:
			GameLogic.getRoleManager().hideBanner();
			return;
		default:
			return;
		}
	}

	/**
	 * Calls playMusic for the battle track in every state.
	 */
	@Override
	public final void resume()
	{
		SoundManager.playMusic("Music/MainGame0.mp3");
	}

	/**
	 * Settles a won level: rerolls the level slots, grades the win by remaining HP, pays gold and
	 * jewels, unlocks guns reached by the new player level and saves. It sets bonusReward,
	 * rankLevel and currentCountImage, which setState(2) and the win panel read, so it has to run
	 * before them.
	 */
	public final void settleWonLevel()
	{
		// First win of level 0 while slot 0 is still 0: slots 0 to 4 are set to levels 1 to 5
		// instead of being rolled.
		if (GameData.lastSelectedLevel == 0 && GameData.slotLevels[0] == 0)
		{
			GameData.setSlot(0, 1);
			GameData.setSlot(1, 2);
			GameData.setSlot(2, 3);
			GameData.setSlot(3, 4);
			GameData.setSlot(4, 5);
		}
		else
		{
			// The fewer slots are active, the more levels a win can add. Each randomInt call is a
			// new roll. If the rolls are uniform over 0 to 99, with 2 active slots the chance of
			// four levels is 5%, of three 0.95 × 0.30 = 28.5%, of two 0.95 × 0.70 × 0.60 ≈ 39.9%,
			// and a refresh of the current slot alone covers the remaining 26.6%.
			switch (GameData.getActiveSlotCount())
			{

			case 2:
				if (TouchInput.randomInt(0, 99) < 5)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
					int secondLevel = 0;
					int thirdLevel = 0;
					// Each loop fills the first slot still marked -1 and then stops. Running the
					// loop again therefore fills the next empty slot. If no slot is empty, the
					// recorded level stays 0.
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							secondLevel = GameData.slotLevels[slot];
							break;
						}
					}
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							thirdLevel = GameData.slotLevels[slot];
							break;
						}
					}
					int fourthLevel = 0;
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							fourthLevel = GameData.slotLevels[slot];
							break;
						}
					}

					System.out.println("当前有2关 刷新4关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel + " 和"
							+ thirdLevel + " 和" + fourthLevel);

				}
				else
				{
					if (TouchInput.randomInt(0, 99) < 30)
					{
						GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
						int secondLevel = 0;
						int thirdLevel = 0;
						for (int slot = 0; slot < GameData.slotLevels.length; slot++)
						{
							if (GameData.slotLevels[slot] == -1)
							{
								GameData.setSlot(slot, GameData.randomNewLevel());
								secondLevel = GameData.slotLevels[slot];
								break;
							}
						}
						for (int slot = 0; slot < GameData.slotLevels.length; slot++)
						{
							if (GameData.slotLevels[slot] == -1)
							{
								GameData.setSlot(slot, GameData.randomNewLevel());
								thirdLevel = GameData.slotLevels[slot];
								break;
							}
						}
						System.out.println("当前有2关 刷新3关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel
								+ " 和" + thirdLevel);

					}
					else
					{
						if (TouchInput.randomInt(0, 99) < 60)
						{
							GameData.slotLevels[GameData.currentSlot] = GameData.randomNewLevel();
							int secondLevel = 0;
							for (int slot = 0; slot < GameData.slotLevels.length; slot++)
							{
								if (GameData.slotLevels[slot] == -1)
								{
									GameData.setSlot(slot, GameData.randomNewLevel());
									secondLevel = GameData.slotLevels[slot];
									break;
								}
							}

							System.out.println("当前有2关 刷新2关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel);

						}
						else
						{
							GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
							System.out.println("当前有2关 刷新1关" + GameData.slotLevels[GameData.currentSlot]);

						}
					}
				}
				break;

			// With 3 active slots, a win adds up to two levels, rerolls the current slot, or in
			// the last case clears it.
			case 3:
				if (TouchInput.randomInt(0, 99) < 10)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
					int secondLevel = 0;
					int thirdLevel = 0;
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							secondLevel = GameData.slotLevels[slot];
							break;
						}
					}
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							thirdLevel = GameData.slotLevels[slot];
							break;
						}
					}

					System.out.println("当前有3关 刷新3关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel + " 和"
							+ thirdLevel);

				}
				else if (TouchInput.randomInt(0, 99) < 30)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
					int secondLevel = 0;
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							secondLevel = GameData.slotLevels[slot];
							break;
						}
					}

					System.out.println("当前有3关 刷新2关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel);

				}
				else if (TouchInput.randomInt(0, 99) < 60)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());

					System.out.println("当前有3关 刷新1关" + GameData.slotLevels[GameData.currentSlot]);

				}
				else
				{
					// Clearing sets both the level and the position to -1, the empty marker that
					// the fill loops look for.
					GameData.slotLevels[GameData.currentSlot] = -1;
					GameData.slotPositions[GameData.currentSlot] = -1;
				}
				break;

			// With 4 active slots: first roll under 20 rerolls and fills one empty slot, a second
			// roll under 50 only rerolls, and otherwise the current slot is cleared.
			case 4:
				if (TouchInput.randomInt(0, 99) < 20)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
					int secondLevel = 0;
					for (int slot = 0; slot < GameData.slotLevels.length; slot++)
					{
						if (GameData.slotLevels[slot] == -1)
						{
							GameData.setSlot(slot, GameData.randomNewLevel());
							secondLevel = GameData.slotLevels[slot];
							break;
						}
					}

					System.out.println("当前有4关 刷新2关" + GameData.slotLevels[GameData.currentSlot] + " 和" + secondLevel);

				}
				else if (TouchInput.randomInt(0, 99) < 50)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());

					System.out.println("当前有4关 刷新1关" + GameData.slotLevels[GameData.currentSlot]);

				}
				else
				{
					GameData.slotLevels[GameData.currentSlot] = -1;
					GameData.slotPositions[GameData.currentSlot] = -1;
				}
				break;

			// With 5 active slots, the current slot is rerolled or cleared. When it is cleared,
			// the log line prints -1.
			case 5:
				if (TouchInput.randomInt(0, 99) < 20)
				{
					GameData.setSlot(GameData.currentSlot, GameData.randomNewLevel());
				}
				else
				{
					GameData.slotLevels[GameData.currentSlot] = -1;
					GameData.slotPositions[GameData.currentSlot] = -1;
				}

				System.out.println("当前有5关 刷新1关" + GameData.slotLevels[GameData.currentSlot]);
				break;

			default:
				break;
			}
		}

		PlayerRole playerRole = GameLogic.getRoleManager();
		// Integer percent decides the grade: 48 of 50 HP gives 96, grade 3; 47 of 50 gives 94,
		// grade 2; below 50 gives grade 1.
		int hpPercent = (playerRole.getCurrentHp() * 100) / playerRole.getMaxHp();
		if (hpPercent >= 95)
		{
			currentCountImage = count3Image;
			rankLevel = 3;
			GameData.excellentCount++;
		}
		else if (hpPercent >= 50)
		{
			currentCountImage = count2Image;
			rankLevel = 2;
			GameData.goodCount++;
		}
		else
		{
			currentCountImage = count1Image;
			rankLevel = 1;
			GameData.normalCount++;
		}

		GameLogic.getBossManager();
		if (Boss.isLocked())
		{
			int bossHP = GameData.lastRewardId;
		}
		// Gold multiplier by grade: 1.0, 1.2 or 1.5. Since rankLevel was just set to 1, 2 or 3,
		// the default 0 is never used here.
		float multiplier = 0.0f;
		switch (rankLevel)
		{
		case 1:
			multiplier = 1.0f;
			break;
		case 2:
			multiplier = 1.2f;
			break;
		case 3:
			multiplier = 1.5f;
			break;
		default:
			break;
		}
		// levelInfos column 0 is passed as the chapter and column 2 as the difficulty to
		// getLevelReward.
		int levelChapter = Data.levelInfos[GameData.lastSelectedLevel][0];
		int difficulty = Data.levelInfos[GameData.lastSelectedLevel][2];
		int baseReward = Data.getLevelReward(levelChapter, difficulty);
		// A won level counts by its difficulty (1 to 4) and keeps its best score.
		GameData.stageClears[difficulty - 1]++;
		// Keeps the best HP percent reached on this level.
		GameData.levelScores[GameData.lastSelectedLevel] = Math.max(GameData.levelScores[GameData.lastSelectedLevel], hpPercent);
		// If any equipped prop has state 2, bonusReward becomes the base reward, so it is added on
		// top of the graded reward. For example, base 100 at grade 2 gives 1.2 × 100 + 100 = 220.
		for (int i = 0; i < GameData.gameProps.length; i++)
		{
			System.out.println("Data.equipPropState[" + i + "] = "
					+ GameData.gameProps[i]);
			if (GameData.gameProps[i] == 2)
			{

				bonusReward = baseReward;
				break;
			}
		}

		bonusReward = (int) (multiplier * baseReward + bonusReward);
		GameData.gold += bonusReward;
		// Jewels grow by the difficulty value, which is the jewel figure the win panel shows.
		GameData.jewels += difficulty;

		// Guns whose unlock level (column 2 of gunUnlockInfo) has been reached and whose state is
		// -1 become 0. newGunIndex ends as the highest such index.
		int newLevel = GameData.getLevel();
		GameData.playerLevel = newLevel;
		if (newLevel > GameData.maxLevelReached)
		{
			System.out.println("升级了");
			for (int i = 0; i < GameData.gunUnlockInfo.length; i++)
			{

				if (newLevel >= GameData.gunUnlockInfo[i][2])
				{

					if (GameData.gunStates[i] == -1)
					{

						GameData.gunStates[i] = 0;

						GameData.newGunIndex = i;
						System.out.println("Data.NEW_OPEN_GUN_INDEX = "
								+ GameData.newGunIndex);
					}
				}
			}
		}

		// The guided revive had equipped another gun, so the gun in replacedGunId is restored here
		// and guide flag 3 is marked.
		Guide guide = Guide.getInstance();
		if (guide.isHintEligible())
		{
			playerRole.setCurrentGun(playerRole.replacedGunId);
			guide.markFlag(3);
		}
		// Saves last, so the slots, counters, rewards and unlocks above are all written.
		GameData.save();
	}
}
