/*
 * Declares a single callback with no arguments and no result.
 */
package com.selvotix.sdk.interfa;

public interface DownloadFinishInterface {

	
	void downloadFinishCallBack();
}
