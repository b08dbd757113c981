/*
 * Loads one AdMob rewarded ad at a time, shows it on the UI thread, and reports load, show, close
 * and paid events to an AdsCallback, the close and paid ones as JSON strings. The reward listener
 * sets _isReward during display, and onAdShowedFullScreenContent clears it as display starts.
 * invokeShowCallback() turns _isReward into a "succ" or "fail" status when the ad closes, fails to
 * show or was never ready, then clears the ad and its cached fields. Each such close is followed
 * by load(), which _isLoading guards so that only one request is pending.
 */
package com.weldanix.sdk.ads.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdmobRewardAds {
    private String _adUnitId;
    /**
     * True only when the user earned the reward during the current display. It decides the Status
     * of the close record.
     */
    private boolean _isReward;
    private boolean _isLoading;

    private AdsCallback _adsCallback;
    private String _placement;
    private String _mediation;
    private String _adUnit;
    private RewardedAd _rewardAds;

    private RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            _isLoading = false;
            _rewardAds = rewardedAd;
            _rewardAds.setFullScreenContentCallback(fullScreenContentCallback);
            _rewardAds.setOnPaidEventListener(onPaidEventListener);

            // Unit and adapter are cached for revenue records while this ad is held.
            _adUnit = _adUnitId;
            _mediation = _rewardAds.getResponseInfo().getMediationAdapterClassName();
            _adsCallback.onAdLoaded(rewardedAd.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            _isLoading = false;
        }
    };
    /**
     * Only records that a reward was earned; the reward item itself is not passed on.
     */
    private OnUserEarnedRewardListener onUserEarnedRewardListener = rewardItem -> _isReward = true;
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Reported as a "fail" close, and a new ad is loaded in place of the unusable one.
            _isReward = false;
            invokeShowCallback();
            load();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared as display starts, so that only a reward from this display counts.
            _isReward = false;
            _adsCallback.onAdShow();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            invokeShowCallback();
            load();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };
    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            try {
                // Converts micros to currency units, so 2,000,000 micros gives 2.0. Placement,
                // unit and mediation come from the cached fields.
                float revenue = (1f * adValue.getValueMicros()) / 1000000.0f;
                Map map = new HashMap();
                map.put("AdsType", "Rewarded");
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

    AdmobRewardAds(String adUnitId, AdsCallback adsCallback)
    {
        _adUnitId = adUnitId;
        _isReward = false;
        _isLoading = false;
        _adsCallback = adsCallback;
        _placement = "";
        _mediation = "rewardAds-null";
        _adUnit = "";
        _rewardAds = null;
    }

    public void load() {
        try {
            if( _isLoading )
            {
                return;
            }

            _isLoading = true;
            // Dropping the held ad keeps isReady() false until onAdLoaded stores the new one.
            _rewardAds = null;
            _mediation = "rewardAds-null";
            _adUnit = "";

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(UnityPlayer.currentActivity, _adUnitId,
                    adRequest, rewardedAdLoadCallback);
        }
        catch (Exception e)
        {
            _isLoading = false;
        }

    }

    public void show(String placement) {
        UnityPlayer.currentActivity.runOnUiThread(()-> {
            if( !isReady() )
            {
                // With no ad, a close is reported at once and a new request starts.
                invokeShowCallback();
                load();
            }
            else {
                _placement = placement;
                try {
                    _rewardAds.show(UnityPlayer.currentActivity, onUserEarnedRewardListener);
                }
                catch (Exception e)
                {
                    invokeShowCallback();
                    load();
                }
            }
        });
    }

    public boolean isReady() {
        return _rewardAds != null;
    }

    private void invokeShowCallback() {
        Map map = new HashMap();
        map.put("Placement", _placement);
        // If the user watched up to the reward and then closed the ad, Status is "succ". Closing
        // before the reward, or a failed show, gives "fail".
        map.put("Status", _isReward ? "succ" : "fail");
        map.put("Mediation", _mediation);

        // Resetting after the record is built keeps one display's result from reaching the next
        // close.
        _isReward = false;
        _rewardAds = null;
        _mediation = "rewardAds-null";
        _adUnit = "";
        _placement = "";

        JSONObject jObject = new JSONObject(map);
        _adsCallback.onAdClose(jObject.toString());
    }
}
