package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.dalravik.SoundManager;
import com.icg.framework.GraphicsGL;

/**
 * The skills of the battle (GameLogic's "skill"), one slot each: 0 the super weapon, 1 the freeze
 * that halts every enemy and the boss, 2 the shield that takes the hits meant for the player while
 * it has hp, 3 the stun that stops enemies walking. Props and revives switch the slots on and off.
 */
public final class BossManager extends Entity {
    /** Ticks each slot runs at 20 a second; the shield (-1) lasts until its hp is gone. */
    private static final int[] SLOT_TICKS = {300, 160, -1, 120};
    /**
     * Sounds are in slot order, one per slot.
     */
    private static final String[] SLOT_SOUNDS = {"Sound/SuperEffect.mp3", "Sound/Ice.mp3", "Sound/Skill_Shield.mp3", "Sound/Skill_Lightning.mp3"};
    /** Ticks left per slot: 0 off, -1 on until broken. */
    private int[] slotTicks = new int[SLOT_TICKS.length];
    private int shieldFlash;
    /** The props taken into this battle. */
    public int[] propIds;

    @Override
    public final void load() {
        reset();
    }

    @Override
    public final void unload() {
    }

    public final void reset() {
        stopAll();
        // gameProps is cloned, so changes made during the battle do not reach the copy taken at
        // its start.
        propIds = GameData.gameProps.clone();
    }

    public final void useSkill(int id) {
        activateSlot(id);
    }

    public final void activateSlot(int slot) {
        // The shield stays down while its hp is used up; the shop in Ready repairs it.
        if (slot == 2 && GameData.shieldHp <= 0) {
            return;
        }
        // Turning a running slot on again restarts its count; the ticks are not added.
        slotTicks[slot] = SLOT_TICKS[slot];
        if (slot == 0) {
            // With 20 guns this index is gun 18.
            GameLogic.getRoleManager().skillGunId = GameData.gunStates.length - 2;
        }
        SoundManager.playSound(SLOT_SOUNDS[slot]);
        PlayerRole role = GameLogic.getRoleManager();
        GameLogic.getGroundManager().addEffect(3, role.getX(), role.getY());
    }

    public final void deactivateSlot(int slot) {
        slotTicks[slot] = 0;
    }

    public final void stopAll() {
        for (int i = 0; i < slotTicks.length; i++) {
            slotTicks[i] = 0;
        }
    }

    public final boolean isSkillActive() {
        return slotTicks[0] != 0;
    }

    public final boolean isHalted() {
        return slotTicks[1] != 0;
    }

    public final boolean hasShield() {
        return slotTicks[2] != 0;
    }

    public final boolean isSlowed() {
        return slotTicks[3] != 0;
    }

    /**
     * The shield shows the hit.
     */
    public final void flashShield() {
        shieldFlash = 4;
    }

    /**
     * Shield hp (kept in GameData.shieldHp) only changes by adding; at 0 the shield is down.
     */
    public final void damage(int amount) {
        GameData.shieldHp += amount;
        // The clamp keeps shieldHp at 0 or more, so the repair price stays at most 10 times the
        // max hp.
        if (GameData.shieldHp <= 0) {
            GameData.shieldHp = 0;
            deactivateSlot(2);
        }
    }

    public final void update() {
        for (int i = 0; i < slotTicks.length; i++) {
            // A -1 shield never counts down. Only damage() or deactivateSlot() turns it off.
            if (slotTicks[i] > 0) {
                slotTicks[i]--;
            }
        }
        if (shieldFlash > 0) {
            shieldFlash--;
        }
    }

    public final void draw(GraphicsGL g) {
        if (isHalted()) {
            g.setColor(0x3366CCFF);
            g.fillRect(0, 0, 800, 480);
        }
        if (hasShield()) {
            PlayerRole role = GameLogic.getRoleManager();
            g.setColor(shieldFlash > 0 ? 0x99FFFFFF : 0x4433AAFF);
            g.fillRect(role.getBaseX() - 90, role.getBaseY() - 110, 180, 110);
        }
        g.setColor(0xFFFFFFFF);
    }
}
