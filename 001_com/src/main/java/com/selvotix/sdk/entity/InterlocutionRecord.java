/*
 * Holds one question and its answer, each with its time, read once from a server JSON object and
 * exposed only through getters.
 */
package com.selvotix.sdk.entity;

import org.json.JSONObject;

/**
 * 问答记录
 */
public class InterlocutionRecord {

	private String question;

	/**
	 * 提问时间
	 */
	private String qTime;

	private String answer;

	/**
	 * 回答时间
	 */
	private String aTime;

	/**
	 * A missing field becomes an empty string.
	 */
	public InterlocutionRecord(JSONObject json) {
		// optString turns numeric values into text too, so a qTime of 1500 reads as "1500".
		this.question = json.optString("question");
		this.qTime = json.optString("qTime");
		this.answer = json.optString("answer");
		this.aTime = json.optString("aTime");
	}

	public String getQuestion() {
		return question;
	}

	public String getqTime() {
		return qTime;
	}

	public String getAnswer() {
		return answer;
	}

	public String getaTime() {
		return aTime;
	}
}
