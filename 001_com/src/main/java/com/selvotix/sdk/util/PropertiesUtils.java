package com.selvotix.sdk.util;

import android.content.Context;

/**
 * One setting from the assets settings file read by WebUtil.getProperties; null if absent.
 */
public class PropertiesUtils {

	public String getProerties(Context context, String key) {
		return new WebUtil().getProperties(context).getProperty(key);
	}
}
