/*
 * Holds a success flag and a message, both set once by the constructor and exposed only through
 * getters.
 */
package com.zallavel.downloadmanager.bean;

/**
 * DownloadTask 的结果：success 表示是否下载成功，message 为说明
 */
public class DownloadResult {

	private boolean success;
	private String message;

	public DownloadResult(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
