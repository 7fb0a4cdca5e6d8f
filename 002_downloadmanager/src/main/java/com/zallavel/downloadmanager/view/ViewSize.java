/*
 * Holds fixed measurements for the login, register, password-recovery, dialog and page layouts,
 * plus a mutable W and H pair and two helpers. screenStatus reads the current orientation and
 * swaps W and H so that W is 720 in portrait and 1280 in landscape; TitleView repeats the same
 * swap inline. Most other fields are final constants grouped by screen, with W_ and H_ for width
 * and height and S_ for text size as the group comments state, and L_ and T_ offsets beside them.
 * px2sp turns a pixel value into scaled pixels using the display's scaledDensity.
 */
package com.zallavel.downloadmanager.view;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Every member is static, so all callers share one W and H pair and nothing needs an instance.
 */
public class ViewSize {

	// 模式切换
	public static boolean isChange = false;

	/**
	 * W and H start as 1280 and 720 and, in the shown code, change only by swapping, so they keep
	 * those two values in one order or the other; the order matches the screen only after
	 * screenStatus or TitleView has run for the current orientation.
	 */
	public static float W = 1280;
	public static float H = 720;

	// 登录的View
	// 公共
	public final static float W_login = 518.2f;
	public final static float H_login = 512.6f;
	// 用户名输入框背景
	public final static float W_username_background = 454.8f;
	/**
	 * Offset 29 plus width 454.8 ends at 483.8, leaving 34.4 of the 518.2 login width on the far
	 * side.
	 */
	public final static float H_username_background = 72.0f;
	public final static int L_username_background = 29;
	public final static int T_username_background = 140;
	// 登录上部图片
	public final static float W_login_image = 232.8f;
	public final static float H_login_image = 64.8f;
	public final static int L_login_image = 139;
	public final static int T_login_image = 52;
	// 用户名文字
	public final static float W_username_text = 114.0f;
	public final static float H_username_text = 48.0f;
	public final static int L_username_text = 55;
	public final static int T_username_text = 102;

	// 用户名输入框
	public final static float W_username_edit = 300.0f;
	public final static float H_username_edit = 72.0f;
	public final static int L_username_edit = 114;
	/**
	 * The edit shares T 140 and height 72 with its background, so it spans the background's full
	 * height; at 114 + 300 = 414 it stops before the list button at 432.
	 */
	public final static int T_username_edit = 140;
	// 注册登录按钮下面协议文字
	public final static float S_register_agreement_text = 26.0f;

	// 密码输入框背景
	public final static float W_password_background = 454.8f;
	public final static float H_password_background = 72.0f;
	public final static int L_password_background = 29;
	public final static int T_password_background = 246;
	// 密码文字
	public final static float W_password_text = 114.0f;
	public final static float H_password_text = 48.0f;
	public final static int L_password_text = 78;
	public final static int T_password_text = 210;
	// 密码输入框
	public final static float W_password_edit = 300.0f;
	public final static float H_password_edit = 72.0f;
	public final static int L_password_edit = 114;
	public final static int T_password_edit = 246;
	// 记住密码复选框
	public final static float W_remember_password_check = 250.0f;
	public final static float H_remember_password_check = 38.0f;
	public final static int L_remember_password_check = 33;
	public final static int T_remember_password_check = 255;
	// 找回密码
	public final static float W_find_password_text = 130.0f;
	public final static float H_find_password_text = 35.0f;
	public final static int L_find_password_text = 380;
	/**
	 * Shares T 255 with the remember-password check, putting both on one row; 380 + 130 = 510 ends
	 * inside the 518.2 width.
	 */
	public final static int T_find_password_text = 255;

	// 登录按钮
	public final static float W_login_button = 214.8f;
	public final static float H_login_button = 74.4f;
	public final static int L_login_button = 29;
	/**
	 * Login and register buttons share one row at T 374; 29 + 214.8 = 243.8 leaves a 26.2 gap
	 * before the register button at 270.
	 */
	public final static int T_login_button = 374;
	// 快速注册按钮
	public final static float W_register_button = 214.8f;
	public final static float H_register_button = 74.4f;
	public final static int L_register_button = 270;
	public final static int T_register_button = 374;
	// 列表按钮
	public final static float W_user_list_button = 36.0f;
	public final static float H_user_list_button = 36.0f;
	public final static int L_user_list_button = 432;
	/**
	 * T 158 plus half of 36 gives 176, the same midpoint as the username background (140 + 72 /
	 * 2), so the list button is centred in that field.
	 */
	public final static int T_user_list_button = 158;
	// 列表按钮点击状态
	public final static float W_user_list_click_button = 48.0f;
	public final static float H_user_list_click_button = 48.0f;
	// 查找密码按钮
	public final static float W_loss_password_button = 36.0f;
	public final static float H_loss_password_button = 33.6f;
	public final static int L_losss_password_button = 432;
	/**
	 * Likewise 265 + 33.6 / 2 = 281.8 lines up with the password background midpoint 246 + 36 =
	 * 282.
	 */
	public final static int T_loss_password_button = 265;
	// 查找密码按钮点击状态
	public final static float W_loss_password_click_button = 48.0f;
	public final static float H_loss_password_click_button = 48.0f;

	// 登录logo位置
	public final static float W_username_icon_view = 28.8f;
	public final static float H_username_icon_view = 27.6f;
	public final static int L_username_icon_view = 62;
	/**
	 * Icon midpoint 162 + 13.8 = 175.8, and the password icon's 268 + 14.3 = 282.3, match the two
	 * field midpoints 176 and 282 to within half a unit.
	 */
	public final static int T_username_icon_view = 162;

	public final static float W_password_icon_view = 21.6f;
	public final static float H_password_icon_view = 28.6f;
	public final static int L_password_icon_view = 62;
	public final static int T_password_icon_view = 268;

	public final static float H_userlist_background = 296.8f;
	public final static float H_userlist_listview = 276.8f;
	public final static float W_userlist_item = 412.8f;
	public final static float H_userlist_item = 52.8f;
	public final static int L_userlist_icon = 33;
	public final static int T_userlist_icon = 22;

	// 注册View
	// 公共
	public final static float W_register = 518.2f;
	public final static float H_register = 512.6f;

	public final static float W_register_confirm_button = 214.8f;
	public final static float H_register_confirm_button = 74.4f;
	public final static int L_register_confirm_button = 29;
	/**
	 * Same 214.8 by 74.4 size and 29 and 270 offsets as the login pair, moved down to T 400.
	 */
	public final static int T_register_confirm_button = 400;

	public final static float W_register_back_button = 214.8f;
	public final static float H_register_back_button = 74.4f;
	public final static int L_register_back_button = 270;
	public final static int T_register_back_button = 400;

	public final static float S_username_text = 30.0f;
	public final static float S_button_text = 36.0f;

	public final static float W_register_agreement_check = 360.0f;
	public final static float H_register_agreement_check = 39.6f;
	public final static int L_register_agreement_check = 29;
	public final static int T_register_agreement_check = 335;

	// 找回密码View
	// 公共
	public final static float W_find = 518.2f;
	public final static float H_find = 512.4f;

	public final static float W_find_username_background = 454.8f;
	public final static float H_find_username_background = 72.0f;
	public final static int L_find_username_background = 29;
	public final static int T_find_username_background = 68;

	public final static float W_find_username_icon_button = 28.8f;
	public final static float H_find_username_icon_button = 27.6f;
	public final static int L_find_username_icon_button = 65;
	public final static int T_find_username_icon_button = 81;

	public final static float W_find_username_text = 95.0f;
	public final static float H_find_username_text = 40.0f;
	public final static int L_find_username_text = 65;
	public final static int T_find_username_text = 45;
	public final static float W_find_username_edit = 330.0f;
	public final static float H_find_username_edit = 48.0f;
	public final static int L_find_username_edit = 100;
	public final static int T_find_username_edit = 78;
	public final static float S_find_username_text = 28.0f;

	public final static float W_find_phone_background = 454.8f;
	public final static float H_find_phone_background = 72.0f;
	public final static int L_find_phone_background = 29;
	/**
	 * Background rows step from T 68 to 174 to 275, each 72 high, leaving gaps of 34 and 29.
	 */
	public final static int T_find_phone_background = 174;

	public final static float W_find_phone_icon_button = 19.2f;
	public final static float H_find_phone_icon_button = 31.2f;
	public final static int L_find_phone_icon_button = 65;
	public final static int T_find_phone_icon_button = 193;

	public final static float W_find_phone_text = 95.0f;
	public final static float H_find_phone_text = 40.0f;
	public final static int L_find_phone_text = 65;
	public final static int T_find_phone_text = 140;

	public final static float W_find_phone_edit = 360.0f;
	public final static float H_find_phone_edit = 48.0f;
	public final static int L_find_phone_edit = 100;
	public final static int T_find_phone_edit = 188;

	public final static float W_find_verification_code_background = 454.8f;
	public final static float H_find_verification_code_background = 72.0f;
	public final static int L_find_verification_code_background = 29;
	public final static int T_find_verification_code_background = 275;

	public final static float W_find_text_icon_button = 24.7f;
	public final static float H_find_text_icon_button = 28.6f;
	public final static int L_find_text_icon_button = 65;
	public final static int T_find_text_icon_button = 290;

	public final static float W_find_verification_code_edit = 205.0f;
	public final static float H_find_verification_code_edit = 48.0f;
	public final static int L_find_verification_code_edit = 100;
	public final static int T_find_verification_code_edit = 286;

	public final static float W_find_verification_code_button = 158.4f;
	public final static float H_find_verification_code_button = 72.0f;
	public final static int L_find_verification_code_button = 328;
	/**
	 * The code button shares T 275 and height 72 with its background; the code edit ends at 100 +
	 * 205 = 305, leaving 23 before the button at 328.
	 */
	public final static int T_find_verification_code_button = 275;

	public final static float W_find_ok_button = 214.8f;
	public final static float H_find_ok_button = 74.4f;
	public final static int L_find_ok_button = 29;
	public final static int T_find_ok_button = 380;

	public final static float W_find_back_button = 214.8f;
	public final static float H_find_back_button = 74.4f;
	public final static int L_find_back_button = 270;
	/**
	 * The ok and back buttons reuse the login-pair size and offsets at T 380.
	 */
	public final static int T_find_back_button = 380;

	public final static float W_find_customer_button = 147.6f;
	public final static float H_find_customer_button = 38.4f;
	public final static int L_find_customer_button = 370;
	public final static int T_find_customer_button = 475;

	public final static float S_find_customer_text = 22.0f;

	public final static float W_bind_verification_code_edittext = 250.0f;
	public final static float H_bind_verification_code_edittext = 35.0f;
	public final static int L_bind_verification_code_edittext = 33;
	/**
	 * Same offsets 33 and 255 as the remember-password check.
	 */
	public final static int T_bind_verification_code_edittext = 255;

	// 弹窗相关
	public final static float W_dialog = 548.0f;
	public final static float H_dialog = 216.0f;

	public final static float W_exit = 456.0f;
	public final static float H_exit = 237.0f;
	public final static float W_exit_title_text = 150.0f;
	public final static float H_exit_title_text = 45.0f;
	public final static int L_exit_title_text = 160;
	public final static int T_exit_title_text = 6;
	public final static float W_exit_content_text = 220.0f;
	public final static float H_exit_content_text = 40.0f;
	public final static int L_exit_content_text = 45;
	public final static int T_exit_content_text = 58;
	public final static float W_exit_back_button = 150.0f;
	public final static float H_exit_back_button = 53.0f;
	public final static int L_exit_back_button = 261;
	public final static int T_exit_back_button = 113;
	public final static float W_exit_confirm_button = 150.0f;
	public final static float H_exit_confirm_button = 53.0f;
	/**
	 * Confirm at 45 and back ending at 261 + 150 = 411 leave 45 on each side of the 456-wide exit
	 * dialog, so the two buttons mirror each other; the content text also starts at 45.
	 */
	public final static int L_exit_confirm_button = 45;
	public final static int T_exit_confirm_button = 113;

	public final static float W_find_customer_talk_to_layout = 475.0f;
	public final static float H_find_customer_talk_to_layout = 100.0f;
	public final static int L_find_customer_talk_to_layout = 35;
	public final static int T_find_customer_talk_to_layout = 130;
	public final static int T_find_customer_email_layout = 180;
	public final static int T_find_customer_visit_web_layout = 230;
	/**
	 * Only the first row has width, height and L values; the email, web and number rows add only a
	 * T, stepping down 50 each from 130.
	 */
	public final static int T_find_customer_number_layout = 280;
	public final static float W_find_customer_back_button = 214.8f;
	public final static float H_find_customer_back_button = 74.4f;
	public final static int L_find_customer_back_button = 151;
	/**
	 * 151 + 214.8 + 151 = 516.8, so this offset leaves almost equal room on both sides of a 518.2
	 * width such as W_find.
	 */
	public final static int T_find_customer_back_button = 380;
	// 字号
	public final static float S_normal_text = 30.0f;
	public final static float S_title_text = 32.0f;
	public final static float S_customer_button_text = 34.0f;

	// 主页记录视频图片的宽，高
	public final static float W_record_button = 200.0f;
	public final static float H_record_button = 75.0f;

	public final static float S_small_button = 28.0f;

	/************************* 游戏主页及游戏详情页的相关控件的参数 ***********************/
	// 用户留言的输入框的高度
	public final static float H_content_edit = 250.0f;
	public final static float W_showlist_button = 80.0f;
	public final static float H_showlist_button = 100.0f;
	public final static float H_submit_button = 95.0f;
	/**
	 * Unlike the int L_ fields of the login and dialog groups, this one is a float, as are
	 * L_account_left and R_account_left below.
	 */
	public final static float L_submit_button = 85.0f;

	public final static float H_gamelist_page = 280.0f;
	// 游戏列表的游戏图标的大小
	public final static float W_gamelist_icon = 150.0f;
	public final static float H_gamelist_icon = 150.0f;
	// 游戏列表的文字字号
	public final static float S_gamelist_name_text = 42.0f;
	public final static float S_gamelist_normal_text = 30.0f;
	public final static float S_gamelist_button = 34.0f;
	// 游戏列表的下载按钮
	public final static float W_gamelist_button = 160.0f;
	public final static float H_gamelist_button = 70.0f;
	// 主页上部切换的字号
	public final static float S_tabs_text = 24.0f;
	// 游戏详情页的查看列表分享按钮的高,宽,字号
	public final static float W_share_button = 180.0f;
	public final static float H_share_button = 70.0f;
	public final static float S_share_button = 28.0f;

	// 我的账户页面的相关参数
	public final static float H_userinfo_layout = 110.0f;
	public final static float H_account_item = 100.0f;
	public final static float W_account_left = 36.0f;
	public final static float H_account_left = 46.0f;
	public final static float L_account_left = 36.0f;
	public final static float R_account_left = 46.0f;
	public final static float W_account_right = 21.0f;
	public final static float H_account_right = 33.0f;
	public final static float S_account_text = 32.0f;
	public final static float ZERO = 0.0f;

	// 修改密码界面
	public final static float H_changePassw_edit = 90.0f;
	public final static float W_changePassw_button = 310.0f;
	public final static float H_changePassw_button = 95.0f;
	public final static float S_changePassw_button = 36.0f;
	public final static float S_changePassw_text = 32.0f;

	// 绑定界面
	public final static float H_binding_edit = 95.0f;
	/**
	 * The submit button is 360 wide against 200 for the other binding buttons; both kinds use
	 * height 90.
	 */
	public final static float W_binding_submit_button = 360.0f;
	public final static float W_binding_button = 200.0f;
	public final static float H_binding_button = 90.0f;
	public final static float S_binding_button = 34.0f;

	/**
	 * Divides by scaledDensity and adds 0.5 before the int cast, rounding half up for positive
	 * values: 30 at scaledDensity 2.0 gives 15.5 and returns 15, while 32 at 3.0 gives 11.17 and
	 * returns 11. Negative inputs truncate toward zero instead.
	 */
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}

	public static void screenStatus(Context context) {
		// Checks only the portrait and landscape constants; any other orientation value leaves W
		// and H as they are. Starting from 1280 by 720, a portrait call swaps to W 720 and H 1280,
		// and a second portrait call sees W 720 and does nothing, so repeated calls keep the same
		// result.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (W != 720) {
				float temp = W;
				W = H;
				H = temp;
			}
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The landscape test mirrors the portrait one: a W of 720 is swapped back to 1280.
			if (W != 1280) {
				float temp = W;
				W = H;
				H = temp;
			}
		}
	}
}
