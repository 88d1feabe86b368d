package com.evrilor.me.capp.pkg_59923611.constants;

/**
 * Keys for reading the shop list JSON.
 */
public class ShopTabConstants {

	/** Key of a shop item's SKU in the shop list JSON. */
	public static final String SKU_ID_TAG = "skuId";
}
