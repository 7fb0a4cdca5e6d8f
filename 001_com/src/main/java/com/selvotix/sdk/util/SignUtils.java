/*
 * Gives the request signature by handing the context and parameters straight to Signature.parse.
 */
package com.selvotix.sdk.util;

import android.content.Context;

import java.util.HashMap;

public class SignUtils {

	/**
	 * Same signature as Signature.parse.
	 */
	public static String getSign(Context context, HashMap<String, Object> params) {
		return Signature.parse(context, params);
	}
}
