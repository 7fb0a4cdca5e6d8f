/*
 * Sends form POSTs with 15-second connect and read timeouts and stores every failure in the
 * network-error database. postByHttpClient writes the encoded params and hands back the body
 * stream on 200. A non-200 status or an I/O error goes through saveError, which stores the time,
 * action, code and message.
 */
package com.selvotix.sdk.util;

import android.content.Context;

import com.selvotix.sdk.db.DBManager_NetworkError;
import com.selvotix.sdk.entity.NetworkError;
import com.selvotix.sdk.log.Print;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	/**
	 * POSTs the params as a UTF-8 form and returns the response body, or null when the server does
	 * not answer 200. A failure is kept under action in the network-error table, which
	 * HeartManager reports later.
	 */
	public static InputStream postByHttpClient(Context context, String action, String url,
			HashMap<String, Object> params) throws IOException {
		// The body is encoded before connecting, so an encoding failure happens before any request
		// is sent.
		byte[] body = WebUtil.encodeParams(params).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try {
			OutputStream os = conn.getOutputStream();
			os.write(body);
			os.close();
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK)
				return conn.getInputStream();
			saveError(context, action, String.valueOf(code), conn.getResponseMessage());
			return null;
		} catch (IOException e) {
			// Code "0" marks a failure that has no HTTP status. The exception is still rethrown
			// after it is recorded.
			saveError(context, action, "0", e.toString());
			throw e;
		}
	}

	private static void saveError(Context context, String action, String code, String status) {
		Print.out(action + " failed: " + code + " " + status);
		NetworkError error = new NetworkError();
		// Stored in whole seconds, so 12345678 ms becomes "12345".
		error.ntime = String.valueOf(System.currentTimeMillis() / 1000);
		error.naction = action;
		error.ncode = code;
		error.nstatus = status;
		DBManager_NetworkError db = null;
		try {
			db = new DBManager_NetworkError(context);
			db.add(error);
		} catch (Exception e) {
			// A database error is only printed, so it never hides the HTTP failure that was being
			// recorded.
			e.printStackTrace();
		} finally {
			if (db != null)
				db.closeDB();
		}
	}
}
