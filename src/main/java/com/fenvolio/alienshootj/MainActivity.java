/*
 * Hosts the game. On creation it picks an OpenGL or a software game view, writes screen scaling
 * and font sizes into DeviceConfig, puts the view into the layout container and starts billing,
 * Chartboost, analytics and an interstitial ad. The activity keeps itself in a static instance,
 * which other code reaches through static helpers such as sendMessage, getActiveView and
 * getSurfaceView. Game code posts Messages to MainHandler, which swaps between the game view and
 * the video SurfaceView (tracked in currentView) and drives dialogs, purchases and ads. Purchases
 * run through billingHelper, and the listener classes read this activity's fields.
 */
package com.fenvolio.alienshootj;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.dalravik.DeviceConfig;
import com.dalravik.DrawTools;
import com.dalravik.MusicPlayer;
import com.dalravik.SoundManager;
import com.cyvafen.game.core.billing.BillingHelper;
import com.cyvafen.game.core.billing.ConsumeFinishedListener;
import com.cyvafen.game.core.billing.InventoryFinishedListener;
import com.cyvafen.game.core.billing.PurchaseFinishedListener;
import com.cyvafen.enemy.GameData;
import com.cyvafen.enemy.GameLogic;
import com.b.a.a.screen.GameSurfaceView;
import com.b.a.a.screen.GlGameView;
import com.b.a.a.screen.ScreenManager;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.icg.framework.ICG;
import com.umeng.a.b_2;

import java.util.HashMap;

public class MainActivity extends ICG implements DialogInterface.OnClickListener,
		SensorEventListener, AdListener
{
	private static final String LOG_TAG = "Interstitial";
	/**
	 * Static and shared with MainHandler. Only one of the two is used, chosen by
	 * DeviceConfig.useGlView, and onCreate builds it only while it is still null.
	 */
	static GameSurfaceView fallbackView = null;
	static GlGameView glView = null;

	public static SharedPreferences getPrefs(String name)
	{
		return instance.getSharedPreferences(name,
				/* 0 - for private mode */Context.MODE_PRIVATE);
	}

	private static Context appContext;
	private static MainActivity instance = null;
	/**
	 * Last accelerometer readings truncated to whole numbers; they are updated only when one of
	 * them changes.
	 */
	private static int lastX, lastY, lastZ;

	/**
	 * 0 while the video SurfaceView is shown and 1 while the game view is; onPause and onResume
	 * branch on it.
	 */
	int currentView;
	BillingHelper billingHelper;
	PurchaseCallback purchaseCallback;
	/**
	 * Index into the SkuConfig arrays of the item last passed to purchase(); the billing listeners
	 * compare returned SKUs against it.
	 */
	int selectedIndex;
	RelativeLayout container = null;
	SurfaceView surfaceView = null;
	private SensorManager sensorManager = null;
	private Sensor accelerometer = null;
	private Vibrator vibrator = null;
	String tag = "GooglePlay";
	/**
	 * purchase() starts the billing flow only when this is true and otherwise shows a network
	 * notice.
	 */
	boolean billingReady = false;

	private InterstitialAd interstitialAd;
	public void loadInterstitial() {
		// Create the interstitial.
		interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
		interstitialAd.setAdListener(this);

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		// isReady only logs the state right after the request; the ad is shown from onReceiveAd
		// once it has loaded.
		if(interstitialAd.isReady()){
			Log.d(LOG_TAG, "ready");
		}
		else{
			Log.d(LOG_TAG, "not ready");
		}
	}
	@Override
	public void onDismissScreen(Ad ad) {

	}
	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
	}
	@Override
	public void onLeaveApplication(Ad ad) {
	}
	@Override
	public void onPresentScreen(Ad ad) {
	}
	@Override
	public void onReceiveAd(Ad ad) {
		// Only the interstitial created by loadInterstitial is shown; any other ad reaching this
		// listener is ignored.
		if (ad == interstitialAd) {
			// Show the ad. Interstitial ads may only be displayed once they
			// are loaded.
			interstitialAd.show();
		}
	}

	private Handler handler = new MainHandler(this);

	PurchaseFinishedListener purchaseFinishedListener = new PurchaseListener(this);

	InventoryFinishedListener inventoryListener = new InventoryListener(this);

	ConsumeFinishedListener consumeListener = new ConsumeListener(this);

	private HashMap trackers = new HashMap();

	private ChartboostDelegate chartboostDelegate = new ChartboostListener(
			this);

	public static MainActivity getInstance()
	{
		return instance;
	}

	/**
	 * Trackers are created lazily, one per TrackerId, and cached in the map; the method is
	 * synchronized so two threads cannot both create the same one. APP_TRACKER is built from a
	 * tracking ID string, the others from a configuration resource.
	 */
	private synchronized Tracker getTracker(TrackerId trackerId)
	{
		if (!trackers.containsKey(trackerId))
		{
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerId.APP_TRACKER)
				t = analytics
						.newTracker("YOUR_GA_TRACKING_ID");
			else if (trackerId == TrackerId.GLOBAL_TRACKER)
				// tracker configuration resource
				t = analytics.newTracker(2130968577);
			else
				t = analytics
						.newTracker(2130968576);
			trackers.put(trackerId, t);

		}
		return (Tracker) trackers.get(trackerId);
	}

	/**
	 * Lets any thread post work to the current activity's handler; with no activity created yet,
	 * instance is null and this throws.
	 */
	public static void sendMessage(Message msg)
	{
		instance.handler.sendMessage(msg);
	}

	void logError(String message)
	{
		Log.e(tag, "**** TrivialDrive Error: " + message);
	}

	public static void setPurchaseCallback(PurchaseCallback callback)
	{
		instance.purchaseCallback = callback;
	}

	/**
	 * Returns the GL view when DeviceConfig.useGlView is set and the software view otherwise; the
	 * result is null before onCreate builds it or after onDestroy clears it.
	 */
	public static ScreenManager getActiveView()
	{
		return DeviceConfig.useGlView ? glView : fallbackView;
	}

	public static Context getAppContext()
	{
		return appContext;
	}

	public static Vibrator getVibrator()
	{
		return instance.vibrator;
	}

	public static SurfaceView getSurfaceView()
	{
		return instance.surfaceView;
	}

	public static void exitGame()
	{
		System.out.println("-------------------exitTheGame");
		instance.finish();

	}

	public static void noOpGame()
	{

	}

	public static void noOpStart()
	{

	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			// Positive button of the exit dialog from MainHandler message 2: it saves progress,
			// pauses the music tracks and stops the game.
			case DialogInterface.BUTTON_POSITIVE:
				GameData.save();
				SoundManager.pauseMusic("Music/MainMenu.mp3");
				SoundManager.pauseMusic("Music/MainGame0.mp3");
				SoundManager.pauseMusic("Music/MainGame0.mp3");
				(DeviceConfig.useGlView ? glView : fallbackView).stopGame();
				break;
			case DialogInterface.BUTTON_NEGATIVE:
				// The negative button resumes play, but only when gameState is 4 and the game
				// logic is paused.
				if ((GameData.gameState == 4)
						&& (GameLogic.getInstance().isPaused()))
					GameLogic.getInstance().setPaused(false);
				break;
			default:
				// Any other button returns without cancelling the dialog.
				return;
		}
		dialog.cancel();
	}

	public final void purchase(int index)
	{
		if (billingReady)
		{
			billingHelper.launchPurchaseFlow(this, SkuConfig.skus[index],
					"inapp", SkuConfig.quantities[index],
					purchaseFinishedListener, "");
		}
		else
		{
			new AlertDialog.Builder(this).setTitle("NOTICE")
					.setMessage("Please check your network connection.")
					.setPositiveButton("确定", null).show();
		}
		// Recorded in both branches; the purchase and consume listeners read it when their
		// callbacks arrive.
		selectedIndex = index;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		Log.d(tag, "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		if (billingHelper == null)
			return;

		// The billing helper sees the result first, and only results it does not handle go on to
		// the default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			Log.d(tag, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onBackPressed()
	{
		// When Chartboost reports that it handled the press, the activity does nothing more.
		if (Chartboost.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		loadInterstitial();
		super.onCreate(savedInstanceState);
		System.out.println("this = " + this);
		// A previous instance may still hold the shared static game view in its container, and
		// Android allows a view only one parent, so it is detached before it is added here.
		if (instance != null)
		{
			instance.container.removeAllViews();
		}
		instance = this;
		// GL rendering is chosen whenever the device reports any required GLES version above 0.
		DeviceConfig.useGlView = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE))
				.getDeviceConfigurationInfo().reqGlEsVersion > 0;
		appContext = instance.getApplicationContext();
		vibrator = (Vibrator) this
				.getSystemService(Context.VIBRATOR_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		DeviceConfig.screenWidth = dm.widthPixels;
		DeviceConfig.screenHeight = dm.heightPixels;
		int width = DeviceConfig.screenWidth;
		int height = DeviceConfig.screenHeight;
		switch (this.getRequestedOrientation())
		{
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				width = DeviceConfig.screenHeight;
				height = DeviceConfig.screenWidth;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				width = DeviceConfig.screenWidth;
				height = DeviceConfig.screenHeight;
		}
		// Scales are relative to an 800x480 design; for example, a 1280x720 screen gives scaleX
		// 1.6 and scaleY 1.5.
		DeviceConfig.scaleX = DeviceConfig.screenWidth / 800f;
		DeviceConfig.scaleY = DeviceConfig.screenHeight / 480f;
		// designResolution becomes "res480800"; screenResolution joins width and height the same
		// way, for example "res1280720".
		DeviceConfig.designResolution = "res" + 480 + 800;
		DeviceConfig.screenResolution = "res" + width + height;

		int boardWidth;
		// An unspecified orientation falls to the default case and is treated as landscape, with
		// width 800.
		switch (this.getRequestedOrientation())
		{
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				boardWidth = 800;
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				boardWidth = 480;
				break;
			default:
				boardWidth = 800;
				break;
		}
		// Landscape gives 800, so mediumSize is 24 with step 8, small 16 and large 32; portrait
		// gives 480, so 18 with step 6, small 12 and large 24.
		if (boardWidth > 780)
		{
			DeviceConfig.mediumSize = 24;
			DeviceConfig.fontSizeStep = 8;
			DrawTools.unsetValue = -3;
		} else {
			DeviceConfig.mediumSize = 18;
			DeviceConfig.fontSizeStep = 6;
			DrawTools.unsetValue = -2;
		}
		DeviceConfig.smallSize = DeviceConfig.mediumSize
				- DeviceConfig.fontSizeStep;
		DeviceConfig.largeSize = DeviceConfig.mediumSize
				+ DeviceConfig.fontSizeStep;
		setContentView(R.layout.activity_main);
		surfaceView = new SurfaceView(instance);
		// MusicPlayer receives the surface lifecycle events, which control when it may build a
		// player.
		surfaceView.getHolder().addCallback(MusicPlayer.getInstance());
		surfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		container = ((RelativeLayout) this.findViewById(R.id.container));
		if (DeviceConfig.useGlView)
		{
			if (glView == null)
				glView = new GlGameView(this);
		}
		else
		{
			if (fallbackView == null)
				fallbackView = new GameSurfaceView(this);
		}
		// Only one game view is attached, and currentView 1 records that the game view, not the
		// video surface, is showing.
		container.addView(DeviceConfig.useGlView ? glView : fallbackView);
		currentView = 1;
		billingHelper = new BillingHelper(this,
				"YOUR_BASE64_PUBLIC_KEY");
		billingHelper.initialize();
		Log.d(tag, "Starting setup.");
		billingHelper.startSetup(new SetupListener(this));
		Chartboost.startWithAppId(MainActivity.this,
				"YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		Chartboost.setDelegate(chartboostDelegate);
		Chartboost.onCreate(this);
		GoogleAnalytics.getInstance(this).newTracker(
				"YOUR_GA_TRACKING_ID");
		// Get a tracker object.
		Tracker tracker = MainActivity.getInstance().getTracker(
				TrackerId.APP_TRACKER);
		tracker.setScreenName("HOME");
		tracker.send(new HitBuilders.AppViewBuilder().build());
		tracker.send(new HitBuilders.EventBuilder().setCategory("MainActivity")
				.setAction("MainActivity").setLabel("").build());
		com.umeng.a.b.a.c(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("--------------------onDestroy");
		// Disposing of the helper and nulling it makes the billing listeners return early on late
		// callbacks, since each one checks billingHelper for null.
		if (billingHelper != null)
		{
			billingHelper.dispose();
			billingHelper = null;
		}
		Chartboost.onDestroy(this);
		// Clearing the static views makes the next onCreate build fresh ones for the new activity.
		if (fallbackView != null)
		{
			fallbackView = null;
		}
		if (glView != null)
		{
			glView = null;

		}
		System.gc();
	}

	/**
	 * Key events are forwarded to the active view. Back and the volume keys are the game's own (its
	 * exit dialog and its volume) and are reported as consumed; any other key goes on to the
	 * activity's own handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		(DeviceConfig.useGlView ? glView : fallbackView).onKeyDown(
				keyCode, event);
		return isGameKey(keyCode) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount,
			KeyEvent event)
	{
		(DeviceConfig.useGlView ? glView : fallbackView).onKeyMultiple(
				keyCode, repeatCount, event);
		return isGameKey(keyCode) || super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		(DeviceConfig.useGlView ? glView : fallbackView).onKeyUp(
				keyCode, event);
		return isGameKey(keyCode) || super.onKeyUp(keyCode, event);
	}

	private static boolean isGameKey(int keyCode)
	{
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
	}

	/**
	 * View 0 is the video surface; it releases the player. View 1 is the game view;
	 * setPaused(true) is what this branch calls on pause.
	 */
	@Override
	protected void onPause()
	{
		switch (currentView)
		{
			case 0:
				MusicPlayer.setPaused(true);
				break;
			case 1:
				(DeviceConfig.useGlView ? glView : fallbackView)
						.setPaused(true);
				break;
		}
		Chartboost.onPause(this);
		com.umeng.a.b.a.a(this);
		b_2.b("MainScreen");
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Mirrors onPause: the video resumes through MusicPlayer on a background thread and the
		// game view through its own setPaused(false); any other value goes straight to the SDK
		// lifecycle calls.
		switch (currentView)
		{
			case 0:
				MusicPlayer.setPaused(false);
				break;
			case 1:
				(DeviceConfig.useGlView ? glView : fallbackView)
						.setPaused(false);
				break;
		}
		Chartboost.onResume(this);
		com.umeng.a.b.a.b(this);
		b_2.a("MainScreen");
		super.onResume();
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		int x = (int) event.values[0];
		int y = (int) event.values[1];
		int z = (int) event.values[2];
		// Values are truncated to int, so 9.81 becomes 9 and changes smaller than one unit are
		// ignored.
		if (x != lastX || y != lastY || z != lastZ)
		{
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}

	@Override
	protected void onStart()
	{
		Chartboost.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		Chartboost.onStop(this);
		super.onStop();
	}

}
