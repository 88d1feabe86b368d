package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the start, from SplashScreen to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashAlertsWhenServerUnreachable() throws Exception {
		Backend.stop();
		TestSupport.boot();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server unreachable. Please check your internet connection.",
				shadowOf(dialog).getMessage().toString());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void verifiedUserReachesMainScreenWithServerPosts() throws Exception {
		AppHost host = TestSupport.bootVerified();

		MainActivity main = (MainActivity) TestSupport.topActivity(host);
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
			if (item instanceof HashMap)
				rows.add(((HashMap<String, String>) item).get("artist"));
		}
		assertEquals(List.of("New single out this Friday. Stay tuned!", "Meera has gifted ",
				"Backstage before tonight's gig", "Thank you all for coming to the Pune show!"), rows);

		for (String tab : new String[] { "CHAT", "SHOP", "ABOUT" }) {
			host.act("tab " + tab);
			assertTrue(tab, ((ViewGroup) main.findViewById(R.id.myTabContent)).getChildCount() > 0);
		}
	}
}
