// Stand-in for the Google Play billing helper's SkuDetails (billing service): the listing of one product.
package com.selvotix.sdk.google.util;

public class SkuDetails {

	private final String sku;

	SkuDetails(String sku) {
		this.sku = sku;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + sku;
	}
}
