/*
 * Routes console and Android log output through one static switch that silences both when off.
 */
package com.selvotix.sdk.log;

import android.util.Log;

/**
 * Console output log tool
 * 
 */
public class Print {

	/**
	 * Read by both output methods; starts true, so output flows until setIsAcceptPrint(false).
	 */
	private static boolean isAcceptPint = true;

	
	public static void setIsAcceptPrint(boolean isAcceptPint) {
		Print.isAcceptPint = isAcceptPint;
	}

	
	public static void out(String content) {
		if (isAcceptPint) {
			System.out.println(content);
		}
	}


	public static void log(int level, String tag, String msg) {
		if (isAcceptPint) {
			switch (level) {
			case 1:
				Log.v(tag, msg);
				break;
			case 2:
				Log.d(tag, msg);
				break;
			case 3:
				Log.i(tag, msg);
				break;
			case 4:
				Log.w(tag, msg);
				break;
			case 5:
				Log.e(tag, msg);
				break;
			// Levels 1 to 5 map to verbose through error; any other level, such as 0 or 9, logs as
			// a warning.
			default:
				Log.w(tag, msg);
				break;
			}
		}
	}
}
