// Stand-in part shared by Google Mobile Ads' full-screen ads (InterstitialAd, RewardedAd): the
// answer to a load and the sequence of a show. Every answer comes later on the main looper.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.Supplier;

public abstract class FullScreenAd {
    static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

    private final ResponseInfo responseInfo = new ResponseInfo(ADAPTER);
    private FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
    };
    private OnPaidEventListener onPaidEventListener = adValue -> {
    };
    private boolean shown;

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Logs the load; an empty ad unit id fails, any other gives a new ad. */
    protected static <AdT extends FullScreenAd> void load(String tag, String adUnitId, AdLoadCallback<AdT> callback, Supplier<AdT> newAd) {
        Log.i(tag, "load " + adUnitId);
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("no ad unit id"));
            } else {
                callback.onAdLoaded(newAd.get());
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    /** Showed, impression, the reward (when there is one), a paid event, dismissed; an ad shows once. */
    protected void show(Runnable reward) {
        Log.i(getClass().getSimpleName(), "show " + responseInfo.getResponseId());
        boolean again = shown;
        shown = true;
        post(() -> {
            if (again) {
                fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError("the ad was shown already"));
                return;
            }
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdImpression();
            reward.run();
            // Fixed 1500 micros in USD every show; Google reports each ad's own value.
            onPaidEventListener.onPaidEvent(new AdValue(1500, AdValue.PRECISION_ESTIMATED, "USD"));
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        });
    }
}
