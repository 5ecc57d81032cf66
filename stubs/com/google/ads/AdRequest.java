// Stand-in for the legacy AdMob SDK's ad request (com.google.ads.AdRequest).
package com.google.ads;

public class AdRequest
{
	/** Why no ad came; this stand-in never reports one. */
	public enum ErrorCode
	{
	}
}
