package com.selvotix.sdk.util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * Request signature: the lower-case MD5 hex of the UTF-8 bytes of "k1=v1&k2=v2&...&key=TOKEN". The
 * pairs are every entry except "sign" and null values, sorted by key, each value as
 * String.valueOf; TOKEN is the string resource com_2y9y_sdkProtocolToken.
 */
public class Signature {

	public static String parse(Context context, HashMap<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (Constants.SIGN.equals(entry.getKey()) || entry.getValue() == null)
				continue;
			sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue())).append('&');
		}
		sb.append(Constants.KEY).append('=')
				.append(context.getString(RHelper.getStringResIDByName(context, "com_2y9y_sdkProtocolToken")));
		return md5(sb.toString());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
