/*
 * Lays out a password-recovery screen. The root RelativeLayout is sized from 518.2 by 512.4 over
 * ViewSize.W and ViewSize.H. Each child is found by name through the activity, then sized and
 * placed by ScreenUtils.reset against the root's pixel size, with a text size set where the view
 * shows text. One label is sized by LayoutUtil against its relative parent instead. All work
 * happens in the constructor, so the content view must be set before it runs.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.ScreenUtils;

/**
 * 忘记密码页布局
 * 
 */
public class FindPasswordLayoutModel {

	/* 找回密码界面 */
	public EditText et_findpass_input_username;
	public EditText et_findpass_input_phone;
	public EditText et_findpass_verification_code;
	public Button view_findpass_button_obtain_code;
	public Button btn_findpass_ok;
	public Button btn_findpassword_back;
	public Button btn_findpass_customer;
	public Button btn_findpass_customer_click;
	public Button view_findpass_button_text_icon;
	/**
	 * 找回密码页
	 * 
	 * @param context
	 * @param ll_findpass_root
	 * @param dm
	 */
	public  FindPasswordLayoutModel(Context context,
			RelativeLayout ll_findpass_root, DisplayMetrics dm) {
		ScreenUtils screenUtils = new ScreenUtils();
		// The Context must really be a BaseActivity, because findViewByName is called on it. Any
		// other Context throws ClassCastException.
		BaseActivity activity=(BaseActivity) context;
		float ll_findpass_w_scale = 518.2f / ViewSize.W;
		float ll_findpass_h_scale = 512.4f / ViewSize.H;

		RelativeLayout.LayoutParams lp_root = (RelativeLayout.LayoutParams) ll_findpass_root
				.getLayoutParams();
		lp_root.width = (int) (dm.widthPixels * ll_findpass_w_scale);
		lp_root.height = (int) (dm.heightPixels * ll_findpass_h_scale);
		// Copied into finals so every reset call below measures against the same root pixel size.
		final int ll_findpass_root_w = lp_root.width;
		final int ll_findpass_root_h = lp_root.height;
		
		// tv_findpassword_title
		TextView tv_findpassword_title = (TextView) activity
				.findViewByName("tv_findpassword_title");
		screenUtils.reset(dm, tv_findpassword_title, 232.8f, 50.4f, ll_findpass_root_w,
				ll_findpass_root_h, 29, 25, 518.2f, 512.6f);
		screenUtils.resetTextSize(context, dm, tv_findpassword_title, 36f);

		// v_findpass_input_username_background
		View v_findPass_input_username_background = activity
				.findViewByName("v_findpass_input_username_background");
		// The background is placed at 29 and the input field at 24. Both share height 72 and the
		// value 140, so the field lies over its background.
		screenUtils.reset(dm, v_findPass_input_username_background, 454.8f, 72,
				ll_findpass_root_w, ll_findpass_root_h, 29, 140, 518.2f,
				512.6f);

		// et_findpass_input_username
		this.et_findpass_input_username = (EditText) activity
				.findViewByName("et_findpass_input_username");
		screenUtils.reset(dm, this.et_findpass_input_username, 454.8f, 72, ll_findpass_root_w,
				ll_findpass_root_h, 24, 140, 518.2f, 512.6f);
		screenUtils.resetTextSize(context, dm, this.et_findpass_input_username, 30 );

		// V_findpassword_line
		View v_findpassword_line = activity.findViewByName("v_findpassword_line");
		// A 2-high rule across the full 518.2 design width at 100, above the input field starting
		// at 140.
		screenUtils.reset(dm, v_findpassword_line, 518.2f, 2, ll_findpass_root_w,
				ll_findpass_root_h, 0, 100, 518.2f, 512.6f);

		// btn_findpass_ok
		this.btn_findpass_ok = (Button) activity.findViewByName("btn_findpass_ok");
		// The confirm button has the same 454.8 width and 29 offset as the input background, so
		// the two line up.
		screenUtils.reset(dm, this.btn_findpass_ok, 454.8f, 74.4f, ll_findpass_root_w,
				ll_findpass_root_h, 29, 240, 518.2f,
				512.6f);
		screenUtils.resetTextSize(context, dm, this.btn_findpass_ok, 38f);

		// btn_findpassword_back
		this.btn_findpassword_back = (Button) activity
				.findViewByName("btn_findpassword_back");
		// At 470 with width 32.8, the back button ends near the right edge of the 518.2 design.
		screenUtils.reset(dm, this.btn_findpassword_back, 32.8f, 33.4f, ll_findpass_root_w,
				ll_findpass_root_h, 470, 34, 518.2f,
				512.6f);
		screenUtils.resetTextSize(context, dm, this.btn_findpassword_back, 38f);

		TextView tv_findpassword_linkcustomer = (TextView) activity
				.findViewByName("tv_findpassword_linkcustomer");
		// This label is the only view here sized by LayoutUtil against its RelativeLayout parent,
		// not by ScreenUtils and the root pixel size.
		LayoutUtil.resetTextByRelativeParent(tv_findpassword_linkcustomer, activity,new Size(0,0,440,0,60,0),32, dm);

		// btn_findpass_customer联系客服

		this.btn_findpass_customer = (Button) activity
				.findViewByName("btn_findpass_customer");
		screenUtils.reset(dm, this.btn_findpass_customer, 9, 22.4f, ll_findpass_root_w,
				ll_findpass_root_h, 470, 452, 518.2f,
				512.4f);
		screenUtils.resetTextSize(context, dm, this.btn_findpass_customer, 22f);

		this.btn_findpass_customer_click = (Button) activity
				.findViewByName("btn_findpass_customer_click");
		// This 160 by 72.4 button spans 320 to 480 and 425 to 497.4, so it covers the small 9 by
		// 22.4 button placed at 470, 452.
		screenUtils.reset(dm, this.btn_findpass_customer_click, 160f, 72.4f,
				ll_findpass_root_w, ll_findpass_root_h, 320, 425,
				518.2f, 512.4f);

	}
}
