/*
 * Draws the battle floor with spinning spawn doors, weather on selected levels, fading number
 * popups and one-shot sprite effects, and owns every image these use. load creates the images and
 * the popups and effects vectors, and unload destroys them; reset and release route those two
 * through the render thread when the GL view is in use. The drawing methods need load to have run,
 * because the vectors and images are null before it. Each drawing call also moves its animation
 * one step, so calling one twice in a frame runs it at double speed.
 */
package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.ui.TouchInput;
import com.cyvafen.map.TileMap;
import com.b.a.a.screen.MainGameScene;
import com.dalravik.DeviceConfig;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.util.Vector;

public final class BattleScene extends Entity {
    /**
     * Each popup is an int[8]: x, y, upward drift, alpha, value, type, a size value (scale percent
     * for type 4) and a step index into the offset tables.
     */
    private Vector popups;
    /**
     * Effect objects still playing; drawEffects removes each one when its sprite finishes.
     */
    private Vector effects;

    public Image skillEffectImage;
    public Image bulletEffectImage;
    private Image doorImage;
    private Image floorImage;
    private Image paImage;
    private Image numberImage;
    private Image landImage;
    private Image addHpImage;
    public Image weakBreakImage;
    public Image bigFlowerImage;
    public Image smallFlowerImage;

    private Image rain0Image, rain1Image, rain2Image, rainDownImage, snowImage;
    /**
     * Near rain streaks use rainX and rainY (15 each) and far streaks use rain1X and rain1Y (50
     * each).
     */
    private int[] rainX, rainY, rain1X, rain1Y;
    /**
     * Splash sprites. dropX, dropY and dropActive are sized to match, so index i always refers to
     * the same splash.
     */
    private AnimatedSprite[] rainDrops = new AnimatedSprite[15];
    /**
     * Near rain and fast flakes are drawn at 1.5 times size, far rain and slow flakes at normal
     * size.
     */
    private float nearScale = 1.5f;
    private float farScale = 1.0f;
    /**
     * Pixels per drawWeather call for near streaks; far streaks move half as fast.
     */
    private int rainSpeedX = 20, rainSpeedY = 40;
    private int rain1SpeedX = 10;
    private int rain1SpeedY = 20;
    /**
     * Stays false until the first near streak leaves the screen, so splashes only start once rain
     * has crossed it.
     */
    private boolean rainReset = false;
    /**
     * Next splash slot to switch on, cycling through 0..14.
     */
    private int dropCursor = 0;
    private int[] dropX, dropY;
    private boolean[] dropActive;
    /**
     * Base offsets for spawning particles above and left of the screen. For example, x is -200
     * plus a random value from -200 to 700, so it falls between -400 and 500.
     */
    private int spawnMinX = -200;
    private int spawnMinY = -400;
    private int flakeSpeedX = 4;
    private int flakeSpeedY = 7;
    private int slowFlakeSpeedX = 2;
    private int slowFlakeSpeedY = 4;
    /**
     * Snow uses 20 fast flakes and 30 slow flakes.
     */
    private int[] flakeX = new int[20];
    private int[] flakeY = new int[20];
    private int[] slowFlakeX = new int[30];
    private int[] slowFlakeY = new int[30];
    /**
     * Door rotation in degrees. It rises 2 per drawMap call and wraps to 0, so a full turn takes
     * 180 calls.
     */
    private int doorAngle = 0;
    /**
     * Level indices, as returned by getLevel, that show snow. The next array lists those that show
     * rain, and rain is checked first.
     */
    private int snowLevels[] = {7, 10, 20, 21, 43, 45, 51, 53, 61, 65};
    private int rainLevels[] = {2, 5, 15, 16, 25, 30, 33, 38, 40, 54, 58, 68, 69};
    /**
     * Path of a type 1 popup, one pair per frame. x is subtracted and y added, so the number rises
     * 13 px, then falls to 70 px below its start while drifting 76 px left.
     */
    private int popupOffsetX[] = {5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60, 65, 70, 73, 76};
    private int popupOffsetY[] = {-6, -10, -13, -10, -6, -1, 5, 12, 20, 29, 39, 50, 62, 70, 66, 70};

    public BattleScene() {
        // The near-streak arrays are the same length as rainDrops, so every near streak can switch
        // on the splash with its index.
        rainX = new int[15];
        rainY = new int[15];
        rain1X = new int[50];
        rain1Y = new int[50];
        dropActive = new boolean[rainDrops.length];
        dropX = new int[rainDrops.length];
        dropY = new int[rainDrops.length];
    }

    public final void reset() {
        // With the GL view loading is sent to the active view as message 16 instead of running here;
        // the particle positions below are reset either way.
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 16);
        } else {
            load();
        }

        // Near streaks are staggered 100 px higher per index so they arrive one by one; for
        // example, index 3 starts at y between -800 and -600.
        for (int i = 0; i < rainX.length; i++) {
            rainX[i] = spawnMinX + TouchInput.randomInt(-200, 700);
            rainY[i] = spawnMinY + TouchInput.randomInt(-100, 100) - i * 100;
        }
        // Far streaks use a tighter 50 px stagger because there are more of them.
        for (int i = 0; i < rain1X.length; i++) {
            rain1X[i] = spawnMinX + TouchInput.randomInt(-200, 700);
            rain1Y[i] = spawnMinY + TouchInput.randomInt(-100, 100) - i * 50;
        }
        // Splashes appear inside the screen area, x 100..700 and y 100..380.
        for (int i = 0; i < dropX.length; i++) {
            dropX[i] = TouchInput.randomInt(100, 700);
            dropY[i] = TouchInput.randomInt(100, 380);
        }
        for (int i = 0; i < dropActive.length; i++) {
            dropActive[i] = false;
        }
        // Turns splashes off until a near streak crosses the screen again.
        rainReset = false;
        for (int i = 0; i < flakeX.length; i++) {
            flakeX[i] = spawnMinX + TouchInput.randomInt(-200, 700);
            flakeY[i] = spawnMinY + TouchInput.randomInt(-100, 100) - i * 20;
        }
        for (int i = 0; i < slowFlakeX.length; i++) {
            slowFlakeX[i] = spawnMinX + TouchInput.randomInt(-200, 700);
            slowFlakeY[i] = spawnMinY + TouchInput.randomInt(-100, 100) - i * 20;
        }
    }

    /**
     * Creates an effect at x, y and picks its sprite image by type. Types 2, 3, 5, 7, 8 and 9 get
     * a sprite; any other type is added without one.
     */
    public final void addEffect(int type, int x, int y) {
        Effect effect = new Effect(x, y, type);
        switch (type) {
            case 2:
                effect.sprite = new AnimatedSprite(landImage, 7);
                // Only the landing effect gets these extra render flags. drawEffects also draws it
                // 24 px lower and uses it to place an enemy.
                effect.sprite.renderFlags = 1048592;
                break;
            case 3:
                effect.sprite = new AnimatedSprite(skillEffectImage, 5);
                break;
            case 5:
                effect.sprite = new AnimatedSprite(bulletEffectImage, 4);
                break;
            case 7:
                effect.sprite = new AnimatedSprite(smallFlowerImage, 5);
                break;
            case 8:
                effect.sprite = new AnimatedSprite(bigFlowerImage, 5);
                break;
            case 9:
                effect.sprite = new AnimatedSprite(addHpImage, 6);
                break;
        }
        effects.add(effect);
    }

    public final void addPopup(int value, int x, int y, int type) {
        // Drift and step start at 0 and alpha at full 255. Alpha drops 10 per drawEffects call, so
        // a popup is drawn 25 times and removed on the 26th call, when alpha reaches -5.
        int popup[] = new int[8];
        popup[0] = x;
        popup[1] = y;
        popup[3] = 255;
        popup[4] = value;
        popup[5] = type;
        popup[6] = 80;
        // A type 4 popup starts at 140 percent scale and shrinks 10 per frame to 100: 1.4, 1.3,
        // 1.2, 1.1, then 1.0.
        if (popup[5] == 4) {
            popup[6] = 140;
        }
        popup[7] = 0;
        popups.add(popup);
    }

    public final void drawMap(GraphicsGL g) {
        g.drawImage(floorImage, 0, 0, 4097);
        // Same level index as WaveRunner uses: chapter times STAGES plus stage.
        int index = GameData.chapter * GameData.STAGES + GameData.stage;
        int cnt = GameData.spawnPoints[index].length;
        for (int i = 0; i < cnt; i++) {
            int x = TileMap.colToX(GameData.spawnPoints[index][i][1]);
            // Each spawn point is stored as row then column. Its door is drawn 30 px above that
            // row and rotated by the shared doorAngle.
            int y = TileMap.rowToY(GameData.spawnPoints[index][i][0]) - 30;
            GlTools.drawRegion(g, doorImage, x, y, false, doorAngle, 1.0f);
        }
        doorAngle += 2;
        if (doorAngle >= 360) {
            doorAngle = 0;
        }
    }


    /**
     * Loads the current chapter's floor image and all fixed images, and replaces popups and
     * effects with empty vectors, which drops any still pending.
     */
    @Override
    public final void load() {
        int row = GameData.chapter;
        // Releases the previous chapter's floor before loading the new one. For example, chapter 2
        // loads MainGame/Map/Floor2.jpg.
        if (floorImage != null) {
            floorImage.destroy();
            floorImage = null;
        }
        floorImage = GlTools.createImage("MainGame/Map/Floor" + String.valueOf(row) + ".jpg");
        numberImage = GlTools.createImage("MainGame/Ui/Num1.png");
        popups = new Vector();
        effects = new Vector();
        landImage = GlTools.createImage("MainGame/Enemy/Land.png");
        skillEffectImage = GlTools.createImage("MainGame/Ui/SkillEffect.png");
        bulletEffectImage = GlTools.createImage("MainGame/Boss/BulletEffect.png");
        doorImage = GlTools.createImage("MainGame/Enemy/Door.png");
        paImage = GlTools.createImage("MainGame/Ui/Pa.png");
        weakBreakImage = GlTools.createImage("MainGame/Boss/WeakBreak.png");
        smallFlowerImage = GlTools.createImage("MainGame/Bullet/SmallFlower.png");
        bigFlowerImage = GlTools.createImage("MainGame/Bullet/BigFlower.png");
        addHpImage = GlTools.createImage("MainGame/Ui/AddHpEffect.png");
        rain0Image = GlTools.createImage("MainGame/Ui/Weather/Rain0.png");
        rain1Image = GlTools.createImage("MainGame/Ui/Weather/Rain1.png");
        rain2Image = GlTools.createImage("MainGame/Ui/Weather/Rain2.png");
        rainDownImage = GlTools.createImage("MainGame/Ui/Weather/RainDown.png");
        // All 15 splash sprites share one image.
        for (int i = 0; i < rainDrops.length; ++i) {
            rainDrops[i] = new AnimatedSprite(rainDownImage, 3);
        }
        snowImage = GlTools.createImage("MainGame/Ui/Weather/Snow.png");
    }

    /**
     * Adds a kind 6 break effect. The bossWidth argument is stored as the sprite's anchorY.
     */
    public final void addBreakEffect(int x, int y, int bossWidth) {
        Effect effect = new Effect(x, y, 6);
        effect.sprite = new AnimatedSprite(weakBreakImage, 7);
        effect.sprite.anchorY = bossWidth;
        effects.add(effect);
    }

    public final void drawWeather(GraphicsGL g) {
        // Draws and moves rain or snow for the current level; a level listed in neither array gets
        // no weather.
        int level = GameLogic.getControlManager().getLevel();
        boolean heavyRain = false;
        for (int i = 0; i < rainLevels.length; i++) {
            if (rainLevels[i] == level) {
                heavyRain = true;
                break;
            }
        }
        if (heavyRain) {
            for (int i = 0; i < rainX.length; i++) {
                g.drawRegion(rain0Image, rainX[i], rainY[i], false, 0.0f, nearScale);
                rainX[i] += rainSpeedX;
                rainY[i] += rainSpeedY;
                // A streak is recycled only once it is past both x 800 and y 480. For example, one
                // starting at (-300,-400) is past y 480 after 23 calls but needs 56 calls to pass
                // x 800, so it keeps falling below the screen until then.
                if (rainX[i] > 800 && rainY[i] > 480) {
                    rainReset = true;
                    // The guard keeps the index within the splash arrays; when a streak is
                    // recycled, the splash at its index switches on.
                    if (i < rainDrops.length) {
                        dropActive[i] = true;
                    }
                    // Recycled streaks restart without the per-index stagger used by reset.
                    rainX[i] = spawnMinX + TouchInput.randomInt(-200, 700);
                    rainY[i] = spawnMinY + TouchInput.randomInt(-100, 100);
                }
            }
            for (int i = 0; i < rain1X.length; i++) {
                g.drawRegion(rain1Image, rain1X[i], rain1Y[i], false, 0.0f, farScale);
                rain1X[i] += rain1SpeedX;
                rain1Y[i] += rain1SpeedY;
                if (rain1X[i] > 800 && rain1Y[i] > 480) {
                    rain1X[i] = spawnMinX + TouchInput.randomInt(-200, 700);
                    rain1Y[i] = spawnMinY + TouchInput.randomInt(-100, 100);
                }
            }
            if (rainReset) {
                // Each active splash is drawn and advanced at its spot. When finished, it moves to
                // a new random spot, is rewound with play(0) and switched off.
                for (int i = 0; i < rainDrops.length; i++) {
                    if (dropActive[i]) {
                        rainDrops[i].setPosition(dropX[i], dropY[i]);
                        rainDrops[i].draw(g);
                        rainDrops[i].update();
                        if (rainDrops[i].finished) {
                            dropX[i] = TouchInput.randomInt(100, 700);
                            dropY[i] = TouchInput.randomInt(100, 380);
                            rainDrops[i].play(0);
                            dropActive[i] = false;
                        }
                    }
                }
                // This condition holds on every frame. The cursor moves on only if its slot was
                // free, so an active slot holds the cursor until that splash finishes.
                if (MainGameScene.frameCounter % 1 == 0) {
                    if (dropCursor >= rainDrops.length) {
                        dropCursor = 0;
                    }
                    if (!dropActive[dropCursor]) {
                        dropActive[dropCursor] = true;
                        dropCursor++;
                        if (dropCursor >= rainDrops.length) {
                            dropCursor = 0;
                        }
                    }
                }
            }
        } else {
            // The snow branch reads the level again and uses the same recycling rule. Its recycled
            // x range is wider: spawnMinX plus -300..700, giving -500..500.
            level = GameLogic.getControlManager().getLevel();
            boolean snow = false;
            for (int i = 0; i < snowLevels.length; i++) {
                if (snowLevels[i] == level) {
                    snow = true;
                    break;
                }
            }
            if (snow) {
                for (int i = 0; i < flakeX.length; i++) {
                    g.drawRegion(snowImage, flakeX[i], flakeY[i], false, 0.0f, nearScale);
                    flakeX[i] += flakeSpeedX;
                    flakeY[i] += flakeSpeedY;
                    if (flakeX[i] > 800 && flakeY[i] > 480) {
                        flakeX[i] = spawnMinX + TouchInput.randomInt(-300, 700);
                        flakeY[i] = spawnMinY + TouchInput.randomInt(-100, 100);
                    }
                }
                for (int i = 0; i < slowFlakeX.length; i++) {
                    g.drawRegion(snowImage, slowFlakeX[i], slowFlakeY[i], false, 0.0f, farScale);
                    slowFlakeX[i] += slowFlakeSpeedX;
                    slowFlakeY[i] += slowFlakeSpeedY;
                    if (slowFlakeX[i] > 800 && slowFlakeY[i] > 480) {
                        slowFlakeX[i] = spawnMinX + TouchInput.randomInt(-300, 700);
                        slowFlakeY[i] = spawnMinY + TouchInput.randomInt(-100, 100);
                    }
                }
            }
        }
    }

    /**
     * Destroys every image that load created and drops both vectors. It requires load to have run
     * since the last unload, because every field here is dereferenced.
     */
    @Override
    public final void unload() {
        popups.clear();
        popups = null;
        effects.clear();
        effects = null;
        floorImage.destroy();
        floorImage = null;
        numberImage.destroy();
        numberImage = null;
        skillEffectImage.destroy();
        skillEffectImage = null;
        bulletEffectImage.destroy();
        bulletEffectImage = null;
        doorImage.destroy();
        doorImage = null;
        paImage.destroy();
        paImage = null;
        addHpImage.destroy();
        addHpImage = null;
        landImage.destroy();
        landImage = null;
        weakBreakImage.destroy();
        weakBreakImage = null;
        bigFlowerImage.destroy();
        bigFlowerImage = null;
        smallFlowerImage.destroy();
        smallFlowerImage = null;
        rain0Image.destroy();
        rain0Image = null;
        rain1Image.destroy();
        rain1Image = null;
        rain2Image.destroy();
        rain2Image = null;
        rainDownImage.destroy();
        rainDownImage = null;
        snowImage.destroy();
        snowImage = null;
    }

    public final void drawEffects(GraphicsGL g) {  //画特效
        int i;
        // Popups are aged from the end of the list so that removing one by index does not skip the
        // next. Each frame a popup drifts up 3 px and loses 10 alpha.
        for (i = popups.size() - 1; i >= 0; i--) {
            int popup[] = (int[]) popups.get(i);
            popup[2] -= 3;
            popup[3] -= 10;
            if (popup[3] < 0) {
                popups.removeElementAt(i);
            }
        }
        // Drawing works on an array copy of the surviving popups.
        int popupCopy[][] = new int[popups.size()][];
        popupCopy = (int[][]) popups.toArray(popupCopy);
        for (i = 0; i < popupCopy.length; i++) {
            int popup[] = popupCopy[i];
            g.setAlpha(popup[3]);
            // A type 0 popup draws two number calls at its drifting position, and its size value
            // grows by 3 each frame.
            if (popup[5] == 0) {
                NumberRenderer.drawNumber(g, numberImage, true, 13, 13, popup[0], popup[1] + popup[2], popup[6], 1048832);
                NumberRenderer.drawNumber(g, numberImage, false, popup[4], 13, popup[0], popup[1] + popup[2], popup[6], 1048577);
                popup[6] += 3;
            } else if (popup[5] == 1) {
                // A type 1 popup ignores the drift and follows the offset tables. For example,
                // step 0 is drawn 5 px left and 6 px up, and step 7 is 40 px left and 12 px down.
                NumberRenderer.drawNumber(g, numberImage, true, 12, 13, popup[0] - popupOffsetX[popup[7]], popup[1] + popupOffsetY[popup[7]], 1048832);
                NumberRenderer.drawNumber(g, numberImage, true, 13, 13, popup[0] - popupOffsetX[popup[7]] + 30, popup[1] + popupOffsetY[popup[7]], 1048832);
                NumberRenderer.drawNumber(g, numberImage, false, popup[4], 13, popup[0] - popupOffsetX[popup[7]] + 30, popup[1] + popupOffsetY[popup[7]], 1048577);
                popup[7]++;
                // The step stops at the last table entry, index 15, so a popup that outlives the
                // table stays at its final offset.
                if (popup[7] >= popupOffsetX.length - 1) {
                    popup[7] = popupOffsetX.length - 1;
                }
            } else if (popup[5] == 4) {
                // A type 4 popup draws the pa image scaled by its percent value. Any other type
                // only fades and is never drawn.
                GlTools.drawRegion(g, paImage, popup[0], popup[1], false, 0.0f, popup[6] / 100.0f);
                popup[6] -= 10;
                if (popup[6] < 100) {
                    popup[6] = 100;
                }
            }
        }
        // Restores full opacity so the last popup's alpha does not carry over to the effects.
        g.setAlpha(255);
        // Effects are iterated from a copy because finished ones are removed from the vector
        // during the loop.
        Effect effectCopy[] = new Effect[effects.size()];
        effectCopy = (Effect[]) effects.toArray(effectCopy);
        for (i = 0; i < effectCopy.length; i++) {
            if (effectCopy[i] != null) {
                if (effectCopy[i].kind == 2) {
                    effectCopy[i].sprite.setPosition(effectCopy[i].posX, effectCopy[i].posY + 24);
                } else {
                    effectCopy[i].sprite.setPosition(effectCopy[i].posX, effectCopy[i].posY);
                }
                effectCopy[i].sprite.draw(g);
            }
            switch (effectCopy[i].kind) {
                case 2:
                    if (MainGameScene.frameCounter % 2 == 0) {
                        effectCopy[i].sprite.update();
                    }
                    // A landing brings down its enemy two ticks before its current frame ends,
                    // on even frames, converting pixels back to tile row and column.
                    if ((effectCopy[i].sprite.ticksLeft == effectCopy[i].sprite.durations[effectCopy[i].sprite.frameIndex] - 2) && MainGameScene.frameCounter % 2 == 0) {
                        Enemy enemy = GameLogic.landEnemy(effectCopy[i].posY / TileMap.tileHeight, effectCopy[i].posX / TileMap.tileWidth);
                        GameLogic.moveEnemy(0, 1, enemy);
                    } else if (effectCopy[i].sprite.finished) {
                        // This removal is only checked on frames when the landing condition is
                        // false.
                        effects.remove(effectCopy[i]);
                    }
                    break;
                case 5:
                    // Bullet effects advance every frame; the other kinds advance only on even
                    // frames, so they play at half speed.
                    if (MainGameScene.frameCounter % 1 == 0) {
                        effectCopy[i].sprite.update();
                        if (effectCopy[i].sprite.finished) {
                            // Looping is switched off before removal, as it is for kind 6 and the
                            // default kinds.
                            effectCopy[i].sprite.looping = false;
                            effects.remove(effectCopy[i]);
                        }
                    }
                    break;
                case 3:
                    if (MainGameScene.frameCounter % 2 == 0) {
                        effectCopy[i].sprite.update();
                        if (effectCopy[i].sprite.finished) {
                            effects.remove(effectCopy[i]);
                        }
                    }
                    break;
                case 6:
                    if (MainGameScene.frameCounter % 2 == 0) {
                        effectCopy[i].sprite.update();
                        if (effectCopy[i].sprite.finished) {
                            effectCopy[i].sprite.looping = false;
                            effects.remove(effectCopy[i]);
                        }
                    }
                    break;
                default:
                    // The default case covers the flower and heal effects, types 7, 8 and 9.
                    if (MainGameScene.frameCounter % 2 == 0) {
                        effectCopy[i].sprite.update();
                        if (effectCopy[i].sprite.finished) {
                            effectCopy[i].sprite.looping = false;
                            effects.remove(effectCopy[i]);
                        }
                    }
            }
        }
    }

    public final void release() {
        // Mirrors reset: with the GL view, message 256 goes to the view rather than unloading directly.
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 256);
        } else {
            unload();
        }
    }

}
