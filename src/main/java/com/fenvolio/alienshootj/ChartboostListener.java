/*
 * Receives Chartboost ad callbacks for the activity, passing each one to the base delegate and
 * logging it to standard output. Only rewarded video changes game state:
 * shouldDisplayRewardedVideo marks a video as available, and a completed video credits its reward
 * to GameData.jewels, clears that flag and saves.
 */
package com.fenvolio.alienshootj;

import com.cyvafen.enemy.GameData;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

final class ChartboostListener extends ChartboostDelegate
{
	final MainActivity activity;

	ChartboostListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void didCacheInterstitial(String location)
	{
		super.didCacheInterstitial(location);
	}

	@Override
	public final void didCacheRewardedVideo(String location)
	{
		super.didCacheRewardedVideo(location);
		System.out.println("didCacheRewardedVideo:" + location);
	}

	@Override
	public final void didClickRewardedVideo(String location)
	{
		super.didClickRewardedVideo(location);
		System.out.println("didClickRewardedVideo:" + location);
	}

	@Override
	public final void didCloseRewardedVideo(String location)
	{
		super.didCloseRewardedVideo(location);
		System.out.println("didCloseRewardedVideo:" + location);
	}

	@Override
	public final void didCompleteRewardedVideo(String location, int reward)
	{
		super.didCompleteRewardedVideo(location, reward);
		System.out.println("didCompleteRewardedVideo:" + location);
		// The reward count comes from Chartboost; for example, a reward of 5 on 20 jewels leaves
		// 25, and it is saved immediately.
		GameData.jewels += reward;
		// The flag stays false until MainHandler's message 5 finds a cached video or the SDK calls
		// shouldDisplayRewardedVideo again.
		GameData.rewardedVideoAvailable = false;
		GameData.save();
	}

	@Override
	public final void didDismissRewardedVideo(String location)
	{
		super.didDismissRewardedVideo(location);
		System.out.println("didDismissRewardedVideo:" + location);
	}

	@Override
	public final void didDisplayRewardedVideo(String location)
	{
		super.didDisplayRewardedVideo(location);
		System.out.println("didDisplayRewardedVideo:" + location);
	}

	@Override
	public final void didFailToLoadInterstitial(String location,
			CBError.CBImpressionError error)
	{
		super.didFailToLoadInterstitial(location, error);
		System.out.println("didFailToLoadInterstitial:" + location + ","
				+ error);
	}

	@Override
	public final void didFailToLoadRewardedVideo(String location,
			CBError.CBImpressionError error)
	{
		super.didFailToLoadRewardedVideo(location, error);
		System.out.println("didFailToLoadRewardedVideo:" + location + ","
				+ error);
	}

	@Override
	public final boolean shouldDisplayRewardedVideo(String location)
	{
		System.out.println("shouldDisplayRewardedVideo:" + location);
		// Set before delegating, so the flag is raised whenever the SDK asks, whatever the base
		// class returns.
		GameData.rewardedVideoAvailable = true;
		return super.shouldDisplayRewardedVideo(location);
	}
}
