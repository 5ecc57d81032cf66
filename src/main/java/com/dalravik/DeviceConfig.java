package com.dalravik;

import android.os.Build;

public final class DeviceConfig {
	// Whether the GL view (GlGameView) is used instead of the Canvas one; set when the device reports a GLES version.
	public static boolean useGlView = false;
	//是否可启用声音
	public static boolean audioEnabled = true;
	
	//是否全屏
	public static boolean fullScreen = false;
	//SDK版本编号
	public static final int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
	// Resolution tag of the 800x480 design, "res" followed by 480 and 800
	public static String designResolution;
	// Resolution tag of the device screen, "res" followed by its width and height
	public static String screenResolution;
	
	//设备屏幕宽度，单位像素
	public static int screenWidth = 0;
	//设备屏幕高度，单位像素
	public static int screenHeight = 0;

	//图像X缩放
	public static float scaleX = 0.0f;
	//图像Y缩放
	public static float scaleY = 0.0f;
	//背景X偏移
	public static int offsetX = 0;
	//背景Y偏移
	public static int offsetY = 0;
	//SD卡路径
	public static String sdcardPath = "/sdcard";
	
	/**
	 * Font sizes derive from this once, at class load. Changing baseSize later does not update
	 * them.
	 */
	public static int baseSize = 18;
	// Step between the small, medium and large font sizes
	public static int fontSizeStep = 8;
	//小号字体
	public static int smallSize = baseSize - fontSizeStep;
	//中号字体
	public static int mediumSize = baseSize;
	//大号字体
	public static int largeSize = baseSize + fontSizeStep;
}
