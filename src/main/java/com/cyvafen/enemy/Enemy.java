/*
 * Spawns, moves, attacks with and kills one pooled enemy, and draws it with its death debris.
 * reset() rolls a type, builds the sprites, picks the spawn point and a target near the player,
 * scales the stats and plans a tile path; it must run before update() or draw(), because it
 * creates the sprite they use. Each frame, update() works by state: 0 walking, 1 attacking, 2
 * dying, 3 vanished, 4 reappearing. draw() renders that state and also moves the debris particles.
 * The pathFinder is static and shared by every enemy, while screenX/screenY are recomputed by the
 * hit tests and by draw and read by other methods.
 */
package com.cyvafen.enemy;

import com.dalravik.RandomUtil;
import com.dalravik.SegmentClip;
import com.dalravik.SoundManager;
import com.cyvafen.core.Entity;
import com.cyvafen.game.core.ui.AngleUtil;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.engine.PathFinder;
import com.cyvafen.game.core.ui.TouchInput;
import com.cyvafen.map.TileMap;
import com.b.a.a.screen.MainGameScene;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.util.Vector;

/**
 * 敌人类：沿路径移动、攻击、死亡与碎片效果
 * Enemy: path movement, attacking, death and debris effects
 */
public final class Enemy extends Entity {

    // ==================================================================
    // 公开字段 (Public fields)
    // ==================================================================
    public static PathFinder pathFinder = new PathFinder();
    /**
     * Row index into GameData.enemyPatterns and GameData.enemyStats and into
     * MainGameScene.enemyImages. In this class, type 2 flies straight instead of walking, types 0
     * and -2 explode on death, types 1 and -2 can vanish, and types 8 and 13 turn toward x = 400.
     */
    public int type;
    /**
     * Pixel position of the enemy; walkers convert it to a tile by integer division by the tile
     * size.
     */
    public float posX, posY;
    /**
     * Pixel point near the player where the enemy stops and starts attacking, chosen in reset().
     */
    public int targetX, targetY;
    /**
     * Pixels moved per frame; it is 0 (stoppedSpeed) while the enemy is stopped or slowed.
     */
    public int speed;
    /**
     * Set from speed by setDirection() for walkers and each frame for type 2; the hit tests pass
     * them to SegmentClip for moving enemies.
     */
    public float velX, velY;
    /**
     * Top-left of the hit box, recomputed from posX/posY by the hit tests, update and draw before
     * use; other code reads whatever value was computed last.
     */
    public int screenX, screenY;
    /**
     * Hit-box size, read from columns 5 and 6 of enemyStats.
     */
    public int width, height;
    /**
     * Height of the first animation frame, or 80 if that frame is missing; it is used to place the
     * hit box relative to posY.
     */
    public int spriteHeight;
    /**
     * Set to -1 on each state change; in the dying state it starts at 0 and grows by one per
     * update, so subState < 3 marks an enemy that died within the last few frames.
     */
    public int subState;

    // ==================================================================
    // 私有字段 (Private fields)
    // ==================================================================
    private int spawnRow, spawnCol;
    /**
     * Tile that contains targetX/targetY, used as the path's destination.
     */
    private int tileRow, tileCol;
    /**
     * Current hit points; damage() adds its argument, so a negative amount hurts.
     */
    private int health;
    private int maxHealth;
    private int damage;
    private int cooldown;
    /**
     * Frames between attacks. For example, a stat of 1500 gives 1500 * 20 / 1000 = 30.
     */
    private int shootDelay;
    /**
     * Frame counter for the attack state; setState(1) presets it to shootDelay - 10, so the first
     * attack can come about 11 frames after arrival instead of a full delay.
     */
    private long timer;
    /**
     * Gold paid and shown in a popup when the enemy dies.
     */
    private int scoreValue;
    /**
     * Frame counter used for the every-other-frame and thinkInterval timing; it wraps to 0 after
     * 99999999.
     */
    private int frameCount;
    /**
     * Outside the dying state the sprite animates once every thinkInterval frames; it is used as a
     * modulus, so it must not be 0.
     */
    private int thinkInterval;
    /**
     * Vertical draw offset, also subtracted in isNear() and getDepth().
     */
    private int yOffset;
    /**
     * Variant picked in reset(): 0 plain, 1 fast, 2 weak, 3 tough, 4 strong; draw() maps it to
     * sprite rows 0, 5, 2, 3 and 4.
     */
    private int kind;
    /**
     * Percent chances compared with a roll of 0 to 99; reset() adds them cumulatively.
     */
    private int fastChance, weakChance, toughChance, strongChance;

    /**
     * baseSpeed is the speed restored after a stop; stoppedSpeed is the paused value, set to 0 in
     * reset().
     */
    private int baseSpeed, stoppedSpeed;
    /**
     * Milliseconds an enemy stays vanished before it reappears.
     */
    private int actionInterval = 3000;
    /**
     * True only for types 1 and -2 until their first surviving hit or until they reach the target,
     * so each enemy vanishes at most once.
     */
    private boolean canVanish = false;
    /**
     * When false, the sprite is drawn at alpha 255 / 3 = 85.
     */
    private boolean bright = true;
    /**
     * Facing and walking direction: 1 up, 2 down, 3 left, 4 right.
     */
    private int direction;
    /**
     * Direction the enemy takes on reaching the target, derived from the rolled angle.
     */
    private int spawnSide;
    /**
     * Remaining route as [col, row] pairs; entry 0 is the next cell, and entries are dropped as
     * they are reached.
     */
    private int[][] path = null;

    /**
     * Set by flashHit(); it shows sprite row 1 and the health bar until hitDuration frames pass.
     */
    private boolean hitFlash;
    private AnimatedSprite sprite;
    private AnimatedSprite appearSprite;
    private AnimatedSprite disappearSprite;
    private long lastActionTime;
    private boolean disappearing;
    /**
     * Frames spent stopped; after idleLimit + 1 = 6 of them, speed returns to baseSpeed.
     */
    private int idleCounter;
    private int idleLimit = 5;
    private int hitCounter;
    private int hitDuration = 4;
    /**
     * Corpse opacity, lowered by fadeStep per frame after the death animation ends.
     */
    private int alpha = 255;
    private int fadeStep = 17;
    private int fadeDelayCounter;
    /**
     * When set, reset() spawns on the landing cell instead of the spawn cell.
     */
    private boolean fixedPosition;
    private int landingRow, landingCol;
    /**
     * Debris state: animTick counts draw calls since the burst, bounceCount and blinkCount count
     * frames after the rise phase, and particleCount is how many particles are drawn.
     */
    private boolean exploding;
    private int animTick;
    private int bounceCount;
    private int blinkCount;
    private int particleCount;

    /**
     * Frames for the projectile that type 2 fires: puff, puff, then spark.
     */
    private Image puffImage;
    private Image sparkImage;

    // 碎片粒子 (Debris particles)
    private Image[] particleImages = new Image[12];
    private float[][] particles = new float[12][8];
    /**
     * animDuration is the draw count before bouncing and blinking start; maxBounces is the count
     * after which particles freeze; blinkLimit ends the burst.
     */
    private int animDuration = 15, maxBounces = 8, blinkLimit = 25;

    /**
     * 0 walking, 1 attacking, 2 dying, 3 vanished, 4 reappearing; only the first four are counted,
     * moved and hit-tested.
     */
    public int state = 0;

    // ==================================================================
    // Static cleanup
    // ==================================================================
    public static void clearStatic() {
    }

    // ==================================================================
    // 状态设置 (State/direction)
    // ==================================================================

    private void setState(int newState) {
        // setState runs the entry actions of each state once. Every call clears subState, and only
        // the dying case sets it again.
        subState = -1;
        this.state = newState;
        switch (this.state) {
            // Walking faces the sprite by screen half around x = 400; type 2 counts x = 400 as the
            // right half, while types 8 and 13 do not.
            case 0: // WALKING
                sprite.setFlipX(false);
                sprite.renderFlags = 0x100010;
                if (type == 2) {
                    if (posX >= 400) {
                        sprite.setFlipX(false);
                    } else {
                        sprite.setFlipX(true);
                    }
                }
                if (type == 8 || type == 13) {
                    if (posX > 400) {
                        sprite.setFlipX(false);
                    } else {
                        sprite.setFlipX(true);
                    }
                }
                break;

            case 1: // ATTACKING
                // Presetting the timer shortens the wait before the first attack; see timer.
                timer = shootDelay - 10;
                sprite.setFlipX(false);
                sprite.renderFlags = 0x100010;
                bright = true;
                // Going up keeps whatever animation is already playing; down and the two sides
                // switch to the attack animations 3 and 2, mirrored for the right side.
                switch (direction) {
                    case 1: // UP
                        sprite.setFlipX(false);
                        break;
                    case 2: // DOWN
                        sprite.play(3);
                        sprite.setFlipX(false);
                        break;
                    case 3: // LEFT
                        sprite.play(2);
                        sprite.setFlipX(false);
                        break;
                    case 4: // RIGHT
                        sprite.play(2);
                        sprite.setFlipX(true);
                        break;
                }
                if (type == 2) {
                    if (posX >= 400) {
                        sprite.setFlipX(false);
                    } else {
                        sprite.setFlipX(true);
                    }
                }
                break;

            case 2: // DYING
                // Kill counters and experience are updated here, so they count each death once;
                // damage() reaches this state only when health first drops to 0 or below.
                GameData.taskKills++;
                GameData.totalKills++;
                // Honor gain is maxHealth/100 with a minimum of 1, and prop 3 doubles it. For
                // example, a maxHealth of 1080 gives 10, or 20 with the prop.
                int xpGain = maxHealth / 100;
                if (xpGain <= 0) xpGain = 1;
                if (GameData.hasProp(3)) xpGain *= 2;
                GameData.experience += xpGain;
                subState = 0;
                sprite.renderFlags = 0x10010;
                // Dying flips the sprite the opposite way to the walking rule, and the death
                // animation plays once.
                if (posX >= 400) {
                    sprite.setFlipX(true);
                } else {
                    sprite.setFlipX(false);
                }
                sprite.looping = false;
                sprite.play(4);
                GameData.gold += scoreValue;
                GameLogic.getGroundManager().addPopup(scoreValue, (int) posX, (int) posY, 0);

                // This counts enemies that died within the last few frames, this one included
                // since its subState is 0. Sounds play only while fewer than 15 are counted; for
                // example, 14 recent deaths plus this one silence it.
                Vector enemies = GameLogic.getEnemies();
                GameData.dyingEnemies = 0;
                for (int i = 0; i < enemies.size(); i++) {
                    Enemy e = (Enemy) enemies.elementAt(i);
                    if (e.state == 2 && e.subState < 3) {
                        GameData.dyingEnemies++;
                    }
                }
                // Types 0 and -2 shake the screen even when the sound is skipped.
                if (type == 0 || type == -2) {
                    MainActivity.getActiveView().shakeScreen();
                    if (GameData.dyingEnemies < 15) {
                        SoundManager.playSound("Sound/Die_Boom.mp3");
                    }
                } else if (GameData.dyingEnemies < 15) {
                    SoundManager.playSound("Sound/Die_Normal.mp3");
                }
                break;

            case 3: // VANISHED
                // The vanish timer starts here; update() moves to state 4 once actionInterval ms
                // pass.
                lastActionTime = MainActivity.getActiveView().getElapsedTime();
                break;
        }
    }

    /**
     * Velocity is taken from the speed at the time of the call, so a later change to speed leaves
     * velX/velY as they were until the next direction change. Walkers in update() move by speed
     * directly, and velX/velY feed only the hit tests.
     */
    private void setDirection(int newDir) {
        direction = newDir;
        switch (direction) {
            case 1: // UP
                System.out.println("我靠，这是什么情况，怎么能往上跑呢");
                sprite.setFlipX(false);
                velX = 0;
                velY = -speed;
                break;
            case 2: // DOWN
                sprite.play(1);
                sprite.setFlipX(false);
                if (type == 8 || type == 13) {
                    if (posX > 400) {
                        sprite.setFlipX(false);
                    } else {
                        sprite.setFlipX(true);
                    }
                }
                velX = 0;
                velY = speed;
                break;
            case 3: // LEFT
                sprite.play(0);
                sprite.setFlipX(false);
                velX = -speed;
                velY = 0;
                break;
            case 4: // RIGHT
                sprite.play(0);
                sprite.setFlipX(true);
                velX = speed;
                velY = 0;
                break;
        }
    }

    /**
     * Starts the death debris. All 12 particles are set up and moved, but only the first
     * particleCount (4 to 8) are drawn. They start 24 pixels below the centre of the hit box,
     * using the last computed screenX/screenY.
     */
    private void spawnParticles() {
        particleCount = TouchInput.randomInt(4, 8);
        animTick = 0;
        blinkCount = 0;
        bounceCount = 0;
        exploding = true;
        for (int i = 0; i < particleImages.length; i++) {
            // Each slot gets a random piece image from the split-image set.
            particleImages[i] = MainGameScene.enemySplitImages[TouchInput.randomInt(0, MainGameScene.enemySplitImages.length - 1)];
        }
        for (int i = 0; i < particles.length; i++) {
            particles[i][0] = screenX + width / 2;
            particles[i][1] = screenY + height / 2 + 24;
            // Nine launch presets. Each sets a sideways speed, an upward (negative) vertical
            // speed, the length of the rise phase and a sideways drift. Preset 3, for example,
            // gives x velocity 100 * 0.06 = 6.0 and y velocity -61 * 0.38 = -23.18.
            switch (TouchInput.randomInt(0, 8)) {
                case 0:
                    particles[i][2] = RandomUtil.randomInt(3, 5) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(69, 70) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = -0.005f;
                    break;
                case 1:
                    particles[i][2] = RandomUtil.randomInt(65, 68) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(64, 66) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = -0.03f;
                    break;
                case 2:
                    particles[i][2] = RandomUtil.randomInt(80, 80) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(64, 64) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = -0.015f;
                    break;
                case 3:
                    particles[i][2] = RandomUtil.randomInt(100, 100) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(61, 61) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = 0;
                    break;
                case 4:
                    particles[i][2] = RandomUtil.randomInt(78, 82) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(56, 56) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = 0.015f;
                    break;
                case 5:
                    particles[i][2] = RandomUtil.randomInt(37, 41) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(50, 51) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = 0.03f;
                    break;
                case 6:
                    particles[i][2] = RandomUtil.randomInt(3, 5) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(48, 49) - 0) * 0.38f);
                    particles[i][6] = 16;
                    particles[i][5] = 0.005f;
                    break;
                case 7:
                    particles[i][2] = RandomUtil.randomInt(38, 41) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(58, 59) - 0) * 0.38f);
                    particles[i][6] = 15;
                    particles[i][5] = 0.0075f;
                    break;
                case 8:
                    particles[i][2] = RandomUtil.randomInt(40, 43) * 0.06f;
                    particles[i][3] = -((RandomUtil.randomInt(56, 57) - 0) * 0.38f);
                    particles[i][6] = 15;
                    particles[i][5] = 0.0075f;
                    break;
            }
            // Angle step per frame, an even number from 8 to 16.
            particles[i][7] = TouchInput.randomInt(4, 8) * 2;
            // Even-numbered particles are mirrored horizontally, so the debris spreads to both
            // sides.
            if (i % 2 == 0) {
                particles[i][2] = -particles[i][2];
                particles[i][5] = -particles[i][5];
            }
            particles[i][4] = 0;
        }
    }

    // ==================================================================
    // 访问器 (Accessors)
    // ==================================================================

    public final int getMaxHealth() {
        return maxHealth;
    }

    /**
     * Cell used by reset() in place of the spawn cell when fixedPosition is true.
     */
    public final void setLandingCell(int row, int col) {
        landingRow = row;
        landingCol = col;
    }

    public final void setFixedPosition(boolean val) {
        fixedPosition = val;
    }

    /**
     * Spawn cell in tile coordinates; reset() converts it to pixels with TileMap.colToX and
     * TileMap.rowToY.
     */
    public final void setSpawnCell(int row, int col) {
        spawnRow = row;
        spawnCol = col;
    }

    // ==================================================================
    // 碰撞检测 (Collision)
    // ==================================================================

    public final boolean hitTest(int rectX, int rectY, int rectW, int rectH, int velXi, int velYi) {
        // Only walking or attacking enemies can be hit; dying, vanished and reappearing ones never
        // are, and that includes the exploding enemy testing itself.
        if (state != 0 && state != 1) {
            return false;
        }
        // The box is centred on posX. For type 2 it is centred 40 pixels above posY and treated as
        // still. For the others its top is posY - (spriteHeight - height) / 2 - height; for
        // example, posY 300, spriteHeight 80 and height 40 give a top of 240. A null result from
        // SegmentClip means a miss.
        screenX = (int) posX - width / 2;
        int[] result;
        if (type == 2) {
            screenY = (int) posY - height / 2 - 40;
            result = SegmentClip.clipSegment(rectX, rectY, rectW, rectH, velXi, velYi,
                    screenX, screenY, width, height, 0.0f, 0.0f);
        } else {
            screenY = (int) posY - (spriteHeight - height) / 2 - height;
            result = SegmentClip.clipSegment(rectX, rectY, rectW, rectH, velXi, velYi,
                    screenX, screenY, width, height, (int) velX, (int) velY);
        }
        return result != null;
    }

    /**
     * Same test as hitTest(), but returns SegmentClip's result, or null on a miss or a state that
     * cannot be hit.
     */
    public final int[] hitTestDetail(int rectX, int rectY, int rectW, int rectH, int velXi, int velYi) {
        if (state != 0 && state != 1) {
            return null;
        }
        screenX = (int) posX - width / 2;
        int[] result;
        if (type == 2) {
            screenY = (int) posY - height / 2 - 40;
            result = SegmentClip.clipSegment(rectX, rectY, rectW, rectH, velXi, velYi,
                    screenX, screenY, width, height, 0.0f, 0.0f);
        } else {
            screenY = (int) posY - (spriteHeight - height) / 2 - height;
            result = SegmentClip.clipSegment(rectX, rectY, rectW, rectH, velXi, velYi,
                    screenX, screenY, width, height, (int) velX, (int) velY);
        }
        return result;
    }

    /**
     * A plain rectangle overlap with no state check; it always uses the ground-type box, even for
     * type 2.
     */
    public final boolean hitsRect(int rectX, int rectY, int rectW, int rectH) {
        screenX = (int) posX - width / 2;
        screenY = (int) posY - (spriteHeight - height) / 2 - height;
        return TouchInput.rectOverlap(rectX, rectY, rectW, rectH, screenX, screenY, width, height);
    }

    // ==================================================================
    // 伤害 (Damage)
    // ==================================================================

    public final void damage(int amount) {
        // An enemy that is already dead ignores further damage, so the dying transition cannot run
        // twice.
        if (health <= 0) {
            return;
        }
        // Callers pass negative values to hurt; a positive value heals.
        health += amount;
        if (health <= 0) {
            setState(2);
            GameLogic.getUiManager().onKill();
        } else if (canVanish && !GameLogic.getSkillManager().isSlowed() && !GameLogic.getSkillManager().isHalted()) {
            canVanish = false;
            disappearing = true;
            bright = false;
            setState(3);
        }
    }

    public final void flashHit() {
        hitFlash = true;
    }

    /**
     * Pauses movement; update() restores baseSpeed after idleLimit frames.
     */
    public final void stop() {
        speed = stoppedSpeed;
    }

    // ==================================================================
    // 重置 (Reset)
    // ==================================================================

    public final void reset() {
        // reset() reinitialises a pooled enemy in place. Its order matters: the sprite is built
        // before setDirection/setState use it, the spawn cell before the path, the base stats
        // before the level and kind multipliers, and maxHealth last.
        subState = -1;
        hitFlash = false;
        alpha = 255;
        type = GameLogic.getControlManager().rollEnemyType();
        disappearing = false;
        canVanish = false;
        // Vanishing types build their appear and disappear sprites once and reuse them on later
        // resets.
        if (type == 1 || type == -2) {
            Image[] appearFrames = new Image[]{MainGameScene.enemyAppearImage};
            int[] appearDur = new int[]{6};
            if (appearSprite == null) {
                appearSprite = new AnimatedSprite(appearFrames, appearDur);
            }
            Image[] disappearFrames = new Image[]{MainGameScene.enemyDisappearImage};
            int[] disappearDur = new int[]{6};
            if (disappearSprite == null) {
                disappearSprite = new AnimatedSprite(disappearFrames, disappearDur);
            }
            canVanish = true;
            appearSprite.renderFlags = 0x100010;
            disappearSprite.renderFlags = 0x100010;
            appearSprite.play(0);
            disappearSprite.play(0);
        }

        // Each frame code picks an image sheet by its hundreds band: 0–99 sheet 0, 100–199 sheet
        // 1, 200–299 sheet 2, 300 and above sheet 3. For example, 150 selects sheet 1; a negative
        // code leaves the slot null. Slot 4 is then always replaced by a death image.
        int[] frameSets = GameData.enemyPatterns[type][0];
        int[] frameDurCfg = GameData.enemyPatterns[type][1];
        Image[] frames = new Image[5];
        for (int i = 0; i < frameSets.length; i++) {
            if (frameSets[i] >= 300) frames[i] = MainGameScene.enemyImages[type][3];
            else if (frameSets[i] >= 200) frames[i] = MainGameScene.enemyImages[type][2];
            else if (frameSets[i] >= 100) frames[i] = MainGameScene.enemyImages[type][1];
            else if (frameSets[i] >= 0) frames[i] = MainGameScene.enemyImages[type][0];
        }
        // Ordinary types pick among all death images but the last, and types 0 and -2 always use
        // the last one.
        int dieIndex = RandomUtil.randomInt(0, MainGameScene.enemyDieImages.length - 2);
        if (type == 0 || type == -2) {
            dieIndex = MainGameScene.enemyDieImages.length - 1;
            frames[4] = MainGameScene.enemyDieImages[dieIndex];
            // Durations are copied into a fresh array of 5, so the shared config row is left
            // unchanged.
            int[] frameDur = new int[5];
            for (int i = 0; i < frameDurCfg.length; i++) frameDur[i] = frameDurCfg[i];
            // The death frame's duration comes from enemyDieFrames at the same index as the chosen
            // death image, so both arrays must be at least as long as enemyDieImages.
            frameDur[4] = GameData.enemyDieFrames[dieIndex];
            if (sprite == null) sprite = new AnimatedSprite(frames, frameDur);
            else sprite.setFrames(frames, frameDur);
        } else {
            frames[4] = MainGameScene.enemyDieImages[dieIndex];
            int[] frameDur = new int[5];
            for (int i = 0; i < frameDurCfg.length; i++) frameDur[i] = frameDurCfg[i];
            frameDur[4] = GameData.enemyDieFrames[dieIndex];
            if (sprite == null) sprite = new AnimatedSprite(frames, frameDur);
            else sprite.setFrames(frames, frameDur);
        }
        // Row 0 is the plain look; draw() switches rows for hits and kinds.
        sprite.setRow(0);
        sprite.alpha = 255;
        sprite.renderFlags = 0x100010;

        // A missing first frame falls back to 80 so the hit-box formulas still work.
        if (frames[0] == null) {
            System.out.println("img[o] = null enemyType = " + type);
            spriteHeight = 80;
        } else {
            spriteHeight = frames[0].getHeight();
        }

        puffImage = MainGameScene.enemyBulletShootImage;
        sparkImage = MainGameScene.bulletBoomImage;
        int level = GameLogic.getControlManager().getLevel();
        // With fixedPosition set, the landing cell replaces the spawn cell. The second assignment
        // further down makes it override the random sky position of type 2.
        if (fixedPosition) {
            spawnRow = landingRow;
            spawnCol = landingCol;
        }
        // Ground types start on the spawn tile. Type 2 starts at a random point above the screen,
        // x from -300 to 1100 and y from -200 to -100.
        posX = TileMap.colToX(spawnCol);
        posY = TileMap.rowToY(spawnRow);
        if (type == 2) {
            posX = TouchInput.randomInt(-300, 1100);
            posY = TouchInput.randomInt(-200, -100);
        }
        if (fixedPosition) {
            posX = TileMap.colToX(spawnCol);
            posY = TileMap.rowToY(spawnRow);
        }
        PlayerRole player = GameLogic.getRoleManager();
        // The target is offset from (player x, player y + 70) by AngleUtil's cosine and sine of
        // the rolled angle, times 125 and divided by 4096. The sine term is subtracted. Type 2
        // uses radius 250 and angles 45 to 135.
        int spawnAngle = RandomUtil.randomInt(40, 140);
        targetX = player.getX() + AngleUtil.cos(spawnAngle * 25736 / 360) * 125 / 4096;
        targetY = player.getY() + 70 - AngleUtil.sin(spawnAngle * 25736 / 360) * 125 / 4096;
        if (type == 2) {
            spawnAngle = RandomUtil.randomInt(45, 135);
            targetX = player.getX() + AngleUtil.cos(spawnAngle * 25736 / 360) * 250 / 4096;
            targetY = player.getY() + 70 - AngleUtil.sin(spawnAngle * 25736 / 360) * 250 / 4096;
        }
        // The target tile is found by integer division of the target point by the tile size.
        tileRow = targetY / TileMap.tileHeight;
        tileCol = targetX / TileMap.tileWidth;
        // With angles of 40 to 140, below 50 gives left (3), above 130 gives right (4), and the
        // rest down (2); for example, 45 gives 3, 100 gives 2 and 135 gives 4. Type 2 splits at 90
        // instead.
        if (spawnAngle >= 0 && spawnAngle < 50) spawnSide = 3;
        else if (spawnAngle > 130 && spawnAngle <= 180) spawnSide = 4;
        else spawnSide = 2;
        if (type == 2) {
            if (spawnAngle >= 0 && spawnAngle < 90) spawnSide = 3;
            else spawnSide = 4;
        }
        // Columns of enemyStats used here: 0 speed, 1 health, 2 damage, 3 cooldown, 4 shoot delay,
        // 5 width, 6 height, 7 score, 8 think interval, 9 y offset, plus 10 in draw().
        speed = GameData.enemyStats[type][0];
        stoppedSpeed = 0;
        health = GameData.enemyStats[type][1];
        damage = GameData.enemyStats[type][2];
        // Level scaling. For example, level 80 gives a bonus of (80 - 68) / 6 + 1 = 3 and an index
        // of 80 / 6 = 13, capped to 11. In mode 0, health is multiplied by healthScale[11] + 2.1
        // and score by scoreScale[11] + 0.15.
        int scaledLevel = GameData.lastSelectedLevel;
        int scaleBonus = 0;
        if (scaledLevel > 68) scaleBonus = (scaledLevel - 68) / 6 + 1;
        int levelIdx = scaledLevel / 6;
        if (levelIdx > 11) levelIdx = 11;
        if (GameData.scalingMode == 0) {
            health = (int) (health * (GameData.healthScale[levelIdx] + scaleBonus * 0.7f));
            double score = GameData.enemyStats[type][7];
            scoreValue = (int) (((float) scaleBonus * 0.05 + GameData.scoreScale[levelIdx]) * score);
        } else {
            health = (int) (health * GameData.healthScaleAlt[levelIdx]);
            scoreValue = (int) (GameData.enemyStats[type][7] * GameData.scoreScaleAlt[levelIdx]);
        }
        cooldown = GameData.enemyStats[type][3];
        shootDelay = GameData.enemyStats[type][4] * 20 / 1000;
        thinkInterval = GameData.enemyStats[type][8];
        yOffset = GameData.enemyStats[type][9];
        // setDirection(2) was just called, so direction is 2 and the findPath call with last
        // argument 0 is the one taken below.
        setDirection(2);
        setState(0);
        width = GameData.enemyStats[type][5];
        height = GameData.enemyStats[type][6];
        if (type != 2) {
            path = ((direction == 1) || (direction == 2))
                    ? pathFinder.findPath(spawnCol, spawnRow, tileCol, tileRow, 0)
                    : pathFinder.findPath(spawnCol, spawnRow, tileCol, tileRow, 1);
        }
        // The variant chances depend on the current level and wave index.
        int rank = GameLogic.getControlManager().getWaveIndex();
        fastChance = GameData.kindChances[level][rank][3];
        weakChance = GameData.kindChances[level][rank][4];
        strongChance = GameData.kindChances[level][rank][6];
        toughChance = GameData.kindChances[level][rank][5];
        // The roll is checked against cumulative ranges in the order fast, tough, weak, strong. For
        // example, with fast 10, tough 5, weak 20 and strong 5, rolls 0–9 give kind 1, 10–14 kind
        // 3, 15–34 kind 2, 35–39 kind 4, and the rest kind 0.
        int kindRoll = RandomUtil.randomInt(0, 99);
        // Fast doubles speed but caps it at 8 (5 becomes 10, then 8) and multiplies health and
        // damage by 2.5. Tough keeps 70% of speed with integer rounding down, so 3 becomes 2.
        if (kindRoll < fastChance) {
            kind = 1;
            speed = speed * 200 / 100;
            if (speed > 8) speed = 8;
            health = health * 250 / 100;
            damage = damage * 250 / 100;
            scoreValue = scoreValue * 15 / 10;
        } else if (kindRoll < fastChance + toughChance) {
            speed = speed * 70 / 100;
            kind = 3;
            health *= 5;
            damage = damage * 150 / 100;
            scoreValue *= 2;
        } else if (kindRoll < fastChance + toughChance + weakChance) {
            kind = 2;
            health = health * 70 / 100;
            damage = damage * 100 / 100;
        } else if (kindRoll < fastChance + toughChance + weakChance + strongChance) {
            kind = 4;
            speed = speed * 120 / 100;
            health = health * 200 / 100;
            damage = damage * 150 / 100;
            scoreValue = scoreValue * 3 / 2;
        } else {
            kind = 0;
        }
        // Prop 2 doubles the gold reward, on top of any variant bonus.
        if (GameData.hasProp(2)) scoreValue *= 2;
        // Speed is at least 1 after the variant cuts, and baseSpeed keeps that final value.
        if (speed <= 0) speed = 1;
        baseSpeed = speed;
        // Health is cut to 60%, then raised by difficulty: 2 gives ×1.4, 4 gives ×1.6 and 3 gives
        // ×1.8. For example, 1000 becomes 600, then 1080 at difficulty 3. maxHealth is taken after
        // this, so the health bar uses the final value.
        health = health * 60 / 100;
        switch (GameData.getDifficulty()) {
            case 2: health = health * 14 / 10; break;
            case 4: health = health * 16 / 10; break;
            case 3: health = health * 18 / 10; break;
        }
        maxHealth = health;
    }

    // ==================================================================
    // 每帧更新 (Update)
    // ==================================================================

    public final void update() {
        // Only the four drawable states advance frameCount; state 4 does not.
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
                frameCount++;
                if (frameCount > 99999999) frameCount = 0;
                break;
        }
        // A dying enemy animates every other frame even during a halt, and subState counts its
        // frames since death.
        if (state == 2) {
            if (frameCount % 2 == 0) sprite.update();
            subState++;
        } else if (frameCount % thinkInterval == 0) {
            if (!GameLogic.getSkillManager().isHalted() && !GameLogic.getBossManager().isHalted()) {
                sprite.update();
            }
        }
        switch (state) {
            // A vanished enemy keeps moving by the same rules while it is drawn dim.
            case 0:
            case 3:
                // While slowed, speed is forced to 0 each frame; after the slow ends, idleCounter
                // restores baseSpeed six frames later.
                if (GameLogic.getSkillManager().isSlowed()) {
                    speed = stoppedSpeed;
                }
                if (speed == stoppedSpeed && !GameLogic.getSkillManager().isSlowed()) {
                    idleCounter++;
                    if (idleCounter > idleLimit) {
                        idleCounter = 0;
                        speed = baseSpeed;
                    }
                }
                // A hit flash lasts hitDuration + 1 = 5 frames, then the plain row returns.
                if (hitFlash) {
                    hitCounter++;
                    if (hitCounter > hitDuration) {
                        hitCounter = 0;
                        sprite.setRow(0);
                        hitFlash = false;
                    }
                }
                // During a halt the switch is left here, so movement and the vanish timing both
                // wait.
                if (GameLogic.getSkillManager().isHalted() || GameLogic.getBossManager().isHalted()) {
                    break;
                }
                int moveDx = 0, moveDy = 0, norm;
                // Type 2 flies in a straight line. Dividing by distance / speed scales the step to
                // length speed; for example, dx 300, dy 400 and speed 5 give a factor of 100 and
                // steps of 3 and 4. The absolute values and the comparisons decide the sign, and
                // the enemy snaps to the target when less than one step remains, which makes the
                // exact equality check below reachable.
                if (type == 2) {
                    moveDx = targetX - (int) posX;
                    moveDy = targetY - (int) posY;
                    norm = TouchInput.distance(moveDx, moveDy);
                    float distFactor = (float) norm / (float) speed;
                    velX = (moveDx / distFactor);
                    velY = (moveDy / distFactor);
                    velX = Math.abs(velX);
                    velY = Math.abs(velY);
                    if (posX + velX < targetX) {
                        posX += velX;
                    } else if (posX - velX > targetX) {
                        posX -= velX;
                    } else {
                        posX = targetX;
                    }
                    if (posY + velY < targetY) {
                        posY += velY;
                    } else if (posY - velY > targetY) {
                        posY -= velY;
                    } else {
                        posY = targetY;
                    }
                    if (posX == targetX && posY == targetY) {
                        setState(1);
                    }
                } else {
                    if (BattleScene2.debugLog) {
                        System.out.println("speed = " + speed + " 当前行" + ((int) posY / TileMap.tileHeight)
                                + " 当前列" + ((int) posX / TileMap.tileWidth) + " 目标行 = " + path[0][1] + " 目标列 = " + path[0][0]);
                        BattleScene2.debugLog = false;
                    }
                    // 沿路径逐格移动，到达最后一格后再对齐到目标点
                    while (true) {
                        // A walker with no path does not move. path[0] is the next cell as [col,
                        // row], compared with the current tile by integer division.
                        if (path == null || path.length <= 0) break;
                        moveDx = path[0][0] - (int) posX / TileMap.tileWidth;
                        moveDy = path[0][1] - (int) posY / TileMap.tileHeight;
                        boolean moved = false;
                        // When the current tile is reached and more cells remain, the first cell
                        // is dropped and the loop checks the next one in the same frame.
                        if (moveDx == 0 && moveDy == 0) {
                            if (path.length > 1) {
                                path = PathFinder.trimPath(path, 0, -1);
                            } else {
                                if (path.length != 1) {
                                    continue;
                                }
                                // On the last cell the enemy closes on the exact target point, x
                                // first and then y, by speed per frame. Once within one step it
                                // snaps there, faces spawnSide, loses the ability to vanish and
                                // starts attacking.
                                if (posX + speed < targetX) {
                                    posX += speed;
                                    moved = true;
                                } else if (posX - speed > targetX) {
                                    posX -= speed;
                                    moved = true;
                                } else if (posY + speed < targetY) {
                                    posY += speed;
                                    moved = true;
                                } else if (posY - speed > targetY) {
                                    posY -= speed;
                                    moved = true;
                                }
                                if (moved) {
                                    break;
                                }
                                posX = targetX;
                                posY = targetY;
                                direction = spawnSide;
                                canVanish = false;
                                setState(1);
                                break;
                            }
                        } else {
                            // Otherwise it steps one axis toward the next cell, checking up, down,
                            // left and right in that order. setDirection is called only on a
                            // change so the walk animation is not restarted.
                            if (moveDy < 0) {
                                if (direction != 1) {
                                    setDirection(1);
                                }
                                posY -= speed;
                                break;
                            }
                            if (moveDy > 0) {
                                if (direction != 2) {
                                    setDirection(2);
                                }
                                posY += speed;
                                break;
                            }
                            if (moveDx < 0) {
                                if (direction != 3) {
                                    setDirection(3);
                                }
                                posX -= speed;
                                break;
                            }
                            if (moveDx > 0) {
                                if (direction != 4) {
                                    setDirection(4);
                                }
                                posX += speed;
                                break;
                            }
                        }
                    }
                }
                // A slow or halt during the vanished state brings the enemy straight back at full
                // brightness. Otherwise, once the disappear animation ends it stays dim until
                // actionInterval ms pass, then moves to state 4.
                if (state == 3) {
                    if (GameLogic.getSkillManager().isSlowed() || GameLogic.getSkillManager().isHalted()) {
                        bright = true;
                        setState(0);
                    } else {
                        if (disappearing && disappearSprite.finished) {
                            disappearing = false;
                            bright = false;
                        }
                        long currentTime = MainActivity.getActiveView().getElapsedTime();
                        if (currentTime - lastActionTime > actionInterval) {
                            lastActionTime = currentTime;
                            // No entry actions run for state 4; draw() plays the appear sprite,
                            // and update() waits for it to finish.
                            setState(4);
                        }
                    }
                }
                break;

            case 1:
                // The hit flash also times out while attacking.
                if (hitFlash) {
                    hitCounter++;
                    if (hitCounter > hitDuration) {
                        hitCounter = 0;
                        sprite.setRow(0);
                        hitFlash = false;
                    }
                }
                if (GameLogic.getSkillManager().isHalted() || GameLogic.getBossManager().isHalted()) {
                    break;
                }
                // The attack timer is counted only while not halted.
                timer++;
                // While type 2's sprite is on frame 0 or 1, the shoot animation (2) starts only
                // when the current animation has finished and the timer has passed shootDelay.
                // Once the sprite is past those frames and finished, a projectile is fired and the
                // sprite returns to animation 0.
                if (type == 2) {
                    if (sprite.frameIndex == 0 || sprite.frameIndex == 1) {
                        if (sprite.finished && timer > shootDelay) {
                            timer = 0;
                            sprite.finished = false;
                            sprite.play(2);
                        }
                        break;
                    }
                    Particle p;
                    if (sprite.finished) {
                        sprite.finished = false;
                        sprite.play(0);
                        // The projectile comes from the pool and starts 45 pixels to the side that
                        // faces x = 400. It aims at a random point in x 350–430, y 430–466 and
                        // travels 12 pixels per frame; for example, dx 0 and dy 240 give 20 steps
                        // and a velocity of (0, 12). It is then handed on with moveParticle(0, 1,
                        // p).
                        p = GameLogic.obtainParticle();
                        p.setWidth(20);
                        p.setHeight(20);
                        screenX = (int) posX - width / 2;
                        screenY = (int) posY - (spriteHeight - height) / 2 - height;
                        int bx, by;
                        if (posX >= 400) {
                            bx = screenX + width / 2 - 45;
                            by = screenY + height / 2 + 5;
                        } else {
                            bx = screenX + width / 2 + 45;
                            by = screenY + height / 2 + 5;
                        }
                        p.setPosition(bx, by);
                        int targetBx = TouchInput.randomInt(350, 430);
                        int targetBy = TouchInput.randomInt(430, 466);
                        int pdx = targetBx - bx;
                        int pdy = targetBy - by;
                        int pdist = TouchInput.distance(pdx, pdy);
                        float pSteps = pdist / 12.0f;
                        p.setVelX(pdx / pSteps);
                        p.setVelY(pdy / pSteps);
                        p.type = 1;
                        p.damage = damage;
                        p.setFrame(0);
                        p.setLayer(1);
                        p.setBlend(1);
                        p.setLoop(1);
                        p.setFrames(new Image[]{puffImage, puffImage, sparkImage}, new int[]{1, 1, 6});
                        GameLogic.moveParticle(0, 1, p);
                    }
                } else {
                    // Other types deal damage directly. A shield absorbs the hit and flashes;
                    // only without a shield is the player damaged. The value is negated
                    // because damage() adds its argument.
                    if (sprite.finished && timer > shootDelay) {
                        sprite.finished = false;
                        timer = 0;
                        int dmg = damage;
                        if (GameLogic.getSkillManager().hasShield()) {
                            System.out.println("有护盾不掉血 灭哈哈");
                            GameLogic.getSkillManager().flashShield();
                            GameLogic.getSkillManager().damage(-dmg);
                        } else {
                            System.out.println("没盾了 真疼啊～");
                            GameLogic.getRoleManager().damage(-dmg);
                        }
                    }
                }
                break;

            case 2: // DYING
                // The blast and debris fire when the death frame has 2 ticks left on an even
                // frame.
                if (sprite.ticksLeft == 2) {
                    if (frameCount % 2 == 0) {
                        fadeDelayCounter = 0;
                        // Types 0 and -2 also hurt others in a 110×110 box centred on their hit
                        // box: a third of their own maxHealth to living enemies, which are also
                        // stopped and flashed, and to an active boss.
                        if (type == 0 || type == -2) {
                            screenX = (int) posX - width / 2;
                            screenY = (int) posY - (spriteHeight - height) / 2 - height;
                            Vector enemies = GameLogic.getEnemies();
                            for (int i = 0; i < enemies.size(); i++) {
                                Enemy e = (Enemy) enemies.elementAt(i);
                                if (e.hitTest(screenX + width / 2 - 55, screenY + height / 2 - 55, 110, 110, 0, 0)) {
                                    e.damage(-maxHealth / 3);
                                    e.stop();
                                    e.flashHit();
                                }
                            }
                            Boss boss = GameLogic.getBossManager();
                            if (Boss.isActive() && boss.hitTest(screenX + width / 2 - 55, screenY + height / 2 - 55, 110, 110, 0, 0) != null) {
                                boss.takeDamage(-maxHealth / 3);
                                boss.checkDefeat();
                            }
                            GameLogic.getRoleManager();
                            // The player takes 10 damage if the enemy dies within 130 pixels of
                            // (400, 480); a shield takes the hit instead.
                            int dist = TouchInput.distance(400 - (int) posX, 480 - (int) posY);
                            if (dist < 130) {
                                if (GameLogic.getSkillManager().hasShield()) {
                                    GameLogic.getSkillManager().flashShield();
                                    GameLogic.getSkillManager().damage(-10);
                                } else {
                                    GameLogic.getRoleManager().damage(-10);
                                }
                            }
                        }
                        // Debris appears on about 40% of these triggers.
                        if (TouchInput.randomInt(0, 99) < 40) {
                            TouchInput.randomInt(11, 14);
                            spawnParticles();
                        }
                    }
                }
                // After the death animation finishes, the body stays for 35 frames, then fades by
                // 17 per frame. Starting from 255 that takes 15 frames, and then the enemy is
                // handed to moveEnemy(1, 0, …).
                if (sprite.finished) {
                    fadeDelayCounter++;
                    if (fadeDelayCounter > 35) {
                        alpha -= fadeStep;
                    }
                    if (alpha <= 0) {
                        GameLogic.moveEnemy(1, 0, this);
                    }
                }
                break;

            case 4: // REAPPEARING
                // Once the appear animation ends, the enemy returns to walking at full brightness.
                if (appearSprite.finished) {
                    bright = true;
                    setState(0);
                }
                break;
        }
    }

    @Override
    public final void load() {
    }

    @Override
    public final void unload() {
        // Drops the sprite and path references; reset() builds new sprites when they are null, so
        // a reset after unload still works.
        if (sprite != null) sprite = null;
        if (appearSprite != null) appearSprite = null;
        if (disappearSprite != null) disappearSprite = null;
        if (path != null) {
            for (int i = 0; i < path.length; i++) {
                path[i] = null;
            }
            path = null;
        }
    }

    public final void draw(GraphicsGL g) {
        switch (state) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Types 8 and 13 turn toward x = 400 every frame, whatever the direction logic
                // set.
                if (type == 8 || type == 13) {
                    if (posX > 400) {
                        sprite.setFlipX(false);
                    } else {
                        sprite.setFlipX(true);
                    }
                }
                sprite.setPosition((int) posX, (int) posY + yOffset);
                // Row choice: a dying enemy uses row 0, a flashing one row 1, and otherwise the
                // row of its kind.
                if (state == 2) {
                    sprite.setRow(0);
                } else if (hitFlash) {
                    sprite.setRow(1);
                } else {
                    switch (kind) {
                        case 0: sprite.setRow(0); break;
                        case 1: sprite.setRow(5); break;
                        case 2: sprite.setRow(2); break;
                        case 3: sprite.setRow(3); break;
                        case 4: sprite.setRow(4); break;
                    }
                }
                // While the death animation runs, the sprite is centred on the hit box vertically
                // and uses the frame set from stats column 10.
                if (state == 2 && !sprite.finished) {
                    screenX = (int) posX - width / 2;
                    screenY = (int) posY - (spriteHeight - height) / 2 - height;
                    sprite.setPosition((int) posX, screenY + height / 2);
                    sprite.frameSet = GameData.enemyStats[type][10];
                    sprite.draw(g);
                } else if (state != 2) {
                    // Vanished or not yet reappeared bright enemies are drawn at one third
                    // opacity.
                    if (bright) {
                        sprite.alpha = 255;
                    } else {
                        sprite.alpha = 255 / 3;
                    }
                    sprite.draw(g);
                } else if (state == 2 && sprite.finished) {
                    screenX = (int) posX - width / 2;
                    screenY = (int) posY - (spriteHeight - height) / 2 - height;
                    sprite.setPosition((int) posX, screenY + height / 2);
                    sprite.frameSet = GameData.enemyStats[type][10];
                    sprite.ticksLeft = sprite.durations[sprite.frameIndex] - 1;
                    sprite.alpha = alpha;
                    sprite.draw(g);
                    g.setAlpha(255);
                }
                // The disappear overlay is advanced here in draw, every other scene frame, not in
                // update().
                if (state == 3 && disappearing && disappearSprite != null) {
                    disappearSprite.setPosition((int) posX, (int) posY);
                    disappearSprite.draw(g);
                    if (MainGameScene.frameCounter % 2 == 0) {
                        disappearSprite.update();
                    }
                }
                // The bar is width + 6 wide, minus 10 if that exceeds 50; width 60 gives 66, then
                // 56. It is filled in proportion to health / maxHealth, so half health fills 28
                // pixels.
                if (hitFlash && health > 0) {
                    int barW = width + 6;
                    if (barW > 50) barW -= 10;
                    int barX = (int) posX - barW / 2;
                    int barY = (int) posY - height * 4 / 3;
                    g.setColor(0xAA000000);
                    g.fillRect(barX, barY, barW, 7);
                    g.setColor(0xFFD00000);
                    g.fillRect(barX, barY, barW * health / maxHealth, 7);
                    g.setColor(0xFFFFFFFF);
                }
                // Only the first particleCount particles are drawn, dimmed by 9 per blink frame;
                // at the last drawn blink count of 24 the alpha is 39.
                if (exploding && particleImages != null) {
                    g.setAlpha(255 - blinkCount * 9);
                    for (int i = 0; i < particleCount; i++) {
                        if (particleImages[i] != null) {
                            GlTools.drawRegion(g, particleImages[i], (int) particles[i][0], (int) particles[i][1], false, particles[i][4], 1.0f);
                        }
                    }
                    g.setAlpha(255);
                }
                // Particle physics runs in draw, so its speed follows the draw rate. Gravity adds
                // 2.3 per frame. In the single frame where bounceCount is 1, particles past their
                // rise phase bounce up at half speed. After maxBounces counts they stop moving.
                // The burst ends when blinkCount reaches 25, on the 40th draw after
                // spawnParticles.
                if (exploding) {
                    for (int i = 0; i < particles.length; i++) {
                        if (animTick < (int) particles[i][6]) {
                            particles[i][3] = (float) (particles[i][3] + 2.3);
                            particles[i][2] = particles[i][2] + particles[i][5];
                        } else if (bounceCount == 1) {
                            particles[i][3] = (-particles[i][3] / 2.0f);
                            particles[i][3] = (float) (particles[i][3] + 2.3);
                            particles[i][2] = particles[i][2] + particles[i][5];
                        } else if (bounceCount < maxBounces) {
                            particles[i][3] = (float) (particles[i][3] + 2.3);
                            particles[i][2] = particles[i][2] + particles[i][5];
                        }
                    }
                    for (int i = 0; i < particles.length; i++) {
                        if (bounceCount < maxBounces) {
                            particles[i][0] = particles[i][0] + particles[i][2];
                            particles[i][1] = particles[i][1] + particles[i][3];
                            if (i % 2 == 0) {
                                particles[i][4] = particles[i][4] - particles[i][7];
                            } else {
                                particles[i][4] = particles[i][4] + particles[i][7];
                            }
                        }
                    }
                    animTick++;
                    if (animTick > animDuration) {
                        blinkCount++;
                        if (blinkCount >= blinkLimit) {
                            exploding = false;
                        }
                        bounceCount++;
                    }
                }
                break;

            case 4:
                appearSprite.setPosition((int) posX, (int) posY);
                appearSprite.draw(g);
                if (MainGameScene.frameCounter % 2 == 0) {
                    appearSprite.update();
                }
                break;
        }
    }

    // ==================================================================
    // 其他访问器 (Other accessors)
    // ==================================================================

    public final boolean isNear(int threshold) {
        // True only for a living enemy within threshold pixels, measured from (posX, posY -
        // yOffset) to (player x, player y + 20).
        boolean result = false;
        if (health > 0) {
            PlayerRole player = GameLogic.getRoleManager();
            int dist = TouchInput.distance((int) posX - player.getX(), (int) posY - yOffset - (player.getY() + 20));
            if (dist <= threshold) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Depth key from posY - yOffset; type 2 adds 38, and dying enemies get a key 150 lower than a
     * living one at the same spot.
     */
    public final int getDepth() {
        int bias = 0;
        if (type == 2) {
            bias = 38;
        }
        if (state == 2) {
            return bias + ((int) posY - yOffset - 150);
        }
        return bias + (int) posY - yOffset;
    }

    /**
     * Both getters truncate the float position toward zero.
     */
    public final int getPosX() {
        return (int) posX;
    }

    public final int getPosY() {
        return (int) posY;
    }
}
