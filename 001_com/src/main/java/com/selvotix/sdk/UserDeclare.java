/*
 * Keeps the logged-in user in a static cache backed by private SharedPreferences. The file
 * "login_user" stores the user as JSON, and the files serverid, serverName, role and roleid each
 * store one string under a key of the same name. getUser loads and overlays these once, the set
 * methods write only while a user can be resolved, and clearUser wipes all five files and the
 * cache.
 */
package com.selvotix.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeclare {
	/**
	 * Shared by the whole process; null means not yet loaded or logged out.
	 */
	private static User user;
	public static boolean visitList = true;

	public static boolean isLoginActivity(){
		return LoginActivity.isActivity;
	}
	/**
	 * 获取用户信息
	 */
	public static User getUser(Context context) {
		// Prefs are read only while nothing is cached. Later calls return the same object until
		// setUser or clearUser. Server id, server name, role id and role name are overlaid from
		// their own files.
		if (user == null) {
			user = getUserFromSP(context);
			if (user != null) {
				user.setServerid(getServerid(context));
				user.setServerName(getServerName(context));
				user.setRoleid(getRoleID(context));
				user.setRolename(getRole(context));
			}
		}
		return user;
	}

	/**
	 * 设置用户信息
	 * 
	 * @param user
	 */
	public static void setUser(User user) {
		// Replaces only the cache and writes nothing to prefs.
		UserDeclare.user = user;
	}

	// ---------------------------------------SharedPreferences操作部分--------------------------------------------------
	/**
	 * 从SharedPreferences中获取用户信息
	 * 
	 * @param context
	 */
	public static User getUserFromSP(Context context) {
		User user = null;
		// Mode 0 is MODE_PRIVATE; a missing "user" key reads as "".
		String user_str = context.getSharedPreferences("login_user", 0)
				.getString("user", "");
		Print.out("从登入信息中取得用户信息：\n " + user_str);
		// An empty value gives null, and malformed JSON prints a stack trace and also gives null.
		if (user_str != null && !user_str.equals("")) {
			UserManager manager = new UserManager(context, null);
			try {
				JSONObject data = new JSONObject(user_str);
				user = manager
						.parseJSON(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return user;
	}

	/**
	 * 将用户信息保存到缓存中
	 * 
	 * @param context
	 * @param json
	 */
	public static void saveUserToSP(Context context, JSONObject json) {
		// On a first login nothing is stored yet, so setUser must run before this or the save is
		// skipped.
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("login_user", 0);
			System.out.println("json===" + json.toString());
			sp.edit().putString("user", json.toString()).commit();
			System.out.println("保存当前登入用户信息：\n " + json.toString());
		}
	}

	/**
	 * 从缓存中获取用户信息
	 * 
	 * @param context
	 * @param userName
	 */
	public static String getUserToSP(Context context, String userName) {
		// Returns the raw stored JSON, or null when no user can be resolved.
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("login_user", 0);
			String str = sp.getString("user", "");
			Print.out("获取当前登入用户信息：\n " + str);
			return str;
		}
		return null;
	}

	static String getServerid(Context context) {
		// A missing value reads as "".
		return context.getSharedPreferences("serverid", 0).getString(
				"serverid", "");
	}
	static String getServerName(Context context) {
		return context.getSharedPreferences("serverName", 0).getString(
				"serverName", "");
	}

	static String getRole(Context context) {
		return context.getSharedPreferences("role", 0).getString("role", "");
	}

	static String getRoleID(Context context) {
		return context.getSharedPreferences("roleid", 0).getString("roleid", "");
	}

	/**
	 * Writes only to prefs; a user that is already cached keeps its old server id until clearUser
	 * empties the cache and it is reloaded.
	 */
	public static void setServerid(Context context, String serverid) {
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("serverid", 0);

			sp.edit().putString("serverid", serverid).commit();
		}
	}
	public static void setServerName(Context context, String serverName) {
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("serverName", 0);

			sp.edit().putString("serverName", serverName).commit();
		}
	}

	public static void setRole(Context context, String role) {
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("role", 0);

			sp.edit().putString("role", role).commit();
		}
	}

	public static void setRoleID(Context context, String roleid) {
		if (getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("roleid", 0);

			sp.edit().putString("roleid", roleid).commit();
		}
	}

	/** 清除缓存中用户信息 */
	public static void clearUser(Context context) {
		// After all five files are cleared and the cache is nulled, the next getUser finds nothing
		// and returns null.
		SharedPreferences sp = context.getSharedPreferences("login_user", 0);
		sp.edit().clear().commit();
		SharedPreferences sp2 = context.getSharedPreferences("serverid", 0);
		sp2.edit().clear().commit();
		SharedPreferences sp3 = context.getSharedPreferences("role", 0);
		sp3.edit().clear().commit();
		SharedPreferences sp4 = context.getSharedPreferences("roleid", 0);
		sp4.edit().clear().commit();
		SharedPreferences sp5 = context.getSharedPreferences("serverName", 0);
		sp5.edit().clear().commit();
		user = null;
	}

	/**
	 * 是否已经登陆
	 * 
	 * @param context
	 */
	public static boolean isLogin(Context context) {
		return getUser(context) != null;
	}

}
