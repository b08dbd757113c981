package com.weldanix.sdk.ads.common;

/**
 * An ads backend that AdvertisingProxy loads by class name and forwards every call to.
 */
public interface IAdvertising
{
    /**
     * One callback for each ad format, in the order rewarded, interstitial, banner.
     */
    void initalize(String json_ads, AdsCallback rewardAdCallback, AdsCallback interstitialAdCallback, AdsCallback bannerAdCallback);

    void showRewardAds(String placement);

    boolean isReadyRewardAd();

    void showInterstitialAds(String placement);

    boolean isReadyInterstitial();

    void showBanner();

    void hideBanner();
}
