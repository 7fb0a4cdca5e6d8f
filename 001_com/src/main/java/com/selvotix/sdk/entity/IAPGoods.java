/*
 * Builds an IAPGoods from JSON holding a name and a goods array of three-element arrays, one per
 * product.
 */
package com.selvotix.sdk.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPGoods {
	String name;
	List<Sid> goods;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Sid> getGoods() {
		return goods;
	}

	public void setGoods(List<Sid> goods) {
		this.goods = goods;
	}

	/**
	 * A malformed result throws JSONException to the caller; a missing goods key returns the
	 * object with goods left null.
	 */
	public static IAPGoods IAPGoodsByParse(String result) throws JSONException {
		JSONObject jo = new JSONObject(result);
		IAPGoods	iapGoods = new IAPGoods();
		iapGoods.name = jo.optString("name", "");
		JSONArray temp = jo.optJSONArray("goods");
		System.out.println("temp====" + (temp == null ? 0 : temp.length()));
		if (temp == null || "".equals(temp)) {
			return iapGoods;
		}
		ArrayList<Sid> goods=new ArrayList<Sid>();
		for (int i = 0; i < temp.length(); i++) {
			JSONArray array = temp.getJSONArray(i);
			Sid sid = new Sid();
			// Positions are fixed: 0 is product id, 1 price, 2 unit; each must be a JSON string or
			// the cast throws ClassCastException.
			sid.setProductId((String) array.get(0));
			sid.setPrice((String) array.get(1));
			sid.setUnit((String) array.get(2));
			
			goods.add(sid);
		}
		iapGoods.goods=goods;
		return iapGoods;
	}
	
}
