// Stand-in for the legacy AdMob SDK's ad (com.google.ads.Ad).
package com.google.ads;

public interface Ad
{
}
