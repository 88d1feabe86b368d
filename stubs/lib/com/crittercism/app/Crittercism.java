/*
 * Stand-in for the Crittercism crash-reporting client, which no package registry serves. It
 * sends nothing anywhere: it only logs the user name, metadata and breadcrumbs.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Crittercism {
	private static final String TAG = "Crittercism";

	public static void init(Context context, String appId) {
		Log.d(TAG, "init " + appId);
	}

	public static void setUsername(String username) {
		Log.d(TAG, "user " + username);
	}

	public static void setMetadata(JSONObject metadata) {
		Log.d(TAG, "metadata " + metadata);
	}

	public static void leaveBreadcrumb(String breadcrumb) {
		Log.d(TAG, "breadcrumb " + breadcrumb);
	}
}
