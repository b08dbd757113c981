/*
 * Checks that MainActivity hands pause, resume, back, activity results and destroy to every
 * LifeCycle listener, in the order the listeners were added. Each listener records its name and
 * the event in heard. The test builds the expected list as each event times each listener in
 * order.
 */
package com.weldanix.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldanix.sdk.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleTest {
	/**
	 * Shared by every listener, so its order shows the order of delivery.
	 */
	private final List<String> heard = new ArrayList<>();

	private ILifeCycle listener(String name) {
		return new ILifeCycle() {
			@Override
			public void onPause(Activity a) {
				// Records whether the activity handed on is the MainActivity.
				heard.add(name + " pause " + (a instanceof MainActivity));
			}

			@Override
			public void onResume(Activity a) {
				heard.add(name + " resume " + (a instanceof MainActivity));
			}

			@Override
			public void onDestroy(Activity a) {
				heard.add(name + " destroy " + (a instanceof MainActivity));
			}

			@Override
			public void onBackPressed() {
				heard.add(name + " back");
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				heard.add(name + " result " + requestCode + " " + resultCode + " " + data.getAction());
			}
		};
	}

	@Test
	public void mainActivityHandsEachEventToEveryListenerInTheOrderAdded() {
		ActivityController<MainActivity> controller = Host.start();
		ILifeCycle first = listener("first");
		LifeCycle.getInstance().add(first);
		LifeCycle.getInstance().add(listener("second"));
		// Adding the same listener again is kept, so it hears each event twice.
		LifeCycle.getInstance().add(first);

		controller.pause().resume();
		// Called directly, since MainActivity does not finish itself on back.
		controller.get().onBackPressed();
		Intent request = new Intent("pick");
		controller.get().startActivityForResult(request, 7);
		// Delivers the result to MainActivity.onActivityResult. -1 is RESULT_OK and "picked" is
		// the result intent's action.
		shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent("picked"));
		// Stop reaches no listener, so only the pause and the destroy are expected.
		controller.pause().stop().destroy();

		List<String> expected = new ArrayList<>();
		for (String event : new String[] {"pause true", "resume true", "back", "result 7 -1 picked", "pause true", "destroy true"}) {
			for (String name : new String[] {"first", "second", "first"}) {
				expected.add(name + " " + event);
			}
		}
		assertEquals(expected, heard);
	}
}
