// Stand-in for AppLovin's privacy settings: logs the consent it is handed.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
        Log.i("AppLovinPrivacySettings", "setHasUserConsent " + consent);
    }
}
