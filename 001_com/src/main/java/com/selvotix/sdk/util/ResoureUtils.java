package com.selvotix.sdk.util;

import android.content.Context;

/**
 * Name lookups behind the BaseActivity helpers. View sizes are string resources holding a number
 * in the ViewSize design space.
 */
public class ResoureUtils {

	public static float getViewSizeFromResoure(Context context, String name) {
		return Float.parseFloat(getStringFromResoure(context, name));
	}

	public static int getStringIdFromResoure(Context context, String name) {
		return RHelper.getStringResIDByName(context, name);
	}

	public static String getStringFromResoure(Context context, String name) {
		return context.getString(getStringIdFromResoure(context, name));
	}

	public static int getViewIdFromResoure(Context context, String name) {
		return RHelper.getIdResIDByName(context, name);
	}

	public static int getLayoutFromResoure(Context context, String name) {
		return RHelper.getLayoutResIDByName(context, name);
	}

	public static int getDrawableIdFromResoure(Context context, String name) {
		return RHelper.getDrawableResIDByName(context, name);
	}
}
