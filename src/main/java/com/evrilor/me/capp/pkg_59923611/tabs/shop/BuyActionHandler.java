/*
 * Opens the order screen for an item and passes along its SKU.
 */
package com.evrilor.me.capp.pkg_59923611.tabs.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evrilor.me.capp.pkg_59923611.OrderActivity;
import com.evrilor.me.capp.pkg_59923611.constants.ShopTabConstants;
import com.evrilor.me.capp.pkg_59923611.exception.CAppException;

public class BuyActionHandler extends ActionHandler {

	private String skuId;

	public BuyActionHandler(Fragment fragment, ShopItem shopItem)
			throws CAppException {
		super(fragment, shopItem);

	}

	@Override
	public void parseItem() throws CAppException {
		// parseItem runs inside the base constructor; skuId has no initializer, so the value set
		// here survives the subclass's own field initialization.
		skuId = shopItem.getParam(ShopTabConstants.SKU_ID_TAG);

		// A missing SKU parameter falls back to a fixed SKU rather than failing.
		if (skuId == null) {
			skuId = "sku2";
		}

	}

	@Override
	public void handleAction() {

		Intent inf = new Intent(context, OrderActivity.class);
		inf.putExtra("sku", skuId);
		context.startActivity(inf);

	}

}
