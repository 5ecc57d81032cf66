/*
 * Runs the weapon selection screen. load creates the images and buttons. startScreen makes buyable
 * any locked gun whose level threshold is now met, and picks the gun to focus. update turns
 * touches into selection, popups, equipping, slot swaps and scrolling, while render draws the gun
 * list, the selected gun's detail pane, the five equip slots, the swap strip and the fading
 * overlays. Most state lives in GameData: gunStates, equippedGuns, gunUnlockInfo, gunStats and gun
 * 0's upgrade flags, which update writes and render reads, and a gun's state value picks its icon,
 * label and action button. Fields such as listScroll, changeScroll, tapX and the flash counters
 * carry touch and animation state between update and render, and unload nulls what load made, so
 * load must run again before either is used.
 */
package com.b.a.a.screen;

import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;
import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.Guide;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;

/**
 * The constructor publishes each new object through the static instance field, so public members
 * such as selectedGun, startFlash and the public image fields can be reached without passing a
 * reference.
 */
public final class GunSelectScreen2 extends GameScreen {
    /**
     * Holds the most recently constructed screen; nothing in this class clears it, so it stays set
     * after unload.
     */
    public static GunSelectScreen2 instance = null;
    /**
     * True while the swap strip over the equip slots is shown; clicking slots 1 to 4 in update
     * opens it, and a press outside it or a tap on an entry closes it.
     */
    private boolean changePanelOpen;
    private Image equipDownImage;
    /**
     * Equip slot the swap strip writes into; only 1 to 4 can land here because update scans slot
     * buttons from 1.
     */
    private int changeSlotIndex;
    private Image changeGunBlockImage;
    private Image changeGunArrowImage;
    private Image characterGroundImage;
    private Image gunBlackImage;
    private Image groundUpImage;
    private Image groundDownImage;
    private Image rightBlockImage;
    private Image rightBlockPartImage;
    private Image returnImage;
    private Image typeNameLightImage;
    private Image typeNameDarkImage;
    private Image moneyBlockImage;
    private Image gunsGroundBlockImage;
    private Image pointBlockDarkImage;
    private Image pointBlockLightImage;
    private Image uiNumImage;
    private Image psfwImage;
    private Button returnButton;
    private Image shopImage;
    private Button shopButton;
    private Button unlockButton;
    private Image slotBlockImage;
    private Image glowImage;
    private Image flashImage;
    private Image upSkillSuccessImage;
    private Image openNewGunImage;
    private boolean upgradeFlashActive;
    private boolean flashActive;
    private boolean newGunFlashActive;
    private Image lockStrImage;
    private Image honorIconImage;
    private Image honorNameImage;
    private Image honorLvImage;
    private Image lockHonorNumImage;
    private Image smallGunImage;
    private Image oldLightGunSmallImage;
    private Image newLightGunSmallImage;
    private Image lockSmallGunImage;
    private Image clearPrerequisiteImage;
    private Image clearPrerequisite1Image;
    private Image equipLightImage;
    private Image unEquipImage;
    private Image upgradeImage;
    private Image upgrade1Image;
    private Image buyImage;
    private Image unlockImage;
    private Image levelNumImage;
    private Image levelNum1Image;
    private Image honorNumImage;
    private Image honorNum2Image;
    private Image dragRectImage;
    private Image dragButtonImage;
    private Image abilityImage;
    private Image abilityRectGroundImage;
    private Image abilityRectImage;
    private Image gunAbilityBlockImage;
    private Image joinBattleImage;
    private Image gunCircleGroundImage;
    private Image smallLightImage;
    private Image equipImage;
    public Image jewelImage;
    /**
     * Entries offered in the swap strip: entry 0 is a fixed 0 drawn as the clear-slot choice, and
     * the rest are the gun indices whose gunStates value is 1, in ascending order; rebuilt on
     * every slot click.
     */
    private int[] ownedGuns;
    /**
     * One button per ownedGuns entry, same length and order, recreated together with ownedGuns.
     */
    private Button[] changeButtons;
    /**
     * Vertical offset of the gun list in pixels, kept between -listScrollMax and 0; 0 puts row 0
     * at gunListY and more negative values move rows up.
     */
    private int listScroll;
    /**
     * Last X seen while dragging the swap strip; 0 doubles as no anchor, so a real touch at X 0
     * reads as unset.
     */
    private int changeDragLastX;
    /**
     * Last Y seen while dragging the list or the scrollbar; both drags share this anchor, and 0
     * means none.
     */
    private int listDragLastY;
    private int listDragDelta;
    /**
     * Thumb offset below dragTrackTop, recomputed in each render from listScroll over a 296-pixel
     * track.
     */
    private int dragButtonOffset;
    /**
     * How far the swap strip may scroll left; set when the strip is rebuilt, and changeScroll
     * stays between -changeScrollMax and 0.
     */
    private int changeScrollMax;
    public Image goldImage;
    public Image gunNameImage;
    public Image gunName2Image;
    public Image gunName3Image;
    public Image gunName4Image;
    public Image goldNumImage;
    public Image goldNum2Image;
    public Image hurtNumImage;
    public Image hurtNum2Image;
    public Image oldLightGunImage;
    public Image newLightGunImage;
    public Image hurtImage;
    public Image gunTypeNameImage;
    /**
     * Gun shown in the detail pane; it indexes gunStates, gunStats, gunUnlockInfo and
     * bigGunImages, so it must be a valid gun index.
     */
    public int selectedGun;
    /**
     * When set, render draws and advances skillEffect at effectX, effectY until the sprite reports
     * finished; set whenever a gun is placed into a slot.
     */
    private boolean skillEffectActive;
    private int effectX;
    private int effectY;
    private AnimatedSprite skillEffect;
    private Image skillEffectImage;
    /**
     * Counts update calls in the non-guide branch only; render uses it modulo 18 to alternate the
     * upgrade button art, and update wraps it to 0 past 999999999 so it can't overflow.
     */
    private int frameCounter;
    private int mode;
    /**
     * Sized gunStats.length minus one, like gunActionButtons; both are indexed by gun index.
     */
    public Image[] bigGunImages = new Image[GameData.gunStats.length - 1];
    /**
     * Slot 0 is the backing drawn for the selected gun; slots 1 to 4 are gun 0's status labels,
     * chosen from heroGunUpgraded and heroGunLevel.
     */
    private Image[] lightStrImages = new Image[5];
    /**
     * The five equip slot buttons; slot 0 has its own image and position and is drawn but never
     * updated, so it can't be clicked.
     */
    private Button[] gunButtons = new Button[5];
    private Button[] gunActionButtons = new Button[GameData.gunStats.length - 1];
    /**
     * flashScale, flashAlpha and flashHoldCounter are shared by every overlay flash in render. The
     * scale shrinks from 2.0 by 0.2 per frame to 1.0, then alpha drops from 255 to 0. The power-up
     * and new-gun flashes first count flashHoldCounter below zero at full size.
     */
    private float flashScale = 2.0F;
    private int flashAlpha = 255;
    private int flashHoldCounter = 10;
    /**
     * True until update has started the new-gun announcement once; after that a set
     * GameData.newGunIndex no longer scrolls the list or starts the banner for this object.
     */
    private boolean newGunPending = true;
    /**
     * Position of the last release that ended within 30 pixels of its press, or -1 if that release
     * ended a drag; buttons that need a real tap check tapX.
     */
    private int tapX = -1;
    private int tapY = -1;
    /**
     * Equip bar origin; slots 1 to 4 sit slotSpacing apart, e.g. slot 1 at x 410 + 34 + 5 + 68 =
     * 517 and y 347 + 2 + 34 = 383.
     */
    private int slotBarX = 410;
    private int slotBarY = 347;
    private int slotSpacing = 68;
    /**
     * Height of one list row; row i is drawn at gunListY + rowHeight * i + listScroll.
     */
    private int rowHeight = 122;
    private int gunListX = 10;
    private int gunListY = 80;
    /**
     * Start of the current press, taken from the first down or move event while pressX is -1 and
     * cleared on release.
     */
    private int pressX = -1;
    private int pressY = -1;
    private int releaseX = -1;
    private int releaseY = -1;
    /**
     * Top of the scrollbar track; the thumb moves from 0 to 296 pixels below it.
     */
    private int dragTrackTop = 102;
    /**
     * Left edge of the detail pane; most detail coordinates in render are offsets from
     * listRightEdge and listTopEdge.
     */
    private int listRightEdge = 384;
    private int listTopEdge = 78;
    int panelOffset = 55;
    /**
     * Furthest the list may scroll: with 20 guns, 80 + 20 * 122 - 440 = 2080. It reads gunListY
     * and rowHeight, which works because field initializers run in declaration order and those two
     * come first.
     */
    private int listScrollMax = gunListY + GameData.gunStates.length * rowHeight - 440;
    private int changePanelX = 360;
    private int changePanelY = 265;
    /**
     * Same order rule: changePanelX must already be set. The first strip button sits 65 pixels
     * right of the panel's left edge, at x 425.
     */
    private int changeButtonsX = changePanelX + 65;
    private int changeButtonsY = changePanelY;
    private int changeButtonSpacing = 70;
    /**
     * Horizontal offset of the swap strip, 0 or negative, added to every strip button's X in
     * render and changed only by dragging.
     */
    private int changeScroll = 0;
    private int changeScrollOrigin = 0;

    /**
     * Registers this object as instance; images and buttons wait for load.
     */
    public GunSelectScreen2() {
        instance = this;
    }

    /**
     * Mode 0 is the normal entry and also sets GameData.gameState.
     */
    private void setMode(int newMode) {
        this.mode = newMode;
        // Any mode other than 0 only stores the value; startScreen passes 1 when
        // GameData.alternateEntry was set.
        switch (this.mode) {
            case 0:
                GameData.gameState = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Guide action that always acts on gun 1. State 0 shows Dialog(0), state 1 equips gun 1 as
     * below, and any other state does nothing. update calls this from Guide steps 2 and 4.
     */
    private void onConfirmSelected() {
        switch (GameData.gunStates[1]) {
            case 0:
                MainActivity.getActiveView().showPopup(new Dialog(0));
                break;
            case 1: {
                // 装备特效显示在第一个空槽位
                for (int slot = 0; slot < GameData.equippedGuns.length; slot++) {
                    if (GameData.equippedGuns[slot] == -1) {
                        this.effectX = this.gunButtons[slot].getAnchorX();
                        this.effectY = this.gunButtons[slot].getAnchorY();
                        this.skillEffectActive = true;
                        this.skillEffect.play(0);
                        break;
                    }
                }
                // The second pass does the write; if a free slot exists the method returns here,
                // before the full-slot branch below.
                for (int slot = 0; slot < GameData.equippedGuns.length; slot++) {
                    if (GameData.equippedGuns[slot] == -1) {
                        GameData.setEquippedGun(slot, 1);
                        return;
                    }
                }
                // 槽位已满：依次前移，新枪放到最后一个槽位
                if (GameData.equippedGuns[2] != -1) {
                    GameData.setEquippedGun(1, GameData.equippedGuns[2]);
                    GameData.clearEquippedSlot(2);
                }
                if (GameData.equippedGuns[3] != -1) {
                    GameData.setEquippedGun(2, GameData.equippedGuns[3]);
                    GameData.clearEquippedSlot(3);
                }
                if (GameData.equippedGuns[4] != -1) {
                    GameData.setEquippedGun(3, GameData.equippedGuns[4]);
                    GameData.clearEquippedSlot(4);
                }
                GameData.setEquippedGun(4, 1);
                // The effect goes to slot 4, where the gun just landed, since the first loop found
                // no empty slot.
                this.effectX = this.gunButtons[4].getAnchorX();
                this.effectY = this.gunButtons[4].getAnchorY();
                this.skillEffectActive = true;
                this.skillEffect.play(0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the gun and keeps unlockButton's state in step. A gun that isn't locked (-1) forces
     * state 2, while a locked gun only turns state 2 back to 0 and leaves other states alone.
     * update calls this every frame with the current gun, so the state is re-synced continuously.
     */
    public final void selectGun(int gun) {
        this.selectedGun = gun;
        if (GameData.gunStates[this.selectedGun] == -1) {
            if (this.unlockButton.state == 2) {
                this.unlockButton.setState(0);
            }
        } else {
            this.unlockButton.setState(2);
        }
    }

    /**
     * Draws back to front: background and detail pane, equip slots, list rows, then the top and
     * bottom bars and counters over the list, the scrollbar and buttons, the swap strip, the slot
     * effect, the guide and finally the centre flashes. Later draws cover earlier ones, and
     * several flashes step their counters here, so their speed follows the render rate.
     */
    @Override
    public final void render(GraphicsGL gl) {
        gl.drawImage(this.characterGroundImage, 0, 480, 1048577);
        // Tiles the strip across 800 pixels with integer division; a 256-wide tile draws 3 copies
        // at x 0, 256 and 512.
        for (int i = 0; i < 800 / this.gunBlackImage.getWidth(); i++) {
            gl.drawImage(this.gunBlackImage, this.gunBlackImage.getWidth() * i, 0, 4097);
        }
        gl.drawImage(this.rightBlockImage, this.listRightEdge, this.listTopEdge, 4097);
        int nameWidth = this.gunNameImage.getWidth();
        // GunName is a vertical strip with one row per gun, so each row is height /
        // gunStates.length tall and gun i's row starts at i * nameHeight.
        int nameHeight = this.gunNameImage.getHeight() / GameData.gunStates.length;
        // 选中枪的名称
        selectedName: {
            // Gun 0 takes its name from gunName3Image instead: row 1 when heroGunUpgraded or when
            // heroGunLevel is neither 0 nor 1, row 0 at level 0. Only level 1 without the upgrade
            // falls through to the shared strip, and each break skips that fallback.
            if (this.selectedGun == 0) {
                if (GameData.heroGunUpgraded) {
                    int heroNameWidth = this.gunName3Image.getWidth();
                    gl.drawRegion(this.gunName3Image, 0, nameHeight * 1, heroNameWidth, nameHeight, 65552,
                            heroNameWidth * 7 / 10 + (this.listRightEdge + 35 + 3), nameHeight / 2 + (this.listTopEdge + 35),
                            false, 0, 140);
                    break selectedName;
                }
                if (GameData.heroGunLevel == 0) {
                    int heroNameWidth = this.gunName3Image.getWidth();
                    gl.drawRegion(this.gunName3Image, 0, nameHeight * 0, heroNameWidth, nameHeight, 65552,
                            heroNameWidth * 7 / 10 + (this.listRightEdge + 35 + 3), nameHeight / 2 + (this.listTopEdge + 35),
                            false, 0, 140);
                    break selectedName;
                }
                if (GameData.heroGunLevel != 1) {
                    int heroNameWidth = this.gunName3Image.getWidth();
                    gl.drawRegion(this.gunName3Image, 0, nameHeight * 1, heroNameWidth, nameHeight, 65552,
                            heroNameWidth * 7 / 10 + (this.listRightEdge + 35 + 3), nameHeight / 2 + (this.listTopEdge + 35),
                            false, 0, 140);
                    break selectedName;
                }
            }
            gl.drawRegion(this.gunNameImage, 0, this.selectedGun * nameHeight, nameWidth, nameHeight, 65552,
                    nameWidth * 7 / 10 + (this.listRightEdge + 35 + 3), nameHeight / 2 + (this.listTopEdge + 35),
                    false, 0, 140);
        }
        gl.drawImage(this.lightStrImages[0], this.listRightEdge + 263 - 80 + 18, this.listTopEdge + 55 + 65 + 20 - 13 + 20,
                65552);
        // 选中枪的大图
        bigGun: {
            // Same three-way choice as the name: newLightGunImage, oldLightGunImage, or
            // bigGunImages[0] at level 1 without the upgrade.
            if (this.selectedGun == 0) {
                if (GameData.heroGunUpgraded) {
                    gl.drawImage(this.newLightGunImage, this.listRightEdge + 37 + 64 - 5 - 4,
                            this.listTopEdge + 55 + 65 + 20 - 10 + 20, 65552);
                    break bigGun;
                }
                if (GameData.heroGunLevel == 0) {
                    gl.drawImage(this.oldLightGunImage, this.listRightEdge + 37 + 64 - 5 - 4,
                            this.listTopEdge + 55 + 65 + 20 - 10 + 20, 65552);
                    break bigGun;
                }
                if (GameData.heroGunLevel != 1) {
                    gl.drawImage(this.newLightGunImage, this.listRightEdge + 37 + 64 - 5 - 4,
                            this.listTopEdge + 55 + 65 + 20 - 10 + 20, 65552);
                    break bigGun;
                }
            }
            gl.drawImage(this.bigGunImages[this.selectedGun], this.listRightEdge + 37 + 64 - 5 - 4,
                    this.listTopEdge + 55 + 65 + 20 - 10 + 20, 65552);
        }
        // Locked guns (state -1) show the lock label, the unlock button and the required level
        // instead of ability bars.
        if (GameData.gunStates[this.selectedGun] == -1) {
            int lockX = this.listRightEdge + 263;
            int lockY = this.listTopEdge + 55 + 65 + 20 - 13 + 20;
            gl.drawImage(this.lockStrImage, lockX, lockY - 50, 4112);
            // With listRightEdge 384 and listTopEdge 78, lockX is 647 and lockY 225, so baseX is
            // 517 and baseY 186, and the unlock button lands at (651, 254).
            int baseX = lockX - 80 - 50;
            int baseY = lockY - 50 + 11;
            this.unlockButton.setPosition(baseX + 134, baseY + 40 + 38 - 10);
            this.unlockButton.draw(gl);
            this.honorIconImage.getWidth();
            this.honorIconImage.getHeight();
            // Column 2 of gunUnlockInfo is the threshold that startScreen compares with
            // GameData.getLevel().
            int honorNeeded = GameData.gunUnlockInfo[this.selectedGun][2];
            NumberRenderer.drawNumber(gl, this.lockHonorNumImage, false, honorNeeded, 10, baseX + 120 + 20 + 44 + 8,
                    baseY + 33 - 11 - 2, 65537);
            this.honorNameImage.getWidth();
            this.honorNameImage.getHeight();
        } else {
            // The ability art stacks three labels, each a third of its height, drawn one per bar.
            int abilityRowHeight = this.abilityImage.getHeight() / 3;
            // Gun 0 shows one of four status labels instead of bars, in the same flag order as its
            // name: upgraded, level 0, level 1, other.
            if (this.selectedGun == 0) {
                int strX = this.listRightEdge + 263;
                int strY = this.listTopEdge + 55 + 65 + 20 - 13 + 20 - 4;
                if (GameData.heroGunUpgraded) {
                    gl.drawImage(this.lightStrImages[1], strX, strY, 65552);
                } else if (GameData.heroGunLevel == 0) {
                    gl.drawImage(this.lightStrImages[2], strX, strY, 65552);
                } else if (GameData.heroGunLevel == 1) {
                    gl.drawImage(this.lightStrImages[3], strX, strY, 65552);
                } else {
                    gl.drawImage(this.lightStrImages[4], strX, strY, 65552);
                }
            } else {
                // 能力条：三行
                gl.drawRegion(this.abilityImage, 0, 0, this.abilityImage.getWidth(), abilityRowHeight, 0,
                        this.listRightEdge + 220, this.listTopEdge + 70 + 32, 65792);
                gl.drawImage(this.abilityRectGroundImage, this.listRightEdge + 220 + 10, this.listTopEdge + 70 + 32, 65537);
                // Fill width scales the bar image by the stat over 60: a 120-wide bar and column-0
                // value 30 give a 60-pixel fill.
                int firstBar = this.abilityRectImage.getWidth() * GameData.gunStats[this.selectedGun][0] / 60;
                int firstBarWidth = this.selectedGun == 0 ? this.abilityRectImage.getWidth() : firstBar;
                gl.drawRegion(this.abilityRectImage, 0, 0, firstBarWidth, this.abilityRectImage.getHeight(), 0,
                        this.listRightEdge + 220 + 11, this.listTopEdge + 70 + 32, 65537);
                int firstStat = GameData.gunStats[this.selectedGun][0];
                int firstValue = this.selectedGun == 0 ? 60 : firstStat;
                NumberRenderer.drawNumber(gl, this.levelNumImage, false, firstValue, 12,
                        this.listRightEdge + 220 + 10 + this.abilityRectGroundImage.getWidth() / 2,
                        this.listTopEdge + 70 + 1 + 32, 65552);
                gl.drawRegion(this.abilityImage, 0, abilityRowHeight, this.abilityImage.getWidth(), abilityRowHeight, 0,
                        this.listRightEdge + 220, this.listTopEdge + 70 + 40 + 32, 65792);
                gl.drawImage(this.abilityRectGroundImage, this.listRightEdge + 220 + 10, this.listTopEdge + 70 + 40 + 32,
                        65537);
                // The second bar is inverted: it fills by 12 minus column 3, so a value of 3 on a
                // 120-wide bar gives 9/12, or 90 pixels, and the label reads 9.
                int secondBarWidth = this.abilityRectImage.getWidth() * (12 - GameData.gunStats[this.selectedGun][3]) / 12;
                gl.drawRegion(this.abilityRectImage, 0, 0, secondBarWidth, this.abilityRectImage.getHeight(), 0,
                        this.listRightEdge + 220 + 11, this.listTopEdge + 70 + 40 + 32, 65537);
                NumberRenderer.drawNumber(gl, this.levelNumImage, false, 12 - GameData.gunStats[this.selectedGun][3], 12,
                        this.listRightEdge + 220 + 10 + this.abilityRectGroundImage.getWidth() / 2,
                        this.listTopEdge + 70 + 1 + 32 + 40, 65552);
                gl.drawRegion(this.abilityImage, 0, abilityRowHeight * 2, this.abilityImage.getWidth(), abilityRowHeight, 0,
                        this.listRightEdge + 220, this.listTopEdge + 70 + 80 + 32, 65792);
                gl.drawImage(this.abilityRectGroundImage, this.listRightEdge + 220 + 10, this.listTopEdge + 70 + 80 + 32,
                        65537);
                // The third bar uses column 11 over 60, like the first.
                int thirdBarWidth = this.abilityRectImage.getWidth() * GameData.gunStats[this.selectedGun][11] / 60;
                gl.drawRegion(this.abilityRectImage, 0, 0, thirdBarWidth, this.abilityRectImage.getHeight(), 0,
                        this.listRightEdge + 220 + 11, this.listTopEdge + 70 + 80 + 32, 65537);
                int thirdValue = GameData.gunStats[this.selectedGun][11];
                int thirdX = this.listRightEdge + 220 + 10;
                NumberRenderer.drawNumber(gl, this.levelNumImage, false, thirdValue, 12,
                        this.abilityRectGroundImage.getWidth() / 2 + thirdX, this.listTopEdge + 70 + 1 + 32 + 80, 65552);
            }
        }
        // 伤害数值
        gl.drawImage(this.hurtImage, this.listRightEdge + 130 + 110, this.listTopEdge + 210 + 27, 65792);
        // Damage shown is column 1 doubled. Guns 6 and 18 get half again: 30 becomes 60, then 90,
        // exact because the doubled value is even. Gun 0 ignores the column and uses
        // getHeroGunPower times 20, asking for level 2 when heroGunUpgraded.
        int hurtNum = GameData.gunStats[this.selectedGun][1] * 2;
        if (this.selectedGun != 6 && this.selectedGun != 18) {
            if (this.selectedGun == 0) {
                if (GameData.heroGunUpgraded) {
                    hurtNum = GameData.getHeroGunPower(2) * 20;
                } else {
                    hurtNum = GameData.getHeroGunPower(GameData.heroGunLevel) * 20;
                }
            }
        } else {
            hurtNum = hurtNum * 3 / 2;
        }
        NumberRenderer.drawNumber(gl, this.hurtNum2Image, false, hurtNum, 10, this.listRightEdge + 130 + 10 + 110,
                this.listTopEdge + 210 + 27, 65537);
        String.valueOf(hurtNum).length();
        this.hurtNumImage.getWidth();
        this.hurtNum2Image.getWidth();
        this.hurtNum2Image.getHeight();
        this.hurtNumImage.getWidth();
        GameData.updateStat(6, GameData.statValues[6]);
        // 装备槽
        gl.drawImage(this.gunsGroundBlockImage, this.slotBarX + 66, this.slotBarY, 4097);
        // Each filled slot, any value other than -1, draws its gun's cell from smallGunImage, a
        // horizontal strip with one cell per gun starting at gun * cellWidth.
        for (int slot = 0; slot < this.gunButtons.length; slot++) {
            this.gunButtons[slot].draw(gl);
            if (GameData.equippedGuns[slot] != -1) {
                int cellWidth = this.smallGunImage.getWidth() / GameData.gunStates.length;
                int cellHeight = this.smallGunImage.getHeight();
                // Slot 0 draws at the fixed point (419, 403) and picks gun 0's small art by the
                // same flags, using the strip only at level 1; other slots centre the icon on
                // their button.
                if (slot == 0) {
                    if (GameData.heroGunUpgraded) {
                        gl.drawImage(this.newLightGunSmallImage, 419, 403, 65552);
                    } else if (GameData.heroGunLevel == 0) {
                        gl.drawImage(this.oldLightGunSmallImage, 419, 403, 65552);
                    } else if (GameData.heroGunLevel == 1) {
                        gl.drawRegion(this.smallGunImage, GameData.equippedGuns[slot] * cellWidth, 0, cellWidth, cellHeight,
                                0, 419, 403, 65552);
                    } else {
                        gl.drawImage(this.newLightGunSmallImage, 419, 403, 65552);
                    }
                } else {
                    gl.drawRegion(this.smallGunImage, GameData.equippedGuns[slot] * cellWidth, 0, cellWidth, cellHeight, 0,
                            this.gunButtons[slot].width / 2 + this.gunButtons[slot].getX(),
                            this.gunButtons[slot].height / 2 + this.gunButtons[slot].getY(), 65552);
                }
            }
        }
        // 枪列表
        for (int i = 0; i < GameData.gunStates.length; i++) {
            int rowX = this.gunListX;
            // Rows follow listScroll; with listScroll -244, row 2 sits at 80 + 244 - 244 = 80, the
            // list top.
            int rowY = this.gunListY + this.rowHeight * i + this.listScroll;
            // The selected row gets the light block; the others get the dark one, shifted 3 pixels
            // right and 5 down.
            if (this.selectedGun == i) {
                gl.drawImage(this.pointBlockLightImage, rowX, rowY - 2, 4097);
            } else {
                gl.drawImage(this.pointBlockDarkImage, rowX + 3, rowY - 2 + 5, 4097);
            }
            int rowNameWidth = this.gunNameImage.getWidth();
            int rowNameHeight = this.gunNameImage.getHeight() / GameData.gunStates.length;
            // Selected rows read gunNameImage and unselected rows gunName2Image. Gun 0 swaps to
            // gunName3Image (selected) or gunName4Image (unselected) unless it is at level 1
            // without the upgrade.
            if (this.selectedGun == i) {
                if (i == 0) {
                    if (GameData.heroGunUpgraded) {
                        int heroNameWidth = this.gunName3Image.getWidth();
                        gl.drawRegion(this.gunName3Image, 0, rowNameHeight * 1, heroNameWidth, rowNameHeight, 0, rowX + 14,
                                rowY + 14, 4097);
                    } else if (GameData.heroGunLevel == 0) {
                        int heroNameWidth = this.gunName3Image.getWidth();
                        gl.drawRegion(this.gunName3Image, 0, rowNameHeight * 0, heroNameWidth, rowNameHeight, 0, rowX + 14,
                                rowY + 14, 4097);
                    } else if (GameData.heroGunLevel == 1) {
                        int heroNameWidth = this.gunName3Image.getWidth();
                        gl.drawRegion(this.gunNameImage, 0, i * rowNameHeight, heroNameWidth, rowNameHeight, 0, rowX + 14,
                                rowY + 14, 4097);
                    } else {
                        gl.drawRegion(this.gunName3Image, 0, rowNameHeight * 1, rowNameWidth, rowNameHeight, 0, rowX + 14,
                                rowY + 14, 4097);
                    }
                } else {
                    gl.drawRegion(this.gunNameImage, 0, i * rowNameHeight, rowNameWidth, rowNameHeight, 0, rowX + 14,
                            rowY + 14, 4097);
                }
            } else if (i == 0) {
                if (GameData.heroGunUpgraded) {
                    int heroNameWidth = this.gunName4Image.getWidth();
                    gl.drawRegion(this.gunName4Image, 0, rowNameHeight * 1, heroNameWidth, rowNameHeight, 0, rowX + 14,
                            rowY + 14, 4097);
                } else if (GameData.heroGunLevel == 0) {
                    int heroNameWidth = this.gunName4Image.getWidth();
                    gl.drawRegion(this.gunName4Image, 0, rowNameHeight * 0, heroNameWidth, rowNameHeight, 0, rowX + 14,
                            rowY + 14, 4097);
                } else if (GameData.heroGunLevel != 1) {
                    int heroNameWidth = this.gunName4Image.getWidth();
                    gl.drawRegion(this.gunName4Image, 0, rowNameHeight * 1, heroNameWidth, rowNameHeight, 0, rowX + 14,
                            rowY + 14, 4097);
                } else {
                    gl.drawRegion(this.gunName2Image, 0, i * rowNameHeight, rowNameWidth, rowNameHeight, 0, rowX + 14,
                            rowY + 14, 4097);
                }
            } else {
                gl.drawRegion(this.gunName2Image, 0, i * rowNameHeight, rowNameWidth, rowNameHeight, 0, rowX + 14,
                        rowY + 14, 4097);
            }
            // newGunIndex 0 means none, so gun 0 can never get this glow.
            if (GameData.newGunIndex != 0 && GameData.newGunIndex == i) {
                gl.drawImage(this.smallLightImage, rowX + 14 + 29, rowY + 40 + 29, 65552);
            }
            int cellWidth = this.smallGunImage.getWidth() / GameData.gunStates.length;
            // The row's state picks its extras: -1 the level prerequisite and unlock button, 0 the
            // price and buy button, 1 the equip button, 2 the equipped marker with an unequip or
            // upgrade button. Cases that continue draw their own button or none; those that break
            // reach the draw after the switch.
            switch (GameData.gunStates[i]) {
                case -1: {
                    gl.drawRegion(this.smallGunImage, i * cellWidth, 0, cellWidth, this.smallGunImage.getHeight(), 0,
                            rowX + 14 + 29, rowY + 40 + 29, 65552);
                    int honorNeeded = GameData.gunUnlockInfo[i][2];
                    if (this.selectedGun == i) {
                        gl.drawImage(this.clearPrerequisiteImage, rowX + 92 + this.clearPrerequisiteImage.getWidth(), rowY + 40,
                                4352);
                        NumberRenderer.drawNumber(gl, this.honorNumImage, false, honorNeeded, 10,
                                rowX + 92 + this.clearPrerequisiteImage.getWidth() + 6, rowY + 40 - 2, 4097);
                    } else {
                        gl.drawImage(this.clearPrerequisite1Image, rowX + 92 + this.clearPrerequisite1Image.getWidth(),
                                rowY + 40, 4352);
                        NumberRenderer.drawNumber(gl, this.honorNum2Image, false, honorNeeded, 10,
                                rowX + 92 + this.clearPrerequisiteImage.getWidth() + 6, rowY + 40 - 2, 4097);
                    }
                    // Locked rows place their button 48 pixels lower than buy rows.
                    this.gunActionButtons[i].setPosition(rowX + 170 + 56, rowY + 15 + 22 + 48);
                    this.gunActionButtons[i].setImage(this.unlockImage);
                    break;
                }
                case 0: {
                    gl.drawRegion(this.smallGunImage, i * cellWidth, 0, cellWidth, this.smallGunImage.getHeight(), 0,
                            rowX + 14 + 29, rowY + 40 + 29, 65552);
                    this.gunActionButtons[i].setPosition(rowX + 170 + 56, rowY + 15 + 22);
                    this.gunActionButtons[i].setImage(this.buyImage);
                    this.gunActionButtons[i].draw(gl);
                    // Column 0 picks the currency icon (0 for gold, any other value for jewels)
                    // and column 1 is the price shown.
                    int currency = GameData.gunUnlockInfo[i][0];
                    int price = GameData.gunUnlockInfo[i][1];
                    if (currency == 0) {
                        // Prices of 100000 or more start 24 pixels further left.
                        if (price >= 100000) {
                            gl.drawImage(this.goldImage, rowX + 150 - 24, rowY + 65, 4097);
                            NumberRenderer.drawNumber(gl, this.goldNumImage, false, price, 10, rowX + 150 + 40 - 24,
                                    rowY + 69, 4097);
                            continue;
                        }
                        gl.drawImage(this.goldImage, rowX + 150, rowY + 65, 4097);
                        NumberRenderer.drawNumber(gl, this.goldNumImage, false, price, 10, rowX + 150 + 40, rowY + 69, 4097);
                        continue;
                    }
                    gl.drawImage(this.jewelImage, rowX + 150, rowY + 65 - 6, 4097);
                    NumberRenderer.drawNumber(gl, this.hurtNumImage, false, price, 10, rowX + 150 + 40, rowY + 69, 4097);
                    continue;
                }
                case 1:
                    gl.drawRegion(this.smallGunImage, i * cellWidth, 0, cellWidth, this.smallGunImage.getHeight(), 0,
                            rowX + 14 + 29, rowY + 40 + 29, 65552);
                    this.gunActionButtons[i].setPosition(rowX + 170 + 56, rowY + 45 + 22);
                    this.gunActionButtons[i].setImage(this.equipLightImage);
                    break;
                case 2:
                    // Equipped rows get the equip marker centred on the row block before the gun
                    // icon.
                    gl.drawImage(this.equipImage, this.pointBlockDarkImage.getWidth() / 2 + rowX - 3,
                            this.pointBlockDarkImage.getHeight() / 2 + rowY, 65552);
                    smallGun: {
                        if (i == 0) {
                            if (GameData.heroGunUpgraded) {
                                gl.drawImage(this.newLightGunSmallImage, rowX + 14 + 29, rowY + 40 + 29, 65552);
                                break smallGun;
                            }
                            if (GameData.heroGunLevel == 0) {
                                gl.drawImage(this.oldLightGunSmallImage, rowX + 14 + 29, rowY + 40 + 29, 65552);
                                break smallGun;
                            }
                            if (GameData.heroGunLevel != 1) {
                                gl.drawImage(this.newLightGunSmallImage, rowX + 14 + 29, rowY + 40 + 29, 65552);
                                break smallGun;
                            }
                        }
                        gl.drawRegion(this.smallGunImage, i * cellWidth, 0, cellWidth, this.smallGunImage.getHeight(), 0,
                                rowX + 14 + 29, rowY + 40 + 29, 65552);
                    }
                    this.gunActionButtons[i].setPosition(rowX + 170 + 56, rowY + 45 + 22);
                    // Gun 0 in state 2 gets the upgrade button instead of unequip. With
                    // frameCounter % 18 below 6 it shows upgradeImage, so 6 frames of every 18,
                    // and upgrade1Image the other 12. All three level cases do the same.
                    if (i == 0) {
                        // 升级按钮闪动
                        switch (GameData.heroGunLevel) {
                            case 0:
                                if (this.frameCounter % 18 < 6) {
                                    this.gunActionButtons[i].setImage(this.upgradeImage);
                                    break;
                                }
                                this.gunActionButtons[i].setImage(this.upgrade1Image);
                                break;
                            case 1:
                                if (this.frameCounter % 18 < 6) {
                                    this.gunActionButtons[i].setImage(this.upgradeImage);
                                    break;
                                }
                                this.gunActionButtons[i].setImage(this.upgrade1Image);
                                break;
                            default:
                                if (this.frameCounter % 18 < 6) {
                                    this.gunActionButtons[i].setImage(this.upgradeImage);
                                    break;
                                }
                                this.gunActionButtons[i].setImage(this.upgrade1Image);
                                break;
                        }
                    } else {
                        this.gunActionButtons[i].setImage(this.unEquipImage);
                    }
                    // With heroGunUpgraded, gun 0's button is left undrawn in this state.
                    if (i == 0 && GameData.heroGunUpgraded) {
                        continue;
                    }
                    break;
                // Any other state value draws no button.
                default:
                    continue;
            }
            this.gunActionButtons[i].draw(gl);
        }
        gl.drawImage(this.groundUpImage, 400, 0, 4112);
        gl.drawImage(this.groundDownImage, 0, 480, 1048577);
        // Top bar counters: GameData.getLevel() at x 225, gold at 312 and jewels at 493, all drawn
        // with the goldNum digit image.
        NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.getLevel(), 10, 225, 25, 65537);
        NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.gold, 10, 312, 25, 65537);
        NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.jewels, 10, 493, 25, 65537);
        // 滚动条
        gl.drawImage(this.dragRectImage, 360, 82, 4112);
        // The thumb offset is the scrolled fraction of a 296-pixel track: listScroll -1040 with
        // listScrollMax 2080 gives 148, the middle.
        this.dragButtonOffset = Math.abs(this.listScroll) * 296 / this.listScrollMax;
        gl.drawImage(this.dragButtonImage, 360, this.dragTrackTop + this.dragButtonOffset, 65552);
        this.returnButton.draw(gl);
        this.shopButton.draw(gl);
        // 换枪面板
        if (this.changePanelOpen) {
            gl.drawImage(this.changeGunBlockImage, this.changePanelX, this.changePanelY, 65537);
            // Set when any strip button has scrolled past the left margin; it shows the second
            // arrow at the panel's right edge.
            boolean hiddenLeft = false;
            for (int k = 0; k < this.ownedGuns.length; k++) {
                this.changeButtons[k].setPosition(this.changeScroll + this.changeButtonsX + this.changeButtonSpacing * k,
                        this.changeButtonsY);
                // Buttons within 50 pixels of either panel edge are hidden rather than clipped.
                // With changeScroll 0 the first button at x 425 is visible, since the left limit
                // is 410.
                if (this.changeScroll + this.changeButtonsX + this.changeButtonSpacing * k < this.changePanelX + 50) {
                    hiddenLeft = true;
                    this.changeButtons[k].setVisible(false);
                } else if (this.changeScroll + this.changeButtonsX + this.changeButtonSpacing * k > this.changePanelX
                        + this.changeGunBlockImage.getWidth() - 50) {
                    this.changeButtons[k].setVisible(false);
                } else {
                    this.changeButtons[k].setVisible(true);
                }
                this.changeButtons[k].draw(gl);
                int cellWidth = this.smallGunImage.getWidth() / GameData.gunStates.length;
                int cellHeight = this.smallGunImage.getHeight();
                // Entry 0 shows equipDownImage as the clear-slot choice; the other entries show
                // their gun's cell from the small strip.
                if (k == 0 && this.changeButtons[k].visible) {
                    gl.drawImage(this.equipDownImage, this.changeButtons[k].getX() + this.changeButtons[k].width / 2,
                            this.changeButtons[k].getY() + this.changeButtons[k].height / 2, 65552);
                } else if (this.changeButtons[k].visible) {
                    gl.drawRegion(this.smallGunImage, this.ownedGuns[k] * cellWidth, 0, cellWidth, cellHeight, 0,
                            this.changeButtons[k].width / 2 + this.changeButtons[k].getX(),
                            this.changeButtons[k].height / 2 + this.changeButtons[k].getY(), 65552);
                }
            }
            // Drawn while the strip can still scroll further left. When changeScrollMax is 0,
            // changeScroll 0 equals -0, so it stays hidden.
            if (this.changeScroll != -this.changeScrollMax) {
                gl.drawRegion(this.changeGunArrowImage, 0, 0, this.changeGunArrowImage.getWidth(),
                        this.changeGunArrowImage.getHeight(), 2, this.changePanelX + 10, this.changePanelY, 65537);
            }
            if (hiddenLeft) {
                gl.drawImage(this.changeGunArrowImage, this.changePanelX + this.changeGunBlockImage.getWidth() - 10,
                        this.changePanelY, 65792);
            }
        }
        // render also advances the sprite, so the effect plays at the rate of render calls.
        if (this.skillEffectActive) {
            this.skillEffect.setPosition(this.effectX, this.effectY);
            this.skillEffect.draw(gl);
            this.skillEffect.update();
            if (this.skillEffect.finished) {
                this.skillEffectActive = false;
            }
        }
        // The guide overlay is drawn for the same three steps that update restricts, and
        // displayState tells it which one to show.
        Guide guide = Guide.getInstance();
        if (guide.isStep2()) {
            guide.displayState = 2;
            guide.draw(gl);
        } else if (guide.isStep4()) {
            guide.displayState = 4;
            guide.draw(gl);
        } else if (guide.isStep5()) {
            guide.displayState = 5;
            guide.draw(gl);
        }
        // Glow plus upSkillSuccessImage at screen centre (400, 240): roughly five frames shrinking
        // from 2.0 to 1.0, then 29 frames of fading at 9 alpha per frame before it switches off
        // and alpha resets to 255.
        if (this.upgradeFlashActive) {
            gl.setAlpha(this.flashAlpha);
            GlTools.drawRegion(gl, this.glowImage, 400, 240, false, 0.0F, this.flashScale);
            GlTools.drawRegion(gl, this.upSkillSuccessImage, 400, 240, false, 0.0F, this.flashScale);
            this.flashScale -= 0.2F;
            if (this.flashScale < 1.0F) {
                this.flashScale = 1.0F;
                this.flashAlpha -= 9;
                if (this.flashAlpha <= 0) {
                    this.upgradeFlashActive = false;
                    this.flashAlpha = 255;
                }
            }
            gl.setAlpha(255);
        }
        // Same timing as the upgrade flash, but with flashImage; startFlash arms it.
        if (this.flashActive) {
            gl.setAlpha(this.flashAlpha);
            GlTools.drawRegion(gl, this.glowImage, 400, 240, false, 0.0F, this.flashScale);
            GlTools.drawRegion(gl, this.flashImage, 400, 240, false, 0.0F, this.flashScale);
            this.flashScale -= 0.2F;
            if (this.flashScale < 1.0F) {
                this.flashScale = 1.0F;
                this.flashAlpha -= 9;
                if (this.flashAlpha <= 0) {
                    this.flashActive = false;
                    this.flashAlpha = 255;
                }
            }
            gl.setAlpha(255);
        }
        // While GameData.powerUpFlash is set nothing is drawn, but the shared scale and alpha keep
        // stepping. At full size flashHoldCounter counts down until it is below 0, then alpha
        // drops 7 per frame, 37 frames from 255, before the flag clears. Because of the else, the
        // new-gun banner waits until this ends.
        if (GameData.powerUpFlash) {
            gl.setAlpha(this.flashAlpha);
            this.flashScale -= 0.2F;
            if (this.flashScale < 1.0F) {
                this.flashScale = 1.0F;
                this.flashHoldCounter--;
                if (this.flashHoldCounter < 0) {
                    this.flashAlpha -= 7;
                    if (this.flashAlpha <= 0) {
                        GameData.powerUpFlash = false;
                        this.flashAlpha = 255;
                    }
                }
            }
            gl.setAlpha(255);
        } else if (this.newGunFlashActive) {
            // 新枪解锁提示
            gl.setAlpha(this.flashAlpha);
            // Once the banner reaches full size, the new gun's glow and small icon appear at (620,
            // 242) and stay through the hold and the fade.
            GlTools.drawRegion(gl, this.openNewGunImage, 400, 240, false, 0.0F, this.flashScale);
            int cellWidth = this.smallGunImage.getWidth() / GameData.gunStates.length;
            int newGun = GameData.newGunIndex;
            this.flashScale -= 0.2F;
            if (this.flashScale < 1.0F) {
                this.flashScale = 1.0F;
                gl.drawImage(this.smallLightImage, 620, 242, 65552);
                gl.drawRegion(this.smallGunImage, newGun * cellWidth, 0, cellWidth, this.smallGunImage.getHeight(), 0, 620,
                        242, 65552);
                this.flashHoldCounter--;
                if (this.flashHoldCounter < 0) {
                    this.flashAlpha -= 7;
                    if (this.flashAlpha <= 0) {
                        this.newGunFlashActive = false;
                        this.flashAlpha = 255;
                    }
                }
            }
            gl.setAlpha(255);
        }
    }

    /**
     * Runs when the screen is shown: it chooses the mode, makes newly reachable guns buyable and
     * picks the gun to focus. update scrolls to that gun on its first non-guide pass.
     */
    @Override
    public final void startScreen() {
        super.startScreen();
        if (GameData.alternateEntry) {
            this.setMode(1);
            GameData.alternateEntry = false;
        } else {
            this.setMode(0);
        }
        Guide.getInstance();
        // The level is also stored in GameData.lastHonor.
        int honor = GameData.lastHonor = GameData.getLevel();
        // Every locked gun whose column-2 threshold is at most the level becomes state 0, and
        // newGunIndex ends as the highest such index. At level 12, with locked guns 4 and 7
        // needing 10 and 12, both unlock and newGunIndex becomes 7.
        for (int i = 0; i < GameData.gunUnlockInfo.length; i++) {
            if (honor >= GameData.gunUnlockInfo[i][2] && GameData.gunStates[i] == -1) {
                GameData.gunStates[i] = 0;
                GameData.newGunIndex = i;
            }
        }
        // A pending new gun takes priority over focusGunIndex; with newGunIndex 0 and
        // focusGunIndex -1, selectedGun keeps its previous value.
        if (GameData.newGunIndex != 0 && this.newGunPending) {
            this.selectedGun = GameData.newGunIndex;
        } else if (GameData.focusGunIndex != -1) {
            this.selectedGun = GameData.focusGunIndex;
        }
    }

    /**
     * Creates this screen's images, sprite and buttons and starts the menu music; it must run
     * before render or update.
     */
    @Override
    public final void load() {
        this.lockStrImage = GlTools.createImage("ChooseGun/LockStr.png");
        this.honorIconImage = GlTools.createImage("ChooseGun/Honor/HonorIcon.png");
        this.honorNameImage = GlTools.createImage("ChooseGun/Honor/HonorName.png");
        this.honorLvImage = GlTools.createImage("ChooseGun/Honor/HonorLv.png");
        this.lockHonorNumImage = GlTools.createImage("ChooseGun/HonorNum.png");
        this.uiNumImage = GlTools.createImage("MainGame/Ui/Num2.png");
        this.psfwImage = GlTools.createImage("MainGame/Ui/Psfw.png");
        // glowImage and flashImage are borrowed from the shop screen. unload does not destroy
        // them, because they belong to that screen.
        this.glowImage = MainActivity.getActiveView().getShopScreen().successBlockImage;
        this.flashImage = MainActivity.getActiveView().getShopScreen().buySuccessImage;
        this.upSkillSuccessImage = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
        this.openNewGunImage = GlTools.createImage("ChooseGun/OpenNewGun.png");
        this.smallLightImage = GlTools.createImage("ChooseGun/SmallLight.png");
        this.equipImage = GlTools.createImage("ChooseGun/Equip.png");
        this.skillEffectImage = GlTools.createImage("MainGame/Ui/SkillEffect.png");
        this.skillEffect = new AnimatedSprite(this.skillEffectImage, 5);
        this.characterGroundImage = GlTools.createImage("ChooseGun/CharacterGround.png");
        this.gunBlackImage = GlTools.createImage("ChooseGun/GunBlack.png");
        this.groundUpImage = GlTools.createImage("ChooseLevel/GroundUp.png");
        this.groundDownImage = GlTools.createImage("ChooseLevel/GroundDown.png");
        this.rightBlockImage = GlTools.createImage("ChooseGun/RightBlock.png");
        this.rightBlockPartImage = GlTools.createImage("ChooseGun/RightBlockPart.png");
        this.returnImage = GlTools.createImage("ChooseLevel/Return.png");
        this.shopImage = GlTools.createImage("ChooseLevel/Shop.png");
        this.typeNameLightImage = GlTools.createImage("ChooseGun/TypeNameLight.png");
        this.typeNameDarkImage = GlTools.createImage("ChooseGun/TypeNameDark.png");
        this.moneyBlockImage = GlTools.createImage("ChooseGun/MoneyBlock.png");
        this.gunsGroundBlockImage = GlTools.createImage("ChooseGun/GunsGroundBlock.png");
        this.changeGunBlockImage = GlTools.createImage("ChooseGun/ChangeGunBlock.png");
        this.changeGunArrowImage = GlTools.createImage("ChooseGun/ChangeGunArrow.png");
        this.equipDownImage = GlTools.createImage("ChooseGun/EquipDown.png");
        this.jewelImage = GlTools.createImage("ChooseGun/Jewel.png");
        this.goldImage = GlTools.createImage("ChooseGun/Gold.png");
        this.pointBlockDarkImage = GlTools.createImage("ChooseGun/PointBlockDark.png");
        this.pointBlockLightImage = GlTools.createImage("ChooseGun/PointBlockLight.png");
        this.gunNameImage = GlTools.createImage("ChooseGun/GunName.png");
        this.gunName2Image = GlTools.createImage("ChooseGun/GunName2.png");
        this.gunName3Image = GlTools.createImage("ChooseGun/GunName3.png");
        this.gunName4Image = GlTools.createImage("ChooseGun/GunName4.png");
        this.smallGunImage = GlTools.createImage("ChooseGun/UnLockSmallGun.png");
        this.oldLightGunSmallImage = GlTools.createImage("ChooseGun/OldLightGun1.png");
        this.newLightGunSmallImage = GlTools.createImage("ChooseGun/NewLightGun1.png");
        this.lockSmallGunImage = GlTools.createImage("ChooseGun/LockSmallGun.png");
        this.clearPrerequisiteImage = GlTools.createImage("ChooseGun/ClearPrerequisite.png");
        this.clearPrerequisite1Image = GlTools.createImage("ChooseGun/ClearPrerequisite1.png");
        this.equipLightImage = GlTools.createImage("ChooseGun/EquipLight.png");
        this.unEquipImage = GlTools.createImage("ChooseGun/UnEquip.png");
        this.upgradeImage = GlTools.createImage("ChooseGun/Upgrade.png");
        this.upgrade1Image = GlTools.createImage("ChooseGun/Upgrade1.png");
        this.buyImage = GlTools.createImage("ChooseGun/Buy.png");
        this.unlockImage = GlTools.createImage("ChooseGun/UnLockImg.png");
        // unlockButton has to exist before selectGun(0) at the end of load, which sets its state.
        this.unlockButton = new Button(this.unlockImage, 0, 0, 65552);
        this.goldNumImage = GlTools.createImage("ChooseGun/GoldNum.png");
        this.goldNum2Image = GlTools.createImage("ChooseGun/GoldNum2.png");
        this.honorNumImage = GlTools.createImage("ChooseGun/HonorNum.png");
        this.honorNum2Image = GlTools.createImage("ChooseGun/HonorNum2.png");
        this.levelNumImage = GlTools.createImage("ChooseGun/LevelNum.png");
        this.levelNum1Image = GlTools.createImage("ChooseGun/LevelNum1.png");
        this.hurtNumImage = GlTools.createImage("ChooseGun/HurtNum.png");
        this.hurtNum2Image = GlTools.createImage("ChooseGun/HurtNum2.png");
        this.dragRectImage = GlTools.createImage("ChooseGun/DragRect.png");
        this.dragButtonImage = GlTools.createImage("ChooseGun/DragButton.png");
        // Loads one BigGun image per array slot, numbered from 0.
        for (int i = 0; i < this.bigGunImages.length; i++) {
            this.bigGunImages[i] = GlTools.createImage("ChooseGun/BigGun" + String.valueOf(i) + ".png");
        }
        this.oldLightGunImage = GlTools.createImage("ChooseGun/OldLightGun.png");
        this.newLightGunImage = GlTools.createImage("ChooseGun/NewLightGun.png");
        this.lightStrImages[0] = GlTools.createImage("ChooseGun/LightStrGround.png");
        this.lightStrImages[1] = GlTools.createImage("ChooseGun/LightStr0.png");
        this.lightStrImages[2] = GlTools.createImage("ChooseGun/LightStr1.png");
        this.lightStrImages[3] = GlTools.createImage("ChooseGun/LightStr2.png");
        this.lightStrImages[4] = GlTools.createImage("ChooseGun/LightStr3.png");
        this.abilityImage = GlTools.createImage("ChooseGun/Ability.png");
        this.abilityRectGroundImage = GlTools.createImage("ChooseGun/AbilityRectGround.png");
        this.abilityRectImage = GlTools.createImage("ChooseGun/AbilityRect.png");
        this.gunAbilityBlockImage = GlTools.createImage("ChooseGun/GunAbilityBlock.png");
        this.hurtImage = GlTools.createImage("ChooseGun/Hurt.png");
        this.gunCircleGroundImage = GlTools.createImage("ChooseGun/GunCircleGround.png");
        this.slotBlockImage = GlTools.createImage("ChooseGun/SkillSmallBlockDark2.png");
        this.gunTypeNameImage = GlTools.createImage("ChooseGun/GunTypeName.png");
        this.joinBattleImage = GlTools.createImage("ChooseGun/JoinBattle.png");
        this.returnButton = new Button(this.returnImage, 100, 20, 65552);
        this.shopButton = new Button(this.shopImage, 671, 20, 65552);
        // Slot 0 gets the round background at (388, 363); slots 1 to 4 step right by slotSpacing,
        // from x 517 to 721, at y 383.
        for (int slot = 0; slot < this.gunButtons.length; slot++) {
            if (slot == 0) {
                this.gunButtons[0] = new Button(this.gunCircleGroundImage, 388, 363, 4097);
            } else {
                this.gunButtons[slot] = new Button(this.slotBlockImage,
                        this.slotBarX + this.slotSpacing / 2 + 5 + this.slotSpacing * slot,
                        this.slotBarY + 2 + this.slotSpacing / 2, 65552);
            }
        }
        for (int i = 0; i < this.gunActionButtons.length; i++) {
            // Action buttons start off-screen at (-200, -200); render moves each one to its row
            // before drawing it.
            this.gunActionButtons[i] = new Button(this.buyImage, -200, -200, 65552);
        }
        this.selectGun(0);
        this.skillEffectActive = false;
        SoundManager.playMusic("Music/MainMenu.mp3");
        SoundManager.loadSound("Sound/Buy.mp3");
        SoundManager.loadSound("Sound/Btn.mp3");
    }

    /**
     * Resets newGunIndex to 0 so the next startScreen decides the announcement afresh. Then it
     * destroys the images and releases the buttons made in load and nulls their fields. glowImage
     * and flashImage are left alone.
     */
    @Override
    public final void unload() {
        int index = 0;
        System.out.println("清理选枪界面");
        GameData.newGunIndex = 0;
        this.lockStrImage.destroy();
        this.lockStrImage = null;
        this.honorIconImage.destroy();
        this.honorIconImage = null;
        this.honorNameImage.destroy();
        this.honorNameImage = null;
        this.honorLvImage.destroy();
        this.honorLvImage = null;
        this.lockHonorNumImage.destroy();
        this.lockHonorNumImage = null;
        this.uiNumImage.destroy();
        this.uiNumImage = null;
        this.psfwImage.destroy();
        this.psfwImage = null;
        this.equipImage.destroy();
        this.equipImage = null;
        this.smallLightImage.destroy();
        this.smallLightImage = null;
        this.skillEffectImage.destroy();
        this.skillEffectImage = null;
        this.characterGroundImage.destroy();
        this.characterGroundImage = null;
        this.gunBlackImage.destroy();
        this.gunBlackImage = null;
        this.groundUpImage.destroy();
        this.groundUpImage = null;
        this.groundDownImage.destroy();
        this.groundDownImage = null;
        this.rightBlockImage.destroy();
        this.rightBlockImage = null;
        this.rightBlockPartImage.destroy();
        this.rightBlockPartImage = null;
        this.typeNameLightImage.destroy();
        this.typeNameLightImage = null;
        this.typeNameDarkImage.destroy();
        this.typeNameDarkImage = null;
        this.moneyBlockImage.destroy();
        this.moneyBlockImage = null;
        this.gunsGroundBlockImage.destroy();
        this.gunsGroundBlockImage = null;
        this.jewelImage.destroy();
        this.jewelImage = null;
        this.goldImage.destroy();
        this.goldImage = null;
        this.pointBlockDarkImage.destroy();
        this.pointBlockDarkImage = null;
        this.pointBlockLightImage.destroy();
        this.pointBlockLightImage = null;
        this.gunNameImage.destroy();
        this.gunNameImage = null;
        this.gunName2Image.destroy();
        this.gunName2Image = null;
        this.gunName3Image.destroy();
        this.gunName3Image = null;
        this.gunName4Image.destroy();
        this.gunName4Image = null;
        this.smallGunImage.destroy();
        this.smallGunImage = null;
        this.oldLightGunSmallImage.destroy();
        this.oldLightGunSmallImage = null;
        this.newLightGunSmallImage.destroy();
        this.newLightGunSmallImage = null;
        this.lockSmallGunImage.destroy();
        this.lockSmallGunImage = null;
        this.clearPrerequisiteImage.destroy();
        this.clearPrerequisiteImage = null;
        this.clearPrerequisite1Image.destroy();
        this.clearPrerequisite1Image = null;
        this.equipLightImage.destroy();
        this.equipLightImage = null;
        this.unEquipImage.destroy();
        this.unEquipImage = null;
        this.upgradeImage.destroy();
        this.upgradeImage = null;
        this.upgrade1Image.destroy();
        this.upgrade1Image = null;
        this.buyImage.destroy();
        this.buyImage = null;
        this.unlockImage.destroy();
        this.unlockImage = null;
        this.goldNumImage.destroy();
        this.goldNumImage = null;
        this.goldNum2Image.destroy();
        this.goldNum2Image = null;
        this.levelNumImage.destroy();
        this.levelNumImage = null;
        this.levelNum1Image.destroy();
        this.levelNum1Image = null;
        this.honorNumImage.destroy();
        this.honorNumImage = null;
        this.honorNum2Image.destroy();
        this.honorNum2Image = null;
        this.hurtNumImage.destroy();
        this.hurtNumImage = null;
        this.dragRectImage.destroy();
        this.dragRectImage = null;
        this.dragButtonImage.destroy();
        this.dragButtonImage = null;
        for (int i = 0; i < this.bigGunImages.length; i++) {
            this.bigGunImages[i].destroy();
            this.bigGunImages[i] = null;
        }
        this.oldLightGunImage.destroy();
        this.oldLightGunImage = null;
        this.newLightGunImage.destroy();
        this.newLightGunImage = null;
        this.bigGunImages = null;
        this.abilityImage.destroy();
        this.abilityImage = null;
        this.abilityRectGroundImage.destroy();
        this.abilityRectGroundImage = null;
        this.abilityRectImage.destroy();
        this.abilityRectImage = null;
        this.hurtImage.destroy();
        this.hurtImage = null;
        this.slotBlockImage.destroy();
        this.slotBlockImage = null;
        this.gunTypeNameImage.destroy();
        this.gunTypeNameImage = null;
        this.changeGunBlockImage.destroy();
        this.changeGunBlockImage = null;
        this.changeGunArrowImage.destroy();
        this.changeGunArrowImage = null;
        this.equipDownImage.destroy();
        this.equipDownImage = null;
        this.gunAbilityBlockImage.destroy();
        this.gunAbilityBlockImage = null;
        this.joinBattleImage.destroy();
        this.joinBattleImage = null;
        this.gunCircleGroundImage.destroy();
        this.gunCircleGroundImage = null;
        this.upSkillSuccessImage.destroy();
        this.upSkillSuccessImage = null;
        this.openNewGunImage.destroy();
        this.openNewGunImage = null;
        this.returnButton.release();
        this.returnButton = null;
        for (int i = 0; i < this.gunButtons.length; i++) {
            this.gunButtons[i].release();
            this.gunButtons[i] = null;
        }
        this.gunButtons = null;
        for (int i = 0; i < this.gunActionButtons.length; i++) {
            this.gunActionButtons[i].release();
            this.gunActionButtons[i] = null;
        }
        this.gunActionButtons = null;
        this.skillEffect.release();
        this.skillEffect = null;
        this.hurtNum2Image.destroy();
        this.hurtNum2Image = null;
        // Reuses the index counter declared at the top of the method to walk lightStrImages.
        for (; index < this.lightStrImages.length; index++) {
            this.lightStrImages[index].destroy();
            this.lightStrImages[index] = null;
        }
        this.returnImage.destroy();
        this.returnImage = null;
        this.shopImage.destroy();
        this.shopImage = null;
        this.shopButton.release();
        this.shopButton = null;
        this.unlockButton.release();
        this.unlockButton = null;
        SoundManager.stopMusic("Music/MainMenu.mp3");
        SoundManager.unloadSound("Sound/Buy.mp3");
        SoundManager.unloadSound("Sound/Btn.mp3");
    }

    /**
     * Handles one frame of input. An active Guide step 2, 4 or 5 takes over and updates only the
     * button that step needs, advancing progressStep on a click. Otherwise the full pass runs and
     * ends by clearing TouchInput.
     */
    @Override
    public final void update() {
        Guide guide = Guide.getInstance();
        if (guide.isStep2()) {
            // Step 2: clicking gun 1's action button selects gun 1 and runs onConfirmSelected;
            // clearTouch keeps that touch from reaching later code.
            this.gunActionButtons[1].update();
            if (this.gunActionButtons[1].clicked) {
                this.selectGun(1);
                this.onConfirmSelected();
                guide.progressStep++;
                TouchInput.clearTouch();
            }
        } else if (guide.isStep4()) {
            this.gunActionButtons[1].update();
            if (this.gunActionButtons[1].clicked) {
                // Step 4 does the same without changing the selection.
                this.onConfirmSelected();
                guide.progressStep++;
                TouchInput.clearTouch();
            }
        } else if (guide.isStep5()) {
            // Step 5 only allows leaving to LevelSelectScreen, and marks guide flag 1.
            this.returnButton.update();
            if (this.returnButton.clicked) {
                this.exitOnSwitch = true;
                MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
                TouchInput.clearTouch();
                guide.progressStep++;
                guide.markFlag(1);
            }
        } else {
            this.frameCounter++;
            if (this.frameCounter > 999999999) {
                this.frameCounter = 0;
            }
            // 滚动到新解锁或指定的枪
            if (GameData.newGunIndex != 0 && this.newGunPending) {
                this.newGunFlashActive = true;
                this.newGunPending = false;
                // Puts the row before the target at the list top, so the target sits in the second
                // row. newGunIndex 5 gives -(122 * 4) = -488, then the value is clamped to
                // -listScrollMax..0. This runs once, since newGunPending is cleared.
                this.listScroll = -(this.rowHeight * (GameData.newGunIndex - 1));
                if (this.listScroll > 0) {
                    this.listScroll = 0;
                } else if (this.listScroll < -this.listScrollMax) {
                    this.listScroll = -this.listScrollMax;
                }
            } else if (GameData.focusGunIndex != -1) {
                // focusGunIndex is consumed: after scrolling it goes back to -1, so later frames
                // can scroll freely.
                this.listScroll = -(this.rowHeight * (GameData.focusGunIndex - 1));
                if (this.listScroll > 0) {
                    this.listScroll = 0;
                } else if (this.listScroll < -this.listScrollMax) {
                    this.listScroll = -this.listScrollMax;
                }
                GameData.focusGunIndex = -1;
            }
            // Re-syncs unlockButton's state with the current gun every frame.
            this.selectGun(this.selectedGun);
            this.shopButton.update();
            // The shop opens as an overlay over this screen.
            if (this.shopButton.clicked) {
                MainActivity.getInstance();
                MainActivity.noOpStart();
                MainActivity.getActiveView().openShop();
            }
            // 按下与抬起位置相近时才算一次点击
            if (TouchInput.downX != -1 && this.pressX == -1) {
                this.pressX = TouchInput.downX;
                this.pressY = TouchInput.downY;
                this.releaseX = -1;
                this.releaseY = -1;
            } else if (TouchInput.moveX != -1 && this.pressX == -1) {
                this.pressX = TouchInput.moveX;
                this.pressY = TouchInput.moveY;
                this.releaseX = -1;
                this.releaseY = -1;
            } else if (TouchInput.upX != -1) {
                this.releaseX = TouchInput.upX;
                this.releaseY = TouchInput.upY;
                if (Math.abs(this.releaseX - this.pressX) <= 30 && Math.abs(this.releaseY - this.pressY) <= 30) {
                    this.tapX = TouchInput.upX;
                    this.tapY = TouchInput.upY;
                } else {
                    this.tapX = -1;
                    this.tapY = -1;
                }
                this.pressX = -1;
                this.pressY = -1;
            }
            this.returnButton.update();
            // The return button needs a real tap, not the end of a drag. Where it goes depends on
            // GameData.openedFromReady.
            if (this.returnButton.clicked && this.tapX != -1) {
                this.exitOnSwitch = true;
                if (GameData.openedFromReady) {
                    MainActivity.getActiveView().switchScreen(new ReadyScreen());
                } else {
                    MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
                }
                TouchInput.clearTouch();
            }
            // Labeled block: breaking out of it skips slot, list, action button and unlock
            // handling for this frame, while the clearTouch after the block still runs.
            touchHandling: {
                if (this.changePanelOpen) {
                    // The panel's hit box is centred vertically on changePanelY, from changePanelY
                    // - height / 2 down for the image height.
                    if (TouchInput.isTouchInRect(TouchInput.downX, TouchInput.downY, this.changePanelX,
                            this.changePanelY - this.changeGunBlockImage.getHeight() / 2, this.changeGunBlockImage.getWidth(),
                            this.changeGunBlockImage.getHeight())) {
                        // A press inside the panel only anchors the strip drag.
                        this.changeDragLastX = TouchInput.downX;
                    } else {
                        if (TouchInput.isTouchInRect(TouchInput.moveX, TouchInput.moveY, this.changePanelX,
                                this.changePanelY - this.changeGunBlockImage.getHeight() / 2,
                                this.changeGunBlockImage.getWidth(), this.changeGunBlockImage.getHeight())) {
                            if (this.changeDragLastX == 0) {
                                this.changeDragLastX = TouchInput.moveX;
                            }
                            // Adds the move since the anchor. When the result is clamped to 0 or
                            // -changeScrollMax, the anchor isn't advanced and the rest of this
                            // frame's handling is skipped.
                            this.changeScroll += TouchInput.moveX - this.changeDragLastX;
                            if (this.changeScroll > 0) {
                                this.changeScroll = 0;
                                break touchHandling;
                            }
                            if (this.changeScroll < -this.changeScrollMax) {
                                this.changeScroll = -this.changeScrollMax;
                                break touchHandling;
                            }
                            this.changeDragLastX = TouchInput.moveX;
                            break touchHandling;
                        }
                        // A release ends the strip drag by clearing the anchor to 0.
                        if (TouchInput.upX != -1 && TouchInput.upY != -1) {
                            this.changeDragLastX = 0;
                        }
                    }
                    int touchX;
                    int touchY;
                    // Only a press can close the panel; touchX -1 marks that there was none.
                    if (TouchInput.downX != -1) {
                        touchX = TouchInput.downX;
                        touchY = TouchInput.downY;
                    } else {
                        touchY = 0;
                        touchX = -1;
                    }
                    // 点在面板和装备槽之外时关闭面板
                    if (touchX >= 0 && touchY >= 0
                            && !TouchInput.isTouchInRect(touchX, touchY, this.changePanelX,
                                    this.changePanelY - this.changeGunBlockImage.getHeight() / 2,
                                    this.changeGunBlockImage.getWidth(), this.changeGunBlockImage.getHeight())
                            && !TouchInput.isTouchInRect(touchX, touchY, this.slotBarX, this.slotBarY,
                                    this.gunsGroundBlockImage.getWidth(), this.gunsGroundBlockImage.getHeight())) {
                        this.changePanelOpen = false;
                    }
                    for (int k = 0; k < this.ownedGuns.length; k++) {
                        this.changeButtons[k].update();
                        // Strip entries act only on a real tap: entry 0 empties the slot with -1,
                        // and any other entry equips its gun and plays the effect on that slot.
                        // Either way the panel closes.
                        if (this.changeButtons[k].clicked && this.tapX != -1 && this.tapY != -1) {
                            if (k == 0) {
                                GameData.setEquippedGun(this.changeSlotIndex, -1);
                            } else {
                                GameData.setEquippedGun(this.changeSlotIndex, this.ownedGuns[k]);
                                this.effectX = this.gunButtons[this.changeSlotIndex].getAnchorX();
                                this.effectY = this.gunButtons[this.changeSlotIndex].getAnchorY();
                                this.skillEffectActive = true;
                                this.skillEffect.play(0);
                            }
                            this.changePanelOpen = false;
                            TouchInput.clearTouch();
                        }
                    }
                }
                // Clicking slots 1 to 4 rebuilds the strip from the current gunStates, so guns
                // that changed state since the last opening are reflected.
                for (int slot = 1; slot < this.gunButtons.length; slot++) {
                    this.gunButtons[slot].update();
                    if (this.gunButtons[slot].clicked) {
                        this.changeSlotIndex = slot;
                        this.changePanelOpen = true;
                        int ownedCount = 0;
                        for (int i = 0; i < GameData.gunStates.length; i++) {
                            if (GameData.gunStates[i] == 1) {
                                ownedCount++;
                            }
                        }
                        this.ownedGuns = null;
                        this.ownedGuns = new int[ownedCount + 1];
                        this.ownedGuns[0] = 0;
                        int next = 1;
                        for (int i = 0; i < GameData.gunStates.length; i++) {
                            if (GameData.gunStates[i] == 1) {
                                this.ownedGuns[next] = i;
                                next++;
                            }
                        }
                        this.changeButtons = new Button[ownedCount + 1];
                        for (int k = 0; k < this.changeButtons.length; k++) {
                            this.changeButtons[k] = new Button(this.slotBlockImage,
                                    this.changeButtonsX + this.changeButtonSpacing * k, this.changeButtonsY, 65552);
                        }
                        // Each button past four needs 70 more pixels of scroll: 6 listed guns give
                        // 420 - 280 = 140, and four or fewer give 0.
                        this.changeScrollMax = Math.max(0, this.changeButtonSpacing * ownedCount - 280);
                        TouchInput.clearTouch();
                    }
                }
                // A press or release inside a row's block selects that gun; the first matching row
                // wins.
                for (int i = 0; i < this.gunActionButtons.length; i++) {
                    if (TouchInput.isTouchInRect(TouchInput.downX, TouchInput.downY, this.gunListX,
                            this.gunListY + this.rowHeight * i + this.listScroll, this.pointBlockDarkImage.getWidth(),
                            this.pointBlockDarkImage.getHeight())) {
                        this.selectGun(i);
                        break;
                    }
                    if (TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, this.gunListX,
                            this.gunListY + this.rowHeight * i + this.listScroll, this.pointBlockDarkImage.getWidth(),
                            this.pointBlockDarkImage.getHeight())) {
                        this.selectGun(i);
                        break;
                    }
                }
                int j;
                // With heroGunUpgraded, gun 0's action button is never updated here, so it can't
                // be clicked.
                if (GameData.heroGunUpgraded) {
                    j = 1;
                } else {
                    j = 0;
                }
                listHandling: {
                    for (; j < this.gunActionButtons.length; j++) {
                        this.gunActionButtons[j].update();
                        // The first tap on another row's button only selects that row; a tap on
                        // the selected row's button runs the action for its state.
                        if (this.gunActionButtons[j].clicked && this.tapX != -1 && this.selectedGun != j) {
                            this.selectGun(j);
                            break;
                        }
                        if (this.gunActionButtons[j].clicked && this.tapX != -1 && this.selectedGun == j) {
                            switch (GameData.gunStates[j]) {
                                // Locked rows open the same popup as the unlock button below.
                                case -1:
                                    MainActivity.getActiveView().showPopup(new Dialog(17));
                                    break;
                                case 0:
                                    MainActivity.getActiveView().showPopup(new Dialog(0));
                                    break;
                                // Places gun j the way onConfirmSelected places gun 1. Filling an
                                // empty slot exits with break listHandling, which skips the drag
                                // and unlock handling for this frame.
                                case 1: {
                                    for (int slot = 0; slot < GameData.equippedGuns.length; slot++) {
                                        if (GameData.equippedGuns[slot] == -1) {
                                            this.effectX = this.gunButtons[slot].getAnchorX();
                                            this.effectY = this.gunButtons[slot].getAnchorY();
                                            this.skillEffectActive = true;
                                            this.skillEffect.play(0);
                                            break;
                                        }
                                    }
                                    for (int slot = 0; slot < GameData.equippedGuns.length; slot++) {
                                        if (GameData.equippedGuns[slot] == -1) {
                                            GameData.setEquippedGun(slot, j);
                                            break listHandling;
                                        }
                                    }
                                    if (GameData.equippedGuns[2] != -1) {
                                        GameData.setEquippedGun(1, GameData.equippedGuns[2]);
                                        GameData.clearEquippedSlot(2);
                                    }
                                    if (GameData.equippedGuns[3] != -1) {
                                        GameData.setEquippedGun(2, GameData.equippedGuns[3]);
                                        GameData.clearEquippedSlot(3);
                                    }
                                    if (GameData.equippedGuns[4] != -1) {
                                        GameData.setEquippedGun(3, GameData.equippedGuns[4]);
                                        GameData.clearEquippedSlot(4);
                                    }
                                    GameData.setEquippedGun(4, j);
                                    this.effectX = this.gunButtons[4].getAnchorX();
                                    this.effectY = this.gunButtons[4].getAnchorY();
                                    this.skillEffectActive = true;
                                    this.skillEffect.play(0);
                                    break;
                                }
                                case 2:
                                    // Gun 0 can't be unequipped; every heroGunLevel case shows the
                                    // same popup and continues with the next button.
                                    if (j == 0) {
                                        switch (GameData.heroGunLevel) {
                                            case 0:
                                                MainActivity.getActiveView().showPopup(new Dialog(10));
                                                continue;
                                            case 1:
                                                MainActivity.getActiveView().showPopup(new Dialog(10));
                                                continue;
                                            default:
                                                MainActivity.getActiveView().showPopup(new Dialog(10));
                                                continue;
                                        }
                                    }
                                    // 卸下该枪
                                    for (int slot = 0; slot < GameData.equippedGuns.length; slot++) {
                                        if (GameData.equippedGuns[slot] == this.selectedGun) {
                                            GameData.setEquippedGun(slot, -1);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // 拖动列表
                    if (TouchInput.downY != -1 && TouchInput.moveX < this.gunListX + this.pointBlockDarkImage.getWidth()) {
                        this.listDragLastY = TouchInput.downY;
                    } else if (TouchInput.moveY != -1
                            && TouchInput.moveX < this.gunListX + this.pointBlockDarkImage.getWidth()) {
                        if (this.listDragLastY == 0) {
                            this.listDragLastY = TouchInput.moveY;
                        }
                        this.listDragDelta = TouchInput.moveY - this.listDragLastY;
                        this.listScroll += this.listDragDelta;
                        if (this.listScroll > 0) {
                            this.listScroll = 0;
                        } else if (this.listScroll < -this.listScrollMax) {
                            this.listScroll = -this.listScrollMax;
                        } else {
                            this.listDragLastY = TouchInput.moveY;
                        }
                    }
                    // Any release clears the anchor shared by both drags.
                    if (TouchInput.upX != -1) {
                        this.listDragLastY = 0;
                    }
                    // 拖动滚动条
                    if (TouchInput.downY != -1 && TouchInput.moveX > this.gunListX + this.pointBlockDarkImage.getWidth()
                            && TouchInput.moveX < 395) {
                        this.listDragLastY = TouchInput.downY;
                    } else if (TouchInput.moveY != -1
                            && TouchInput.moveX > this.gunListX + this.pointBlockDarkImage.getWidth()
                            && TouchInput.moveX < 395) {
                        if (this.listDragLastY == 0) {
                            this.listDragLastY = TouchInput.moveY;
                        }
                        this.listScroll -= (TouchInput.moveY - this.listDragLastY) * this.listScrollMax / 296;
                        if (this.listScroll > 0) {
                            this.listScroll = 0;
                        } else if (this.listScroll < -this.listScrollMax) {
                            this.listScroll = -this.listScrollMax;
                        } else {
                            this.listDragLastY = TouchInput.moveY;
                        }
                    }
                    // The unlock button is only live while a locked gun is selected.
                    if (GameData.gunStates[this.selectedGun] == -1) {
                        this.unlockButton.update();
                        if (this.unlockButton.clicked) {
                            MainActivity.getActiveView().showPopup(new Dialog(17));
                        }
                    }
                }
            }
            // Ends the non-guide pass by clearing TouchInput.
            TouchInput.clearTouch();
        }
    }

    /**
     * Restarts the flashImage overlay at double size and full opacity. Scale and alpha are shared,
     * so any other flash running at the time restarts its scale and fade as well.
     */
    public final void startFlash() {
        this.flashActive = true;
        this.flashAlpha = 255;
        this.flashScale = 2.0F;
    }

    /**
     * Pauses the menu music; resume starts it again with playMusic.
     */
    @Override
    public final void pause() {
        SoundManager.pauseMusic("Music/MainMenu.mp3");
    }

    /**
     * Does nothing; update reads touches straight from TouchInput's static fields.
     */
    @Override
    public final void onTouch() {}

    @Override
    public final void resume() {
        SoundManager.playMusic("Music/MainMenu.mp3");
    }
}
