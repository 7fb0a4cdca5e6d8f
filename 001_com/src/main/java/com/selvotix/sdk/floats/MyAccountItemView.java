/*
 * A list row used in the account screen that inflates its own row layout into itself, exposes the
 * background, left icon, text and right icon as public fields for callers to fill, and rescales
 * them to the screen through LayoutUtil. The layout and ids are resolved by name through RHelper.
 */
package com.selvotix.sdk.floats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

public class MyAccountItemView extends RelativeLayout {

	LayoutInflater mInflater;
	public RelativeLayout user_center_item_parent_relative;
	public ImageView user_center_left_icon_image;
	public ImageView user_center_item_right_icon_image;
	public TextView user_center_item_text;
	DisplayMetrics displayMetrics;
	Context mContext;

	public MyAccountItemView(Context context) {
		super(context);
	}

	/**
	 * Android layout inflation calls this two-argument constructor for views declared in XML, so
	 * rows placed in a layout get their children inflated and resized here.
	 */
	public MyAccountItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		mInflater = LayoutInflater.from(mContext);
		// Inflating with this view as the parent attaches the row's children directly under this
		// RelativeLayout, which is why the findViewById calls below find them.
		mInflater.inflate(RHelper.getLayoutResIDByName(mContext,
				"p2y9y_sdk_layout_myaccount_item"), this);
		user_center_item_parent_relative = (RelativeLayout) findViewById(RHelper
				.getIdResIDByName(mContext, "user_center_item_parent_relative"));
		user_center_left_icon_image = (ImageView) findViewById(RHelper
				.getIdResIDByName(mContext, "user_center_left_icon_image"));
		user_center_item_text = (TextView) findViewById(RHelper.getIdResIDByName(
				mContext, "user_center_item_text"));
		user_center_item_right_icon_image = (ImageView) findViewById(RHelper
				.getIdResIDByName(mContext,
						"user_center_item_right_icon_image"));

		// 大小重设
		displayMetrics = getResources().getDisplayMetrics();
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		// Row height, icon sizes and a text size of 32 are design values passed with the screen
		// metrics to LayoutUtil to scale each child.
		LayoutUtil.resetViewByRelativeParent(user_center_item_parent_relative,
				new Size(0, 100), dm, false);
		LayoutUtil.resetViewByRelativeParent(user_center_left_icon_image,
				new Size(36, 46, 0, 36, 46, 0), dm, false);
		LayoutUtil.resetViewByRelativeParent(user_center_item_right_icon_image,
				new Size(21, 33), dm, false);
		LayoutUtil.resetTextByRelativeParent(user_center_item_text, mContext,
				new Size(0, 0), 32, dm);

	}
}
