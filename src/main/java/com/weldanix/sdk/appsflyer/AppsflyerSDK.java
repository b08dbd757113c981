/*
 * Starts the AppsFlyer library with this shared object as its conversion listener and passes
 * attribution results to the Unity object named AppsflyerSDK. Map payloads become JSON text, and
 * error strings are sent unchanged. Any exception inside a callback is logged, not thrown back
 * into the library. It also sets the customer user id and logs named events built from a JSON
 * object.
 */
package com.weldanix.sdk.appsflyer;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerSDK implements AppsFlyerConversionListener
{
    private static AppsflyerSDK _instance;

    public static AppsflyerSDK getInstance()
    {
        if (_instance == null)
        {
            _instance = new AppsflyerSDK();
        }
        return _instance;
    }

    public void initialize(String key)
    {
        // init registers this object for conversion callbacks and must come before start, which
        // begins tracking for the current Unity activity.
        AppsFlyerLib.getInstance().init(key, this, UnityPlayer.currentActivity);
        AppsFlyerLib.getInstance().start(UnityPlayer.currentActivity);
    }

    @Override
    public void onConversionDataSuccess(Map<String, Object> conversionData)
    {
        try
        {
            // JSONObject wraps the map's entries, so an empty map still sends "{}" to Unity.
            JSONObject obj = new JSONObject(conversionData);

            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataSuccess", obj.toString());
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK", "onConversionDataSuccess: " + e.toString());
        }
    }

    @Override
    public void onConversionDataFail(String errorMessage)
    {
        try
        {
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnConversionDataFail", errorMessage);
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK", "onConversionDataFail: " + e.toString());
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData)
    {
        try
        {
            JSONObject obj = new JSONObject(conversionData);

            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttribution", obj.toString());
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK", "onAppOpenAttribution: " + e.toString());
        }
    }

    @Override
    public void onAttributionFailure(String errorMessage)
    {
        try
        {
            UnityPlayer.UnitySendMessage("AppsflyerSDK", "OnAppOpenAttributionFailure", errorMessage);
        }
        catch (Exception e)
        {
            Log.e("AppsflyerSDK", "onAttributionFailure: " + e.toString());
        }
    }

    public void setCustomerUserId(String customerUserId)
    {
        // only set the customer user id once
        String appUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        // If a non-empty value is already stored under "AppUserId", this call does nothing and the
        // argument is ignored.
        if (appUserId == null || appUserId.isEmpty())
        {
            AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
        }
    }

    /**
     * Copies each top-level key and value of the JSON object into a map for logEvent. Nested
     * objects are passed as they are, an empty object still logs the event with no values, and a
     * JSONException from get reaches the caller.
     */
    public void sendEvent(String eventName, JSONObject eventValue) throws JSONException
    {
        Map<String,Object> map = new HashMap<String,Object>();
        // iterate over keys
        Iterator<String> iter = eventValue.keys();
        while (iter.hasNext())
        {
            String key = iter.next();
            Object value = eventValue.get(key);
            map.put(key, value);
        }

        AppsFlyerLib.getInstance().logEvent(UnityPlayer.currentActivity, eventName, map);
    }
}
