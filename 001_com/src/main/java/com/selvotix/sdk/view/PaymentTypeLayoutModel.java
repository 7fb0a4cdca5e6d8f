/*
 * Collects the payment-type screen's widgets by resource name from a PaymentTypeActivity into
 * public fields. These are a recharge button, a back-to-game button, a container frame, a
 * RelativeLayout and an ImageView for each of five payment options, and three deposit text views.
 * Unlike the pay-info model, this constructor applies no sizing; it only looks views up and
 * records the display metrics. Each cast assumes the named view has the matching widget type, so a
 * layout with a different type fails with ClassCastException during construction.
 */
package com.selvotix.sdk.view;

import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.PaymentTypeActivity;
import com.selvotix.sdk.util.ResoureUtils;

public class PaymentTypeLayoutModel {

	/**
	 * Activity that supplies both the named-view lookup and the resources for the display metrics.
	 */
	PaymentTypeActivity mPaymentTypesActivity;
	public MyGridView gv_iapgoods_list;
	public Button bt_sdk_platform_recharge;
	public Button bt_sdk_deposits_back_to_game;
	public FrameLayout fl_paymenttype_conn;
	public RelativeLayout rl_sdk_type_mixu;
	public RelativeLayout rl_sdk_type_hopepay;
	public RelativeLayout rl_sdk_type_card;
	public RelativeLayout rl_sdk_type_google;
	public RelativeLayout rl_sdk_type_mycard;
	public ImageView iv_sdk_payment_mixu;
	public ImageView iv_sdk_payment_hopepay;
	public ImageView iv_sdk_payment_card;
	public ImageView iv_sdk_payment_google;
	public ImageView iv_sdk_payment_mycard;
	public TextView tv_sdk_deposits_user;
	public TextView tv_sdk_deposits_balance;
	public TextView tv_sdk_deposits_money;
	DisplayMetrics dm;

	public PaymentTypeLayoutModel(PaymentTypeActivity mPaymentTypesActivity) {
		this.mPaymentTypesActivity = mPaymentTypesActivity;

		this.bt_sdk_platform_recharge = (Button) this.mPaymentTypesActivity.findViewByName("bt_sdk_platform_recharge");
		this.bt_sdk_deposits_back_to_game = (Button) this.mPaymentTypesActivity.findViewByName("bt_sdk_deposits_back_to_game");
		this.fl_paymenttype_conn = (FrameLayout) this.mPaymentTypesActivity.findViewByName("fl_paymenttype_conn");
		// Each payment option comes as a pair: this RelativeLayout and the ImageView with the same
		// suffix, looked up just below.
		this.rl_sdk_type_mixu = (RelativeLayout) this.mPaymentTypesActivity.findViewByName("rl_sdk_type_mixu");
		this.rl_sdk_type_hopepay = (RelativeLayout) this.mPaymentTypesActivity.findViewByName("rl_sdk_type_hopepay");
		this.rl_sdk_type_card = (RelativeLayout) this.mPaymentTypesActivity.findViewByName("rl_sdk_type_card");
		this.rl_sdk_type_google = (RelativeLayout) this.mPaymentTypesActivity.findViewByName("rl_sdk_type_google");
		this.rl_sdk_type_mycard = (RelativeLayout) this.mPaymentTypesActivity.findViewByName("rl_sdk_type_mycard");
		this.iv_sdk_payment_mixu = (ImageView) this.mPaymentTypesActivity.findViewByName("iv_sdk_payment_mixu");
		this.iv_sdk_payment_hopepay = (ImageView) this.mPaymentTypesActivity.findViewByName("iv_sdk_payment_hopepay");
		this.iv_sdk_payment_card = (ImageView) this.mPaymentTypesActivity.findViewByName("iv_sdk_payment_card");
		this.iv_sdk_payment_google = (ImageView) this.mPaymentTypesActivity.findViewByName("iv_sdk_payment_google");
		this.iv_sdk_payment_mycard = (ImageView) this.mPaymentTypesActivity.findViewByName("iv_sdk_payment_mycard");

		this.tv_sdk_deposits_user = (TextView) this.mPaymentTypesActivity.findViewByName("tv_sdk_deposits_user");
		this.tv_sdk_deposits_balance = (TextView) this.mPaymentTypesActivity.findViewByName("tv_sdk_deposits_balance");
		this.tv_sdk_deposits_money = (TextView) this.mPaymentTypesActivity.findViewByName("tv_sdk_deposits_money");
		dm = this.mPaymentTypesActivity.getResources().getDisplayMetrics();
	}

	/**
	 * Same helper as in PayInfoLayoutModel: it resolves a named size through ResoureUtils against
	 * the owning activity, with no caching.
	 */
	private float simpleGetViewSize(String name) {
		return ResoureUtils.getViewSizeFromResoure(mPaymentTypesActivity, name);
	}
}
