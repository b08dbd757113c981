// Stand-in for the InMobi mediation adapter's consent holder: logs the consent it is handed.
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    public static void updateGDPRConsent(JSONObject consent) {
        Log.i("InMobiConsent", "updateGDPRConsent " + consent);
    }
}
