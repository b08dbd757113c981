package com.weldanix.sdk.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for Firebase.
 */
public class FirebaseSDK {
    /**
     * Created lazily by getInstance; the check-then-create there is not synchronized, so first use
     * should come from one thread.
     */
    private static FirebaseSDK _instance;

    //	Private reference to Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    //	Private reference to Crashlytics
    private FirebaseCrashlytics mFirebaseCrashlytics;




    /**
     * Get the singleton instance.
     */
    public static FirebaseSDK getInstance() {
        if (_instance == null) {
            _instance = new FirebaseSDK();
        }
        return _instance;
    }

    /**
     * Initialize the SDK.
     */
    public void initialize() {
        // Each service is set up in its own try so a failure in Analytics still lets Crashlytics
        // start, and the reverse.
        try{
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
            mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        } catch (Exception e) {
            // A null reference is the "disabled" state: every public method returns early on it
            // instead of throwing.
            mFirebaseAnalytics = null;
            e.printStackTrace();
        }

        try{
            mFirebaseCrashlytics = FirebaseCrashlytics.getInstance();
            mFirebaseCrashlytics.setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {
            mFirebaseCrashlytics = null;
            e.printStackTrace();
        }
    }




    /**
     * Log unique user info to Firebase.
     * @param key	Key of the value.
     * @param value	Value.
     */
    public void setUserProperty(String key, String value) {
        // Silently ignored until initialize has succeeded.
        if (mFirebaseAnalytics == null) return;
        mFirebaseAnalytics.setUserProperty(key, value);
    }




    /**
     * Log a custom event to Firebase.
     * @param name		Name of the event.
     * @param dict		Parameters of the event (key-value pairs).
     * @throws JSONException
     */
    public void logEvent(String name, JSONObject dict) throws JSONException {
        if (mFirebaseAnalytics == null) return;
        Bundle bundle = new Bundle();
        // A null dict throws here; a JSONException from get propagates to the caller and the event
        // is not logged.
        Iterator<String> iter = dict.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = dict.get(key);
            setBundleValue(bundle, key, value);
        }
        // An empty dict still logs the event, with an empty bundle.
        mFirebaseAnalytics.logEvent(name, bundle);
    }




//	Crashlytics

    public void logCrash(String key, String value) {
        // Records a custom key on Crashlytics reports rather than a crash; no-op if Crashlytics
        // failed to start.
        if (mFirebaseCrashlytics == null) return;
        mFirebaseCrashlytics.setCustomKey(key, value);
    }




//	Helpers

    /**
     * Set a bundle value depending on its type.
     * @param bundle	The bundle.
     * @param key		Key for the value.
     * @param value		The value.
     */
    private void setBundleValue(Bundle bundle, String key, Object value) {
        if (bundle == null) return;

        // Order matters only for readability; each boxed type maps to its matching Bundle put.
        if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else {
            // Any other type, such as a nested JSONObject, JSONArray or JSONObject.NULL, goes as
            // its text.
            bundle.putString(key, String.valueOf(value));
        }
    }

}
