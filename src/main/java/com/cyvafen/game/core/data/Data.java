package com.cyvafen.game.core.data;

/**
 * The level map that LevelSelectScreen draws (levels, marker positions, rewards) and the few
 * values of the battle HUD that are not progress. The saved progress is in GameData.
 */
public final class Data {
    /** Per level id (chapter * 6 + stage): chapter, stage, difficulty 1..4, map picture. */
    public static final int[][] levelInfos = new int[72][];
    /** Where each map position's marker sits on the level select background. */
    public static final int[][] levelPositions = {
        {200, 200}, {330, 150}, {470, 210}, {600, 170}, {250, 320}, {400, 300},
        {550, 330}, {680, 280}, {140, 270}, {360, 380}, {520, 400}, {640, 380},
    };
    public static int fontSize = 18;
    /** The slots' levels when level select last started. */
    public static int[] lastSlotLevels = new int[5];
    public static int signDays, signThreshold;
    /** Achievement whose reward dialog 18 offers, -1 none. */
    public static int pendingRewardId = -1;
    public static boolean rewardAvailable;

    /** Equip slot of the gun the player fires in battle. */
    public static int curGunIndex;
    public static boolean lightGunBought;
    /** The three battle props (bomb, freeze, heal) and how long each is locked after use, ms. */
    private static final int[] battleProps = {0, 1, 2};
    /**
     * Indexed like battleProps, so heal is locked for 1000 ms.
     */
    public static final int[] propCooldowns = {10000, 20000, 1000};

    static {
        int[] difficulty = {1, 1, 2, 2, 3, 4};
        for (int i = 0; i < levelInfos.length; i++) {
            // Level 13 is chapter 2, stage 1, difficulty 1, on map picture 2.
            levelInfos[i] = new int[] {i / 6, i % 6, difficulty[i % 6], i / 6};
        }
    }

    /** Gold for winning a level of this chapter and difficulty, before the rank bonus. */
    public static int getLevelReward(int chapter, int difficulty) {
        // Chapter 2 at difficulty 3 gives 500 + 500 + 750 = 1750.
        return 500 + 250 * chapter + 250 * difficulty;
    }

    public static int[] getEquippedProps() {
        // Returns the shared array itself, so a write by a caller changes it for everyone.
        return battleProps;
    }
}
