/*
 * Immutable pair of a question type id and its text. The boxed tid may be null.
 */
package com.selvotix.sdk.entity;

/**
 * 提交的问题
 */
public class Question {

	/**
	 * 问题类型
	 */
	private Integer tid;

	private String content;

	public Question(Integer tid, String content) {
		this.tid = tid;
		this.content = content;
	}

	public Integer getTid() {
		return tid;
	}

	public String getContent() {
		return content;
	}
}
