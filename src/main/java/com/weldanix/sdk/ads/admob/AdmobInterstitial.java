/*
 * Loads one AdMob interstitial at a time, holds it until show() is called, and reports load, show,
 * close and paid events to an AdsCallback, the close and paid ones as JSON strings. load() clears
 * any held ad and starts an asynchronous request. Its callback stores the ad and caches its ad
 * unit and mediation adapter for revenue records. show() runs on the UI thread. When there is no
 * ad, the show throws, the ad fails to show or it is dismissed, invokeShowCallback() reports the
 * close and clears the ad, and load() then requests the next one.
 */
package com.weldanix.sdk.ads.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobInterstitial {
    private String _adUnitId;
    private AdsCallback _adsCallback;

    /**
     * Placement from the latest show(), copied into revenue and close records. It is cleared on
     * each close.
     */
    private String _placement;
    private InterstitialAd _interstitialAds;
    /**
     * Set before each request and cleared by either load callback or by a synchronous exception,
     * so only one request is pending.
     */
    private boolean _isLoading;
    private InterstitialAdLoadCallback interstitialAdLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(final InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            _isLoading = false;
            _interstitialAds = interstitialAd;
            _interstitialAds.setFullScreenContentCallback(fullScreenContentCallback);
            _interstitialAds.setOnPaidEventListener(onPaidEventListener);

            // Cached so that revenue records have the unit and adapter while this ad is held.
            _adUnit = _adUnitId;
            _mediation = _interstitialAds.getResponseInfo().getMediationAdapterClassName();
            _adsCallback.onAdLoaded(interstitialAd.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            _isLoading = false;
        }
    };
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback()
    {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // The close is reported, which drops the ad so isReady() is false, and a new ad is
            // loaded.
            invokeShowCallback();
            load();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            _adsCallback.onAdShow();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            invokeShowCallback();
            load();
        }
    };
    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            try {
                // Converts micros to currency units, so 250,000 micros gives 0.25. The other
                // fields come from the values cached at load and show.
                float revenue = (1f * adValue.getValueMicros()) / 1000000.0f;
                Map map = new HashMap();
                map.put("AdsType", "Interstitial");
                map.put("Mediation", _mediation);
                map.put("AdUnit", _adUnit);
                map.put("Value", revenue);
                map.put("Precision", adValue.getPrecisionType());
                map.put("Placement", _placement);
                map.put("CurrencyCode", adValue.getCurrencyCode());

                JSONObject jObject = new JSONObject(map);
                _adsCallback.onImpression(jObject.toString());
            }
            catch (Exception e)
            {

            }
        }
    };
    private String _mediation;
    private String _adUnit;


    AdmobInterstitial(String adUnitId, AdsCallback adsCallback)
    {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;

        _placement = "";
        _interstitialAds = null;
        _mediation = "interstital-null";
        _adUnit = "";
        _isLoading = false;
    }

    public void load() {
        try {
            if( _isLoading )
            {
                return;
            }
            // The held ad is dropped first, so isReady() is false while the request is pending.
            // The retry timer in AdmobSDK loads only when an ad is not ready.
            _interstitialAds = null;
            _mediation = "interstital-null";
            _adUnit = "";
            _isLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(UnityPlayer.currentActivity, _adUnitId, adRequest, interstitialAdLoadCallback);
        }
        catch (Exception e)
        {
            _isLoading = false;
        }
    }

    public void show(String placement) {
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // With no ad, a close is still reported, so the caller receives its callback, and a
            // new request is started.
            if (!isReady()) {
                invokeShowCallback();
                load();
            } else {
                // Stored before show() so that paid events during display carry the placement.
                _placement = placement;

                try {
                    _interstitialAds.show(UnityPlayer.currentActivity);
                } catch (Exception e) {
                    invokeShowCallback();
                    load();
                }
            }
        });
    }

    public boolean isReady() {
        return _interstitialAds != null;
    }

    private void invokeShowCallback() {
        // The record is built from the fields before they are cleared. Status here is the fixed
        // value "succ", unlike in rewarded ads.
        Map map = new HashMap();
        map.put("Placement", _placement);
        map.put("Status", "succ");
        map.put("Mediation", _mediation);

        _interstitialAds = null;
        _mediation = "interstital-null";
        _adUnit = "";
        _placement = "";

        JSONObject jObject = new JSONObject(map);
        _adsCallback.onAdClose(jObject.toString());
    }
}
