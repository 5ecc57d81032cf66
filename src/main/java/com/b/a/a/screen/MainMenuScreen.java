/*
 * Drives the main menu. render plays a timed intro: the cover settles from a slight zoom, stars
 * fly toward the logo, the screen shakes once, and the start image grows in before a blinking
 * start button appears. update moves the stars and, once that intro has finished, polls the start
 * button or hands control to the shared casino screen. coverIndex, introStep and startIndex only
 * advance inside render, while update reads startIndex to decide when input is live. load must run
 * before render or update because it creates every image and button, and unload destroys them and
 * stops the menu audio.
 */
package com.b.a.a.screen;

import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.cyvafen.enemy.GameData;
import com.cyvafen.game.core.ui.AngleUtil;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * 主菜单界面
 * 
 *	1.游戏LOGO相关图形、特效、动画
 *	2.点击开始按钮进入下一屏
 */
public final class MainMenuScreen extends GameScreen{
	
	/** 游戏背景相关图形 */
	private Image mainCoverImage;
	/** 游戏LOGO相关图形 */
	private Image mainCover1Image;
	private Image mainEyesImage;
	private Image startGameImage;
	private Image startGame2Image;
	private Image moreGameImage;
	private Image music0Image;
	private Image music1Image;
	private Image shopImage;
	private Image shop2Image;
	private Image helpImage;
	private Image aboutImage;
	//星星图形
	private Image starImage;
	
	private Button startButton;             //开始游戏
	private Button moreGameButton;
	private Button musicButton;
	private Button shopButton;              //商店
	private Button helpButton;              //帮助
	private Button aboutButton;             //关于
	
	//渲染帧计数器
	private int frameCounter = 0;
	
	private Image casinoImage;              //赌场抽奖
	private Button casinoButton;
	
	//Alpha相关
	private int maxAlpha = 255;
	private int minAlpha = 0;
	private boolean paused2 = false;

	//开始游戏图标相关
	private int[] startXs = new int[] {400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,400,};
	/**
	 * startIndex stops at startDelays.length - 1 = 19, so this array's length sets how many frames
	 * the start image grows; startXs and startScales must have at least as many entries.
	 */
	private int[] startDelays = new int[] {227,228,228,229,229,230,232,235,239,244,250,257,265,274,284,295,289,284,290,290};
	/**
	 * Scale of the start image for each growth frame, from 0.04 up to full size 1 at index 17.
	 */
	private float[] startScales = new float[]{0.04f,0.05f,0.06f,0.07f,0.08f,0.09f,0.1f,0.12f,0.15f,0.19f,0.24f,0.3f,0.37f,0.45f,0.56f,0.69f,0.84f,1,1,1,};
	private int startIndex = 0;
	
	//开始按钮出现后的帧数
	private int fadeFrames;
	private int fadeAlpha = 0;
	
	//开始按钮出现前的计数
	private int introStep = 0;
	/**
	 * introStep is capped at sparkleSpeeds.length - 1 = 4, so this length decides how many frames
	 * pass before the shake.
	 */
	private float[] sparkleSpeeds = new float[] {2f,1.9f,1.7f,1.4f,1f};
	private int[] sparkleRanges = new int[] {40,85,155,260,400};
	private float sparkleScale = 1.15f;

	private float coverMaxScale = 1.3f;
	private float[] coverScalesAlt = new float[]{1.3f,1.24f,1.19f,1.15f,1.12f,1.1f,1.08f,1.05f,1.03f,1.015f,1.0f,1f,1,1,};

	/**
	 * One cover scale per frame as it settles from 1.14 down to 1; render advances coverIndex once
	 * per frame, so the settle lasts 20 frames.
	 */
	private float[] coverScales = new float[] {1.14f,1.139f,1.136f,1.13f,1.12f,1.105f,1.091f,1.078f,1.066f,1.055f,1.045f,1.036f,1.028f,1.021f,1.015f,1.01f,1.006f,1.003f,1.001f,1,};
	private int coverIndex = 0;
	private int coverTimer = 0;
	
	/**
	 * starX and starY hold live positions and start equal to starStartX and starStartY, which
	 * update restores whenever a star is reset.
	 */
	private int[] starX = new int[] {-200,-50,150,400,650,850,1000,};
	private int[] starY = new int[] {-10,-100,-200,-250,-200,-100,-10};
	private int[] starStartX = new int[] {-200,-50,150,400,650,850,1000};
	private int[] starStartY = new int[] {-10,-100,-200,-250,-200,-100,-10};
	private float[] starSizes = new float[] {26,23,21,17,22,24,25};     //星星图形的大小
	private float[] starScales = new float[] {1,1,1,1,1,1,1};           //缩放比例
	private float[] starBaseSizes = new float[] {26,23,21,17,22,24,25}; //基准大小
	private float[] starBaseScales = new float[] {1.15f,1.14f,1.1f,1.08f,1.06f,1.1f,1.16f}; //基准比例
	private int[] starTimers = new int[] {0,0,0,0,0,0,0,};             //时间计数器
	private int[] starDelays = new int[] {30,80,120,160,140,105,55,};
	/**
	 * Only indices 0 to 6 are read, one per star.
	 */
	private int[] starTargetX = new int[] {390,400, 400, 400, 410, 390, 410, 390, 400, 400, 400, 410, 390, };
	private int[] starTargetY = new int[] {250,260, 250, 240, 250, 240, 240, };
	private int[] starAngles = new int[] {0,0,0,0,0,0,0};
	private int[] starRotations = new int[] {0,0,0,0,0,0,0};

	/**
	 * 渲染画面
	 */
	@Override
	public final void render(GraphicsGL gl) {
		frameCounter++;
		// Wrapping keeps frameCounter positive, so the % 14 blink below stays in range.
		if (frameCounter > 999999999) frameCounter = 0;
		
		//绘制游戏封面图形
		GlTools.drawRegion(gl, mainCoverImage, 400, (int)(240 + 240 * (coverScales[coverIndex]-1)), false, 0.0F, coverScales[coverIndex]);
		//绘制LOGO周围的星星特效
		for(int i = 0;i < starX.length ;i++) {
			// Rotation and scale come from update; render only reads them.
			GlTools.drawRegion(gl, starImage, starX[i], starY[i], false, starRotations[i], starScales[i]);
		}
		// The cover's y is shifted down by 240 * (scale - 1) while it zooms: at scale 1.14 it is
		// drawn at y 273, at scale 1 at y 240.
		if (coverIndex < coverScales.length-1) {
    		coverIndex++;
    	} else {
    		coverTimer++;
    		// After the cover settles, six more frames pass (coverTimer reaches 6) before
    		// introStep starts counting.
    		if (coverTimer > 5) {
    			if(introStep < sparkleSpeeds.length-1) {
    				introStep++;
    				// This runs once, on the frame introStep reaches sparkleSpeeds.length - 1
    				// (4). After that introStep stops changing, so the shake (shakeScreen) is not started
    				// again.
    				if (introStep == sparkleSpeeds.length-1) MainActivity.getActiveView().shakeScreen();
    				if (introStep < sparkleSpeeds.length-9) return;
    			} 
    			
    			//绘制开始游戏按钮
    			gl.drawRegion(startGameImage, startXs[startIndex], 377, false, 0F, startScales[startIndex]);
    			// startIndex grows one per frame, and fadeFrames and fadeAlpha stay at 0 until it
    			// reaches 19.
    			if (startIndex < startDelays.length-1) {
    				startIndex++;
    				fadeFrames = 0;
    				fadeAlpha = 0;
    			} else {
    				fadeFrames++;
    				// Alpha cycles with frameCounter % 14: at 0 it is 255, at 5 it is 170, at 13
    				// it is 34, so the button blinks every 14 frames.
    				gl.setAlpha(255 - (frameCounter % 14)*17);
    				//闪烁绘制开始游戏按钮
    				startButton.draw(gl);
    				// Restoring 255 keeps the blink from affecting later drawing.
    				gl.setAlpha(255);
    				
    				if(fadeFrames > 1) {
    					gl.setAlpha(fadeAlpha);
    					// fadeAlpha rises 0, 85, 170, 255 over successive frames and is clamped at
    					// 255.
    					fadeAlpha += 85;
    					if(fadeAlpha >= 255) fadeAlpha = 255;
    				} else {
    					gl.setAlpha(0);
    				}
    				gl.setAlpha(255);
    				//如果当前处于渲染Casino抽奖界面状态
    				if(GameData.casinoShown) {
    					// The full 800 by 480 fill is drawn before the casino screen so the casino
    					// appears over the menu; setColor(-1) sets all color bits again before it
    					// renders.
    					gl.setColor(0x91000000);
    					gl.fillRect(0, 0, 800, 480);
        				gl.setColor(-1);
        				GameData.casinoScreen.render(gl);
    				}
    			}
    		}
    	}
	}

	/**
	 * 界面开始时的处理
	 */
	@Override
	public final void startScreen() {
		super.startScreen();
		//初始化抽奖界面,并设置相关数据
		GameData.casinoScreen = new CasinoScreen();
		// A new CasinoScreen is created on every start, so no casino state carries over, and
		// casinoShown false gives the start button input first.
		GameData.casinoScreen.startScreen();
		GameData.casinoShown = false;
		
		GameData.gameState = 0;
	}

	/**
	 * 加载处理
	 */
	@Override
	public final void load() {
		// GameData.init runs ahead of the volume setup and every image load.
		GameData.init();   	
		//重设音频设备等
		SoundManager.applyVolumes(DeviceConfig.audioEnabled);
		
		//载入游戏封面图
		this.mainCoverImage = GlTools.createImage("MainMenu/MainCover.png");
		//载入游戏LOGO图形
		this.mainCover1Image = GlTools.createImage("MainMenu/MainCover1.png");
		this.mainEyesImage = GlTools.createImage("MainMenu/MainEyes.png");
		
		//相关按钮图片
		this.startGameImage = GlTools.createImage("MainMenu/StartGame1.png");
		this.startGame2Image = GlTools.createImage("MainMenu/StartGame2.png");
		
		this.moreGameImage = GlTools.createImage("MainMenu/MoreGame.png");
		this.music0Image = GlTools.createImage("MainMenu/Music0.png");
		this.music1Image = GlTools.createImage("MainMenu/Music1.png");
		this.shopImage = GlTools.createImage("MainMenu/Shop.png");
		this.shop2Image = GlTools.createImage("MainMenu/Shop2.png");
		this.helpImage = GlTools.createImage("MainMenu/Help.png");
		this.aboutImage = GlTools.createImage("MainMenu/About.png");
		this.casinoImage = GlTools.createImage("MainMenu/Casino/Casino.png");
		
		this.starImage = GlTools.createImage("MainMenu/Star.png");
		
		// Every button uses the same flag value 65552; the start button sits at (400, 377), the
		// same spot where render grows startGameImage.
		this.startButton = new Button(startGameImage, 400, 377, 65552);  //初始化开始游戏按钮
		//更多游戏
		this.moreGameButton = new Button(moreGameImage, 755, 50, 65552);
		//音乐按钮
		this.musicButton = new Button(music0Image,45, 50, 65552);
		this.shopButton = new Button(shopImage, 45, 430, 65552);
		this.helpButton = new Button(helpImage, 755, 360, 65552);
		this.aboutButton = new Button(aboutImage, 755, 430, 65552);
		this.casinoButton=new Button(casinoImage,45,360,65552);
		
		//播放主菜单音乐
		SoundManager.playMusic("Music/MainMenu.mp3");
		// Both sounds loaded here are unloaded in unload, in reverse order.
		SoundManager.loadSound("Sound/Btn.mp3");
		SoundManager.loadSound("Sound/Buy.mp3");
		
		// Resetting introStep lets the intro sequence run again when this screen is loaded
		// again.
		introStep = 0;
	}

	/**
	 * 释放游戏图片对象
	 */
	@Override
	public final void unload() {
		System.out.println("开始清除主菜单");
		// Each image is destroyed before its field is nulled; unload assumes load ran, since a
		// null field would throw NullPointerException.
		mainCoverImage.destroy();
		mainCoverImage = null;
		mainCover1Image.destroy();
		mainCover1Image = null;
		mainEyesImage.destroy();
		mainEyesImage = null;
		startGameImage.destroy();
		startGameImage = null;
		startGame2Image.destroy();
		startGame2Image = null;
		
		moreGameImage.destroy();
		moreGameImage = null;
		music0Image.destroy();
		music0Image = null;
		music1Image.destroy();
		music1Image = null;
		shopImage.destroy();
		shopImage = null;
		shop2Image.destroy();
		shop2Image = null;
		helpImage.destroy();
		helpImage = null;
		aboutImage.destroy();
		aboutImage = null;
		
		starImage.destroy();
		starImage = null;
		casinoImage.destroy();
		casinoImage = null;	
		
		// Buttons are released after the images they were built from have been destroyed.
		this.startButton.release();  //清除游戏自带的按钮
		this.startButton = null;
		this.moreGameButton.release();
		this.moreGameButton = null;
		this.musicButton.release();
		this.musicButton = null;
		this.shopButton.release();
		this.shopButton = null;
		this.helpButton.release();
		this.helpButton = null;
		this.aboutButton.release();
		this.aboutButton = null;
		this.casinoButton.release();
		this.casinoButton = null;
		
		//释放声音文件
		SoundManager.stopMusic("Music/MainMenu.mp3");
		SoundManager.unloadSound("Sound/Buy.mp3");
		SoundManager.unloadSound("Sound/Btn.mp3");
	}

	/**
	 * 游戏主菜单界面的逻辑处理
	 */
	@Override
	public final void update() {
	    //计算游戏LOGO周围星星特效的移动
    	for(int i = 0;i < starX.length;i++) {
    		// starTimers counts frames since the star's last reset; movement starts once it
    		// reaches starDelays.
    		starTimers[i]++;
    		// starR is the distance above y = 230; for a star at y 115, starR is 115, so its scale
    		// and size become half of their base values.
    		int starR = 230-starY[i];
    		if (starR >= 230) {
    			// At or above y 0 the star keeps its base size, and its scale jitters by
    			// randomInt(-10,10)/31, up to about 0.32 either way.
    			starScales[i] = starBaseScales[i] + TouchInput.randomInt(-10,10)/31f;
    			starSizes[i] = starBaseSizes[i];
    		} else { //设置星星的大小和缩放比例
    			starScales[i] = starBaseScales[i]*starR/230f;
    			starSizes[i] = starBaseSizes[i]*starR/230f;
    		}
    		
    		//如果星星大小变得很小 或星星已接近目标的y坐标
    		if (starSizes[i] < 1 || starY[i] > starTargetY[i]-50) {
    			// A star resets when it shrinks below one pixel or passes within 50 of its target
    			// y; with target 250 it resets once y exceeds 200.
    			starX[i] = starStartX[i];  //重置X,Y坐标值
    			starY[i] = starStartY[i];
    			starTimers[i] = 0;         //时间计数器清0
    			// The delay becomes 40 plus randomInt(-5,5), replacing the fixed initial delays,
    			// so later flights start about 40 frames apart.
    			starDelays[i] = TouchInput.randomInt(-5,5) + 40;
    			continue;
    		}
    		if (starTimers[i] >= starDelays[i]) {
    			//计算目的地
    			float deltaX = starTargetX[i] - starX[i];
    			float deltaY = starTargetY[i] - starY[i];
    			// Dividing the distance by starSizes makes each step about starSizes[i] pixels
    			// toward the target; star 3 moving from (400, -250) to (400, 240) with size 17
    			// moves 17 pixels down.
    			float distance = TouchInput.distance(starX[i] - starTargetX[i], starY[i] - starTargetY[i])/starSizes[i];
    			
    			//确定下一个移动步长
    			starX[i] += deltaX/distance;
    			starY[i] += deltaY/distance;
    			starAngles[i] = AngleUtil.angle(starTargetY[i] - starY[i], starTargetX[i] - starX[i]);
    			// render draws the star with this rotation, which is derived from the heading
    			// toward the target.
    			starRotations[i] = 90 - starAngles[i];
    		}
    	}
		
		
		// Input is ignored until render has grown the start image to its last index.
		if (startIndex >= startDelays.length-1) {
			if(GameData.casinoShown) {
				//如果是抽奖界面，则执行相关处理
				GameData.casinoScreen.update();
			} else {
				//逻辑处理
				startButton.update();
				// The screen is switched on the same update in which the button reports pressed.
				if (startButton.pressed) {
					// The screen is marked exitOnSwitch and touch state is cleared before the next
					// screen is set.
					exitOnSwitch = true;
					TouchInput.reset();
					MainActivity.getActiveView().switchScreen(new LevelSelectScreen());
				}
			}
		}
	}

	@Override
	public final void pause() {
		// resume starts the same track again through playMusic.
		SoundManager.pauseMusic("Music/MainMenu.mp3");
	}

	/**
	 * onTouch does nothing; the start button is polled in update instead.
	 */
	@Override
	public final void onTouch() {
		
	}

	/**
	 * resume restarts the menu track that pause stopped.
	 */
	@Override
	public final void resume() {
		//恢复播放主菜单音乐
		SoundManager.playMusic("Music/MainMenu.mp3");
	}
}
