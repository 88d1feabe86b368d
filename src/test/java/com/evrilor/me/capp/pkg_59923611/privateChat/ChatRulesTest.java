/*
 * Checks two chat rules: Room.getOldestMessage picks the earliest date whatever the order messages
 * were added in, and a killed Timer can take another kick; the Timer singleton is cleared by
 * reflection before and after.
 */
package com.evrilor.me.capp.pkg_59923611.privateChat;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat room's and the poller's own rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

	@Test
	public void theOldestMessageHasTheEarliestDate() {
		Room room = new Room();
		// Minutes 5, 1, 9 become dates 60000 ms apart per minute, so the message for minute 1 is
		// the oldest although it is added second.
		for (long minutes : new long[] { 5, 1, 9 }) {
			Message message = new Message();
			message.setMessage("sent at " + minutes);
			message.setDate(1000000000000L + minutes * 60000);
			message.setSender("919876543210");
			room.addMessages(message);
		}
		assertEquals("sent at 1", room.getOldestMessage().getMessage());
	}

	@Test
	public void aKilledTimerIgnoresTheNextKick() throws Exception {
		Field instance = Timer.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		if (instance.get(null) != null)
			((Timer<?>) instance.get(null)).killTimer();
		instance.set(null, null);
		Timer<?> timer = Timer.getInstance(() -> null);
		timer.kick();
		timer.killTimer();
		timer.kick();
		timer.join(10000);
		instance.set(null, null);
	}
}
