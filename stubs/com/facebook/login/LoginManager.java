// Stand-in for Facebook's LoginManager: starts the login screen for a result and turns that result
// into the current AccessToken and a callback, later on the main looper.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** RESULT_OK with extras user_id and name signs that user in; RESULT_CANCELED cancels; anything else fails. */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
                    AccessToken accessToken = new AccessToken(data.getStringExtra("user_id"), data.getStringExtra("name"));
                    AccessToken.setCurrentAccessToken(accessToken);
                    // The LoginResult here carries only the token, unlike Facebook's, which also
                    // lists granted and denied permissions.
                    callback.onSuccess(new LoginResult(accessToken));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("login failed, result " + resultCode));
                }
            });
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i("LoginManager", "logInWithReadPermissions " + permissions);
        Intent login = new Intent(activity, FacebookActivity.class).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(login, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        Log.i("LoginManager", "logOut");
        // Only the token is cleared here, unlike Facebook's logOut, which also clears the current
        // Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
