package com.fenvolio.alienshootj;

/**
 * The analytics trackers that MainActivity.getTracker creates and caches.
 */
enum TrackerId
{
	/** Tracker used only in this app. */
	APP_TRACKER,
	/** Tracker used by all the apps of one company. */
	GLOBAL_TRACKER,
	/** Tracker for e-commerce transactions. */
	ECOMMERCE_TRACKER
}
