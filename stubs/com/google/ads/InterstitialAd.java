// Stand-in for the legacy AdMob SDK's interstitial (com.google.ads.InterstitialAd): never loads an ad.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad
{
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId)
	{
	}

	public void setAdListener(AdListener adListener)
	{
		listener = adListener;
	}

	/** Nothing is fetched, so no callback follows. */
	public void loadAd(AdRequest request)
	{
	}

	/**
	 * Always false here, unlike the SDK's, which turns true once an ad loads.
	 */
	public boolean isReady()
	{
		return false;
	}

	public void show()
	{
	}
}
