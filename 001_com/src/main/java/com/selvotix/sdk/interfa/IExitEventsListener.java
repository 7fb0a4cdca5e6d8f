package com.selvotix.sdk.interfa;

/**
 * TopSDK退出事件派发接口.
 * 
 * <br>
 * 在用户退出游戏时通知游戏作出相应的操作.
 * 
 */
public abstract interface IExitEventsListener {

	/**
	 * 事件调度.
	 * 
	 */
	public abstract void onExitEventDispatch();

}
