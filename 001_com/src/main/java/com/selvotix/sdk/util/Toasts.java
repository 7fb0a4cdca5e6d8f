/*
 * Shows short or long toasts from either a string resource id or literal text.
 */
package com.selvotix.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {
	public static void makeText(Context context, Object obj) {
		// An Integer is looked up as a string resource id; any other type, including null, shows
		// nothing.
		if (obj instanceof Integer) { 
			Toast.makeText(context, context.getResources().getString((Integer) obj), Toast.LENGTH_SHORT).show();
		} else if (obj instanceof String) {
			Toast.makeText(context, (String) obj, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void makeTextLong(Context context, Object obj) {
		if (obj instanceof Integer){
			Toast.makeText(context, context.getResources().getString((Integer) obj), Toast.LENGTH_LONG).show();
		} else if (obj instanceof String) {
			Toast.makeText(context, (String) obj, Toast.LENGTH_LONG).show();
		}
	}
}
