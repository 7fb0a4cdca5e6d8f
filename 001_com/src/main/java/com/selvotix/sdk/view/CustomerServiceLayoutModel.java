/*
 * Sizes and places the customer-service screen's views from the DisplayMetrics, and keeps the text
 * views and buttons the caller needs as public fields. The root layout is scaled first. Its pixel
 * width and height then go to ScreenUtils.reset together with each child's sizes and offsets,
 * which are given against a 518.2 by 512.6 frame, while resetTextSize sets the text sizes. The
 * root must be sized before any child.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenUtils;

/**
 * 把 activity 中的布局文件转化为相对应的控件
 *
 */
public class CustomerServiceLayoutModel {
	public TextView tv_customer_talk_to;
	public TextView tv_customer_email;
	public TextView tv_customer_visit_web;
	public TextView tv_customer_number;
	public Button btn_customer_back;
	public Button btn_back_to_findpass;

	public CustomerServiceLayoutModel(Context context, RelativeLayout customer_root, DisplayMetrics dm) {
		// The context must be a BaseActivity, which supplies findViewByName; any other Context
		// throws ClassCastException here.
		BaseActivity customerServiceActivity = (BaseActivity) context;
		// These are the fractions of the screen the root takes: 518.2 units out of ViewSize.W
		// across and 512.6 out of ViewSize.H down.
		float ll_customer_w_scale = 518.2f / ViewSize.W;
		float ll_customer_h_scale = 512.6f / ViewSize.H;

		ScreenUtils screenUtils = new ScreenUtils();
		// 设置客服界面根布局的尺寸
		RelativeLayout.LayoutParams rl_customer_layout = (RelativeLayout.LayoutParams) customer_root.getLayoutParams();
		// The int casts truncate, so 1000.9 px becomes 1000, and every child below is laid out
		// from these truncated values.
		rl_customer_layout.width = (int) (dm.widthPixels * ll_customer_w_scale);
		rl_customer_layout.height = (int) (dm.heightPixels * ll_customer_h_scale);
		int ll_customer_root_w = rl_customer_layout.width;// 客服界面根view的宽度
		int ll_customer_root_h = rl_customer_layout.height;// 客服界面根view的高度
		// 客服标题
		TextView tv_customer_title = (TextView) customerServiceActivity.findViewByName("tv_customer_title");
		// Every reset call here ends with 518.2 and 512.6, the frame the root ratios above are
		// built on, so a change to that frame must be made in all of them.
		screenUtils.reset(dm, tv_customer_title, 232.8f, 50.4f, ll_customer_root_w, ll_customer_root_h, 29, 25, 518.2f, 512.6f);
		screenUtils.resetTextSize(context, dm, tv_customer_title, 36f);

		// 分割线
		View v_customer_line = customerServiceActivity.findViewByName("v_customer_line");
		screenUtils.reset(dm, v_customer_line, 518.2f, 2.0f, ll_customer_root_w, ll_customer_root_h, 0, 100, 518.2f, 512.6f);

		// 说明
		LinearLayout ll_customer_talk_to = (LinearLayout) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_talk_to"));
		// The four contact rows share one size and an x value of 35; only the y value changes,
		// going from 130 to 280 in steps of 50.
		screenUtils.reset(dm, ll_customer_talk_to, 475.0f, 100.0f, ll_customer_root_w, ll_customer_root_h, 35, 130, 518.2f, 512.6f);
		LinearLayout ll_customer_email = (LinearLayout) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_email"));
		screenUtils.reset(dm, ll_customer_email, 475.0f, 100.0f, ll_customer_root_w, ll_customer_root_h, 35, 180, 518.2f, 512.6f);
		LinearLayout ll_customer_visit_web = (LinearLayout) customerServiceActivity
				.findViewById(RHelper.getIdResIDByName(context, "ll_customer_visit_web"));
		screenUtils.reset(dm, ll_customer_visit_web, 475.0f, 100.0f, ll_customer_root_w, ll_customer_root_h, 35, 230, 518.2f, 512.6f);
		LinearLayout ll_customer_number = (LinearLayout) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "ll_customer_number"));
		screenUtils.reset(dm, ll_customer_number, 475.0f, 100.0f, ll_customer_root_w, ll_customer_root_h, 35, 280, 518.2f, 512.6f);

		// These four text views are kept as fields but are not passed to reset; only their text
		// size is set here.
		tv_customer_talk_to = (TextView) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_talk_to"));
		screenUtils.resetTextSize(context, dm, tv_customer_talk_to, 30f);

		tv_customer_email = (TextView) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_email"));
		screenUtils.resetTextSize(context, dm, tv_customer_email, 30f);

		tv_customer_visit_web = (TextView) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_visit_web"));
		screenUtils.resetTextSize(context, dm, tv_customer_visit_web, 30f);

		tv_customer_number = (TextView) customerServiceActivity.findViewById(RHelper.getIdResIDByName(context, "tv_customer_number"));
		screenUtils.resetTextSize(context, dm, tv_customer_number, 30f);

		// 关闭按钮
		btn_customer_back = (Button) customerServiceActivity.findViewByName("btn_customer_back");
		screenUtils.reset(dm, btn_customer_back, 32.8f, 33.4f, ll_customer_root_w, ll_customer_root_h, 470, 34, 518.2f, 512.6f);
		// 返回按钮
		btn_back_to_findpass = (Button) customerServiceActivity.findViewByName("btn_back_to_findpass");
		screenUtils.reset(dm, btn_back_to_findpass, 454.8f, 74.4f, ll_customer_root_w, ll_customer_root_h, 29, 370, 518.2f, 512.6f);
		screenUtils.resetTextSize(context, dm, btn_back_to_findpass, 38f);
	}

}
