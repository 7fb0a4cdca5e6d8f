package com.selvotix.sdk.interfa;

/**
 * Net Exception
 * 
 */
public interface NetExceptionCallBack {

	/**
	 * Call Back Method
	 */
	void onCallBack();
}
