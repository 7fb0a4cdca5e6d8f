// Stand-in for Google Play services' GooglePlayServicesUtil (sign-in service): a plain dialog naming the error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google sign-in error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
