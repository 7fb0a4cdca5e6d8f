/*
 * Listener for selection changes, given a SelectOptionCallBack that it uses to delete or deselect.
 */
package com.zallavel.downloadmanager.callback;

/**
 * 选中项变化时回调：shouldShow 表示是否显示删除菜单，callBack 用于执行删除或取消选择
 */
public interface DeleteCallBack {
	void onCallBack(boolean shouldShow, SelectOptionCallBack callBack);
}
