/*
 * Robolectric tests of the private chat. They boot the app against the test backend, drive the
 * CHAT tab, and check each side through the chat server directly. The room the app saved to its
 * roomInfo file is read back, and messages are posted as the group owner. Restarts are simulated
 * by resetting singletons and booting a new AppHost, which shows whether the saved room is reused.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.evrilor.me.capp.pkg_59923611.privateChat.Message;
import com.evrilor.me.capp.pkg_59923611.privateChat.privateChatClientManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The private chat with the group owner. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	static final String OWNER = "+91-9000000001";
	Context context;

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
	}

	/** The room the app saved, as the owner sees it on the server (over plain http). */
	JSONObject savedRoom() throws Exception {
		// The app writes the room as UTF-8 JSON to roomInfo in its files directory, so this is
		// read only after the CHAT tab has opened.
		return new JSONObject(new String(Files.readAllBytes(new File(context.getFilesDir(), "roomInfo").toPath()),
				StandardCharsets.UTF_8));
	}

	/**
	 * Room URLs saved by the app use https; the test reaches the server over plain http, so it
	 * swaps the host prefix.
	 */
	static String http(String url) {
		return url.replace("https://chat.messaging.example", "http://chat.vendor.example");
	}

	static String ownerAuth(String token) {
		// The owner's number without '+' or '-', a colon, then the token, after a fixed scheme
		// word.
		return "Evrilor 919000000001:" + token;
	}

	/** POSTs a form to the chat server as the owner; the status code. */
	static int postAsOwner(String url, String ownerToken, String form) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		post.setRequestMethod("POST");
		post.setDoOutput(true);
		post.setRequestProperty("Authorization", ownerAuth(ownerToken));
		// The form must already be URL-encoded; getResponseCode below is what completes the
		// request.
		post.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		return post.getResponseCode();
	}

	/**
	 * Each text is followed by " | ", so a check for a whole message can include the trailing
	 * separator.
	 */
	String messages(AppHost host) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list(host).getAdapter().getCount(); i++)
			texts.append(((Message) list(host).getAdapter().getItem(i)).getMessage()).append(" | ");
		return texts.toString();
	}

	/**
	 * Looked up again on each call because the top activity changes after a restart.
	 */
	ListView list(AppHost host) {
		return (ListView) TestSupport.topActivity(host).findViewById(R.id.chat_listview);
	}

	@Test
	public void unverifiedUserIsAskedToRegister() throws Exception {
		// A fresh backend with no verified user, so the CHAT tab shows the register prompt.
		Backend.start();
		AppHost host = TestSupport.boot();
		host.launch(new Intent(context, MainActivity.class), null, -1);
		host.settle();
		host.act("back");
		host.act("tab CHAT");
		Button button = (Button) TestSupport.topActivity(host).findViewById(R.id.chat_button_send);
		assertEquals("Tap here to Register!", button.getText().toString());
		host.act("tap chat_button_send");
		assertTrue(TestSupport.topActivity(host) instanceof RegistrationActivity);
	}

	@Test
	public void roomWithTheOwnerCarriesMessagesBothWays() throws Exception {
		AppHost host = TestSupport.bootVerified();
		host.act("tab CHAT");
		String ownerToken = TestSupport.tokenFor(OWNER);
		JSONObject room = TestSupport.get(http(savedRoom().getString("roomUrl")), ownerAuth(ownerToken));
		JSONArray members = room.getJSONArray("members");
		// The owner and the user.
		assertEquals(2, members.length());
		assertTrue(members.toString().contains("\"919000000001\""));
		assertEquals(context.getString(R.string.welcomeMessage), ((Message) list(host).getAdapter().getItem(0)).getMessage());

		host.act("type chat_edittext_msg Hello Asha");
		host.act("tap chat_button_send");
		String messagesUrl = http(room.getString("messagesUrl"));
		JSONArray onServer = TestSupport.getArray(messagesUrl + "?limit=10", ownerAuth(ownerToken));
		// Index 1 because one message precedes the user's text in the room.
		assertEquals("Hello Asha", onServer.getJSONObject(1).getString("text"));
		assertEquals("919876543210", onServer.getJSONObject(1).getString("sender"));
		Message sent = (Message) list(host).getAdapter().getItem(1);
		assertEquals("Hello Asha", sent.getMessage());
		// isOwner is true for a message sent from this device and false for one received, as
		// checked below.
		assertTrue(sent.isOwner());

		// The form value decodes '+' to a space and %21 to '!'.
		assertEquals(200, postAsOwner(messagesUrl, ownerToken, "text=Hi+Priya%21"));
		final AppHost first = host;
		// Incoming messages arrive asynchronously, so the test polls for up to 20000 ms.
		TestSupport.idleUntil("the owner's message", 20000, () -> messages(first).contains("Hi Priya!"));
		// The welcome message, the sent one and the received one.
		assertEquals(3, list(host).getAdapter().getCount());
		Message received = (Message) list(host).getAdapter().getItem(2);
		assertEquals("Hi Priya!", received.getMessage());
		assertFalse(received.isOwner());

		// A new start restores the saved room instead of creating another.
		TestSupport.resetSingletons();
		host = new AppHost();
		host.boot();
		host.act("tab CHAT");
		// Still three messages and the same room id after the restart, so no second room was made.
		assertEquals(3, TestSupport.getArray(messagesUrl + "?limit=10", ownerAuth(ownerToken)).length());
		assertEquals(room.getString("_id"), savedRoom().getString("_id"));

		// Torn down, the manager gives way to a fresh one.
		privateChatClientManager manager = privateChatClientManager.getInstance(context, null);
		// After tearDown, getInstance builds a new manager with its own adapter.
		manager.tearDown();
		assertNotSame(manager, privateChatClientManager.getInstance(context, null));
		assertNotNull(privateChatClientManager.getInstance(context, null).getAdapter());
	}

	@Test
	public void savedRoomComesBackWithItsTextWhole() throws Exception {
		AppHost host = TestSupport.bootVerified();
		// The owner opened the room and wrote first; the app saves the room it finds.
		assertEquals(200, postAsOwner("http://chat.vendor.example/rooms", TestSupport.tokenFor(OWNER),
				"members=%2B91-9876543210&welcomemessage=" + TestSupport.encode("Namaste ✓")));
		host.act("tab CHAT");

		TestSupport.resetSingletons();
		host = new AppHost();
		host.boot();
		host.act("tab CHAT");
		// The assertion message prints the whole list on failure; the trailing separator checks
		// that the non-ASCII text was not cut short.
		assertTrue(messages(host), messages(host).contains("Namaste ✓ |"));
	}

	@Test
	public void badOwnerNumberIsReported() throws Exception {
		AppHost host = TestSupport.bootVerified();
		// An owner number of five digits cannot be sanitized (getSanitizedNumber throws on
		// "12345"), so opening the chat shows a toast.
		GroupDetailsHolder.getInstance(context)
				.setResponse("{\"response\":{\"success\":{\"group\":{\"name\":\"demo\",\"ownerMsisdn\":\"12345\"}}}}");
		host.act("tab CHAT");
		assertEquals("Bad Number Supplied .Can't Start Chat!!!", ShadowToast.getTextOfLatestToast());
	}
}
