/*
 * Mutable holder for one store product: its id, price and unit, all kept as strings, with a
 * toString for logs.
 */
package com.selvotix.sdk.entity;

/**
 * Google Play 商品: product id, price and unit.
 */
public class Sid {

	private String productId;
	/**
	 * The price is text, so it keeps whatever format its source uses.
	 */
	private String price;
	private String unit;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "Sid [productId=" + productId + ", price=" + price + ", unit=" + unit + "]";
	}
}
