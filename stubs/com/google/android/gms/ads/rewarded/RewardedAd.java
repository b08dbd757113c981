// Stand-in for Google Mobile Ads' RewardedAd (see FullScreenAd for how it answers): a show grants
// the reward before the paid event.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        load("RewardedAd", adUnitId, callback, RewardedAd::new);
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Empty RewardItem; Google's carries amount and type.
        show(() -> listener.onUserEarnedReward(new RewardItem()));
    }
}
