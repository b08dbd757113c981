package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle listener that LifeCycle fans events out to; every callback is a no-op by default, so
 * a subclass overrides only the events it needs.
 */
public abstract class ILifeCycle {
	public void onPause(Activity a) {
	}

	public void onResume(Activity a) {
	}

	public void onDestroy(Activity a) {
	}

	public void onBackPressed() {
	}

	/**
	 * Android may pass null data when the result carries none, so an override must check it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
