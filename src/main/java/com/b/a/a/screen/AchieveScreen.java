/*
 * Shows the player's achievement screen in two modes: a personal stats page with level, experience
 * bar and play counters, and a scrollable list of 25 achievements, each with its reward and a
 * claim button. Achievement progress lives in the static achieveState array. checkAchievements
 * advances it from counters in GameData, and the claim handler in update moves entries to claimed
 * while paying out gold or jewels. load must run before render, update or unload, because it
 * creates every image and button, unlocks newly met achievements, syncs button images to the
 * states and precomputes progress percentages. Each frame, update reads the polled TouchInput
 * fields to switch modes, tell taps from drags, scroll and claim, and render draws the current
 * mode with the claim buttons placed at the scrolled rows.
 */
package com.b.a.a.screen;

import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class AchieveScreen extends GameScreen {
   // per achievement: {reward type (0 = gold, 1 = jewels), reward amount}
   public static final int[][] rewards = new int[][]{{0, 3000}, {0, 5000}, {0, 8000}, {1, 15}, {1, 30}, {0, 5000}, {1, 10}, {1, 50}, {1, 5}, {1, 15}, {1, 30}, {1, 50}, {0, 3000}, {0, 5000}, {1, 30}, {1, 20}, {1, 50}, {1, 150}, {1, 250}, {0, 3000}, {0, 6000}, {0, 20000}, {1, 100}, {0, 60000}, {1, 40}};
   // 0 = locked, 1 = reached but not claimed, 2 = claimed
   public static int[] achieveState;
   private Image itemBack;
   private Image lightBar;
   private Image darkBar;
   private Image personalLight;
   private Image personalDark;
   private Image titleStrip;
   private Image nameStrip;
   private Image descriptionStrip;
   private Image numberSprite;
   private Image rewardNumImage;
   private Image percentIcon;
   private Image achieveButton;
   private Image receiveIdle;
   private Image receivePressed;
   private Image groundUp;
   private Image groundDown;
   private Image returnImage;
   private Image newBadge;
   private Button returnButton;
   private Image shopImage;
   private Button shopButton;
   /**
    * Vertical offset added to every list row; 0 shows the first row at the top, and both dragging
    * and load keep it within -maxScroll to 0.
    */
   private int scrollY;
   /**
    * Touch Y that the current drag is measured from; 0 means no anchor yet, so the next move sets
    * one.
    */
   private int dragAnchor;
   private int dragDelta;
   /**
    * 0 draws and handles the personal stats page, 1 the achievement list; any other value draws
    * only the shared frame and buttons.
    */
   public int mode;
   public Image goldNum;
   public Image goldSmall;
   public Image jewelSmall;
   private Image honorIcon;
   private Image honorName;
   private Image honorLevel;
   private Image honorNum;
   private Image honorUp;
   private Image honorDown;
   private Image medal;
   private Image honorSmallNum;
   private Image killNum;
   private Image closeImage;
   private Button closeButton;
   private Image characterGround;
   private Image achieveGround;
   private Image achieveGroundUp;
   private Image achieveGroundDown;
   private Image itemFrame;
   /**
    * One claim button per achievement, indexed like achieveState and rewards; load replaces this
    * array with fresh buttons.
    */
   private Button[] claimButtons = new Button[25];
   public int baseY = 80;
   public int currentY;
   private int personalX;
   private int personalY;
   private int tabX;
   private int tabY;
   private int listX;
   private int listY;
   private int rowSpacing;
   private int itemX;
   private int listStartY;
   private int itemSpacing;
   /**
    * Position of the last release that counted as a tap, or -1 after a drag; a claim needs it set.
    */
   private int tapX;
   private int tapY;
   /**
    * Where the current touch began; -1 means no touch is being tracked.
    */
   private int pressX;
   private int pressY;
   private int releaseX;
   private int releaseY;
   /**
    * Scroll limit in pixels; with 25 rows it is 150 + 25 * 100 - 475 = 2175, so scrollY stays
    * between -2175 and 0.
    */
   private int maxScroll;
   private int closeX;
   private int closeY;
   /**
    * Current size of the pulsing new badge, shrinking from 1.0 and wrapping back once below 0.8.
    */
   private float badgeScale;
   public boolean hasNewAchieve;
   /**
    * Progress toward each achievement in percent, filled once in load and shown on locked rows
    * only; integer division truncates, and values above 100 are drawn as they are.
    */
   private int[] progressPercent;

   /**
    * Marks one achievement as reached but unclaimed and logs it; it does not save, so
    * checkAchievements saves once after all its checks.
    */
   private static void unlock(int id) {
      achieveState[id] = 1;
      System.out.println("成就" + id + "已完成");
   }

   public AchieveScreen() {
      this.currentY = this.baseY;
      this.personalX = 107;
      this.personalY = 170;
      this.tabX = 107;
      this.tabY = 355;
      this.listX = 201;
      this.listY = 139;
      this.rowSpacing = 50;
      this.itemX = 201;
      this.listStartY = 150;
      this.itemSpacing = 100;
      this.tapX = -1;
      this.tapY = -1;
      this.pressX = -1;
      this.pressY = -1;
      this.releaseX = -1;
      this.releaseY = -1;
      // achieveState is sized in the static initializer, which has run before any instance exists,
      // so its length is 25 here.
      this.maxScroll = this.listStartY + achieveState.length * this.itemSpacing - 475;
      this.closeX = 217;
      this.closeY = -200;
      this.badgeScale = 1.0F;
      this.hasNewAchieve = false;
      this.progressPercent = new int[25];
   }

   /**
    * Moves locked achievements to reached when GameData counters meet their thresholds, then
    * saves. Reached (1) and claimed (2) entries are never touched, because every test needs a
    * state of 0 or less.
    */
   public static void checkAchievements() {
      // The kill tiers form one else-if chain, so a call unlocks at most one tier: the highest one
      // still locked whose threshold is met. With totalKills 6000 and nothing unlocked, the first
      // call unlocks 2, the next call 1, and the one after that 0.
      if(GameData.totalKills >= 50000 && AchieveScreen.achieveState[4] <= 0) {
         unlock(4);
      } else if(GameData.totalKills >= 20000 && AchieveScreen.achieveState[3] <= 0) {
         unlock(3);
      } else if(GameData.totalKills >= 5000 && AchieveScreen.achieveState[2] <= 0) {
         unlock(2);
      } else if(GameData.totalKills >= 500 && AchieveScreen.achieveState[1] <= 0) {
         unlock(1);
      } else if(GameData.totalKills > 0 && AchieveScreen.achieveState[0] <= 0) {
         unlock(0);
      }

      // Boss tiers follow the same one-per-call rule, tested from 10 kills down to 1.
      if(GameData.bossKills >= 10 && AchieveScreen.achieveState[7] <= 0) {
         unlock(7);
      } else if(GameData.bossKills >= 3 && AchieveScreen.achieveState[6] <= 0) {
         unlock(6);
      } else if(GameData.bossKills > 0 && AchieveScreen.achieveState[5] <= 0) {
         unlock(5);
      }

      // Stage checks also form one chain, so at most one of 8 to 11 unlocks per call and the
      // lowest qualifying index wins; if 8 and 9 both qualify, 8 unlocks now and 9 on a later
      // call.
      if(GameData.stageClears[0] > 0 && AchieveScreen.achieveState[8] <= 0) {
         unlock(8);
      } else if(GameData.stageClears[1] >= 2 && AchieveScreen.achieveState[9] <= 0) {
         unlock(9);
      } else if(GameData.stageClears[2] >= 3 && AchieveScreen.achieveState[10] <= 0) {
         unlock(10);
      } else if(GameData.stageClears[3] >= 5 && AchieveScreen.achieveState[11] <= 0) {
         unlock(11);
      }

      // From here on, the weapon, gun, level count, score and login checks are independent ifs, so
      // any number of them can unlock in the same call.
      if(GameData.weaponKills[0] >= 2 && AchieveScreen.achieveState[12] <= 0) {
         unlock(12);
      }

      if(GameData.weaponKills[1] >= 5 && AchieveScreen.achieveState[13] <= 0) {
         unlock(13);
      }

      if(GameData.weaponKills[2] >= 15 && AchieveScreen.achieveState[14] <= 0) {
         unlock(14);
      }

      if(GameData.weaponKills[3] >= 10 && AchieveScreen.achieveState[15] <= 0) {
         unlock(15);
      }

      if(GameData.weaponKills[4] >= 20 && AchieveScreen.achieveState[16] <= 0) {
         unlock(16);
      }

      // A gun achievement accepts either a positive level for that gun or the gun being unlocked.
      if((GameData.gunLevels[5] > 0 || GameData.isGunUnlocked(5)) && AchieveScreen.achieveState[17] <= 0) {
         unlock(17);
      }

      if((GameData.gunLevels[6] > 0 || GameData.isGunUnlocked(6)) && AchieveScreen.achieveState[18] <= 0) {
         unlock(18);
      }

      // Thresholds are cumulative: with 12 completed levels, 19, 20 and 21 all unlock in one call
      // if they are still locked.
      if(GameData.getCompletedLevelCount() >= 4 && AchieveScreen.achieveState[19] <= 0) {
         unlock(19);
      }

      if(GameData.getCompletedLevelCount() >= 8 && AchieveScreen.achieveState[20] <= 0) {
         unlock(20);
      }

      if(GameData.getCompletedLevelCount() >= 12 && AchieveScreen.achieveState[21] <= 0) {
         unlock(21);
      }

      if(GameData.getCompletedLevelCount() >= 16 && AchieveScreen.achieveState[22] <= 0) {
         unlock(22);
      }

      if(GameData.levelScores[18] > 0 && AchieveScreen.achieveState[23] <= 0) {
         unlock(23);
      }

      if(GameData.loginDays >= 2 && AchieveScreen.achieveState[24] <= 0) {
         unlock(24);
      }

      // Saves on every call, even when nothing changed, since no flag records whether an unlock
      // happened.
      GameData.save();
   }

   /**
    * Brings each claim button's image and state in line with achieveState. Locked rows get the
    * achieve image, reached rows the idle receive image and claimed rows the pressed one. State 2
    * is forced for locked and claimed rows, while a reached row is only moved from 2 to 0, so any
    * other state it has is kept. Needs the buttons and images from load.
    */
   private void refreshButtons() {
      for(int i = 0; i < achieveState.length; ++i) {
         System.out.println("achieveState[i] = " + achieveState[i]);
         switch(achieveState[i]) {
         case 0:
            this.claimButtons[i].setImage(this.achieveButton);
            this.claimButtons[i].state = 2;
            break;
         case 1:
            this.claimButtons[i].setImage(this.receiveIdle);
            if(this.claimButtons[i].state == 2) {
               this.claimButtons[i].state = 0;
            }
            break;
         case 2:
            this.claimButtons[i].setImage(this.receivePressed);
            this.claimButtons[i].state = 2;
         }
      }

   }

   /**
    * Draws the shared background, then the page for the current mode, then the top and bottom bars
    * with level, gold and jewel counts, the shop and return buttons, the frame overlays and, when
    * set, the new badge. It uses the images from load, so it must not run before load or after
    * unload.
    */
   @Override
   public final void render(GraphicsGL glGraphics) {
      glGraphics.drawImage(this.characterGround, 400, 480, 1048592);
      glGraphics.drawImage(this.achieveGround, 402, 262, 65552);
      switch(this.mode) {
      case 0: {
         glGraphics.drawImage(this.personalLight, this.personalX, this.personalY, 65552);
         glGraphics.drawImage(this.darkBar, this.tabX, this.tabY, 65552);
         // The title strip holds six stacked labels of equal height; row i takes slice i and is
         // drawn 50 px below the row before it.
         int stripWidth = this.titleStrip.getWidth();
         int stripHeight = this.titleStrip.getHeight() / 6;
         for(int row = 0; row < 6; ++row) {
            glGraphics.drawImage(this.itemFrame, this.listX, this.listY + this.rowSpacing * row, 65537);
            glGraphics.drawRegion(this.titleStrip, 0, stripHeight * row, stripWidth, stripHeight, 0, this.listX + 12, this.rowSpacing * row + this.listY, 65537);
         }

         int level = GameData.getLevel();
         // With the constructor values, the panel origin is 201 + 250 = 451 across and 139 - 64 =
         // 75 down.
         int panelX = this.listX + 300 - 50;
         int panelY = this.listY - 60 - 4;
         glGraphics.drawImage(this.honorLevel, panelX + 20 + 20, panelY + 70, 65792);
         NumberRenderer.drawNumber(glGraphics, this.honorNum, false, level, 10, panelX + 20 + 20, panelY + 70, 65537);
         // The small digit strip holds 11 equal glyphs, digits plus the separator, hence the width
         // divided by 11.
         int digitWidth = this.honorSmallNum.getWidth() / 11;
         int expRight = panelX + 330 - 20;
         int nextLevelExp = GameData.getNextLevelExp();
         // Experience is shown divided by 10 and laid out right to left from expRight: the
         // required value first, then the separator glyph to its left, then the current value left
         // of that.
         NumberRenderer.drawNumber(glGraphics, this.honorSmallNum, false, nextLevelExp / 10, 11, expRight, panelY + 41 + 10, 65792);
         // Width of the required value in pixels, used to step left; nextLevelExp 1200 shows 120,
         // which is three digits wide.
         int nextWidth = String.valueOf(nextLevelExp / 10).length() * digitWidth;
         // glyph 10 of the small number strip separates current and required experience
         glGraphics.drawRegion(this.honorSmallNum, digitWidth * 10, 0, digitWidth, this.honorSmallNum.getHeight(), 0, expRight - nextWidth, panelY + 41 + 10, 65792);
         NumberRenderer.drawNumber(glGraphics, this.honorSmallNum, false, GameData.experience / 10, 11, expRight - nextWidth - digitWidth, panelY + 41 + 10, 65792);
         int barX = panelX + 92 - 20;
         int barY = panelY + 52 + 10;
         glGraphics.drawImage(this.honorDown, barX, barY, 4097);
         // The filled bar is cropped in proportion to experience / nextLevelExp, and multiplying
         // before dividing keeps integer precision: 300 of 1200 on a 200 px bar draws 50 px.
         glGraphics.drawRegion(this.honorUp, 0, 0, GameData.experience * this.honorUp.getWidth() / nextLevelExp, this.honorUp.getHeight(), 0, barX, barY, 4097);
         // Stat values sit at listX + 560 on title rows 1 to 5, showing totalKills, experience,
         // totalShots, totalHits and maxCombo; row 0 gets no value.
         int statX = this.listX + 560;
         int statY = this.rowSpacing * 1 + this.listY;
         NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, GameData.totalKills, 10, statX, statY, 65792);
         statX = this.listX + 560;
         statY = this.rowSpacing * 2 + this.listY;
         NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, GameData.experience, 10, statX, statY, 65792);
         statX = this.listX + 560;
         statY = this.rowSpacing * 3 + this.listY;
         NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, GameData.totalShots, 10, statX, statY, 65792);
         statX = this.listX + 560;
         statY = this.rowSpacing * 4 + this.listY;
         NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, GameData.totalHits, 10, statX, statY, 65792);
         statX = this.listX + 560;
         statY = this.rowSpacing * 5 + this.listY;
         NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, GameData.maxCombo, 10, statX, statY, 65792);
         break;
      }
      default:
         break;
      case 1:
         glGraphics.drawImage(this.personalDark, this.personalX, this.personalY, 65552);
         glGraphics.drawImage(this.lightBar, this.tabX, this.tabY, 65552);

         // Every row is drawn, including those scrolled out of view; row Y is 150 + 100 * i +
         // scrollY, so with scrollY -200 row 3 lands at 250.
         for(int i = 0; i < achieveState.length; ++i) {
            int rowX = this.itemX;
            int rowY = this.listStartY + this.itemSpacing * i + this.scrollY;
            glGraphics.drawImage(this.itemBack, rowX, rowY, 65537);
            int nameWidth = this.nameStrip.getWidth();
            // The name and description images each hold 25 equal slices, one per achievement
            // index.
            int nameHeight = this.nameStrip.getHeight() / 25;
            glGraphics.drawRegion(this.nameStrip, 0, nameHeight * i, nameWidth, nameHeight, 0, rowX + 20, rowY - 18, 65537);
            int descriptionWidth = this.descriptionStrip.getWidth();
            int descriptionHeight = this.descriptionStrip.getHeight() / 25;
            glGraphics.drawRegion(this.descriptionStrip, 0, descriptionHeight * i, descriptionWidth, descriptionHeight, 0, rowX + 20, rowY + 22, 65537);
            int rewardX = rowX + 415 - 38;
            int rewardY = rowY + 20;
            // The amount is drawn just right of the reward icon, and the icon is picked by reward
            // type; any other type draws no icon.
            NumberRenderer.drawNumber(glGraphics, this.numberSprite, false, rewards[i][1], 10, rewardX + 10, rewardY, 65537);
            if(rewards[i][0] == 0) {
               glGraphics.drawImage(this.goldSmall, rewardX, rewardY, 65792);
            } else if(rewards[i][0] == 1) {
               glGraphics.drawImage(this.jewelSmall, rewardX, rewardY, 65792);
            }

            // Buttons are placed here every frame, so their positions follow scrollY.
            this.claimButtons[i].setPosition(rowX + 515, rewardY);
            this.claimButtons[i].draw(glGraphics);
            // Only locked rows show progress, as a number over the button followed by the percent
            // sign.
            if(achieveState[i] == 0) {
               int buttonX = this.claimButtons[i].getX();
               int buttonY = this.claimButtons[i].getY();
               NumberRenderer.drawNumber(glGraphics, this.rewardNumImage, false, this.progressPercent[i], 10, buttonX, buttonY, 65792);
               glGraphics.drawImage(this.percentIcon, buttonX, buttonY, 65537);
            }
         }
      }

      glGraphics.drawImage(this.groundUp, 400, 0, 4112);
      // The top bar shows level, gold and jewels at fixed positions, all drawn with the same digit
      // image.
      NumberRenderer.drawNumber(glGraphics, this.goldNum, false, GameData.getLevel(), 10, 225, 25, 65537);
      NumberRenderer.drawNumber(glGraphics, this.goldNum, false, GameData.gold, 10, 312, 25, 65537);
      NumberRenderer.drawNumber(glGraphics, this.goldNum, false, GameData.jewels, 10, 493, 25, 65537);
      glGraphics.drawImage(this.groundDown, 0, 480, 1048577);
      this.shopButton.draw(glGraphics);
      this.returnButton.draw(glGraphics);
      glGraphics.drawImage(this.achieveGroundUp, 202, 45, 4097);
      glGraphics.drawImage(this.achieveGroundDown, 800, 480, 1048832);
      if(this.hasNewAchieve) {
         // pulsing "new" badge above the achievements tab
         GlTools.drawRegion(glGraphics, this.newBadge, this.tabX, this.tabY - 70, false, 0.0F, this.badgeScale);
         // Shrinks by 0.01 per frame and wraps to 1.0 after about 21 frames, which makes the
         // pulse.
         this.badgeScale = (float)(this.badgeScale - 0.01D);
         if(this.badgeScale < 0.8F) {
            this.badgeScale = 1.0F;
         }
      }

   }

   /**
    * Creates every image and button, starts the menu music and loads the sounds, then refreshes
    * achievement state. checkAchievements must come before refreshButtons so that new unlocks get
    * the receive image, and both must run after the claim buttons exist.
    */
   @Override
   public final void load() {
      this.honorIcon = GlTools.createImage("ChooseGun/Honor/HonorIcon.png");
      this.honorName = GlTools.createImage("ChooseGun/Honor/HonorName.png");
      this.honorLevel = GlTools.createImage("ChooseGun/Honor/HonorLv.png");
      this.honorNum = GlTools.createImage("ChooseGun/Honor/HonorNum.png");
      this.honorUp = GlTools.createImage("ChooseGun/Honor/HonorUp.png");
      this.honorDown = GlTools.createImage("ChooseGun/Honor/HonorDown.png");
      this.honorSmallNum = GlTools.createImage("ChooseGun/Honor/HonorSmallNum.png");
      this.medal = GlTools.createImage("ChooseGun/Honor/Medal.png");
      this.killNum = GlTools.createImage("ChooseGun/Honor/KillNum.png");
      this.closeImage = GlTools.createImage("Shop/Close.png");
      this.closeButton = new Button(this.closeImage, this.closeX + 90, this.closeY - 50, 65552);
      this.characterGround = GlTools.createImage("ChooseGun/CharacterGround.png");
      this.achieveGround = GlTools.createImage("ChooseLevel/Achieve/AchieveGround.png");
      this.achieveGroundUp = GlTools.createImage("ChooseLevel/Achieve/AchieveGroundUp.png");
      this.achieveGroundDown = GlTools.createImage("ChooseLevel/Achieve/AchieveGroundDown.png");
      this.itemFrame = GlTools.createImage("ChooseLevel/Achieve/AchieveBack1.png");
      this.itemBack = GlTools.createImage("ChooseLevel/Achieve/AchieveBack2.png");
      this.lightBar = GlTools.createImage("ChooseLevel/Achieve/AchieveLight.png");
      this.darkBar = GlTools.createImage("ChooseLevel/Achieve/AchieveDark.png");
      this.personalLight = GlTools.createImage("ChooseLevel/Achieve/PersonalLight.png");
      this.personalDark = GlTools.createImage("ChooseLevel/Achieve/PersonalDark.png");
      this.titleStrip = GlTools.createImage("ChooseLevel/Achieve/AchieveStr.png");
      this.nameStrip = GlTools.createImage("ChooseLevel/Achieve/AchieveName.png");
      this.descriptionStrip = GlTools.createImage("ChooseLevel/Achieve/AchieveDescription.png");
      this.numberSprite = GlTools.createImage("ChooseLevel/Achieve/AchieveNum.png");
      this.rewardNumImage = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
      this.percentIcon = GlTools.createImage("MainGame/Ui/Result/Percent.png");
      this.groundUp = GlTools.createImage("ChooseLevel/GroundUp.png");
      this.groundDown = GlTools.createImage("ChooseLevel/GroundDown.png");
      this.returnImage = GlTools.createImage("ChooseLevel/Return.png");
      this.returnButton = new Button(this.returnImage, 100, 20, 65552);
      this.shopImage = GlTools.createImage("ChooseLevel/Shop.png");
      this.shopButton = new Button(this.shopImage, 671, 20, 65552);
      this.goldNum = GlTools.createImage("ChooseGun/GoldNum.png");
      this.goldSmall = GlTools.createImage("ChooseGun/GoldSmall.png");
      this.jewelSmall = GlTools.createImage("ChooseGun/JewelSmall.png");
      this.achieveButton = GlTools.createImage("ChooseLevel/Achieve/AchieveButton.png");
      this.receiveIdle = GlTools.createImage("ChooseLevel/Task/Receive1.png");
      this.receivePressed = GlTools.createImage("ChooseLevel/Task/Receive2.png");
      this.newBadge = GlTools.createImage("ChooseLevel/New.png");

      // Replaces the buttons made at construction with ones built from the loaded achieve image;
      // refreshButtons then swaps each image by state.
      this.claimButtons = new Button[25];
      for(int i = 0; i < this.claimButtons.length; ++i) {
         this.claimButtons[i] = new Button(this.achieveButton, 0, 0, 65552);
      }

      SoundManager.playMusic("Music/MainMenu.mp3");
      SoundManager.loadSound("Sound/Buy.mp3");
      SoundManager.loadSound("Sound/Btn.mp3");
      checkAchievements();
      this.refreshButtons();
      // Percent is count * 100 / threshold with integer division, so 250 kills against 500 gives
      // 50 for index 1; index 0 needs one kill, so it reads 100 per kill.
      this.progressPercent[0] = GameData.totalKills * 100 / 1;
      this.progressPercent[1] = GameData.totalKills * 100 / 500;
      this.progressPercent[2] = GameData.totalKills * 100 / 5000;
      this.progressPercent[3] = GameData.totalKills * 100 / 20000;
      this.progressPercent[4] = GameData.totalKills * 100 / 50000;
      this.progressPercent[5] = GameData.bossKills * 100 / 1;
      this.progressPercent[6] = GameData.bossKills * 100 / 3;
      this.progressPercent[7] = GameData.bossKills * 100 / 10;
      // The divisors are the thresholds in checkAchievements, so 100 percent is the unlock point.
      this.progressPercent[8] = GameData.stageClears[0] * 100 / 1;
      this.progressPercent[9] = GameData.stageClears[1] * 100 / 2;
      this.progressPercent[10] = GameData.stageClears[2] * 100 / 3;
      this.progressPercent[11] = GameData.stageClears[3] * 100 / 5;
      this.progressPercent[12] = GameData.weaponKills[0] * 100 / 2;
      this.progressPercent[13] = GameData.weaponKills[1] * 100 / 5;
      this.progressPercent[14] = GameData.weaponKills[2] * 100 / 15;
      this.progressPercent[15] = GameData.weaponKills[3] * 100 / 10;
      this.progressPercent[16] = GameData.weaponKills[4] * 100 / 20;
      // Gun unlocks and the level 18 score are yes-or-no conditions, so their progress stays at 0.
      this.progressPercent[17] = 0;
      this.progressPercent[18] = 0;
      this.progressPercent[19] = GameData.getCompletedLevelCount() * 100 / 4;
      this.progressPercent[20] = GameData.getCompletedLevelCount() * 100 / 8;
      this.progressPercent[21] = GameData.getCompletedLevelCount() * 100 / 12;
      this.progressPercent[22] = GameData.getCompletedLevelCount() * 100 / 16;
      this.progressPercent[23] = 0;
      this.progressPercent[24] = GameData.loginDays * 100 / 2;

      // scroll the list to the first achievement waiting to be claimed
      for(int i = 0; i < achieveState.length; ++i) {
         if(achieveState[i] == 1) {
            // Only the first reached row sets the badge and the scroll; the badge stays until the
            // achievements tab is opened.
            this.hasNewAchieve = true;
            // Shifts the list by 100 px per row so the first claimable row sits at the top, as
            // scrollY = -i * 100, clamped to -maxScroll like a drag.
            this.scrollY = Math.max(-i * this.itemSpacing, -this.maxScroll);
            break;
         }
      }

   }

   /**
    * Destroys every image, releases every button and nulls the fields, then stops the music and
    * unloads the two sounds loaded in load. Each field is dereferenced without a null check, so
    * unload needs a prior load and must not run twice without another load in between.
    */
   @Override
   public final void unload() {
      this.honorIcon.destroy();
      this.honorIcon = null;
      this.honorName.destroy();
      this.honorName = null;
      this.honorLevel.destroy();
      this.honorLevel = null;
      this.honorNum.destroy();
      this.honorNum = null;
      this.honorUp.destroy();
      this.honorUp = null;
      this.honorDown.destroy();
      this.honorDown = null;
      this.honorSmallNum.destroy();
      this.honorSmallNum = null;
      this.killNum.destroy();
      this.killNum = null;
      this.medal.destroy();
      this.medal = null;
      this.characterGround.destroy();
      this.characterGround = null;
      this.achieveGround.destroy();
      this.achieveGround = null;
      this.achieveGroundUp.destroy();
      this.achieveGroundUp = null;
      this.achieveGroundDown.destroy();
      this.achieveGroundDown = null;
      this.itemFrame.destroy();
      this.itemFrame = null;
      this.itemBack.destroy();
      this.itemBack = null;
      this.lightBar.destroy();
      this.lightBar = null;
      this.darkBar.destroy();
      this.darkBar = null;
      this.personalLight.destroy();
      this.personalLight = null;
      this.personalDark.destroy();
      this.personalDark = null;
      this.titleStrip.destroy();
      this.titleStrip = null;
      this.nameStrip.destroy();
      this.nameStrip = null;
      this.descriptionStrip.destroy();
      this.descriptionStrip = null;
      this.numberSprite.destroy();
      this.numberSprite = null;
      this.rewardNumImage.destroy();
      this.rewardNumImage = null;
      this.percentIcon.destroy();
      this.percentIcon = null;
      this.groundUp.destroy();
      this.groundUp = null;
      this.groundDown.destroy();
      this.groundDown = null;
      this.returnImage.destroy();
      this.returnImage = null;
      this.returnButton.release();
      this.returnButton = null;
      this.closeImage.destroy();
      this.closeImage = null;
      this.closeButton.release();
      this.closeButton = null;
      this.shopImage.destroy();
      this.shopImage = null;
      this.shopButton.release();
      this.shopButton = null;
      this.goldNum.destroy();
      this.goldNum = null;
      this.goldSmall.destroy();
      this.goldSmall = null;
      this.jewelSmall.destroy();
      this.jewelSmall = null;
      this.achieveButton.destroy();
      this.achieveButton = null;
      this.receiveIdle.destroy();
      this.receiveIdle = null;
      this.receivePressed.destroy();
      this.receivePressed = null;
      this.newBadge.destroy();
      this.newBadge = null;

      // Walks the 25 buttons made in load; the array itself is dropped afterwards, so render and
      // update need another load.
      for(int i = 0; i < this.claimButtons.length; ++i) {
         this.claimButtons[i].release();
         this.claimButtons[i] = null;
      }

      this.claimButtons = null;
      SoundManager.stopMusic("Music/MainMenu.mp3");
      SoundManager.unloadSound("Sound/Buy.mp3");
      SoundManager.unloadSound("Sound/Btn.mp3");
   }

   /**
    * Handles input for the current mode, then the return and shop buttons, which work in both
    * modes. Touch positions come from TouchInput's static fields, where -1 is treated as no event
    * of that kind.
    */
   @Override
   public final void update() {
      switch(this.mode) {
      case 0:
         // Opening the list needs a release inside a 100 by 100 box centred on the achievements
         // tab; opening it also clears the new badge.
         if((TouchInput.upX != -1 || TouchInput.upY != -1) && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.tabX - 50, this.tabY - 50, 100, 100)) {
            System.out.println("点击成就按钮");
            this.hasNewAchieve = false;
            this.mode = 1;
            TouchInput.reset();
         }
         break;
      case 1:
         // A release inside the box around the personal tab goes back to stats, and the rest of
         // this case still runs this frame.
         if((TouchInput.upX != -1 || TouchInput.upY != -1) && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.personalX - 50, this.personalY - 50, 100, 100)) {
            this.mode = 0;
            TouchInput.reset();
         }

         // Press tracking: the first down, or a move when no down was seen, starts a touch, and a
         // later release ends it.
         if(TouchInput.downX != -1 && this.pressX == -1) {
            this.pressX = TouchInput.downX;
            this.pressY = TouchInput.downY;
            this.releaseX = -1;
            this.releaseY = -1;
         } else if(TouchInput.moveX != -1 && this.pressX == -1) {
            this.pressX = TouchInput.moveX;
            this.pressY = TouchInput.moveY;
            this.releaseX = -1;
            this.releaseY = -1;
         } else if(TouchInput.upX != -1) {
            this.releaseX = TouchInput.upX;
            this.releaseY = TouchInput.upY;
            // a release close to the press point counts as a tap, otherwise it was a drag
            if(Math.abs(this.releaseX - this.pressX) <= 30 && Math.abs(this.releaseY - this.pressY) <= 30) {
               this.tapX = TouchInput.upX;
               this.tapY = TouchInput.upY;
            } else {
               this.tapX = -1;
               this.tapY = -1;
            }

            // Clearing the press lets the next touch start fresh.
            this.pressX = -1;
            this.pressY = -1;
         }

         for(int i = 0; i < achieveState.length; ++i) {
            this.claimButtons[i].update();
            // A reward is paid only when the button reports a click, the last release was a tap
            // rather than a drag, and the row is reached but unclaimed, so a drag across a button
            // cannot claim and a claimed row cannot pay twice.
            if(this.claimButtons[i].clicked && this.tapX != -1 && this.tapY != -1 && achieveState[i] == 1) {
               if(rewards[i][0] == 0) {
                  GameData.gold += rewards[i][1];
               } else {
                  GameData.jewels += rewards[i][1];
               }

               // The state is set to 2 before saving, so the payout and the claimed flag are saved
               // together; refreshButtons then shows the claimed image.
               achieveState[i] = 2;
               SoundManager.playSound("Sound/Buy.mp3");
               this.refreshButtons();
               TouchInput.reset();
               GameData.save();
            }
         }

         // Drag scrolling only reacts while moveX is between 200 and 750.
         if(TouchInput.downY != -1 && TouchInput.moveX < 750 && TouchInput.moveX > 200) {
            this.dragAnchor = TouchInput.downY;
         } else if(TouchInput.moveY != -1 && TouchInput.moveX < 750 && TouchInput.moveX > 200) {
            if(this.dragAnchor == 0) {
               this.dragAnchor = TouchInput.moveY;
            }

            // The list moves by the distance from the anchor: with anchor 300 and a move to 320 it
            // adds 20, scrollY goes from -100 to -80 and the anchor becomes 320. At a clamp edge
            // the anchor is kept, so moving back first cancels the overshoot before the list
            // moves.
            this.dragDelta = TouchInput.moveY - this.dragAnchor;
            this.scrollY += this.dragDelta;
            if(this.scrollY > 0) {
               this.scrollY = 0;
            } else if(this.scrollY < -this.maxScroll) {
               this.scrollY = -this.maxScroll;
            } else {
               this.dragAnchor = TouchInput.moveY;
            }
         }

         // Any release drops the anchor, so the next drag starts from its own first point.
         if(TouchInput.upX != -1) {
            this.dragAnchor = 0;
         }
         break;
      default:
         break;
      }

      this.returnButton.update();
      if(this.returnButton.clicked) {
         // Marks this screen to be exited at the switch to the level select screen.
         exitOnSwitch = true;
         MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
         TouchInput.reset();
      }

      this.shopButton.update();
      if(this.shopButton.clicked) {
         MainActivity.getActiveView().openShop();
      }

   }

   /**
    * Pauses the menu music; resume restarts it with playMusic.
    */
   @Override
   public final void pause() {
      SoundManager.pauseMusic("Music/MainMenu.mp3");
   }

   /**
    * Empty because input is polled from TouchInput inside update.
    */
   @Override
   public final void onTouch() {
   }

   @Override
   public final void resume() {
      SoundManager.playMusic("Music/MainMenu.mp3");
   }

   static {
      // Sized from rewards so each achievement has one state, and all start at 0, which is locked.
      achieveState = new int[rewards.length];
   }
}
