/*
 * Maps resource names to ids at runtime through Resources.getIdentifier. Each public method fixes
 * one resource type and passes through getResID with the app's package name.
 */
package com.selvotix.sdk.util;

import android.content.Context;

/**
 * Looks resources up by name and type in the app's own package. An unknown name gives 0.
 */
public class RHelper {

	private static int getResID(Context context, String name, String type) {
		// Only the app's own package is searched, so a name must exist in the app's resources.
		// Each call does a name lookup, so callers that need the same id often can keep the
		// result.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdResIDByName(Context context, String name) {
		return getResID(context, name, "id");
	}

	public static int getStringResIDByName(Context context, String name) {
		return getResID(context, name, "string");
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return getResID(context, name, "layout");
	}

	public static int getDrawableResIDByName(Context context, String name) {
		return getResID(context, name, "drawable");
	}

	public static int getStyleResIDByName(Context context, String name) {
		return getResID(context, name, "style");
	}

	public static int getColorResIDByName(Context context, String name) {
		return getResID(context, name, "color");
	}

	public static int getArrayResIDByName(Context context, String name) {
		return getResID(context, name, "array");
	}
}
