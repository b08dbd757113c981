/*
 * Shows an AdMob banner pinned to the bottom of the Unity activity's content FrameLayout and
 * reports its load and paid events to an AdsCallback. load() builds and attaches an AdView when
 * none exists and requests an ad. show() and hide() do their view work on the UI thread: show()
 * falls back to load(), and hide() tears the view down through destroy(). The flags _visible,
 * _loading and _Destroyed are shared by these calls and by the ad listener. _Destroyed stays true
 * while no live ad is held, and that is what lets load() run again.
 */
package com.weldanix.sdk.ads.admob;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AdmobBanner {
    private String _adUnitId;
    private FrameLayout _rootLayout;
    private AdView _adView;
    private AdsCallback _adsCallback;
    /**
     * Wanted visibility, applied by load() to a new or reused view. show() sets it before loading,
     * so a banner loaded through show() appears as soon as it arrives.
     */
    private boolean _visible;
    /**
     * Guards only the synchronous body of load(), since loadAd returns before the ad arrives. It
     * is cleared in the finally block.
     */
    private boolean _loading;
    /**
     * True when no live ad is held: at start, after a failed load, after destroy() and after an
     * exception in load(). load() only proceeds while it is true.
     */
    private boolean _Destroyed;
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // No live ad: lets the next show() load again.
            _Destroyed = true;
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            _adsCallback.onAdLoaded(_adView.getResponseInfo().getResponseId());
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };
    private OnPaidEventListener onPaidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(AdValue adValue) {
            if( _adView == null)
            {
                return;
            }

            try {
                // Converts micros to currency units, so 1,500,000 micros gives 1.5.
                float revenue = (1f * adValue.getValueMicros()) / 1000000.0f;
                Map map = new HashMap();
                map.put("AdsType", "Banner");
                map.put("Mediation", _adView.getResponseInfo().getMediationAdapterClassName());
                map.put("AdUnit", _adUnitId);
                map.put("Value", revenue);
                map.put("Precision", adValue.getPrecisionType());
                // The placement is fixed because load() sets the view's gravity to BOTTOM.
                map.put("Placement", "bottom");
                map.put("CurrencyCode", adValue.getCurrencyCode());

                JSONObject jObject = new JSONObject(map);
                _adsCallback.onImpression(jObject.toString());
            } catch (Exception e) {
            }
        }
    };

    AdmobBanner(String adUnitId, AdsCallback adsCallback) {
        _adUnitId = adUnitId;
        _adsCallback = adsCallback;
        _visible = false;
        _loading = false;
        _Destroyed = true;
        _adView = null;
        // If the content view is not a FrameLayout, _rootLayout stays null and every load()
        // returns at once.
        View rootView = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        if( rootView instanceof FrameLayout)
        {
            _rootLayout = (FrameLayout)rootView;
        }
    }

    public void load() {
        // Returns while a load body is running, when there is no layout to attach to, or while a
        // live ad is held.
        if(_loading || (_rootLayout == null) || !_Destroyed)
        {
            return;
        }
        _loading = true;
        // The banner is marked live before the request so that a second call in the meantime is
        // refused. The failure listener or the catch below sets it back.
        _Destroyed = false;
        try {
            // A view is created and attached when there is none, at first or after destroy(); a load
            // after a failed one requests a new ad into the same view.
            if( _adView == null)
            {
                AdView adView = new AdView(UnityPlayer.currentActivity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT,  FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.BOTTOM;

                adView.setLayoutParams(layoutParams);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(_adUnitId);
                adView.setAdListener(adListener);

                _rootLayout.addView(adView);
                _adView = adView;
            }

            // The view is GONE when preloaded from AdmobSDK.load() and VISIBLE when reached
            // through show().
            _adView.setVisibility(_visible ? View.VISIBLE : View.GONE);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            _adView.loadAd(adRequest);

            _adView.setOnPaidEventListener(onPaidEventListener);
        }
        catch (Exception e)
        {
            _Destroyed = true;
        }
        finally {
            _loading = false;
        }
    }

    public void show()
    {
        _visible = true;
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if( _adView != null && !_Destroyed)
            {
                _adView.setVisibility(View.VISIBLE);
            }
            else {
                load();
            }
        });
    }

    public void hide()
    {
        _visible = false;
        // Hiding removes the banner entirely, so the next show() builds a new view and requests a
        // new ad.
        destroy();
    }

    public void destroy() {
        // This is checked on the calling thread before posting. A repeat call that posts again
        // finds _adView already null and does nothing.
        if(_Destroyed)
        {
            return;
        }

        UnityPlayer.currentActivity.runOnUiThread(()-> {
            if(_adView != null)
            {
                try {
                    _adView.destroy();
                }
                catch (Exception e)
                {
                }
                finally {
                    // Set in finally so the state resets even when AdView.destroy() throws.
                    _Destroyed = true;
                    _adView.setVisibility(View.GONE);
                    // A destroyed view loads nothing, so the next load() builds a new one.
                    _rootLayout.removeView(_adView);
                    _adView = null;
                }
            }
        });
    }

    /**
     * Lets AdmobSDK pause and resume the view along with the activity. It returns null when no
     * view is attached.
     */
    public AdView getAdView()
    {
        return _adView;
    }
}
