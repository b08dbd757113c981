/*
 * Exercises FacebookSDK's login, user info and app events through MainActivity under Robolectric.
 * A login starts FacebookActivity for a result. loginScreenAnswers feeds the result back through
 * MainActivity.onActivityResult, which passes it via LifeCycle to the SDK, and then runs the
 * looper so the answer reaches Unity. App events reach the logger only after initialize, with each
 * JSON value typed.
 */
package com.weldanix.sdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.weldanix.sdk.Host;
import com.weldanix.sdk.framework.MainActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookSDKTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Host.start().get();
	}

	private static FacebookSDK facebook() {
		return FacebookSDK.getInstance();
	}

	/** Hands the login screen's result back to MainActivity, as the host does. */
	private void loginScreenAnswers(int resultCode, Intent data) {
		// The login screen must be the next activity started for a result. Taking it also removes
		// it from the queue, which the second login check relies on.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(login.intent, resultCode, data);
		// The SDK answers on the main looper.
		Host.idle();
	}

	private static Intent user(String id, String name) {
		// The extras the login screen hands back as the signed-in user.
		return new Intent().putExtra("user_id", id).putExtra("name", name);
	}

	@Test
	public void aLoginSignsTheUserInAndTheirInfoReachesUnity() throws Exception {
		facebook().initialize();
		facebook().login();
		loginScreenAnswers(Activity.RESULT_OK, user("1001", "Ada"));
		// The method name is spelled OnComplateLogin in the messages Unity receives.
		assertEquals(List.of("FacebookSDK.OnComplateLogin success"), Host.unity());
		assertEquals("1001", facebook().getUserID());

		facebook().getUserInfo();
		Host.idle();
		String info = Host.unity().get(1);
		// 26 is the length of "FacebookSDK.OnGetUserInfo " including the space, so the rest is the
		// JSON answer.
		assertEquals("FacebookSDK.OnGetUserInfo ", info.substring(0, 26));
		JSONObject answer = new JSONObject(info.substring(26));
		assertEquals("success", answer.getString("Status"));
		assertEquals("Ada", answer.getString("Name"));

		facebook().login();
		// While signed in, login starts no new screen.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aCancelledOrFailedLoginTellsUnityAndSignsNobodyIn() {
		facebook().initialize();
		facebook().login();
		loginScreenAnswers(Activity.RESULT_CANCELED, null);
		facebook().login();
		// RESULT_FIRST_USER is neither OK nor cancelled, so Unity hears error.
		loginScreenAnswers(Activity.RESULT_FIRST_USER, null);
		assertEquals(List.of("FacebookSDK.OnComplateLogin cancel", "FacebookSDK.OnComplateLogin error"), Host.unity());
		// With nobody signed in, getUserID returns the text "null".
		assertEquals("null", facebook().getUserID());
	}

	@Test
	public void autoLoginSignsInSilentlyAndLogoutSignsOut() {
		facebook().initialize();
		facebook().autoLogin();
		loginScreenAnswers(Activity.RESULT_OK, user("1002", "Grace"));
		// autoLogin signs in but tells Unity nothing.
		assertEquals(List.of(), Host.unity());
		assertEquals("1002", facebook().getUserID());

		facebook().logout();
		assertEquals("null", facebook().getUserID());
		facebook().getUserInfo();
		// Signed out, the fail answer arrives without any idle.
		assertEquals(List.of("FacebookSDK.OnGetUserInfo {\"Status\":\"fail\"}"), Host.unity());
	}

	@Test
	public void appEventsReachTheLoggerWithTypedValuesOnlyAfterInitialize() throws Exception {
		// 10000000000 does not fit an int, so it must come through as Long.
		JSONObject values = new JSONObject("{\"level\":3,\"score\":1.5,\"coins\":10000000000,\"vip\":true,\"hero\":\"knight\"}");
		facebook().logAppEvent("start");
		facebook().logAppEvent("win", values);
		// Both calls are dropped before initialize.
		assertEquals(List.of(), Host.log("AppEventsLogger"));

		facebook().initialize();
		facebook().logAppEvent("start");
		facebook().logAppEvent("win", values);
		facebook().logAppEvent("buy", 4.99, values);
		// Parameters are logged sorted by key as key=value:Type. An event with parameters but no
		// value logs 0.0.
		String typed = " coins=10000000000:Long hero=knight:String level=3:Integer score=1.5:Double vip=true:Boolean";
		assertEquals(List.of("logEvent start", "logEvent win 0.0" + typed, "logEvent buy 4.99" + typed), Host.log("AppEventsLogger"));

		// A nested object is not one of the handled types and throws.
		assertThrows(ClassCastException.class, () -> facebook().logAppEvent("win", new JSONObject("{\"hero\":{\"name\":\"knight\"}}")));
	}
}
