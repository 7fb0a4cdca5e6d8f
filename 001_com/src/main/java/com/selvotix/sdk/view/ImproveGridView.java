package com.selvotix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The game-center grid; it measures to full height like MyGridView.
 */
public class ImproveGridView extends MyGridView {

	public ImproveGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
