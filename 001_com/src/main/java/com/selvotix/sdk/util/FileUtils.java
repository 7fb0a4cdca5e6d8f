package com.selvotix.sdk.util;

import android.os.Environment;

public class FileUtils {

	/**
	 * True when external storage is mounted and writable.
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
