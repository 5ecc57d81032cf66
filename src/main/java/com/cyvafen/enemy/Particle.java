package com.cyvafen.enemy;

import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * A pooled moving animation from GameLogic's particle pool: an effect (type 0) or a shot at the
 * base (type 1). The last frame is the end frame; a looping particle cycles the frames before it
 * while it flies. When done it goes back to the free pool.
 */
public final class Particle {
    public int type;
    /** What a type 1 shot takes from the shield or the player where it lands. */
    public int damage;
    private float posX, posY;
    private float velX, velY;
    private int width, height;
    private int loop;
    private Image[] frames;
    private int[] durations;
    private int frame;
    private int ticks;
    private boolean landed;

    /**
     * Frames, durations, position and size are not cleared here. Callers must call setFrames
     * before the first update, since update reads frames.length.
     */
    public final void reset() {
        type = 0;
        damage = 0;
        velX = velY = 0;
        frame = ticks = 0;
        loop = 0;
        landed = false;
    }

    public final void setFrames(Image[] frames, int[] durations) {
        this.frames = frames;
        this.durations = durations;
    }

    /**
     * Restarts the tick count so the new frame gets its full duration.
     */
    public final void setFrame(int frame) {
        this.frame = frame;
        ticks = 0;
    }

    public final void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public final void setVelX(float velX) {
        this.velX = velX;
    }

    public final void setVelY(float velY) {
        this.velY = velY;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Particles draw in one pass with plain alpha blending here, so layer and blend change nothing.
     */
    public final void setLayer(int layer) {
    }

    public final void setBlend(int blend) {
    }

    public final void setLoop(int loop) {
        this.loop = loop;
    }

    /**
     * The order is: move, then advance the frame, then check landing or leaving the screen.
     */
    public final void update() {
        // It flies until it lands or shows its end frame.
        if (!landed && frame < frames.length - 1) {
            posX += velX;
            posY += velY;
        }
        if (++ticks >= durations[frame]) {
            ticks = 0;
            int next = frame + 1;
            // A landed particle is freed once its end frame's duration is over. A non-looping one
            // is freed after its last frame.
            if (landed || next >= frames.length) {
                GameLogic.moveParticle(1, 0, this);
                return;
            }
            // A looping particle wraps to 0 instead of reaching the end frame. It then ends only
            // by landing or by leaving the screen.
            frame = loop != 0 && next == frames.length - 1 ? 0 : next;
        }
        // A shot lands on the base band (y 430 and below, where Enemy aims it) and hurts the
        // shield first, as a direct attack does, then shows its end frame.
        if (type == 1 && !landed && posY >= 430) {
            landed = true;
            frame = frames.length - 1;
            ticks = 0;
            BossManager skill = GameLogic.getSkillManager();
            if (skill.hasShield()) {
                skill.flashShield();
                // The amount is negated because damage adds to hp.
                skill.damage(-damage);
            } else {
                GameLogic.getRoleManager().damage(-damage);
            }
        } else if (posX + width < 0 || posX - width > 800 || posY + height < 0 || posY - height > 480) {
            GameLogic.moveParticle(1, 0, this);
        }
    }

    public final void draw(GraphicsGL g) {
        if (frames[frame] != null) {
            g.drawImage(frames[frame], (int) posX, (int) posY, 65552);
        }
    }
}
