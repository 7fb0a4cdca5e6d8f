/*
 * Single-method listener that is told the alias of a finished download.
 */
package com.zallavel.downloadmanager.callback;

/**
 * 下载完成回调
 */
public interface DownloadedCallBack {
	void downloadFinishCallBack(String alias);
}
