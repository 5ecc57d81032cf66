/*
 * Reads a per-level wave table, GameData.waves[level][wave]. Column 0 sets the wave length,
 * columns 1 and 2 the spawn interval range, column 7 the chance of a sky landing, and columns
 * 8..23 the enemy type and chance pairs. Table values become ticks by multiplying by 20 and
 * dividing by 1000, so 5000 becomes 100. restart or startLevel must run before update so that
 * levelIndex points at a real row. update is then called once per frame and does all the spawning,
 * wave changes and win checks.
 */
package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.cyvafen.game.core.ui.TouchInput;
import com.cyvafen.map.TileMap;
import com.b.a.a.screen.MainGameScene;
import com.dalravik.RandomUtil;
import com.fenvolio.alienshootj.MainActivity;

/**
 * Drives enemy waves for one level: counts ticks toward each wave's quota, spawns on a random
 * delay and advances waves when no enemies remain.
 */
public final class WaveRunner extends Entity implements Runnable {
    public long startTime;
    public long elapsedTime;
    public int spawnTimer;
    /**
     * Row index into waves and spawnPoints, computed as chapter times STAGES plus stage. getLevel
     * returns it, and BattleScene uses it to pick the weather.
     */
    private int levelIndex;
    private int waveIndex;
    public int waveTicks;
    /**
     * Recomputed from column 0 on every update; for example, 30000 gives 600 ticks.
     */
    public int waveQuota;
    private boolean running;

    public final int getLevel() {
        return levelIndex;
    }
    /**
     * Copy of the chapter; the final wave spawns faster in any chapter other than 0 or 1.
     */
    private int stageRow;
    private int stageCol;

    @Override
    public final void load() {}

    public WaveRunner() {}

    /**
     * Resets the clocks and wave state for the current chapter and stage, but unlike startLevel it
     * leaves the saved values and levelStarted unchanged.
     */
    public final void restart() {
        startTime = MainActivity.getActiveView().getElapsedTime();
        elapsedTime = 0L;
        spawnTimer = 0;
        waveIndex = 0;
        waveTicks = 0;
        levelIndex = GameData.chapter * GameData.STAGES + GameData.stage;
        stageRow = GameData.chapter;
        stageCol = GameData.stage;
    }

    public final int getWaveCount() {
        return GameData.waves[levelIndex].length;
    }

    @Override
    public final void run() {
    }

    public final void update() {
        running = true;
        if (!running) { return; }
        waveQuota = GameData.waves[levelIndex][waveIndex][0] * 20 / 1000;
        if (waveTicks < waveQuota) {
            // Ticks stop while the freeze skill halts the enemies or the boss is on the field, which
            // pauses both the wave clock and the spawn timer.
            if (GameLogic.getSkillManager().isHalted() || GameLogic.getBossManager().isActive()) { } else { waveTicks++; spawnTimer++; }
        } else { GameLogic.getEnemies().size(); }
        // A new delay is rolled on every call, so the threshold spawnTimer is compared against
        // changes each frame. For example, 2000..4000 gives 40..80 ticks.
        int spawnDelay = TouchInput.randomInt(GameData.waves[levelIndex][waveIndex][1] * 20 / 1000, GameData.waves[levelIndex][waveIndex][2] * 20 / 1000);
        // The final wave's delay is cut to 90 percent, for example 60 becomes 54.
        if (waveIndex == getWaveCount() - 1 && stageRow != 0 && stageRow != 1) { spawnDelay = spawnDelay * 9 / 10; }
        // With the floor at 40, spawns are always at least 41 ticks apart, because the test below
        // is strictly greater.
        if (spawnDelay < 40) { spawnDelay = 40; }
        if (waveTicks >= waveQuota) {
            // A wave only ends once its quota is met and every enemy on the board is gone.
            if (GameLogic.getEnemies().size() <= 0) {
                if (waveIndex < getWaveCount() - 1) {
                    System.out.println("下一波");
                    ++waveIndex;
                    // With autoAdvance set, the role manager's banner is shown with its timer
                    // restarted.
                    if (GameData.autoAdvance) {
                        GameLogic.getRoleManager().showBanner = true;
                        GameLogic.getRoleManager().bannerTime = 0;
                    }
                    // Entering the final wave shows the warn banner once.
                    if (waveIndex >= getWaveCount() - 1) {
                        GameLogic.getUiManager().showWarn();
                    }
                    // Only the wave clock restarts; spawnTimer carries over into the next wave.
                    waveTicks = 0;
                } else if (MainGameScene.state == 3) { } else {
                    GameLogic.getBossManager();
                    if (!Boss.isActive()) {
                        System.out.println("游戏胜利");
                        GameLogic.getGroundManager();
                        BattleScene2.onLevelWon();
                        GameLogic.getInstance().setPaused(true);
                    }
                }
            }
        } else if (spawnTimer > spawnDelay) {
            // The same freeze and boss check as above. While it holds, spawnTimer is not reset, so
            // a spawn follows as soon as it clears.
            if (GameLogic.getSkillManager().isHalted() || GameLogic.getBossManager().isActive()) { } else {
                spawnTimer = 0;
                // New spawns are skipped while 100 or more enemies exist, though the timer still
                // resets.
                if (GameLogic.getEnemies().size() < 100) {
                    // Each spawn point is rolled separately, so one spawn adds up to one enemy or
                    // landing per point.
                    int spawnCount = GameData.spawnPoints[GameData.chapter * GameData.STAGES + GameData.stage].length;
                    for (int i = 0; i < spawnCount; i++) {
                        boolean landsFromSky = false;
                        // Column 7 is the percent chance, out of 100, that a point spawns a
                        // landing effect instead of an enemy at the door.
                        if (TouchInput.randomInt(0, 99) < GameData.waves[levelIndex][waveIndex][7]) { landsFromSky = true; }
                        if (landsFromSky) {
                            int gridRow;
                            int gridCol;
                            // Random cells are tried in rows 3..8 and columns 5..14 until TileMap
                            // accepts one. This needs at least one valid cell in that area, or the
                            // loop never ends.
                            while (true) {
                                gridRow = TouchInput.randomInt(3, 8);
                                gridCol = TouchInput.randomInt(5, 14);
                                if (TileMap.isValidCell(gridRow, gridCol)) { break; }
                            }
                            // Queues a type 2 landing effect at the cell's pixel position instead
                            // of spawning directly.
                            GameLogic.getGroundManager().addEffect(2, TileMap.colToX(gridCol), TileMap.rowToY(gridRow));
                        } else {
                            // Spawns at the door's row and column and gives the enemy the same
                            // first move that a landing does.
                            Enemy enemy = GameLogic.spawnEnemy(GameData.spawnPoints[GameData.chapter * GameData.STAGES + GameData.stage][i][0], GameData.spawnPoints[GameData.chapter * GameData.STAGES + GameData.stage][i][1]);
                            GameLogic.moveEnemy(0, 1, enemy);
                        }
                    }
                }
            }
        }
    }

    public final int getWaveIndex() {
        return waveIndex;
    }

    /**
     * Uses the same quota formula as update, but can be read before update has run. The range
     * messages are only printed, and the table is still indexed afterwards.
     */
    public final int getWaveQuota() {
        if (this.levelIndex >= GameData.waves.length) {
            System.out.println("level越界");
        } else if (this.waveIndex >= GameData.waves[this.levelIndex].length) {
            System.out.println("wave越界");
        }

        return GameData.waves[this.levelIndex][this.waveIndex][0] * 20 / 1000;
    }

    public final int getWaveTicks() {
        return this.waveTicks;
    }

    /**
     * Like restart, but also saves the chapter and stage to GameData and clears levelStarted.
     */
    public final void startLevel() {
        startTime = MainActivity.getActiveView().getElapsedTime();
        elapsedTime = 0L;
        waveIndex = 0;
        waveTicks = 0;
        spawnTimer = 0;
        levelIndex = GameData.chapter * GameData.STAGES + GameData.stage;
        stageRow = GameData.chapter;
        stageCol = GameData.stage;
        GameData.savedRow = GameData.chapter;
        GameData.savedCol = GameData.stage;
        GameData.levelStarted = false;
    }

    @Override
    public final void unload() {
    }

    public final int getStageRow() {
        return this.stageRow;
    }

    public final int getStageCol() {
        return this.stageCol;
    }

    // Columns 8..22 (even) hold the enemy types, 9..23 (odd) their chances out of 100
    public final int rollEnemyType() {
        // Chances are summed cumulatively. For example, with 50, 30 and 20 and the rest 0, a roll
        // of 0..49 returns column 8, 50..79 returns column 10 and 80..99 returns column 12.
        int roll = RandomUtil.randomInt(0, 99);
        int chance1 = GameData.waves[levelIndex][waveIndex][9];
        int chance2 = GameData.waves[levelIndex][waveIndex][11];
        int chance3 = GameData.waves[levelIndex][waveIndex][13];
        int chance4 = GameData.waves[levelIndex][waveIndex][15];
        int chance5 = GameData.waves[levelIndex][waveIndex][17];
        int chance6 = GameData.waves[levelIndex][waveIndex][19];
        int chance7 = GameData.waves[levelIndex][waveIndex][21];
        int chance8 = GameData.waves[levelIndex][waveIndex][23];
        if (roll < chance1) {
            return GameData.waves[levelIndex][waveIndex][8];
        } else if (roll < chance1 + chance2) {
            return GameData.waves[levelIndex][waveIndex][10];
        } else if (roll < chance1 + chance2 + chance3) {
            return GameData.waves[levelIndex][waveIndex][12];
        } else if (roll < chance1 + chance2 + chance3 + chance4) {
            return GameData.waves[levelIndex][waveIndex][14];
        } else if (roll < chance1 + chance2 + chance3 + chance4 + chance5) {
            return GameData.waves[levelIndex][waveIndex][16];
        } else if (roll < chance1 + chance2 + chance3 + chance4 + chance5 + chance6) {
            return GameData.waves[levelIndex][waveIndex][18];
        } else if (roll < chance1 + chance2 + chance3 + chance4 + chance5 + chance6 + chance7) {
            return GameData.waves[levelIndex][waveIndex][20];
        } else {
            // Rolls past the total of all chances fall back to the first enemy type.
            return roll < chance1 + chance2 + chance3 + chance4 + chance5 + chance6 + chance7 + chance8 ? GameData.waves[levelIndex][waveIndex][22] : GameData.waves[levelIndex][waveIndex][8];
        }
    }
}
