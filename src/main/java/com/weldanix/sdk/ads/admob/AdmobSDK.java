/*
 * Serves the IAdvertising calls from Unity by parsing a JSON of three AdMob unit IDs and building
 * a banner, a rewarded and an interstitial wrapper from them. initalize() sets consent flags and
 * starts MobileAds. Once MobileAds reports back, it loads all three and starts a 25-second timer
 * that re-requests any full-screen ad that is not ready. Registered with LifeCycle, it stops the
 * timer and pauses the banner on pause, resumes both on resume, and destroys the banner on
 * destroy. Each show and readiness call checks its wrapper for null, so it does nothing or returns
 * false when initalize() failed to parse.
 */
package com.weldanix.sdk.ads.admob;

import android.app.Activity;
import android.os.CountDownTimer;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.IAdvertising;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobSDK extends ILifeCycle implements IAdvertising {
    private static final String TAG = "AdmobSDK";
    private AdmobInterstitial _interstitialAds;
    private AdmobRewardAds _rewardAds;
    private AdmobBanner _banner;
    private CountDownTimer _countDownTimer;
    /**
     * Set by onPause so that onResume rebuilds the timer only after a pause.
     */
    private boolean _gamePaused;
    @Override
    public void initalize(String json_ads, AdsCallback rewardAdCallback, AdsCallback interstitialAdCallback, AdsCallback bannerAdCallback) {

        try {
            JSONObject jObject  = new JSONObject(json_ads);

            // All three IDs are required; a missing key throws before any object is built, leaving
            // them null, and the null checks below make calls no-ops.
            String bannerID = jObject.getString("BannerID");
            String rewardUnitID = jObject.getString("RewardUnitID");
            String interstitialID = jObject.getString("InterstitialID");

            _banner = new AdmobBanner(bannerID, bannerAdCallback);

            _rewardAds = new AdmobRewardAds(rewardUnitID, rewardAdCallback);

            _interstitialAds = new AdmobInterstitial(interstitialID, interstitialAdCallback);
            _gamePaused = false;

            doGDPR();

            // Loading waits for the initialization callback, and the timer starts there as well.
            MobileAds.initialize(UnityPlayer.currentActivity, initializationStatus -> {
               load();
               doTimer();
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Registration happens even when the JSON fails to parse. The lifecycle methods' null
        // checks cover the missing wrappers.
        LifeCycle.getInstance().add(this);
    }

    @Override
    public void showRewardAds(String placement) {
        if( _rewardAds != null)
        {
            _rewardAds.show(placement);
        }
    }

    @Override
    public boolean isReadyRewardAd() {
        return (_rewardAds != null) && _rewardAds.isReady();
    }

    @Override
    public void showInterstitialAds(String placement) {
        if( _interstitialAds != null)
        {
            _interstitialAds.show(placement);
        }
    }

    @Override
    public boolean isReadyInterstitial() {
        return (_interstitialAds != null) && _interstitialAds.isReady();
    }

    @Override
    public void showBanner() {
        if(_banner != null)
        {
            _banner.show();
        }
    }

    @Override
    public void hideBanner() {
        if(_banner != null)
        {
            _banner.hide();
        }
    }

    @Override
    public void onBackPressed() {

    }

    /**
     * Each wrapper ignores the call while its own request is pending, and the banner also ignores
     * it while holding a live ad, so repeated calls do not stack requests.
     */
    public void load()
    {
        if( _banner != null)
        {
            _banner.load();
        }

        if( _rewardAds != null)
        {
            _rewardAds.load();
        }

        if(_interstitialAds != null)
        {
            _interstitialAds.load();
        }
    }

    public  void doTimer() {
        if( _countDownTimer != null)
        {
            _countDownTimer.cancel();
        }

        // 25,000 ms with 1,000 ms ticks that do nothing. onFinish reloads and then calls doTimer()
        // again, which gives a check every 25 seconds until paused.
        _countDownTimer = new CountDownTimer(25000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Only missing full-screen ads are requested here; the banner reloads through
                // showBanner() instead.
                if( (_interstitialAds != null) && !_interstitialAds.isReady() )
                {
                    _interstitialAds.load();
                }

                if( (_rewardAds != null) && !_rewardAds.isReady() )
                {
                    _rewardAds.load();
                }

                doTimer();
            }
        }.start();
    }

    @Override
    public void onPause(Activity activity)
    {
        _gamePaused = true;

        // The timer is cancelled while paused and rebuilt in onResume through doTimer().
        if(_countDownTimer != null)
        {
            _countDownTimer.cancel();
        }

        if( (_banner != null) && (_banner.getAdView() != null))
        {
            _banner.getAdView().pause();
        }

        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity)
    {
        if(_gamePaused)
        {
            _gamePaused = false;
            doTimer();
        }

        if( (_banner != null) && (_banner.getAdView() != null))
        {
            _banner.getAdView().resume();
        }

        IronSource.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity)
    {
        // Only the banner holds a view to release, so the full-screen ads are left as they are.
        if( _banner != null)
        {
            _banner.destroy();
        }
    }

    /**
     * Sets consent to true on each mediation network's SDK and in Unity Ads metadata. initalize()
     * calls it before MobileAds.initialize.
     */
    private void doGDPR()
    {
        AppLovinPrivacySettings.setHasUserConsent(true, UnityPlayer.currentActivity);

        InneractiveAdManager.setGdprConsent(true);
        InneractiveAdManager.setGdprConsentString("myGdprConsentString");

        // InMobi takes its consent as a JSON object. Errors from put() are only printed, and the
        // object is passed on either way.
        JSONObject consentObject = new JSONObject();
        try {
            consentObject.put("gdpr_consent_available",true);
            consentObject.put("gdpr","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiConsent.updateGDPRConsent(consentObject);
        IronSource.setConsent(true);

        MetaData metaData = new MetaData(UnityPlayer.currentActivity);
        //Set the consent status to true. Can also be set to false.
        metaData.set("gdpr.consent", true);
        //Save to the metaData object to state that the GDPR consent has been set
        metaData.commit();
    }

}
