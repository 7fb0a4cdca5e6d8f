/*
 * Reads an SMS verification response: code and message from the outer JSON, veriCode and veriMsg
 * from the JSON string under data.
 */
package com.selvotix.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeResult {
	String code;
	String message;
	String veriCode;
	String veriMsg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getVeriCode() {
		return veriCode;
	}

	public void setVeriCode(String veriCode) {
		this.veriCode = veriCode;
	}

	public String getVeriMsg() {
		return veriMsg;
	}

	public void setVeriMsg(String veriMsg) {
		this.veriMsg = veriMsg;
	}

	public SmsCodeResult(JSONObject json) {
		
		// A null argument leaves all four fields null.
		if(json == null || "".equals(json)){ 
		}else{
		
		setCode(json.optString("code"));
		setMessage(json.optString("message"));
		JSONObject jsonObject= null;
		try {
			// If data is absent or not valid JSON, the exception is printed and veriCode and
			// veriMsg stay null while code and message are kept.
			jsonObject = new JSONObject(json.optString("data"));
			
			setVeriCode(jsonObject.optString("veriCode", ""));
			setVeriMsg(jsonObject.optString("veriMsg", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
	}
	
}
