package com.selvotix.sdk.util;

import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Saved accounts on external storage: one file per account name, holding the login JSON, in
 * SDPath/SDFileName/SDUserName.
 */
public class SDCardUtil {

	private File getUserDir() {
		return new File(Environment.getExternalStorageDirectory(),
				Constants.SDPath + File.separator + Constants.SDFileName + File.separator + Constants.SDUserName);
	}

	public void saveDataBySDCard(JSONObject json, String name) {
		if (json == null || name == null || name.equals(""))
			return;
		File dir = getUserDir();
		dir.mkdirs();
		FileOutputStream os = null;
		try {
			JSONObject copy = new JSONObject(json.toString());
			JSONObject data = copy.optJSONObject("data");
			if (data != null)
				data.remove("password");
			os = new FileOutputStream(new File(dir, name));
			os.write(copy.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every saved account name; empty when there is none.
	 */
	public ArrayList<String> getAllName(Context context) {
		ArrayList<String> names = new ArrayList<String>();
		File[] files = getUserDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile())
					names.add(file.getName());
			}
		}
		return names;
	}

	/**
	 * The saved JSON of an account, or null if there is none.
	 */
	public String getJsonByName(String name) {
		File file = new File(getUserDir(), name);
		if (!file.isFile())
			return null;
		try {
			return StreamUtils.read(new FileInputStream(file));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The most recently saved of the names, or null if none of them is saved.
	 */
	public String getFristNameBySDCard(ArrayList<String> names, Context context) {
		String first = null;
		long latest = 0;
		for (String name : names) {
			File file = new File(getUserDir(), name);
			if (file.isFile() && (first == null || file.lastModified() > latest)) {
				first = name;
				latest = file.lastModified();
			}
		}
		return first;
	}
}
