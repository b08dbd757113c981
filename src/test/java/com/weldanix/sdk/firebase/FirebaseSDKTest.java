/*
 * Checks that FirebaseSDK forwards user properties, events and crash keys to Analytics and
 * Crashlytics only after initialize. initialize first turns collection on for both. Event
 * parameters are logged sorted by key with their types. Arrays, objects and null all become
 * strings.
 */
package com.weldanix.sdk.firebase;

import static org.junit.Assert.assertEquals;

import com.weldanix.sdk.Host;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseSDKTest {
	@Test
	public void eventsPropertiesAndCrashKeysReachFirebaseOnlyAfterInitialize() throws Exception {
		Host.start();
		FirebaseSDK firebase = FirebaseSDK.getInstance();
		JSONObject values = new JSONObject("{\"level\":3,\"time\":12.5,\"coins\":10000000000,\"won\":true,\"mode\":\"hard\"}");
		firebase.setUserProperty("tier", "gold");
		firebase.logEvent("level_end", values);
		firebase.logCrash("scene", "menu");
		// Calls before initialize reach neither library.
		assertEquals(List.of(), Host.log("FirebaseAnalytics"));
		assertEquals(List.of(), Host.log("FirebaseCrashlytics"));

		firebase.initialize();
		firebase.setUserProperty("tier", "gold");
		firebase.logEvent("level_end", values);
		firebase.logCrash("scene", "menu");
		// Collection is enabled first, so the event is entry 2 and the next event will be entry 3.
		assertEquals(List.of("setAnalyticsCollectionEnabled true", "setUserProperty tier=gold",
				"logEvent level_end coins=10000000000:Long level=3:Integer mode=hard:String time=12.5:Double won=true:Boolean"),
				Host.log("FirebaseAnalytics"));
		assertEquals(List.of("setCrashlyticsCollectionEnabled true", "setCustomKey scene=menu"), Host.log("FirebaseCrashlytics"));

		firebase.logEvent("shop", new JSONObject("{\"items\":[1,2],\"offer\":{\"id\":7},\"gift\":null}"));
		// The array, the nested object and the null are each passed as their text with the String
		// type.
		assertEquals("logEvent shop gift=null:String items=[1,2]:String offer={\"id\":7}:String", Host.log("FirebaseAnalytics").get(3));
	}
}
