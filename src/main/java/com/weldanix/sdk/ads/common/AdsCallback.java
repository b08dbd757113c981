/*
 * Base listener for ad events; each of its four hooks does nothing unless a subclass overrides it.
 */
package com.weldanix.sdk.ads.common;

public abstract class AdsCallback
{
    public void onAdLoaded(String adId)
    {

    }

    public void onAdShow()
    {

    }

    public void onAdClose(String adId)
    {

    }

    public void onImpression(String adId)
    {

    }
}
