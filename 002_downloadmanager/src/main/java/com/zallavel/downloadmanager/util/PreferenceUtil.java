/*
 * Reads and writes string preferences. The download list lives in the "cof" file under
 * "downloadList", and submitEditor stores any key there.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载记录存于 SharedPreferences "cof"，key "downloadList"
 */
public class PreferenceUtil {

	/**
	 * 读取下载记录，没有时返回 ""
	 */
	public static String getDownloadInfo(Context mContext) {
		return mContext.getSharedPreferences("cof", Context.MODE_PRIVATE).getString("downloadList", "");
	}

	public static void submitEditor(SharedPreferences preferences, String key, String value) {
		// commit writes synchronously before it returns; its boolean result is not checked.
		preferences.edit().putString(key, value).commit();
	}
}
