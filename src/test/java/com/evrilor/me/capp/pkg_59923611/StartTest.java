package com.evrilor.me.capp.pkg_59923611;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1's error path: no server answers. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
	}

	@Test
	public void splashAlertsWhenServerUnreachable() throws Exception {
		Robolectric.buildActivity(SplashScreen.class).setup();
		TestSupport.idleUntil("alert", 20000, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server unreachable. Please check your internet connection.",
				org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
	}
}
