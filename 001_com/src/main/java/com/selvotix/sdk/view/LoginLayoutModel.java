/*
 * Lays out a login and registration screen. The root RelativeLayout is sized as 518.2 by 512.6
 * over ViewSize.W and ViewSize.H of the screen's pixels. Each child is then found by name through
 * the activity and passed to ScreenUtils.reset with its design numbers and the root's new pixel
 * size. Views with text also get a text size. A Google Sign-In button is switched to icon-only
 * form. All work happens once in the constructor, after the content view is set.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.util.ScreenUtils;
import com.google.android.gms.common.SignInButton;

/**
 * 注册登录页布局
 * */

public class LoginLayoutModel {

	/* 登陆界面 */
	public Button btn_login_bg;
	private ImageView iv_login_title;
	public EditText et_login_input_username;
	public EditText et_login_input_pass;
	public CheckBox cb_remember_password;
	public TextView tv_to_findpass;
	public Button btn_login_losspassword;
	public Button btn_to_register;
	public Button btn_login;
	public Button btn_last;
	public SignInButton btnSignIn;
	public Button btn_facebook;

	public LoginLayoutModel(Context mContext,RelativeLayout login_root, DisplayMetrics dm) {
		// The Context must be a BaseActivity, because findViewByName is called on it. Any other
		// Context throws ClassCastException.
		BaseActivity baseActivity=(BaseActivity) mContext;
		// 设计宽高

		float ll_login_w_scale = 518.2f / ViewSize.W;
		float ll_login_h_scale = 512.6f / ViewSize.H;
		ScreenUtils screenUtils = new ScreenUtils();

		RelativeLayout.LayoutParams lp_root = (RelativeLayout.LayoutParams) login_root
				.getLayoutParams();
		lp_root.width = (int) (dm.widthPixels * ll_login_w_scale);
		lp_root.height = (int) (dm.heightPixels * ll_login_h_scale);
		final int ll_login_root_w = lp_root.width;
		// Copied into finals so all reset calls below share one root pixel size.
		final int ll_login_root_h = lp_root.height;
		
		// login_title
		this.btn_login_bg = (Button) baseActivity.findViewByName("btn_login_bg");
		// A band 104.8 high across the full 518.2 design width, placed at 0, 0.
		screenUtils.reset(dm, this.btn_login_bg, 518.2f, 104.8f, ll_login_root_w, ll_login_root_h,
				0, 0, 518.2f, 512.6f);
		screenUtils.resetTextSize(mContext, dm, this.btn_login_bg, 36f);

		// iv_login_title
		this.iv_login_title = (ImageView) baseActivity.findViewByName("iv_login_title");
		// Kept private. It is placed at 10, 30 inside the band above.
		screenUtils.reset(dm, this.iv_login_title, 136.8f, 38.8f, ll_login_root_w, ll_login_root_h,
				10, 30, 518.2f, 512.6f);

		// v_login_input_username_background
		View v_login_input_username_background = baseActivity
				.findViewByName("v_login_input_username_background");
		screenUtils.reset(dm, v_login_input_username_background, 454.8f, 72, ll_login_root_w,
				ll_login_root_h, 29, 130, 518.2f, 512.6f);
		// et_login_input_username
		this.et_login_input_username = (EditText) baseActivity
				.findViewByName("et_login_input_username");
		// The field is placed at 24, against 29 for its background. Both share height 72 and the
		// value 130.
		screenUtils.reset(dm, this.et_login_input_username, 454, 72, ll_login_root_w,
				ll_login_root_h, 24, 130, 518.2f, 512.6f);
        screenUtils.resetTextSize(mContext, dm, this.et_login_input_username, 30f);
		// v_login_input_pass_background
		View v_login_input_pass_background = baseActivity
				.findViewByName("v_login_input_pass_background");
		screenUtils.reset(dm, v_login_input_pass_background, 454.8f, 72, ll_login_root_w,
				ll_login_root_h, 29, 230, 518.2f, 512.6f);

		// et_login_input_pass
		this.et_login_input_pass = (EditText) baseActivity
				.findViewByName("et_login_input_pass");
		// The password field is only 254 wide, against 454 for its background. The lost-password
		// button at 340 with width 136 reaches 476, so it fits in the same row beside the field.
		screenUtils.reset(dm, this.et_login_input_pass, 254, 72, ll_login_root_w, ll_login_root_h,
				24, 230, 518.2f, 512.6f);
		screenUtils.resetTextSize(mContext, dm, this.et_login_input_pass, 30f);

		// btn_login_losspassword
		this.btn_login_losspassword = (Button) baseActivity
				.findViewByName("btn_login_losspassword");
		screenUtils.reset(dm, this.btn_login_losspassword, 136f, 60.6f, ll_login_root_w,
				ll_login_root_h, 340, 236, 518.2f, 512.6f);
		screenUtils.resetTextSize(mContext, dm, this.btn_login_losspassword, 25f);

		// btn_to_register
		this.btn_to_register = (Button) baseActivity.findViewByName("btn_to_register");
		// At 330, 440, the register button sits on the right of the bottom strip. The two
		// login-service buttons sit on the left near 45 and 120.
		screenUtils.reset(dm, this.btn_to_register, 156.8f, 46.4f, ll_login_root_w, ll_login_root_h,
				330, 440, 518.2f, 512.6f);
		screenUtils.resetTextSize(mContext, dm, this.btn_to_register, 25f);

		// btn_login_
		this.btn_login = (Button) baseActivity.findViewByName("btn_login");
		// Same 454.8 width and 29 offset as the input backgrounds, placed at 336 below the
		// password row.
		screenUtils.reset(dm, this.btn_login, 454.8f, 74.4f, ll_login_root_w, ll_login_root_h, 29,
				336, 518.2f, 512.6f);
		screenUtils.resetTextSize(mContext, dm, this.btn_login, 38f);

		// btn_last
		this.btn_last = (Button) baseActivity.findViewByName("btn_last");
		screenUtils.reset(dm, this.btn_last, 8f, 16f, ll_login_root_w, ll_login_root_h, 29, 449,
				518.2f, 512.6f);

		this.btnSignIn = (SignInButton) baseActivity.findViewByName("btn_sign_in");
		// Icon-only form matches the square 60 by 60 slot given to it by reset just below.
		this.btnSignIn.setSize(SignInButton.SIZE_ICON_ONLY);
		// 谷歌登陆按钮
		screenUtils.reset(dm, this.btnSignIn, 60f, 60f, ll_login_root_w, ll_login_root_h, 45, 427,
				518.2f, 512.6f);

		// facebook登陆
		btn_facebook = (Button) baseActivity.findViewByName("btn_facebook");
		// Placed at 120, clear of the Google button, which spans 45 to 105.
		screenUtils.reset(dm, this.btn_facebook, 50, 50, ll_login_root_w, ll_login_root_h, 120, 432,
				518.2f, 512.6f);


	
	}
}
