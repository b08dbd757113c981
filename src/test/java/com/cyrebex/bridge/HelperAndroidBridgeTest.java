/*
 * Checks HelperAndroidBridge under Robolectric. Its country code follows the locale qualifier, and
 * is empty when the locale names no country. SendToUnity reaches Unity addressed to the
 * PlatformHelper object. Each test restarts the app through Host first.
 */
package com.cyrebex.bridge;

import static org.junit.Assert.assertEquals;

import com.weldanix.sdk.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelperAndroidBridgeTest {
	@Test
	@Config(qualifiers = "fr-rCA")
	public void countryCodeIsTheLocalesCountry() {
		Host.start();
		assertEquals("CA", HelperAndroidBridge.getInstance().GetCountryCode());
	}

	@Test
	@Config(qualifiers = "fr")
	public void countryCodeIsEmptyForALocaleWithoutCountry() {
		Host.start();
		assertEquals("", HelperAndroidBridge.getInstance().GetCountryCode());
	}

	@Test
	public void sendToUnityReachesThePlatformHelper() {
		Host.start();
		HelperAndroidBridge.getInstance().SendToUnity("OnNotice", "ready");
		assertEquals(List.of("PlatformHelper.OnNotice ready"), Host.unity());
	}
}
