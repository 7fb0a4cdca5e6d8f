/*
 * A themed loading dialog. Its constructor stores the context and calls invalidate, which sets a
 * layout looked up by name, finds the parent layout, the tip text and the progress bar, and sizes
 * them through LayoutUtil with the screen's DisplayMetrics. A missing or zero dimension in
 * parentViewSize falls back to 518.2 by 512.6. setTipsMessage and setDialogBg use views found in
 * invalidate, so they work only after it has run.
 */
package com.selvotix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

/**
 * 自定义的加载进度条类
 * 
 */
public class CustomProgressBar extends Dialog {
	/**
	 * Cached by invalidate for the LayoutUtil calls.
	 */
	DisplayMetrics dm;
	Context mContext;
	LayoutInflater mInflater;
	LinearLayout _parentRelative;
	TextView _TipsText;

	public CustomProgressBar(Context context, int theme, Size parentViewSize) {

		super(context, theme);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		invalidate(parentViewSize);
	}

	// 下面设置界面
	public void invalidate(Size parentViewSize) {

		 setContentView(RHelper.getLayoutResIDByName(mContext,"p2y9y_sdk_view_custom_loading_view"));

		_parentRelative = (LinearLayout) this.findViewById(RHelper
				.getIdResIDByName(mContext, "p2y9y_sdk_parent_relative"));
		_TipsText = (TextView) this.findViewById(RHelper.getIdResIDByName(
				mContext, "p2y9y_sdk_tips_text"));
		ProgressBar _customProgressBar = (ProgressBar) this
				.findViewById(RHelper.getIdResIDByName(mContext,
						"p2y9y_sdk_custome_progress_bar"));
		dm = mContext.getResources().getDisplayMetrics();
		// A null parentViewSize gets a new default Size. A non-null one has each zero dimension
		// replaced on its own, so new Size(300, 0) becomes 300 by 512.6. The caller's object is
		// changed in place.
		if (parentViewSize == null) {
			parentViewSize = new Size(518.2f, 512.6f);
		} else {
			if (parentViewSize.width == 0) {
				parentViewSize.width = 518.2f;
			}
			if (parentViewSize.height == 0) {
				parentViewSize.height = 512.6f;
			}
		}

		LayoutUtil.resetViewByRelativeParent(_parentRelative, parentViewSize, dm, false);
		
		// The progress bar always gets a fixed 50 by 50 Size, whatever parentViewSize is.
		LayoutUtil.resetView(_customProgressBar, new Size(50, 50), dm, true);
		// No Size is passed here, only the text size 32.
		LayoutUtil.resetText(_TipsText, this.mContext,null, 32, dm);
	}

	// 设置提示信息
	public void setTipsMessage(String msg) {
		_TipsText.setText(msg);
	}
	
	public void setTipsMessage(Integer msg) {
		// The value goes to setText(int), which treats it as a string resource ID. A null msg
		// throws NullPointerException when it is unboxed.
		_TipsText.setText(msg.intValue());
	}

	public void setDialogBg(int id) {

		// id is a drawable resource set on the parent layout found in invalidate.
		_parentRelative.setBackgroundResource(id);

	}

}
