/*
 * Base for screens in the game loop. Subclasses supply render, update and onTouch. startScreen and
 * exitScreen route load and unload through the active view's render thread when
 * DeviceConfig.useGlView is set, and otherwise call them directly. pause and resume are empty
 * hooks.
 */
package com.b.a.a.screen;

import com.dalravik.DeviceConfig;
import com.cyvafen.core.Entity;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GraphicsGL;

public abstract class GameScreen extends Entity
{
    public int selectedIndex;
    public int lastFrame;
    public int updateCount;
    public long startTime;
    public boolean visible;
    public boolean exitOnSwitch;
    public boolean finished;
    public GameScreen parentScreen;
    
    public void startScreen() {
        // Start uses code 16 and exit uses code 256; without the GL view, the call runs on the
        // caller's thread instead.
        if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 16);
        }
        else {
            this.load();
        }
    }
    
    public abstract void render(final GraphicsGL p0);
    
    public void pause() {
    }
    
    public abstract void onTouch();
    
    public void resume() {
    }
    
    public abstract void update();
    
    public void exitScreen() {
    	if (DeviceConfig.useGlView) {
            MainActivity.getActiveView().runOnRenderThread(this, 256);
        }
        else {
            this.unload();
        }
    }
    
    public GameScreen() {
        this.selectedIndex = 0;
        this.lastFrame = 0;
        this.updateCount = 0;
        this.startTime = 0L;
        this.visible = true;
        this.exitOnSwitch = false;
        this.finished = false;
        this.parentScreen = null;
    }
}
