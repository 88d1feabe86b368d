/*
 * Stand-in for the in-app billing helper's purchase (the billing service is not rebuilt here).
 */
package com.evrilor.billing.util;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase(" + sku + ")";
	}
}
