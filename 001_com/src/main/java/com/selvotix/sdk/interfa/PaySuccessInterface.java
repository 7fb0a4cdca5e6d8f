/*
 * Declares a lone argument-free, void callback for implementers to supply.
 */
package com.selvotix.sdk.interfa;

public interface PaySuccessInterface {

	
	void PaySuccessCallBack();
}
