package com.cyvafen.enemy;

import com.b.a.a.screen.MainGameScene;
import com.cyvafen.core.Entity;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.SoundManager;
import com.icg.framework.GraphicsGL;

import java.util.Vector;

/**
 * The player at the base (GameLogic's "role"): shoots where the player taps with the equipped gun,
 * holds the hp of the base, and shows the banner of a new wave.
 */
public final class PlayerRole extends Entity {
    /** Gun id that setGunIndex replaced, so a lent gun can be given back. */
    public int hpRestore;
    /** Gun fired while the super weapon skill runs. */
    public int skillGunId;
    public boolean showBanner;
    public int bannerTime;
    private int hp;
    private int maxHp = 100;
    private int cooldown;
    private int hitTimer;
    /** Where the player stands, and the foot of the base below. */
    private static final int X = 400, Y = 400, BASE_X = 400, BASE_Y = 480;
    /** One tick for each of MainGameScene's six bullet boom frames. */
    private static final int[] BOOM_TICKS = {1, 1, 1, 1, 1, 1};
    /** The hero gun 0 has its own sound; the others share the four gun sounds in turn. */
    private static final String[] GUN_SOUNDS = {"Sound/Gun0.ogg", "Sound/Gun1.mp3", "Sound/Gun2.mp3", "Sound/Gun3.mp3"};

    @Override
    public final void load() {
        reset();
    }

    @Override
    public final void unload() {
    }

    public final void reset() {
        hp = maxHp;
        cooldown = 0;
        hitTimer = 0;
        showBanner = false;
        // Starts on the first equipped slot.
        Data.curGunIndex = 0;
        while (Data.curGunIndex < GameData.equippedGuns.length - 1 && getGunId(Data.curGunIndex) == -1) {
            Data.curGunIndex++;
        }
        hpRestore = getGunId(Data.curGunIndex);
    }

    public final int getGunId(int slot) {
        return GameData.equippedGuns[slot];
    }

    public final void switchGun(int slot) {
        Data.curGunIndex = slot;
        cooldown = 0;
        SoundManager.playSound("Sound/ChooseGun.mp3");
    }

    /**
     * Puts gun id gunId in the current slot and keeps the one it replaces in hpRestore.
     */
    public final void setGunIndex(int gunId) {
        hpRestore = getGunId(Data.curGunIndex);
        GameData.setEquippedGun(Data.curGunIndex, gunId);
    }

    /**
     * Hp only changes by adding, so callers pass a negative amount to hurt. At 0 the battle is
     * lost.
     */
    public final void damage(int amount) {
        if (hp <= 0) {
            return;
        }
        hp += amount;
        hitTimer = 6;
        SoundManager.playSound("Sound/HitBase.mp3");
        GameLogic.getPlayerManager().setSubState(1);
        if (hp <= 0) {
            hp = 0;
            if (MainGameScene.state == 0) {
                MainGameScene.instance.setState(3);
            }
        }
    }

    public final void heal() {
        hp += maxHp / 2;
        if (hp > maxHp) {
            hp = maxHp;
        }
    }

    public final void resetHp() {
        hp = maxHp;
    }

    public final int getHp() {
        return hp;
    }

    public final int getCurrentHp() {
        return hp;
    }

    public final int getMaxHp() {
        return maxHp;
    }

    public final int getX() {
        return X;
    }

    public final int getY() {
        return Y;
    }

    public final int getBaseX() {
        return BASE_X;
    }

    public final int getBaseY() {
        return BASE_Y;
    }

    public final void hideUi() {
        showBanner = false;
    }

    public final void update() {
        if (hitTimer > 0 && --hitTimer == 0) {
            GameLogic.getPlayerManager().setSubState(0);
        }
        if (showBanner && ++bannerTime > 40) {
            showBanner = false;
        }
        if (cooldown > 0) {
            cooldown--;
        }
        // A tap that the battle UI leaves (its hitTest covers the gun wheel) is one shot, fired as
        // soon as the gun is ready.
        int tapX = TouchInput.upX, tapY = TouchInput.upY;
        if ((tapX != -1 || tapY != -1) && cooldown <= 0 && !GameLogic.getPlayerManager().hitTest(tapX, tapY)) {
            TouchInput.reset();
            fire(tapX, tapY);
        }
    }

    private void fire(int tapX, int tapY) {
        int gun = GameLogic.getBossManager().isSkillActive() ? skillGunId : getGunId(Data.curGunIndex);
        // Damage as the gun screen shows it: twice the stat, 1.5x for guns 6 and 18, hero power
        // times 20 for the hero gun 0.
        int power = GameData.gunStats[gun][1] * 2;
        if (gun == 6 || gun == 18) {
            power = power * 3 / 2;
        } else if (gun == 0) {
            power = GameData.getHeroGunPower(GameData.heroGunUpgraded ? 2 : GameData.heroGunLevel) * 20;
        }
        cooldown = GameData.gunStats[gun][3];
        SoundManager.playSound(gun == 0 ? "Sound/LightGun.mp3" : GUN_SOUNDS[gun % 4]);

        // The bullet hits the topmost live enemy under a 30x30 box at the tap, else the boss.
        Enemy target = null;
        Vector enemies = GameLogic.getBullets();
        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = (Enemy) enemies.elementAt(i);
            if (e.hitTest(tapX - 15, tapY - 15, 30, 30, 0, 0) && (target == null || e.getDepth() > target.getDepth())) {
                target = e;
            }
        }
        Boss boss = GameLogic.getRoleManager();
        int[] bossHit;
        if (target != null) {
            target.damage(-power);
            target.flashHit();
            SoundManager.playSound("Sound/HitNormal.mp3");
        } else if (Boss.isActive() && (bossHit = boss.hitTest(tapX - 15, tapY - 15, 30, 30, 0, 0)) != null) {
            boss.takeDamage(-power);
            boss.defeat();
            GameLogic.getGroundManager().addEffect(5, bossHit[0], bossHit[1]);
        }
        Particle p = GameLogic.obtainParticle();
        p.setPosition(tapX, tapY);
        p.setWidth(30);
        p.setHeight(30);
        p.setFrames(MainGameScene.bulletBoomImages, BOOM_TICKS);
        GameLogic.moveParticle(0, 1, p);
    }

    public final void draw(GraphicsGL g) {
        if (showBanner) {
            // New wave banner: a dark band with the wave number.
            g.setColor(0x99000000);
            g.fillRect(0, 200, 800, 80);
            g.setColor(0xFFFFFFFF);
            NumberRenderer.drawNumber(g, GameLogic.getPlayerManager().goldNumImage, false, GameLogic.getControlManager().getWaveIndex() + 1, 10, 400, 240, 65552);
        }
    }
}
