/*
 * Robolectric test of push messages. It counts registrations in the backend log across a restart
 * and sends two pushes to check the notification's number. It then taps the notification to check
 * that the stored count is cleared and the feed reloaded.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Counts backend log lines recording a device registration for this user's number.
	 */
	static long registrations() {
		return Backend.lines().stream().filter(l -> l.startsWith("Device registered") && l.contains("+91-9876543210")).count();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void deviceRegistersOnceAndANotificationRefreshesThePosts() throws Exception {
		AppHost host = TestSupport.bootVerified();
		Context context = RuntimeEnvironment.getApplication();
		host.settle();
		assertEquals(1, registrations());
		TestSupport.resetSingletons();
		host = new AppHost();
		host.boot();
		host.settle();
		// Still one after a restart, so an already registered device does not register again.
		assertEquals(1, registrations());

		host.act("tab SHOP");
		host.act("push New single out now");
		host.act("push Tickets on sale");
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two pushes give one notification whose number is 2.
		assertEquals(2, shadowOf(manager).getAllNotifications().get(0).number);

		String ownerToken = TestSupport.tokenFor("+91-9000000001");
		TestSupport.api("method=group.postMessage&groupName=demo&token=" + ownerToken + "&text=Flash+sale");
		host.act("notification");
		// Tapping the notification resets the stored count to 0; -1 would mean it was never
		// written.
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(context).getInt("notificationCount", -1));
		MainActivity main = (MainActivity) TestSupport.topActivity(host);
		PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.list);
		assertEquals("Flash sale", ((HashMap<String, String>) list.getAdapter().getItem(1)).get("artist"));
	}
}
