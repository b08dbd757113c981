package com.weldanix.sdk.thinkingAnalytics;

import cn.thinkingdata.android.TDConfig;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Wrapper for ThinkingAnalytics.
 */
public class ThinkingAnalyticsSDK {
	private static ThinkingAnalyticsSDK _instance;
	private cn.thinkingdata.android.ThinkingAnalyticsSDK _sdkInstance;




	/**
	 * Get the singleton instance.
	 */
	public static ThinkingAnalyticsSDK getInstance() {
		if (_instance == null) {
			_instance = new ThinkingAnalyticsSDK();
		}
		return _instance;
	}

	/**
	 * Initialize the SDK.
	 */
	public void initialize(String ID, String channel) {
		// Until this runs, every other method is a silent no-op because _sdkInstance stays null.
		_sdkInstance = cn.thinkingdata.android.ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(UnityPlayer.currentActivity, ID, channel));
	}

	/**
	 * Identify the user.
	 * @param uniqueID	Unique ID.
	 */
	public void identify(String uniqueID) {
		// Calls made before initialize are dropped, not queued.
		if (_sdkInstance == null) return;
		_sdkInstance.identify(uniqueID);
	}

	/**
	 * Start tracking automatically.
	 */
	public void enableAutoTrack() {
		if (_sdkInstance == null) return;

		// Only these four automatic events are enabled; other auto-track types stay off.
		List<cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType> types = new ArrayList<>();
		types.add(cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
		types.add(cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
		types.add(cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
		types.add(cn.thinkingdata.android.ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

		// Repeated calls pass the same list again.
		_sdkInstance.enableAutoTrack(types);
	}

	/**
	 * Set the super properties (they will be in each event).
	 * @param properties	Properties (key-value pairs).
	 */
	public void setSuperProperties(JSONObject properties) {
		if (_sdkInstance == null) return;
		// These properties are added to every later tracked event.
		_sdkInstance.setSuperProperties(properties);
	}




	/**
	 * Start recording time for an event (when calling track it will have a duration).
	 * @param name	Name of the event.
	 */
	public void timeEvent(String name) {
		if (_sdkInstance == null) return;
		// The matching track call with the same name reports the elapsed duration.
		_sdkInstance.timeEvent(name);
	}

	/**
	 * Call to log an event.
	 * @param name			Name of the event.
	 * @param properties	Properties of the event (key-value pairs).
	 */
	public void track(String name, JSONObject properties) {
		if (_sdkInstance == null) return;
		_sdkInstance.track(name, properties);
	}




	/**
	 * Track user properties.
	 * @param properties	Properties (key-value pairs).
	 */
	public void userSet(JSONObject properties) {
		if (_sdkInstance == null) return;
		_sdkInstance.user_set(properties);
	}

	/**
	 * Track user properties if the user doesn't have them.
	 * @param properties	Properties (key-value pairs).
	 */
	public void userSetOnce(JSONObject properties) {
		if (_sdkInstance == null) return;
		// Only fills properties the user does not already have; existing values are kept.
		_sdkInstance.user_setOnce(properties);
	}

	/**
	 * Increase user properties.
	 * @param properties	Properties (key-value pairs).
	 */
	public void userAdd(JSONObject properties) {
		if (_sdkInstance == null) return;
		// Values are added to the existing numeric properties rather than replacing them.
		_sdkInstance.user_add(properties);
	}




	/**
	 * Set the account ID.
	 * @param ID	ID of the account.
	 */
	public void setAccoundId(String ID) {
		if (_sdkInstance == null) return;
		// Maps to the library's login call, which attaches this account ID to subsequent events.
		_sdkInstance.login(ID);
	}
}
