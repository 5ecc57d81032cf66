/*
 * Runs on the main thread's looper and turns message codes from game code into UI actions. Codes 0
 * and 1 swap the container between the video SurfaceView and the game view and record the choice
 * in currentView. Code 2 shows the exit dialog, whose buttons go to MainActivity.onClick, and code
 * 3 starts a purchase for the index in arg1. Codes 4 to 7 drive Chartboost interstitials, rewarded
 * videos and more-apps; unknown codes are ignored.
 */
package com.fenvolio.alienshootj;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.dalravik.DeviceConfig;
import com.cyvafen.enemy.DialogText;
import com.cyvafen.enemy.GameData;
import com.chartboost.sdk.Chartboost;

final class MainHandler extends Handler
{
	final MainActivity activity;

	MainHandler(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				activity.container.removeAllViewsInLayout();
				activity.container
						.addView(activity.surfaceView);
				activity.currentView = 0;
				break;
			case 1:
				activity.container.removeAllViewsInLayout();
				activity.container
						.addView(DeviceConfig.useGlView ? MainActivity.glView
								: MainActivity.fallbackView);
				activity.currentView = 1;
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity)
						.setTitle(DialogText.messages[0]);
				builder.setMessage(DialogText.messages[1]);
				builder.setPositiveButton(DialogText.messages[2],
						activity);
				builder.setNegativeButton(DialogText.messages[3],
						activity);
				builder.create().show();
				break;
			case 3:
				activity.purchase(msg.arg1);
				break;
			case 4:
				Chartboost.cacheInterstitial("Default");
				Chartboost.showInterstitial("Default");
				break;
			case 5:
				// If a video is already cached, the game is told it can offer one; otherwise
				// caching is requested and the flag is left as it is.
				if (Chartboost.hasRewardedVideo("Default"))
				{
					GameData.rewardedVideoAvailable = true;
				}
				else
				{
					Chartboost.cacheRewardedVideo("Default");
				}
				break;
			case 6:
				Chartboost.showRewardedVideo("Default");
				break;
			case 7:
				Chartboost.cacheMoreApps("Default");
				Chartboost.showMoreApps("Default");
				break;
		}
	}
}
