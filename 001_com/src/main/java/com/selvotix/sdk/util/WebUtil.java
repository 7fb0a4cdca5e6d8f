package com.selvotix.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Properties;

public class WebUtil {

	/** The settings file in the assets: every server URL, by key. */
	public static final String CONFIG_FILE = "config.properties";

	/**
	 * The settings file's entries. A file that cannot be read gives an empty set.
	 */
	public Properties getProperties(Context context) {
		Properties properties = new Properties();
		InputStream is = null;
		try {
			is = context.getAssets().open(CONFIG_FILE);
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	/**
	 * baseUrl with the params appended as a URL-encoded query string; null values are left out.
	 */
	public String connectUrl(String baseUrl, HashMap<String, Object> params) throws UnsupportedEncodingException {
		String query = encodeParams(params);
		if (query.length() == 0)
			return baseUrl;
		return baseUrl + (baseUrl.indexOf('?') >= 0 ? "&" : "?") + query;
	}

	/**
	 * "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8; null values are left out.
	 */
	static String encodeParams(HashMap<String, Object> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Entry<String, Object> entry : params.entrySet()) {
			if (entry.getValue() == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	public static String read(InputStream is) throws IOException {
		return StreamUtils.read(is);
	}

	/**
	 * Server time minus local time in seconds, as UserManager.parseCof stores it; 0 if unknown.
	 */
	public static long getAPISystemTime(Context context) {
		return context.getSharedPreferences("cof", Context.MODE_PRIVATE).getLong("lag", 0);
	}

	public static String getPhoneType() {
		return DeviceUtils.getPhoneType();
	}

	public static String getPhoneId(Context context) {
		return DeviceUtils.getPhoneId(context);
	}

	public static String getSystemNum() {
		return DeviceUtils.getSystemNum();
	}
}
