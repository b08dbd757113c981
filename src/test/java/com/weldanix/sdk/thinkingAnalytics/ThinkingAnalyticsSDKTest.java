/*
 * Checks ThinkingAnalyticsSDK against the ThinkingData class, which logs each record it builds as
 * JSON under its own tag. Nothing is recorded before initialize. Tracked events carry the
 * identified user, the account, the super properties and the #duration measured by the looper
 * clock. User records carry the account. Auto-track is asked for exactly four event types.
 */
package com.weldanix.sdk.thinkingAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldanix.sdk.Host;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ThinkingAnalyticsSDKTest {
	private ThinkingAnalyticsSDK thinking;

	@Before
	public void start() {
		Host.start();
		thinking = ThinkingAnalyticsSDK.getInstance();
	}

	/** The records the SDK built, in order. */
	private static List<JSONObject> records() throws Exception {
		List<JSONObject> records = new ArrayList<>();
		// Every line under this tag must parse as JSON. Callers clear the sharedInstance line
		// written by initialize before reading.
		for (String logged : Host.log("ThinkingAnalyticsSDK")) {
			records.add(new JSONObject(logged));
		}
		return records;
	}

	@Test
	public void nothingIsRecordedBeforeInitialize() {
		thinking.identify("device-1");
		// setAccoundId is the method's name as it stands.
		thinking.setAccoundId("account-1");
		thinking.setSuperProperties(new JSONObject());
		thinking.timeEvent("match");
		thinking.track("match", new JSONObject());
		thinking.userSet(new JSONObject());
		thinking.userSetOnce(new JSONObject());
		thinking.userAdd(new JSONObject());
		thinking.enableAutoTrack();
		assertEquals(List.of(), Host.log("ThinkingAnalyticsSDK"));
	}

	@Test
	public void eventsCarryTheUserTheSuperPropertiesAndTheirDuration() throws Exception {
		thinking.initialize("app-1", "google");
		thinking.identify("device-1");
		thinking.setAccoundId("account-1");
		thinking.setSuperProperties(new JSONObject("{\"server\":\"eu\"}"));
		thinking.timeEvent("match");
		// Removes the sharedInstance line, which is not JSON and would break records().
		ShadowLog.clear();

		thinking.track("shop", new JSONObject("{\"item\":\"sword\"}"));
		// Three seconds pass on the clock between timeEvent and the track of match.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		thinking.track("match", new JSONObject("{\"won\":true}"));
		thinking.userSet(new JSONObject("{\"name\":\"Ada\"}"));
		thinking.userSetOnce(new JSONObject("{\"first_level\":1}"));
		thinking.userAdd(new JSONObject("{\"coins\":5}"));

		List<JSONObject> records = records();
		JSONObject shop = records.get(0);
		assertEquals("track", shop.getString("#type"));
		assertEquals("shop", shop.getString("#event_name"));
		assertEquals("device-1", shop.getString("#distinct_id"));
		assertEquals("account-1", shop.getString("#account_id"));
		// Super properties come first and the event's own follow, in one object.
		assertEquals("{\"server\":\"eu\",\"item\":\"sword\"}", shop.getJSONObject("properties").toString());
		// Only the event named in timeEvent gets a duration.
		assertFalse(shop.getJSONObject("properties").has("#duration"));
		JSONObject match = records.get(1).getJSONObject("properties");
		// 3 seconds of elapsed time, divided by 1000.0 from milliseconds, gives 3.0.
		assertEquals(3.0, match.getDouble("#duration"), 0.001);
		assertEquals(true, match.getBoolean("won"));
		String[] types = {"user_set", "user_setOnce", "user_add"};
		for (int i = 0; i < 3; i++) {
			assertEquals(types[i], records.get(2 + i).getString("#type"));
			assertEquals("account-1", records.get(2 + i).getString("#account_id"));
		}
		// userAdd hands the increment on unchanged.
		assertEquals(5, records.get(4).getJSONObject("properties").getInt("coins"));
	}

	@Test
	public void autoTrackHandsOnExactlyTheFourTypes() {
		thinking.initialize("app-1", "google");
		thinking.enableAutoTrack();
		// Entry 0 is the sharedInstance line from initialize, so the auto-track line is entry 1.
		assertEquals("enableAutoTrack [APP_INSTALL, APP_START, APP_END, APP_CRASH]", Host.log("ThinkingAnalyticsSDK").get(1));
	}
}
