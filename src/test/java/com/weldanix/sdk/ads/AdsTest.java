/*
 * Drives AdvertisingProxy with the Admob backend through the whole ad cycle, reading what Unity
 * heard from the Unity log tag. Ad loads answer on the main looper, so every test lets Host.idle
 * or idleFor run them before checking. startAds keeps the start-up messages in started and clears
 * the logs, so later checks see only what the action under test caused. Rewarded and interstitial
 * tests compare the reload with those start-up messages. The banner test reaches into the
 * activity's content view. The pause test advances the looper clock to watch retries stop and
 * start again.
 */
package com.weldanix.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.weldanix.sdk.Host;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.framework.MainActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * All three ids are present, so all three ads load. Tests that need a failure swap in an empty
	 * or missing id.
	 */
	private static final String IDS = "{\"BannerID\":\"banner\",\"RewardUnitID\":\"rewarded\",\"InterstitialID\":\"interstitial\"}";
	/**
	 * The mediation name that both the impression and the close payloads must carry.
	 */
	private static final String ADAPTER = "com.google.ads.mediation.admob.AdMobAdapter";

	private ActivityController<MainActivity> controller;
	/** What Unity heard while the ads started. */
	private List<String> started;

	private static AdvertisingProxy ads() {
		return AdvertisingProxy.getInstance();
	}

	/** Starts the app and the ads and lets the loads answer; the logs begin empty after that. */
	private void startAds(String ids) {
		controller = Host.start();
		ads().initialize(ids, "Admob");
		Host.idle();
		// The order here is fixed by the first test: banner loaded, banner impression, reward
		// loaded, interstitial loaded. So started.get(2) and started.get(3) are the rewarded and
		// interstitial loads.
		started = Host.unity();
		ShadowLog.clear();
	}

	private static String value(String message) {
		// Takes everything after the first space, e.g. "AdvertisingProxy.OnBannerLoaded
		// response-1" gives "response-1". A message without a space gives index -1 + 1 = 0, so the
		// whole message comes back.
		return message.substring(message.indexOf(' ') + 1);
	}

	private static JSONObject json(String message) throws Exception {
		return new JSONObject(value(message));
	}

	/** Unity heard the show, the impression, the close with Status succ, then a new load. */
	private static void assertShownAndLoadedAgain(String kind, String adsType, String adUnit, String placement, String loaded) throws Exception {
		List<String> unity = Host.unity();
		assertEquals(4, unity.size());
		assertEquals("AdvertisingProxy.On" + kind + "Show impression", unity.get(0));
		assertTrue(unity.get(1).startsWith("AdvertisingProxy.On" + kind + "Impression "));
		JSONObject impression = json(unity.get(1));
		assertEquals(adsType, impression.getString("AdsType"));
		assertEquals(ADAPTER, impression.getString("Mediation"));
		assertEquals(adUnit, impression.getString("AdUnit"));
		assertEquals(0.0015, impression.getDouble("Value"), 1e-9);
		assertEquals(1, impression.getInt("Precision"));
		assertEquals(placement, impression.getString("Placement"));
		assertEquals("USD", impression.getString("CurrencyCode"));
		assertTrue(unity.get(2).startsWith("AdvertisingProxy.On" + kind + "Close "));
		JSONObject close = json(unity.get(2));
		assertEquals(placement, close.getString("Placement"));
		assertEquals("succ", close.getString("Status"));
		assertEquals(ADAPTER, close.getString("Mediation"));
		assertTrue(unity.get(3).startsWith("AdvertisingProxy.On" + kind + "Loaded "));
		// A different response value from the one captured at start shows that a fresh ad was
		// loaded, not the old one reported again.
		assertNotEquals(value(loaded), value(unity.get(3)));
	}

	@Test
	public void initializeSetsConsentThenLoadsAllThreeAds() {
		Host.start();
		ads().initialize(IDS, "Admob");
		// Consent for these five networks is set synchronously inside initialize, before any load
		// can answer.
		for (String tag : new String[] {"AppLovinPrivacySettings", "InneractiveAdManager", "InMobiConsent", "IronSource", "MetaData"}) {
			assertFalse(tag, Host.log(tag).isEmpty());
		}
		// Nothing reaches Unity until the looper runs, because the loads answer there.
		assertEquals(List.of(), Host.unity());

		Host.idle();
		List<String> unity = Host.unity();
		assertEquals(4, unity.size());
		assertTrue(unity.get(0).startsWith("AdvertisingProxy.OnBannerLoaded response-"));
		assertTrue(unity.get(1).startsWith("AdvertisingProxy.OnBannerImpression "));
		assertTrue(unity.get(2).startsWith("AdvertisingProxy.OnRewardAdLoaded response-"));
		assertTrue(unity.get(3).startsWith("AdvertisingProxy.OnInterstitialAdLoaded response-"));
		assertTrue(ads().isReadyRewardAd());
		assertTrue(ads().isReadyInterstitial());
	}

	@Test
	public void anUnknownAdsNameOrAMissingIdLeavesEveryCallANoOp() {
		// The cases are a name differing only in case, a JSON without InterstitialID, and text
		// that is not JSON. Each must leave every call silent.
		String[][] cases = {{IDS, "admob"}, {"{\"BannerID\":\"banner\",\"RewardUnitID\":\"rewarded\"}", "Admob"}, {"not json", "Admob"}};
		for (String[] start : cases) {
			// Restarting inside the loop clears the singletons, so each case starts from an
			// uninitialised proxy.
			Host.start();
			ShadowLog.clear();
			ads().initialize(start[0], start[1]);
			ads().showRewardAds("shop");
			ads().showInterstitialAds("level");
			ads().showBanner();
			ads().hideBanner();
			Host.idle();
			assertEquals(start[0], List.of(), Host.unity());
			assertEquals(List.of(), Host.log("MobileAds"));
			assertEquals(List.of(), Host.log("AdView"));
			assertFalse(ads().isReadyRewardAd());
			assertFalse(ads().isReadyInterstitial());
		}
	}

	@Test
	public void aRewardedAdShowsEarnsClosesAndLoadsAgain() throws Exception {
		startAds(IDS);
		ads().showRewardAds("shop");
		Host.idle();
		assertShownAndLoadedAgain("RewardAd", "Rewarded", "rewarded", "shop", started.get(2));
	}

	@Test
	public void aFullScreenAdShownBeforeItLoadedClosesAtOnceRewardedWithFailInterstitialWithSucc() throws Exception {
		Host.start();
		ads().initialize(IDS, "Admob");
		// No idle has run, so nothing has loaded yet.
		assertFalse(ads().isReadyRewardAd());
		ads().showRewardAds("shop");
		ads().showInterstitialAds("level");
		List<String> unity = Host.unity();
		assertEquals(2, unity.size());
		assertTrue(unity.get(0).startsWith("AdvertisingProxy.OnRewardAdClose "));
		assertEquals("fail", json(unity.get(0)).getString("Status"));
		assertTrue(unity.get(1).startsWith("AdvertisingProxy.OnInterstitialAdClose "));
		// Both closes arrive at once without idling. A rewarded ad that never showed reports fail,
		// while an interstitial reports succ.
		assertEquals("succ", json(unity.get(1)).getString("Status"));
	}

	@Test
	public void anInterstitialShowsClosesAndLoadsAgain() throws Exception {
		startAds(IDS);
		ads().showInterstitialAds("level");
		Host.idle();
		assertShownAndLoadedAgain("InterstitialAd", "Interstitial", "interstitial", "level", started.get(3));
	}

	/** The second show of the same ad fails to show: Unity still hears its close, and a new ad loads. */
	@Test
	public void aFullScreenAdShownTwiceAtOnceClosesTwiceAndLoadsAgain() throws Exception {
		startAds(IDS);
		ads().showRewardAds("shop");
		ads().showRewardAds("shop");
		Host.idle();
		List<String> unity = Host.unity();
		// The show, impression and succ close of the first call are followed by the fail close of
		// the second call. isReadyRewardAd then proves the new load came in.
		assertEquals(5, unity.size());
		assertEquals("succ", json(unity.get(2)).getString("Status"));
		assertTrue(unity.get(3).startsWith("AdvertisingProxy.OnRewardAdClose "));
		assertEquals("fail", json(unity.get(3)).getString("Status"));
		assertTrue(ads().isReadyRewardAd());

		ShadowLog.clear();
		ads().showInterstitialAds("level");
		ads().showInterstitialAds("level");
		Host.idle();
		unity = Host.unity();
		assertEquals(5, unity.size());
		assertTrue(unity.get(3).startsWith("AdvertisingProxy.OnInterstitialAdClose "));
		assertTrue(ads().isReadyInterstitial());
	}

	@Test
	public void theBannerShowsAtTheBottomHidesDestroyedAndLoadsAnewWhenShownAgain() throws Exception {
		startAds(IDS);
		FrameLayout content = controller.get().findViewById(android.R.id.content);
		// The banner view is the last child of the content frame. It is added at start but stays
		// GONE until shown.
		AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(View.GONE, banner.getVisibility());

		ads().showBanner();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// The impression heard at start already reports the banner's placement as bottom.
		assertEquals("bottom", json(started.get(1)).getString("Placement"));

		ads().hideBanner();
		// Hiding destroys the AdView rather than only hiding it, which is why a later show has to
		// build and load a new one.
		assertEquals(List.of("destroy"), Host.log("AdView"));
		assertEquals(View.GONE, banner.getVisibility());

		ads().showBanner();
		Host.idle();
		AdView again = (AdView) content.getChildAt(content.getChildCount() - 1);
		assertNotSame(banner, again);
		// The destroyed view is detached, and its replacement becomes the new last child.
		assertNull(banner.getParent());
		assertEquals(View.VISIBLE, again.getVisibility());
		assertEquals(List.of("destroy", "loadAd banner 320x50"), Host.log("AdView"));
		assertTrue(Host.unity().get(0).startsWith("AdvertisingProxy.OnBannerLoaded "));
		// The new banner load reports a different response from the start-up one.
		assertNotEquals(value(started.get(0)), value(Host.unity().get(0)));
	}

	@Test
	public void aBannerThatFailedToLoadLoadsAgainWhenShown() {
		// BannerID is present but empty, so the key check passes and the load itself fails. This
		// differs from the missing-id case.
		startAds("{\"BannerID\":\"\",\"RewardUnitID\":\"rewarded\",\"InterstitialID\":\"interstitial\"}");
		ads().showBanner();
		// The empty id shows as two spaces: "loadAd", the empty id, then the size.
		assertEquals(List.of("loadAd  320x50"), Host.log("AdView"));
	}

	@Test
	public void pauseStopsRetriesAndPausesTheBannerAndResumeStartsThemAgain() {
		startAds("{\"BannerID\":\"banner\",\"RewardUnitID\":\"\",\"InterstitialID\":\"interstitial\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		// The failed first load was cleared with the logs, so the single "load " entry within 25
		// seconds is a retry, with the empty id after the space.
		assertEquals(List.of("load "), Host.log("RewardedAd"));

		controller.pause();
		assertEquals(List.of("pause"), Host.log("AdView"));
		// IronSource is told of the pause with the activity's simple class name.
		assertEquals(List.of("onPause MainActivity"), Host.log("IronSource"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		// Sixty seconds paused bring no further retry.
		assertEquals(1, Host.log("RewardedAd").size());

		controller.resume();
		assertEquals(List.of("pause", "resume"), Host.log("AdView"));
		assertEquals(List.of("onPause MainActivity", "onResume MainActivity"), Host.log("IronSource"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		// After resume, one more retry follows within 25 seconds. The interstitial loaded fine, so
		// it logged nothing.
		assertEquals(2, Host.log("RewardedAd").size());
		assertEquals(List.of(), Host.log("InterstitialAd"));

		controller.pause().stop().destroy();
		// Stop adds nothing. Destroy follows the final pause with no resume in between.
		assertEquals(List.of("pause", "resume", "pause", "destroy"), Host.log("AdView"));
	}
}
