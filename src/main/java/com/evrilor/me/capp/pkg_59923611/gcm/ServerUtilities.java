/*
 * Builds a device.register GET request from resource values plus the group, phone and registration
 * id, and runs it with a blocking HTTP client. GCMRegistrar marks the device as registered on the
 * server only when the reply parses as JSON without an "error" key. Any failure, a network
 * exception included, is logged and not rethrown, so the caller learns nothing and the registered
 * flag keeps its old value.
 */
package com.evrilor.me.capp.pkg_59923611.gcm;

import android.content.Context;
import android.util.Log;

import com.evrilor.me.capp.pkg_59923611.R;
import com.evrilor.me.capp.pkg_59923611.utils.RequestParams;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;
import com.google.android.gcm.GCMRegistrar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Tells the app's server which GCM registration id reaches this user's device. Runs the request
 * on the calling thread, so it must not be called from the UI thread.
 */
public final class ServerUtilities {
	private static final String TAG = ServerUtilities.class.getSimpleName();

	public static void register(Context context, String groupName, String msisdn, String regId) {
		RequestParams params = new RequestParams();
		params.add("v", context.getString(R.string.v));
		params.add("method", "device.register");
		params.add("medium", context.getString(R.string.medium));
		params.add("format", context.getString(R.string.format));
		params.add("group", groupName);
		params.add("phone", msisdn);
		params.add("regId", regId);
		// The parameters go into the query string after getStreamURL, joined by RequestParams.
		String url = context.getString(R.string.getStreamURL) + "?" + params.getParamString();
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			JSONObject j = Utils.extractJSONFromHttpResponse(EntityUtils.toString(response.getEntity()));
			if (j != null && !j.has("error")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				Log.i(TAG, context.getString(R.string.server_registered));
			} else
				Log.e(TAG, context.getString(R.string.server_register_error, String.valueOf(j)));
		} catch (Exception e) {
			Log.e(TAG, context.getString(R.string.server_register_error, e.getMessage()));
		}
	}
}
