package com.selvotix.sdk.entity;

/**
 * A card type shown in the pay grids: its code and the name of its drawable.
 */
public class CardPayType {

	public String code;

	/**
	 * Drawable name, looked up by name.
	 */
	public String res;

	public CardPayType(String code, String res) {
		this.code = code;
		this.res = res;
	}

	public String getRes() {
		return res;
	}
}
