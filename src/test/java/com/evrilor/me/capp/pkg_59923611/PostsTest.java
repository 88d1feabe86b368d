/*
 * Robolectric tests of the posts feed, with a verified user booted before each test. One posts
 * through the API as the owner and checks the feed before and after a pull. The other opens a
 * post, checks the reply counter and validation, and sends a reply with characters that need URL
 * encoding.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The posts feed, pull to refresh, reading a post and replying. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
	AppHost host;

	@Before
	public void start() throws Exception {
		host = TestSupport.bootVerified();
	}

	@SuppressWarnings("unchecked")
	String row(int position) {
		// Adapter item 0 is not a post, hence position + 1; the post text is under "artist".
		ListAdapter adapter = ((PullToRefreshListView) TestSupport.topActivity(host).findViewById(R.id.list)).getAdapter();
		return ((HashMap<String, String>) adapter.getItem(position + 1)).get("artist");
	}

	@Test
	public void pullingTheListShowsANewPost() throws Exception {
		String ownerToken = TestSupport.tokenFor("+91-9000000001");
		// Posted straight to the server, so the app has not seen it yet.
		TestSupport.api("method=group.postMessage&groupName=demo&token=" + ownerToken + "&text=Tickets+on+sale");
		// Before the pull the feed still shows the older first post.
		assertEquals("New single out this Friday. Stay tuned!", row(0));
		host.act("pull list");
		assertEquals("Tickets on sale", row(0));
		assertTrue(!((PullToRefreshListView) TestSupport.topActivity(host).findViewById(R.id.list)).isRefreshing());
	}

	@Test
	public void tappedRowOpensThatPostAndAReplyReachesTheServerAsTyped() throws Exception {
		host.act("tap list 3");
		PublicPostActivity post = (PublicPostActivity) TestSupport.topActivity(host);
		assertEquals("Thank you all for coming to the Pune show!", text(post, R.id.public_post_replies_owner_post_content));
		assertEquals("1 Reply", text(post, R.id.public_post_replies_textView_replycount));
		LinearLayout replies = (LinearLayout) post.findViewById(R.id.public_post_replies_ll_fetched_replies);
		assertEquals("Best show of the year!", ((TextView) replies.getChildAt(0).findViewById(R.id.msg_reply)).getText().toString());

		host.act("tap public_post_reply_button");
		PublicPostReplyActivity reply = (PublicPostReplyActivity) TestSupport.topActivity(host);
		// Characters left for an empty reply.
		assertEquals("134", text(reply, R.id.screen_public_post_reply_textview_count));
		host.act("tap screen_public_post_reply_send");
		assertEquals("Reply text cannot be blank!!!", ShadowToast.getTextOfLatestToast());
		// '&', '+' and '%' would split or change the text if the form were not encoded; these 22
		// characters take the counter from 134 to 112.
		host.act("type screen_public_post_reply_editText Loved it & more+1 100%");
		assertEquals("112", text(reply, R.id.screen_public_post_reply_textview_count));
		host.act("tap screen_public_post_reply_send");

		// Sending returns to the same post screen, which then shows the new count and reply.
		assertTrue(TestSupport.topActivity(host) == post);
		assertEquals("2 Replies", text(post, R.id.public_post_replies_textView_replycount));
		JSONArray stored = TestSupport.api("method=message.getReplies&msgId=101").getJSONArray("list");
		assertEquals(2, stored.length());
		// Stored as "@demo " followed by the typed text unchanged.
		assertEquals("@demo Loved it & more+1 100%", stored.getJSONObject(1).getString("text"));
		assertEquals("@demo Loved it & more+1 100%",
				((TextView) replies.getChildAt(1).findViewById(R.id.msg_reply)).getText().toString());
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
