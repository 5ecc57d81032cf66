/*
 * Runs the level-select map. load creates the images and buttons and unload destroys them;
 * startScreen builds the task panel and may open a sign-in sub screen and a popup. Each frame,
 * update sends input to one owner in priority order: sub screen, task panel, the current guide
 * step, the casino overlay, and otherwise map dragging, marker taps and the button bar. render
 * draws the map, markers and top bar, then the detail panel and overlays, and the options panel
 * last. Render also advances the animations (marker frames, badge pulse, panel grow-in and line
 * sweep). The screen reads and writes shared state in GameData and Data static fields.
 */
package com.b.a.a.screen;

import android.os.Message;

import com.dalravik.DeviceConfig;
import com.dalravik.SoundManager;
import com.cyvafen.game.core.data.Data;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.Guide;
import com.cyvafen.enemy.NumberRenderer;
import com.cyvafen.game.core.ui.AnimatedSprite;
import com.cyvafen.game.core.ui.Button;
import com.cyvafen.game.core.ui.TouchInput;
import com.fenvolio.alienshootj.MainActivity;
import com.icg.framework.GlTools;
import com.icg.framework.GraphicsGL;
import com.icg.framework.Image;

/**
 * The constructor publishes each new instance through the static field, so other code can reach
 * the most recently created screen.
 */
public final class LevelSelectScreen extends GameScreen {
	/**
	 * Set by the constructor and not cleared anywhere in this class.
	 */
	public static LevelSelectScreen instance = null;
	/**
	 * Counted up in update. render resets it to 0 at 100 to restart the line sweep and uses its
	 * parity to animate markers every second frame.
	 */
	private int frameCount = 0;
	private Image backgroundImage;
	/**
	 * Top-left corner of the background in screen pixels. Marker positions from
	 * Data.levelPositions are offset by these values.
	 */
	private int mapX;
	private int mapY;
	/**
	 * Previous drag point. A value of -1 means no drag is in progress. Button handlers reset it so
	 * that the next drag does not jump from a stale point.
	 */
	private int lastTouchX = -1;
	private int lastTouchY = -1;
	/**
	 * Clamp bounds for dragging, set in load. mapMin keeps the right and bottom edges of the
	 * background on screen.
	 */
	private int mapMaxX;
	private int mapMaxY;
	private int mapMinX;
	private int mapMinY;
	private Image groundUpImage;
	private Image groundDownImage;
	private Image optionImage;
	private Button optionButton;
	private Image shopImage;
	private Button shopButton;
	private Image taskImage;
	private Image taskImageSelected;
	public Button taskButton;
	private Image gunImage;
	private Button gunButton;
	private Image characterImage;
	private Button characterButton;
	private Image achieveImage;
	private Button achieveButton;
	private Image casinoImage;
	private Button casinoButton;
	
	private Image levelMarkerImage;
	private AnimatedSprite[] levelMarkers;
	private int pulseCounter = 100;
	private int rotation;
	/**
	 * Side of the square hit box centred on each marker. The value 60 accepts taps up to 30 px
	 * either side of the centre.
	 */
	private int touchRadius = 60;
	/**
	 * The two briefing lines of the open detail panel, picked from levelTexts by
	 * prepareLevelDetail.
	 */
	private String[] acceptLines;
	/**
	 * Row of Data.levelInfos for the chosen level. selectedSlot is the slot index into the
	 * GameData slot arrays and stays -1 until a marker has been picked.
	 */
	private int selectedLevel = 0;
	private int selectedSlot = -1;
	
	/**
	 * Slides 20 px per frame between -40 (closed) and 37 (open). Opening from -40 goes -20, 0, 20,
	 * then 40 clamped to 37, so it takes four frames.
	 */
	private int optionPanelX = -40;
	/**
	 * Y positions of the four option buttons. render reassigns the button positions every frame,
	 * so the positions given in load last only until the first render.
	 */
	private int[] optionButtonY = {145, 220, 295, 370};
	
	private Image musicOnImage;
	private Image musicOffImage;
	private Image helpImage;
	private Image moreGameImage;
	private Image aboutImage;
	private Image optionBlockImage;

	private Button musicButton;
	private Button helpButton;
	private Button aboutButton;
	private Button moreGameButton;
	
	/**
	 * Per-frame movement of the sweep line. render adds these to lineX and lineY.
	 */
	private int lineStepX = 38;
	private int lineStepY = -25;
	
	/**
	 * Restarted by render at -52 and 1000 each time frameCount reaches 100.
	 */
	private int lineX = -52;
	private int lineY = 680;
	
	private Image rewardImage;
	private Button rewardButton;
	
	private int rewardButtonX = 50;
	private int rewardButtonY = 360;
	
	/**
	 * Toggled by the option button. A tap elsewhere clears it, and so does startScreen.
	 */
	private boolean optionsOpen;
	
	private boolean subScreenActive; // 当前是否正在显示子界面
	private GameScreen subScreen; // 子界面对象
	/**
	 * While true, update sends all input to taskPanel and render draws it over a dimmed screen.
	 */
	public boolean taskPanelShown = false;
	public boolean showNewBadge = false; // 成就系统中是否有完成的成就项（用于绘制提示 new 标志）
	/**
	 * Created in startScreen and nulled by disposeTaskPanel, so it exists only between a start and
	 * the next switch away.
	 */
	private GameScreen taskPanel;
	
	/**
	 * Set by render when the first sweep starts. The line is drawn and moved on every render after
	 * that.
	 */
	private boolean lineAnimating;
	
	/**
	 * True while the level detail panel is shown. Only the close and accept buttons act on it.
	 */
	private boolean levelDetailOpen;
	private Image levelLineImage;
	private Image difficultyImage;
	private Image acceptImage;
	
	private Image starFullImage;
	private Image starEmptyImage;
	private Image rewardPanelImage;
	
	public Image goldNumImage;
	public Image rewardNumImage;
	
	private Image goldIcon;
	private Image jewelIcon;
	
	private Button acceptButton;

	/**
	 * Background of the detail panel. Its size also defines the box for the briefing text.
	 */
	private Image resultBlockImage;
	private Image mapBlockImage;
	private Image blackBackgroundImage;
	
	private Image firstMissionImage;
	private Image secondMissionImage;
	private Image thirdMissionImage;
	private Image fourthMissionImage;
	
	private Image closeImage;
	private Button closeButton;
	
	/**
	 * One map preview per slot, indexed like GameData.slotLevels. Entries for empty slots (-1)
	 * stay null.
	 */
	private Image[] mapImages;
	/**
	 * Row of levelTexts and choice of mission title image, taken from GameData.slotMissionTypes
	 * for the selected slot.
	 */
	private int missionType;
	private int mapIndex;
	
	private Image newBadgeImage;
	/**
	 * Scale shared by all "new" badges, so they all pulse together.
	 */
	private float pulseScale = 1.0F;
	
	public boolean flagH = false;
	public boolean flagI = false;
	
	/**
	 * Index into GameData.animFrames for the grow-in of the detail panel.
	 */
	private int detailAnimIndex = 0;
	private String[] levelNames = {"LAB", "DESERTED STREET", "MILLITARY BASE", "FATE TRACK", "DEATH CABIN", "LANDING NOWHERE", 
			"DOOM DESERT", "HOMELESS", "LOST WOODS", "TARGET CLIFF", "FROZEN ZONE", "FORTRESS HELL"};
	
	/**
	 * Makes the briefing lines print once per opening of the panel. prepareLevelDetail sets it and
	 * render clears it.
	 */
	public boolean logAcceptText = true;
	
	/**
	 * Indexed [missionType][mapIndex][line]: four mission types, twelve maps, two lines each. For
	 * example, type 1 with map 2 gives the "Warning! MILLITARY BASE is under attack!" pair.
	 */
	private String[][][] levelTexts = {
			{
					{"Aliens are regrouping at LAB,", " find out what's happening!"},
					{"Aliens are regrouping at DESERTED", " STREET, find out what's happening!"},
					{"Aliens are regrouping at MILLITARY", " BASE, find out what's happening!"},
					{"Aliens are regrouping at FATE TRACK,", " find out what's happening!"},
					{"Aliens are regrouping at DEATH CABIN,", " find out what's happening!"},
					{"Aliens are regrouping at LANDING", " NOWHERE, find out what's happening!"},
					{"Aliens are regrouping at DOOM DESERT,", " find out what's happening!"},
					{"Aliens are regrouping at HOMELESS,", " find out what's happening!"},
					{"Aliens are regrouping at LOST WOODS,", " find out what's happening!"},
					{"Aliens are regrouping at TARGET CLIFF,", " find out what's happening!"},
					{"Aliens are regrouping at FROZEN ZONE,", " find out what's happening!"},
					{"Aliens are regrouping at FORTRESS HELL,", " find out what's happening!"},
			},
			{
					{"Warning! LAB is under attack!", " Call for reinforcement!"},
					{"Warning! DESERTED STREET is under ", "attack! Call for reinforcement!"},
					{"Warning! MILLITARY BASE is under attack!", " Call for reinforcement!"},
					{"Warning! FATE TRACK is under attack!", " Call for reinforcement!"},
					{"Warning! DEATH CABIN TRACK is under", " attack! Call for reinforcement!"},
					{"Warning! LANDING NOWHERE is under", " attack! Call for reinforcement!"},
					{"Warning! DOOM DESERT is under attack!", " Call for reinforcement!"},
					{"Warning! HOMELESS is under attack!", " Call for reinforcement!"},
					{"Warning! LOST WOODS is under attack!", " Call for reinforcement!"},
					{"Warning! TARGET CLIFF WOODS is under", " attack! Call for reinforcement!"},
					{"Warning! FROZEN ZONE is under attack!", " Call for reinforcement!"},
					{"Warning! FORTRESS HELL is under attack!", " Call for reinforcement!"},
			},
			{
					{"Survivors are waiting for help at", " LAB; you're in charge!"},
					{"Survivors are waiting for help at", " DESERTED STREET; you're in charge!"},					
					{"Survivors are waiting for help at", " MILLITARY BASE; you're in charge!"},					
					{"Survivors are waiting for help at", " FATE TRACK; you're in charge!"},					
					{"Survivors are waiting for help at", " DEATH CABIN; you're in charge!"},					
					{"Survivors are waiting for help at", " LANDING NOWHERE; you're in charge!"},					
					{"Survivors are waiting for help at", " DOOM DESERT; you're in charge!"},					
					{"Survivors are waiting for help at", " HOMELESS; you're in charge!"},					
					{"Survivors are waiting for help at", " LOST WOODS; you're in charge!"},					
					{"Survivors are waiting for help at", " TARGET CLIFF; you're in charge!"},					
					{"Survivors are waiting for help at", " FROZEN ZONE; you're in charge!"},					
					{"Survivors are waiting for help at", " FORTRESS HELL; you're in charge!"},					
			},
			{
					{"Special lab test failed!! Before", " getting worse, destroy them!"},
					{"Survivors on the street, saving time", "for rescue are your priority!"},
					{"A plane could take us to someplace", " safe, cover us!"},
					{"Speed up! Kill all the aliens", " ASAP, and catch up!"},
					{"Escort last group of civilians!", " Clear out aliens in cabin NOW!"},
					{"Rescue plane crashed on unknown ", "place; go save the survivors"},
					{"What? How could aliens survive", "in the desert? We need samples."},
					{"There's a megacity before, but ", "now it's devastated by aliens."},
					{"Some tracks of aliens in the", " woods, send scouts!"},
					{"It's said that there's poison weeds,", " nothing lives near them. Fetch them."},
					{"Get purple gem minery at any cost, ", "it can't be fallen into alien's hands."},
					{"Protect our fortress; future", " is on your own!"},
			},
	};

	public LevelSelectScreen() {
		super();
		instance = this;
	}
	
	/**
	 * Must run before update or render, because they use every image and button created here.
	 */
	@Override
	public final void load() {
		// Debug dump of each slot's level and its marker position index.
		for(int i = 0; i < GameData.slotLevels.length; i++) {
			System.out.println("GameData.slotLevels[" + i + "] = " + GameData.slotLevels[i]);
			System.out.println("curLevelPosIndex[" + i + "] = " + GameData.slotPositions[i]);
		}

		backgroundImage = GlTools.createImage("ChooseLevel/ChooseLevelGround.png");
		// Centres the background on the 800x480 view. For a 1200x800 image this gives mapX = 400 -
		// 600 = -200 and mapY = 240 - 400 = -160.
		mapX = 400 - backgroundImage.getWidth() / 2;
		mapY = 240 - backgroundImage.getHeight() / 2;
		
		// With the same 1200x800 image, mapMinX = -400 and mapMinY = -320. At these values the
		// right and bottom edges of the image sit on the screen edges.
		mapMinX = 800 - backgroundImage.getWidth();
		mapMinY = 480 - backgroundImage.getHeight();
		mapMaxX = backgroundImage.getWidth() - 800;
		mapMaxY = backgroundImage.getHeight() - 480;
		
		// The values just computed are replaced with 0. The drag clamp therefore keeps the left
		// and top edges of the background from moving right of or below the screen origin.
		mapMaxX = 0;
		mapMaxY = 0;
		
		groundUpImage = GlTools.createImage("ChooseLevel/GroundUp.png");
		groundDownImage = GlTools.createImage("ChooseLevel/GroundDown.png");
		
		optionImage = GlTools.createImage("ChooseLevel/Option.png");
		optionButton = new Button(optionImage, 100, 20, 65552);
		
		shopImage = GlTools.createImage("ChooseLevel/Shop.png");
		shopButton = new Button(shopImage, 671, 20, 65552);
		
		taskImage = GlTools.createImage("ChooseLevel/Task/TaskButton.png");
		taskImageSelected = GlTools.createImage("ChooseLevel/Task/TaskButton1.png");
		taskButton = new Button(taskImage, 760, 128, 65552);
		// Image the button shows while pressed.
		taskButton.pressedImage = taskImageSelected;
		
		characterImage = GlTools.createImage("ChooseLevel/Character.png");
		characterButton = new Button(characterImage, 752, 450, 65552);
		
		gunImage = GlTools.createImage("ChooseLevel/Gun.png");
		gunButton = new Button(gunImage, 685, 453, 65552);
		
		achieveImage = GlTools.createImage("ChooseLevel/Achieve.png");
		achieveButton = new Button(achieveImage, 600, 450, 65552);
		
		casinoImage = GlTools.createImage("ChooseLevel/Casino.png");
		casinoButton = new Button(casinoImage, 50, 440, 65552);
		
		levelMarkerImage = GlTools.createImage("ChooseLevel/ChooseLevel0.png");
		// There are exactly five markers, and render and update index them by slot, so
		// GameData.slotLevels must never have more than five entries.
		levelMarkers = new AnimatedSprite[5];
		for(int i = 0; i < levelMarkers.length; i++) {
			levelMarkers[i] = new AnimatedSprite(levelMarkerImage, 12);
			levelMarkers[i].frameDelay = TouchInput.randomInt(0, 10);
		}
		
		newBadgeImage = GlTools.createImage("ChooseLevel/New.png");
		
		resultBlockImage = GlTools.createImage("MainGame/Ui/Result/ResultBlock1.png");
		starFullImage = GlTools.createImage("ChooseLevel/Accept/Star0.png");
		starEmptyImage = GlTools.createImage("ChooseLevel/Accept/Star1.png");
		difficultyImage = GlTools.createImage("ChooseLevel/Accept/Difficulty.png");
		rewardPanelImage = GlTools.createImage("ChooseLevel/Accept/Reward.png");
		
		acceptImage = GlTools.createImage("ChooseLevel/Accept/Accept.png");
		acceptButton = new Button(acceptImage, 400, 385, 65552);
		
		firstMissionImage = GlTools.createImage("ChooseLevel/Accept/HXJY.png");
		secondMissionImage = GlTools.createImage("ChooseLevel/Accept/QMQL.png");
		thirdMissionImage = GlTools.createImage("ChooseLevel/Accept/DCSS.png");
		fourthMissionImage = GlTools.createImage("ChooseLevel/Accept/JQRW.png");
		
		goldIcon = GlTools.createImage("ChooseGun/GoldSmall.png");
		jewelIcon = GlTools.createImage("ChooseGun/JewelSmall.png");
		
		goldNumImage = GlTools.createImage("ChooseGun/GoldNum.png");
		rewardNumImage = GlTools.createImage("MainGame/Ui/Result/RewardNum.png");
		
		closeImage = GlTools.createImage("ChooseLevel/Accept/Close1.png");
		closeButton = new Button(closeImage, 623, 85, 65552);
		
		// Previews are loaded only for occupied slots. Column 3 of the level's Data.levelInfos row
		// picks the file number. render indexes this array by selectedSlot, which is only ever set
		// to an occupied slot.
		mapImages = new Image[GameData.slotLevels.length];
		for(int i = 0; i < mapImages.length; i++) {
			if(GameData.slotLevels[i] != -1) {
				mapImages[i] = GlTools.createImage("ChooseLevel/Map/Map" + Data.levelInfos[GameData.slotLevels[i]][3] + ".png");
			}
		}
		mapBlockImage = GlTools.createImage("ChooseLevel/Map/MapBlock.png");
		blackBackgroundImage = GlTools.createImage("ChooseLevel/Accept/BlackGround.png");
		
		// Music starts here. resume starts it again and pause pauses it.
		SoundManager.playMusic("Music/MainMenu.mp3");
		
		SoundManager.loadSound("Sound/Btn.mp3");
		SoundManager.loadSound("Sound/Buy.mp3");
		
		optionBlockImage = GlTools.createImage("ChooseLevel/Option/OptionBlock.png");
		moreGameImage = GlTools.createImage("ChooseLevel/Option/MoreGame.png");
		// The four option buttons are created at the closed panel x. Their final positions come
		// from render.
		moreGameButton = new Button(moreGameImage, optionPanelX, optionButtonY[0], 65552);
		
		musicOnImage = GlTools.createImage("ChooseLevel/Option/Music0.png");
		musicOffImage = GlTools.createImage("ChooseLevel/Option/Music1.png");
		musicButton = new Button(musicOnImage, optionPanelX, optionButtonY[1], 65552);
		
		helpImage = GlTools.createImage("ChooseLevel/Option/Help.png");
		helpButton = new Button(helpImage, optionPanelX, optionButtonY[2], 65552);
		
		aboutImage = GlTools.createImage("ChooseLevel/Option/About.png");
		aboutButton = new Button(aboutImage, optionPanelX, optionButtonY[3], 65552);
		
		levelLineImage = GlTools.createImage("ChooseLevel/LevelLine.png");
		
		rewardImage = GlTools.createImage("ChooseLevel/reward.png");
		rewardButton = new Button(rewardImage, rewardButtonX, rewardButtonY, 65552);
	}
	
	/**
	 * Stops the menu music, unloads the two sounds, destroys the images and releases the buttons
	 * created in load, and nulls each reference. The task panel is not touched here.
	 */
	@Override
	public final void unload() {
		System.out.println("清除选关");
		SoundManager.stopMusic("Music/MainMenu.mp3");
		
		SoundManager.unloadSound("Sound/Btn.mp3");
		SoundManager.unloadSound("Sound/Buy.mp3");
		
		rewardImage.destroy();
		rewardImage = null;
		
		rewardButton.release();
		rewardButton = null;
		
		backgroundImage.destroy();
		backgroundImage = null;
		
		optionImage.destroy();
		optionImage = null;
		optionButton.release();
		optionButton = null;
		
		shopImage.destroy();
		shopImage = null;
		shopButton.release();
		shopButton = null;
		
		achieveImage.destroy();
		achieveImage = null;
		achieveButton.release();
		achieveButton = null;
		
		gunImage.destroy();
		gunImage = null;
		gunButton.release();
		gunButton = null;
		
		characterImage.destroy();
		characterImage = null;
		characterButton.release();
		characterButton = null;
		
		taskImage.destroy();
		taskImage = null;
		taskImageSelected.destroy();
		taskImageSelected = null;
		taskButton.release();
		taskButton = null;
		
		casinoImage.destroy();
		casinoImage = null;
		casinoButton.release();
		casinoButton = null;
		
		levelMarkerImage.destroy();
		levelMarkerImage = null;
		for(int i = 0; i < levelMarkers.length; i++) {
			levelMarkers[i].release();
			levelMarkers[i] = null;
		}
		levelMarkers = null;
		
		groundUpImage.destroy();
		groundUpImage = null;
		groundDownImage.destroy();
		groundDownImage = null;
		
		newBadgeImage.destroy();
		newBadgeImage = null;
		
		resultBlockImage.destroy();
		resultBlockImage = null;
		starFullImage.destroy();
		starFullImage = null;
		starEmptyImage.destroy();
		starEmptyImage = null;
		difficultyImage.destroy();
		difficultyImage = null;
		rewardPanelImage.destroy();
		rewardPanelImage = null;
		
		acceptImage.destroy();
		acceptImage = null;
		acceptButton.release();
		acceptButton = null;
		
		firstMissionImage.destroy();
		firstMissionImage = null;
		secondMissionImage.destroy();
		secondMissionImage = null;
		thirdMissionImage.destroy();
		thirdMissionImage = null;
		fourthMissionImage.destroy();
		fourthMissionImage = null;
		
		goldIcon.destroy();
		goldIcon = null;
		jewelIcon.destroy();
		jewelIcon = null;
		
		goldNumImage.destroy();
		goldNumImage = null;
		rewardNumImage.destroy();
		rewardNumImage = null;
		
		closeImage.destroy();
		closeImage = null;
		closeButton.release();
		closeButton = null;
		
		mapBlockImage.destroy();
		mapBlockImage = null;
		
		// Empty slots never got a preview, so null entries are skipped.
		for(int i = 0; i < mapImages.length; i++) {
			if(mapImages[i] != null) {
				mapImages[i].destroy();
				mapImages[i] = null;
			}
		}
		
		mapImages = null;
		blackBackgroundImage.destroy();
		blackBackgroundImage = null;
		
		optionBlockImage.destroy();
		optionBlockImage = null;
		moreGameImage.destroy();
		moreGameImage = null;
		moreGameButton.release();
		moreGameButton = null;
		musicOnImage.destroy();
		musicOnImage = null;
		musicOffImage.destroy();
		musicOffImage = null;
		musicButton.release();
		musicButton = null;
		helpImage.destroy();
		helpImage = null;
		helpButton.release();
		helpButton = null;
		aboutImage.destroy();
		aboutImage = null;
		aboutButton.release();
		aboutButton = null;
		
		levelLineImage.destroy();
		levelLineImage = null;
	}
	/**
	 * At most one input owner is served per frame. While a sub screen, the task panel, a guide
	 * step or the casino is active, none of the map or button handling below runs.
	 */
	@Override
	public final void update() {
		frameCount++;
		if(frameCount > 99999999) {		// 防止计数溢出
			frameCount = 0;
		}
		
		if(subScreenActive) {
			subScreen.update();		// 优先更新子页面
		} else if(taskPanelShown) {
			taskPanel.update();
		} else {
			// Each guide step accepts only the one control it points at. All other touches are
			// ignored until the step advances.
			Guide guide = Guide.getInstance();
			if(guide.isStartStep()) {
				// A coordinate of -1 means no release this frame. Any release completes the
				// opening guide step.
				if(TouchInput.upX != -1 || TouchInput.upY != -1) {
					TouchInput.clearTouch();
					
					SoundManager.playSound("Sound/Btn.mp3");
					guide.markFlag(0);
					guide.progressStep++;
				}
			} else if(guide.isStep1()) {
				// In this step only the gun button responds.
				gunButton.update();
				if(gunButton.clicked) {
					TouchInput.clearTouch();
					guide.progressStep++;
					lastTouchX = -1;
					lastTouchY = -1;
					
					// Column 1 of the level's Data.levelInfos row becomes the stage and column 0
					// the chapter.
					GameData.stage = Data.levelInfos[selectedLevel][1];
					GameData.chapter = Data.levelInfos[selectedLevel][0];
					
					// The task panel is disposed before the switch to the new screen. Afterwards
					// taskPanel is null, so no path may reach it until start runs again.
					disposeTaskPanel();
					exitOnSwitch = true;
					MainActivity.getActiveView().switchScreenAnimated(new GunSelectScreen2(), false);
				}
			} else if(guide.isStep6Ready()) {
				if(!levelDetailOpen) {
					if(TouchInput.upX != -1 || TouchInput.upY != -1) {
						// In this step only the marker of slot 0 is accepted. For a marker at
						// (300,200) with mapX = -100 and mapY = -50, it is drawn at (200,150), and
						// the hit box runs from (170,120) and is 60 px square.
						int markerX = Data.levelPositions[GameData.slotPositions[0]][0] + mapX;
						int markerY = Data.levelPositions[GameData.slotPositions[0]][1] + mapY;
						
						if(GameData.slotLevels[0] != -1 && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, markerX - touchRadius / 2,
								markerY - touchRadius / 2, touchRadius, touchRadius)) {
							guide.progressStep++;
							selectedLevel = GameData.slotLevels[0];
							GameData.lastSelectedLevel = selectedLevel;
							selectedSlot = 0;
							GameData.currentSlot = selectedSlot;
							prepareLevelDetail();
							TouchInput.clearTouch();
							SoundManager.playSound("Sound/Btn.mp3");
						}
					}
				}
			} else if(guide.isStep7()) {
				// In this step only the accept button of the detail panel responds. It then leaves
				// for the ready screen, as the normal accept path does.
				if(levelDetailOpen) {
					acceptButton.update();
					if(acceptButton.clicked) {
						guide.progressStep++;
						TouchInput.clearTouch();
						
						disposeTaskPanel();
						
						GameData.stage = Data.levelInfos[selectedLevel][1];
						GameData.chapter = Data.levelInfos[selectedLevel][0];
						
						System.out.println("进入游戏 GameData.chapter = " + GameData.chapter + " GameData.stage = " + GameData.stage);
						exitOnSwitch = true;
						MainActivity.getActiveView().switchScreenAnimated(new ReadyScreen(), false);
					}
				}
			} else if(GameData.casinoShown) {
				// While the casino overlay is open, it takes all input.
				GameData.casinoScreen.update();
			} else {
				// 拖动地图
				if(TouchInput.moveX != -1 || TouchInput.moveY != -1) {
					// The first move of a drag only records the point, and later moves apply the
					// difference. For example, last (100,100) and move (130,90) shift the map by
					// +30 and -10 before clamping.
					if(lastTouchX != -1 && lastTouchY != -1) {
						mapX += TouchInput.moveX - lastTouchX;
						mapY += TouchInput.moveY - lastTouchY;
						if(mapX < mapMinX) {
							mapX = mapMinX;
						}
						if(mapY < mapMinY) {
							mapY = mapMinY;
						}
						if(mapX > mapMaxX) {
							mapX = mapMaxX;
						}
						if(mapY > mapMaxY) {
							mapY = mapMaxY;
						}
					}
					lastTouchX = TouchInput.moveX;
					lastTouchY = TouchInput.moveY;
				} else if(TouchInput.upX != -1 || TouchInput.upY != -1) {
					lastTouchX = -1;
					lastTouchY = -1;
				}
				
				// 关卡详情未打开时才可点击关卡
				if(!levelDetailOpen) {
					if(TouchInput.upX != -1 || TouchInput.upY != -1) {
						// Slots are tested in order and the break stops at the first hit, so
						// overlapping markers resolve to the lower slot.
						for(int i = 0; i < GameData.slotLevels.length; i++) {
							if(GameData.slotLevels[i] != -1) {
								int markerX = Data.levelPositions[GameData.slotPositions[i]][0] + mapX;
								int markerY = Data.levelPositions[GameData.slotPositions[i]][1] + mapY;
								
								if(GameData.slotLevels[i] != -1 && TouchInput.isTouchInRect(TouchInput.upX, TouchInput.upY, markerX - touchRadius / 2,
										markerY - touchRadius / 2, touchRadius, touchRadius)) {
									
									// 播放点击关卡音效
									SoundManager.playSound("Sound/Btn.mp3");
									
									selectedLevel = GameData.slotLevels[i];
									GameData.lastSelectedLevel = selectedLevel;
									selectedSlot = i;
									GameData.currentSlot = selectedSlot;
									
									System.out.println("curLevel = " + selectedLevel + " dif = " + Data.levelInfos[selectedLevel][2]);
									
									prepareLevelDetail();
									TouchInput.clearTouch();
									break;
								}
							}
						}
					}
				}
				
				// 成就按钮
				achieveButton.update();
				if(achieveButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					disposeTaskPanel();
					
					exitOnSwitch = true;
					MainActivity.getActiveView().switchScreenAnimated(new AchieveScreen(), false);
					GameData.openedFromReady = false;
				}
				
				// 枪按钮
				gunButton.update();
				if(gunButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					disposeTaskPanel();
					
					exitOnSwitch = true;
					MainActivity.getActiveView().switchScreenAnimated(new GunSelectScreen2(), false);
					GameData.openedFromReady = false;
				}
				
				optionButton.update();
				if(optionButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					// Only the open state is toggled here. The panel slides in the later branch,
					// one step per frame.
					optionsOpen = !optionsOpen;
				}
				
				shopButton.update();
				if(shopButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					
					// The shop opens over this screen, so this screen is not marked exitOnSwitch and
					// does not dispose the task panel first.
					MainActivity.noOpStart();
					MainActivity.noOpGame();
					MainActivity.getActiveView().openShop();
					
					TouchInput.clearTouch();
				}
				
				// 人物按钮
				characterButton.update();
				if(characterButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					
					disposeTaskPanel();
					exitOnSwitch = true;
					MainActivity.getActiveView().switchScreenAnimated(new GunSelectScreen(), false);
					GameData.openedFromReady = false;
				}
				
				// 任务按钮
				taskButton.update();
				// From the next frame, update sends input to the panel. The cast relies on
				// startScreen having created a TaskPanel.
				if(taskButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					taskPanelShown = true;
					((TaskPanel) taskPanel).refreshRows();
				}
				
				// 领取玩家奖励按钮
				rewardButton.update();
				if(rewardButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					
					// Asks MainActivity to handle message code 6. The screen itself does nothing
					// more.
					Message message = new Message();
					message.what = 6;
					MainActivity.sendMessage(message);
				}
				
				casinoButton.update();
				// The else below means that in the frame the casino opens, the detail panel, the
				// options slide and the option buttons are all skipped.
				if(casinoButton.clicked) {
					TouchInput.clearTouch();
					lastTouchX = -1;
					lastTouchY = -1;
					TouchInput.clearTouch();
					
					MainActivity.noOpStart();
					MainActivity.noOpGame();
					
					// The casino draws as an overlay on top of this screen. From the next frame,
					// update sends all input to GameData.casinoScreen until the flag is cleared.
					GameData.casinoShown = true;
					((CasinoScreen) GameData.casinoScreen).reset();
					
					TouchInput.clearTouch();

				} else {
					if(levelDetailOpen) {
						// Closing resets detailAnimIndex, so the next open replays the panel's grow-in
						// animation from the start.
						closeButton.update();
						if(closeButton.clicked) {
							TouchInput.clearTouch();
							detailAnimIndex = 0;
							levelDetailOpen = false;
						}
						
						acceptButton.update();
						// Same exit as the guide's step 7, without advancing the guide.
						if(acceptButton.clicked) {
							TouchInput.clearTouch();
							disposeTaskPanel();
							
							GameData.stage = Data.levelInfos[selectedLevel][1];
							GameData.chapter = Data.levelInfos[selectedLevel][0];
							System.out.println("进入游戏 GameData.chapter = " + GameData.chapter + " GameData.stage = " + GameData.stage);
							exitOnSwitch = true;
							MainActivity.getActiveView().switchScreenAnimated(new ReadyScreen(), false);
						}
					}
					
					if(optionsOpen) {
						optionPanelX += 20;
						if(optionPanelX > 37) {
							optionPanelX = 37;
						}
					} else {
						optionPanelX -= 20;
						if(optionPanelX < -40) {
							optionPanelX = -40;
						}
					}
					
					// The option buttons are handled in an if/else chain, so at most one reacts
					// per frame. If none does, a release while the panel is open closes the panel.
					musicButton.update();
					// 处理音乐按钮事件
					if(musicButton.clicked) {
						
						// The branch below reads DeviceConfig.audioEnabled after applyVolumes has
						// run, so it acts on the value that call leaves.
						SoundManager.applyVolumes(!DeviceConfig.audioEnabled);
						
						if(!DeviceConfig.audioEnabled) {
							SoundManager.pauseMusic("Music/MainMenu.mp3");
						} else {
							SoundManager.playMusic("Music/MainMenu.mp3");
						}
						TouchInput.clearTouch();
					} else {
						helpButton.update();
						if(helpButton.clicked) {
							exitOnSwitch = true;
							GameData.helpTab = 0;
							MainActivity.getActiveView().switchScreen(new HelpScreen());
							TouchInput.clearTouch();
						} else {
							aboutButton.update();
							if(aboutButton.clicked) {
								// The about and more-game buttons send the same message code, 7.
								Message message = new Message();
								message.what = 7;
								MainActivity.sendMessage(message);
								TouchInput.clearTouch();
							} else {
								moreGameButton.update();
								if(moreGameButton.clicked) {
									Message message = new Message();
									message.what = 7;
									MainActivity.sendMessage(message);
									TouchInput.clearTouch();
								} else {
									// A release that hit none of the option buttons closes the
									// open panel.
									if((TouchInput.upX != -1 || TouchInput.upY != -1) && optionsOpen) {
										optionsOpen = false;
										TouchInput.clearTouch();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Draw order sets stacking: map and markers, then the bars, buttons and badges, then the
	 * detail panel, guide, task panel, sub screen and casino, with the options panel on top.
	 * Render also moves the animations forward, so their speed depends on the render rate.
	 */
	@Override
	public final void render(GraphicsGL graphics) {
		// The same false symbol flag is passed to every drawNumber call on this screen.
		boolean symbol = false;
		graphics.drawImage(backgroundImage, mapX, mapY, 4097);
		
		for(int i = 0; i < GameData.slotLevels.length; i++) {
			if(GameData.slotLevels[i] != -1) {
				// Column 2 of the level's Data.levelInfos row is the difficulty, and values 1 to 4
				// pick a tint. Any other value leaves the marker's previous tint in place.
				switch(Data.levelInfos[GameData.slotLevels[i]][2]) {
					case 1:
						levelMarkers[i].tint = 0xFF13FF00;
						break;
					case 2:
						levelMarkers[i].tint = 0xFFFCFF00;
						break;
					case 3:
						levelMarkers[i].tint = 0xFFFF6C00;
						break;
					case 4:
						levelMarkers[i].tint = 0xFFFF0000;
						break;
				}
				levelMarkers[i].frameIndex = 0;
				levelMarkers[i].alpha = 100;
				
				int markerX = Data.levelPositions[GameData.slotPositions[i]][0] + mapX;
				int markerY = Data.levelPositions[GameData.slotPositions[i]][1] + mapY;
				levelMarkers[i].setPosition(markerX, markerY);
				levelMarkers[i].draw(graphics);
				
				// Markers advance their animation on even frame counts only, which is half the
				// render rate.
				if(frameCount % 2 == 0) {
					levelMarkers[i].update();
				}
			}
		}
		if(frameCount % 2 == 0) {
			pulseCounter -= 3;
			if(pulseCounter < 70) {
				pulseCounter = 110;
			}
		}
		rotation += 3;
		if(rotation >= 360) {
			rotation = 0;
		}
		
		if(frameCount >= 100) {		// 线条动画计时
			// Because of this reset, frameCount cycles from 0 to 100 and the sweep restarts about
			// every 100 frames. Ten frames after a restart, lineX is -52 + 380 = 328 and lineY is
			// 1000 - 250 = 750.
			frameCount = 0;
			lineAnimating = true;
			lineX = -52;
			lineY = 1000;
		}
		if(lineAnimating) {
			lineX += lineStepX;
			lineY += lineStepY;
			graphics.drawImage(levelLineImage, 400, lineY, 65552);
			graphics.drawRegion(levelLineImage, 0, 0, levelLineImage.getWidth(), levelLineImage.getHeight(), 7, lineX, 0, 65552);
		}
		graphics.drawImage(groundUpImage, 400, 0, 4112);
		
		// 绘制顶部金币
		NumberRenderer.drawNumber(graphics, goldNumImage, symbol, GameData.gold, 10, 225, 25, 65537);
		// 绘制宝石
		NumberRenderer.drawNumber(graphics, goldNumImage, symbol, GameData.jewels, 10, 312, 25, 65537);
		// 绘制奖金
		NumberRenderer.drawNumber(graphics, goldNumImage, symbol, GameData.getLevel(), 10, 493, 25, 65537);
		
		graphics.drawImage(groundDownImage, 0, 480, 1048577);
		
		shopButton.draw(graphics);
		optionButton.draw(graphics);
		achieveButton.draw(graphics);
		gunButton.draw(graphics);
		characterButton.draw(graphics);
		taskButton.draw(graphics);
		casinoButton.draw(graphics);
		if(GameData.rewardedVideoAvailable) {
			rewardButton.draw(graphics);
		}
		// A non-zero GameData.newGunIndex puts a badge next to the gun button.
		if(GameData.newGunIndex != 0) {
			drawNewBadge(graphics, 661, 443);
		}
		
		// LEVEL_THRESHOLDS and GameData.taskDone are parallel arrays. With thresholds {10, 50}, 30
		// kills and taskDone[0] false, the first entry already triggers the badge.
		boolean needNewBadge = false;
		for(int i = 0; i < TaskPanel.LEVEL_THRESHOLDS.length; i++) {
			if(GameData.taskKills >= TaskPanel.LEVEL_THRESHOLDS[i] && !GameData.taskDone[i]) {
				needNewBadge = true;
				break;
			}
		}
		if(needNewBadge) {
			// 绘制任务按钮上的 new 提示标识
			drawNewBadge(graphics, 760, 88);
		}
		
		// 成就按钮上的 new 提示标识
		if(showNewBadge) {
			drawNewBadge(graphics, 570, 443);
		}
		
		// Shrinks from 1.0 by 0.01 per render and wraps back to 1.0 below 0.8, a cycle of about 20
		// renders.
		pulseScale -= 0.01;
		if(pulseScale < 0.8f) {
			pulseScale = 1f;
		}
		
		// 关卡详情面板
		if(levelDetailOpen) {
			// Dims the whole 800x480 view behind the panel. The same overlay is used for each
			// overlay drawn below.
			graphics.setColor(0x90000000);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(0xFFFFFFFF);
			// Each render advances detailAnimIndex by one while the panel grows through the
			// GameData.animFrames scales. The panel content is drawn only once the last entry is
			// reached.
			graphics.drawRegion(resultBlockImage, 400, 240, false, 0f, GameData.animFrames[detailAnimIndex]);
			
			if(detailAnimIndex >= GameData.animFrames.length - 1) {
				// Mission types map to title images out of declaration order: 0 to third, 1 to
				// second, 2 to first, 3 to fourth. Any other value draws no title.
				switch(missionType) {
					case 0:
						graphics.drawImage(thirdMissionImage, 400, 88, 65552);
						break;
					case 1:
						graphics.drawImage(secondMissionImage, 400, 88, 65552);
						break;
					case 2:
						graphics.drawImage(firstMissionImage, 400, 88, 65552);
						break;
					case 3:
						graphics.drawImage(fourthMissionImage, 400, 88, 65552);
						break;
				}
				
				// 小地图（正中）
				graphics.drawImage(mapImages[selectedSlot], 400, 119, 4112);
				graphics.drawImage(mapBlockImage, 400, 116, 4112);
				graphics.drawImage(blackBackgroundImage, 400, 291, 65552);
				
				// 绘制对白框内字体
				graphics.setFontSize(Data.fontSize);
				graphics.setColor(0xFFB7F3F3);
				// The briefing text is laid out in a box that matches the panel image, centred on
				// (400,240).
				int startLineX = 400 - resultBlockImage.getWidth() / 2;
				int startLineY = 240 - resultBlockImage.getHeight() / 2;
				int wrapWidth = resultBlockImage.getWidth();
				int wrapHeight = resultBlockImage.getHeight();

				// Prints the briefing once per opening, because prepareLevelDetail sets the flag
				// again each time.
				if(logAcceptText) {
					System.out.println("curAcceptStr[0] = " + acceptLines[0]);
					if(acceptLines.length >= 2) {
						System.out.println("curAcceptStr[1] = " + acceptLines[1]);
					}
					logAcceptText = false;
				}
				GlTools.drawText(graphics, acceptLines, startLineX + 2, startLineY + 5, wrapWidth, wrapHeight, 4112, startLineY + 5 + 190 - 4);
				
				graphics.setColor(0xFFFFFFFF);
				// 难度
				graphics.drawImage(difficultyImage, 365, 300, 65792);
				
				int diff = Data.levelInfos[selectedLevel][2];
				if(diff == 4) {
					// 难度 4 也只显示 3 颗星
					diff = 3;
				}
				// Full stars fill the first diff places and empty stars fill the rest down from
				// place 2. With diff 2, full stars go at x 395 and 435 and an empty one at 475.
				// With diff 0, all three are empty.
				for(int i = 0; i < diff; i++) {
					graphics.drawImage(starFullImage, i * 40 + 365 + 30, 300, 65552);
				}
				for(int i = 2; i >= diff; i--) {
					graphics.drawImage(starEmptyImage, i * 40 + 365 + 30, 300, 65552);
				}
				
				// 奖励
				graphics.drawImage(rewardPanelImage, 365, 332, 65792);
				graphics.drawImage(goldIcon, 408, 332, 65792);
				
				// The gold shown is derived from levelInfos columns 0 and 2 through getLevelReward.
				// The jewel count shown is column 2 itself, the difficulty.
				int chapter = Data.levelInfos[selectedLevel][0];
				int jewel = Data.levelInfos[selectedLevel][2];
				
				// 绘制金币数量
				NumberRenderer.drawNumber(graphics, rewardNumImage, symbol, Data.getLevelReward(chapter, jewel), 10, 418, 332, 65537);
				// 绘制宝石数量
				graphics.drawImage(jewelIcon, 515, 332, 65792);
				NumberRenderer.drawNumber(graphics, rewardNumImage, symbol, jewel, 10, 525, 332, 65537);
				
				acceptButton.draw(graphics);
				
				closeButton.setImage(closeImage);
				closeButton.draw(graphics);
			} else {
				// The panel grows by one step per render. Its content first appears after
				// animFrames.length - 1 renders.
				detailAnimIndex++;
			}
		}
		
		// The guide is drawn above the detail panel, and its displayState matches the step being
		// handled in update.
		Guide guide = Guide.getInstance();
		if(guide.isStartStep()) {
			guide.displayState = 0;
			guide.draw(graphics);
		} else if(guide.isStep1()) {
			guide.displayState = 1;
			guide.draw(graphics);
		} else if(guide.isStep6Ready()) {
			guide.displayState = 6;
			guide.draw(graphics);
		} else if(guide.isStep7()) {
			guide.displayState = 7;
			guide.draw(graphics);
		}
		
		// The task panel, sub screen and casino each draw their own dimming, so later ones appear
		// on top of earlier ones.
		if(taskPanelShown) {
			graphics.setColor(0x90000000);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(0xFFFFFFFF);
			taskPanel.render(graphics);
		}
		if(subScreenActive) {
			graphics.setColor(0x90000000);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(0xFFFFFFFF);
			subScreen.render(graphics);
		} 
		
		if(GameData.casinoShown) {
			graphics.setColor(0x90000000);
			graphics.fillRect(0, 0, 800, 480);
			graphics.setColor(0xFFFFFFFF);
			GameData.casinoScreen.render(graphics);
		}
		
		// 设置面板绘制
		graphics.drawImage(optionBlockImage, optionPanelX, 220, 65552);
		if(DeviceConfig.audioEnabled) {
			musicButton.setImage(musicOnImage);
		} else {
			musicButton.setImage(musicOffImage);
		}
		// Buttons follow the sliding panel 8 px left of its x, in the order music, help, about,
		// more game.
		musicButton.setPosition(optionPanelX - 8, optionButtonY[0]);
		musicButton.draw(graphics);
		helpButton.setPosition(optionPanelX - 8, optionButtonY[1]);
		helpButton.draw(graphics);
		aboutButton.setPosition(optionPanelX - 8, optionButtonY[2]);
		aboutButton.draw(graphics);
		moreGameButton.setPosition(optionPanelX - 8, optionButtonY[3]);
		moreGameButton.draw(graphics);
		
	}
	@Override
	public final void resume() {
		SoundManager.playMusic("Music/MainMenu.mp3");
	}
	/**
	 * Left empty, because input is polled from TouchInput inside update.
	 */
	@Override
	public final void onTouch() {
	}
	/**
	 * Sets up shared state for a visit. It may open the sign-in sub screen, creates the task
	 * panel, closes the casino, and chooses at most one popup.
	 */
	@Override
	public final void startScreen() {
		super.startScreen();
		
		Guide.getInstance();
		
		// 开场触发签到界面
		int delta = SignInScreen.getDaysSinceLastSign();
		// A negative delta skips sign-in. Otherwise the sub screen takes all input until
		// closeSubScreen, and the task kill count and progress are reset.
		if(delta >= 0) {
			subScreen = new SignInScreen(this, delta);
			subScreen.startScreen();
			subScreenActive = true;
			
			GameData.taskKills = 0;
			
			GameData.resetProgress();
		}

		System.out.println("1");
		// A fresh task panel is created on every start, because switching to another screen disposes
		// the previous one.
		taskPanel = new TaskPanel(this);
		taskPanel.startScreen();
		
		// Every start begins with the casino overlay closed.
		GameData.casinoShown = false;
		
		GameData.gameState = 1;
		
		System.out.println("2");
		// Only as many entries are copied as lastSlotLevels holds, so lastSlotLevels must not be
		// longer than slotLevels.
		for(int i = 0; i < Data.lastSlotLevels.length; i++) {
			Data.lastSlotLevels[i] = GameData.slotLevels[i];
		}
		optionsOpen = false;
		
		// Gold is copied into Data.signDays and then compared with Data.signThreshold. A threshold
		// of 0 or less turns off the first popup, and the second needs a pending reward id other
		// than -1.
		Data.signDays = GameData.gold;
		
		if(Data.signDays > Data.signThreshold && Data.signThreshold > 0) {
			MainActivity.getActiveView().showPopup(new Dialog(16));
		} else if(Data.pendingRewardId != -1 && Data.rewardAvailable) {
			MainActivity.getActiveView().showPopup(new Dialog(18));
		}
		
		// 检测成就
		AchieveScreen.checkAchievements();
		
		// Any achievement with state 1 turns the achievement badge on. Nothing in this class turns
		// it off.
		for(int i = 0; i < AchieveScreen.achieveState.length; i++) {
			if(AchieveScreen.achieveState[i] == 1) {		// 有完成的成就任务（未领取），则显示new标志
				showNewBadge = true;
			}
		}
		
		// Two message codes are sent to MainActivity, 5 first and then 4.
		Message message = new Message();
		message.what = 5;
		MainActivity.sendMessage(message);
		
		message = new Message();
		message.what = 4;
		MainActivity.sendMessage(message);
		
	}
	@Override
	public final void pause() {
    	SoundManager.pauseMusic("Music/MainMenu.mp3");
    }
    
    /**
     * Must be called only while a sub screen is open, since subScreen is null afterwards. The flag
     * is cleared first, so update and render stop using it.
     */
    public final void closeSubScreen() {
    	subScreenActive = false;
    	subScreen.exitScreen();
    	subScreen = null;
    }
    
    /**
     * Needs a live taskPanel, so it can run only once per startScreen. Each caller is an exit to
     * another screen.
     */
    private void disposeTaskPanel() {
    	// The flag is cleared first so that render no longer draws the task panel once taskPanel
    	// is null.
    	taskPanelShown = false;
    	taskPanel.exitScreen();
    	taskPanel = null;
    }
    
    /**
     * Draws the badge centred at (x, y) and scaled by the shared pulseScale.
     */
    private void drawNewBadge(GraphicsGL g, int x, int y) {
    	GlTools.drawRegion(g, newBadgeImage, x, y, false, 0, pulseScale);
	}
    
    /**
     * Callers must set selectedSlot and selectedLevel first. For example, with mission type 3 and
     * map column 0, the lines are "Special lab test failed!!" and the next. Resetting
     * detailAnimIndex replays the grow-in.
     */
    private void prepareLevelDetail() {
		logAcceptText = true;
		
		missionType = GameData.slotMissionTypes[selectedSlot];
		mapIndex = Data.levelInfos[selectedLevel][3];
		acceptLines = levelTexts[missionType][mapIndex];
		levelDetailOpen = true;
		detailAnimIndex = 0;
	}

}
