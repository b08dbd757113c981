// Stand-in for Facebook's GraphRequest: the "me" request answers {"id":…,"name":…} of its token
// later on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Log.i("GraphRequest", "me " + parameters);
        new Handler(Looper.getMainLooper()).post(() -> {
            // The parameters are only logged, unlike Facebook, whose answer holds just the fields
            // they request.
            Map<String, String> me = new HashMap<>();
            me.put("id", accessToken.getUserId());
            me.put("name", accessToken.getName());
            callback.onCompleted(new JSONObject(me), new GraphResponse());
        });
    }
}
