package com.evrilor.me.capp.pkg_59923611;

import android.content.Context;

/**
 * A screen that VerifyUser hands control back to once registration is done.
 */
public interface ActivitySwitcher {

	/**
	 * Called once registration is done; the screen chooses what opens next.
	 */
	public void moveToNextActivity();

	public Context getContext();
}
