/*
 * Shop overlay with five items: the gold button buys item 0 and four jewel buttons buy items 1 to
 * 4, whose amounts sit in the parallel rewardGold and rewardGems tables. A tap records
 * selectedItem and sends a purchase message with this screen registered as the PurchaseCallback;
 * onPurchased then credits GameData, saves and plays the success banner. While buyPanelState is
 * non-zero, a confirm dialog replaces the shop buttons and credits the same tables directly. load
 * must run before render or update, which use the images and buttons it creates.
 */
package com.b.a.a.screen;

import android.os.Message;

import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.fenvolio.alienshootj.PurchaseCallback;
import com.fenvolio.alienshootj.SkuConfig;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

public final class ShopScreen extends GameScreen implements PurchaseCallback, Runnable
{
    /**
     * Index into GameData.animFrames for the opening animation; render advances it one step per
     * call until it reaches the last entry, and only then draws the buttons.
     */
    public int frameIndex;
    public Image blockImage;
    private Image jewelBlockImage;
    private Image goldButtonImage;
    private Image closeImage;
    private Image[] jewelImages;
    /**
     * Item 0 to 4 being bought; indexes rewardGold, rewardGems, itemCounts, SkuConfig.ids and the
     * rows of buyStrImages[4]. It is set before sendPurchaseMessage and read again in onPurchased,
     * so changing it while a purchase is pending would credit a different item.
     */
    private int selectedItem;
    /**
     * Gold per item, parallel to rewardGems: item 0 gives 300000 gold and 600 gems, items 1 and 2
     * give only gold, and items 3 and 4 give only gems. Both tables need five entries to cover
     * every selectedItem.
     */
    public static final int[] rewardGold = new int[]{300000, 40000, 400000, 0, 0};
    public static final int[] rewardGems = new int[]{600, 0, 0, 60, 800};
    private Image cancelImage;
    private Image confirmImage;
    private Button backButton;
    private Button dialogCloseButton;
    private Button goldButton;
    private Button[] jewelButtons;
    /**
     * jewelButtons[i] selects jewelItemTypes[i], so the four buttons map to items 1 to 4 and item
     * 0 stays with the gold button.
     */
    public static final int[] jewelItemTypes = new int[]{1, 2, 3, 4};
    /**
     * Non-zero while the buy dialog is open; update and render then take the dialog branch, and
     * every way out of the dialog sets it back to 0.
     */
    private int buyPanelState;
    private Button confirmButton;
    private Button cancelButton;
    public Image smallBlockImage;
    public Image successBlockImage;
    public Image buySuccessImage;
    /**
     * successScale, successAlpha and successFading drive the purchase banner: showBuySuccess
     * restarts them, and render shrinks the banner and then fades it.
     */
    private float successScale;
    private int successAlpha;
    private boolean successFading;
    private int spinStartAngle;
    private int spinStep;
    /**
     * Starts together with the first-purchase bonus; render counts flashAlpha down and clears
     * flashing when it runs out.
     */
    private boolean flashing;
    private int flashAlpha;
    private Thread loopThread;
    private Image loadingImage;
    private Image loadPointImage;
    private int loadingAngle;
    public Image coverImage;
    private Image helpImage;
    private Image tipsImage;
    /**
     * Row of Help.png shown by drawLoadingPanel, 0 to 8, since the image is read as nine rows.
     */
    public int helpLine;
    /**
     * Counter for drawLoadingPanel; its value modulo 4 picks how many dots to draw.
     */
    public int loadingFrame;
    private int tickCounter;
    /**
     * fps sets frameDelay, the pause per pass in run: 1000 / 20 = 50 ms.
     */
    private int fps = 20;
    private int frameDelay;
    
    /**
     * Field initializers such as fps = 20 run before this body, so frameDelay becomes 50 here.
     * Only the arrays are allocated; images and buttons wait for load.
     */
    public ShopScreen() {
        this.jewelImages = new Image[4];
        this.buyStrImages = new Image[5];
        this.jewelButtons = new Button[4];
        this.successScale = 2.0f;
        this.successAlpha = 255;
        this.spinStartAngle = -90;
        this.spinStep = -8;
        this.flashing = false;
        this.flashAlpha = 255;
        this.helpLine = 0;
        this.frameDelay = 1000 / this.fps;
    }
    
    /**
     * A count per item, indexed by selectedItem like the reward tables; render turns the selected
     * entry into a digit width, so 12 counts as two digits.
     */
    public static final int[] itemCounts = new int[] { 4, 3, 6, 12, 10 };
    private Image rewardNumImage;
    private Image[] buyStrImages;
    
    /**
     * Registers this screen for the result before sending, so onPurchased can credit the item that
     * selectedItem still names. The message has what = 3 and carries the item's id from
     * SkuConfig.ids in arg1; a selectedItem outside 0 to 4 matches no case and leaves arg1 at 0.
     */
    private void sendPurchaseMessage() {
        MainActivity.setPurchaseCallback(this);
        final Message msg = new Message();
        msg.what = 3;
        switch (this.selectedItem) {
            case 0: {
                msg.arg1 = SkuConfig.ids[0];
                break;
            }
            case 1: {
                msg.arg1 = SkuConfig.ids[1];
                break;
            }
            case 2: {
                msg.arg1 = SkuConfig.ids[2];
                break;
            }
            case 3: {
                msg.arg1 = SkuConfig.ids[3];
                break;
            }
            case 4: {
                msg.arg1 = SkuConfig.ids[4];
                break;
            }
        }
        MainActivity.sendMessage(msg);
    }
    
    /**
     * Restarts the banner at scale 2.0 and full alpha. While GameData.firstBuyBonusGiven is false,
     * it also adds 10000 gold and 20 jewels, raises purchaseCount by one, starts the flash and
     * sets the flag, so this bonus is paid once.
     */
    private void showBuySuccess() {
        this.successFading = true;
        this.successAlpha = 255;
        this.successScale = 2.0f;
        if (!GameData.firstBuyBonusGiven) {
            GameData.firstBuyBonusGiven = true;
            GameData.gold += 10000;
            GameData.jewels += 20;
            ++GameData.purchaseCount;
            // Both callers save before this bonus, so it is saved here too.
            GameData.save();
            this.flashing = true;
            this.flashAlpha = 255;
        }
    }
    
    /**
     * Credits the item named by selectedItem from the reward tables; item 2, for example, adds
     * 400000 gold and no gems. The five cases differ only in their log text, and only while
     * shopRewardApplied is false do they set it and save. A selectedItem outside 0 to 4 credits
     * nothing, yet the save, sound, banner and touch reset below still run.
     */
    @Override
    public final void onPurchased() {
        switch (this.selectedItem) {
            case 0: {
                MainActivity.getInstance();
                MainActivity.noOpGame();
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                if (!GameData.shopRewardApplied) {
                    GameData.shopRewardApplied = true;
                    GameData.save();
                }
                System.out.println("购买礼包");
                break;
            }
            case 1: {
                MainActivity.getInstance();
                MainActivity.noOpGame();
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                if (!GameData.shopRewardApplied) {
                    GameData.shopRewardApplied = true;
                    GameData.save();
                }
                System.out.println("购买小金币");
                break;
            }
            case 2: {
                MainActivity.getInstance();
                MainActivity.noOpGame();
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                if (!GameData.shopRewardApplied) {
                    GameData.shopRewardApplied = true;
                    GameData.save();
                }
                System.out.println("购买大金币");
                break;
            }
            case 3: {
                MainActivity.getInstance();
                MainActivity.noOpGame();
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                if (!GameData.shopRewardApplied) {
                    GameData.shopRewardApplied = true;
                    GameData.save();
                }
                System.out.println("购买小宝石");
                break;
            }
            case 4: {
                MainActivity.getInstance();
                MainActivity.noOpGame();
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                if (!GameData.shopRewardApplied) {
                    GameData.shopRewardApplied = true;
                    GameData.save();
                }
                System.out.println("购买大宝石");
                break;
            }
        }
        // Saves on every purchase, since the save inside the switch runs only while
        // shopRewardApplied was still false.
        GameData.save();
        SoundManager.playSound("Sound/Buy.mp3");
        this.showBuySuccess();
        TouchInput.clearTouch();
    }
    
    /**
     * Draws the backdrop and the shop panel on every call, with the panel at the
     * GameData.animFrames value for frameIndex. With five entries, calls one to four show the
     * panel alone and the buttons appear from the fifth call. render also steps the banner and
     * flash timers, so their speed follows the frame rate.
     */
    @Override
    public final void render(final GraphicsGL g) {
        ++this.tickCounter;
        // Wraps the counter long before int overflow.
        if (this.tickCounter > 9999999) {
            this.tickCounter = 0;
        }
        // Covers the full 800 x 480 screen before the panel is drawn over it.
        g.setColor(-1862270976);
        g.fillRect(0, 0, 800, 480);
        g.setColor(-1);
        g.drawRegion(this.blockImage, 400, 240, false, 0.0f, GameData.animFrames[this.frameIndex]);
        // Once the last index is reached, frameIndex stops growing and the panel stays at that
        // final animation value.
        if (this.frameIndex >= GameData.animFrames.length - 1) {
            // Turns three degrees per frame and wraps to 0 at 360, keeping the angle in 0 to 359.
            this.loadingAngle += 3;
            if (this.loadingAngle >= 360) {
                this.loadingAngle = 0;
            }
            this.backButton.draw(g);
            this.goldButton.draw(g);
            for (int i = 0; i < this.jewelButtons.length; ++i) {
                // The image is set again each frame, so a change to jewelImages shows on the next
                // frame.
                this.jewelButtons[i].setImage(this.jewelImages[i]);
                this.jewelButtons[i].draw(g);
            }
            if (this.buyPanelState != 0) {
                g.drawImage(this.smallBlockImage, 400, 240, 65552);
                int rewardNumWidth = 0;
                if (this.selectedItem == 1 || this.selectedItem == 2) {
                    rewardNumWidth = String.valueOf(ShopScreen.rewardGold[this.selectedItem]).length() * this.rewardNumImage.getWidth();
                }
                else {
                    rewardNumWidth = String.valueOf(ShopScreen.rewardGold[this.selectedItem]).length() * this.rewardNumImage.getWidth();
                }
                final int countNumWidth = String.valueOf(ShopScreen.itemCounts[this.selectedItem]).length() * this.rewardNumImage.getWidth();
                // Items 1 and 2 use buyStrImages[1] as their label and the other items use
                // buyStrImages[2]; both paths offset the number by the widths of buyStrImages[0]
                // and [1].
                if (this.selectedItem == 1 || this.selectedItem == 2) {
                    g.drawImage(this.buyStrImages[0], 260, 175, 65537);
                    g.drawImage(this.buyStrImages[1], 260 + this.buyStrImages[0].getWidth(), 175, 65537);
                    NumberRenderer.drawNumber(g, this.rewardNumImage, false, ShopScreen.rewardGold[this.selectedItem], 11, 260 + this.buyStrImages[0].getWidth() + this.buyStrImages[1].getWidth(), 175, 65537);
                }
                else {
                    g.drawImage(this.buyStrImages[0], 260, 175, 65537);
                    g.drawImage(this.buyStrImages[2], 260 + this.buyStrImages[0].getWidth(), 175, 65537);
                    NumberRenderer.drawNumber(g, this.rewardNumImage, false, ShopScreen.rewardGold[this.selectedItem], 11, 260 + this.buyStrImages[0].getWidth() + this.buyStrImages[1].getWidth(), 175, 65537);
                }
                // buyStrImages[4] stacks one row per item, so each row is a fifth of its height;
                // with a 250 pixel tall image, item 3 uses the 50 pixel row starting at y 150.
                final int itemInnerWidth = this.buyStrImages[4].getWidth();
                final int itemInnerHeight = this.buyStrImages[4].getHeight() / 5;
                g.drawRegion(this.buyStrImages[4], 0, itemInnerHeight * this.selectedItem, itemInnerWidth, itemInnerHeight, 0, 260 + this.buyStrImages[3].getWidth(), 236, 65537);
                g.drawImage(this.buyStrImages[3], 260, 236, 65537);
                this.confirmButton.draw(g);
                this.cancelButton.draw(g);
                this.dialogCloseButton.draw(g);
            }
            // The banner shrinks by 0.2 per frame from 2.0 until it is clamped at 1.0, about five
            // frames. It then fades by 9 per frame: 255 reaches zero or below on the 29th step
            // (255 - 29 * 9 = -6), and the state resets for the next purchase.
            if (this.successFading) {
                g.setAlpha(this.successAlpha);
                GlTools.drawRegion(g, this.successBlockImage, 400, 240, false, 0.0f, this.successScale);
                GlTools.drawRegion(g, this.buySuccessImage, 400, 240, false, 0.0f, this.successScale);
                this.successScale -= 0.2f;
                if (this.successScale < 1.0f) {
                    this.successScale = 1.0f;
                    this.successAlpha -= 9;
                    if (this.successAlpha <= 0) {
                        this.successFading = false;
                        this.successAlpha = 255;
                    }
                }
                // Restores full alpha so drawing after the banner is not faded.
                g.setAlpha(255);
            }
            // flashAlpha falls by 4 per frame, so the flash lasts 64 frames (255 - 64 * 4 = -1)
            // before it resets to 255.
            if (this.flashing) {
                g.setAlpha(this.flashAlpha);
                this.flashAlpha -= 4;
                if (this.flashAlpha <= 0) {
                    this.flashing = false;
                    this.flashAlpha = 255;
                }
                g.setAlpha(255);
            }
        }
        else {
            ++this.frameIndex;
        }
    }
    
    /**
     * Creates every image and button used by render, update, drawLoadingPanel and unload. Jewel
     * images are read as Shop/Jewel0.png to Shop/Jewel3.png and labels as Shop/BuyStr0.png to
     * Shop/BuyStr4.png, one per array slot, so the array sizes set in the constructor decide how
     * many files are read.
     */
    @Override
    public final void load() {
        this.loopThread = new Thread(this);
        System.out.println("loadShop");
        this.loadingImage = GlTools.createImage("Public/Loading.png");
        this.loadPointImage = GlTools.createImage("Public/LoadPoint.png");
        this.coverImage = GlTools.createImage("MainMenu/MainCover.png");
        this.helpImage = GlTools.createImage("Help/Help.png");
        this.tipsImage = GlTools.createImage("Public/Tips.png");
        this.successBlockImage = GlTools.createImage("ChooseGun/SuccessBlock.png");
        this.buySuccessImage = GlTools.createImage("ChooseGun/BuySuccess.png");
        this.blockImage = GlTools.createImage("Shop/Block.png");
        this.jewelBlockImage = GlTools.createImage("Shop/JewelBlock.png");
        this.goldButtonImage = GlTools.createImage("Shop/GoldButton.png");
        this.closeImage = GlTools.createImage("Shop/Close1.png");
        for (int i = 0; i < this.jewelImages.length; ++i) {
            this.jewelImages[i] = GlTools.createImage("Shop/Jewel" + String.valueOf(i) + ".png");
        }
        this.smallBlockImage = GlTools.createImage("Shop/SmallBlock.png");
        this.cancelImage = GlTools.createImage("Shop/Cancel.png");
        this.confirmImage = GlTools.createImage("Shop/Confirm.png");
        for (int i = 0; i < this.buyStrImages.length; ++i) {
            this.buyStrImages[i] = GlTools.createImage("Shop/BuyStr" + String.valueOf(i) + ".png");
        }
        this.rewardNumImage = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
        // The back button and the dialog close button share Close1.png at different positions.
        this.backButton = new Button(this.closeImage, 668, 79, 65552);
        this.dialogCloseButton = new Button(this.closeImage, 576, 128, 65552);
        this.goldButton = new Button(this.goldButtonImage, 400, 329, 65552);
        // The jewel buttons form a 2 x 2 grid at x 270 and 500 and y 103 and 223, in the same
        // index order as jewelItemTypes.
        this.jewelButtons[0] = new Button(this.jewelImages[0], 270, 103, 65552);
        this.jewelButtons[1] = new Button(this.jewelImages[1], 500, 103, 65552);
        this.jewelButtons[2] = new Button(this.jewelImages[2], 270, 223, 65552);
        this.jewelButtons[3] = new Button(this.jewelImages[3], 500, 223, 65552);
        this.confirmButton = new Button(this.confirmImage, 300, 320, 65552);
        this.cancelButton = new Button(this.cancelImage, 500, 320, 65552);
    }
    
    /**
     * Draws the cover, the loading label, the dot animation and one line of help text;
     * loadingFrame advances once per call and wraps after 99999999.
     */
    public final void drawLoadingPanel(final GraphicsGL g) {
        g.drawImage(this.coverImage, 400, 240, 65552);
        g.drawImage(this.loadingImage, 630, 440, 65552);
        // Animated loading dots: 0 to 3 points depending on the frame
        if (this.loadingFrame % 4 == 0) {}
        else if (this.loadingFrame % 4 == 1) {
            g.drawImage(this.loadPointImage, 740, 450, 65552);
        }
        else if (this.loadingFrame % 4 == 2) {
            g.drawImage(this.loadPointImage, 740, 450, 65552);
            g.drawImage(this.loadPointImage, 760, 450, 65552);
        }
        else {
            g.drawImage(this.loadPointImage, 740, 450, 65552);
            g.drawImage(this.loadPointImage, 760, 450, 65552);
            g.drawImage(this.loadPointImage, 780, 450, 65552);
        }
        // Help.png is read as nine equal rows with its left 24 pixels skipped; with a 270 pixel
        // tall image each row is 30 pixels, so helpLine 2 starts at y 60.
        final int helpLineWidth = this.helpImage.getWidth() - 24;
        final int helpLineHeight = this.helpImage.getHeight() / 9;
        g.drawImage(this.tipsImage, 70, 55, 65536 | 0x100);
        g.drawRegion(this.helpImage, 24, helpLineHeight * this.helpLine, helpLineWidth, helpLineHeight, 0, 70, 55, 65536 | 0x1);
        ++this.loadingFrame;
        if (this.loadingFrame > 99999999) {
            this.loadingFrame = 0;
        }
    }
    
    /**
     * Destroys each image from load and releases the back and dialog close buttons, nulling each
     * reference as it goes. Every image is dereferenced, so this must follow a completed load.
     */
    @Override
    public final void unload() {
        this.successBlockImage.destroy();
        this.successBlockImage = null;
        this.buySuccessImage.destroy();
        this.buySuccessImage = null;
        this.blockImage.destroy();
        this.blockImage = null;
        this.closeImage.destroy();
        this.closeImage = null;
        for (int i = 0; i < this.jewelImages.length; ++i) {
            this.jewelImages[i].destroy();
            this.jewelImages[i] = null;
        }
        this.jewelImages = null;
        this.smallBlockImage.destroy();
        this.smallBlockImage = null;
        this.cancelImage.destroy();
        this.cancelImage = null;
        this.confirmImage.destroy();
        this.confirmImage = null;
        this.jewelBlockImage.destroy();
        this.jewelBlockImage = null;
        this.goldButtonImage.destroy();
        this.goldButtonImage = null;
        for (int j = 0; j < this.buyStrImages.length; ++j) {
            this.buyStrImages[j].destroy();
            this.buyStrImages[j] = null;
        }
        this.buyStrImages = null;
        this.rewardNumImage.destroy();
        this.rewardNumImage = null;
        this.backButton.release();
        this.backButton = null;
        this.dialogCloseButton.release();
        this.dialogCloseButton = null;
        this.loadingImage.destroy();
        this.loadingImage = null;
        this.coverImage.destroy();
        this.coverImage = null;
        this.loadPointImage.destroy();
        this.loadPointImage = null;
        this.helpImage.destroy();
        this.helpImage = null;
        this.tipsImage.destroy();
        this.tipsImage = null;
    }
    
    /**
     * Handles one input step. With the dialog open, a release outside it, the close button or
     * cancel closes it. Confirm credits the selected item at once, saves, plays the sound and
     * shows the banner, without going through sendPurchaseMessage. With the dialog closed, back
     * asks the active view to close the shop, the gold button buys item 0 and each jewel button
     * buys its jewelItemTypes entry.
     */
    @Override
    public final void update() {
        if (this.buyPanelState != 0) {
            // The dialog is centred at 400, 240, so its bounds start at that point minus half its
            // size; a 300 x 200 block spans x 250 to 550 and y 140 to 340.
            final int width = this.smallBlockImage.getWidth();
            final int height = this.smallBlockImage.getHeight();
            // A touch outside the dialog closes it
            if (TouchInput.upX != -1 && TouchInput.upY != -1 && !TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, 400 - width / 2, 240 - height / 2, width, height)) {
                this.buyPanelState = 0;
                TouchInput.clearTouch();
            }
            this.dialogCloseButton.update();
            if (this.dialogCloseButton.clicked) {
                this.buyPanelState = 0;
                TouchInput.clearTouch();
            }
            this.confirmButton.update();
            if (this.confirmButton.clicked) {
                // The cases differ only in their log text; the crediting below is shared by all of
                // them.
                switch (this.selectedItem) {
                    case 0: {
                        MainActivity.getInstance();
                        MainActivity.noOpGame();
                        System.out.println("购买大礼包");
                        break;
                    }
                    case 1: {
                        MainActivity.getInstance();
                        MainActivity.noOpGame();
                        System.out.println("购买小金币");
                        break;
                    }
                    case 2: {
                        MainActivity.getInstance();
                        MainActivity.noOpGame();
                        System.out.println("购买大金币");
                        break;
                    }
                    case 3: {
                        MainActivity.getInstance();
                        MainActivity.noOpGame();
                        System.out.println("购买小宝石");
                        break;
                    }
                    case 4: {
                        MainActivity.getInstance();
                        MainActivity.noOpGame();
                        System.out.println("购买大宝石");
                        break;
                    }
                }
                // Same arithmetic as onPurchased: item 1 adds 40000 gold and 0 gems.
                GameData.gold += ShopScreen.rewardGold[this.selectedItem];
                GameData.jewels += ShopScreen.rewardGems[this.selectedItem];
                GameData.save();
                SoundManager.playSound("Sound/Buy.mp3");
                this.showBuySuccess();
                this.buyPanelState = 0;
                TouchInput.clearTouch();
            }
            this.cancelButton.update();
            if (this.cancelButton.clicked) {
                this.buyPanelState = 0;
                TouchInput.clearTouch();
            }
        }
        else {
            this.backButton.update();
            if (this.backButton.clicked) {
                MainActivity.getActiveView().closeShop();
                TouchInput.clearTouch();
            }
            this.goldButton.update();
            if (this.goldButton.clicked) {
                // The gold button always selects item 0, worth 300000 gold and 600 gems.
                this.selectedItem = 0;
                this.sendPurchaseMessage();
                TouchInput.clearTouch();
            }
            for (int i = 0; i < this.jewelButtons.length; ++i) {
                this.jewelButtons[i].update();
                if (this.jewelButtons[i].clicked) {
                    // Button 0 selects item 1, and so on up to button 3 selecting item 4.
                    this.selectedItem = ShopScreen.jewelItemTypes[i];
                    this.sendPurchaseMessage();
                }
            }
        }
    }
    
    @Override
    public final void onTouch() {
    }
    
    /**
     * Sleeps frameDelay, 50 ms, on each pass. The two currentTimeMillis reads are back to back, so
     * sleepTime is frameDelay give or take a millisecond. The loop has no exit; only an exception,
     * such as an interrupt during sleep, ends it, and that exception is printed.
     */
    @Override
    public final void run() {
        try {
            while (true) {
                final long sleepTime = System.currentTimeMillis() + this.frameDelay - System.currentTimeMillis();
                if (sleepTime > 0L) {
                    Thread.sleep(sleepTime);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
