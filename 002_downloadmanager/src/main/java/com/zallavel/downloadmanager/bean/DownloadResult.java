package com.zallavel.downloadmanager.bean;

/**
 * DownloadTask 的结果：target 表示是否下载成功，message 为说明
 */
public class DownloadResult {

	private boolean target;
	private String message;

	public DownloadResult(boolean target, String message) {
		this.target = target;
		this.message = message;
	}

	public boolean isTarget() {
		return target;
	}

	public String getMessage() {
		return message;
	}
}
