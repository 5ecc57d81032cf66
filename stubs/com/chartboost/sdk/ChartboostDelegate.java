// Stand-in for the Chartboost SDK's callback base (com.chartboost.sdk.ChartboostDelegate).
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate
{
	public void didCacheInterstitial(String location)
	{
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error)
	{
	}

	public void didCacheRewardedVideo(String location)
	{
	}

	public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)
	{
	}

	/** Like the SDK, a cached video may be shown unless the app says otherwise. */
	public boolean shouldDisplayRewardedVideo(String location)
	{
		return true;
	}

	public void didDisplayRewardedVideo(String location)
	{
	}

	public void didClickRewardedVideo(String location)
	{
	}

	public void didCloseRewardedVideo(String location)
	{
	}

	public void didDismissRewardedVideo(String location)
	{
	}

	public void didCompleteRewardedVideo(String location, int reward)
	{
	}
}
