/*
 * Draws and drives the in-battle HUD: the gun-switch wheel around a base button, three prop
 * buttons with counts, the HP and shield bars, the wave progress bar, the kill-streak gold reward,
 * a talk bubble, a sliding warning, a win banner and a red blood flash. update() reads touches,
 * moves the gun wheel through phases 0 to 3 (closed, opening, open, closing), settles kill streaks
 * and polls the prop, pause and shop buttons. draw() renders all of it and also steps the bonus,
 * talk, warning, win and blood animations, so both must run each frame. load() must run first
 * because it creates the images and buttons and calls resetState(); kills reported through
 * onKill() feed the streak bonus that draw() finally pays into GameData.gold.
 */
package com.cyvafen.enemy;

import com.fenvolio.alienshootj.MainActivity;
import com.cyvafen.core.Entity;
import com.b.a.a.screen.Dialog;
import com.b.a.a.screen.MainGameScene;
import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class BattleScene2 extends Entity {
    private Image rewardStarImage;
    private AnimatedSprite rewardStarAnim;
    private Image rewardLightImage;
    /**
     * Frames spent in the opening or closing wheel animation; setPhase(1) and setPhase(3) set it
     * back to zero.
     */
    private int stateTimer;
    /**
     * Kills in the current streak; onKill() raises it, and the timed check in update() or
     * grantBonus() reads it into the bonus and zeroes it.
     */
    private int killCount;
    public static boolean levelCleared = false;
    /** Set to log one enemy's path step. */
    public static boolean debugLog;
    private Image num3Image;
    private Image warnImage;
    /**
     * Row of the talk strip to show, or -1 when no bubble is up; draw() sets it back to -1 once
     * talkTimer passes talkDuration.
     */
    private int talkIndex;
    private int talkTimer;
    private int talkDuration;
    private Image talkBlockImage;
    private Image talkStrImage;
    private boolean warnShowing;
    /**
     * 0 slides the warning in, 1 holds it still for 40 frames, 2 slides it out; warnStep indexes
     * warnOffsets in phases 0 and 2 and counts frames in phase 1.
     */
    private int warnPhase;
    private int warnStep;
    private int warnX;
    private int warnY;
    private Image caromRewardImage;
    private Image caromImage;
    private Image num0Image;
    private Image carom1Image;
    private int caromX;
    private int caromY;
    /**
     * Divided by 100, this is the scale of the streak counter graphic: onKill() sets 140 and
     * update() takes off 10 per frame down to a floor of 100, so the label shrinks from 1.4x to
     * 1.0x over four frames (140, 130, 120, 110, 100).
     */
    private int caromAlpha;
    /**
     * Alpha of the red edge flash; drawBase() sets it to 255 in the hit substate only when it has
     * faded to 0, and draw() lowers it by 9 per frame.
     */
    private int bloodFlashAlpha;
    private int talkAlpha;
    public Image goldNumImage;
    public Image jewelImage;
    private int goldBarX;
    private int goldBarY;
    public Image goldImage;
    private Image uiImage;
    private Image[][] baseImages;
    private Image changeGunDownImage;
    private Image unlockSmallGunImage;
    private Image newLightGunImage;
    private Image oldLightGunImage;
    private Image hpDownImage;
    private Image hpUpImage;
    private Image hpUp2Image;
    private Image waveDownImage;
    private Image waveUpImage;
    private Image wavePointImage;
    private Image waveTargetImage;
    private Image propImage;
    private Image bloodBigImage;
    private Image bloodSmallImage;
    private Image cjwqEffectImage;
    private Image propLockImage;
    private Image cdRectImage;
    private Image propImage1;
    private Image propNumImage;
    private Image pauseImage;
    private Image shopImage;
    private Image successBlockImage;
    private Image battleWinImage;
    private Image skillBlockImage;
    private Image skillEffectImage;
    private AnimatedSprite[] skillEffects;
    private int[] propTimers;
    private int[] propDelays;
    /**
     * Per-slot gate on using a prop; update() and updateGuidePropButton() clear it when a prop is
     * spent, and resetState() or resetPropEnabled() set it again.
     */
    public boolean[] propEnabled;
    /**
     * Per-frame offset of each gun button between the base and its open position, computed in
     * load() as distance divided by moveFrames.
     */
    private float[][] moveStep;
    /**
     * Current centre of each of the five gun buttons; all five sit on the base while the wheel is
     * closed.
     */
    private int[][] gunPos;
    private Button[] propButtons;
    /**
     * Gun wheel state: 0 closed, 1 opening, 2 open, 3 closing; change it through setPhase() so the
     * animation timer is reset.
     */
    public int phase;
    /**
     * Frames the open and close slides take; load() divides each distance by it, so changing it
     * after load() leaves moveStep out of step.
     */
    private int moveFrames;
    /**
     * Pixels the warning moves left on each slide frame; the ten steps add up to 800, so from x
     * 803 it slides in to 3 and then out to -797.
     */
    private int[] warnOffsets;
    /**
     * Non-negative ids from GameData.gameProps packed to the front and padded with -1;
     * drawSkills() draws one icon per non-negative entry.
     */
    private int[] slotIds;
    private int shakeX;
    private int shakeY;
    private Button pauseButton;
    private Button shopButton;
    public int baseX;
    public int baseY;
    private int ammoX;
    private int ammoY;
    /**
     * 0 draws the normal base image and 1 the hit image, which also starts the blood flash; set
     * through setSubState().
     */
    public int subState;
    private int baseIndex;
    /**
     * One portrait per hero; draw() picks the one at GameData.heroIndex.
     */
    private Image[] heroIcons = new Image[4];
    /**
     * Width of the ChangeGunDown image, used as the square hit box of the base and gun buttons;
     * buttonHeight is used only by hitTest().
     */
    public int buttonSize;
    public int buttonHeight;
    /**
     * Kill count captured when a streak settles; the bonus is shown only when it is at least 5.
     */
    private int streakKills;
    private int[][] propSlotPos;
    private int[][] skillPos;
    private int selectedGun;
    private int lastSelectedGun;
    private int[][] gunTargetPos;
    /**
     * Time of the last kill or streak settle; a streak settles once bonusInterval of elapsed time
     * passes with no new kill.
     */
    private long lastTickTime;
    private int bonusInterval = 1500;
    private int bonusAmount;
    private boolean bonusShowing;
    private int bonusStartX;
    private int bonusStartY;
    private int bonusCurX;
    private int bonusCurY;
    private int bonusTargetX;
    private int bonusTargetY;
    private int bonusAlpha;
    /**
     * Bonus animation step: 0 star flies to the gold bar, 1 light flash at the bar, 2 gold amount
     * floats up and fades.
     */
    private int bonusState;
    private int rotation;
    private boolean winFlag;
    /**
     * Scale of the win banner, shrinking from 2.0 to 1.0 before the fade starts.
     */
    private float winScale;
    private int winAlpha;

    /**
     * Sets only layout constants and array sizes; images, buttons, baseX and baseY, moveStep and
     * the starting gun positions all come from load().
     */
    public BattleScene2() {
        this.propTimers = new int[3];
        this.propDelays = new int[3];
        this.propEnabled = new boolean[3];
        this.skillEffects = new AnimatedSprite[3];
        this.moveStep = new float[5][2];
        this.gunPos = new int[5][2];
        this.propButtons = new Button[3];
        this.moveFrames = 5;
        this.baseIndex = 0;
        this.goldBarX = 612;
        this.goldBarY = 448;
        this.ammoX = 594;
        this.ammoY = 36;
        this.talkIndex = -1;
        this.warnX = 803;
        this.warnY = 240;
        this.warnOffsets = new int[] { 35, 45, 55, 65, 75, 85, 95, 105, 115, 125 };
        this.warnStep = 0;
        this.bloodFlashAlpha = 0;
        this.talkAlpha = 255;
        this.talkDuration = 30;
        // Centres of the three prop slots along the bottom; the buttons, icons, counts and lock
        // overlays are all placed from these.
        this.propSlotPos = new int[][] { { 48, 475 }, { 140, 475 }, { 232, 475 } };
        this.skillPos = new int[][]{{30, 100}, {75, 100}, {120, 100}, {165, 100}, {210, 100}};
        this.selectedGun = -1;
        this.lastSelectedGun = -1;
        // Open positions of the five gun buttons, arranged around the base that load() places at
        // (540, 447).
        this.gunTargetPos = new int[][]{{487, 390}, {528, 334}, {599, 331}, {643, 388}, {599, 443}};
        this.bonusStartX = 120;
        this.bonusStartY = 200;
        this.bonusCurX = bonusStartX;
        this.bonusCurY = bonusStartY;
        // The bonus target copies the gold bar position as it stands here, so a later change to
        // goldBarX or goldBarY does not move it.
        this.bonusTargetX = goldBarX;
        this.bonusTargetY = goldBarY;
        this.rotation = 0;
        this.winFlag = false;
        this.winScale = 2.0f;
        this.winAlpha = 255;
    }

    /**
     * Draws each prop slot icon with its remaining count, covers the slots with lock icons while
     * the guide is not skipped, and during guide step 13 counts frames before placing a hint
     * effect on each slot.
     */
    private void drawPropSlots(final GraphicsGL graphicsGL) {
        Data.getEquippedProps();
        final int height = this.propImage1.getHeight();
        MainActivity.getActiveView().getElapsedTime();
        for (int i = 0; i < GameData.activePropCounts.length; ++i) {
            // Prop1.png is a strip of square frames whose side equals the image height, so slot i
            // uses the frame starting at x = i * height.
            graphicsGL.drawRegion(this.propImage1, i * height, 0, height, this.propImage1.getHeight(), 0, this.propSlotPos[i][0], this.propSlotPos[i][1], 1048592);
            // The glyph strip holds 11 equal glyphs, so textWidth is the count's digit count times
            // one glyph; the first draw is shifted left by that much from x + 25, where the count
            // itself starts. A count of 12 with a 110-pixel strip gives 2 * 10 = 20.
            final int textWidth = String.valueOf(GameData.activePropCounts[i]).length() * this.propNumImage.getWidth() / 11;
            NumberRenderer.drawNumber(graphicsGL, this.propNumImage, true, 11, 11, this.propSlotPos[i][0] + 25 - textWidth, this.propSlotPos[i][1] - 1, 1048832);
            NumberRenderer.drawNumber(graphicsGL, this.propNumImage, false, GameData.activePropCounts[i], 11, this.propSlotPos[i][0] + 25, this.propSlotPos[i][1] - 1, 1048832);
        }
        final Guide guide = Guide.getInstance();
        if (!guide.isSkipped()) {
            for (int j = 0; j < 3; ++j) {
                graphicsGL.drawImage(this.cdRectImage, this.propSlotPos[j][0], this.propSlotPos[j][1] - 26, 65552);
                graphicsGL.drawImage(this.propLockImage, this.propSlotPos[j][0], this.propSlotPos[j][1] - 26, 65552);
            }
        }
        // In step 13 the counter climbs to 10181; the warning's exit in draw() sets it to 10000,
        // so the hints appear 181 calls after the warning leaves.
        if (guide.progressStep == 13 && guide.frameCounter <= 10180) {
            ++guide.frameCounter;
        }
        // The hints need guide flag 1 set and flag 2 clear, level 0, wave index 2 and step 13 with
        // the count reached; raising progressStep afterwards makes them fire once.
        final boolean showHints = guide.savedFlags[1] == 1 && guide.savedFlags[2] == 0 && GameLogic.getControlManager().getLevel() == 0 && GameLogic.getControlManager().getWaveIndex() == 2 && guide.progressStep == 13 && guide.frameCounter > 10180;
        if (showHints) {
            GameLogic.getGroundManager().addEffect(3, this.propSlotPos[0][0], this.propSlotPos[0][1] - this.propImage1.getHeight() / 2);
            GameLogic.getGroundManager().addEffect(3, this.propSlotPos[1][0], this.propSlotPos[1][1] - this.propImage1.getHeight() / 2);
            GameLogic.getGroundManager().addEffect(3, this.propSlotPos[2][0], this.propSlotPos[2][1] - this.propImage1.getHeight() / 2);
            ++guide.progressStep;
        }
    }

    /**
     * Prop0.png is an 8-frame strip; each non-negative id in slotIds picks the frame at id * width
     * / 8 and is drawn at the matching skillPos entry.
     */
    private void drawSkills(final GraphicsGL graphicsGL) {
        final int frameWidth = this.propImage.getWidth() / 8;
        final int height = this.propImage.getHeight();
        for (int i = 0; i < this.slotIds.length; ++i) {
            if (this.slotIds[i] >= 0) {
                graphicsGL.drawRegion(this.propImage, frameWidth * this.slotIds[i], 0, frameWidth, height, 65552, this.skillPos[i][0], this.skillPos[i][1], false, 0, 60);
            }
        }
    }

    /**
     * Linear search of the skill manager's prop ids. It returns false when the list is empty.
     */
    public static boolean hasProp(final int id) {
        boolean found = false;
        final BossManager skillManager = GameLogic.getSkillManager();
        for (int i = 0; i < skillManager.propIds.length; ++i) {
            if (skillManager.propIds[i] == id) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Settles the won level before the win sound and grantBonus, then moves the scene to
     * state 2.
     */
    public static void onLevelWon() {
        MainGameScene.instance.settleWonLevel();
        SoundManager.playSound("Sound/Win.mp3");
        GameLogic.getUiManager().grantBonus();
        MainGameScene.instance.setState(2);
    }

    /**
     * Re-enables all props, computes each equipped prop's delay, rewinds the warning slide, stops
     * any bonus in flight and rebuilds slotIds; load() and resetLevel() call it.
     */
    private void resetState() {
        for (int i = 0; i < this.propEnabled.length; ++i) {
            this.propEnabled[i] = true;
        }
        for (int j = 0; j < this.propDelays.length; ++j) {
            // The equipped prop's cooldown is scaled by 20 / 1000 with integer division, so 3000
            // gives 60 and anything below 50 gives 0.
            this.propDelays[j] = Data.propCooldowns[Data.getEquippedProps()[j]] * 20 / 1000;
        }
        this.warnStep = 0;
        this.warnPhase = 0;
        this.warnShowing = false;
        this.warnX = 803;
        this.bonusShowing = false;
        // slotIds is sized to GameData.gameProps at the first reset and reused afterwards.
        if (this.slotIds == null) {
            this.slotIds = new int[GameData.gameProps.length];
        }
        for (int k = 0; k < this.slotIds.length; ++k) {
            this.slotIds[k] = -1;
        }
        // Non-negative ids are packed to the front in their original order, so gameProps {-1, 4,
        // -1, 2} yields slotIds {4, 2, -1, -1}.
        for (int l = 0; l < GameData.gameProps.length; ++l) {
            if (GameData.gameProps[l] >= 0) {
                for (int m = 0; m < this.slotIds.length; ++m) {
                    if (this.slotIds[m] == -1) {
                        this.slotIds[m] = GameData.gameProps[l];
                        break;
                    }
                }
            }
        }
    }

    /**
     * Per-frame logic: the gun wheel state machine, the streak timer and the prop, pause and shop
     * buttons; the matching animations advance in draw().
     */
    public final void update() {
        final Guide guideInstance = Guide.getInstance();
        switch (this.phase) {
            case 0: {
                // during the early guide steps the gun menu cannot be opened
                if (!GameLogic.getSkillManager().isSkillActive()
                        && !(guideInstance.savedFlags[1] == 1 && guideInstance.savedFlags[2] == 0 && guideInstance.progressStep < 11 && GameData.lastSelectedLevel == 0)
                        && !(guideInstance.savedFlags[1] == 1 && guideInstance.savedFlags[2] == 0 && guideInstance.progressStep == 11 && guideInstance.frameCounter < 30 && GameData.lastSelectedLevel == 0)
                        && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.baseX - this.buttonSize / 2, this.baseY - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
                    // The release is consumed so it is not read again by another control this
                    // frame.
                    TouchInput.reset();
                    this.setPhase(1);
                    // If the guide has gone idle in its substate 0, it moves to substate 1;
                    // updateSelection() moves it back and advances progressStep once a gun is
                    // picked.
                    if (guideInstance.isIdleTimedOut() && guideInstance.subState == 0) {
                        guideInstance.subState = 1;
                    }
                }
                break;
            }
            // Opening: each frame adds moveStep to every gun. The int += truncates each step, so
            // gun 0's x goes 540, 529, 518, 507, 496, 485; once stateTimer passes moveFrames the
            // guns snap to their exact targets, here 487.
            case 1: {
                ++this.stateTimer;
                if (this.stateTimer > this.moveFrames) {
                    this.setPhase(2);
                    for (int i = 0; i < this.gunPos.length; ++i) {
                        this.gunPos[i][0] = this.gunTargetPos[i][0];
                        this.gunPos[i][1] = this.gunTargetPos[i][1];
                    }
                    break;
                }
                for (int j = 0; j < this.gunPos.length; ++j) {
                    this.gunPos[j][0] += this.moveStep[j][0];
                    this.gunPos[j][1] += this.moveStep[j][1];
                }
                break;
            }
            // Open: tapping the base closes the wheel; tapping a gun closes it too and switches to
            // that slot unless its gun id is -1.
            case 2: {
                if (TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.baseX - this.buttonSize / 2, this.baseY - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
                    TouchInput.reset();
                    this.setPhase(3);
                    break;
                }
                for (int k = 0; k < this.gunPos.length; ++k) {
                    if (TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.gunPos[k][0] - this.buttonSize / 2, this.gunPos[k][1] - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
                        TouchInput.reset();
                        this.setPhase(3);
                        final PlayerRole role = GameLogic.getRoleManager();
                        if (role.getGunId(k) != -1) {
                            role.switchGun(k);
                        }
                        break;
                    }
                }
                break;
            }
            // Closing: the same steps are subtracted, then after moveFrames all guns snap back
            // onto the base so truncation cannot leave them off centre.
            case 3: {
                ++this.stateTimer;
                if (this.stateTimer > this.moveFrames) {
                    this.setPhase(0);
                    for (int l = 0; l < this.gunPos.length; ++l) {
                        this.gunPos[l][0] = this.baseX;
                        this.gunPos[l][1] = this.baseY;
                    }
                    break;
                }
                for (int m = 0; m < this.gunPos.length; ++m) {
                    this.gunPos[m][0] -= this.moveStep[m][0];
                    this.gunPos[m][1] -= this.moveStep[m][1];
                }
                break;
            }
            default:
                break;
        }
        final long now = MainActivity.getActiveView().getElapsedTime();
        this.caromAlpha -= 10;
        if (this.caromAlpha <= 100) {
            this.caromAlpha = 100;
        }
        // With no bonus animating and no kill for bonusInterval, the streak settles: bonus = kills
        // + (kills / 10 + 1)^2 * 3 / 2 in integer maths, so 12 kills give 12 + 4 * 3 / 2 = 18 and
        // 5 kills give 6. Streaks under 5 are dropped without a bonus.
        if (!this.bonusShowing && now - this.lastTickTime >= this.bonusInterval) {
            this.lastTickTime = now;
            this.bonusAmount = this.killCount * 1 + (this.killCount / 10 + 1) * (this.killCount / 10 + 1) * 3 / 2;
            this.streakKills = this.killCount;
            this.killCount = 0;
            if (this.streakKills >= 5) {
                this.bonusShowing = true;
                this.bonusCurX = this.bonusStartX;
                this.bonusCurY = this.bonusStartY;
                this.bonusState = 0;
                this.bonusAlpha = 255;
            }
        }
        // Prop buttons are polled only after the guide is skipped. During the guide,
        // updateGuidePropButton handles slot 1 instead.
        if (Guide.getInstance().isSkipped()) {
            Data.getEquippedProps();
            for (int i = 0; i < this.propButtons.length; ++i) {
                this.propButtons[i].update();
                // A press on an enabled slot with stock spends one; slot 2 heals and is spent only
                // when HP is below maximum.
                if (this.propButtons[i].pressed && this.propEnabled[i] && GameData.activePropCounts[i] > 0) {
                    final PlayerRole role = GameLogic.getRoleManager();
                    // At full HP, slot 2 keeps its stock and stays enabled, and the heal case
                    // below does nothing.
                    if (i != 2 || role.getHp() != role.getMaxHp()) {
                        this.propEnabled[i] = false;
                        --GameData.activePropCounts[i];
                    }
                    switch (i) {
                        case 0: {
                            MainActivity.getInstance();
                            MainActivity.noOpStart();
                            // Slot 0 fires skill 1 and slot 1 fires skill 0.
                            GameLogic.getSkillManager().useSkill(1);
                            break;
                        }
                        case 1: {
                            MainActivity.getInstance();
                            MainActivity.noOpStart();
                            GameLogic.getSkillManager().useSkill(0);
                            break;
                        }
                        case 2: {
                            if (role.getHp() != role.getMaxHp()) {
                                MainActivity.getInstance();
                                MainActivity.noOpStart();
                                SoundManager.playSound("Sound/AddHp.mp3");
                                GameLogic.getGroundManager().addEffect(9, role.getX(), role.getY() - 30);
                                role.heal();
                                // The heal re-enables slot 2 at once, so only its stock limits how
                                // often it can be used.
                                this.propEnabled[i] = true;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                else if (this.propButtons[i].pressed && this.propEnabled[i] && GameData.activePropCounts[i] <= 0) {
                    GameLogic.getInstance().setPaused(true);
                    Dialog.propIndex = i;
                    MainActivity.getActiveView().showPopup(new Dialog(15));
                    System.out.println("道具不足");
                }
            }
        }
        this.pauseButton.update();
        // The pause button moves the scene to state 1.
        if (this.pauseButton.pressed) {
            System.out.println("pause");
            MainGameScene.instance.setState(1);
        }
        this.shopButton.update();
        // The shop button opens the shop and clears the touch so the release does not also reach
        // the HUD.
        if (this.shopButton.pressed) {
            System.out.println("enemyNum = " + GameLogic.getEnemies().size());
            GameLogic.getEnemies().size();
            MainActivity.getInstance();
            MainActivity.noOpStart();
            MainActivity.getActiveView().openShop();
            TouchInput.reset();
        }
    }

    /**
     * Picks a talk strip row and shows the bubble; draw() hides it again after talkDuration
     * frames.
     */
    public final void showTalk(final int talkIndex) {
        this.talkIndex = talkIndex;
        this.talkAlpha = 255;
    }

    /**
     * Draws the UI panel and the base sprite for the current substate; in substate 1 a new blood
     * flash starts only once the last one has faded to 0, so hits in quick succession do not
     * restart it.
     */
    public final void drawBase(final GraphicsGL graphicsGL) {
        graphicsGL.drawImage(this.uiImage, 400, 480, 1048592);
        final PlayerRole role = GameLogic.getRoleManager();
        switch (this.subState) {
            case 0:
                graphicsGL.drawImage(this.baseImages[this.baseIndex][0], role.getBaseX(), role.getBaseY(), 1048592);
                break;
            case 1:
                graphicsGL.drawImage(this.baseImages[this.baseIndex][1], role.getBaseX(), role.getBaseY(), 1048592);
                if (this.bloodFlashAlpha <= 0) {
                    this.bloodFlashAlpha = 255;
                    break;
                }
                break;
            default:
                break;
        }
        // While a skill is active the effect image turns by 2 per frame and wraps back to 0 at
        // 360.
        if (GameLogic.getSkillManager().isSkillActive()) {
            GlTools.drawRegion(graphicsGL, this.cjwqEffectImage, role.getBaseX(), role.getBaseY(), false, this.rotation, 1.0f);
            this.rotation += 2;
            if (this.rotation >= 360) {
                this.rotation = 0;
            }
        }
    }

    /**
     * Reports whether (x, y) lands on the wheel controls: the base button always, and while the
     * wheel is not closed also any gun button, whose box height is buttonHeight rather than
     * buttonSize.
     */
    public final boolean hitTest(final int x, final int y) {
        boolean hit = false;
        if (this.phase != 0) {
            for (int i = 0; i < this.gunPos.length; ++i) {
                if (TouchInput.isTouchInRect(x, y, this.gunPos[i][0] - this.buttonSize / 2, this.gunPos[i][1] - this.buttonHeight / 2, this.buttonSize, this.buttonHeight)) {
                    return true;
                }
            }
            if (TouchInput.isTouchInRect(x, y, this.baseX - this.buttonSize / 2, this.baseY - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
                hit = true;
            }
            return hit;
        }
        if (TouchInput.isTouchInRect(x, y, this.baseX - this.buttonSize / 2, this.baseY - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
            hit = true;
        }
        return hit;
    }

    @Override
    public final void load() {
        this.rewardStarImage = GlTools.createImage("MainGame/Ui/RewardStar.png");
        this.rewardStarAnim = new AnimatedSprite(this.rewardStarImage, 6);
        this.rewardLightImage = GlTools.createImage("MainGame/Ui/RewardLight.png");
        this.propNumImage = GlTools.createImage("Ready/PropNum.png");
        this.propImage = GlTools.createImage("Ready/Prop0.png");
        this.bloodSmallImage = GlTools.createImage("MainGame/Ui/BloodSmall.png");
        this.bloodBigImage = GlTools.createImage("MainGame/Ui/BloodBig.png");
        this.heroIcons = new Image[4];
        for (int i = 0; i < this.heroIcons.length; ++i) {
            this.heroIcons[i] = GlTools.createImage("MainGame/Ui/Character" + i + ".png");
        }
        this.cjwqEffectImage = GlTools.createImage("MainGame/Ui/CjwqEffect.png");
        this.successBlockImage = GlTools.createImage("ChooseGun/SuccessBlock.png");
        this.battleWinImage = GlTools.createImage("MainGame/Ui/BattleWin.png");
        this.talkBlockImage = GlTools.createImage("MainGame/Ui/TalkBlock.png");
        this.talkStrImage = GlTools.createImage("MainGame/Ui/TalkStr.png");
        this.shopImage = GlTools.createImage("MainGame/Ui/Shop.png");
        this.goldNumImage = GlTools.createImage("ChooseGun/GoldNum2.png");
        this.jewelImage = GlTools.createImage("ChooseGun/Jewel.png");
        this.goldImage = GlTools.createImage("ChooseGun/Gold.png");
        this.caromImage = GlTools.createImage("MainGame/Ui/Carom.png");
        this.carom1Image = GlTools.createImage("MainGame/Ui/Carom1.png");
        this.caromRewardImage = GlTools.createImage("MainGame/Ui/CaromReward.png");
        this.num3Image = GlTools.createImage("MainGame/Ui/Num3.png");
        this.warnImage = GlTools.createImage("MainGame/Ui/Warn.png");
        this.cdRectImage = GlTools.createImage("ChooseGun/CdRect.png");
        this.propLockImage = GlTools.createImage("Ready/PropLock.png");
        this.skillEffectImage = GlTools.createImage("ChooseGun/SkillEffect.png");
        this.skillEffects = new AnimatedSprite[3];
        this.skillEffects[0] = new AnimatedSprite(this.skillEffectImage, 13);
        this.skillEffects[1] = new AnimatedSprite(this.skillEffectImage, 13);
        this.skillEffects[2] = new AnimatedSprite(this.skillEffectImage, 13);
        this.skillEffects[0].frameDelay = 2;
        this.skillEffects[1].frameDelay = 2;
        this.skillEffects[2].frameDelay = 2;
        this.propImage1 = GlTools.createImage("Ready/Prop1.png");
        this.skillBlockImage = GlTools.createImage("ChooseGun/SkillSmallBlock.png");
        for (int j = 0; j < this.propButtons.length; ++j) {
            this.propButtons[j] = new Button(this.skillBlockImage, this.propSlotPos[j][0], this.propSlotPos[j][1], 1048592);
        }
        // Only one base image set exists; baseIndex stays 0.
        this.baseImages = new Image[1][2];
        for (int k = 0; k < this.baseImages.length; ++k) {
            this.baseImages[k][0] = GlTools.createImage("MainGame/Ui/Base" + k + "No.png");
            this.baseImages[k][1] = GlTools.createImage("MainGame/Ui/Base" + k + "Hit.png");
        }
        this.uiImage = GlTools.createImage("MainGame/Ui/Ui.png");
        this.changeGunDownImage = GlTools.createImage("MainGame/Ui/ChangeGunDown.png");
        // The base and gun hit boxes take their size from this image.
        this.buttonSize = this.changeGunDownImage.getWidth();
        this.buttonHeight = this.changeGunDownImage.getHeight();
        this.unlockSmallGunImage = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
        this.hpDownImage = GlTools.createImage("MainGame/Ui/HpDown.png");
        this.hpUpImage = GlTools.createImage("MainGame/Ui/HpUp.png");
        this.hpUp2Image = GlTools.createImage("MainGame/Ui/HpUp2.png");
        this.waveDownImage = GlTools.createImage("MainGame/Ui/WaveDown.png");
        this.waveUpImage = GlTools.createImage("MainGame/Ui/WaveUp.png");
        this.wavePointImage = GlTools.createImage("MainGame/Ui/WavePoint.png");
        this.waveTargetImage = GlTools.createImage("MainGame/Ui/WaveTarget.png");
        this.num0Image = GlTools.createImage("MainGame/Ui/Num0.png");
        this.pauseImage = GlTools.createImage("MainGame/Ui/Pause.png");
        this.oldLightGunImage = GlTools.createImage("ChooseGun/OldLightGun1.png");
        this.newLightGunImage = GlTools.createImage("ChooseGun/NewLightGun1.png");
        this.pauseButton = new Button(this.pauseImage, 788, 12, 4352);
        this.shopButton = new Button(this.shopImage, 766, 448, 65552);
        this.baseIndex = 0;
        this.baseX = 540;
        this.baseY = 447;
        // moveStep is (target - base) / moveFrames as a float; gun 2 gets (599 - 540) / 5 = 11.8
        // and (331 - 447) / 5 = -23.2.
        for (int m = 0; m < this.moveStep.length; ++m) {
            this.moveStep[m][0] = (float)(this.gunTargetPos[m][0] - this.baseX) / this.moveFrames;
            this.moveStep[m][1] = (float)(this.gunTargetPos[m][1] - this.baseY) / this.moveFrames;
        }
        for (int m = 0; m < this.gunPos.length; ++m) {
            this.gunPos[m][0] = this.baseX;
            this.gunPos[m][1] = this.baseY;
        }
        this.resetState();
    }

    /**
     * Only the animated phases 1 and 3 restart stateTimer; phases 0 and 2 leave it as it is.
     */
    public final void setPhase(final int phase) {
        this.phase = phase;
        switch (this.phase) {
            default: {
                return;
            }
            case 1: {
                this.stateTimer = 0;
                return;
            }
            case 3: {
                this.stateTimer = 0;
            }
        }
    }

    /**
     * Renders the HUD and advances the bonus, talk, warning, win and blood animations by one step,
     * including the gold payout, so it must run exactly once per frame.
     */
    public final void draw(final GraphicsGL graphicsGL) {
        graphicsGL.drawImage(this.goldImage, this.goldBarX - 20, this.goldBarY + 4, 65552);
        NumberRenderer.drawNumber(graphicsGL, this.goldNumImage, false, GameData.gold, 10, this.goldBarX, this.goldBarY + 4, 65537);
        final PlayerRole role = GameLogic.getRoleManager();
        for (int i = 0; i < this.gunPos.length; ++i) {
            graphicsGL.drawImage(this.changeGunDownImage, this.gunPos[i][0], this.gunPos[i][1], 65552);
            // unlockSmallGunImage holds one frame per entry of GameData.gunStates, and the gun id
            // picks the frame.
            final int frameWidth = this.unlockSmallGunImage.getWidth() / GameData.gunStates.length;
            final int height = this.unlockSmallGunImage.getHeight();
            // Gun id 0 is the hero's light gun: upgraded and not bought shows the new image,
            // upgraded and bought or level 1 shows frame 0, level 0 shows the old image, and any
            // other level shows the new image.
            if (role.getGunId(i) != 0) {
                graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(i) * frameWidth, 0, frameWidth, height, 0, this.gunPos[i][0], this.gunPos[i][1], 65552);
            }
            else if (GameData.heroGunUpgraded) {
                if (!Data.lightGunBought) {
                    graphicsGL.drawImage(this.newLightGunImage, this.gunPos[i][0], this.gunPos[i][1], 65552);
                }
                else {
                    graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(i) * frameWidth, 0, frameWidth, height, 0, this.gunPos[i][0], this.gunPos[i][1], 65552);
                }
            }
            else if (GameData.heroGunLevel == 0) {
                graphicsGL.drawImage(this.oldLightGunImage, this.gunPos[i][0], this.gunPos[i][1], 65552);
            }
            else if (GameData.heroGunLevel != 1) {
                graphicsGL.drawImage(this.newLightGunImage, this.gunPos[i][0], this.gunPos[i][1], 65552);
            }
            else {
                graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(i) * frameWidth, 0, frameWidth, height, 0, this.gunPos[i][0], this.gunPos[i][1], 65552);
            }
        }
        graphicsGL.drawImage(this.changeGunDownImage, this.baseX, this.baseY, 65552);
        final int gunFrameWidth = this.unlockSmallGunImage.getWidth() / GameData.gunStates.length;
        final int gunFrameHeight = this.unlockSmallGunImage.getHeight();
        // The base shows the skill gun while a skill is active and the current gun otherwise, with
        // the same light-gun rules for id 0.
        if (GameLogic.getSkillManager().isSkillActive()) {
            if (role.skillGunId != 0) {
                graphicsGL.drawRegion(this.unlockSmallGunImage, role.skillGunId * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
                System.out.println("555 role.getGunId = " + role.getGunId(Data.curGunIndex) + " Data.curGunIndex = " + Data.curGunIndex);
            }
            else if (GameData.heroGunUpgraded) {
                if (!Data.lightGunBought) {
                    System.out.println("111");
                    graphicsGL.drawImage(this.newLightGunImage, this.baseX, this.baseY, 65552);
                }
                else {
                    System.out.println("000");
                    graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(Data.curGunIndex) * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
                }
            }
            else if (GameData.heroGunLevel == 0) {
                System.out.println("222");
                graphicsGL.drawImage(this.oldLightGunImage, this.baseX, this.baseY, 65552);
            }
            else if (GameData.heroGunLevel != 1) {
                System.out.println("444");
                graphicsGL.drawImage(this.newLightGunImage, this.baseX, this.baseY, 65552);
            }
            else {
                System.out.println("333");
                graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(Data.curGunIndex) * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
            }
        }
        else if (role.getGunId(Data.curGunIndex) == 0) {
            if (GameData.heroGunUpgraded) {
                if (!Data.lightGunBought) {
                    graphicsGL.drawImage(this.newLightGunImage, this.baseX, this.baseY, 65552);
                }
                else {
                    graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(Data.curGunIndex) * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
                }
            }
            else if (GameData.heroGunLevel == 0) {
                graphicsGL.drawImage(this.oldLightGunImage, this.baseX, this.baseY, 65552);
            }
            else if (GameData.heroGunLevel != 1) {
                graphicsGL.drawImage(this.newLightGunImage, this.baseX, this.baseY, 65552);
            }
            else {
                graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(Data.curGunIndex) * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
            }
        }
        else {
            graphicsGL.drawRegion(this.unlockSmallGunImage, role.getGunId(Data.curGunIndex) * gunFrameWidth, 0, gunFrameWidth, gunFrameHeight, 0, this.baseX, this.baseY, 65552);
        }
        this.drawPropSlots(graphicsGL);
        graphicsGL.drawImage(this.hpDownImage, 5, 0, 4097);
        // The bar width is width * hp / maxHp, multiplying first so integer division keeps
        // precision; a 200-wide bar at 30 of 120 HP shows 50 pixels.
        graphicsGL.drawRegion(this.hpUpImage, 0, 0, this.hpUpImage.getWidth() * role.getHp() / role.getMaxHp(),
                this.hpUpImage.getHeight(), 0, 105, 33, 4097);

        // The shield bar below uses the same proportion with shieldHp over the maximum shield.
        graphicsGL.drawRegion(this.hpUp2Image, 0, 0,
                this.hpUp2Image.getWidth() * GameData.shieldHp / GameData.getMaxShieldHp(),
                this.hpUp2Image.getHeight(), 0, 105, 53, 4097);
        graphicsGL.drawImage(this.heroIcons[GameData.heroIndex], 47, 75, 1048592);

        // skill box
        drawSkills(graphicsGL);
        // The bar is split into waveCount equal parts; targetX is the right edge of the current
        // wave's part and pointX sits back from it by the share of the quota not yet reached. A
        // 300-wide bar with 3 waves, index 1, quota 10 and 4 ticks gives barLeft 250, targetX 450
        // and pointX 450 - 100 * 6 / 10 = 390.
        final int barLeft = 400 - this.waveUpImage.getWidth() / 2;
        final int waveCount = GameLogic.getControlManager().getWaveCount();
        final int targetX = barLeft + (GameLogic.getControlManager().getWaveIndex() + 1) * this.waveUpImage.getWidth() / waveCount;
        final int enemyTotal = GameLogic.getControlManager().getWaveQuota();
        final int killedCount = GameLogic.getControlManager().getWaveTicks();
        final int pointX = targetX - this.waveUpImage.getWidth() / waveCount * (enemyTotal - killedCount) / enemyTotal;
        graphicsGL.drawImage(this.waveDownImage, 630, 44, 65552);
        final int barStart = 400 - this.waveUpImage.getWidth() / 2;
        // The filled width is pointX - barStart; the fill, point and target are all drawn 230
        // pixels right of the computed positions.
        graphicsGL.drawRegion(this.waveUpImage, 0, 0, pointX - barStart, this.waveUpImage.getHeight(), 0, barStart + 230 - 1, 44, 65537);
        graphicsGL.drawImage(this.wavePointImage, pointX + 230, 44, 65552);
        graphicsGL.drawImage(this.waveTargetImage, targetX + 230, 54, 1048592);
        if (this.bonusShowing) {
            switch (this.bonusState) {
                case 0: {
                    this.bonusCurX += 40;
                    this.bonusCurY += 20;
                    // The star moves 40 right and 20 down per frame with each axis clamped on its
                    // own; from (120, 200) to (612, 448) both axes arrive after 13 frames.
                    if (this.bonusCurX >= this.bonusTargetX) {
                        this.bonusCurX = this.bonusTargetX;
                    }
                    if (this.bonusCurY >= this.bonusTargetY) {
                        this.bonusCurY = this.bonusTargetY;
                    }
                    if (this.bonusCurX == this.bonusTargetX && this.bonusCurY == this.bonusTargetY) {
                        this.bonusState = 1;
                        this.bonusAlpha = 255;
                    }
                    this.rewardStarAnim.setPosition(this.bonusCurX, this.bonusCurY);
                    this.rewardStarAnim.draw(graphicsGL);
                    this.rewardStarAnim.update();
                    break;
                }
                case 1: {
                    graphicsGL.setAlpha(this.bonusAlpha);
                    graphicsGL.drawImage(this.rewardLightImage, this.bonusTargetX + 50, this.bonusTargetY, 65552);
                    // The light fades by 17 per frame; after 10 frames it reaches 85, the gold is
                    // added once and the floating label starts.
                    this.bonusAlpha -= 17;
                    graphicsGL.setAlpha(255);
                    if (this.bonusAlpha <= 85) {
                        this.bonusAlpha = 255;
                        this.bonusState = 2;
                        GameData.gold += this.bonusAmount;
                        break;
                    }
                    break;
                }
                case 2: {
                    graphicsGL.setAlpha(this.bonusAlpha);
                    // The label rises 3 pixels per frame and fades from 255 by 17, so it ends
                    // after 15 frames and the bonus is finished.
                    this.bonusCurY -= 3;
                    graphicsGL.drawImage(this.carom1Image, this.bonusCurX + 70, this.bonusCurY, 65792);
                    NumberRenderer.drawNumber(graphicsGL, this.goldNumImage, false, this.bonusAmount, 10, this.bonusCurX + 75, this.bonusCurY, 65537);
                    this.bonusAlpha -= 17;
                    graphicsGL.setAlpha(255);
                    if (this.bonusAlpha <= 0) {
                        this.bonusAlpha = 255;
                        this.bonusShowing = false;
                        this.bonusState = 0;
                        break;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        else if (this.killCount >= 5) {
            GlTools.drawRegion(graphicsGL, this.caromImage, this.caromX + 20, this.caromY - 16, false, 0.0f, this.caromAlpha / 100.0f);
            NumberRenderer.drawNumber(graphicsGL, this.num0Image, false, this.killCount, 11, this.caromX, this.caromY, this.caromAlpha, 65792);
        }
        if (this.talkIndex != -1) {
            final int talkWidth = this.talkStrImage.getWidth();
            // TalkStr.png holds 10 rows of equal height; row talkIndex is shown for talkDuration +
            // 1 frames.
            final int lineHeight = this.talkStrImage.getHeight() / 10;
            graphicsGL.drawImage(this.talkBlockImage, 300, 318, 4112);
            graphicsGL.drawRegion(this.talkStrImage, 0, this.talkIndex * lineHeight, talkWidth, lineHeight, 4112, 300, 385, false, -20, 100);
            ++this.talkTimer;
            if (this.talkTimer > this.talkDuration) {
                this.talkTimer = 0;
                this.talkIndex = -1;
            }
        }
        if (this.warnShowing) {
            switch (this.warnPhase) {
                case 0: {
                    // Slide-in: each frame moves left by the next offset, and after all ten the
                    // warning holds still.
                    this.warnX -= this.warnOffsets[this.warnStep];
                    graphicsGL.drawImage(this.warnImage, this.warnX, this.warnY, 65537);
                    ++this.warnStep;
                    if (this.warnStep >= this.warnOffsets.length) {
                        this.warnStep = 0;
                        this.warnPhase = 1;
                        break;
                    }
                    break;
                }
                case 1: {
                    graphicsGL.drawImage(this.warnImage, this.warnX, this.warnY, 65537);
                    ++this.warnStep;
                    if (this.warnStep >= 40) {
                        this.warnStep = 0;
                        this.warnPhase = 2;
                        break;
                    }
                    break;
                }
                case 2: {
                    // Slide-out reuses the same ten offsets and continues leftward off screen.
                    this.warnX -= this.warnOffsets[this.warnStep];
                    graphicsGL.drawImage(this.warnImage, this.warnX, this.warnY, 65537);
                    ++this.warnStep;
                    if (this.warnStep >= this.warnOffsets.length) {
                        this.warnStep = 0;
                        this.warnPhase = 0;
                        this.warnShowing = false;
                        // The start x goes back to 803, so the next warning slides in again.
                        this.warnX = 803;
                        final Guide guideInstance = Guide.getInstance();
                        // Ending the warning during guide step 13 sets the frame counter to 10000,
                        // which starts the countdown to the prop hints in drawPropSlots().
                        if (guideInstance.progressStep == 13) {
                            guideInstance.frameCounter = 10000;
                            break;
                        }
                        break;
                    }
                    else {
                        break;
                    }
                }
                default:
                    break;
            }
        }
        // The win banner shrinks from scale 2 by 0.2 per frame to 1, then fades by 9 per frame;
        // when alpha reaches 0 it grants the bonus and switches the scene to state 2.
        if (this.winFlag) {
            System.out.println("赢啦");
            graphicsGL.setAlpha(this.winAlpha);
            GlTools.drawRegion(graphicsGL, this.successBlockImage, 400, 240, false, 0.0f, this.winScale);
            GlTools.drawRegion(graphicsGL, this.battleWinImage, 400, 240, false, 0.0f, this.winScale);
            this.winScale -= 0.2f;
            if (this.winScale < 1.0f) {
                this.winScale = 1.0f;
                this.winAlpha -= 9;
                if (this.winAlpha <= 0) {
                    this.winFlag = false;
                    this.winAlpha = 255;
                    GameLogic.getUiManager().grantBonus();
                    MainGameScene.instance.setState(2);
                }
            }
            graphicsGL.setAlpha(255);
        }
        this.pauseButton.draw(graphicsGL);
        this.shopButton.draw(graphicsGL);
        // The blood flash is drawn only while the scene is in state 0.
        if (MainGameScene.state == 0) {
            graphicsGL.setAlpha(this.bloodFlashAlpha);
            if (this.bloodFlashAlpha > 0) {
                // The four flash pieces are placed in the corners and pushed outward by the shake
                // offsets, with the small piece drawn in three flip modes.
                graphicsGL.drawRegion(this.bloodSmallImage, 0, 0, this.bloodSmallImage.getWidth(), this.bloodSmallImage.getHeight(), 3, 0 - this.shakeX * 3, 0 - this.shakeY * 6, 4097);
                graphicsGL.drawRegion(this.bloodBigImage, 0, 0, this.bloodBigImage.getWidth(), this.bloodBigImage.getHeight(), 2, this.shakeX + 800, 0 - this.shakeY, 4352);
                graphicsGL.drawRegion(this.bloodSmallImage, 0, 0, this.bloodSmallImage.getWidth(), this.bloodSmallImage.getHeight(), 2, 0 - this.shakeX, this.shakeY + 480, 1048577);
                graphicsGL.drawImage(this.bloodSmallImage, this.shakeX * 5 + 800, this.shakeY * 5 + 480, 1048832);
                this.bloodFlashAlpha -= 9;
                if (this.bloodFlashAlpha <= 0) {
                    this.bloodFlashAlpha = 0;
                    // When a flash ends, new random shake offsets from TouchInput.randomInt(5, 10)
                    // are picked for the next one.
                    this.shakeX = TouchInput.randomInt(5, 10);
                    this.shakeY = TouchInput.randomInt(5, 10);
                }
            }
            graphicsGL.setAlpha(255);
        }
    }

    @Override
    public final void unload() {
        this.rewardStarImage.destroy();
        this.rewardStarImage = null;
        this.rewardStarAnim.release();
        this.rewardStarAnim = null;
        this.rewardLightImage.destroy();
        this.rewardLightImage = null;
        this.propNumImage.destroy();
        this.propNumImage = null;
        this.propImage.destroy();
        this.propImage = null;
        this.bloodSmallImage.destroy();
        this.bloodSmallImage = null;
        this.bloodBigImage.destroy();
        this.bloodBigImage = null;
        for (int i = 0; i < this.heroIcons.length; ++i) {
            this.heroIcons[i].destroy();
            this.heroIcons[i] = null;
        }
        this.heroIcons = null;
        this.cjwqEffectImage.destroy();
        this.cjwqEffectImage = null;
        this.successBlockImage.destroy();
        this.successBlockImage = null;
        this.battleWinImage.destroy();
        this.battleWinImage = null;
        this.caromRewardImage.destroy();
        this.caromRewardImage = null;
        this.carom1Image.destroy();
        this.carom1Image = null;
        this.caromImage.destroy();
        this.caromImage = null;
        this.num0Image.destroy();
        this.num0Image = null;
        this.uiImage.destroy();
        this.uiImage = null;
        this.changeGunDownImage.destroy();
        this.changeGunDownImage = null;
        this.unlockSmallGunImage.destroy();
        this.unlockSmallGunImage = null;
        this.hpDownImage.destroy();
        this.hpDownImage = null;
        this.hpUpImage.destroy();
        this.hpUpImage = null;
        this.hpUp2Image.destroy();
        this.hpUp2Image = null;
        this.waveDownImage.destroy();
        this.waveDownImage = null;
        this.waveUpImage.destroy();
        this.waveUpImage = null;
        this.wavePointImage.destroy();
        this.wavePointImage = null;
        this.waveTargetImage.destroy();
        this.waveTargetImage = null;
        for (int j = 0; j < this.baseImages.length; ++j) {
            for (int k = 0; k < this.baseImages[j].length; ++k) {
                this.baseImages[j][k].destroy();
                this.baseImages[j][k] = null;
            }
            this.baseImages[j] = null;
        }
        this.baseImages = null;
        this.pauseImage.destroy();
        this.pauseImage = null;
        this.propImage1.destroy();
        this.propImage1 = null;
        this.cdRectImage.destroy();
        this.cdRectImage = null;
        this.propLockImage.destroy();
        this.propLockImage = null;
        this.goldNumImage.destroy();
        this.goldNumImage = null;
        this.jewelImage.destroy();
        this.jewelImage = null;
        this.goldImage.destroy();
        this.goldImage = null;
        this.shopImage.destroy();
        this.shopImage = null;
        this.num3Image.destroy();
        this.num3Image = null;
        this.talkBlockImage.destroy();
        this.talkBlockImage = null;
        this.talkStrImage.destroy();
        this.talkStrImage = null;
        this.warnImage.destroy();
        this.warnImage = null;
        this.oldLightGunImage.destroy();
        this.oldLightGunImage = null;
        this.newLightGunImage.destroy();
        this.newLightGunImage = null;
        this.skillEffectImage.destroy();
        this.skillEffectImage = null;
        this.skillBlockImage.destroy();
        this.skillBlockImage = null;
        for (int l = 0; l < this.skillEffects.length; ++l) {
            this.skillEffects[l].release();
            this.skillEffects[l] = null;
        }
        this.skillEffects = null;
    }

    public final void setSubState(final int subState) {
        // Only stores the substate; drawBase() reads it.
        this.subState = subState;
        switch (this.subState) {
        }
    }

    /**
     * With the GL view the load is posted to the view with code 16 and runs later, so the images are
     * not ready when this returns.
     */
    public final void loadAsync() {
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 16);
            return;
        }
        this.load();
    }

    public final void unloadAsync() {
        // Like loadAsync(): on the GL view the unload is posted with code 256 and runs later,
        // otherwise it runs at once.
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 256);
            return;
        }
        this.unload();
    }

    /**
     * Re-enables all props and rebuilds the slots and warning state through resetState(), without
     * reloading images.
     */
    public final void resetLevel() {
        this.resetState();
    }

    public final void grantBonus() {
        // Same formula as the timed streak check in update(); the gold is paid when the fly-in
        // reaches state 1 in draw().
        this.bonusAmount = this.killCount * 1 + (this.killCount / 10 + 1) * (this.killCount / 10 + 1) * 3 / 2;
        this.streakKills = this.killCount;
        this.killCount = 0;
        // A streak under 5 is discarded here too; the kills are zeroed either way.
        if (this.streakKills >= 5) {
            this.bonusShowing = true;
            this.bonusCurX = this.bonusStartX;
            this.bonusCurY = this.bonusStartY;
            this.bonusState = 0;
            this.bonusAlpha = 255;
        }
    }

    /**
     * Counts a kill; each 30th kill of one streak shows talk row 0, and every kill restarts the
     * streak timer, so a streak settles only after bonusInterval with no kills.
     */
    public final void onKill() {
        ++this.killCount;
        if (this.killCount % 30 == 0) {
            this.showTalk(0);
        }
        // The counter jumps back to 1.4x scale unless a bonus is in flight.
        this.caromX = 120;
        this.caromY = 200;
        if (!this.bonusShowing) {
            this.caromAlpha = 140;
        }
        this.lastTickTime = MainActivity.getActiveView().getElapsedTime();
    }

    /**
     * The slide starts on the next draw(); resetState() or the end of the slide-out clears the
     * flag.
     */
    public final void showWarn() {
        this.warnShowing = true;
    }

    /**
     * Re-enables all three prop slots without touching their stock.
     */
    public final void resetPropEnabled() {
        for (int i = 0; i < this.propEnabled.length; ++i) {
            this.propEnabled[i] = true;
        }
    }

    public final boolean isSecondPropEnabled() {
        return this.propEnabled[1];
    }

    public final Button getPauseButton() {
        return this.pauseButton;
    }

    /**
     * Guide version of the open-wheel touch handling: only gun slot 1 reacts, and the base button
     * does not close the wheel here.
     */
    public final void updateSelection() {
        final Guide guideInstance = Guide.getInstance();
        int n = 0;
        // only the second gun slot reacts while the guide is running
        while (n < this.gunPos.length) {
            if (n != 1 || !TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.gunPos[n][0] - this.buttonSize / 2, this.gunPos[n][1] - this.buttonSize / 2, this.buttonSize, this.buttonSize)) {
                ++n;
                continue;
            }
            TouchInput.reset();
            this.setPhase(3);
            final PlayerRole role = GameLogic.getRoleManager();
            if (role.getGunId(n) != -1) {
                role.switchGun(n);
                // Switching guns in guide substate 1 returns it to 0 and advances progressStep,
                // finishing the step that update() phase 0 started.
                if (guideInstance.isIdleTimedOut() && guideInstance.subState == 1) {
                    guideInstance.subState = 0;
                    ++guideInstance.progressStep;
                }
            }
            break;
        }
    }

    /**
     * Guide version of the slot 1 prop handler: a press spends one prop and fires skill 0 without
     * checking propEnabled or stock, then marks guide flag 2.
     */
    public final void updateGuidePropButton() {
        final Guide guideInstance = Guide.getInstance();
        this.propButtons[1].update();
        if (this.propButtons[1].pressed) {
            this.propEnabled[1] = false;
            --GameData.activePropCounts[1];
            GameLogic.getSkillManager().useSkill(0);
            guideInstance.markFlag(2);
        }
    }

}
