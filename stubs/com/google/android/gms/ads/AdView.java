// Stand-in for Google Mobile Ads' AdView: a banner view whose load answers later on the main
// looper; pause, resume and destroy are logged, and a destroyed view loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private OnPaidEventListener onPaidEventListener = adValue -> {
    };
    private ResponseInfo responseInfo;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** An empty ad unit id fails; any other loads, then makes an impression and a paid event. */
    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd " + adUnitId + " " + adSize);
        if (destroyed) {
            return;
        }
        FullScreenAd.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError("no ad unit id"));
                return;
            }
            responseInfo = new ResponseInfo(FullScreenAd.ADAPTER);
            adListener.onAdLoaded();
            adListener.onAdImpression();
            // A fixed 1500 micros in USD; real paid events carry the ad's own value.
            onPaidEventListener.onPaidEvent(new AdValue(1500, AdValue.PRECISION_ESTIMATED, "USD"));
        });
    }

    public void pause() {
        Log.i("AdView", "pause");
    }

    public void resume() {
        Log.i("AdView", "resume");
    }

    public void destroy() {
        Log.i("AdView", "destroy");
        destroyed = true;
    }
}
