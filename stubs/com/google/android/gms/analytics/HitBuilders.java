// Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics.HitBuilders): build empty hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
	public static class AppViewBuilder
	{
		public Map<String, String> build()
		{
			return new HashMap<String, String>();
		}
	}

	public static class EventBuilder
	{
		public EventBuilder setCategory(String category)
		{
			return this;
		}

		public EventBuilder setAction(String action)
		{
			return this;
		}

		public EventBuilder setLabel(String label)
		{
			return this;
		}

		/**
		 * Always empty here, while Google Analytics' hit holds the set category, action and label.
		 */
		public Map<String, String> build()
		{
			return new HashMap<String, String>();
		}
	}
}
