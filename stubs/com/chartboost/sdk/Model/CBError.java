// Stand-in for the Chartboost SDK's error types (com.chartboost.sdk.Model.CBError).
package com.chartboost.sdk.Model;

public final class CBError
{
	/** Why an ad failed to load; this stand-in never reports one. */
	public enum CBImpressionError
	{
	}
}
