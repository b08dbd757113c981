// Stand-in for Facebook's AppEventsLogger: logs each event with its value to sum and its
// parameters, each with its type.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", "logEvent " + eventName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder("logEvent " + eventName + " " + valueToSum);
        // A null Bundle throws here; Facebook's logger accepts null parameters.
        for (String key : new TreeSet<>(parameters.keySet())) {
            Object value = parameters.get(key);
            text.append(' ').append(key).append('=').append(value).append(':').append(value.getClass().getSimpleName());
        }
        Log.i("AppEventsLogger", text.toString());
    }
}
