// Stand-in for AppsFlyer's AppsFlyerLib: start answers the conversion listener later on the main
// looper (an empty dev key fails; any other is an organic install, first only on the first start
// ever, and a deep link that opened the activity is attributed); events and ids are logged.
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        Log.i("AppsFlyerLib", "init " + key);
        devKey = key;
        conversionListener = listener;
        return this;
    }

    public void start(Context context) {
        Log.i("AppsFlyerLib", "start");
        Uri link = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (devKey == null || devKey.isEmpty()) {
                conversionListener.onConversionDataFail("no dev key");
                return;
            }
            SharedPreferences launches = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
            Map<String, Object> conversionData = new HashMap<>();
            // Always Organic here; the real SDK reports what its servers attribute, which may be
            // Non-organic.
            conversionData.put("af_status", "Organic");
            conversionData.put("is_first_launch", !launches.getBoolean("launched", false));
            launches.edit().putBoolean("launched", true).apply();
            conversionListener.onConversionDataSuccess(conversionData);
            if (link != null) {
                Map<String, String> attribution = new HashMap<>();
                attribution.put("link", link.toString());
                conversionListener.onAppOpenAttribution(attribution);
            }
        });
    }

    public void setCustomerUserId(String id) {
        Log.i("AppsFlyerLib", "setCustomerUserId " + id);
        AppsFlyerProperties.getInstance().set("AppUserId", id);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "logEvent " + eventName + " " + eventValues);
    }
}
