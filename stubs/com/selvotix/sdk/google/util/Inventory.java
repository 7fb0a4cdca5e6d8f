// Stand-in for the Google Play billing helper's Inventory (billing service): the stand-in lists no products and holds no purchases.
package com.selvotix.sdk.google.util;

public class Inventory {

	/**
	 * Always null: no product listing is known.
	 */
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	/**
	 * Always null: nothing is owned.
	 */
	public Purchase getPurchase(String sku) {
		return null;
	}
}
