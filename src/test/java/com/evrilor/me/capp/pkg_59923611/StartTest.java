/*
 * Tests the app's start under Robolectric: the splash alert when the backend is down, DataParser
 * skipping an unreadable post, finance post or gift while keeping the rest, AsyncHttpClient
 * reporting a reply cut off midway as a failure, and a verified user reaching MainActivity with
 * its tabs and the server's posts. TestSupport resets the singletons and boots the app through
 * AppHost, which runs the main looper until the background work settles.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.utils.AsyncHttpClient;
import com.evrilor.me.capp.pkg_59923611.utils.DataParser;
import com.evrilor.me.capp.pkg_59923611.utils.ResponseHandler;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, from SplashScreen to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashAlertsWhenServerUnreachable() throws Exception {
		// Stops the backend before booting, so the splash screen's request fails and the alert
		// checked below is shown.
		Backend.stop();
		TestSupport.boot();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server unreachable. Please check your internet connection.",
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aPostOrGiftThatCannotBeReadIsSkippedNotTheRest() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TestSupport.resetSingletons();
		String post = "{\"messageId\":\"2\",\"messageUrl\":\"u\",\"text\":\"Kept\",\"creationTime\":\"1000\","
				+ "\"groupId\":\"f1\",\"userId\":\"1\",\"isReply\":\"false\",\"summary\":{\"numReplies\":\"0\",\"numShares\":\"0\"}}";
		// Removing messageUrl and moving the post to group f9 gives an entry the parser cannot
		// read; it comes first, so a failure there must not stop the entry after it.
		String unread = post.replace("\"messageUrl\":\"u\",", "").replace("f1", "f9");
		DataParser parser = new DataParser(context);
		parser.setJSONObject(new JSONObject("{\"list\":[" + unread + "," + post + "],\"info\":{}}"));
		parser.parseData();
		assertEquals(List.of("Kept"), artists(parser.populateList(new ArrayList<HashMap<String, String>>())));

		// Finance posts: the first one's group is missing from the group data.
		parser.setJSONObject(new JSONObject("{\"list\":[" + post.replace("f1", "f9") + "," + post
				+ "],\"info\":{\"group_f1\":{\"name\":\"markets\",\"imageUrl\":\"\"}}}"));
		parser.parseMultiGroupData();
		assertEquals(List.of("Kept"), artists(parser.populateMultiGroupList(new ArrayList<HashMap<String, String>>())));

		// Gifts: the first sender is missing from the info data.
		parser.setJSONObject(new JSONObject("{\"list\":[{\"sender\":{\"groupId\":\"demo\",\"userId\":\"9\"},\"ts\":\"1000\",\"item\":\"11\"},"
				+ "{\"sender\":{\"groupId\":\"demo\",\"userId\":\"3\"},\"ts\":\"1000\",\"item\":\"11\"}],"
				+ "\"info\":{\"user_3\":{\"profile\":{\"profileName\":\"Meera\"}}}}"));
		parser.parseGiftData();
		// The readable gift's text is the sender's profileName followed by " has gifted "; the
		// sender with no user_9 entry in info gives no row.
		assertEquals(List.of("Meera has gifted "), artists(parser.populateGiftList(new ArrayList<HashMap<String, String>>())));
	}

	/**
	 * Collects each row's "artist" value, which holds the row's shown text; a row without that key
	 * adds null.
	 */
	static List<String> artists(List<HashMap<String, String>> rows) {
		List<String> artists = new ArrayList<String>();
		for (HashMap<String, String> row : rows)
			artists.add(row.get("artist"));
		return artists;
	}

	@Test
	public void answerCutOffMidwayIsAFailure() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (ServerSocket server = new ServerSocket(0)) {
			Thread peer = new Thread(() -> {
				try (Socket socket = server.accept()) {
					// Reads the request, then answers with headers that promise 100 body bytes but
					// sends only the start of the JSON.
					socket.getInputStream().read(new byte[4096]);
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"response\":"
							.getBytes(StandardCharsets.US_ASCII));
					socket.getOutputStream().flush();
					Thread.sleep(300);
					// A zero linger timeout makes the close at the end of the try send a TCP reset
					// instead of a normal end; the 300 ms pause first lets the partial body
					// arrive.
					socket.setSoLinger(true, 0); // the connection drops
				} catch (Exception e) {
				}
			});
			peer.start();
			// A one-element array lets the anonymous handler store the result that the test waits
			// for.
			final String[] answer = new String[1];
			new AsyncHttpClient(context).dispatchPostCall(new HttpGet("http://localhost:" + server.getLocalPort() + "/"),
					new ResponseHandler() {
						public void onSuccess(String response) {
							answer[0] = "success: " + response;
						}

						public void onFailure(String response) {
							answer[0] = response;
						}
					});
			// Runs the main looper while waiting, for up to 10 s, so callbacks posted to the main
			// thread can run.
			TestSupport.idleUntil("the answer", 10000, () -> answer[0] != null);
			// The truncated body must reach onFailure with the same message the splash screen
			// shows; an onSuccess call would fail here because of its "success: " prefix.
			assertEquals("Server unreachable. Please check your internet connection.", answer[0]);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void verifiedUserReachesMainScreenWithServerPosts() throws Exception {
		AppHost host = TestSupport.bootVerified();

		MainActivity main = (MainActivity) TestSupport.topActivity(host);
		// The expected owner name is "Asha Rao", not the stored user's name "Priya".
		assertEquals("Asha Rao", ((TextView) main.findViewById(R.id.owner_name)).getText().toString());
		TabWidget tabs = (TabWidget) main.findViewById(android.R.id.tabs);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++)
			titles.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tvTabIndicator)).getText().toString());
		assertEquals(List.of("POSTS", "CHAT", "SHOP", "ABOUT"), titles);

		// Posts and the gift, newest first.
		ListAdapter posts = ((PullToRefreshListView) main.findViewById(R.id.list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < posts.getCount(); i++) {
			Object item = posts.getItem(i);
			// Only HashMap items are counted as data rows; any other adapter item is skipped.
			if (item instanceof HashMap)
				rows.add(((HashMap<String, String>) item).get("artist"));
		}
		// The gift sits between the posts, so posts and gifts share one newest-first order.
		assertEquals(List.of("New single out this Friday. Stay tuned!", "Meera has gifted ",
				"Backstage before tonight's gig", "Thank you all for coming to the Pune show!"), rows);

		for (String tab : new String[] { "CHAT", "SHOP", "ABOUT" }) {
			// act switches the tab and lets the app settle; each tab must then have put some view
			// into the shared content area.
			host.act("tab " + tab);
			assertTrue(tab, ((ViewGroup) main.findViewById(R.id.myTabContent)).getChildCount() > 0);
		}
	}
}
