/*
 * Finds the views of a payment screen by name through IAPPayInfoActivity and sizes the goods grid
 * and the confirm button with LayoutUtil. Every dimension comes from values read by key through
 * simpleGetViewSize. All work happens in the constructor, so the activity's content view must
 * already be set.
 */
package com.selvotix.sdk.view;

import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;

import com.selvotix.sdk.IAPPayInfoActivity;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.ResoureUtils;

/**
 * 充值页布局
 * */

public class IAPPayinfoLayoutModel {
	/* 充值界面 */

	public MyGridView gv_iapgoods_list;
	public TextView tv_sdk_deposits_user;
	public TextView tv_sdk_deposits_money;
	public TextView tv_sdk_deposits_balance;
	public Button btn_pay_confirm;

	/**
	 * Stored before any lookup, because simpleGetViewSize reads it.
	 */
	IAPPayInfoActivity mIAPPayInfoActivity;
	DisplayMetrics dm;

	public IAPPayinfoLayoutModel(IAPPayInfoActivity IAPPayInfoActivity) {
		this.mIAPPayInfoActivity = IAPPayInfoActivity;

		gv_iapgoods_list = (MyGridView) mIAPPayInfoActivity
				.findViewByName("gv_iapgoods_list");
		tv_sdk_deposits_user = (TextView) mIAPPayInfoActivity
				.findViewByName("tv_sdk_deposits_user");
		tv_sdk_deposits_money = (TextView) mIAPPayInfoActivity
				.findViewByName("tv_sdk_deposits_money");
		tv_sdk_deposits_balance = (TextView) mIAPPayInfoActivity
				.findViewByName("tv_sdk_deposits_balance");
		btn_pay_confirm = (Button) mIAPPayInfoActivity
				.findViewByName("btn_pay_confirm");
		
		// Taken from the passed activity's resources, so sizes follow that activity's display.
		dm = IAPPayInfoActivity.getResources().getDisplayMetrics();
		// Only the last Size slot is set, to PAY_TEXT_MARGIN. The other five are zero.
		LayoutUtil.resetViewByRelativeParent(this.gv_iapgoods_list, new Size(
				0, 0, 0, 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN")), dm, false);
		// PAY_TEXT_MARGIN fills two slots of the button Size too, so the grid and the button share
		// that value.
		LayoutUtil.resetButtonSize(btn_pay_confirm, IAPPayInfoActivity,
				new Size(0, simpleGetViewSize("PAY_BUTTON_HEIGHT"),
						simpleGetViewSize("PAY_BUTTON_MARGIN_TOP"),
						simpleGetViewSize("PAY_TEXT_MARGIN"),
						simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), dm);
	}
	
	/**
	 * Reads a float for key through ResoureUtils using the stored activity. It must not be called
	 * before mIAPPayInfoActivity is set.
	 */
	private float simpleGetViewSize(String key) {
		return ResoureUtils.getViewSizeFromResoure(mIAPPayInfoActivity, key);
	}
}
