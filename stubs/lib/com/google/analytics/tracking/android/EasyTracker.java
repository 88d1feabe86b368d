/*
 * Stand-in for Google Analytics' EasyTracker, which no package registry serves. It reports
 * nothing: it only logs the activities that start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.d("EasyTracker", "start " + activity);
	}

	public void activityStop(Activity activity) {
		Log.d("EasyTracker", "stop " + activity);
	}
}
