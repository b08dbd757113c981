package com.weldanix.sdk.framework;

import android.content.Intent;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The launcher activity: Unity's activity that hands each lifecycle event on to LifeCycle, so
 * every registered SDK hears it.
 */
public class MainActivity extends UnityPlayerActivity {
	@Override
	protected void onPause() {
		super.onPause();
		LifeCycle.getInstance().onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LifeCycle.getInstance().onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Listeners run before super.onDestroy, while the activity is still whole; pause and
		// resume call super first instead.
		LifeCycle.getInstance().onDestroy(this);
		super.onDestroy();
	}

	/**
	 * The game handles the back key itself, so the activity is not finished here.
	 */
	@Override
	public void onBackPressed() {
		LifeCycle.getInstance().onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity gets the result first, then every listener in LifeCycle.
		super.onActivityResult(requestCode, resultCode, data);
		LifeCycle.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
