// Stand-in for IronSource: logs the consent and the pause and resume it is handed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

public class IronSource {
    public static void setConsent(boolean consent) {
        Log.i("IronSource", "setConsent " + consent);
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume " + activity.getClass().getSimpleName());
    }
}
