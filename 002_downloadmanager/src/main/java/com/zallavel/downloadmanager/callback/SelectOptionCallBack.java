package com.zallavel.downloadmanager.callback;

/**
 * shouldDel 为 true 时删除选中项，否则取消选择
 */
public interface SelectOptionCallBack {
	void onCallBack(boolean shouldDel);
}
