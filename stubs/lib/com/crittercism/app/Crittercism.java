/*
 * Stand-in for the Crittercism crash-reporting client, which no package registry serves. It
 * sends nothing anywhere: it keeps the user name, metadata and breadcrumbs in memory and logs
 * them.
 */
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Crittercism {
	private static final String TAG = "Crittercism";
	private static final List<String> breadcrumbs = new ArrayList<String>();

	public static void init(Context context, String appId) {
		Log.d(TAG, "init " + appId);
	}

	public static void setUsername(String username) {
		Log.d(TAG, "user " + username);
	}

	public static void setMetadata(JSONObject metadata) {
		Log.d(TAG, "metadata " + metadata);
	}

	public static synchronized void leaveBreadcrumb(String breadcrumb) {
		breadcrumbs.add(breadcrumb);
		Log.d(TAG, "breadcrumb " + breadcrumb);
	}
}
