/*
 * Turns off auto-login by storing false under the "isauto" key in the private "isauto" preferences
 * file.
 */
package com.selvotix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 移除是否自动登录
 */
public class CancelAuto {
	
	public static final  void cancelAuto(Context context){
		
		SharedPreferences sp = context.getSharedPreferences("isauto", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the flag is saved before this method returns.
		sp.edit().putBoolean("isauto", false).commit();
	}
}
