/*
 * A themed dialog with a message text and an OK button. The two-argument constructor calls
 * setupView to set a layout looked up by name and find both views, then calls addListener to make
 * the dialog itself the button's click listener. onClick dismisses the dialog when the clicked
 * view has the OK button's resource ID. The one-argument constructor only stores the context, so
 * no views or listener are set up.
 */
package com.selvotix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.util.RHelper;

public class MyDialog extends Dialog implements View.OnClickListener {
	public MyDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// The ID is looked up by name on every click. A click from any other view does nothing.
		if (v.getId() == RHelper.getIdResIDByName(context,"btn_mydialog_ok")) {
			this.dismiss();
		}
	}

	public TextView tv_mydialog_message;
	public Button btn_mydialog_ok;
	/**
	 * Assigned in both constructors before setupView runs, because every RHelper lookup needs it.
	 */
	Context context;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// setupView must run first, because addListener uses btn_mydialog_ok, which setupView
		// assigns. Reversing the order throws NullPointerException.
		setupView();
		addListener();
	}

	void setupView() {

		setContentView(RHelper.getLayoutResIDByName(context, "p7725_sdk_dialog"));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		float w_scale = 548f / ViewSize.W;
		float h_scale = 216f / ViewSize.H;

		LinearLayout rl_diaog_root = (LinearLayout) findViewById(RHelper.getIdResIDByName(context, "rl_diaog_root"));

		// tv_mydialog_message
		this.tv_mydialog_message = (TextView) findViewById(RHelper.getIdResIDByName(context, "tv_mydialog_message"));

		// btn_mydialog_ok
		this.btn_mydialog_ok = (Button) findViewById(RHelper.getIdResIDByName(context, "btn_mydialog_ok"));
	}

	/**
	 * @param output
	 *            输出view
	 * @param w
	 *            设计的宽度
	 * @param h
	 *            设计的高度
	 * @param top_margin
	 *            设计的上边距
	 * @param design_hc
	 *            设计的所有视图的高度
	 * @param hc
	 *            实际的所有视图的高度
	 */
	private void reset(DisplayMetrics dm, View output, int w, int h,
			int top_margin, float design_hc, int hc) {
		float w_scale = w / ViewSize.W;// 计算百分比
		float h_scale = h / ViewSize.H;// 计算百分比

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) output
				.getLayoutParams();// 获取参数
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Width and height become shares of ViewSize.W and ViewSize.H, multiplied by the screen's
		// pixel width and height and truncated.
		params.width = (int) (dm.widthPixels * w_scale);// 缩放
		params.height = (int) (dm.heightPixels * h_scale);// 缩放
		// design_hc is a float, so this divides in floating point. For example, top_margin 40 with
		// design_hc 400 and hc 800 gives 80 pixels.
		params.topMargin = (int) (top_margin / design_hc * hc);

	}

	/**
	 * @param output
	 *            输出view
	 * @param sizePx
	 *            设计的字号
	 */
	private void resetTextSize(DisplayMetrics dm, TextView output, float sizePx) {
		// The design size becomes a share of ViewSize.W and is turned into pixels with the screen
		// width. ViewSize.px2sp then converts it for setTextSize(float), which takes sp.
		float scale = sizePx / ViewSize.W;
		float scaledSize = scale * dm.widthPixels;
		output.setTextSize(ViewSize.px2sp(context, scaledSize));

	}

	void addListener() {
		// The dialog handles the click itself in onClick.
		this.btn_mydialog_ok.setOnClickListener(this);
	}
}
