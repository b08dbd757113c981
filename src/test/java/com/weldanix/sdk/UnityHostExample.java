package com.weldanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.weldanix.sdk.facebook.FacebookSDK;
import com.weldanix.sdk.firebase.FirebaseSDK;
import com.weldanix.sdk.framework.MainActivity;
import com.weldanix.sdk.thinkingAnalytics.ThinkingAnalyticsSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (mvn -B test -Dtest=UnityHostExample): plays Unity's part and no more. It launches
 * MainActivity as the host does, prints what Unity receives (tag Unity) and what the stand-ins are
 * handed, and starts the SDKs as a game's start-up script would.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void start() {
		// Every Log line, the Unity tag included, goes to standard output so the run can be read.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).setup();

		// The name must match exactly; AdsTest shows that "admob" leaves every ad call a no-op.
		AdvertisingProxy.getInstance().initialize(
				"{\"BannerID\":\"sample-banner\",\"RewardUnitID\":\"sample-rewarded\",\"InterstitialID\":\"sample-interstitial\"}",
				"Admob");
		AppsflyerSDK.getInstance().initialize("sample-dev-key");
		FacebookSDK.getInstance().initialize();
		FirebaseSDK.getInstance().initialize();
		ThinkingAnalyticsSDK.getInstance().initialize("sample-app-id", "sample-channel");

		// The SDK answers wait on the main looper; without this, no load or callback would print.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
