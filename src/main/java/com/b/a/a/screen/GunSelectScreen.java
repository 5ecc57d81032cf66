/*
 * Runs the hero selection screen: load creates every image and button, then calls selectHero so
 * the buy button matches the stored hero. After that, update reads the buttons each frame and
 * render draws the header numbers, the four heads with lock or battle markers, the stat panel for
 * selectedHero and any flash on top. All hero data lives in GameData: heroStates, heroLevels,
 * heroStats and heroIndex are read and written here. load must run before update, render or
 * selectHero, because those use the buttons it builds. unload destroys what load created.
 */
package com.b.a.a.screen;

import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.Guide;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * Hero selection screen: four head buttons pick a hero, a side panel shows its stats, and one button
 * buys or upgrades it. GameData holds hero states: -1 means locked, 0 owned, 1 owned and joining
 * the battle.
 */
public final class GunSelectScreen
  extends GameScreen
{
  /**
   * Points at the most recently constructed screen, because the constructor assigns it as its last
   * step.
   */
  public static GunSelectScreen instance;
  /**
   * When true, render draws the upgrade-success flash using successOverlay. It shares flashScale
   * and flashAlpha with the purchase flash.
   */
  private boolean skillFlashActive;
  /**
   * Set by startFlash and cleared by render once the purchase flash has faded to alpha 0 or below.
   */
  private boolean flashActive;
  private Image roleGroundImage;
  public Image[] headLightImages;
  private Image upgrade2Image;
  private Image shopImage;
  private Image rightBlockImage;
  public Image goldNumImage;
  public Image roleNameImage;
  private Image headDarkImages[];
  private Image lockImage;
  private Image flashBase;
  private Image flashOverlay;
  private Image successOverlay;
  private Image returnImage;
  private Image rightBlockPartImage;
  private Image upgrade3Image;
  private Image buyImage;
  private Image joinBattleImage;
  private Image groundUpImage;
  private Image groundDownImage;
  private Button returnButton;
  private Button buyButton;
  private Button shopButton;
  private Button[] headButtons;
  private Image characterDownImage;
  private Image characterUpImage;
  private Image strengthImage;
  private Image strengthSecondImage;
  private Image characterGroundImage;
  private Image newBuyImage;
  private Image roleShadowImage;
  public Image[] characterImages;
  /**
   * Hero index 0 to 3. It indexes the hero arrays, characterImages and the rows of the label and
   * name sheets, and it is written only by selectHero.
   */
  public int selectedHero;
  public int markIndex;

  /**
   * Holds the value last passed to changeState, which is 0 on a plain entry and 1 after returning
   * from battle.
   */
  private int state;
  /**
   * Counts update calls and wraps to 0 once it passes 999999999, so the int never overflows.
   */
  private int frame;
  /**
   * Only page 0 draws the stats panel and handles the buy button; page 1 has no drawing or input.
   */
  private int panelPage;
  private int stepSize;
  private boolean enabled;

  private int previousHero;
  private int lastSelectedHero;

  /**
   * Layout anchors. For example, the stat bars start at x = panelX + panelShift + barOffsetX - 78
   * = 378 + 0 + 228 - 78 = 528.
   */
  private int panelX;
  private int panelY;
  private int headX;
  private int headY;
  private int headSpacing;
  int barOffsetX;
  int barOffsetY;
  int barGap;
  /**
   * Added to the x of every panel drawing except the buy button, so it slides the panel contents
   * sideways; it starts at 0.
   */
  private int panelShift;
  public int[] levelCosts;

  /**
   * Starts at 2.0 and drops by 0.2 per rendered frame until it clamps at 1.0. Only then does
   * flashAlpha start falling.
   */
  private float flashScale;
  /**
   * Drops by 9 per frame once the scale is at 1.0. Starting from 255, it reaches -6 after 29
   * frames, which ends the flash and resets it to 255.
   */
  private int flashAlpha;

  public GunSelectScreen()
  {
    // Every per-hero array has four slots, one for each hero; the loops in load, render and unload
    // depend on that size.
    this.headLightImages = new Image[4];
    this.characterImages = new Image[4];

    this.headDarkImages = new Image[4];
    this.headButtons = new Button[4];

    this.previousHero = -1;
    this.lastSelectedHero = -1;

    // These are the same starting values that startFlash restores, so a flash that begins from the
    // constructor looks the same as one started later.
    this.flashScale = 2.0F;
    this.flashAlpha = 255;
    this.stepSize = 10;

    this.enabled = true;

    this.panelX = 378; this.panelY = 78;
    this.headX = 14; this.headY = 87; this.headSpacing = 82;
    this.barOffsetX = 228; this.barOffsetY = 197; this.barGap = 55;

    this.panelShift = 0;

    this.levelCosts = new int[3];

    this.skillFlashActive = false;

    this.flashActive = false;

    instance = this;
  }

  /**
   * State 1 is entered after returning from battle. It reselects the stored hero so the button
   * image and the battle mark match the current data before the next screen code is set.
   */
  private void changeState(int value) {
    this.state = value;
    switch (this.state)
    {
    case 0:
      // Plain entry: only sets the game state and leaves hero data untouched.
      GameData.gameState = 2;
      break;
    case 1:
      // May change heroStates, because selecting an owned hero marks it as joining the battle.
      selectHero(GameData.heroIndex);
      GameData.gameState = 3;
    }
  }

  /**
   * Selecting an owned hero (state 0) also makes it the one joining the battle. Any other hero in
   * state 1 drops back to 0, so at most one hero is in state 1. A locked hero only turns the button
   * into Buy and leaves the battle hero alone.
   */
  public final void selectHero(int hero) {
    this.selectedHero = hero;
    // Indexes heroStates and heroLevels directly, so the value must be 0 to 3. Anything else throws.
    switch (GameData.heroStates[this.selectedHero]) {
    // A locked hero leaves GameData.heroIndex pointing at the previous battle hero.
    case -1:
      this.buyButton.setImage(this.buyImage);
      this.buyButton.setState(0);
      break;
    case 0:
      GameData.heroIndex = this.selectedHero;

      this.buyButton.setImage(this.upgrade2Image);
      this.buyButton.setState(0);
      // Only one hero is marked as joining the battle at a time
      for (int i = 0; i < GameData.heroStates.length; i++) {
        if (GameData.heroStates[i] == 1) {
          GameData.heroStates[i] = 0;
          break;
        }
      }

      GameData.heroStates[this.selectedHero] = 1;
      break;
    case 1:
      // This hero is already joining the battle, so no state changes and only the button image is
      // set.
      this.buyButton.setImage(this.upgrade2Image);
      this.buyButton.setState(0);
    }

    // At level 5 or higher the button shows the maxed upgrade image and moves to state 2. Below
    // that a leftover state 2 is reset to 0, so switching from a maxed hero to a lower one makes
    // the button usable again.
    if (GameData.heroLevels[this.selectedHero] >= 5) {
      this.buyButton.setImage(this.upgrade3Image);
      this.buyButton.setState(2);
    } else if (this.buyButton.state == 2)
    {
      this.buyButton.setState(0);
    }
  }

  @Override
  public final void render(GraphicsGL gl)
  {
    // Images are drawn back to front, so the backgrounds come first and the flashes last, on top
    // of everything.
    gl.drawImage(this.characterGroundImage, 0, 480, 1048577);
    gl.drawImage(this.groundUpImage, 400, 0, 4112);
    gl.drawImage(this.groundDownImage, 0, 480, 1048577);

    // Gold, jewels and player level all use the same digit sheet, at x 225, 312 and 493 on the
    // same row.
    NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.gold, 10, 225, 25, 65537);

    NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.jewels, 10, 312, 25, 65537);

    NumberRenderer.drawNumber(gl, this.goldNumImage, false, GameData.getLevel(), 10, 493, 25, 65537);

    this.returnButton.draw(gl);
    this.shopButton.draw(gl);

    gl.drawImage(this.roleGroundImage, this.headX, this.headY, 4097);

    // Head highlighting is reapplied every frame from selectedHero, so selectHero never has to
    // swap head images itself.
    for (int i = 0; i < 4; i++) {
      if (this.selectedHero == i)
        this.headButtons[i].setImage(this.headLightImages[i]);
      else {
        this.headButtons[i].setImage(this.headDarkImages[i]);
      }
      this.headButtons[i].draw(gl);
      switch (GameData.heroStates[i]) {
      case 1:
        // The marker is centred on the head button, at its x plus half its width and its y plus
        // half its height.
        gl.drawImage(this.joinBattleImage, this.headButtons[i].getX() + this.headButtons[i].width / 2, this.headButtons[i].getY() + this.headButtons[i].height / 2, 65552);
        break;
      case -1:
        gl.drawImage(this.lockImage, this.headButtons[i].getX() + this.headButtons[i].width / 2, this.headButtons[i].getY() + this.headButtons[i].height / 2, 65552);
      }

    }

    gl.drawImage(this.rightBlockImage, this.panelX + this.panelShift + 12, this.panelY, 4097);
    switch (this.panelPage)
    {
    case 0:
      gl.drawImage(this.characterDownImage, this.panelX + this.panelShift + this.barOffsetX - 10, this.panelY + this.barOffsetY + 30, 65552);

      // Stat bars grow with the hero level; a value of 150 fills the whole bar
      int w1 = (GameData.heroStats[this.selectedHero][0] + GameData.heroLevels[this.selectedHero] * 10) * this.characterUpImage.getWidth() / 150;

      gl.drawRegion(this.characterUpImage, 0, 0, w1, this.characterUpImage.getHeight(), 0, this.panelX + this.panelShift + this.barOffsetX - 78, this.panelY + this.barOffsetY - 4, 65537);

      // Example: a stat of 60 at level 3 gives 60 + 30 = 90; with a 300-pixel bar image that is 90
      // * 300 / 150 = 180 pixels. The multiplication comes before the division, so integer
      // division loses as little as possible.
      int w2 = (GameData.heroStats[this.selectedHero][1] + GameData.heroLevels[this.selectedHero] * 10) * this.characterUpImage.getWidth() / 150;

      gl.drawRegion(this.characterUpImage, 0, 0, w2, this.characterUpImage.getHeight(), 0, this.panelX + this.panelShift + this.barOffsetX - 78, this.panelY + this.barOffsetY - 4 + 35, 65537);

      int w3 = (GameData.heroStats[this.selectedHero][2] + GameData.heroLevels[this.selectedHero] * 10) * this.characterUpImage.getWidth() / 150;

      gl.drawRegion(this.characterUpImage, 0, 0, w3, this.characterUpImage.getHeight(), 0, this.panelX + this.panelShift + this.barOffsetX - 78, this.panelY + this.barOffsetY - 4 + 70, 65537);

      int labelWidth = this.strengthImage.getWidth();

      // The label sheet holds four rows, one per hero, so each row is a quarter of the image
      // height.
      int labelHeight = (this.strengthImage.getHeight() / 4);
      gl.drawRegion(this.strengthImage, 0, this.selectedHero * labelHeight, labelWidth, labelHeight, 0, this.panelX + this.panelShift + this.barOffsetX - 12, this.panelY + this.barOffsetY - 100 + 17, 65552);

      // The position is set again every frame: x = 378 + 340 - 140 + 6 = 584 and y = 78 + 286 + 40
      // = 404. This overrides the position given in load and ignores panelShift.
      this.buyButton.setPosition(this.panelX + 340 - 140 + 6, this.panelY + 286 + 40);
      this.buyButton.draw(gl);

      // The shadow lands at x 250, y 463 and the character at x 255, y 448, slightly above the
      // shadow so it appears to stand on it.
      gl.drawImage(this.roleShadowImage, this.panelX + this.panelShift + 58 + 28 - 16 - 198, this.panelY + 162 - 10 + 178 + 30 + 25, 1048592);
      gl.drawImage(this.characterImages[this.selectedHero], this.panelX + this.panelShift + 58 + 28 - 16 - 198 + 5, this.panelY + 162 - 10 + 178 + 15 + 25, 1048592);

      int nameWidth = this.roleNameImage.getWidth();

      // The name sheet also has four rows, one per hero, so the row height is a quarter of the
      // image height.
      int nameHeight = (this.roleNameImage.getHeight() / 4);
      gl.drawRegion(this.roleNameImage, 0, this.selectedHero * nameHeight, nameWidth, nameHeight, 0, this.panelX + this.panelShift + 50, this.panelY + 77 - 14 - 2 + 10, 1048577);

      // This sheet has only three rows, for heroes 1 to 3, so hero 0 draws nothing and row
      // selectedHero - 1 is used.
      if (this.selectedHero > 0) {
        int width = this.strengthSecondImage.getWidth();
        int height = this.strengthSecondImage.getHeight() / 3;
        gl.drawRegion(this.strengthSecondImage, 0, (this.selectedHero - 1) * height, width, height, 0, this.panelX + this.panelShift + 70 + 65 + 24, this.panelY + 77 - 14, 1048577);
      }

    // Page 0 runs on into this empty case, so the panel draws nothing further.
    case 1:
    }

    // The flash shrinks down to normal size, then fades out
    if (this.skillFlashActive) {
      gl.setAlpha(this.flashAlpha);
      GlTools.drawRegion(gl, this.flashBase, 400, 240, false, 0.0F, this.flashScale);

      GlTools.drawRegion(gl, this.successOverlay, 400, 240, false, 0.0F, this.flashScale);

      // Example: 2.0 steps down by 0.2 per frame and passes below 1.0 after about five or six
      // frames, where it is clamped.
      this.flashScale -= 0.2F;
      if (this.flashScale < 1.0F) {
        this.flashScale = 1.0F;
        this.flashAlpha -= 9;
        if (this.flashAlpha <= 0) {
          this.flashAlpha = 255;
          this.skillFlashActive = false;
        }
      }
      // Alpha goes back to 255 so anything drawn afterwards is opaque.
      gl.setAlpha(255);
    }

    // This is the purchase flash, drawn with flashOverlay. It follows the same shrink-then-fade
    // steps on the shared scale and alpha.
    if (this.flashActive) {
      gl.setAlpha(this.flashAlpha);
      GlTools.drawRegion(gl, this.flashBase, 400, 240, false, 0.0F, this.flashScale);

      GlTools.drawRegion(gl, this.flashOverlay, 400, 240, false, 0.0F, this.flashScale);

      this.flashScale -= 0.2F;
      if (this.flashScale < 1.0F) {
        this.flashScale = 1.0F;
        this.flashAlpha -= 9;
        if (this.flashAlpha <= 0) {
          this.flashAlpha = 255;
          this.flashActive = false;
        }
      }
      gl.setAlpha(255);
    }
  }

  @Override
  public final void startScreen()
  {
    // The base class setup runs before this screen sets its own state.
    super.startScreen();
    if (GameData.returnedFromBattle) {
      changeState(1);
      // The flag is cleared after changeState has used it, so the next entry takes the plain state
      // 0 path.
      GameData.returnedFromBattle = false;
    } else {
      changeState(0);
    }
    Guide.getInstance();
  }

  @Override
  public final void load()
  {
    // These are taken from the shop screen, not created here. unload
    // therefore does not destroy them.
    this.flashBase = MainActivity.getActiveView().getShopScreen().successBlockImage;
    this.flashOverlay = MainActivity.getActiveView().getShopScreen().buySuccessImage;

    this.successOverlay = GlTools.createImage("ChooseGun/UpSkillSuccess.png");
    this.groundUpImage = GlTools.createImage("ChooseLevel/GroundUp.png");
    this.groundDownImage = GlTools.createImage("ChooseLevel/GroundDown.png");
    this.rightBlockImage = GlTools.createImage("ChooseGun/RightBlock.png");
    this.rightBlockPartImage = GlTools.createImage("ChooseGun/RightBlockPart.png");
    this.returnImage = GlTools.createImage("ChooseLevel/Return.png");
    this.shopImage = GlTools.createImage("ChooseLevel/Shop.png");
    this.upgrade2Image = GlTools.createImage("ChooseGun/Upgrade2.png");
    this.upgrade3Image = GlTools.createImage("ChooseGun/Upgrade3.png");
    this.buyImage = GlTools.createImage("ChooseGun/Buy.png");
    this.goldNumImage = GlTools.createImage("ChooseGun/GoldNum.png");
    this.headLightImages[0] = GlTools.createImage("ChooseGun/HeadLight0.png");
    this.headLightImages[1] = GlTools.createImage("ChooseGun/HeadLight1.png");
    this.headLightImages[2] = GlTools.createImage("ChooseGun/HeadLight2.png");
    this.headLightImages[3] = GlTools.createImage("ChooseGun/HeadLight3.png");
    this.headDarkImages[0] = GlTools.createImage("ChooseGun/HeadDark0.png");
    this.headDarkImages[1] = GlTools.createImage("ChooseGun/HeadDark1.png");
    this.headDarkImages[2] = GlTools.createImage("ChooseGun/HeadDark2.png");
    this.headDarkImages[3] = GlTools.createImage("ChooseGun/HeadDark3.png");
    this.characterImages[0] = GlTools.createImage("ChooseGun/Character0.png");
    this.characterImages[1] = GlTools.createImage("ChooseGun/Character1.png");
    this.characterImages[2] = GlTools.createImage("ChooseGun/Character2.png");
    this.characterImages[3] = GlTools.createImage("ChooseGun/Character3.png");
    this.lockImage = GlTools.createImage("ChooseLevel/Lock.png");
    this.joinBattleImage = GlTools.createImage("ChooseGun/JoinBattle.png");
    this.roleNameImage = GlTools.createImage("ChooseGun/RoleName.png");
    // The buttons are built from images loaded above, so those images must be created first.
    this.returnButton = new Button(this.returnImage, 100, 20, 65552);
    this.shopButton = new Button(this.shopImage, 671, 20, 65552);
    for (int i = 0; i < this.headButtons.length; i++) {
      // The head buttons share x = 14 + 61 - 4 = 71, and their y is 144 + 82 * i, which places
      // hero 0 at 144 and hero 3 at 390.
      this.headButtons[i] = new Button(this.headDarkImages[i], this.headX + 61 - 4, this.headY + 60 + this.headSpacing * i - 3, 65552);
    }

    this.characterDownImage = GlTools.createImage("ChooseGun/CharacterDown.png");
    this.characterUpImage = GlTools.createImage("ChooseGun/CharacterUp.png");
    this.strengthImage = GlTools.createImage("ChooseGun/CharacterStr.png");
    this.strengthSecondImage = GlTools.createImage("ChooseGun/CharacterStr1.png");
    this.characterGroundImage = GlTools.createImage("ChooseGun/CharacterGround.png");
    this.newBuyImage = GlTools.createImage("ChooseGun/NewBuy.png");
    // This initial position only lasts until the first render moves the button.
    this.buyButton = new Button(this.newBuyImage, this.panelX + 300, this.panelY + 235, 65552);

    this.roleShadowImage = GlTools.createImage("ChooseGun/RoleShadow.png");
    this.roleGroundImage = GlTools.createImage("ChooseGun/RoleGround.png");

    // Runs after buyButton exists, because selectHero changes its image and state.
    selectHero(GameData.heroIndex);

    // unload stops and unloads these same track and sound names.
    SoundManager.playMusic("Music/MainMenu.mp3");
    SoundManager.loadSound("Sound/Buy.mp3");
    SoundManager.loadSound("Sound/Btn.mp3");
  }

  @Override
  public final void unload()
  {
    System.out.println("清理人物界面");
    // Leaving this screen always resets GameData.levelIndex to 0.
    GameData.levelIndex = 0;
    // Every image created in load is destroyed and then nulled; flashBase and flashOverlay are
    // skipped.
    this.groundUpImage.destroy();
    this.groundUpImage = null;
    this.groundDownImage.destroy();
    this.groundDownImage = null;
    this.rightBlockImage.destroy();
    this.rightBlockImage = null;
    this.rightBlockPartImage.destroy();
    this.rightBlockPartImage = null;
    this.upgrade2Image.destroy();
    this.upgrade2Image = null;
    this.upgrade3Image.destroy();
    this.upgrade3Image = null;
    this.buyImage.destroy();
    this.buyImage = null;
    this.goldNumImage.destroy();
    this.goldNumImage = null;
    for (int i = 0; i < this.headLightImages.length; i++) {
      this.headLightImages[i].destroy();
      this.headLightImages[i] = null;
    }
    this.headLightImages = null;
    for (int i = 0; i < this.headDarkImages.length; i++) {
      this.headDarkImages[i].destroy();
      this.headDarkImages[i] = null;
    }
    this.headDarkImages = null;
    for (int i = 0; i < this.characterImages.length; i++) {
      this.characterImages[i].destroy();
      this.characterImages[i] = null;
    }
    this.characterImages = null;
    this.lockImage.destroy();
    this.lockImage = null;
    this.joinBattleImage.destroy();
    this.joinBattleImage = null;
    this.roleNameImage.destroy();
    this.roleNameImage = null;
    this.successOverlay.destroy();
    this.successOverlay = null;
    // The return and shop buttons are each released before the image they were built from is
    // destroyed.
    this.returnButton.release();
    this.returnButton = null;
    this.returnImage.destroy();
    this.returnImage = null;
    this.shopButton.release();
    this.shopButton = null;
    this.shopImage.destroy();
    this.shopImage = null;
    this.buyButton.release();
    this.buyButton = null;
    for (int i = 0; i < this.headButtons.length; i++) {
      this.headButtons[i].release();
      this.headButtons[i] = null;
    }
    this.headButtons = null;
    this.characterDownImage.destroy();
    this.characterDownImage = null;
    this.characterUpImage.destroy();
    this.characterUpImage = null;
    this.strengthImage.destroy();
    this.strengthImage = null;
    this.strengthSecondImage.destroy();
    this.strengthSecondImage = null;
    this.characterGroundImage.destroy();
    this.characterGroundImage = null;
    this.newBuyImage.destroy();
    this.newBuyImage = null;
    this.roleShadowImage.destroy();
    this.roleShadowImage = null;
    this.roleGroundImage.destroy();
    this.roleGroundImage = null;
    // These names match the ones started and loaded in load.
    SoundManager.stopMusic("Music/MainMenu.mp3");
    SoundManager.unloadSound("Sound/Buy.mp3");
    SoundManager.unloadSound("Sound/Btn.mp3");
  }

  /**
   * Restarts the purchase flash at full alpha and double scale; render then advances it one step
   * per frame until it clears flashActive.
   */
  public final void startFlash() {
    this.flashActive = true;
    this.flashAlpha = 255;
    this.flashScale = 2.0F;
  }

  @Override
  public final void update() {
    // Frame counter with wraparound, so long sessions never overflow it.
    this.frame += 1;
    if (this.frame > 999999999) {
      this.frame = 0;
    }
    this.returnButton.update();
    // Marks this screen to be exited when the view switches to the next screen.
    if (this.returnButton.clicked) {
      this.exitOnSwitch = true;
      if (GameData.openedFromReady)
        MainActivity.getActiveView().switchScreen(new ReadyScreen());
      else {
        // Return goes to ReadyScreen if this screen was opened from there, and to
        // LevelSelectScreen otherwise.
        MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
      }

      TouchInput.reset();
    }
    this.shopButton.update();
    if (this.shopButton.clicked) {
      MainActivity.getInstance();
      // The shop opens as an overlay through the active view; this screen is not switched out.
      MainActivity.noOpStart();
      MainActivity.getActiveView().openShop();
    }
    for (int i = 0; i < this.headButtons.length; i++) {
      this.headButtons[i].update();
      // Example: if hero 2 is selected and locked, tapping head 2 again opens dialog 4, while
      // tapping head 1 selects hero 1 instead.
      if (this.headButtons[i].clicked) {
        // The first tap on a head only selects it. A second tap on an already selected locked hero
        // opens dialog 4.
        if (this.selectedHero != i) {
          selectHero(i);
        } else if (GameData.heroStates[i] == -1)
        {
          MainActivity.getActiveView().showPopup(new Dialog(4));
        }
      }
    }

    switch (this.panelPage) {
    case 0:
      // The buy button is updated and checked only on page 0.
      this.buyButton.update();
      if (this.buyButton.clicked) {
        TouchInput.reset();

        // Owned heroes, including the one joining the battle, open dialog 5. Locked heroes open dialog
        // 4, the same dialog as tapping a selected locked head.
        switch (GameData.heroStates[this.selectedHero]) {
        case 0:
        case 1:
          MainActivity.getActiveView().showPopup(new Dialog(5));

          break;
        case -1:
          MainActivity.getActiveView().showPopup(new Dialog(4));
        }
      }

    // Page 0 runs on into this empty case, so nothing else is handled.
    case 1:
    }

    // TouchInput is reset at the end of every update, whether or not any button was clicked.
    TouchInput.reset();
  }

  @Override
  public final void pause() {
    // Pauses the menu track while the screen is paused; resume plays the same track name again.
    SoundManager.pauseMusic("Music/MainMenu.mp3");
  }

  @Override
  public final void onTouch()
  {
  }

  @Override
  public final void resume()
  {
    SoundManager.playMusic("Music/MainMenu.mp3");
  }
}
