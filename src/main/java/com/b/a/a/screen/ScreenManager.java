package com.b.a.a.screen;

import android.content.res.AssetManager;
import com.cyvafen.core.Entity;

/**
 * Screen switching and app services that screens call through the active view.
 */
public abstract interface ScreenManager {
	public abstract ShopScreen getShopScreen();
	public abstract void closeShop();
	public abstract void setPaused(boolean paused);
	public abstract long getElapsedTime ();
	public abstract void showExitDialog();
	public abstract void stopGame();
	public abstract void closePopup(); 
	public abstract void runOnRenderThread(Entity entity, int state);
	public abstract AssetManager getAssetManager();
	public abstract void switchScreen(GameScreen screen);
	/**
	 * showLoading chooses whether the shop screen draws its loading panel while the switch is pending.
	 */
	public abstract void switchScreenAnimated(GameScreen screen, boolean showLoading);
	public abstract void shakeScreen();
	public abstract void showPopup(GameScreen screen);
	public abstract void openShop();
}
