/*
 * Runs AppsflyerSDK under Robolectric with a restart before every test. The conversion answer and
 * its failures reach Unity after the looper runs. An app opened by a deep link is attributed to
 * it. Only the first customer user id is kept. Events are logged with every top-level key.
 */
package com.weldanix.sdk.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerProperties;
import com.weldanix.sdk.Host;
import com.weldanix.sdk.framework.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerSDKTest {
	@Before
	public void start() {
		Host.start();
	}

	private static AppsflyerSDK appsflyer() {
		return AppsflyerSDK.getInstance();
	}

	private static JSONObject conversion(String message) throws Exception {
		assertTrue(message, message.startsWith("AppsflyerSDK.OnConversionDataSuccess "));
		// Strips the method prefix so the rest parses as the conversion JSON. The assert fails
		// first if the prefix differs.
		return new JSONObject(message.substring(message.indexOf(' ') + 1));
	}

	@Test
	public void theConversionAnswerReachesUnityAndOnlyTheFirstStartIsTheFirstLaunch() throws Exception {
		appsflyer().initialize("dev-key");
		Host.idle();
		// A second initialize in the same start gets a new conversion answer, and that answer has
		// is_first_launch false.
		appsflyer().initialize("dev-key");
		Host.idle();
		List<String> unity = Host.unity();
		assertEquals(2, unity.size());
		assertEquals("Organic", conversion(unity.get(0)).getString("af_status"));
		assertTrue(conversion(unity.get(0)).getBoolean("is_first_launch"));
		assertEquals(false, conversion(unity.get(1)).getBoolean("is_first_launch"));
	}

	@Test
	public void failuresReachUnity() {
		// An empty dev key fails the conversion with "no dev key".
		appsflyer().initialize("");
		Host.idle();
		// Called directly, as the AppsFlyer callback would be.
		appsflyer().onAttributionFailure("no link");
		assertEquals(List.of("AppsflyerSDK.OnConversionDataFail no dev key", "AppsflyerSDK.OnAppOpenAttributionFailure no link"), Host.unity());
	}

	@Test
	public void anAppOpenedByADeepLinkIsAttributedToIt() {
		// A second MainActivity, launched by a VIEW intent, carries the link. Its attribution is
		// Unity's second message, after the conversion answer. JSONObject escapes the slashes.
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tiles://level/7"))).setup();
		appsflyer().initialize("dev-key");
		Host.idle();
		assertEquals("AppsflyerSDK.OnAppOpenAttribution {\"link\":\"tiles:\\/\\/level\\/7\"}", Host.unity().get(1));
	}

	@Test
	public void onlyTheFirstCustomerUserIdIsTaken() {
		appsflyer().setCustomerUserId("player-1");
		appsflyer().setCustomerUserId("player-2");
		// The second id is not handed on, and the property keeps the first one.
		assertEquals(List.of("setCustomerUserId player-1"), Host.log("AppsFlyerLib"));
		assertEquals("player-1", AppsFlyerProperties.getInstance().getString("AppUserId"));
	}

	@Test
	public void anEventIsLoggedWithEveryTopLevelKey() throws Exception {
		appsflyer().sendEvent("level_done", new JSONObject("{\"level\":7,\"reward\":{\"coins\":50}}"));
		String logged = Host.log("AppsFlyerLib").get(0);
		assertTrue(logged, logged.startsWith("logEvent level_done {"));
		assertTrue(logged, logged.contains("level=7"));
		// A nested object is passed on as its JSON text.
		assertTrue(logged, logged.contains("reward={\"coins\":50}"));
	}
}
