/*
 * Declares one method that receives an Android Message from whoever posts it.
 */
package com.selvotix.sdk.interfa;

import android.os.Message;

public interface IHandleResult {

	public abstract void postResult(Message message);
}
