// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics): nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics
{
	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context)
	{
		return instance;
	}

	/** A tracker for a tracking id. */
	public Tracker newTracker(String trackingId)
	{
		return new Tracker();
	}

	/** A tracker for a tracker configuration resource. */
	public Tracker newTracker(int configResId)
	{
		return new Tracker();
	}
}
