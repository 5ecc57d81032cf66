package com.cyvafen.enemy;

import com.b.a.a.screen.MainGameScene;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.RandomUtil;
import com.dalravik.SegmentClip;
import com.dalravik.SoundManager;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * The boss of a stage. It lands when the last wave of a chapter's sixth level begins, halting the
 * enemies while it comes down, holds the wave clock while it is on the field, paces and shoots at
 * the base, and leaves once its hp is gone; then it is locked for the rest of the level.
 */
public final class Boss {
    /**
     * Both flags are static, so they are shared by every Boss. Only reset() clears locked, which
     * keeps the boss from landing twice in one level.
     */
    private static boolean active;
    private static boolean locked;
    private static final int WIDTH = 160, HEIGHT = 120, TOP = 70;
    /** 0 away, 1 landing, 2 fighting, 3 dying. */
    private int state;
    private int x, y;
    private int dir;
    private int hp, maxHp;
    private int shotDamage;
    private int timer;
    private int flash;
    private int alpha;

    public static boolean isActive() {
        return active;
    }

    public static boolean isLocked() {
        return locked;
    }

    public final void init() {
        reset();
    }

    public final void reset() {
        state = 0;
        active = false;
        locked = false;
    }

    public final void release() {
        reset();
    }

    /**
     * Enemies stand still while the boss lands.
     */
    public final boolean isHalted() {
        return state == 1;
    }

    /**
     * Hp only changes by adding, so callers pass a negative amount.
     */
    public final void takeDamage(int amount) {
        // The amount is added as given, so hp goes below 0 when the last hit is larger than the hp
        // left.
        hp += amount;
        flash = 3;
    }

    /**
     * Called after a hit: the boss whose hp is gone breaks apart.
     */
    public final void checkDefeat() {
        // Only a fighting boss can be defeated. The switch to state 3 makes the kill count once.
        if (state == 2 && hp <= 0) {
            state = 3;
            alpha = 255;
            GameData.bossKills++;
            SoundManager.playSound("Sound/Die_Boom.mp3");
            GameLogic.getGroundManager().addBreakEffect(x, y + HEIGHT / 2, WIDTH);
        }
    }

    /**
     * Returns the hit point as SegmentClip gives it, or null; only a fighting boss can be hit.
     */
    public final int[] hitTest(int rectX, int rectY, int rectW, int rectH, int velX, int velY) {
        if (state != 2) {
            return null;
        }
        // The boss rectangle is centred on x, and it is tested with its own motion of 3 px a tick.
        return SegmentClip.clipSegment(rectX, rectY, rectW, rectH, velX, velY, x - WIDTH / 2, y, WIDTH, HEIGHT, dir * 3, 0);
    }

    public final void update() {
        if (flash > 0) {
            flash--;
        }
        switch (state) {
            case 0:
                WaveRunner waves = GameLogic.getControlManager();
                // Column 5 is the sixth stage of a chapter, and the boss comes only in that
                // stage's last wave.
                if (!locked && waves.getStageCol() == 5 && waves.getWaveIndex() == waves.getWaveCount() - 1) {
                    // Strength grows with the stage row. Row 0 gives 2000 hp and 10 damage a shot,
                    // and row 2 gives 4000 hp and 20.
                    maxHp = 2000 + 1000 * waves.getStageRow();
                    hp = maxHp;
                    shotDamage = 10 + 5 * waves.getStageRow();
                    x = 400;
                    // The boss starts just above the screen and drops 6 px a tick to TOP, taking
                    // about 32 ticks for 190 px.
                    y = -HEIGHT;
                    dir = 1;
                    timer = 0;
                    state = 1;
                    active = true;
                    SoundManager.playSound("Sound/Warning.mp3");
                }
                break;
            case 1:
                y += 6;
                if (y >= TOP) {
                    y = TOP;
                    state = 2;
                }
                break;
            case 2:
                // While the freeze skill runs, the boss neither paces nor shoots.
                if (GameLogic.getSkillManager().isHalted()) {
                    break;
                }
                x += dir * 3;
                // The boss turns after passing 150 or 650, so it can go up to 3 px past either
                // edge.
                if (x < 150 || x > 650) {
                    dir = -dir;
                }
                // The boss fires every 60 ticks.
                if (++timer >= 60) {
                    timer = 0;
                    shoot();
                }
                break;
            case 3:
                // The fade from 255 by 15 a tick takes 17 ticks before the boss is locked.
                alpha -= 15;
                if (alpha <= 0) {
                    state = 0;
                    active = false;
                    locked = true;
                }
                break;
        }
    }

    /**
     * The same shot that a flying enemy launches: 12 px a tick to a random point on the base.
     */
    private void shoot() {
        SoundManager.playSound("Sound/Boss0Shoot.mp3");
        Particle p = GameLogic.obtainParticle();
        p.setWidth(20);
        p.setHeight(20);
        int fromY = y + HEIGHT;
        p.setPosition(x, fromY);
        int dx = RandomUtil.randomInt(350, 430) - x;
        int dy = RandomUtil.randomInt(430, 466) - fromY;
        // Dividing by distance / 12 makes the shot move 12 px a tick. dy is at least 430 - 190 =
        // 240, so steps is never 0.
        float steps = TouchInput.distance(dx, dy) / 12.0f;
        p.setVelX(dx / steps);
        p.setVelY(dy / steps);
        p.type = 1;
        p.damage = shotDamage;
        p.setLoop(1);
        Image puff = MainGameScene.enemyBulletShootImage;
        p.setFrames(new Image[]{puff, puff, MainGameScene.bulletBoomImage}, new int[]{1, 1, 6});
        GameLogic.moveParticle(0, 1, p);
    }

    public final void draw(GraphicsGL g) {
        if (state == 0) {
            return;
        }
        // No boss art is shipped, so the body is a plain block that flashes white when hit.
        g.setColor(state == 3 ? (alpha << 24) | 0x602080 : flash > 0 ? 0xFFFFFFFF : 0xFF602080);
        g.fillRect(x - WIDTH / 2, y, WIDTH, HEIGHT);
        if (state == 2) {
            g.setColor(0xAA000000);
            g.fillRect(x - WIDTH / 2, y - 14, WIDTH, 8);
            g.setColor(0xFFD00000);
            // The bar shows the hp left, and hp is clamped at 0. At 1000 of 2000 hp the bar is 80
            // of 160 px.
            g.fillRect(x - WIDTH / 2, y - 14, WIDTH * Math.max(hp, 0) / maxHp, 8);
        }
        g.setColor(0xFFFFFFFF);
    }
}
