// Stand-in for Google Analytics' tracker (com.google.android.gms.analytics.Tracker): sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker
{
	public void setScreenName(String screenName)
	{
	}

	/**
	 * Drops the hit, unlike the real tracker, which sends it.
	 */
	public void send(Map<String, String> hit)
	{
	}
}
