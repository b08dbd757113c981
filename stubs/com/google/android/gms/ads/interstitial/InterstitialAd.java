// Stand-in for Google Mobile Ads' InterstitialAd (see FullScreenAd for how it answers).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        load("InterstitialAd", adUnitId, callback, InterstitialAd::new);
    }

    public void show(Activity activity) {
        show(() -> {
        });
    }
}
