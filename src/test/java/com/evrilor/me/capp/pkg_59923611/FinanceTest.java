/*
 * Robolectric tests of the finance build. Each starts a fresh backend and singletons, stores a
 * user and boots the app. They check the posts feed, joining a group from Explore, and the rows
 * shown when the server refuses a token.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The finance variant (mvn -Pfinance test): Explore and the finance feed. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

	/**
	 * Runs before every test so that one test's joined groups or tokens never reach the next.
	 */
	@Before
	public void start() throws Exception {
		Backend.start();
		TestSupport.resetSingletons();
	}

	/**
	 * Adapter item 0 is not a feed row, so position p reads item p + 1; each row is a map whose
	 * "artist" entry holds its text.
	 */
	@SuppressWarnings("unchecked")
	static String feedRow(AppHost host, int position) {
		ListView list = (ListView) TestSupport.topActivity(host).findViewById(R.id.list);
		return ((HashMap<String, String>) list.getAdapter().getItem(position + 1)).get("artist");
	}

	@Test
	public void joiningAFinanceGroupFromExploreBringsItsPosts() throws Exception {
		String token = TestSupport.storeVerifiedUser("+91-9876543210", "Priya");
		AppHost host = new AppHost();
		host.boot();
		assertEquals("Finance", PostsTest.text(TestSupport.topActivity(host), R.id.owner_name));
		assertEquals("No posts yet.", feedRow(host, 0));
		host.act("tap list 0"); // a message row opens nothing
		assertTrue(TestSupport.topActivity(host) instanceof MainActivity);

		host.act("tab EXPLORE");
		ListView explore = (ListView) TestSupport.topActivity(host).findViewById(R.id.explore_list);
		assertEquals(2, explore.getAdapter().getCount());
		// A row that showed the no-groups placeholder, reused for a group, shows it whole.
		int[] groupViews = { R.id.join_group, R.id.num_followers, R.id.layout_public_post_item_textview_from_explore };
		// Hides the three group views on a fresh row, then passes that row back as the
		// convertView; getView must make all three visible again.
		View row = explore.getAdapter().getView(0, null, explore);
		for (int id : groupViews)
			row.findViewById(id).setVisibility(View.GONE);
		row = explore.getAdapter().getView(0, row, explore);
		for (int id : groupViews)
			assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
		host.act("tap join_group 0");
		assertEquals("You have successfully joined markets group.", ShadowToast.getTextOfLatestToast());
		// The server now lists f1 as this token's joined finance group.
		assertEquals("f1", TestSupport.get("http://api.vendor.example/apis/customgsSKU/getFinanceGroups.php?token=" + token, null)
				.getJSONObject("response").getJSONObject("success").getString("userJoinedFinGroups"));

		host.act("tab POSTS");
		// After a pull the feed shows the joined group's post.
		host.act("pull list");
		assertEquals("Markets closed higher today.", feedRow(host, 0));
	}

	@Test
	public void refusedAnswersShowTheirRow() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A stored user whose feed reports no joined group.
		TestSupport.storeVerifiedUser("+91-9876543211", "Ravi", false);
		AppHost host = new AppHost();
		host.boot();
		assertTrue(feedRow(host, 0).startsWith("You have not joined any group yet."));
		host.act("pull list");
		// Pulling with no group still ends the refresh and keeps the placeholder.
		assertFalse(((PullToRefreshListView) TestSupport.topActivity(host).findViewById(R.id.list)).isRefreshing());
		assertTrue(feedRow(host, 0).startsWith("You have not joined any group yet."));

		// A token the server does not know (id 13): the contact-admin row, and no access.
		new DatabaseHandler(context).updateToken("unknown", "4102444800");
		TestSupport.resetSingletons();
		host = new AppHost();
		host.boot();
		// Booting with the unknown token yields the contact-admin row and clears the user's access
		// flag.
		assertEquals(context.getString(R.string.contact_admin_msg), feedRow(host, 0));
		assertFalse(UserDetailsHolder.getInstance(context).getUserAccess());
		TestSupport.resetSingletons(); // the app starts again: access stays revoked
		assertFalse(UserDetailsHolder.getInstance(context).getUserAccess());
	}
}
