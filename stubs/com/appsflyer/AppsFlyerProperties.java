// Stand-in for AppsFlyer's AppsFlyerProperties: the SDK's named settings, kept in memory.
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static AppsFlyerProperties instance;

    private final Map<String, String> values = new HashMap<>();

    public static AppsFlyerProperties getInstance() {
        if (instance == null) {
            instance = new AppsFlyerProperties();
        }
        return instance;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
