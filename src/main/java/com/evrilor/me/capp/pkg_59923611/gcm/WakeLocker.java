/*
 * Holds at most one partial wake lock in a static field. acquire releases any held lock before
 * taking a new one, and release only clears the field when no lock is held.
 */
package com.evrilor.me.capp.pkg_59923611.gcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake while a push message is handled.
 */
public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static synchronized void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "capp:WakeLock");
		wakeLock.acquire();
	}

	public static synchronized void release() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
		wakeLock = null;
	}
}
