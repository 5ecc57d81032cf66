// Stand-in for the Chartboost SDK (com.chartboost.sdk.Chartboost): no ads are ever cached or shown.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost
{
	private static ChartboostDelegate delegate = null;

	public static void startWithAppId(Activity activity, String appId, String appSignature)
	{
	}

	/** Keeps the delegate; this stand-in never has a callback for it. */
	public static void setDelegate(ChartboostDelegate chartboostDelegate)
	{
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity)
	{
	}

	public static void onStart(Activity activity)
	{
	}

	public static void onResume(Activity activity)
	{
	}

	public static void onPause(Activity activity)
	{
	}

	public static void onStop(Activity activity)
	{
	}

	public static void onDestroy(Activity activity)
	{
	}

	/** No ad is on screen, so the back key is left to the activity. */
	public static boolean onBackPressed()
	{
		return false;
	}

	public static void cacheInterstitial(String location)
	{
	}

	public static void showInterstitial(String location)
	{
	}

	public static void cacheRewardedVideo(String location)
	{
	}

	/**
	 * Always false here, unlike the SDK, which answers true once a video is cached.
	 */
	public static boolean hasRewardedVideo(String location)
	{
		return false;
	}

	public static void showRewardedVideo(String location)
	{
	}

	public static void cacheMoreApps(String location)
	{
	}

	public static void showMoreApps(String location)
	{
	}
}
