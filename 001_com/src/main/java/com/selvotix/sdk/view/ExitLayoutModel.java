/*
 * Sizes and places the views of an exit screen. The root RelativeLayout is set to 518.2 by 512.6
 * over ViewSize.W and ViewSize.H of the screen's pixel size. Each child is then found by name
 * through ExitActivity and passed to ScreenUtils.reset with its own design numbers, the root's new
 * pixel size and that 518.2 by 512.6 design root. All work happens once in the constructor. It
 * needs the root to already have LayoutParams, which Android gives only once the view is in a
 * parent.
 */
package com.selvotix.sdk.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.ExitActivity;
import com.selvotix.sdk.util.ScreenUtils;

/**
 * 退出页布局
 * */

public class ExitLayoutModel {

	/********** 退出登录 ***********/
	public RelativeLayout rl_exit;

	public TextView exit_title;
	public ImageView iv_content;
	public View exit_horizontal_line;
	public Button btn_exit_to_go;
	public Button btn_exit_to_confirm;

	public ExitLayoutModel(ExitActivity exitActivity,
			RelativeLayout rl_exit_root, DisplayMetrics dm) {
		// 设计宽高
		float ll_login_w_scale = 518.2f / ViewSize.W;
		// Each ratio is multiplied by the screen's pixels and truncated by the int cast. For
		// example, a ratio of 0.4 on a 1920-pixel-wide screen gives 768.
		float ll_login_h_scale = 512.6f / ViewSize.H;

		ScreenUtils screenUtils = new ScreenUtils();

		RelativeLayout.LayoutParams lp_root = (RelativeLayout.LayoutParams) rl_exit_root
				.getLayoutParams();
		lp_root.width = (int) (dm.widthPixels * ll_login_w_scale);
		lp_root.height = (int) (dm.heightPixels * ll_login_h_scale);
		// Copied into finals so every child below is measured against the same root pixel size.
		// Changing lp_root after this point would not reach those calls.
		final int ll_login_root_w = lp_root.width;
		final int ll_login_root_h = lp_root.height;

		// exit_title
		this.exit_title = (TextView) exitActivity.findViewByName("exit_title");
		screenUtils.reset(dm, this.exit_title, ll_login_root_w, 65f, ll_login_root_w,
				ll_login_root_h, 10, 30, 518.2f, 512.6f);
		// The title's text size of 20 is passed as a design value together with dm.
		screenUtils.resetTextSize(exitActivity, dm, this.exit_title, 20f);

		// iv_content
		this.iv_content = (ImageView) exitActivity.findViewByName("iv_content");
		screenUtils.reset(dm, this.iv_content, 518, 328.8f, ll_login_root_w,
				ll_login_root_h, 0, 65, 518.2f, 512.6f);

		// exit_horizontal_line
		this.exit_horizontal_line = exitActivity
				.findViewByName("exit_horizontal_line");
		screenUtils.reset(dm, this.exit_horizontal_line, 518, 1f, ll_login_root_w,
				ll_login_root_h, 0, 413, 518.2f, 512.6f);

		// btn_exit_to_go
		this.btn_exit_to_go = (Button) exitActivity
				.findViewByName("btn_exit_to_go");
		// Both buttons are 259 wide and share the value 415. They differ only in 256 versus 0,
		// which puts them in the right and left halves of the 518.2-wide design, just under the
		// 1-high line at 413.
		screenUtils.reset(dm, this.btn_exit_to_go, 259f, 90f, ll_login_root_w,
				ll_login_root_h, 256, 415, 518.2f, 512.6f);

		// btn_exit_to_confirm
		this.btn_exit_to_confirm = (Button) exitActivity
				.findViewByName("btn_exit_to_confirm");
		screenUtils.reset(dm, this.btn_exit_to_confirm, 259f, 90f, ll_login_root_w,
				ll_login_root_h, 0, 415, 518.2f, 512.6f);

	}
}
