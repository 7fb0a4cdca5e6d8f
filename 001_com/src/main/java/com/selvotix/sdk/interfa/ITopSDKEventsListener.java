package com.selvotix.sdk.interfa;

import android.content.Intent;

/**
 * TopSDK事件派发接口.
 * 
 * <br>
 * 通过这个接口回传一部分数据给游戏CP方.
 * 
 */
public interface ITopSDKEventsListener {
	/**
	 * 事件调度.
	 * 
	 * @param event
	 *            事件标识.
	 * @param dataIntent
	 *            携带事件数据的Intent.
	 */
	public abstract void onEventDispatch(int event, Intent dataIntent);
}
