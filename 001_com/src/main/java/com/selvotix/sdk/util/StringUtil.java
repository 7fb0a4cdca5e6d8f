/*
 * Null-or-empty checks for strings and JSON objects.
 */
package com.selvotix.sdk.util;

import org.json.JSONObject;

public class StringUtil {
	public static boolean isEmpty(String params) {
		if (params == null || "".equals(params)) return true;
		return false;
	}

	public static boolean isEmpty(JSONObject params) {
		// A String never equals a JSONObject, so only null returns true.
		if (params == null || "".equals(params)) return true;
		return false;
	}
}
