package com.selvotix.sdk.entity;

import org.json.JSONObject;

/**
 * 服务器返回的结果码和信息
 */
public class Reslut {

	private String code;

	private String message;

	public Reslut(String code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * The code is kept as text, so a numeric 16 reads as "16".
	 */
	public Reslut(JSONObject json) {
		this.code = json.optString("code");
		this.message = json.optString("message");
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
