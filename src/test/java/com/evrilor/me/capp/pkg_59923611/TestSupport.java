package com.evrilor.me.capp.pkg_59923611;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Helpers shared by the tests: a fresh app state for each test and waiting for the app's
 * background work.
 */
final class TestSupport {

	private TestSupport() {
	}

	/** Forgets the singletons a previous test's app left behind (each test is a new app). */
	static void resetSingletons() throws Exception {
		String[][] fields = { { "com.evrilor.me.capp.pkg_59923611.UserDetailsHolder", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.GroupDetailsHolder", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.imageloader.Constants", "instance" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.privateChatClientManager", "INSTANCE" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.Timer", "INSTANCE" },
				{ "com.evrilor.me.capp.pkg_59923611.privateChat.APIHandler", "INSTANCE" } };
		for (String[] f : fields) {
			Field field = Class.forName(f[0]).getDeclaredField(f[1]);
			field.setAccessible(true);
			if (f[1].equals("INSTANCE") && f[0].endsWith("Timer") && field.get(null) != null)
				((Thread) field.get(null)).interrupt();
			field.set(null, null);
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (loader.isInited())
			loader.destroy();
	}

	/** Runs the main looper until the condition holds, failing after the timeout. */
	static void idleUntil(String what, long timeoutMs, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("Timed out waiting for: " + what);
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
