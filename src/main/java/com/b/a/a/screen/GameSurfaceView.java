package com.b.a.a.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenvolio.alienshootj.MainActivity;
import com.cyvafen.core.Entity;
import com.cyvafen.game.core.ui.TouchInput;
import com.cyvafen.enemy.GameLogic;
import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.dalravik.TextCache;
import com.icg.framework.GlTools;
import com.icg.framework.g2d.Graphics;

import java.util.Vector;

/**
 * 游戏核心渲染视图，继承 SurfaceView 并实现 Runnable 接口，
 * 负责管理游戏主循环（更新逻辑与绘制）、屏幕切换、触摸事件分发、
 * 屏幕震动效果以及资源释放等功能。
 */
public final class GameSurfaceView extends SurfaceView
	implements SurfaceHolder.Callback,ScreenManager, Runnable
{
	/**
	 * Game clock start. getElapsedTime() is now minus startTime minus pausedTotal, so paused time
	 * never counts.
	 */
	private static long startTime =0;
	
	/**
	 * Time of the latest pause. A value below 1 means no pause was ever recorded.
	 */
	private static long pauseStart = 0;
	
	/**
	 * Sum of all paused spans in ms. It is reset to 0 whenever the view is constructed.
	 */
	private static long pausedTotal = 0;
	
	/** 是否绘制画面 */
	private boolean drawEnabled = true;		


	/** 画板，所有绘制操作累积到此 Bitmap，最后统一投影到 SurfaceView */
	private static final android.graphics.Bitmap buffer = android.graphics.Bitmap.createBitmap(800, 480, android.graphics.Bitmap.Config.ARGB_8888);
	
	/** 画板画布 */
	private static final Canvas bufferCanvas = new Canvas(buffer);
	
	/** 画板 → 屏幕的缩放矩阵，每帧复用 */
	private static final Matrix matrix = new Matrix();

	
	/** 全局单例 */
	public static GameSurfaceView instance = null;
	

	
	/** 弹出屏幕，绘制在当前屏幕之上并优先接收输入，由 closePopup() 释放 */
	private static GameScreen popupScreen = null;
	
	/** 震动偏移表，第一行 X 方向偏移、第二行 Y 方向偏移，值域 [-1,1] */
	private static final int[][] shakeOffsets =
	{
		{-1,1,-1,0,1,-1,1,0},
		{-1,0,1,-1,1,0,-1,1}					
	};

	
	private boolean ready = false;
	
	/** 停止标志，true 时退出游戏主循环 */
	private volatile boolean stopRequested = false;
	
	/** 暂停标志，true 时主循环挂起，保留当前画面不更新 */
	private volatile boolean paused = false;		// 游戏暂停标志
	
	/** 切换挂起标志，true 时执行页面切换（移除旧屏幕、压入新屏幕） */
	private boolean needsSwitch = true;
	
	/** 刷屏间隔（ms），默认 20 */
	private int updateInterval = 20;			// 刷屏间隔
	
	/** 每帧间隔时长（ms），控制主循环睡眠时间 */
	private int frameInterval = 1;			// 更新间隔（实际使用）
	
	
	/** 总帧数，每帧循环 +1 */		
	private int frameCount = 0;					// 总帧数
	
	/** 震动偏移索引，-1=无震动，≥0 表示当前震动帧的偏移表列号 */	
	private int shakeIndex = -1;				// 切换震动帧,-1:不震动
	
	/** 游戏主循环线程，surfaceCreated 时创建 */
	private Thread gameThread = null;
	
	private Vector pendingEvents = new Vector<>();
	
	/** 震动器 */
	private Vibrator vibrator = null;
	
	/** 绘图对象，绘制到画板上 */
	private Graphics graphics = null;
	
	/** 当前屏幕 */
	private GameScreen currentScreen = null;
	
	/** 画笔 */
	private Paint paint  = null; 
	
	/** 按键临时变量，在主循环中被消费，消费后置 null */
	private KeyEvent pendingKey = null;
	
	/** 触摸事件暂存，在主循环中被消费，消费完成后置为 null 表示无等待事件 */
	private MotionEvent pendingTouch = null;
	

	/**
	 * 创建游戏视图
	 * @param owner 主 Activity
	 */
	 public GameSurfaceView(MainActivity owner)
	{
		// Sets the singleton before anything else, because the setters below write through
		// instance rather than this.
		super(owner);
		
		instance = this;
		// The shop overlay belongs to a view, but its state is static: a new view starts without it.
		shopState = 0;

		// 保持屏幕唤醒
		setKeepScreenOn(true);

		this.vibrator = MainActivity.getVibrator();
		
		// 画笔初始化
		this.paint = new Paint();
		this.paint.setTypeface(Typeface.create("Courier", Typeface.NORMAL));
		this.paint.setFakeBoldText(true);
		// Read before setTextSize so that baseSize keeps the paint's default text size, not
		// mediumSize.
		DeviceConfig.baseSize = (int)paint.getTextSize();
		this.paint.setTextSize(DeviceConfig.mediumSize);
		
		// 画板初始化
		this.graphics = new Graphics(null);
		this.graphics.setPaint(paint);
		DeviceConfig.offsetX = this.graphics.getFontHeight();
		// Half the font height; for example a 20 px font gives offsetX 20 and offsetY 10.
		DeviceConfig.offsetY = DeviceConfig.offsetX >> 1;
		
		this.surfaceHolder = super.getHolder();
		this.surfaceHolder.addCallback(this);
		
		// 设置响应键盘
		this.setFocusable(true);

		// 设置游戏刷屏及更新间隔
		instance.updateInterval = 20;
		// A 50 ms frame budget caps the loop at about 20 updates per second.
		instance.frameInterval = 50;
		
		// 初始画面
		this.currentScreen = new LogoScreen();
		// Only queues the logo screen and sets needsSwitch; its startScreen runs on the game
		// thread's first iteration.
		this.switchScreen(currentScreen);
		startTime = System.currentTimeMillis();
		pausedTotal = 0;
	}
	
	/** 游戏运行实际时长*/
	@Override
    public final long getElapsedTime() {
        // Example: start 1000, 300 ms paused, now 5000 gives 3700 ms of play time.
        return System.currentTimeMillis() - pausedTotal - startTime;
    }

	@Override
	public final void runOnRenderThread(Entity entity,int state)
	{
		
	}
	
	/** 直接切换当前游戏画面 */
	@Override
	public final void switchScreen(GameScreen screen)
	{
		// The switch is deferred to the game thread so the screen is never swapped in the middle
		// of an update or render.
		instance.nextScreen = screen;
		instance.needsSwitch = true;
	}

	/** 切换当前游戏画面 */
	@Override
	public final void switchScreenAnimated(GameScreen screen, boolean showLoading)
	{
		instance.nextScreen = screen;
		
		instance.needsSwitch = true;
	}

	/** 暂停或恢复游戏 */
	@Override
	public final void setPaused(boolean paused)
	{
		instance.paused = paused;
		
		if(instance.currentScreen != null)
		{
			if(paused)
			{
				pauseStart = System.currentTimeMillis();	// 记录暂停开始时间
				instance.currentScreen.pause();
			}
			else
			{
				// A resume with no recorded pause sets pauseStart to now, so this resume adds
				// about 0 ms.
				if(pauseStart < 1) pauseStart = System.currentTimeMillis();
				pausedTotal += System.currentTimeMillis() - pauseStart;
				// The pause is counted once; a second resume finds no recorded pause.
				pauseStart = 0;
				instance.currentScreen.resume();
			}
		}
	}

	/** 触发屏幕震动 */
	@Override
	public final void shakeScreen()
	{
		// Starts at the last column (7) and counts down to 0 once per drawn frame, which gives 8
		// shake frames.
		instance.shakeIndex = shakeOffsets[0].length - 1;
	}

	/** 设置弹出屏幕 */
	@Override
	public final void showPopup(GameScreen screen)
	{
		// Replaces any earlier popup without unloading it. Unloading happens only in
		// closePopup().
		popupScreen = screen;
	}

	/** 获取资源管理器 */
	@Override
	public final AssetManager getAssetManager()
	{
		return instance.getResources().getAssets();
	}

	/** 请求停止游戏主循环 */
	@Override
	public final void stopGame()
	{
		instance.stopRequested = true;
	}

	/** 向主 Activity 发送消息 2 */
	@Override
	public final void showExitDialog()
	{
		
		Message msg = new Message();
		msg.what = 2;
		MainActivity.sendMessage(msg);
	}

	/** 强制释放游戏屏幕资源*/
	@Override
	public final void closePopup()
	{
		// 强制释放游戏屏幕资源
		if(popupScreen != null)
		{
			// With the GL view the unload is handed to the screen manager with state 256 instead of
			// being done here.
			if(DeviceConfig.useGlView)
			MainActivity.getActiveView().runOnRenderThread(popupScreen, 256);
			else popupScreen.unload();
			popupScreen = null;
		}
		
		// Clears touch coordinates so a tap that closed the popup is not replayed on the screen
		// underneath.
		TouchInput.reset(); // 重置触屏数据
	}

	/** 打开商城视图并暂停游戏逻辑 */
	@Override
	public final void openShop()
	{
		// Any non-zero shopState makes the loop update and draw the shop overlay ahead of other
		// screens.
		shopState = 2;
		if(MainGameScene.instance != null)
		{
			GameLogic.getInstance().setPaused(true);
		}
	}

	/** 关闭商城视图并恢复游戏逻辑 */
	@Override
	public final void closeShop()
	{
		shopState = 0;
		if(MainGameScene.instance != null)
		{
			GameLogic.getInstance().setPaused(false);
		}
	}


	/** 子状态，非 0 时显示商城视图 */
	public static int shopState;	// 游戏子状态
	
	/** 商城视图 */
	private ShopScreen shopScreen = null;


	/** 锁定的屏幕画布 */
	private Canvas lockedCanvas = null;
	
	/** 商城视图 */
	@Override
	public final ShopScreen getShopScreen()
	{
		return shopScreen;
	}
	
	
	
	/** 下一项切换的游戏界面 */
	private GameScreen nextScreen = null;
	


	/** 表面持有者 */
	private SurfaceHolder surfaceHolder = null;
	
	//=====输入事件处理=====================================================================================

	/** 记录按键按下事件 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		// Only the latest key event is kept. The loop clears it only after an ACTION_UP, so a held
		// key stays pending.
		this.pendingKey = keyEvent;
				
		return true;
	}

	@Override
	public final boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent keyEvent)
	{
		TextCache.reset();
		
		return true;
	}

	/** 记录输入法处理前的按键事件 */
	@Override
	public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent)
	{
		this.pendingKey = keyEvent;
		
		return true;
	}

	@Override
	public final boolean onKeyShortcut(int keyCode, KeyEvent keyEvent)
	{
		TextCache.reset();
		
		return true;
	}

	/** 记录按键抬起事件 */
	@Override
	public final boolean onKeyUp(int keyCode, KeyEvent keyEvent)
	{
		this.pendingKey = keyEvent;
		
		return true;
	}
	
	/** 记录触摸事件，坐标按缩放比换算 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Converts screen pixels to the 800x480 board. With scaleX 1.5, x 1200 becomes 800.
		event.setLocation(event.getX() / DeviceConfig.scaleX, event.getY() / DeviceConfig.scaleY);
		// A copy: the framework recycles the event once this returns.
		this.pendingTouch = MotionEvent.obtain(event);
		
		return true;
	}
	
	/** 尺寸变化 */
	@Override
	public final void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height)
	{
		 TextCache.reset();
	}

	/** 表面创建时启动游戏主循环线程 */
	@Override
	public final void surfaceCreated(SurfaceHolder arg0)
	{
		TextCache.reset();
		// Starts the loop only once. A recreated surface reuses the running thread.
		if (this.gameThread == null) 
		{
			this.gameThread = new Thread(this);
			this.gameThread.start();
		}
	}

	/** 表面销毁 */
	@Override
	public final void surfaceDestroyed(SurfaceHolder arg0)
	{
		TextCache.reset();
	}
	
	/** 游戏主循环：屏幕切换、事件分发、逻辑更新与绘制 */
	@Override
	public final void run()
	{
		try
		{
			GameScreen loadScreen, unloadScreen;
			long elapsed, sleepTime;
			while(!this.stopRequested)
			{
				while (this.paused) Thread.sleep(frameInterval);
				elapsed = System.currentTimeMillis();
				sleepTime = this.frameInterval;

				this.frameCount++;
				
				// 执行屏幕切换
				if (this.needsSwitch)
				{
					loadScreen = nextScreen;
					unloadScreen = this.currentScreen;
					// The old screen is exited only when its exitOnSwitch flag is set; otherwise it is
					// just dropped from currentScreen.
					if (unloadScreen != null && unloadScreen.exitOnSwitch)
					{
						unloadScreen.exitScreen();
						this.currentScreen = null;
						System.gc();
					}
					this.currentScreen = loadScreen;
					// The shop overlay is built lazily, the first time a visible screen loads, and
					// then kept.
					if (loadScreen.visible)
					{
						if(this.shopScreen == null)
						{
							this.shopScreen = new ShopScreen();
							this.shopScreen.startScreen();
						}
						loadScreen.startScreen();
					}
					// A switch frame does no input, update or drawing; stale touch data is cleared
					// instead.
					TouchInput.reset(); // 重置触屏数据
					this.needsSwitch = false;
				}
				else
				{
					if (this.pendingTouch != null)
					{
						int action = this.pendingTouch.getAction();

						// 悬停移动事件转为抬起事件
						if (action == MotionEvent.ACTION_HOVER_MOVE)
						{
							// A hover move is turned into an ACTION_UP, so the next frame handles
							// it as a release and clears it. onTouchEvent has already scaled its
							// coordinates to the board.
							this.pendingTouch.setAction(MotionEvent.ACTION_UP);
						}
						else
						{
							// Touch priority is popup, then shop, then the current screen. Note
							// that update order below checks the shop before the popup.
							if(popupScreen != null)
							{
								popupScreen.onTouch();
							}
							else if(shopState != 0)
							{
								shopScreen.onTouch();
							}
							else 
							{
								this.currentScreen.onTouch();			
							}
							// 按下动作
							if(this.pendingTouch.getAction() == MotionEvent.ACTION_DOWN)
							{
								
								TouchInput.reset();
								TouchInput.downX = (int)this.pendingTouch.getX();
								TouchInput.downY = (int)this.pendingTouch.getY();
							}
							// 移动动作
							else if(this.pendingTouch.getAction() == MotionEvent.ACTION_MOVE)
							{
								TouchInput.reset();
								TouchInput.moveX = (int)this.pendingTouch.getX();
								TouchInput.moveY = (int)this.pendingTouch.getY();
							}
							// 抬起动作
							else if(this.pendingTouch.getAction() == MotionEvent.ACTION_UP)
							{
								TouchInput.reset();
								TouchInput.upX = (int)this.pendingTouch.getX();
								TouchInput.upY = (int)this.pendingTouch.getY();
							}
							// Down and move events stay pending and are handled again each frame
							// until an UP arrives.
							if (action == MotionEvent.ACTION_UP) this.pendingTouch = null;
						}
					}

					// 按键处理事件
					if (this.pendingKey != null)
					{
						int action = this.pendingKey.getAction();
						int keyCode = this.pendingKey.getKeyCode();

						// 处理 BACK(4) 和 VOLUME_UP(24)/DOWN(25) 的抬起事件
						if (KeyEvent.ACTION_UP == action) {
							// Android key codes: 4 is BACK, 24 is VOLUME_UP, 25 is VOLUME_DOWN.
							// Only key-up events act.
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									MainActivity.getActiveView().showExitDialog();
									break;
								case KeyEvent.KEYCODE_VOLUME_UP: SoundManager.adjustVolume(SoundManager.volumeStep); break;
								case KeyEvent.KEYCODE_VOLUME_DOWN: SoundManager.adjustVolume(-SoundManager.volumeStep); break;
								default: break;
							}
						}

						if (KeyEvent.ACTION_UP == action) this.pendingKey = null;
					}
					
					// 固定地调用场景的更新
					if (shopState != 0)
						this.shopScreen.update();
					else if (popupScreen != null)
						popupScreen.update();
					else 
						this.currentScreen.update();
					
					if(this.drawEnabled)
					{
						// lockCanvas returns null while the surface is unavailable. The frame is
						// then skipped but the update has already run.
						this.lockedCanvas = this.surfaceHolder.lockCanvas();
						if(this.lockedCanvas != null)
						{
							// 设置画板
							this.graphics.setCanvas(bufferCanvas);
							
							// 清屏
							GlTools.fillScreen(this.graphics, 0xFF000000);
							// 当前场景
							this.currentScreen.render(this.graphics);
							// 弹出场景
							if (popupScreen != null)
							{
								popupScreen.render(graphics);
							}
							// 商城视图
							if (shopState != 0)
								this.shopScreen.render(this.graphics);
							// 计算震动值
							int sx, sy;
							if (this.shakeIndex < 0)
							{
								sx = 0;
								sy = 0;
							}
							else
							{
								// Table values of -1..1 times 3 give a shake of up to 3 screen
								// pixels.
								sx = shakeOffsets[0][this.shakeIndex] * 3;
								sy = shakeOffsets[1][this.shakeIndex] * 3;
								this.shakeIndex--;
							}
							// 将 Bitmap 投影到Surface上并应用矩阵变换
							matrix.reset();
							// The scale is applied before the translation, so the shake offset is
							// in screen pixels and is not scaled.
							matrix.setScale(DeviceConfig.scaleX, DeviceConfig.scaleY);
							matrix.postTranslate(sx, sy); // 叠加震动偏移
							lockedCanvas.drawBitmap(buffer,matrix, paint);
							// 提交Canvas
							this.surfaceHolder.unlockCanvasAndPost(this.lockedCanvas);
						}
					}
				}
				// 休眠至本帧结束
				sleepTime = elapsed + this.frameInterval - System.currentTimeMillis();
				if (sleepTime > 0)Thread.sleep(sleepTime);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Runs both after a stop request and after any exception in the loop.
		MainActivity.exitGame(); // 退出此程序
	}

}
