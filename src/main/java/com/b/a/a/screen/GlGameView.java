/*
 * Runs the game on two threads around an OpenGL surface: the game thread in run() switches
 * screens, hands touch and key input to the popup, shop or current screen, calls update, then asks
 * for a frame. The render thread in onDrawFrame draws the current screen, popup and shop with a
 * shake offset. Because the render mode is when-dirty, a frame is drawn only after requestRender,
 * so the game thread sets the pace. The two threads share needsSwitch, currentScreen and a queue
 * of entities to load or unload on the render thread. onTouchEvent stages coordinates in
 * TouchInput's pending fields, and run() copies them into the live fields.
 */
package com.b.a.a.screen;

import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenvolio.alienshootj.MainActivity;
import com.cyvafen.core.Entity;
import com.cyvafen.game.core.ui.TouchInput;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.game.engine.core.logic.GameSession;
import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.dalravik.TextCache;
import com.icg.framework.GraphicsGL;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 游戏渲染视图，继承 GLSurfaceView，通过 OpenGL ES 硬件加速进行游戏画面渲染 */
public final class GlGameView extends GLSurfaceView
        implements GLSurfaceView.Renderer, ScreenManager, Runnable
{
	/**
	 * getElapsedTime subtracts pausedTotal from the time since this start; started at 10000, now
	 * 70000, paused 15000 in all, gives 45000.
	 */
	private static long startTime = 0;

	/**
	 * Stamped when pausing; setPaused(false) adds the time since this stamp to pausedTotal.
	 */
	private static long pauseStart = 0;

	private static long pausedTotal = 0;

	/** 全局单例 */
	public static GlGameView instance = null;

	private static GameScreen lastScreen = null;

	/** 弹出屏幕，绘制在当前屏幕之上并优先接收输入，由 closePopup() 释放 */
	private static GameScreen popupScreen = null;

	/**
	 * Eight columns of x and y offsets for graphics.translate; shakeIndex walks from column 7 down
	 * to 0, one column per drawn frame.
	 */
	private static final int[][] shakeOffsets = {
		{-4,4,-2,0,2,-1,1,0},
		{-4,0,4,-2,2,0,-1,1}
	};

	/**
	 * Set by onSurfaceCreated when the game thread already exists; the next onDrawFrame reloads
	 * images and draws nothing else.
	 */
	private boolean reloadRequested = false;
	/**
	 * Ends the run loop; once set, each onDrawFrame drops the popup and calls gcImages instead of
	 * drawing.
	 */
	private boolean stopRequested = false;
	private boolean paused = false;
	/**
	 * Starts true so the first loop pass installs the LogoScreen chosen by the constructor.
	 */
	private boolean needsSwitch = true;
	private boolean drawEnabled = true;
	/**
	 * When true, the loading frame of the shopScreen is drawn while a screen switch is pending.
	 */
	private boolean showLoading = false;	// 切换画面时是否绘制过渡画面

	private int idleInterval = 20;
	/**
	 * Target length of one loop pass in ms; the constructor sets 50, so at most about 20 passes a
	 * second.
	 */
	private int frameInterval = 1;
	private int frameCount = 0;
	/**
	 * -1 means no shake; shakeScreen sets it to the last column.
	 */
	private int shakeIndex = -1;

	private Thread gameThread = null;
	/**
	 * runOnRenderThread inserts at index 0 and onDrawFrame takes from the end, so the oldest
	 * request is handled first.
	 */
	private Vector pendingEvents = new Vector();
	private Vibrator vibrator = null;
	private GraphicsGL graphics = null;

	/**
	 * Written by the game thread inside synchronized(this) and read by onDrawFrame, which holds
	 * the same lock.
	 */
	private GameScreen currentScreen = null;
	/** 下一个要切换的场景 */
	private GameScreen nextScreen = null;
	/** 商城视图 */
	private ShopScreen shopScreen = null;

	private Paint paint = null;
	private KeyEvent pendingKey = null;
	/**
	 * A copy of the latest touch, kept and redelivered each pass until an ACTION_UP is handled.
	 */
	private MotionEvent pendingTouch = null;
	private boolean touchEnabled = true;

	/**
	 * instance is set first because switchScreen and the other methods write through it.
	 * setRenderer comes before setRenderMode, as GLSurfaceView requires.
	 */
	public GlGameView(MainActivity activity)
	{
		super(activity);
        instance = this;
        graphics = new GraphicsGL(activity);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        graphics.setFontSize(DeviceConfig.mediumSize);
        setKeepScreenOn(true);

		this.vibrator = MainActivity.getVibrator();

		this.paint = new Paint();
		this.paint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
		this.paint.setFakeBoldText(true);
		DeviceConfig.baseSize = (int) paint.getTextSize();
		this.paint.setTextSize(DeviceConfig.mediumSize);

		// offsetY is half the font height, for example 24 gives 12.
		DeviceConfig.offsetX = this.graphics.getFontHeight();
		DeviceConfig.offsetY = DeviceConfig.offsetX >> 1;

		this.setFocusable(true);

		instance.idleInterval = 20;
		instance.frameInterval = 50;

		// The logo screen is both current and next, so the first switch starts the same object it
		// would release.
		this.currentScreen = new LogoScreen();
		this.switchScreen(this.currentScreen);
		startTime = System.currentTimeMillis();
		pausedTotal = 0;

		GameData.init();
		SoundManager.applyVolumes(DeviceConfig.audioEnabled);

		GameSession.instance = null;
	}

	@Override
	public final long getElapsedTime() {
		return System.currentTimeMillis() - pausedTotal - startTime;
	}

	/**
	 * Blocks the caller, polling every 200 ms, until onDrawFrame sets zIndex to 1. Calling it from
	 * the render thread would wait forever, because onDrawFrame could not run.
	 */
	@Override
	public final void runOnRenderThread(Entity entity, int state) {
		entity.zIndex = state;
		instance.pendingEvents.add(0, entity);
		instance.requestRender();

		// 等待实体完成当前状态处理（加载/释放）
		try {
			while(1 != entity.zIndex)
            {
				Thread.sleep(200);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void switchScreen(GameScreen screen) {
		instance.nextScreen = screen;
		instance.needsSwitch = true;
		instance.showLoading = false;
	}

	@Override
	public final void switchScreenAnimated(GameScreen screen, boolean showLoading) {
		instance.nextScreen = screen;
		instance.needsSwitch = true;
		instance.showLoading = showLoading;
		// Requires the shopScreen to already exist; it is created on the first visible screen switch.
		this.shopScreen.loadingFrame = 0;
		this.shopScreen.helpLine = TouchInput.randomInt(0, 7);
	}

	/** 暂停或恢复游戏 */
	@Override
	public final void setPaused(boolean paused) {
		instance.paused = paused;

		if(instance.currentScreen != null)
        {
			if(paused)
            {
				pauseStart = System.currentTimeMillis();
				instance.currentScreen.pause();
			}
			else
            {
				// Without a recorded pause the resume time stands in, so nothing is added; paused
				// at 5000 and resumed at 8000 adds 3000.
				if(pauseStart < 1) pauseStart = System.currentTimeMillis();
				pausedTotal += (System.currentTimeMillis() - pauseStart);
				instance.currentScreen.resume();
			}
		}
	}

	/** 触发屏幕震动 */
	@Override
	public final void shakeScreen() {
		instance.shakeIndex = shakeOffsets[0].length - 1;
	}

	/** 设置弹出屏幕 */
	@Override
	public final void showPopup(GameScreen screen) {
		popupScreen = screen;
	}

	/** 获取资源管理器 */
	@Override
	public final AssetManager getAssetManager() {
		return instance.getResources().getAssets();
	}

	/** 请求停止游戏主循环 */
	@Override
	public final void stopGame() {
		instance.stopRequested = true;
	}

	/** 向主 Activity 发送消息 2 */
	@Override
	public final void showExitDialog() {
		Message msg = new Message();
		msg.what = 2;
		MainActivity.sendMessage(msg);
	}

	/** 强制释放游戏屏幕资源*/
	@Override
	public final void closePopup() {
		// 强制释放游戏屏幕资源
		if(popupScreen != null)
        {
			// With the GL view, the popup is unloaded on the render thread and this call waits for
			// it.
			if(DeviceConfig.useGlView)
				MainActivity.getActiveView().runOnRenderThread(popupScreen, 256);
			else
				popupScreen.unload();
			popupScreen = null;
			GameData.dataSaved = true;
        }

		TouchInput.reset();
	}

	/** 打开商城视图并暂停游戏逻辑 */
	@Override
    public final void openShop()
	{
		// Needs shopScreen, which exists only after the first switch to a visible screen.
		this.shopScreen.frameIndex = 0;
		shopState = 2;
		if (MainGameScene.instance != null)
		{
			GameLogic.getInstance().setPaused(true);
		}
    }

	/** 关闭商城视图，无弹出屏幕时恢复游戏逻辑 */
	@Override
	public final void closeShop()
	{
		shopState = 0;
		// A popup still open keeps the game logic paused after the shop closes.
		if (MainGameScene.instance != null && popupScreen == null)
		{
			GameLogic.getInstance().setPaused(false);
		}
	}

	@Override
	public final ShopScreen getShopScreen() {
		return instance.shopScreen;
	}

	//=====GLSurfaceView.Renderer 渲染方法（渲染线程调用）===================

	/** 子状态，非 0 时显示商城视图 */
	public static int shopState;

	/** Synchronized with the game thread's screen swap, so a frame never draws a screen mid-swap. */
	@Override
    public final synchronized void onDrawFrame(GL10 gl)
	{


		// A context recreated by onSurfaceCreated needs its images reloaded; the frame is spent on
		// that.
		if(reloadRequested)
		{
			graphics.reLoadImages();
			reloadRequested = false;
			return;
		}

		if(stopRequested)
		{
			popupScreen = null;
			graphics.gcImages();
			return;
		}

		Entity entity = null; // 待处理实体
		// 每次取队尾实体，处理完一个就移除这个
		for(int i = pendingEvents.size() - 1;i >= 0;i--)
		{
			entity = (Entity) pendingEvents.elementAt(pendingEvents.size() - 1);
			switch(entity.zIndex)
			{
				case 16:
					entity.load();
					break;
				case 256:
					entity.unload();
					break;
				default:
					break;
			}
			// Marking 1 releases the thread waiting in runOnRenderThread.
			entity.zIndex = 1;// 本次处理完成
			pendingEvents.remove(entity);
		}

		// A frame that handled queued entities draws at most the loading panel.
		if (entity != null) {
			// 切换画面时绘制过渡画面
			if(needsSwitch && shopScreen != null && showLoading) {
				shopScreen.drawLoadingPanel(graphics);
				graphics.update();
			}
			return;	// 本帧处理了挂起的事件，直接返回
		}

		// While a switch is pending the current screen may be changing, so only the loading panel
		// is drawn.
		if(needsSwitch)
        {
			// 切换画面时绘制过渡画面
			if(shopScreen != null && showLoading)
            {
				shopScreen.drawLoadingPanel(graphics);
				graphics.update();
			}
			return;
		}

		// 震动帧递减
		int dx, dy;
		if(shakeIndex >= 0)
		{
			dx = shakeOffsets[0][shakeIndex] * 1;
			dy = shakeOffsets[1][shakeIndex] * 1;
			shakeIndex--;
		}
		else
        {
			dx = 0;
			dy = 0;
		}
		graphics.translate(dx, dy);

        // 渲染当前游戏场景
        currentScreen.render(graphics);
        // Draw order puts the popup over the current screen and the shop over both.
        if (popupScreen != null)
            popupScreen.render(graphics);
        if(shopState != 0)
            shopScreen.render(graphics);

        graphics.update();

	}

	@Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
		// Stores the real surface size and passes it to the native side; the game itself draws on
		// an 800 by 480 board.
		DeviceConfig.screenWidth = width;
		DeviceConfig.screenHeight = height;
		MainActivity.getInstance().nativeResize(width, height);
	}

	/**
	 * The first call starts the game thread; later calls come from a recreated GL surface and ask
	 * for an image reload instead.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 通知原生图形引擎就绪，传入 APK 路径和画板尺寸
		MainActivity.getInstance().nativeInitGL(
			MainActivity.getInstance().getPackageResourcePath(),
			800,
			480);
		if (gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		} else {
			reloadRequested = true;
		}
	}

	/**
	 * Only the latest key event is kept; a down not yet handled is replaced by its up.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		this.pendingKey = keyEvent;
		return true;
	}

	/**
	 * onKeyMultiple and onKeyShortcut only reset TextCache and consume the event.
	 */
	@Override
	public final boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent keyEvent) {
		TextCache.reset();
		return true;
	}

	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent) {
		this.pendingKey = keyEvent;
		return true;
	}

	@Override
	public final boolean onKeyShortcut(int keyCode, KeyEvent keyEvent) {
		TextCache.reset();
		return true;
	}

	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
		this.pendingKey = keyEvent;
		return true;
	}


	//=====主循环线程===================================================================

	/**
	 * 处理触摸事件
	 * 坐标按缩放比换算后暂存，供主循环读取
	 * @param e 触摸事件
	 */
	@Override
    public final boolean onTouchEvent(MotionEvent e) {
		// Converts screen pixels to board coordinates; with scaleX 1.5, a raw x of 900 becomes
		// 600.
		e.setLocation(e.getX() / DeviceConfig.scaleX, e.getY() / DeviceConfig.scaleY);
		// A copy: the framework recycles the event once this returns.
		this.pendingTouch = MotionEvent.obtain(e);
		if(this.pendingTouch != null) {
			if(touchEnabled) {
				// Each action resets TouchInput and fills only its own pending pair; run() copies
				// them into the live fields.
				if(this.pendingTouch.getAction() == MotionEvent.ACTION_DOWN) {
					TouchInput.reset();
					if(this.pendingTouch != null) {
						TouchInput.pendingDownX = (int) this.pendingTouch.getX();
						TouchInput.pendingDownY = (int) this.pendingTouch.getY();
					}
				} else if(this.pendingTouch.getAction() == MotionEvent.ACTION_UP) {
					TouchInput.reset();
					if(this.pendingTouch != null) {
						TouchInput.pendingUpX = (int) this.pendingTouch.getX();
						TouchInput.pendingUpY = (int) this.pendingTouch.getY();
					}
				} else if(this.pendingTouch.getAction() == MotionEvent.ACTION_MOVE) {
					TouchInput.reset();
					if(this.pendingTouch != null) {
						TouchInput.pendingMoveX = (int) this.pendingTouch.getX();
						TouchInput.pendingMoveY = (int) this.pendingTouch.getY();
					}
				} else if(this.pendingTouch.getAction() == MotionEvent.ACTION_HOVER_MOVE) {	// 悬停移动
					TouchInput.reset();
					if(this.pendingTouch != null) {
						TouchInput.pendingMoveX = (int) this.pendingTouch.getX();
						TouchInput.pendingMoveY = (int) this.pendingTouch.getY();
					}
				}
			}
		}
		return true;
	}

	/**
	 * 游戏主循环（运行在独立线程中）
	 * 每帧依次执行：屏幕切换 → 事件分发 → 逻辑更新 → 渲染请求 → 休眠
	 */
	@Override
    public final void run() {
		try {
			GameScreen loadScreen, releaseScreen;
			long elapsed, sleepTime;
			while(!stopRequested)
            {
				// 暂停时等待
				while (paused) Thread.sleep(frameInterval);

				elapsed = System.currentTimeMillis();
				sleepTime = frameInterval;
				frameCount ++;
				// 执行屏幕切换
				if(needsSwitch) {
					loadScreen = nextScreen;
					releaseScreen = this.currentScreen;
					// The render thread may still be drawing the frame asked for last time; the
					// swap waits for it.
					synchronized (this) {
						if(releaseScreen != null && releaseScreen.exitOnSwitch) {
							releaseScreen.exitScreen();
							currentScreen = null;
							System.gc();
						}
						currentScreen = loadScreen;
					}
					// A screen that is not visible is installed but not started. The shop is
					// created on the first visible switch.
					if(loadScreen.visible) {
						if(shopScreen == null) {
							System.out.println("加载商城资源");
							shopScreen = new ShopScreen();
							shopScreen.startScreen();
						}
						loadScreen.startScreen();
					}

					TouchInput.reset(); // 重置触屏数据
					needsSwitch = false;
				}
				else
                {

					// 提取待处理事件
					if(this.pendingTouch != null) {
						// Copied on every pass while a touch is held, so screens see the same
						// coordinates until the touch ends.
						TouchInput.downX = TouchInput.pendingDownX;
						TouchInput.downY = TouchInput.pendingDownY;
						TouchInput.moveX = TouchInput.pendingMoveX;
						TouchInput.moveY = TouchInput.pendingMoveY;
						TouchInput.upX = TouchInput.pendingUpX;
						TouchInput.upY = TouchInput.pendingUpY;
						touchEnabled = true;
						int action = this.pendingTouch.getAction();
						// 悬停移动事件转为抬起事件
						if(action == MotionEvent.ACTION_HOVER_MOVE) {
							this.pendingTouch.setAction(MotionEvent.ACTION_UP);
							this.pendingTouch.setLocation(this.pendingTouch.getX() / DeviceConfig.scaleX, this.pendingTouch.getY() / DeviceConfig.scaleY);
						} else {
							// Touch goes to the popup first, then the shop. Update below checks
							// the shop before the popup.
							if(popupScreen != null) {
								popupScreen.onTouch();
							} else if(shopState != 0) {
								shopScreen.onTouch();
							} else {
								this.currentScreen.onTouch();
							}
							// Down and move events are not cleared, so the screen sees them again
							// each pass until an up arrives.
							if (action == MotionEvent.ACTION_UP)
								this.pendingTouch = null;
						}
					}

					// 按键处理事件
					if(this.pendingKey != null) {
						int action = this.pendingKey.getAction();
						int keyCode = this.pendingKey.getKeyCode();

						// 处理 BACK(4) 和 VOLUME_UP(24)/DOWN(25) 的抬起事件
						if(KeyEvent.ACTION_UP == action) {
							switch(keyCode) {
								case KeyEvent.KEYCODE_BACK:
									MainActivity.getActiveView().showExitDialog();
									// Along with notifying the activity, BACK pauses the game
									// logic when gameState is 4 and the logic is still running.
									if(GameData.gameState == 4 && !GameLogic.getInstance().isPaused()) {
										GameLogic.getInstance().setPaused(true);
									}
									break;
								case KeyEvent.KEYCODE_VOLUME_UP: SoundManager.adjustVolume(SoundManager.volumeStep); break;
								case KeyEvent.KEYCODE_VOLUME_DOWN: SoundManager.adjustVolume(-SoundManager.volumeStep); break;
								default: break;
							}
						}

						if(KeyEvent.ACTION_UP == action)
							this.pendingKey = null;
					}
					// 固定地调用场景的更新
					if(shopState != 0)
						shopScreen.update();
					else if(popupScreen != null)
						popupScreen.update();
					else
						this.currentScreen.update();

					if(this.drawEnabled) {
						requestRender();
					}
				}
				// With frameInterval 50 and 12 ms of work the thread sleeps 38 ms; after 60 ms of
				// work it does not sleep.
				long totalTime = System.currentTimeMillis();
				if (elapsed + frameInterval - totalTime > 0)
                    sleepTime = (elapsed + frameInterval - totalTime);	// 有时间剩余
				else
                    sleepTime = 0;	// 无剩余
				if(sleepTime > 0)Thread.sleep(sleepTime);		// 休眠
			}
        }catch(Exception e){e.printStackTrace();}
        // One more frame lets onDrawFrame see stopRequested and free images. An exception in the
        // loop also ends up here.
        requestRender();
        MainActivity.exitGame();
	}
}
