/*
 * Robolectric tests of sign-up and the profile. They drive phone entry, the SMS code step and the
 * profile form against one backend started for the whole class. They check the server, the local
 * database and the user holder. Each test uses its own phone number because the backend keeps its
 * state between tests.
 */
package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import com.evrilor.me.capp.pkg_59923611.db.DatabaseHandler;
import com.evrilor.me.capp.pkg_59923611.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registering a phone, then the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void wrongNumberAndWrongCodeKeepTheScreen() throws Exception {
		AppHost host = TestSupport.boot();
		host.act("type layout_country_phone_et_phone 12345");
		host.act("tap btn_register");
		assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
		// No backend log line mentions the number, so the invalid number never left the device.
		assertFalse(Backend.lines().stream().anyMatch(l -> l.contains("12345")));

		host.act("type layout_country_phone_et_phone 9811111111");
		host.act("tap btn_register");
		// The real code is read from the backend.
		String code = Backend.smsCode("+91-9811111111");
		// Picks whichever of 0000 and 1111 differs from the real code, so the code entered is
		// always wrong.
		host.act("type verification_code " + (code.equals("0000") ? "1111" : "0000"));
		host.act("tap code_submit");
		assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
		RegistrationActivity registration = (RegistrationActivity) TestSupport.topActivity(host);
		// The code step stays on screen after a wrong code.
		assertEquals(View.VISIBLE, registration.findViewById(R.id.code_layout).getVisibility());

		// A new start resumes at the code for the same number.
		host = TestSupport.boot();
		registration = (RegistrationActivity) TestSupport.topActivity(host);
		assertEquals(View.VISIBLE, registration.findViewById(R.id.code_layout).getVisibility());
		host.act("type verification_code " + code);
		host.act("tap code_submit");
		// The right code on the resumed screen leads to the profile.
		assertTrue(TestSupport.topActivity(host) instanceof ProfileActivity);
	}

	@Test
	public void codeThenProfileVerifiesTheUser() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppHost host = TestSupport.boot();
		host.act("type layout_country_phone_et_phone 9822222222");
		host.act("tap btn_register");
		host.act("type verification_code " + Backend.smsCode("+91-9822222222"));
		host.act("tap code_submit");
		assertTrue(TestSupport.topActivity(host) instanceof ProfileActivity);
		// Element 1 of the stored row is the token, which must match the holder's.
		String token = new DatabaseHandler(context).getData()[1];
		assertEquals(token, UserDetailsHolder.getInstance(context).getToken());

		host.act("tap screen_my_profile_edit_save");
		// Saving an empty form is refused.
		assertEquals("All fields are required", ShadowToast.getTextOfLatestToast());

		host.act("type screen_my_profile_edit_et_first_name Priya");
		// Choice 1 is saved as Female, per the check below.
		host.act("pick gender_text 1");
		// The date dialog's month is zero-based, so 7 sets August and the day reads 1995-08-15.
		host.act("tap screen_my_profile_edit_relativeLayout9");
		((DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.datepick)).updateDate(1995, 7, 15);
		host.act("tap set");
		host.act("tap screen_my_profile_edit_save");
		JSONObject profile = TestSupport.api("method=user.getInfo&token=" + token).getJSONObject("profile");
		assertEquals("Priya", profile.getString("profileName"));
		assertEquals("Female", profile.getString("gender"));
		// Status 1 once the profile is saved.
		assertEquals(1, new DatabaseHandler(context).getUserVerificationStatus());
		assertTrue(TestSupport.topActivity(host) instanceof MainActivity);

		// Saved again without the date picker, the profile keeps the birth date.
		String day = dayOf(profile.getString("dob"));
		assertEquals("1995-08-15", day);
		host.launch(new Intent(context, ProfileActivity.class), null, -1);
		host.settle();
		host.act("tap screen_my_profile_edit_save");
		assertEquals(day, dayOf(TestSupport.api("method=user.getInfo&token=" + token).getJSONObject("profile").getString("dob")));
	}

	/**
	 * Parses a millisecond timestamp and formats its calendar day in the default time zone.
	 */
	static String dayOf(String timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timestamp)));
	}

	@Test
	public void expiredTokenIsRenewed() throws Exception {
		TestSupport.resetSingletons();
		Context context = RuntimeEnvironment.getApplication();
		String old = TestSupport.storeVerifiedUser("+91-9833333333", "Ravi");
		// An expiry of "1000" counts as expired, so setUserData must renew the token.
		new DatabaseHandler(context).updateToken(old, "1000");

		// Renewal replaces the token in both the holder and the database.
		assertTrue(Utils.setUserData(context));
		String renewed = UserDetailsHolder.getInstance(context).getToken();
		assertNotEquals(old, renewed);
		assertEquals(renewed, new DatabaseHandler(context).getData()[1]);
		TestSupport.api("method=user.getInfo&token=" + renewed);
	}
}
