package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.dalravik.DeviceConfig;
import com.cyvafen.game.core.res.ResourceCache;
import com.b.a.a.screen.MainGameScene;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GraphicsGL;

import java.util.Vector;

/**
 * Owns the game managers and runs the update loop on its own thread at one frame per framePeriod
 * milliseconds.
 */
public final class GameLogic extends Entity implements Runnable {
    private Thread thread;
    private static final GameLogic instance = new GameLogic();
    private static WaveRunner controlManager;
    private static BattleScene groundManager;
    private static BattleScene2 playerManager;
    private static PlayerRole uiManager;
    private static Boss roleManager;
    private static BossManager bossManager;
    /**
     * Pools: index 0 holds free objects, index 1 live ones drawn and updated each frame; index 2
     * is only cleared.
     */
    private static Vector[] bullets;
    private static Vector[] particles;
    public boolean stopped = true;
    private volatile boolean running = false;
    private volatile boolean paused = false;
    private int idleDelay = 20;
    private int framePeriod = 50;

    /**
     * Reuses the first free pooled enemy, creating one if the pool is empty; the caller still has
     * to move it to the live list.
     */
    public static Enemy fireBullet(int cellCol, int cellRow) {
        if (bullets[0].size() <= 0) {
            bullets[0].add(new Enemy());
        }

        Enemy bullet = (Enemy)bullets[0].get(0);
        bullet.setFixedPosition(false);
        bullet.setSpawnCell(cellCol, cellRow);
        bullet.reset();
        return bullet;
    }

    public static void moveParticle(int fromIndex, int toIndex, Particle particle) {
        // Spins until remove succeeds, so passing an object not in the source list hangs the
        // caller.
        for(boolean removed = false; !removed; removed = particles[fromIndex].remove(particle)) {
        }

        while(!particles[toIndex].add(particle)) {
        }

    }

    public static void moveBullet(int fromIndex, int toIndex, Enemy bullet) {
        for(boolean removed = false; !removed; removed = bullets[fromIndex].remove(bullet)) {
        }

        while(!bullets[toIndex].add(bullet)) {
        }

    }

    /**
     * Same as fireBullet but spawns at a fixed point instead of a grid cell.
     */
    public static Enemy fireGuidedBullet(int spawnX, int spawnY) {
        if (bullets[0].size() <= 0) {
            bullets[0].add(new Enemy());
        }

        Enemy bullet = (Enemy)bullets[0].get(0);
        bullet.setFixedPosition(true);
        bullet.setSpawnPoint(spawnX, spawnY);
        bullet.reset();
        return bullet;
    }

    public static GameLogic getInstance() {
        return instance;
    }

    public static WaveRunner getControlManager() {
        return controlManager;
    }

    public static BattleScene getGroundManager() {
        return groundManager;
    }

    public static BattleScene2 getPlayerManager() {
        return playerManager;
    }

    public static PlayerRole getUiManager() {
        return uiManager;
    }

    public static Boss getRoleManager() {
        return roleManager;
    }

    public static BossManager getBossManager() {
        return bossManager;
    }

    public static Vector getBullets() {
        return bullets[1];
    }

    public static Vector getParticles() {
        return particles[1];
    }

    public static Particle obtainParticle() {
        if (particles[0].size() <= 0) {
            particles[0].add(new Particle());
        }

        Particle particle = (Particle)particles[0].get(0);
        particle.reset();
        return particle;
    }

    @Override
    public final void load() {
    }

    public final void startGame() {
      
      // Managers are created in this order and must exist before the thread starts, since run uses
      // them all without null checks.
      controlManager = new WaveRunner();
      controlManager.startLevel();
      System.out.println("\u52a0\u8f7dGameControl");
      groundManager = new BattleScene();
      groundManager.reset();
      System.out.println("\u52a0\u8f7dGameGround");
      playerManager = new BattleScene2();
      playerManager.loadAsync();
      System.out.println("\u52a0\u8f7dGameUi");
      uiManager = new PlayerRole();
      if (DeviceConfig.debugMode) {
         MainActivity.getActiveView().runOnRenderThread(uiManager, 16);
      } else {
         uiManager.load();
      }

      System.out.println("\u52a0\u8f7dGameRole");
      roleManager = new Boss();
      roleManager.init();
      System.out.println("\u52a0\u8f7dGameBoss");
      bossManager = new BossManager();
      if (DeviceConfig.debugMode) {
         MainActivity.getActiveView().runOnRenderThread(bossManager, 16);
      } else {
         bossManager.load();
      }

      System.out.println("\u52a0\u8f7dGameSkill");
      // Pools are allocated only after the managers; fire and obtain calls before this point would
      // throw.
      bullets = new Vector[3];

      int i;
      for(i = 0; i < 3; ++i) {
         bullets[i] = new Vector();
      }

      particles = new Vector[3];

      for(i = 0; i < 3; ++i) {
         particles[i] = new Vector();
      }

      System.out.println("\u52a0\u8f7dVector");
      // running is set before the thread starts so the loop does not exit immediately.
      this.running = true;
      this.thread = new Thread(this);
      this.thread.start();
      this.stopped = false;
      System.out.println("\u5f00\u59cb\u7ebf\u7a0b");
   }

   public final void setPaused(boolean paused) {
      this.paused = paused;
   }

   public final void drawGame(GraphicsGL canvas) {
      int particleIndex;
      if (this.running) {
         groundManager.drawMap(canvas);
         // Draws a snapshot array so the update thread can change the live list during drawing.
         Enemy[] enemyBuffer = new Enemy[bullets[1].size()];
         Enemy[] enemies = (Enemy[])bullets[1].toArray(enemyBuffer);
         int[] order = new int[enemies.length];

         for(int i = 0; i < enemies.length; i++) {
            order[i] = i;
         }

         // sort the draw order by depth
         for(int i = 0; i < order.length - 1; i++) {
            if (order[i] <= enemies.length - 1 && enemies[order[i]] != null) {
               for(int j = i + 1; j < order.length; j++) {
                  if (order[i] <= enemies.length - 1 && enemies[order[j]] != null) {
                     int depth = enemies[order[i]].getDepth();
                     if (enemies[order[j]].getDepth() < depth) {
                        int swap = order[i];
                        order[i] = order[j];
                        order[j] = swap;
                     }
                  }
               }
            }
         }

         for(int i = 0; i < order.length; i++) {
            if (order[i] <= enemies.length - 1 && enemies[order[i]] != null) {
               enemies[order[i]].draw(canvas);
            }
         }

         roleManager.draw(canvas);
         groundManager.drawWeather(canvas);
         playerManager.drawBase(canvas);
         uiManager.draw(canvas);
         // Particles draw above the UI but below the player layer and boss.
         Particle[] particleBuffer = new Particle[GameLogic.particles[1].size()];
         Particle[] particleArray = (Particle[])GameLogic.particles[1].toArray(particleBuffer);

         for(particleIndex = 0; particleIndex < particleArray.length; particleIndex++) {
            if (particleArray[particleIndex] != null) {
               particleArray[particleIndex].draw(canvas);
            }
         }

         playerManager.draw(canvas);
         bossManager.draw(canvas);
         groundManager.drawEffects(canvas);
      }

   }

   public final void stopLogic() {
      this.paused = false;
      // Only clears the flag; the loop finishes its current frame, then releases everything after
      // it.
      this.running = false;
      System.out.println("\u505c\u6b62\u903b\u8f91\u7ebf\u7a0b");
   }

   public final void resetGame() {
      controlManager.restart();
      playerManager.resetLevel();
      uiManager.reset();
      roleManager.reset();
      bossManager.reset();
      groundManager.release();
      groundManager.reset();
      MainGameScene.instance.setState(0);

      int i;
      int j;
      for(i = 0; i < 3; ++i) {
         // Walks backwards so removing by index does not shift unvisited entries.
         for(j = bullets[i].size() - 1; j >= 0; --j) {
            bullets[i].get(j);
            Enemy.clearStatic();
            bullets[i].remove(j);
         }
      }

      for(i = 0; i < 3; ++i) {
         for(j = particles[i].size() - 1; j >= 0; --j) {
            particles[i].get(j);
            particles[i].remove(j);
         }
      }

      this.paused = false;
      System.gc();
   }

   public final boolean isPaused() {
      return this.paused;
   }


   @Override
   public final void run() {
      try {
         while(this.running) {
            long startTime = System.currentTimeMillis();
            Guide guide = Guide.getInstance();
            // While on step 9 any press advances the tutorial, and normal updates are skipped.
            if (guide.isStep9()) {
               if (TouchInput.downX != -1 || TouchInput.downY != -1) {
                  ++guide.progressStep;
               }
            } else if (guide.isIdleTimedOut() && guide.subState == 0) {
               BattleScene2 ui = playerManager;
               boolean isTapped = TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, ui.baseX - ui.buttonSize / 2, ui.baseY - ui.buttonSize / 2, ui.buttonSize, ui.buttonSize);
               if (isTapped) {
                  TouchInput.reset();
                  ui.setPhase(1);
                  guide.subState = 1;
               }
            } else if (guide.isIdleTimedOut() && guide.subState == 1 && playerManager.phase == 2) {
               playerManager.updateSelection();
            } else if (guide.isCompletionReady()) {
               playerManager.triggerPauseButton();
            } else if (!this.paused) {
               // Waves start only after the scene has shown 40 frames.
               if (MainGameScene.frameCounter > 40) {
                  controlManager.update();
               }

               playerManager.update();
               uiManager.update();
               roleManager.update();
               bossManager.update();
               Vector particleList = particles[1];

               int i;
               // Iterates backwards so an update that removes itself from the live list does not
               // skip another entry.
               for(i = particleList.size() - 1; i >= 0; --i) {
                  Particle particle = (Particle)particleList.get(i);
                  particle.update();
               }

               Vector bulletList = bullets[1];

               for(i = bulletList.size() - 1; i >= 0; --i) {
                  Enemy enemy = (Enemy)bulletList.get(i);
                  enemy.update();
               }
            }

            // Time left in the 50 ms frame; an overrun skips the sleep rather than catching up.
            long elapsed = this.framePeriod + startTime - System.currentTimeMillis();
            if (elapsed > 0L) {
               Thread.sleep(elapsed);
            }
         }

         // Teardown runs on this thread once running goes false, releasing managers then emptying
         // and dropping both pools.
         System.out.println("\u6e05\u7406GameLogic");
         controlManager = null;
         groundManager.release();
         groundManager = null;
         playerManager.unload2();
         playerManager = null;
         PlayerRole ui = uiManager;
         // In debug mode unloading is queued to the view instead of running on this thread.
         if (DeviceConfig.debugMode) {
            MainActivity.getActiveView().runOnRenderThread(ui, 256);
         } else {
            ui.unload();
         }

         uiManager = null;
         roleManager.release();
         roleManager = null;
         BossManager boss = bossManager;
         if (DeviceConfig.debugMode) {
            MainActivity.getActiveView().runOnRenderThread(boss, 256);
         } else {
            boss.unload();
         }

         bossManager = null;

         int i;
         int j;
         for(i = 0; i < 3; ++i) {
            for(j = bullets[i].size() - 1; j >= 0; --j) {
               bullets[i].get(j);
               Enemy.clearStatic();
               bullets[i].remove(j);
            }

            bullets[i] = null;
         }

         for(i = 0; i < 3; ++i) {
            for(j = particles[i].size() - 1; j >= 0; --j) {
               particles[i].get(j);
               particles[i].remove(j);
            }

            particles[i] = null;
         }

         bullets = null;
         particles = null;
         ResourceCache.clear();
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void unload() {
   }
}
