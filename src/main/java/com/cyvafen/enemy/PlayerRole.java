package com.cyvafen.enemy;

import com.b.a.a.screen.MainGameScene;
import com.cyvafen.core.Entity;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.game.core.ui.AngleUtil;
import com.cyvafen.game.core.ui.TouchInput;
import com.dalravik.SoundManager;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

import java.util.Vector;

/**
 * The player at the base (GameLogic's "role"): shoots where the player taps with the equipped gun,
 * holds the hp of the base, and shows the banner of a new wave.
 */
public final class PlayerRole extends Entity {
    /** Gun id that setCurrentGun replaced, so a lent gun can be given back. */
    public int replacedGunId;
    /** Gun fired while the super weapon skill runs. */
    public int skillGunId;
    public boolean showBanner;
    public int bannerTime;
    private int hp;
    private int maxHp = 100;
    private int cooldown;
    private int hitTimer;
    /** The battle's own copy of the equipped guns, so a gun lent for the battle is never saved. */
    private int[] guns;
    /** Hits in a row in this battle. */
    private int combo;
    /** Where the light gun's laser ends, and the ticks it still shows. */
    private int laserX, laserY, laserTime;
    /** Where the player stands, and the foot of the base below. */
    private static final int X = 400, Y = 400, BASE_X = 400, BASE_Y = 480;
    /** One tick for each of MainGameScene's six bullet boom frames. */
    private static final int[] BOOM_TICKS = {1, 1, 1, 1, 1, 1};
    /** Ticks a bullet flies from the player to the tap; the laser shows one tick per image. */
    private static final int BULLET_TICKS = 4, LASER_TICKS = 4;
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
        combo = 0;
        laserTime = 0;
        // This is a copy, so setCurrentGun never writes into GameData.equippedGuns.
        guns = GameData.equippedGuns.clone();
        // Starts on the first equipped slot.
        Data.curGunIndex = 0;
        // Empty slots (-1) are skipped, but the loop stops at the last slot. If every slot is
        // empty, the last one is chosen and still holds -1.
        while (Data.curGunIndex < GameData.equippedGuns.length - 1 && getGunId(Data.curGunIndex) == -1) {
            Data.curGunIndex++;
        }
        replacedGunId = getGunId(Data.curGunIndex);
    }

    public final int getGunId(int slot) {
        return guns[slot];
    }

    public final void switchGun(int slot) {
        Data.curGunIndex = slot;
        // Cooldown is cleared so the newly chosen gun can fire at once.
        cooldown = 0;
        SoundManager.playSound("Sound/ChooseGun.mp3");
    }

    /**
     * Puts gun id gunId in the current slot for this battle and keeps the one it replaces in
     * replacedGunId; the saved loadout does not change.
     */
    public final void setCurrentGun(int gunId) {
        // Only the latest replaced gun is kept. A second call overwrites the first one.
        replacedGunId = getGunId(Data.curGunIndex);
        guns[Data.curGunIndex] = gunId;
    }

    /**
     * Hp only changes by adding, so callers pass a negative amount to hurt. At 0 the battle is
     * lost.
     */
    public final void damage(int amount) {
        // Once hp reaches 0, further hits play no sound and change no state.
        if (hp <= 0) {
            return;
        }
        hp += amount;
        // Keeps UI sub state 1 for 6 ticks; update sets it back to 0.
        hitTimer = 6;
        SoundManager.playSound("Sound/HitBase.mp3");
        GameLogic.getUiManager().setSubState(1);
        if (hp <= 0) {
            hp = 0;
            // The loss state 3 is entered only from scene state 0.
            if (MainGameScene.state == 0) {
                MainGameScene.instance.setState(3);
            }
        }
    }

    public final void heal() {
        // Heals half of maxHp, capped: 30 becomes 80, and 70 becomes 100.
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

    public final void hideBanner() {
        showBanner = false;
    }

    public final void update() {
        if (hitTimer > 0 && --hitTimer == 0) {
            GameLogic.getUiManager().setSubState(0);
        }
        // bannerTime is never reset here. Whoever sets showBanner must zero it, or the banner
        // closes at once.
        if (showBanner && ++bannerTime > 40) {
            showBanner = false;
        }
        if (cooldown > 0) {
            cooldown--;
        }
        if (laserTime > 0) {
            laserTime--;
        }
        // A tap that the battle UI leaves (its hitTest covers the gun wheel) is one shot, fired as
        // soon as the gun is ready.
        int tapX = TouchInput.upX, tapY = TouchInput.upY;
        // -1 on both axes means no tap. A tap on the battle UI, or during cooldown, is left in
        // TouchInput. A tap that fires is consumed before firing.
        if ((tapX != -1 || tapY != -1) && cooldown <= 0 && !GameLogic.getUiManager().hitTest(tapX, tapY)) {
            TouchInput.reset();
            fire(tapX, tapY);
        }
    }

    private void fire(int tapX, int tapY) {
        // While the skill runs, skillGunId replaces the slot's gun.
        int gun = GameLogic.getSkillManager().isSkillActive() ? skillGunId : getGunId(Data.curGunIndex);
        // Damage as the gun screen shows it: twice the stat, 1.5x for guns 6 and 18, hero power
        // times 20 for the hero gun 0.
        int power = GameData.gunStats[gun][1] * 2;
        // A stat of 10 gives 20 damage, or 30 for guns 6 and 18.
        if (gun == 6 || gun == 18) {
            power = power * 3 / 2;
        } else if (gun == 0) {
            // For gun 0 the stat is ignored. Level 2 power is used once the hero gun is upgraded.
            power = GameData.getHeroGunPower(GameData.heroGunUpgraded ? 2 : GameData.heroGunLevel) * 20;
        }
        // Stat 3 is the cooldown, counted down once per update.
        cooldown = GameData.gunStats[gun][3];
        // Gun 0 plays LightGun. Other guns pick by gun % 4, so gun 5 uses Gun1.mp3 and gun 8 uses
        // Gun0.ogg.
        SoundManager.playSound(gun == 0 ? "Sound/LightGun.mp3" : GUN_SOUNDS[gun % 4]);
        GameData.totalShots++;
        // Guns 6 and 18, the ones with 1.5x damage, fire rockets.
        boolean rocket = gun == 6 || gun == 18;
        BattleScene ground = GameLogic.getGroundManager();

        // The bullet hits the topmost live enemy under a 30x30 box at the tap, else the boss.
        Enemy target = null;
        Vector enemies = GameLogic.getEnemies();
        for (int i = 0; i < enemies.size(); i++) {
            Enemy e = (Enemy) enemies.elementAt(i);
            // The greatest depth wins. On a tie the earlier enemy in the list is kept.
            if (e.hitTest(tapX - 15, tapY - 15, 30, 30, 0, 0) && (target == null || e.getDepth() > target.getDepth())) {
                target = e;
            }
        }
        Boss boss = GameLogic.getBossManager();
        int[] bossHit = null;
        // The boss is tested only when no enemy was hit, so one shot damages at most one target.
        if (target != null) {
            target.damage(-power);
            target.flashHit();
            // A shot that kills bursts with Pa and counts for its gun.
            if (target.state == 2) {
                GameData.weaponKills[gun]++;
                ground.addPopup(0, tapX, tapY, 4);
            }
        } else if (Boss.isActive() && (bossHit = boss.hitTest(tapX - 15, tapY - 15, 30, 30, 0, 0)) != null) {
            boss.takeDamage(-power);
            boss.checkDefeat();
            ground.addEffect(5, bossHit[0], bossHit[1]);
        }
        // Combo counts hits in a row and a miss resets it. maxCombo keeps the best run.
        if (target != null || bossHit != null) {
            SoundManager.playSound(gun == 0 ? "Sound/HitLaster.mp3" : rocket ? "Sound/HitRocket.mp3" : "Sound/HitNormal.mp3");
            ground.addPopup(power, tapX, tapY, 1);
            GameData.totalHits++;
            if (++combo > GameData.maxCombo) {
                GameData.maxCombo = combo;
            }
        } else {
            combo = 0;
        }
        // The boom plays at the tap whether the shot hit or missed.
        Particle p = GameLogic.obtainParticle();
        p.setPosition(tapX, tapY);
        p.setWidth(30);
        p.setHeight(30);
        p.setFrames(MainGameScene.bulletBoomImages, BOOM_TICKS);
        GameLogic.moveParticle(0, 1, p);

        // The gun's bullet flies from the player to the tap and ends there on its hit image (1 for
        // the light gun, 0 for the others); a rocket ends in BattleScene's flower blast. Guns 18
        // and 19 have no bulletTypes entry and use the two sheets of their own number.
        int bulletType = GameData.bulletTypes[gun] != -1 ? GameData.bulletTypes[gun] : gun;
        Particle bullet = GameLogic.obtainParticle();
        bullet.setPosition(X, Y);
        bullet.setWidth(24);
        bullet.setHeight(24);
        // Speed is set so the bullet covers the distance in BULLET_TICKS moves. A tap at (600,200)
        // gives velocity (50,-50) from (400,400). It then stops on its end frame.
        bullet.setVelX((tapX - X) / (float) BULLET_TICKS);
        bullet.setVelY((tapY - Y) / (float) BULLET_TICKS);
        // A rocket's end frame is null, so Particle.draw shows nothing for it.
        Image end = rocket ? null : MainGameScene.bulletHitImages[gun == 0 ? 1 : 0];
        bullet.setFrames(new Image[] {MainGameScene.bulletImages[bulletType], end}, new int[] {BULLET_TICKS, 4});
        if (rocket) {
            ground.addEffect(gun == 6 ? 7 : 8, tapX, tapY);
        }
        GameLogic.moveParticle(0, 1, bullet);
        if (gun == 0) {
            laserX = tapX;
            laserY = tapY;
            laserTime = LASER_TICKS;
        }
    }

    public final void draw(GraphicsGL g) {
        // The light gun's laser: its four background images in turn, laid in 200 px pieces from
        // the player to the tap.
        int time = laserTime;
        if (time > 0) {
            // time counts down from LASER_TICKS, so time 4 picks image 0 and time 1 picks image 3.
            Image laser = new Image[] {MainGameScene.laserBack0, MainGameScene.laserBack1, MainGameScene.laserBack2,
                    MainGameScene.laserBack3}[LASER_TICKS - time];
            // The minimum of 1 keeps the divisions below defined when the tap is on the player.
            int dx = laserX - X, dy = laserY - Y, length = Math.max(1, TouchInput.distance(dx, dy));
            int angle = AngleUtil.angle(dy, dx);
            for (int d = 0; d < length; d += laser.getWidth()) {
                // The last piece is cut to what is left, and c is the piece's centre along the
                // line. A length of 450 with 200 px images gives pieces of 200, 200 and 50,
                // centred at 100, 300 and 425.
                int w = Math.min(laser.getWidth(), length - d), c = d + w / 2;
                g.drawRegion(laser, 0, 0, w, laser.getHeight(), 65552, X + dx * c / length, Y + dy * c / length, false, angle, 100);
            }
        }
        if (showBanner) {
            // New wave banner: a dark band with the wave number.
            g.setColor(0x99000000);
            g.fillRect(0, 200, 800, 80);
            g.setColor(0xFFFFFFFF);
            // The wave index is 0-based but shown 1-based. The 10 cells are digits only.
            NumberRenderer.drawNumber(g, GameLogic.getUiManager().goldNumImage, false, GameLogic.getControlManager().getWaveIndex() + 1, 10, 400, 240, 65552);
        }
    }
}
