/*
 * Runs one battle. startGame builds the wave, ground, battle UI, role, boss and skill managers
 * into static fields, allocates the enemy and particle lists, and starts a thread. That thread's
 * run loop updates everything once per 50 ms frame until stopLogic clears running, then tears it
 * all down. drawGame paints the same objects in fixed layers and does nothing once running is
 * false. Other classes reach the managers and live lists through the static getters; the manager
 * getters return null before startGame and after the clean-up. At some Guide tutorial steps the
 * loop handles only the guide's input instead of the world update.
 */
package com.cyvafen.enemy;

import com.cyvafen.core.Entity;
import com.dalravik.DeviceConfig;
import com.cyvafen.game.core.res.ResourceCache;
import com.b.a.a.screen.MainGameScene;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GraphicsGL;

import java.util.Vector;

public final class GameLogic extends Entity implements Runnable {
    private Thread thread;
    /**
     * Created eagerly; the managers and lists below are static, so every use of this class shares
     * one battle.
     */
    private static final GameLogic instance = new GameLogic();
    private static WaveRunner controlManager;
    private static BattleScene groundManager;
    private static BattleScene2 uiManager;
    private static PlayerRole roleManager;
    private static Boss bossManager;
    private static BossManager skillManager;
    /**
     * Each kind has three lists. Index 0 is the free pool that spawnEnemy, landEnemy and
     * obtainParticle take from, and index 1 is the live set that run updates and drawGame draws;
     * any index can be the source or target of moveEnemy and moveParticle.
     */
    private static Vector[] enemies;
    private static Vector[] particles;
    /**
     * Starts true and is set false by startGame once the thread has started; nothing here sets it
     * back.
     */
    public boolean stopped = true;
    /**
     * Volatile because stopLogic and setPaused write these from another thread while run reads
     * them every frame.
     */
    private volatile boolean running = false;
    private volatile boolean paused = false;
    private int idleDelay = 20;
    /**
     * Target frame length in milliseconds; run sleeps for whatever part of it the frame's work did
     * not use.
     */
    private int framePeriod = 50;

    /**
     * Reuses element 0 of the free pool and creates one only when the pool is empty. The enemy is
     * reset but stays in list 0, so a caller that does not move it with moveEnemy gets the same
     * object back on the next call.
     */
    public static Enemy spawnEnemy(int row, int col) {
        if (enemies[0].size() <= 0) {
            enemies[0].add(new Enemy());
        }

        Enemy enemy = (Enemy)enemies[0].get(0);
        enemy.setFixedPosition(false);
        enemy.setSpawnCell(row, col);
        enemy.reset();
        return enemy;
    }

    public static void moveParticle(int fromIndex, int toIndex, Particle particle) {
        // The loop repeats until Vector.remove reports a hit, so the particle must currently be in
        // list fromIndex; add is then retried until it returns true.
        for(boolean removed = false; !removed; removed = particles[fromIndex].remove(particle)) {
        }

        while(!particles[toIndex].add(particle)) {
        }

    }

    /**
     * Same remove-then-add move as moveParticle, for enemies; the enemy must be in list fromIndex
     * before the call.
     */
    public static void moveEnemy(int fromIndex, int toIndex, Enemy enemy) {
        for(boolean removed = false; !removed; removed = enemies[fromIndex].remove(enemy)) {
        }

        while(!enemies[toIndex].add(enemy)) {
        }

    }

    /**
     * Same as spawnEnemy for an enemy that lands on a cell from the sky: it starts on that cell
     * whatever its type.
     */
    public static Enemy landEnemy(int row, int col) {
        if (enemies[0].size() <= 0) {
            enemies[0].add(new Enemy());
        }

        Enemy enemy = (Enemy)enemies[0].get(0);
        enemy.setFixedPosition(true);
        enemy.setLandingCell(row, col);
        enemy.reset();
        return enemy;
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

    public static BattleScene2 getUiManager() {
        return uiManager;
    }

    public static PlayerRole getRoleManager() {
        return roleManager;
    }

    public static Boss getBossManager() {
        return bossManager;
    }

    public static BossManager getSkillManager() {
        return skillManager;
    }

    /**
     * Returns the live list itself, not a copy, so callers see and change what run and drawGame
     * iterate.
     */
    public static Vector getEnemies() {
        return enemies[1];
    }

    public static Vector getParticles() {
        return particles[1];
    }

    /**
     * Works like spawnEnemy: the particle is reset and left in pool 0 until it is moved.
     */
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
      
      controlManager = new WaveRunner();
      controlManager.startLevel();
      System.out.println("\u52a0\u8f7dGameControl");
      groundManager = new BattleScene();
      groundManager.reset();
      System.out.println("\u52a0\u8f7dGameGround");
      uiManager = new BattleScene2();
      uiManager.loadAsync();
      System.out.println("\u52a0\u8f7dGameUi");
      roleManager = new PlayerRole();
      // With the GL view the role and skill managers are queued to the view with code 16 rather
      // than loaded here, so their loading can finish after this method returns.
      if (DeviceConfig.useGlView) {
         MainActivity.getActiveView().runOnRenderThread(roleManager, 16);
      } else {
         roleManager.load();
      }

      System.out.println("\u52a0\u8f7dGameRole");
      bossManager = new Boss();
      bossManager.init();
      System.out.println("\u52a0\u8f7dGameBoss");
      skillManager = new BossManager();
      if (DeviceConfig.useGlView) {
         MainActivity.getActiveView().runOnRenderThread(skillManager, 16);
      } else {
         skillManager.load();
      }

      System.out.println("\u52a0\u8f7dGameSkill");
      // Pools are allocated only after the managers; spawn and obtain calls before this point would
      // throw.
      enemies = new Vector[3];

      int i;
      for(i = 0; i < 3; ++i) {
         enemies[i] = new Vector();
      }

      particles = new Vector[3];

      for(i = 0; i < 3; ++i) {
         particles[i] = new Vector();
      }

      System.out.println("\u52a0\u8f7dVector");
      // running is set before start so the new thread's loop does not read false and exit at once.
      this.running = true;
      this.thread = new Thread(this);
      this.thread.start();
      this.stopped = false;
      System.out.println("\u5f00\u59cb\u7ebf\u7a0b");
   }

   /**
    * While paused, run still performs the guide checks that come before the world update but skips
    * the update itself.
    */
   public final void setPaused(boolean paused) {
      this.paused = paused;
   }

   public final void drawGame(GraphicsGL canvas) {
      int particleIndex;
      // Skipped entirely once stopLogic has cleared running, which also keeps it away from the
      // managers that run nulls afterwards.
      if (this.running) {
         groundManager.drawMap(canvas);
         // A snapshot, so changes that run makes to the live list during drawing do not affect
         // this pass.
         Enemy[] liveEnemies = (Enemy[])enemies[1].toArray(new Enemy[enemies[1].size()]);
         int[] order = new int[liveEnemies.length];

         for(int i = 0; i < liveEnemies.length; i++) {
            order[i] = i;
         }

         // sort the draw order by depth
         for(int i = 0; i < order.length - 1; i++) {
            if (order[i] <= liveEnemies.length - 1 && liveEnemies[order[i]] != null) {
               for(int j = i + 1; j < order.length; j++) {
                  if (order[i] <= liveEnemies.length - 1 && liveEnemies[order[j]] != null) {
                     // Each i is compared with every later j and swapped when j has the smaller
                     // depth, leaving ascending depth, so larger depths are drawn later, on top.
                     // Example: depths 5, 2, 9 give the order 1, 0, 2.
                     int depth = liveEnemies[order[i]].getDepth();
                     if (liveEnemies[order[j]].getDepth() < depth) {
                        int swap = order[i];
                        order[i] = order[j];
                        order[j] = swap;
                     }
                  }
               }
            }
         }

         for(int i = 0; i < order.length; i++) {
            if (order[i] <= liveEnemies.length - 1 && liveEnemies[order[i]] != null) {
               liveEnemies[order[i]].draw(canvas);
            }
         }

         bossManager.draw(canvas);
         groundManager.drawWeather(canvas);
         uiManager.drawBase(canvas);
         roleManager.draw(canvas);
         // Particles draw above the role but below the battle UI and the skills.
         Particle[] particleArray = (Particle[])GameLogic.particles[1].toArray(new Particle[GameLogic.particles[1].size()]);

         for(particleIndex = 0; particleIndex < particleArray.length; particleIndex++) {
            if (particleArray[particleIndex] != null) {
               particleArray[particleIndex].draw(canvas);
            }
         }

         uiManager.draw(canvas);
         skillManager.draw(canvas);
         groundManager.drawEffects(canvas);
      }

   }

   public final void stopLogic() {
      this.paused = false;
      // Only ends the loop; run performs the teardown itself after its current frame finishes.
      this.running = false;
      System.out.println("\u505c\u6b62\u903b\u8f91\u7ebf\u7a0b");
   }

   /**
    * Restarts the managers in place for a replay without stopping the thread, then empties all six
    * lists.
    */
   public final void resetGame() {
      controlManager.restart();
      uiManager.resetLevel();
      roleManager.reset();
      bossManager.reset();
      skillManager.reset();
      groundManager.release();
      groundManager.reset();
      MainGameScene.instance.setState(0);

      int i;
      int j;
      for(i = 0; i < 3; ++i) {
         // Removal runs from the end so that indexes below j do not shift; Enemy.clearStatic is
         // called once per enemy removed.
         for(j = enemies[i].size() - 1; j >= 0; --j) {
            enemies[i].get(j);
            Enemy.clearStatic();
            enemies[i].remove(j);
         }
      }

      for(i = 0; i < 3; ++i) {
         for(j = particles[i].size() - 1; j >= 0; --j) {
            particles[i].get(j);
            particles[i].remove(j);
         }
      }

      this.paused = false;
      // Only a hint to the runtime to collect the dropped enemies and particles.
      System.gc();
   }

   public final boolean isPaused() {
      return this.paused;
   }


   @Override
   public final void run() {
      // The try covers the whole loop, so an exception in any frame prints its trace, ends the
      // thread and skips the clean-up below.
      try {
         while(this.running) {
            long startTime = System.currentTimeMillis();
            Guide guide = Guide.getInstance();
            // At guide step 9 the world does not update; a down coordinate other than -1 advances
            // progressStep.
            if (guide.isStep9()) {
               if (TouchInput.downX != -1 || TouchInput.downY != -1) {
                  ++guide.progressStep;
               }
            } else if (guide.isIdleTimedOut() && guide.subState == 0) {
               BattleScene2 ui = uiManager;
               // The hit box is a square of side buttonSize centred on (baseX, baseY); for
               // example, base (100, 400) with size 60 puts its corner at (70, 370).
               boolean isTapped = TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, ui.baseX - ui.buttonSize / 2, ui.baseY - ui.buttonSize / 2, ui.buttonSize, ui.buttonSize);
               if (isTapped) {
                  TouchInput.reset();
                  ui.setPhase(1);
                  guide.subState = 1;
               }
            } else if (guide.isIdleTimedOut() && guide.subState == 1 && uiManager.phase == 2) {
               uiManager.updateSelection();
            } else if (guide.isCompletionReady()) {
               uiManager.updateGuidePropButton();
            } else if (!this.paused) {
               // The wave manager waits until the scene's frame counter passes 40; the other
               // managers update from the first frame.
               if (MainGameScene.frameCounter > 40) {
                  controlManager.update();
               }

               uiManager.update();
               roleManager.update();
               bossManager.update();
               skillManager.update();
               Vector particleList = particles[1];

               int i;
               // Iterating from the end lets an update take its own entry out of the list without
               // the next entry being skipped.
               for(i = particleList.size() - 1; i >= 0; --i) {
                  Particle particle = (Particle)particleList.get(i);
                  particle.update();
               }

               Vector enemyList = enemies[1];

               for(i = enemyList.size() - 1; i >= 0; --i) {
                  Enemy enemy = (Enemy)enemyList.get(i);
                  enemy.update();
               }
            }

            // Sleeps the rest of the 50 ms frame: a frame whose work took 12 ms sleeps 38 ms, and
            // one that took over 50 ms does not sleep.
            long remaining = this.framePeriod + startTime - System.currentTimeMillis();
            if (remaining > 0L) {
               Thread.sleep(remaining);
            }
         }

         System.out.println("\u6e05\u7406GameLogic");
         // Teardown after stopLogic: each static manager is released and nulled, so the getters
         // return null from here on.
         controlManager = null;
         groundManager.release();
         groundManager = null;
         uiManager.unloadAsync();
         uiManager = null;
         PlayerRole role = roleManager;
         // With the GL view unloading is queued to the view instead of running on this thread.
         if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(role, 256);
         } else {
            role.unload();
         }

         roleManager = null;
         bossManager.release();
         bossManager = null;
         BossManager skills = skillManager;
         if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(skills, 256);
         } else {
            skills.unload();
         }

         skillManager = null;

         int i;
         int j;
         // The lists are emptied from the end as in resetGame, then the arrays themselves are
         // dropped, so the next startGame must allocate them again.
         for(i = 0; i < 3; ++i) {
            for(j = enemies[i].size() - 1; j >= 0; --j) {
               enemies[i].get(j);
               Enemy.clearStatic();
               enemies[i].remove(j);
            }

            enemies[i] = null;
         }

         for(i = 0; i < 3; ++i) {
            for(j = particles[i].size() - 1; j >= 0; --j) {
               particles[i].get(j);
               particles[i].remove(j);
            }

            particles[i] = null;
         }

         enemies = null;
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
