package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;

import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import org.json.JSONObject;

/**
 * Holds the group details that SplashScreen fetched from the group-info API.
 */
public class GroupDetailsHolder {

	private static GroupDetailsHolder instance = null;
	private JSONObject group;

	private GroupDetailsHolder() {
	}

	/**
	 * One holder for the whole process; group stays null until setResponse is called.
	 */
	public static synchronized GroupDetailsHolder getInstance(Context ctxt) {
		if (instance == null)
			instance = new GroupDetailsHolder();
		return instance;
	}

	/**
	 * Keeps the "group" object of a successful response; any other response leaves no group.
	 */
	public void setResponse(String response) {
		JSONObject jobj = Utils.extractJSONFromHttpResponse(response);
		group = jobj == null ? null : jobj.optJSONObject("group");
	}

	private String get(String key) {
		// A missing key gives null, so callers test for null only.
		return group == null ? null : group.optString(key, null);
	}

	public String getGroupName() {
		return get("name");
	}

	public String getOwnerMsisdn() {
		return get("ownerMsisdn");
	}
}
