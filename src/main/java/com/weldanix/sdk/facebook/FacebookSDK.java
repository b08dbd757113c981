/*
 * Wraps the Facebook SDK for Unity: event logging through an AppEventsLogger, login with read-only
 * public_profile permission, and a Graph request for the user's name. initialize must run first;
 * it builds the logger and a CallbackManager and registers this object with LifeCycle.
 * onActivityResult hands activity results to the CallbackManager, which is how login outcomes
 * reach the callbacks. Results go back to the Unity object named FacebookSDK as a JSON string or a
 * plain status word.
 */
package com.weldanix.sdk.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK extends ILifeCycle
{
    private static FacebookSDK _instance;

    private AppEventsLogger _logger;
    private CallbackManager _callbackManager;
    private final String TAG = "FacebookSDK";

    public static FacebookSDK getInstance() {
        if (_instance == null) {
            _instance = new FacebookSDK();
        }
        return _instance;
    }

    public FacebookSDK() {
    }

    public void initialize() {
        // Each object is created in its own try, so one failure does not stop the other; a failed
        // one stays null, and the methods that use it become no-ops.
        try {
            _logger = AppEventsLogger.newLogger(UnityPlayer.currentActivity);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try {
            _callbackManager = CallbackManager.Factory.create();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        LifeCycle.getInstance().add(this);
    }

    public void logAppEvent(String eventName) {
        if (_logger == null) {
            return;
        }

        _logger.logEvent(eventName);
    }

    public void logAppEvent(String eventName, JSONObject eventValues) throws JSONException {

        if (_logger == null) {
            return;
        }

        // Delegates with a valueToSum of 0.0, so the event carries parameters but no summed value.
        logAppEvent(eventName, 0.0, eventValues);
    }

    public void logAppEvent(String eventName, double valueToSum, JSONObject eventValues) throws JSONException {

        if (_logger == null) {
            return;
        }

        // Builds the parameter Bundle from the JSON object's top-level keys. An empty object logs
        // the event with an empty Bundle, and a JSONException from get reaches the caller.
        Bundle parameters = new Bundle();
        // iterate over keys
        Iterator<String> iter = eventValues.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = eventValues.get(key);

            setBundleValue(parameters, key, value);
        }
        _logger.logEvent(eventName, valueToSum, parameters);
    }

    /**
     * Chooses the Bundle setter from the value's runtime type, checked in the order shown. For
     * example, {"level":3,"score":1.5} parsed by org.json gives putInt for level and putDouble for
     * score. Any type not listed is cast and goes to putString.
     */
    private void setBundleValue(Bundle bundle, String key, Object value) {

        if (bundle == null) {
            return;
        }

        if (value instanceof Double) {
            bundle.putDouble(key, (double)value);
        }
        else if (value instanceof Float) {
            bundle.putFloat(key, (float)value);
        }
        else if (value instanceof Integer) {
            bundle.putInt(key, (int)value);
        }
        else if (value instanceof Long) {
            bundle.putLong(key, (long)value);
        }
        else if (value instanceof Boolean) {
            bundle.putBoolean(key, (boolean)value);
        }
        else {
            bundle.putString(key, (String)value);
        }
    }

    public void followFaceBook()
    {

    }

    /**
     * Sends Unity a JSON object with Status and, on success, Name. Without a valid token it sends
     * the fail status at once; otherwise the reply comes later from the asynchronous Graph call.
     */
    public void getUserInfo() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            Map<String, String> resultMap = new HashMap<>();
            resultMap.put("Status", "fail");

            UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(resultMap).toString());
            return;
        }

        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {

            Map<String, String> resultMap = new HashMap<>();

            if (object != null) {
                // optString yields an empty string when the response has no name, so Status can be
                // success with an empty Name.
                resultMap.put("Name", object.optString("name"));
                resultMap.put("Status", "success");
            }
            else
            {
                resultMap.put("Status", "fail");
            }
            UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(resultMap).toString());
        });

        Bundle parameters = new Bundle();
        // Only the name field is requested, which is all the callback reads.
        parameters.putString("fields", "name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void login() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A valid token ends the call with no message to Unity, so Unity hears back only when a
        // login screen actually runs.
        if (accessToken != null && !accessToken.isExpired()) {
            return;
        }

        if (_callbackManager == null) {
            return;
        }

        // The callback is registered on every call, before login starts. The outcome arrives
        // through onActivityResult and is sent as OnComplateLogin with success, cancel or error.
        LoginManager.getInstance().registerCallback(_callbackManager,
            new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "onscucess" );

                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "success");
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "cancel" );

                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "cancel");
                }

                @Override
                public void onError(FacebookException exception) {
                   Log.d(TAG, String.valueOf(exception.getMessage()) );

                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnComplateLogin", "error");
                }
            });

        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity,Arrays.asList("public_profile"));
    }

    public void autoLogin() {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            return;
        }
        else
        {
            if (_callbackManager == null) {
                return;
            }

            // Same flow as login, but the callbacks are empty, so Unity receives no result
            // message.
            LoginManager.getInstance().registerCallback(_callbackManager,
                    new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onError(FacebookException exception) {
                        }
                    });

            LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity, Arrays.asList("public_profile"));
        }
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public String getUserID() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            // Returns the text "null", not a null reference, when there is no valid token, so
            // callers compare against that string.
            return "null";
        }
        return accessToken.getUserId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (_callbackManager == null) {
            return;
        }

        // Login results come back as an activity result; passing them to the CallbackManager is
        // what triggers the registered FacebookCallback.
        _callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
