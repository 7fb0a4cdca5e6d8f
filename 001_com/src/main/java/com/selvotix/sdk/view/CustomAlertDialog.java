/*
 * A themed dialog whose three-argument constructor calls invalidate, which sets a layout looked up
 * by name, finds the parent layout, the title text and the option button, and sizes them through
 * LayoutUtil using the screen's DisplayMetrics. The one-argument constructor builds no view, so
 * _titleText and _mOptionButton stay null when it is used.
 */
package com.selvotix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

/**
 * 自定义提示对话框
 * 
 */
public class CustomAlertDialog extends Dialog {
	/**
	 * Set by invalidate. Any later RHelper lookup would read it.
	 */
	Context mContext;
	/**
	 * Filled by invalidate so callers can reach the title and the button once the dialog is built.
	 */
	public TextView _titleText;
	public Button _mOptionButton;
	public CustomAlertDialog(Context context) {
		super(context);
	}

	public CustomAlertDialog(Context context, int theme,Size parentViewSize) {

		super(context, theme);
		invalidate(context, parentViewSize);
	}

	// 下面设置界面
	private void invalidate(Context context, Size parentViewSize) {
		// Stored before any lookup, because every RHelper call below reads mContext.
		this.mContext = context;

		// 加载布局
		this.setContentView(RHelper.getLayoutResIDByName(mContext,
				"p2y9y_sdk_view_custom_alert_dialog"));

		// 找到自定义布局中定义的组件

		LinearLayout _mParetnLayout = (LinearLayout) this
				.findViewById(RHelper.getIdResIDByName(mContext,
						"p2y9y_sdk_dialog_parent_linear"));
		// Each ID comes from RHelper by name, so the three views must exist in the layout set just
		// above.
		_titleText = (TextView) this.findViewById(RHelper.getIdResIDByName(
				mContext, "p2y9y_sdk_dialog_title_text"));
		_mOptionButton = (Button) this.findViewById(RHelper.getIdResIDByName(
				mContext, "p2y9y_sdk_dialog_option_button"));
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// The fixed Size values go to LayoutUtil together with dm, so each view's final size
		// depends on the display.
		LayoutUtil.resetView(_mParetnLayout, new Size(600.2f, 0), dm, false);
		LayoutUtil.resetText(_titleText, context, new Size(0, 0, 40, 0, 0, 40),
				34, dm);
		LayoutUtil.resetButtonSize(_mOptionButton, context, new Size(0, 100,
				0, 0, 0, 0), 35, dm);
		
		// Set after the resize calls so the children are centered within the resized parent.
		_mParetnLayout.setGravity(Gravity.CENTER);
	}
	
}
