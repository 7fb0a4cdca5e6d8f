/*
 * Builds a title bar by inflating a layout found by name into this RelativeLayout, picking out one
 * text view and two buttons, and sizing them with LayoutUtil against the display metrics. Before
 * sizing, it swaps the shared ViewSize.W and ViewSize.H so that W reads 720 in portrait and 1280
 * in landscape, the same check ViewSize.screenStatus makes. Both buttons finish the hosting
 * activity.
 */
package com.zallavel.downloadmanager.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

public class TitleView extends RelativeLayout {
	public Button mPreviousButton;
	public Button mBackButton;
	public TextView mNameTextView;

	public TitleView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// kept for the two click handlers.
		final Activity activity = (Activity) context;
		// Inflating with this as root attaches the layout here and returns this view, so the
		// lookups below search the title bar itself.
		View view = LayoutInflater.from(context).inflate(
				RHelper.getLayoutResIDByName(getContext(),
						"p7725_sdk_layout_title"), this);

		mNameTextView = (TextView) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_text"));
		mBackButton = (Button) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_back"));
		mPreviousButton = (Button) view.findViewById(RHelper.getIdResIDByName(
				getContext(), "title_previous"));

		final DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// W and H are only ever swapped in the shown code, so a W other than 720 in portrait means
		// the pair is still in its 1280 by 720 order and needs flipping; landscape mirrors this.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (ViewSize.W != 720) {
				float temp = ViewSize.W;
				ViewSize.W = ViewSize.H;
				ViewSize.H = temp;
			}
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (ViewSize.W != 1280) {
				float temp = ViewSize.W;
				ViewSize.W = ViewSize.H;
				ViewSize.H = temp;
			}
		}

		LayoutUtil.resetViewByRelativeParent(
				view.findViewById(RHelper.getIdResIDByName(activity,
						"title_parent")), new Size(0, 180), dm, false);
		LayoutUtil.resetText(mNameTextView, context, new Size(0, 0), 40, dm);
		// Both buttons get the same 65 by 65 figures and differ only in which slot carries the 18.
		LayoutUtil.resetView(mBackButton, new Size(65, 65, 0, 0, 18, 0), dm,
				true);
		LayoutUtil.resetView(mPreviousButton, new Size(65, 65, 0, 18, 0, 0), dm,
				true);

		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});
		mPreviousButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.finish();
			}
		});

	}

}
