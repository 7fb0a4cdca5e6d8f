package com.selvotix.sdk.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtils {

	private static RequestQueue queue;

	/**
	 * One request queue for the whole process, built on the application context.
	 */
	public static synchronized RequestQueue getInstance(Context context) {
		if (queue == null)
			queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}
}
