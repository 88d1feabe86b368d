/*
 * Robolectric tests for the About tab. One boots a verified user against the test backend and
 * checks the texts the tab builds from server data. It then records a new gift through the API and
 * checks the tab again after rebuilding it. The other feeds GiftingDataPopulator hand-written JSON
 * to check fan ordering and its failure callback.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilor.me.capp.pkg_59923611.tabs.about.Fan;
import com.evrilor.me.capp.pkg_59923611.tabs.about.Gifts;
import com.evrilor.me.capp.pkg_59923611.tabs.about.GiftingDataListener;
import com.evrilor.me.capp.pkg_59923611.tabs.about.GiftingDataPopulator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The About tab's description, gifts, top fans and extra list. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Reads the TextView with textId inside each direct child of the given LinearLayout, in child
	 * order; every child must contain that view.
	 */
	static List<String> texts(Activity activity, int listId, int textId) {
		List<String> texts = new ArrayList<String>();
		LinearLayout list = (LinearLayout) activity.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return texts;
	}

	@Test
	public void aboutTabShowsTheServersGiftsFansAndList() throws Exception {
		AppHost host = TestSupport.bootVerified();
		host.act("tab ABOUT");
		Activity main = TestSupport.topActivity(host);
		assertEquals("Music, tour dates and news from Asha, straight to her fans.", PostsTest.text(main, R.id.userInfo));
		assertEquals(View.VISIBLE, main.findViewById(R.id.giftParent).getVisibility());
		assertEquals("Recent Gifts (1)", PostsTest.text(main, R.id.giftReceived));
		// Fan rows read as the name followed by the gift count in parentheses.
		assertEquals(List.of("Meera (1)"), texts(main, R.id.llTopFans, R.id.tvFanName));
		assertEquals(List.of("Next concert", "Fan club"), texts(main, R.id.llAboutTabExtraList, R.id.tvAboutExtraListItemHeader));

		// Ravi sends a trophy: after the tab is built again he leads the fans.
		TestSupport.api("method=user.addActivity&actionType=CA_USER_HAS_BEEN_GIFTED&actionerId=1&actionId=13&token="
				+ TestSupport.tokenFor("+91-9000000002"));
		// Leaving and reopening the tab is the step that makes it load its data again.
		host.act("tab POSTS");
		host.act("tab ABOUT");
		assertEquals("Recent Gifts (2)", PostsTest.text(main, R.id.giftReceived));
		assertEquals(List.of("Ravi (1)", "Meera (1)"), texts(main, R.id.llTopFans, R.id.tvFanName));
	}

	@Test
	public void fansSortByRankAsANumberAndAnAnswerOfTheWrongKindFails() throws Exception {
		final List<String> seen = new ArrayList<String>();
		// Records owner names in the order the populator delivers them, or the single word failed
		// when it reports failure.
		GiftingDataListener listener = new GiftingDataListener() {
			public void giftingDataCallbackOnSuccess(ArrayList<Gifts> gifts, ArrayList<Fan> fans) {
				for (Fan fan : fans)
					seen.add(fan.getOwnerName());
			}

			public void giftingDataCallbackOnFailure() {
				seen.add("failed");
			}
		};
		// RANK sits outside the quotes, so each fan's rank is a JSON number.
		String fan = "{\"ownerName\":\"NAME\",\"imageUrl\":\"\",\"rank\":RANK,\"giftValue\":\"1\",\"giftCount\":\"1\"}";
		// Tenth comes first with rank 10; as strings "10" sorts before "2", so only a numeric sort
		// puts Second first.
		String fans = "[" + fan.replace("NAME", "Tenth").replace("RANK", "10") + ","
				+ fan.replace("NAME", "Second").replace("RANK", "2") + "]";
		new GiftingDataPopulator(RuntimeEnvironment.getApplication(), listener)
				.onSuccess("{\"response\":{\"success\":{\"info\":{},\"list\":[],\"topFans\":" + fans + "}}}");
		assertEquals(List.of("Second", "Tenth"), seen);

		seen.clear();
		// Here topFans is a string instead of an array, which must end in the failure callback.
		new GiftingDataPopulator(RuntimeEnvironment.getApplication(), listener)
				.onSuccess("{\"response\":{\"success\":{\"info\":{},\"list\":[],\"topFans\":\"\"}}}");
		assertEquals(List.of("failed"), seen);
	}
}
