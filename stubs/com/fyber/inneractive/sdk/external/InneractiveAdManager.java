// Stand-in for Fyber's InneractiveAdManager: logs the consent it is handed.
package com.fyber.inneractive.sdk.external;

import android.util.Log;

public class InneractiveAdManager {
    public static void setGdprConsent(boolean consent) {
        Log.i("InneractiveAdManager", "setGdprConsent " + consent);
    }

    public static void setGdprConsentString(String consent) {
        Log.i("InneractiveAdManager", "setGdprConsentString " + consent);
    }
}
