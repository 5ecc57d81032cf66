/*
 * Drives the in-game tutorial and story prompts. It keeps 25 progress flags in the private file
 * saveGuide.wx and restores progressStep from them when the single instance is built. It draws
 * dimmed overlays with a cut-out, an animated pointer and talk boxes, chosen by displayState. The
 * predicate methods combine the flags, progressStep and the current level, and GameLogic's run
 * loop polls some of them each frame to decide whether the world updates. Images load in phases:
 * phase 0 loads all of them, and phase 1 keeps only the plot images the current chapter and stage
 * need. draw and isIdleTimedOut both count up the shared frameCounter.
 */
package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.cyvafen.game.core.data.Data;
import com.dalravik.DeviceConfig;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class Guide extends Entity {
   /**
    * Created on the first getInstance call and kept afterwards.
    */
   public static Guide instance = null;
   private Image womanImage;
   private Image pointImage;
   private AnimatedSprite pointer;
   private Image talkBoxImage;
   private Image[] plotImages;
   private Image generalAtkImage;
   private Image gunTipsImage;
   /**
    * Counts drawn frames and idle checks; the timed tips in draw reset it to 0 when they advance
    * progressStep.
    */
   public int frameCounter;
   /** Flags 0 to 3 are the tutorial's steps; from 13 on, one per chapter, its plot. */
   public int[] savedFlags = new int[25];
   /**
    * Position within the tutorial, read together with flags 0 to 2. Steps 1 to 5 are tested only
    * while flag 1 is 0, and steps 6 to 14 only while flag 1 is set and flag 2 is 0.
    */
   public int progressStep = 0;
   public int subState = 0;
   /**
    * Selects the overlay that draw paints; values without a case, such as 13, paint nothing.
    */
   public int displayState = 0;
   /**
    * Frames spent on the timed tips in draw states 10 and 12.
    */
   private int tipTimer = 0;
   /**
    * Maps a chapter to its plot image, identity for chapters 0 to 11; a GameData.chapter outside
    * that range makes load phase 1 throw.
    */
   private int[] chapterPlots = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
   /**
    * Selects what load does; it is 0 for the load started by the constructor.
    */
   public int loadPhase;

   public static Guide getInstance() {
      if (instance == null) {
         instance = new Guide();
      }

      return instance;
   }

   /**
    * Restores the flags, loads or queues the images, then resumes progressStep at the start of the
    * first part whose flag is still 0.
    */
   public Guide() {
      // openFileInput throws when the file is missing, so a first run lands in the empty catch
      // and every flag stays 0. The streams are closed either way.
      try (FileInputStream fileIn = MainActivity.getInstance().openFileInput("saveGuide.wx");
            DataInputStream dataIn = new DataInputStream(fileIn)) {
         // Reads one int per flag; a short file throws partway and keeps the flags read so far,
         // the rest stay 0.
         for(int i = 0; i < this.savedFlags.length; ++i) {
            this.savedFlags[i] = dataIn.readInt();
         }
      } catch (Exception e) {
      }

      // With the GL view image loading is queued to the view instead of running here.
      if (DeviceConfig.useGlView) {
         this.loadPhase = 0;
         MainActivity.getActiveView().runOnRenderThread(this, 16);
      } else {
         this.loadPhase = 0;
         this.load();
      }

      for(int i = 0; i < this.savedFlags.length; ++i) {
      }

      // Example: flag 0 unset resumes at step 0; flags 1, 0 resume at step 1; flags 1, 1, 0 resume
      // at step 6; once flag 2 is set, progressStep keeps its initial 0.
      if (this.savedFlags[0] == 0) {
         this.progressStep = 0;
      } else if (this.savedFlags[1] == 0) {
         this.progressStep = 1;
      } else if (this.savedFlags[2] == 0) {
         this.progressStep = 6;
      }

   }

   /**
    * The pointer animation advances only on every third counted frame.
    */
   private void drawPointer(GraphicsGL canvas, int centerX, int centerY) {
      this.pointer.setPosition(centerX, centerY);
      this.pointer.draw(canvas);
      if (this.frameCounter % 3 == 0) {
         this.pointer.update();
      }

   }

   // darkens the whole screen except the given rectangle
   private static void drawDarkFrame(GraphicsGL canvas, int frameLeft, int frameTop, int frameWidth, int frameHeight) {
      // For the hole (652, 449, 78, 29) the four fills cover x 0 to 652 at full height, x 652 to
      // 800 above y 449, x 730 to 800 beside the hole, and x 652 to 800 from y 478 down, on an 800
      // by 480 screen. The colour is then set back to -1 so later drawing is not tinted.
      canvas.setColor(-1862270976);
      canvas.fillRect(0, 0, frameLeft, 480);
      canvas.fillRect(frameLeft, 0, 800 - frameLeft, frameTop);
      canvas.fillRect(frameLeft + frameWidth, frameTop, 800 - frameLeft - frameWidth, frameHeight);
      canvas.fillRect(frameLeft, frameTop + frameHeight, 800 - frameLeft, 480 - frameTop - frameHeight);
      canvas.setColor(-1);
   }

   /**
    * yOffset moves the talk box and its plot text up or down from y 390 while the woman stays at
    * (120, 480); plotType indexes plotImages, whose slot must be loaded.
    */
   private void drawTalkBox(GraphicsGL canvas, int plotType, int yOffset) {
      canvas.drawImage(this.womanImage, 120, 480, 1048592);
      canvas.drawImage(this.talkBoxImage, 220, yOffset + 390, 65537);
      canvas.drawImage(this.plotImages[plotType], 270, yOffset + 390, 65537);
   }

   public final void draw(GraphicsGL canvas) {
      // Nothing is drawn and no counter or timer advances while the game is paused.
      if (!GameData.paused) {
         ++this.frameCounter;
         // Wraps long before int overflow; the checks that read the counter only use modulo 3 and
         // a bound of 30.
         if (this.frameCounter > 999999999) {
            this.frameCounter = 0;
         }

         int targetX;
         switch(this.displayState) {
         case 0:
            canvas.setColor(-1862270976);
            canvas.fillRect(0, 0, 800, 480);
            canvas.setColor(-1);
            canvas.drawImage(this.womanImage, 120, 480, 1048592);
            canvas.drawImage(this.talkBoxImage, 200, 320, 65537);
            canvas.drawImage(this.plotImages[0], 250, 320, 65537);
            break;
         case 1:
            drawDarkFrame(canvas, 652, 449, 78, 29);
            this.drawPointer(canvas, 691, 448);
            this.drawTalkBox(canvas, 1, -35);
            break;
         case 2:
            drawDarkFrame(canvas, 180, 217, 112, 44);
            this.drawPointer(canvas, 236, 224);
            this.drawTalkBox(canvas, 2, 0);
            break;
         case 3:
            drawDarkFrame(canvas, 344, 321, 112, 42);
            this.drawPointer(canvas, 400, 327);
            break;
         case 4:
            drawDarkFrame(canvas, 180, 247, 112, 44);
            this.drawPointer(canvas, 236, 254);
            this.drawTalkBox(canvas, 3, 0);
            break;
         case 5:
            drawDarkFrame(canvas, 27, 1, 110, 44);
            this.drawPointer(canvas, 82, 8);
            break;
         case 6:
            // The cut-out is an 80 by 80 square centred on the first slot's level position, with
            // the pointer 15 pixels above its centre.
            targetX = Data.levelPositions[GameData.slotPositions[0]][0];
            int targetY = Data.levelPositions[GameData.slotPositions[0]][1];
            drawDarkFrame(canvas, targetX - 40, targetY - 40, 80, 80);
            this.drawPointer(canvas, targetX, targetY - 15);
            break;
         case 7:
            drawDarkFrame(canvas, 314, 353, 172, 64);
            this.drawPointer(canvas, 400, 370);
            break;
         case 8:
            drawDarkFrame(canvas, 631, 416, 162, 64);
            this.drawPointer(canvas, 712, 433);
            break;
         case 9:
            canvas.drawImage(this.generalAtkImage, 400, 240, 65552);
            break;
         case 10:
            System.out.println("\u753b\u635f\u574f\u63d0\u793a");
            canvas.drawImage(this.gunTipsImage, 400, 240, 65552);
            // After 51 drawn frames this tip advances progressStep and restarts both counters;
            // state 12 does the same after 21 frames without drawing anything.
            ++this.tipTimer;
            if (this.tipTimer > 50) {
               ++this.progressStep;
               this.tipTimer = 0;
               this.frameCounter = 0;
            }
            break;
         case 11:
            switch(this.subState) {
            case 0:
               drawDarkFrame(canvas, 493, 412, 70, 70);
               this.drawPointer(canvas, 528, 432);
               canvas.drawImage(this.womanImage, 120, 480, 1048592);
               canvas.drawImage(this.talkBoxImage, 210, 320, 65537);
               canvas.drawImage(this.plotImages[4], 260, 320, 65537);
               break;
            case 1:
               // Sub-state 1 highlights only once the battle UI reaches phase 2; until then
               // nothing is drawn.
               if (GameLogic.getUiManager().phase == 2) {
                  drawDarkFrame(canvas, 493, 299, 70, 70);
                  this.drawPointer(canvas, 528, 319);
               }
            default:
               break;
            }
            break;
         case 12:
            ++this.tipTimer;
            if (this.tipTimer > 20) {
               ++this.progressStep;
               this.tipTimer = 0;
               this.frameCounter = 0;
            }
            break;
         case 14:
            drawDarkFrame(canvas, 114, 423, 52, 52);
            this.drawPointer(canvas, 140, 434);
            break;
         case 15:
            switch(this.subState) {
            case 0:
               drawDarkFrame(canvas, 184, 350, 172, 64);
               this.drawPointer(canvas, 270, 367);
               break;
            case 1:
               // Sub-state 1 dims the whole screen and shows plot 10 in the talk box.
               canvas.setColor(-1862270976);
               canvas.fillRect(0, 0, 800, 480);
               canvas.setColor(-1);
               canvas.drawImage(this.womanImage, 120, 480, 1048592);
               canvas.drawImage(this.talkBoxImage, 220, 390, 65537);
               canvas.drawImage(this.plotImages[10], 270, 390, 65537);
            }
         }

      }
   }

   @Override
   public final void load() {
      // One slot per plot image, Plot0 to Plot12: phase 1 writes index 12 and index
      // chapterPlots[chapter] up to 11.
      if (this.plotImages == null) {
         // Created only when missing, so after unload has set it to null the next load builds it
         // again.
         this.plotImages = new Image[13];
      }

      int itemIndex;
      switch(this.loadPhase) {
      case 0:
         // Phase 0 loads every image, including all 13 plots.
         this.womanImage = GlTools.createImage("MainGame/Guide/Women.png");
         this.pointImage = GlTools.createImage("MainGame/Guide/Point.png");
         this.pointer = new AnimatedSprite(this.pointImage, 3);
         this.talkBoxImage = GlTools.createImage("MainGame/Guide/TalkBlock.png");

         for(itemIndex = 0; itemIndex < this.plotImages.length; ++itemIndex) {
            this.plotImages[itemIndex] = GlTools.createImage("MainGame/Guide/Plot" + String.valueOf(itemIndex) + ".png");
         }

         this.generalAtkImage = GlTools.createImage("MainGame/Guide/GeneralAtk.png");
         this.gunTipsImage = GlTools.createImage("MainGame/Guide/GunTips2.png");
         break;
      case 1:
         // Phase 1 first frees every plot image, so afterwards only the slots loaded below are
         // non-null; the other phase 0 images are kept.
         for(itemIndex = 0; itemIndex < this.plotImages.length; ++itemIndex) {
            if (this.plotImages[itemIndex] != null) {
               this.plotImages[itemIndex].destroy();
               this.plotImages[itemIndex] = null;
            }
         }

         // Flag index is chapter plus 13, the chapter's own plot flag.
         itemIndex = this.chapterPlots[GameData.chapter] + 14 - 1;
         // The chapter's plot loads only on stage 0 and only while its flag is unset; for example,
         // chapter 3 checks flag 16.
         if (this.savedFlags[itemIndex] == 0 && GameData.stage == 0) {
            this.plotImages[this.chapterPlots[GameData.chapter]] = GlTools.createImage("MainGame/Guide/Plot" + String.valueOf(this.chapterPlots[GameData.chapter]) + ".png");
         }

         // Plot 12 is loaded only in chapter 0, stage 2, before flag 3 is set.
         if (this.isPlotEligible()) {
            this.plotImages[12] = GlTools.createImage("MainGame/Guide/Plot12.png");
         }

         for(itemIndex = 0; itemIndex < this.plotImages.length; ++itemIndex) {
            Image plot = this.plotImages[itemIndex];
         }
      }

   }

   @Override
   public final void unload() {
      // Destroys the phase 0 images without null checks, so it expects a phase 0 load to have
      // finished first.
      this.womanImage.destroy();
      this.womanImage = null;
      this.pointImage.destroy();
      this.pointImage = null;
      this.pointer = null;
      this.talkBoxImage.destroy();
      this.talkBoxImage = null;

      for(int i = 0; i < this.plotImages.length; ++i) {
         if (this.plotImages[i] != null) {
            this.plotImages[i].destroy();
            this.plotImages[i] = null;
         }
      }

      this.plotImages = null;
      this.generalAtkImage.destroy();
      this.generalAtkImage = null;
      this.gunTipsImage.destroy();
      this.gunTipsImage = null;
   }

   /**
    * isPlotEligible and isHintEligible test the same chapter 0, stage 2, flag 3 unset condition.
    */
   public final boolean isPlotEligible() {
      return GameData.chapter == 0 && GameData.stage == 2 && this.savedFlags[3] == 0;
   }

   public final boolean isHintEligible() {
      return GameData.chapter == 0 && GameData.stage == 2 && this.savedFlags[3] == 0;
   }

   /**
    * True only when the player has confirmed a selection while the hint condition holds.
    */
   public final boolean canShowHint() {
      return this.isHintEligible() && GameData.selectionConfirmed;
   }

   /**
    * Sets one flag and rewrites them all, so the file always holds the full flag set; write errors
    * are silently ignored.
    */
   public final void markFlag(int flagIndex) {
      // The flag is set in memory first, so it stays set for this run even if the write fails.
      this.savedFlags[flagIndex] = 1;

      try {
         // Mode 0 replaces the file's contents; the 25 ints are written big-endian, in the same
         // order the constructor reads them.
         FileOutputStream fileOut = MainActivity.getInstance().openFileOutput("saveGuide.wx", 0);
         DataOutputStream dataOut = new DataOutputStream(fileOut);

         for(int i = 0; i < this.savedFlags.length; ++i) {
            dataOut.writeInt(this.savedFlags[i]);
         }

         dataOut.close();
         fileOut.close();
      } catch (Exception e) {
      }

   }

   /**
    * During step 11 each call counts frameCounter up until it passes 30. For example, 29 becomes
    * 30 and the call returns false; the next call reaches 31 and returns true if the level is 0.
    */
   public final boolean isIdleTimedOut() {
      if (this.isStepEleven() && this.frameCounter <= 30) {
         ++this.frameCounter;
      }

      return this.isStepEleven() && this.frameCounter > 30 && GameLogic.getControlManager().getLevel() == 0;
   }

   /**
    * Step 10 is ready only during level 0 at wave index 1.
    */
   public final boolean isStepTenReady() {
      return GameLogic.getControlManager().getLevel() == 0 && GameLogic.getControlManager().getWaveIndex() == 1 && (this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 10);
   }

   /**
    * Polled by GameLogic.run: while this is true, only the guide prop button updates and the world
    * waits.
    */
   public final boolean isCompletionReady() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 14 && GameLogic.getControlManager().getLevel() == 0 && GameLogic.getUiManager().isSecondPropEnabled();
   }

   /**
    * True as soon as any one condition holds: flag 2 is set, the level is not 0, or progressStep
    * is 14 or more.
    */
   public final boolean isSkipped() {
      return this.savedFlags[2] != 0 || GameLogic.getControlManager().getLevel() != 0 || this.progressStep >= 14;
   }

   /**
    * The first part runs while flag 0 is 0, whatever progressStep holds.
    */
   public final boolean isStartStep() {
      return this.savedFlags[0] == 0;
   }

   /**
    * isStep1 to isStep5 require flag 0 set and flag 1 unset, with progressStep exactly equal to
    * the step.
    */
   public final boolean isStep1() {
      return this.savedFlags[0] == 1 && this.savedFlags[1] == 0 && this.progressStep == 1;
   }

   public final boolean isStep2() {
      return this.savedFlags[0] == 1 && this.savedFlags[1] == 0 && this.progressStep == 2;
   }

   public final boolean isStep3() {
      return this.savedFlags[0] == 1 && this.savedFlags[1] == 0 && this.progressStep == 3;
   }

   public final boolean isStep4() {
      return this.savedFlags[0] == 1 && this.savedFlags[1] == 0 && this.progressStep == 4;
   }

   public final boolean isStep5() {
      return this.savedFlags[0] == 1 && this.savedFlags[1] == 0 && this.progressStep == 5;
   }

   /**
    * Also requires that no level has been completed yet.
    */
   public final boolean isStep6Ready() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 6 && GameData.getCompletedLevelCount() == 0;
   }

   public final boolean isStep7() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 7;
   }

   public final boolean isStep8() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 8;
   }

   /**
    * Polled by GameLogic.run, where a touch-down advances progressStep past 9.
    */
   public final boolean isStep9() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 9;
   }

   /**
    * The step whose idle wait isIdleTimedOut measures.
    */
   private boolean isStepEleven() {
      return this.savedFlags[1] == 1 && this.savedFlags[2] == 0 && this.progressStep == 11;
   }
}
