package com.selvotix.sdk.util;

import android.content.Context;

import com.selvotix.sdk.view.ViewSize;

public class ScreenSetting {

	/**
	 * Matches the ViewSize design width and height to the current orientation.
	 */
	public static void init(Context context) {
		ViewSize.screenStatus(context);
	}
}
