package com.weldanix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldanix.sdk.framework.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: a fresh start of the app, and what Unity and the stand-ins were handed.
 */
public final class Host {
	private Host() {
	}

	/**
	 * Robolectric keeps static fields between tests: forgets the singletons, then launches
	 * MainActivity as the host does.
	 */
	public static ActivityController<MainActivity> start() {
		// Every singleton the SDKs hold is cleared here; one left set would carry state over from
		// an earlier test.
		forget("com.weldanix.sdk.framework.LifeCycle", "_instance");
		forget("com.weldanix.sdk.ads.common.AdvertisingProxy", "_instance");
		forget("com.weldanix.sdk.appsflyer.AppsflyerSDK", "_instance");
		forget("com.weldanix.sdk.facebook.FacebookSDK", "_instance");
		forget("com.weldanix.sdk.firebase.FirebaseSDK", "_instance");
		forget("com.weldanix.sdk.thinkingAnalytics.ThinkingAnalyticsSDK", "_instance");
		// Library statics are cleared too: the AppsFlyer properties keep the customer user id, and
		// the current access token keeps a Facebook login.
		forget("com.appsflyer.AppsFlyerProperties", "instance");
		forget("com.facebook.AccessToken", "current");
		// setup() runs create, start, resume and visible, so the activity is resumed on return.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void forget(String className, String fieldName) {
		try {
			Field field = Class.forName(className).getDeclaredField(fieldName);
			field.setAccessible(true);
			// The field is static, so the target object is null.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A renamed class or field fails the test at once instead of leaving state behind.
			throw new AssertionError(e);
		}
	}

	/** Runs what is due on the main looper, as the SDKs answer there. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the stand-in logged under this tag, in order. */
	public static List<String> log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** What Unity received, each as "gameObject.method value". */
	public static List<String> unity() {
		return log("Unity");
	}
}
