/*
 * Wraps a billing response: the outer JSON gives code and message, and its data field is itself a
 * JSON string parsed again for type, msg and money.
 */
package com.selvotix.sdk.entity;

import org.json.JSONObject;

public class BillingResult {

	private String data;

	private int code;

	private String message;

	private String type;
	private String content;
	private String money;

	public BillingResult(String json) {
		JSONObject obj;
		try {
			// A parse failure is only printed; fields assigned before it keep their values and the
			// rest stay null or zero.
			obj = new JSONObject(json);
			data = obj.optString("data");
			code = obj.optInt("code");
			message = obj.optString("message");
			// The local name shadows the field, so this.data is needed to reach the raw string.
			JSONObject data = new JSONObject(this.data);
			type = data.optString("type");
			content = data.optString("msg");
			money = data.optString("money");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public BillingResult(JSONObject obj) {
		try {
			data = obj.optString("data");
			code = obj.optInt("code");
			message = obj.optString("message");
			// Unlike the string constructor, money is not read here and stays null until setMoney.
			JSONObject data = new JSONObject(this.data);
			type = data.optString("type");
			content = data.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getData() {
		return data;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "code: " + getCode() + "message: " + getMessage() + "type: "
				+ type + "msg: " + getContent();
	}

}
