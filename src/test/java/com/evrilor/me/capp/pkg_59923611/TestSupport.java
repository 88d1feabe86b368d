package com.evrilor.me.capp.pkg_59923611;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers shared by the tests: a fresh app state for each test and waiting for the app's
 * background work.
 */
final class TestSupport {

	private TestSupport() {
	}

	/** Forgets the singletons a previous test's app left behind (each test is a new app). */
	static void resetSingletons() throws Exception {
		// Class and field names are given as strings because the fields are private. Some fields
		// are named instance and others INSTANCE.
		String[][] fields = { { "com.evrilor.me.capp.pkg_59923611.UserDetailsHolder", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.imageloader.Constants", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.privateChatClientManager", "INSTANCE" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.Timer", "INSTANCE" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.APIHandler", "INSTANCE" } };
		for (String[] f : fields) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			// A Timer left by an earlier app is a running thread. It is killed and interrupted
			// before it is dropped, so it cannot keep working against the next app.
			if (f[0].endsWith("Timer") && field.get(null) != null) {
				java.lang.reflect.Method kill = field.getType().getDeclaredMethod("killTimer");
				kill.setAccessible(true);
				kill.invoke(field.get(null));
				((Thread) field.get(null)).interrupt();
			}
			// The fields are static, so null stands for the target object. Nulling them makes the
			// next getInstance build a new object.
			field.set(null, null);
		}
		ImageLoader loader = ImageLoader.getInstance();
		// ImageLoader is a library singleton. Destroying it lets the next app initialise it again;
		// destroy is called only when it was initialised.
		if (loader.isInited())
			loader.destroy();
	}

	/** A fresh app, started from its launcher activity as the host launcher does. */
	static AppHost boot() throws Exception {
		resetSingletons();
		AppHost host = new AppHost();
		host.boot();
		return host;
	}

	/** A fresh backend, a verified user stored as the app stores it, and the app started. */
	static AppHost bootVerified() throws Exception {
		// The backend must be up before verify, which calls it.
		Backend.start();
		resetSingletons();
		storeVerifiedUser("+91-9876543210", "Priya");
		AppHost host = new AppHost();
		host.boot();
		return host;
	}

	static Activity topActivity(AppHost host) {
		return host.top().activity();
	}

	/** GETs a backend URL (a host name the app uses) and parses the JSON answer. */
	static JSONObject get(String url, String authorization) throws Exception {
		return new JSONObject(fetch(url, authorization));
	}

	static JSONArray getArray(String url, String authorization) throws Exception {
		return new JSONArray(fetch(url, authorization));
	}

	static String fetch(String url, String authorization) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (authorization != null)
			c.setRequestProperty("Authorization", authorization);
		// For status 400 and above the body is read from the error stream, so error answers can
		// still be parsed.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Calls a stream API method (query "name=value&..."), answering the success object. */
	static JSONObject api(String query) throws Exception {
		// The answer must have the shape {"response":{"success":{...}}}; any other shape throws
		// JSONException.
		return get("http://api.vendor.example/api?" + query, null).getJSONObject("response").getJSONObject("success");
	}

	static String encode(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Registers and verifies a phone with the backend as the app does; the token object. */
	static JSONObject verify(String phone) throws Exception {
		// The count is taken before registering, so a code sent earlier to this phone is not taken
		// as the new one.
		int sent = Backend.smsCodes(phone).size();
		api("method=client.register&phone=" + encode(phone));
		// Waits up to 10 s for the backend to send the SMS, checking every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (Backend.smsCodes(phone).size() == sent) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("No SMS to " + phone);
			Thread.sleep(10);
		}
		return api("method=client.verify&phone=" + encode(phone) + "&code=" + Backend.smsCode(phone))
				.getJSONObject("token");
	}

	static String tokenFor(String phone) throws Exception {
		return verify(phone).getString("token");
	}

	/** A user who registered and filled the profile before: stored as the app stores it. */
	static String storeVerifiedUser(String phone, String name) throws Exception {
		return storeVerifiedUser(phone, name, true);
	}

	/** As above; joinGroup tells if the user joined the group, as saving the profile does. */
	static String storeVerifiedUser(String phone, String name, boolean joinGroup) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		JSONObject token = verify(phone);
		// The group is joined on the backend before the user is stored locally.
		if (joinGroup)
			api("method=group.join&group=demo&token=" + token.getString("token"));
		VerifyUser.insertMSISDN(context, phone, "India");
		VerifyUser.updateToken(context, token.getString("token"), token.getString("expiry"));
		VerifyUser.updateData(context, token.getString("token"), name, "1 Jan, 1990", "Female", "demo", phone,
				token.getString("expiry"), "PROFILE");
		VerifyUser.updateStatus(context);
		return token.getString("token");
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	static void idleUntil(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			// The looper runs before every check, so the condition is tested at least once, even
			// with a timeout of 0.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting for: " + what + " (" + condition + ")");
			// The sleep lets background threads move on between looper passes.
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for a while, for work that is expected not to happen. */
	static void idleFor(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
