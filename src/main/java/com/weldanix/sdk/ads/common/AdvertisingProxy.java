/*
 * Picks one ad network implementation by name, creates it by reflection, and forwards show and
 * readiness calls to it. The shared instance holds the chosen IAdvertising. Until initialize
 * succeeds, show and hide calls do nothing and readiness checks report false. Three callback
 * objects are built with the instance and handed to the implementation. They relay its reward,
 * interstitial and banner events to the Unity object named AdvertisingProxy through
 * UnitySendMessage.
 */
package com.weldanix.sdk.ads.common;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy
{
    private static AdvertisingProxy _instance;

    private String _adsNative;
    private IAdvertising _advertising;

    /**
     * Creates the shared instance lazily on the first call, and every later call returns the same
     * object, so its callbacks and chosen implementation are shared.
     */
    public static AdvertisingProxy getInstance()
    {
        if (_instance == null)
        {
            _instance = new AdvertisingProxy();
        }
        return _instance;
    }

    public void initialize(String id, String ads)
    {
        //check ads service exists
        _adsNative = ads;

        // Maps the service name passed from Unity to the class to load; only "Admob" is listed, so
        // any other name returns before _advertising is set.
        Map<String, String> classNames = new HashMap<String, String>();
        classNames.put("Admob", "com.weldanix.sdk.ads.admob.AdmobSDK");

        if (!classNames.containsKey(ads))
        {
            return;
        }
        try
        {
            // A class that cannot be loaded is caught below, and because the assignment comes
            // later, _advertising keeps whatever value it had.
            Class<?> classObj = Class.forName(classNames.get(ads));
            if (classObj == null)
            {
                return;
            }

            // newInstance needs an accessible no-argument constructor. The three callback fields
            // are already built here, because field initializers run in the constructor, before
            // any call to initialize.
            _advertising = (IAdvertising)classObj.newInstance();
            _advertising.initalize(id, rewardAdsCallback, interstitialAdsCallback, bannerCallback);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each show, hide and readiness method below checks _advertising first, so calls made before a
     * successful initialize are ignored rather than dereferencing null.
     */
    public void showRewardAds(String adId)
    {
        if(_advertising ==  null) {
            return;
        }
        _advertising.showRewardAds(adId);
    }

    public boolean isReadyRewardAd()
    {
        if(_advertising ==  null) {
            return false;
        }
        return _advertising.isReadyRewardAd();
    }

    public void showInterstitialAds(String adId)
    {
        if(_advertising ==  null) {
            return;
        }

        _advertising.showInterstitialAds(adId);
    }

    public boolean isReadyInterstitial()
    {
        if(_advertising ==  null) {
            return false;
        }
        return _advertising.isReadyInterstitial();
    }

    public void showBanner(){
        if(_advertising ==  null) {
            return;
        }

        _advertising.showBanner();
    }

    public void hideBanner(){
        if(_advertising ==  null){
            return;
        }

        _advertising.hideBanner();
    }

    /**
     * Relays reward ad events to Unity with the ad id as the third argument, except onAdShow,
     * which has no id and sends the fixed text "impression".
     */
    private AdsCallback rewardAdsCallback = new AdsCallback()
    {
        @Override
        public void onAdLoaded(String adId)
        {
            super.onAdLoaded(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdLoaded", adId);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdShow", "impression");
        }

        @Override
        public void onAdClose(String adId)
        {
            super.onAdClose(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdClose", adId);
        }

        @Override
        public void onImpression(String adId)
        {
            super.onImpression(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnRewardAdImpression",adId);
        }
    };

    private AdsCallback interstitialAdsCallback = new AdsCallback()
    {
        @Override
        public void onAdLoaded(String adId)
        {
            super.onAdLoaded(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdLoaded", adId);
        }

        @Override
        public void onAdShow()
        {
            super.onAdShow();
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdShow", "impression");
        }

        @Override
        public void onAdClose(String adId)
        {
            super.onAdClose(adId);

            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdClose", adId);
        }

        @Override
        public void onImpression(String adId) {
            super.onImpression(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnInterstitialAdImpression",adId);
        }
    };

    /**
     * Only load and impression are relayed for banners; onAdShow and onAdClose fall back to the
     * empty base methods, so Unity gets no message for them.
     */
    private AdsCallback bannerCallback = new AdsCallback()
    {
        @Override
        public void onAdLoaded(String adId) {
            super.onAdLoaded(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnBannerLoaded", adId);
        }

        @Override
        public void onImpression(String adId) {
            super.onImpression(adId);
            UnityPlayer.UnitySendMessage("AdvertisingProxy", "OnBannerImpression",adId);
        }
    };
}
