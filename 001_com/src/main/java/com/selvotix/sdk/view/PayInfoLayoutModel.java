/*
 * Looks up the pay-info screen's widgets by resource name through the owning PayInfoActivity and
 * keeps them in public fields for the activity to use. It then resizes some of them for the
 * current display. Sizes come partly from literals and partly from named dimensions read through
 * simpleGetViewSize, and every resize goes through LayoutUtil with the screen's DisplayMetrics.
 * All of this happens once, in the constructor, so the views must be findable by name when the
 * model is built.
 */
package com.selvotix.sdk.view;

import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotix.sdk.PayInfoActivity;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.ResoureUtils;

public class PayInfoLayoutModel {

	/**
	 * Owning activity. It is used both to find views by name and as the resource source for the
	 * named sizes.
	 */
	PayInfoActivity mPayInfoActivity;
	public MyGridView gd_pay_type;
	public MyGridView gd_amonnt_list;
	public Button bt_sdk_platform_recharge;
	public TextView tv_card_account;
	public TextView tv_card_password;
	public TextView tv_sdk_deposits_user;
	public TextView tv_sdk_deposits_money;
	public TextView tv_sdk_deposits_balance;
	public EditText et_card_account;
	public EditText et_card_password;
	public Button btn_pay_confirm;
	DisplayMetrics dm;

	public PayInfoLayoutModel(PayInfoActivity mPayInfoActivity) {
		this.mPayInfoActivity = mPayInfoActivity;

		this.gd_pay_type = (MyGridView) this.mPayInfoActivity.findViewByName("gd_pay_type");
		this.gd_amonnt_list = (MyGridView) this.mPayInfoActivity.findViewByName("gd_amonnt_list");
		this.bt_sdk_platform_recharge = (Button) this.mPayInfoActivity.findViewByName("bt_sdk_platform_recharge");
		this.tv_card_account = (TextView) this.mPayInfoActivity.findViewByName("tv_card_account");
		this.tv_card_password = (TextView) this.mPayInfoActivity.findViewByName("tv_card_password");
		this.tv_sdk_deposits_user = (TextView) this.mPayInfoActivity.findViewByName("tv_sdk_deposits_user");
		this.tv_sdk_deposits_money = (TextView) this.mPayInfoActivity.findViewByName("tv_sdk_deposits_money");
		this.tv_sdk_deposits_balance = (TextView) this.mPayInfoActivity.findViewByName("tv_sdk_deposits_balance");
		this.et_card_account = (EditText) this.mPayInfoActivity.findViewByName("et_card_account");
		this.et_card_password = (EditText) this.mPayInfoActivity.findViewByName("et_card_password");
		this.btn_pay_confirm = (Button) this.mPayInfoActivity.findViewByName("btn_pay_confirm");
		// Assigned before any resize call, because each LayoutUtil call below is passed this.dm.
		dm = this.mPayInfoActivity.getResources().getDisplayMetrics();

		// Only the two grids, the two card labels, the two card inputs and the confirm button are
		// resized. The recharge button and the deposit text views are only looked up.
		LayoutUtil.resetView(this.gd_pay_type,
				new Size(0, 0),
				this.dm, false);

		LayoutUtil.resetView(this.gd_amonnt_list,
				new Size(0, 0, 0, 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN")),
				this.dm, false);

		// Both labels share the same Size values: a fixed 120 in the first slot and 10 in the
		// fifth, with the height and two margins taken from PAY_TEXT_HEIGHT and PAY_TEXT_MARGIN.
		LayoutUtil.resetText(this.tv_card_account, this.mPayInfoActivity,
				new Size(120, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10, simpleGetViewSize("PAY_TEXT_MARGIN")),
				simpleGetViewSize("PAY_TEXT_SIZE"), this.dm);
		LayoutUtil.resetText(this.tv_card_password, this.mPayInfoActivity,
				new Size(120, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10, simpleGetViewSize("PAY_TEXT_MARGIN")),
				simpleGetViewSize("PAY_TEXT_SIZE"), this.dm);

		// The inputs differ from their labels: the first slot is left at 0, and PAY_TEXT_MARGIN
		// goes in the fifth slot instead of the fourth and sixth.
		LayoutUtil.resetText(this.et_card_account, this.mPayInfoActivity,
				new Size(0, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_TEXT_SIZE"), this.dm);

		LayoutUtil.resetText(this.et_card_password, this.mPayInfoActivity,
				new Size(0, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_TEXT_SIZE"), this.dm);

		LayoutUtil.resetButtonSize(this.btn_pay_confirm, this.mPayInfoActivity,
				new Size(0, simpleGetViewSize("PAY_BUTTON_HEIGHT"),
						simpleGetViewSize("PAY_BUTTON_MARGIN_TOP"),
						simpleGetViewSize("PAY_TEXT_MARGIN"), simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), this.dm);
	}

	/**
	 * Resolves a named size through ResoureUtils against the owning activity. Nothing is cached,
	 * so each call in the constructor repeats the lookup, including the many repeats of
	 * PAY_TEXT_MARGIN.
	 */
	private float simpleGetViewSize(String name) {
		return ResoureUtils.getViewSizeFromResoure(mPayInfoActivity, name);
	}
}
