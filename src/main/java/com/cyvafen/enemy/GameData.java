package com.cyvafen.enemy;

import android.content.SharedPreferences;

import com.b.a.a.screen.AchieveScreen;
import com.b.a.a.screen.GameScreen;
import com.cyvafen.game.core.data.Data;
import com.dalravik.DeviceConfig;
import com.dalravik.RandomUtil;
import com.fenvolio.alienshootj.MainActivity;

/**
 * The game's tables (guns, props, enemies, waves and doors of the 72 levels) and the player's
 * progress, which init() reads from and save() writes to the "SAVE_DATA" preferences. Arrays are
 * stored as comma-joined ints; a missing key gives the starting value.
 */
public final class GameData {

    // ==================================================================
    // Levels: 12 chapters of 6 stages, level id = chapter * 6 + stage
    // ==================================================================
    public static final int CHAPTERS = 12, STAGES = 6, LEVEL_COUNT = CHAPTERS * STAGES;

    /** Chapter and stage of the level being played (set by level select on accept). */
    public static int chapter, stage;
    /** Level id being played, and the map slot it was picked from. */
    public static int lastSelectedLevel, currentSlot;
    public static int savedRow, savedCol;
    public static boolean levelStarted;

    /** Map slots: the level id in each (-1 empty), its map position index and its mission type. */
    public static int[] slotLevels, slotPositions, slotMissionTypes;

    /**
     * Per level, per wave, 24 columns: 0 wave time ms, 1..2 spawn delay bounds ms, 3..6 unused,
     * 7 percent chance that a door's spawn lands from the sky instead, then 8..23 pairs of enemy
     * type and chance out of 100 (the last pair always has chance 0).
     */
    public static int[][][] waves = new int[LEVEL_COUNT][][];
    /** Per level, the doors enemies walk out of, {row, col} on the TileMap grid. */
    public static int[][][] spawnPoints = new int[LEVEL_COUNT][][];

    // ==================================================================
    // Enemies
    // ==================================================================
    /**
     * Per type: 0 speed px/tick, 1 hp, 2 damage per attack, 3 unused, 4 attack delay ms, 5 width,
     * 6 height, 7 gold per kill, 8 ticks per animation frame, 9 y offset, 10 row of the death sheet.
     * Type 0 blows up, 1 vanishes and reappears, 2 flies and shoots.
     */
    public static final int[][] enemyStats = {
        {2, 200, 8, 0, 1500, 40, 50, 12, 3, 0, 0},
        {2, 250, 4, 0, 1500, 40, 50, 14, 3, 0, 1},
        {2, 180, 4, 0, 2500, 50, 40, 15, 2, 0, 2},
        {2, 250, 3, 0, 1500, 40, 50, 10, 3, 0, 0},
        {3, 200, 3, 0, 1200, 36, 46, 10, 2, 0, 1},
        {1, 450, 6, 0, 2000, 50, 60, 18, 4, 0, 2},
        {2, 300, 4, 0, 1500, 40, 50, 12, 3, 0, 3},
        {3, 260, 4, 0, 1300, 40, 50, 13, 2, 0, 4},
        {2, 320, 5, 0, 1600, 44, 54, 15, 3, 0, 5},
        {1, 600, 8, 0, 2200, 56, 64, 22, 4, 0, 0},
        {2, 380, 5, 0, 1500, 42, 52, 16, 3, 0, 1},
        {3, 340, 5, 0, 1200, 40, 50, 16, 2, 0, 2},
        {2, 500, 7, 0, 1800, 48, 58, 20, 3, 0, 3},
        {2, 420, 6, 0, 1600, 46, 56, 18, 3, 0, 4},
        {1, 800, 10, 0, 2400, 60, 70, 28, 4, 0, 5},
        {3, 450, 6, 0, 1300, 44, 54, 20, 2, 0, 0},
    };
    /** Per type: the sheets (hundreds digit picks move left, move down, attack left, attack down) and their frame counts. */
    public static final int[][][] enemyPatterns = new int[enemyStats.length][][];
    /** Image number of each enemy type. */
    public static final int[] enemyTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
    /** Frame count of each death sheet Die0..Die3; the last is the blast of type 0. */
    public static final int[] enemyDieFrames = {5, 5, 5, 6};
    /** Per level, per wave (rank), 7 columns: 3..6 percent chances of the fast, weak, tough and strong kinds. */
    public static final int[][][] kindChances = new int[LEVEL_COUNT][6][7];
    public static final float[] healthScale = {1.0f, 1.25f, 1.5f, 1.8f, 2.1f, 2.5f, 2.9f, 3.4f, 3.9f, 4.5f, 5.1f, 5.8f};
    public static final float[] scoreScale = {1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.3f, 2.6f, 2.9f, 3.2f, 3.5f, 4.0f};
    public static final float[] healthScaleAlt = {1.0f, 1.2f, 1.4f, 1.6f, 1.8f, 2.0f, 2.2f, 2.4f, 2.6f, 2.8f, 3.0f, 3.2f};
    public static final float[] scoreScaleAlt = {1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f, 2.1f};
    public static int scalingMode = 0;
    public static int dyingEnemies;

    // ==================================================================
    // Guns (GunSelectScreen2): gun 0 is the hero gun, always in slot 0
    // ==================================================================
    /**
     * Per gun (the last row is the upgraded hero gun): 0 power bar (of 60), 1 damage (a shot does
     * twice this), 3 ticks between shots (bar shows 12 minus it), 11 rate bar (of 60); the other
     * columns are unused.
     */
    public static final int[][] gunStats = {
        {30, 30, 0, 6, 0, 0, 0, 0, 0, 0, 0, 30},
        {25, 40, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {30, 50, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {35, 60, 0, 6, 0, 0, 0, 0, 0, 0, 0, 30},
        {30, 70, 0, 4, 0, 0, 0, 0, 0, 0, 0, 40},
        {40, 80, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {45, 90, 0, 7, 0, 0, 0, 0, 0, 0, 0, 25},
        {35, 100, 0, 4, 0, 0, 0, 0, 0, 0, 0, 40},
        {40, 110, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {45, 120, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {40, 130, 0, 3, 0, 0, 0, 0, 0, 0, 0, 45},
        {50, 140, 0, 6, 0, 0, 0, 0, 0, 0, 0, 30},
        {45, 150, 0, 4, 0, 0, 0, 0, 0, 0, 0, 40},
        {50, 160, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {55, 170, 0, 6, 0, 0, 0, 0, 0, 0, 0, 30},
        {50, 180, 0, 3, 0, 0, 0, 0, 0, 0, 0, 45},
        {55, 190, 0, 4, 0, 0, 0, 0, 0, 0, 0, 40},
        {60, 200, 0, 5, 0, 0, 0, 0, 0, 0, 0, 35},
        {60, 210, 0, 6, 0, 0, 0, 0, 0, 0, 0, 30},
        {60, 220, 0, 3, 0, 0, 0, 0, 0, 0, 0, 50},
        {60, 80, 0, 4, 0, 0, 0, 0, 0, 0, 0, 40},
    };
    /** Per gun: currency (0 gold, 1 jewels), price, honor level that unlocks it. */
    public static final int[][] gunUnlockInfo = {
        {0, 0, 0}, {0, 1000, 1}, {0, 3000, 2}, {0, 6000, 3}, {1, 20, 4},
        {0, 12000, 5}, {1, 40, 6}, {0, 20000, 7}, {0, 26000, 8}, {1, 60, 9},
        {0, 35000, 10}, {0, 42000, 11}, {1, 90, 12}, {0, 55000, 13}, {0, 65000, 14},
        {1, 120, 15}, {0, 80000, 16}, {0, 100000, 17}, {1, 200, 18}, {0, 150000, 19},
    };
    /** Bullet image of each gun; guns 18 and 19 use the two sheets MainGameScene always loads. */
    public static final int[] bulletTypes = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, -1, -1};
    public static int bulletStyle = 1;
    public static boolean useNewBullets = false;
    /** Gold to raise a gun to level i + 1. */
    public static final int[][] gunLevelTable = {{1000, 2000, 4000, 8000, 16000}};
    public static final int maxGunLevel = 5;
    public static int[] statValues = new int[12];
    /** Hero gun power by heroGunLevel (0..2); a shot does 20 times it. */
    private static final int[] heroGunPower = {3, 5, 8};

    /** -1 locked, 0 can be bought, 1 owned, 2 equipped. */
    public static int[] gunStates, gunLevels, equippedGuns;
    public static int heroGunLevel;
    public static boolean heroGunUpgraded;
    public static int newGunIndex, focusGunIndex = -1, lastHonor;
    public static boolean alternateEntry, powerUpFlash;

    // ==================================================================
    // Characters (GunSelectScreen): -1 locked, 0 owned, 1 joining the battle
    // ==================================================================
    public static int[] heroStates, heroLevels;
    public static int heroIndex;
    /** Per character, its three stat bars (of 150, plus 10 a level). */
    public static final int[][] heroStats = {{60, 50, 40}, {70, 60, 50}, {80, 70, 60}, {90, 80, 70}};

    // ==================================================================
    // Props (ReadyScreen): 0..6 props, 7 the shield level; prop 2 doubles gold, 3 doubles honor
    // ==================================================================
    /** Stock of each prop; equippedProps holds a prop per slot, -1 empty, -2 locked. */
    public static int[] propNum, equippedProps, activePropCounts;
    /** The props taken into the battle, copied from equippedProps at its start. */
    public static int[] gameProps = {-1, -1, -1, -1, -1};
    public static int[] propUseCounts = new int[5];
    public static int shieldHp;

    // ==================================================================
    // Player progress
    // ==================================================================
    public static int gold, jewels, experience, startGold;
    /** Experience needed for each honor level; level n + 1 is reached at scoreThresholds[n]. */
    public static final int[] scoreThresholds = {100, 300, 600, 1000, 1500, 2100, 2800, 3600, 4500, 5500,
            6600, 7800, 9100, 10500, 12000, 13600, 15300, 17100, 19000, 21000};
    /** Extra reward percent shown for the ranks 3, 2 and 1. */
    public static final int[] rewardValues = {50, 20, 0};
    public static int playerLevel, maxLevelReached, lastRewardId;
    public static boolean milestonePending = true, returnedFromBattle, pendingReload;
    public static int excellentCount, goodCount, normalCount;
    public static int totalKills, bossKills, totalShots, totalHits, maxCombo, loginDays;
    public static int[] weaponKills, stageClears, levelScores;
    /** Kills counted for today's tasks, and which task rewards are taken. */
    public static int taskKills;
    public static boolean[] taskDone;
    public static int goldSpinCount, purchaseCount;
    public static boolean firstBuyBonusGiven, shopRewardApplied;

    // ==================================================================
    // Screen state
    // ==================================================================
    /** Code of the screen in front: 0 menu, 1 level select, 2/3 characters, 4 battle, 5 won, 6 lost, 7 help, 8 ready. */
    public static int gameState;
    public static int helpTab, musicMode, levelIndex;
    public static GameScreen casinoScreen;
    public static boolean casinoShown, openedFromReady, rewardedVideoAvailable, dataSaved;
    public static boolean autoAdvance = true, tipsEnabled = true, paused, selectionConfirmed;
    /** Scales a panel grows through, one a frame. */
    public static final float[] animFrames = {0.2f, 0.4f, 0.6f, 0.8f, 1.0f, 1.1f, 1.0f};

    private static final int START_GOLD = 3000, START_JEWELS = 10;
    /** Set once init() has read the saved progress, so a save before it cannot wipe that out. */
    private static boolean loaded;

    static {
        // Every enemy type shares one layout: four sheets of four frames each.
        for (int t = 0; t < enemyPatterns.length; t++) {
            enemyPatterns[t] = new int[][] {{0, 100, 200, 300}, {4, 4, 4, 4}};
        }
        // Enemy types in the order the levels bring them in; a level uses the newest seven.
        int[] order = {3, 4, 0, 5, 1, 6, 2, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        int[][] doors = {{1, 5}, {1, 14}, {1, 9}, {2, 1}, {1, 3}, {1, 16}, {2, 10}, {1, 7},
                {2, 2}, {2, 17}, {1, 8}, {1, 12}, {1, 6}, {1, 13}, {2, 1}, {2, 18}};
        for (int c = 0; c < CHAPTERS; c++) {
            for (int s = 0; s < STAGES; s++) {
                int level = c * STAGES + s;
                // One new type arrives every three levels, and all 16 are known from level 45.
                // Level 0 knows 1 type and level 20 knows 7.
                int known = Math.min(order.length, 1 + level / 3);
                // first keeps only the newest seven known types.
                int first = Math.max(0, known - 7);
                int count = known - first;
                // Stages 0 and 1 have 3 waves, stages 2 and 3 have 4, and stages 4 and 5 have 5.
                int[][] rows = new int[3 + s / 2][24];
                for (int w = 0; w < rows.length; w++) {
                    int[] row = rows[w];
                    // Waves get longer by stage and chapter. Chapter 2, stage 3 gives 16000 + 2400
                    // + 800 = 19200 ms.
                    row[0] = 16000 + 800 * s + 400 * c;
                    // The lower delay bound falls 10 ms a level, from 2600 at level 0 to a floor
                    // of 2000 from level 60.
                    row[1] = Math.max(2000, 2600 - 10 * level);
                    // The upper bound adds at least 600 ms. Level 0 gives 2600 + 1600 = 4200.
                    row[2] = row[1] + Math.max(600, 1600 - 10 * level);
                    // Chapter 0 has no sky spawns. Chapter 1 gives 7 percent and chapter 11 gives
                    // 27, so the 30 cap is never reached.
                    row[7] = c == 0 ? 0 : Math.min(30, 5 + 2 * c);
                    for (int k = 0; k < 8; k++) {
                        row[8 + k * 2] = order[first + k % count];
                        // Chances split 100 evenly, with the remainder on the first type. Three
                        // types give 34, 33 and 33. Pairs past count, and the eighth pair, get 0.
                        row[9 + k * 2] = k < count && k < 7 ? 100 / count + (k == 0 ? 100 % count : 0) : 0;
                    }
                }
                waves[level] = rows;
                // Levels have 2 doors, a third from stage 2 and a fourth from stage 4.
                int[][] points = new int[2 + (s >= 2 ? 1 : 0) + (s >= 4 ? 1 : 0)][];
                for (int p = 0; p < points.length; p++) {
                    // Each chapter takes its doors from its group of four in doors, repeating
                    // every four chapters. The clone keeps the table unchanged.
                    points[p] = doors[(c % 4) * 4 + p].clone();
                }
                spawnPoints[level] = points;
                for (int r = 0; r < kindChances[level].length; r++) {
                    // The chances grow with chapter and wave rank and are capped at 15 or 10
                    // percent.
                    kindChances[level][r][3] = Math.min(15, c + r);
                    kindChances[level][r][4] = Math.min(10, c / 2 + r);
                    kindChances[level][r][5] = Math.min(15, 2 * c);
                    kindChances[level][r][6] = Math.min(10, c / 2);
                }
            }
        }
        // reset() runs here, so every saved field has its starting value before init() reads the
        // save.
        reset();
    }

    /** Starting values of everything saved. */
    private static void reset() {
        gold = START_GOLD;
        jewels = START_JEWELS;
        experience = 0;
        gunStates = new int[gunUnlockInfo.length];
        for (int i = 0; i < gunStates.length; i++) {
            gunStates[i] = -1;
        }
        // At the start the hero gun is equipped and gun 1 can be bought.
        gunStates[0] = 2;
        gunStates[1] = 0;
        gunLevels = new int[gunUnlockInfo.length];
        equippedGuns = new int[] {0, -1, -1, -1, -1};
        heroGunLevel = 0;
        heroGunUpgraded = false;
        heroStates = new int[] {1, -1, -1, -1};
        heroLevels = new int[4];
        heroIndex = 0;
        propNum = new int[] {1, 1, 1, 0, 0, 0, 0, 1};
        // The last two prop slots start locked, and type 13 of Dialog opens them one at a time.
        equippedProps = new int[] {-1, -1, -1, -2, -2};
        activePropCounts = new int[] {2, 2, 2};
        // The shield hp depends on propNum[7], so it must be set after propNum. It starts at 100.
        shieldHp = getMaxShieldHp();
        slotLevels = new int[] {0, -1, -1, -1, -1};
        slotPositions = new int[] {0, -1, -1, -1, -1};
        slotMissionTypes = new int[5];
        excellentCount = goodCount = normalCount = 0;
        totalKills = bossKills = totalShots = totalHits = maxCombo = 0;
        weaponKills = new int[gunUnlockInfo.length];
        stageClears = new int[4];
        levelScores = new int[LEVEL_COUNT];
        taskKills = 0;
        taskDone = new boolean[3];
        // The achievement states are sized by AchieveScreen's reward table.
        AchieveScreen.achieveState = new int[AchieveScreen.rewards.length];
        goldSpinCount = purchaseCount = 0;
        firstBuyBonusGiven = shopRewardApplied = false;
        DeviceConfig.audioEnabled = true;
        musicMode = 0;
    }

    /** Reads the saved progress; anything not saved yet keeps its starting value. */
    public static void init() {
        // reset() comes first, so a missing key keeps its starting value. read() fills those fresh
        // arrays in place.
        reset();
        SharedPreferences p = MainActivity.getPrefs("SAVE_DATA");
        gold = p.getInt("GOLD", gold);
        jewels = p.getInt("JEWELS", jewels);
        experience = p.getInt("EXP", experience);
        gunStates = read(p, "GUN_STATES", gunStates);
        gunLevels = read(p, "GUN_LEVELS", gunLevels);
        equippedGuns = read(p, "EQUIPPED_GUNS", equippedGuns);
        heroGunLevel = p.getInt("HERO_GUN_LEVEL", heroGunLevel);
        heroGunUpgraded = p.getBoolean("HERO_GUN_UPGRADED", heroGunUpgraded);
        heroStates = read(p, "HERO_STATES", heroStates);
        heroLevels = read(p, "HERO_LEVELS", heroLevels);
        heroIndex = p.getInt("HERO", heroIndex);
        propNum = read(p, "PROP_NUM", propNum);
        equippedProps = read(p, "EQUIPPED_PROPS", equippedProps);
        activePropCounts = read(p, "ACTIVE_PROPS", activePropCounts);
        shieldHp = p.getInt("SHIELD_HP", shieldHp);
        slotLevels = read(p, "SLOT_LEVELS", slotLevels);
        slotPositions = read(p, "SLOT_POSITIONS", slotPositions);
        slotMissionTypes = read(p, "SLOT_MISSIONS", slotMissionTypes);
        // The three rank counters are stored together in one array, in this order.
        int[] ranks = read(p, "RANKS", new int[3]);
        excellentCount = ranks[0];
        goodCount = ranks[1];
        normalCount = ranks[2];
        int[] counters = read(p, "COUNTERS", new int[5]);
        totalKills = counters[0];
        bossKills = counters[1];
        totalShots = counters[2];
        totalHits = counters[3];
        maxCombo = counters[4];
        weaponKills = read(p, "WEAPON_KILLS", weaponKills);
        stageClears = read(p, "STAGE_CLEARS", stageClears);
        levelScores = read(p, "LEVEL_SCORES", levelScores);
        taskKills = p.getInt("TASK_COUNT", taskKills);
        // The task flags are stored as 0 and 1.
        int[] done = read(p, "TASK_DONE", new int[taskDone.length]);
        for (int i = 0; i < taskDone.length; i++) {
            taskDone[i] = done[i] != 0;
        }
        AchieveScreen.achieveState = read(p, "ACHIEVE_STATE", AchieveScreen.achieveState);
        goldSpinCount = p.getInt("GOLD_SPINS", goldSpinCount);
        purchaseCount = p.getInt("PURCHASES", purchaseCount);
        firstBuyBonusGiven = p.getBoolean("FIRST_BUY", firstBuyBonusGiven);
        shopRewardApplied = p.getBoolean("SHOP_REWARD", shopRewardApplied);
        DeviceConfig.audioEnabled = p.getBoolean("AUDIO", DeviceConfig.audioEnabled);
        musicMode = p.getInt("MUSIC_MODE", musicMode);
        // SIGN_COUNTER counts today, so loginDays is one less. A missing counter gives 0.
        loginDays = MainActivity.getPrefs("SAVE_SIGN").getInt("SIGN_COUNTER", 1) - 1;
        playerLevel = getLevel();
        loaded = true;
    }

    /** Writes the progress that init() reads. */
    public static void save() {
        if (!loaded) {
            // Only the sound switch can change before the menu loads the progress.
            boolean audio = DeviceConfig.audioEnabled;
            // Without this init(), the starting values would overwrite the saved progress.
            init();
            DeviceConfig.audioEnabled = audio;
        }
        // SignInScreen saves before it counts today, so its counter already includes today here.
        loginDays = Math.max(loginDays, MainActivity.getPrefs("SAVE_SIGN").getInt("SIGN_COUNTER", 1) - 1);
        // Booleans are written as 0 and 1 to match what init() reads.
        int[] done = new int[taskDone.length];
        for (int i = 0; i < taskDone.length; i++) {
            done[i] = taskDone[i] ? 1 : 0;
        }
        SharedPreferences.Editor e = MainActivity.getPrefs("SAVE_DATA").edit();
        e.putInt("GOLD", gold);
        e.putInt("JEWELS", jewels);
        e.putInt("EXP", experience);
        e.putString("GUN_STATES", join(gunStates));
        e.putString("GUN_LEVELS", join(gunLevels));
        e.putString("EQUIPPED_GUNS", join(equippedGuns));
        e.putInt("HERO_GUN_LEVEL", heroGunLevel);
        e.putBoolean("HERO_GUN_UPGRADED", heroGunUpgraded);
        e.putString("HERO_STATES", join(heroStates));
        e.putString("HERO_LEVELS", join(heroLevels));
        e.putInt("HERO", heroIndex);
        e.putString("PROP_NUM", join(propNum));
        e.putString("EQUIPPED_PROPS", join(equippedProps));
        e.putString("ACTIVE_PROPS", join(activePropCounts));
        e.putInt("SHIELD_HP", shieldHp);
        e.putString("SLOT_LEVELS", join(slotLevels));
        e.putString("SLOT_POSITIONS", join(slotPositions));
        e.putString("SLOT_MISSIONS", join(slotMissionTypes));
        e.putString("RANKS", join(new int[] {excellentCount, goodCount, normalCount}));
        e.putString("COUNTERS", join(new int[] {totalKills, bossKills, totalShots, totalHits, maxCombo}));
        e.putString("WEAPON_KILLS", join(weaponKills));
        e.putString("STAGE_CLEARS", join(stageClears));
        e.putString("LEVEL_SCORES", join(levelScores));
        e.putInt("TASK_COUNT", taskKills);
        e.putString("TASK_DONE", join(done));
        e.putString("ACHIEVE_STATE", join(AchieveScreen.achieveState));
        e.putInt("GOLD_SPINS", goldSpinCount);
        e.putInt("PURCHASES", purchaseCount);
        e.putBoolean("FIRST_BUY", firstBuyBonusGiven);
        e.putBoolean("SHOP_REWARD", shopRewardApplied);
        e.putBoolean("AUDIO", DeviceConfig.audioEnabled);
        e.putInt("MUSIC_MODE", musicMode);
        // commit() writes synchronously, so the progress is stored when save() returns.
        e.commit();
    }

    private static String join(int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The saved array under key, or start when there is none; a shorter saved array fills the front. */
    private static int[] read(SharedPreferences p, String key, int[] start) {
        // The array passed in is filled and returned. Values past its length are dropped, and text
        // that is not an int throws NumberFormatException.
        String text = p.getString(key, null);
        if (text == null || text.length() == 0) {
            return start;
        }
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length && i < start.length; i++) {
            start[i] = Integer.parseInt(parts[i].trim());
        }
        return start;
    }

    // ==================================================================
    // Honor level, from experience
    // ==================================================================

    /** Band of the score in scoreThresholds, at most the last band. */
    public static int getScoreLevel(int score) {
        int band = 0;
        // Experience 250 is in band 1, since it is at least 100 and below 300. Band 19 is the last
        // band, even past 21000.
        while (band < scoreThresholds.length - 1 && score >= scoreThresholds[band]) {
            band++;
        }
        return band;
    }

    /** Experience at which the score's band ends. */
    public static int getScoreThreshold(int score) {
        // For a score of 250 this gives 300.
        return scoreThresholds[getScoreLevel(score)];
    }

    public static int getLevel() {
        // Honor levels start at 1: experience 0 gives 1, and 100 gives 2.
        return getScoreLevel(experience) + 1;
    }

    public static int getNextLevelExp() {
        return getScoreThreshold(experience);
    }

    // ==================================================================
    // Map slots
    // ==================================================================

    /** Puts a level in a map slot at a position no other slot uses, with a random mission. */
    public static void setSlot(int slot, int level) {
        slotLevels[slot] = level;
        int position;
        boolean used;
        do {
            // The loop draws until no other filled slot holds the position. It ends only if
            // Data.levelPositions has more entries than the other filled slots.
            position = RandomUtil.randomInt(0, Data.levelPositions.length - 1);
            used = false;
            for (int i = 0; i < slotPositions.length; i++) {
                if (i != slot && slotLevels[i] != -1 && slotPositions[i] == position) {
                    used = true;
                }
            }
        } while (used);
        slotPositions[slot] = position;
        slotMissionTypes[slot] = RandomUtil.randomInt(0, 3);
    }

    /** A level not on the map yet, among the first ones the player's clears have opened. */
    public static int randomNewLevel() {
        // The pool is levels 1 to 5 plus the clears, capped at 71. Level 0 is never drawn.
        int last = Math.min(LEVEL_COUNT - 1, 5 + getCompletedLevelCount());
        int level = 1;
        // After 20 draws the last one is returned, even if it is already on the map.
        for (int tries = 0; tries < 20; tries++) {
            level = RandomUtil.randomInt(1, last);
            boolean onMap = false;
            for (int i = 0; i < slotLevels.length; i++) {
                if (slotLevels[i] == level) {
                    onMap = true;
                }
            }
            if (!onMap) {
                break;
            }
        }
        return level;
    }

    public static int getActiveSlotCount() {
        int count = 0;
        for (int i = 0; i < slotLevels.length; i++) {
            if (slotLevels[i] != -1) {
                count++;
            }
        }
        return count;
    }

    /** A level given up leaves the map for a new one, unless it is the only level there. */
    public static void advanceLevel() {
        // The map always keeps at least one level.
        if (getActiveSlotCount() > 1) {
            setSlot(currentSlot, randomNewLevel());
        }
    }

    public static int getCompletedLevelCount() {
        return excellentCount + goodCount + normalCount;
    }

    /** Difficulty (1..4) of the level being played. */
    public static int getDifficulty() {
        return Data.levelInfos[lastSelectedLevel][2];
    }

    /** A new day's tasks start from nothing. */
    public static void resetProgress() {
        taskKills = 0;
        for (int i = 0; i < taskDone.length; i++) {
            taskDone[i] = false;
        }
        save();
    }

    // ==================================================================
    // Guns and props
    // ==================================================================

    /** Puts a gun (or -1) in an equip slot; the gun it replaces goes back to owned. */
    public static void setEquippedGun(int slot, int gun) {
        int old = equippedGuns[slot];
        equippedGuns[slot] = gun;
        // The replaced gun goes back to owned only when no other slot still holds it.
        if (old != -1 && old != gun) {
            boolean elsewhere = false;
            for (int i = 0; i < equippedGuns.length; i++) {
                if (equippedGuns[i] == old) {
                    elsewhere = true;
                }
            }
            if (!elsewhere) {
                gunStates[old] = 1;
            }
        }
        if (gun != -1) {
            gunStates[gun] = 2;
        }
    }

    /** Empties a slot whose gun has moved to another slot. */
    public static void clearEquippedSlot(int slot) {
        equippedGuns[slot] = -1;
    }

    public static int getHeroGunPower(int level) {
        // Levels past 2 use the top power: level 5 gives 8, which is a shot of 160.
        return heroGunPower[Math.min(level, heroGunPower.length - 1)];
    }

    public static void updateStat(int index, int value) {
        statValues[index] = value;
    }

    /** Owned or equipped. */
    public static boolean isGunUnlocked(int gun) {
        return gunStates[gun] >= 1;
    }

    public static boolean isPropEquipped(int prop) {
        for (int i = 0; i < equippedProps.length; i++) {
            if (equippedProps[i] == prop) {
                return true;
            }
        }
        return false;
    }

    /** True when the battle took prop id along. */
    public static boolean hasProp(int prop) {
        for (int i = 0; i < gameProps.length; i++) {
            if (gameProps[i] == prop) {
                return true;
            }
        }
        return false;
    }

    /** The shield holds 100 hp a level. */
    public static int getMaxShieldHp() {
        // Shield level 1 holds 100 hp, and level 0 holds none.
        return 100 * propNum[7];
    }
}
