// Stand-in for ThinkingData's ThinkingAnalyticsSDK: builds each record as the SDK does before
// upload (#type, #event_name, #distinct_id, #account_id, properties) and logs it as JSON instead
// of sending it.
package cn.thinkingdata.android;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    private String distinctId = UUID.randomUUID().toString();
    private String accountId;
    private final JSONObject superProperties = new JSONObject();
    private final Map<String, Long> timedEvents = new HashMap<>();

    /** One instance for each app id. */
    public static ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        Log.i("ThinkingAnalyticsSDK", "sharedInstance " + config.appId + " " + config.serverUrl);
        if (!instances.containsKey(config.appId)) {
            instances.put(config.appId, new ThinkingAnalyticsSDK());
        }
        return instances.get(config.appId);
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        // Only logs the list here, whereas the ThinkingData SDK then collects those events on its
        // own.
        Log.i("ThinkingAnalyticsSDK", "enableAutoTrack " + types);
    }

    public void setSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    public void timeEvent(String eventName) {
        timedEvents.put(eventName, SystemClock.elapsedRealtime());
    }

    /** Super properties, then the event's own, then #duration in seconds when timeEvent named it. */
    public void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        copy(superProperties, all);
        copy(properties, all);
        Long start = timedEvents.remove(eventName);
        if (start != null) {
            put(all, "#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        }
        record("track", eventName, all);
    }

    public void user_set(JSONObject properties) {
        record("user_set", null, properties);
    }

    public void user_setOnce(JSONObject properties) {
        record("user_setOnce", null, properties);
    }

    public void user_add(JSONObject properties) {
        record("user_add", null, properties);
    }

    private void record(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        put(record, "#type", type);
        put(record, "#event_name", eventName);
        put(record, "#distinct_id", distinctId);
        put(record, "#account_id", accountId);
        put(record, "properties", properties);
        Log.i("ThinkingAnalyticsSDK", record.toString());
    }

    private static void copy(JSONObject from, JSONObject to) {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    /** A null value leaves the key out. */
    private static void put(JSONObject object, String key, Object value) {
        try {
            object.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
