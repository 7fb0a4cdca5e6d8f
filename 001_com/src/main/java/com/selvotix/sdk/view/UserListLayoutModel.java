/*
 * Sizes a RelativeLayout panel to the same screen fraction as the registration panel
 * (518.2/ViewSize.W by 512.6/ViewSize.H). It then sizes and places the user-list background, the
 * list toggle button and the list itself inside it through ScreenUtils.reset. Views are found with
 * findViewById on ids resolved by name through RHelper, so any Activity context works.
 */
package com.selvotix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenUtils;

public class UserListLayoutModel {

	public Button btn_login_showList_up;
	public ListView lv_userlist;

	public UserListLayoutModel(Context context, RelativeLayout layout, DisplayMetrics dm) {
		// Throws ClassCastException if the context is not an Activity.
		Activity act = (Activity) context;

		// 首先计算缩放比例
		float ll_login_w_scale = 518.2f / ViewSize.W;
		float ll_login_h_scale = 512.6f / ViewSize.H;

		// 开始测量每个view
		ScreenUtils resetTool = new ScreenUtils();

		// -----------------------------------------------------------------

		// 计算缩放后，主界面大小
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		lp.width = (int) (dm.widthPixels * ll_login_w_scale);
		lp.height = (int) (dm.heightPixels * ll_login_h_scale);
		// 获得缩放后，主界面大小
		int ll_login_root_w = lp.width;
		int ll_login_root_h = lp.height;


		// -----------------------------------------------------------------
		// 输入框背景条
		View background = act.findViewById(
				RHelper.getIdResIDByName(context, "v_user_list_input_username_background"));
		resetTool.reset(dm, background, 454.8F, 296.8F, ll_login_root_w, ll_login_root_h, 29, 130, 518.2F, 512.6F);

		// -----------------------------------------------------------------
		// 用户列表按钮
		btn_login_showList_up = (Button) act.findViewById(
				RHelper.getIdResIDByName(context, "btn_login_showList_up"));
		resetTool.reset(dm, btn_login_showList_up, 36.0F, 36.0F, ll_login_root_w, ll_login_root_h, 432, 158, 518.2F, 512.6F);

		// -----------------------------------------------------------------
		// 列表
		lv_userlist = (ListView) act.findViewById(
				RHelper.getIdResIDByName(context, "lv_userlist"));
		// The list shares the background's second position value, 130, and uses smaller numbers
		// than the background: 412.8 by 276.8 against 454.8 by 296.8.
		resetTool.reset(dm, lv_userlist, 412.8F, 276.8F, ll_login_root_w, ll_login_root_h, 33, 130, 518.2F, 512.6F);
	}
}
