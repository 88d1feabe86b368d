/*
 * Handler for the order action; both parsing and handling are empty, so an item with this action
 * does nothing when triggered.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.support.v4.app.Fragment;

import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

public class OrderActionHandler extends ActionHandler {

	public OrderActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);
	}

	@Override
	public void parseItem() {

	}

	@Override
	public void handleAction() {

	}


}
