/*
 * Opens an item's call-back URL in whatever app handles viewing it, and uses a fallback address
 * when the item gives none.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

public class CallmeActionHandler extends ActionHandler  {

	private String callUrl;

	public CallmeActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);

	}

	@Override
	public void handleAction() throws CAppException {
		if (!callUrl.startsWith("http://") && !callUrl.startsWith("https://")) {
			callUrl = "http://" + callUrl;
		}

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(callUrl));
		context.startActivity(browserIntent);
	}

	@Override
	public void parseItem() throws CAppException {
		callUrl = shopItem.getParam("callUrl");
		if (callUrl == null) {
			callUrl = "http://google.com";
		}

	}

}
