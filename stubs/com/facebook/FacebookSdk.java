// Stand-in for the Facebook SDK's FacebookSdk (sign-in service): keeps the application context and reads the app id.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}

	/**
	 * The app id, read from the string resource "facebook_app_id" of the app; null before
	 * sdkInitialize or when the app has no such string.
	 */
	public static synchronized String getApplicationId() {
		if (applicationContext == null) {
			return null;
		}
		int id = applicationContext.getResources().getIdentifier("facebook_app_id", "string",
				applicationContext.getPackageName());
		return id == 0 ? null : applicationContext.getString(id);
	}
}
