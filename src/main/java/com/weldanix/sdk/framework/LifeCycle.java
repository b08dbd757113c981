/*
 * Fans Android activity events out to registered listeners: a single lazily created LifeCycle
 * collects ILifeCycle objects through add and, being an ILifeCycle itself, forwards each pause,
 * resume, destroy, back-press and activity-result call to every listener in the order they were
 * added.
 */
package com.weldanix.sdk.framework;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class LifeCycle extends ILifeCycle {
	private static LifeCycle _instance;
	public static LifeCycle getInstance(){
		if(_instance == null) {_instance = new LifeCycle();}
		return _instance;
	}

	/**
	 * Duplicates are kept, so a listener added twice gets each event twice.
	 */
	private List<ILifeCycle> All = new ArrayList<>();
	public void add(ILifeCycle r){
		if(All == null) {All = new ArrayList<>();}
		All.add(r);
	}

	@Override
	public void onPause(Activity a) {
		for(int i = 0; i< All.size(); i++){
			All.get(i).onPause(a);
		}
	}

	@Override
	public void onResume(Activity a) {
		for(int i=0; i< All.size(); i ++){
			All.get(i).onResume(a);
		}
	}

	@Override
	public void onDestroy(Activity a) {
		for(int i=0; i< All.size(); i++){
			All.get(i).onDestroy(a);
		}
	}

	@Override
	public void onBackPressed() {
		for(int i = 0; i< All.size(); i++){
			All.get(i).onBackPressed();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for(int i = 0; i< All.size(); i++){
			All.get(i).onActivityResult(requestCode, resultCode, data);
		}
	}
}
