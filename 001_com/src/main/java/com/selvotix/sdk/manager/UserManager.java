/*
 * Wraps the SDK's account-related server calls and the device-local stores behind them. Most
 * request methods start from the map built by addCommon, which holds the platform, device id,
 * adjusted timestamp, language, game identifiers and channel. They add call-specific fields, then
 * a "sign" entry computed from that map, post it through HttpUtils, and turn the response into a
 * JSONObject, a User or a raw string. Many instance methods check connectivity first; when offline
 * they post the shared no-network toast runnable to the handler, if one was given, and return
 * null. Local state lives in SharedPreferences files: "user" maps account names to saved login
 * JSON, "quick_login" holds one quick-account record, "cof" holds the runtime configuration
 * written by parseCof, and "autoname" supplies the current name.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.NetworkError;
import com.selvotix.sdk.entity.Note;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.util.CheckNetUtils;
import com.selvotix.sdk.util.DeviceUtils;
import com.selvotix.sdk.util.HttpUtils;
import com.selvotix.sdk.util.PropertiesUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.Signature;
import com.selvotix.sdk.util.StreamUtils;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.util.WebUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance is tied to one Context and an optional Handler. With a null handler, the offline
 * paths return null silently instead of showing the toast.
 */
public class UserManager {

	/**
	 * This key is used in the "quick_login" preferences file and also in the map that
	 * getQuickLoginData returns, so callers read the map with these constants.
	 */
	public static final String QUICK_LOGIN_KEY = "user_json";
	public static final String QUICK_LOGIN_BINDING_KEY = "is_binding";

	/**
	 * This is the name of the SharedPreferences file that holds only the quick-login JSON and its
	 * binding flag.
	 */
	private static final String QUICK_LOGIN_PATH = "quick_login";
	public static String isPhoneBing = "0";
	Context context;
	Handler handler;
	Runnable runnable;
	private String lang = "cn";

	/**
	 * This instance is shared by the instance methods to look up endpoint URLs by key; the static
	 * methods create their own.
	 */
	PropertiesUtils properties = new PropertiesUtils();

	public UserManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The runnable is built once, so each offline check posts the same toast. It runs on
		// whatever thread the handler belongs to.
		runnable = new Runnable() {
			@Override
			public void run() {
				Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_net")));
			}
		};
		// appInfo is static, so every construction overwrites it for the whole process. addCommon
		// adds "channel" only once it is set, so static calls made before any UserManager exists
		// send no channel. If the lookup fails, the previous value (null at first) stays.
		try {
			appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This returns the server's JSON. It returns null when offline, when either argument is null,
	 * or when the request or parsing throws.
	 */
	public JSONObject register(String email, String password) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			// A null email or password skips the request entirely and falls through to return
			// null.
			if (email == null || password == null) {

			} else {
				try {
					String url = properties.getProerties(context, "register_url");
					HashMap<String, Object> params = addCommon(context);
					params.put("email", email);
					params.put("password", password);
					// The sign is computed from the map as it stands, so it must be the last entry
					// added. Any parameter put after this line would not be covered by it.
					params.put("sign", Signature.parse(context, params));
					InputStream is = HttpUtils.postByHttpClient(context, "regist", url, params);
					return new JSONObject(StreamUtils.read(is));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return object;
	}

	/**
	 * This logs in again with a stored account's email and token. It returns null when offline,
	 * for a null user, or on failure.
	 */
	public JSONObject autoLogin(User user) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			if (user == null) {

			} else {
				try {
					String url = properties.getProerties(context, "login_auto_url");
					HashMap<String, Object> params = addCommon(context);
					params.put("email", user.getEmail());
					// This replaces the "timestamp" that addCommon put, so the signed request
					// carries the user's stored login time rather than the current time.
					params.put("timestamp", user.getLogintime());
					params.put("accesstoken", user.getAccesstoken());
					params.put("sign", Signature.parse(context, params));
					InputStream is = HttpUtils.postByHttpClient(context, "autoLogin", url, params);

					String result = StreamUtils.read(is);

					object = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return object;
	}

	/**
	 * This logs in through an open-id account, optionally linking it to an existing account
	 * through the binding fields. A null openuid or openidinfo sends nothing and returns null.
	 */
	public JSONObject openLogin(String openuid, String openidinfo, String bindinguserid, String bindingpas, String bindingemail) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			if (openuid == null || openidinfo == null) {

			} else {
				try {
					String url = properties.getProerties(context, "openid_url");
					HashMap<String, Object> params = addCommon(context);
					// Null or empty binding fields are left out of the map entirely, so they are
					// not sent and do not take part in the signature.
					if (bindinguserid != null && !bindinguserid.equals(""))
						params.put("bindinguserid", bindinguserid);
					if (bindingpas != null && !bindingpas.equals(""))
						params.put("bindingpas", bindingpas);
					if (bindingemail != null && !bindingemail.equals(""))
						params.put("bindingemail", bindingemail);
					params.put("openuid", openuid);
					// The open-id channel is always sent as "facebook", whatever the caller
					// passes.
					params.put("openidchannel", "facebook");
					params.put("openidinfo", openidinfo);
					params.put("sign", Signature.parse(context, params));
					Print.out("登录接口（密码）:" + url);
					InputStream is = HttpUtils.postByHttpClient(context, "openLogin", url, params);
 					object = new JSONObject(StreamUtils.read(is));

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return object;
	}

	/**
	 * This is a password login. The username is sent under the "email" key, and the method returns
	 * null when offline, for null arguments, or on failure.
	 */
	public JSONObject login(String username, String password) {

		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			if (username == null || password == null) {

			} else {
				try {
					String url = properties.getProerties(context, "login_url");
					HashMap<String, Object> params = addCommon(context);
					params.put("email", username);
					System.out.println("url=url=" + url);
					System.out.println("login=email=" + username);
					params.put("password", password);
					params.put("sign", Signature.parse(context, params));
					InputStream is = HttpUtils.postByHttpClient(context, "login", url, params);
					String json = StreamUtils.read(is);

					object = new JSONObject(json);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return object;

	}

	/**
	 * Unlike most methods here, this one catches nothing: network and JSON failures reach the
	 * caller. It also does not check its arguments for null.
	 */
	public JSONObject changePassword(String username, String password, String password_new) throws Exception {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			String url = properties.getProerties(context, "change_password_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("email", username);
			params.put("password", password);
			params.put("newpassword", password_new);
			params.put("sign", Signature.parse(context, params));
			InputStream is = HttpUtils.postByHttpClient(context, "changePassword", url, params);
			object = new JSONObject(StreamUtils.read(is));
		}
		return object;

	}

	/**
	 * This asks the server to start a password reset for the given email. The result is null when
	 * offline or when the request or parsing fails.
	 */
	public JSONObject forgetPassword(String email) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			try {
				String url = properties.getProerties(context, "forget_password_url");
				System.out.println("url=====" + url);
				HashMap<String, Object> params = addCommon(context);
				params.put("email", email);
				params.put("sign", Signature.parse(context, params));
				System.out.println("params====" + params);
				InputStream is = HttpUtils.postByHttpClient(context, "forgetPassword", url, params);
				object = new JSONObject(StreamUtils.read(is));
				Print.out("forgetPassword==" + object.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return object;
	}

	/**
	 * This posts to the "ignore_change_url" endpoint. Unlike the login calls, the account is sent
	 * under "username".
	 */
	public JSONObject updatePasswordStatus(String username) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			try {
				String url = properties.getProerties(context, "ignore_change_url");
				HashMap<String, Object> params = addCommon(context);
				params.put("username", username);
				params.put("sign", Signature.parse(context, params));
				InputStream is = HttpUtils.postByHttpClient(context, "updatePasswordStatus", url, params);
				object = new JSONObject(StreamUtils.read(is));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return object;
	}

	/**
	 * This returns every key of the "user" file, that is, every account saved by saveDataToXML, in
	 * the map's iteration order. The cast assumes the file holds only string values, which is what
	 * saveDataToXML writes.
	 */
	public ArrayList<String> getSavaUserNames() {
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		ArrayList<String> names = new ArrayList<String>();
		Map<String, String> data = (Map<String, String>) sp.getAll();

		Set<Entry<String, String>> set = data.entrySet();

		Iterator<Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();

			names.add(entry.getKey());

		}
		return names;
	}

	/**
	 * This returns "" when the "autoname" key is missing, so callers always get a non-null name.
	 */
	public static String getCurrentName(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("autoname", Context.MODE_PRIVATE);

		if (sp != null) {
			return sp.getString("autoname", "");
		} else {
			return "";
		}

	}

	/**
	 * This stores userid → email in the "userid" file. Only the id comes from the argument; the
	 * email is that of UserDeclare's current user, and nothing is written when that email is null.
	 */
	public void saveUsernameByid(User user) {

		SharedPreferences HashUserSp = context.getSharedPreferences("userid", Context.MODE_PRIVATE);
		String username = UserDeclare.getUser(context).getEmail();
		if (username != null) {

			String userid = user.getUserid();

			Editor editor = HashUserSp.edit();
			editor.putString(userid, username);

			editor.commit();
		}
	}

	/**
	 * Each existing entry is put back unchanged, so the net effect is to add or replace one entry.
	 * Saving "a" twice keeps only the second JSON under "a", and other names are untouched.
	 */
	public void saveDataToXML(JSONObject json, String username) {
		SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		Editor editor = sp.edit();

		// Nothing is written when the JSON is null or the username is null or empty.
		if (json != null && !(null == username) && !username.equals("")) {
			Map<String, String> data = (Map<String, String>) sp.getAll();
			if (data != null) {
				Set<Entry<String, String>> set = data.entrySet();

				Iterator<Entry<String, String>> it = set.iterator();
				while (it.hasNext()) {
					Entry<String, String> entry = it.next();

					editor.putString(entry.getKey(), entry.getValue());

				}
				editor.putString(username, json.toString());
				Print.out("saveDataToXML==保存了用户 " + username);
				editor.commit();
			}
		}
	}

	/**
	 * This is a one-tap registration that sends only the common fields and the sign. It returns
	 * null when offline or on failure.
	 */
	public JSONObject quickLogin() {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			try {
				String url = properties.getProerties(context, "register_quick_url");
				HashMap<String, Object> params = addCommon(context);
				params.put("sign", Signature.parse(context, params));
				System.out.println("params: " + params);
				Print.out("quickLogin==登录接口（一键注册）:" + url);
				InputStream is = HttpUtils.postByHttpClient(context, "autoRegist", url, params);
				object = new JSONObject(StreamUtils.read(is));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return object;
	}





	/**
	 * A null json keeps whatever JSON was saved earlier, while the binding flag is written on
	 * every call.
	 */
	public void saveQuickLoginData(String json, boolean isBind){
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		if (json != null){

			editor.putString(QUICK_LOGIN_KEY, json);
		}
		editor.putBoolean(QUICK_LOGIN_BINDING_KEY, isBind);
		editor.commit();
	}

	/**
	 * When nothing has been saved, the map holds "" and false, so a caller must test for an empty
	 * JSON string rather than null.
	 */
	public HashMap<String, Object> getQuickLoginData(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(QUICK_LOGIN_PATH, Context.MODE_PRIVATE);
		String json = sharedPreferences.getString(QUICK_LOGIN_KEY, "");
		boolean isBinding = sharedPreferences.getBoolean(QUICK_LOGIN_BINDING_KEY, false);
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put(QUICK_LOGIN_KEY, json);
		map.put(QUICK_LOGIN_BINDING_KEY,isBinding);
		return map;
	}

	private static ApplicationInfo appInfo;

	/**
	 * This returns a new map on each call, so callers can add to it freely. The timestamp is the
	 * local clock in seconds plus the lag from WebUtil.getAPISystemTime. For example, 1000 seconds
	 * with a lag of 30 gives "1030", and a lag of 0 leaves 1000.
	 */
	public static HashMap<String, Object> addCommon(Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();

		long lag = WebUtil.getAPISystemTime(context);
		long timestamp = System.currentTimeMillis() / 1000;
		if (lag != 0) {
			timestamp += lag;
		}
		params.put("mobile", "android");
		params.put("phoneid", DeviceUtils.getPhoneId(context));

		params.put("timestamp", timestamp + "");
		params.put("lang", ResoureUtils.getStringFromResoure(context, "p2y9y_sdk_common_lang"));
		params.put("pvc", context.getString(RHelper.getStringResIDByName(context, "com_2y9y_pvc")));
		params.put("game", context.getString(RHelper.getStringResIDByName(context, "com_2y9y_sdkProtocolGame")));
		// The "channel" value comes from the application's manifest meta-data and is added only
		// once a UserManager has been constructed.
		if (appInfo != null) {
			String channel = appInfo.metaData.getString("com_2y9y_channel");
			params.put("channel", channel);
		}
		Print.out("游戏名：" + context.getString(RHelper.getStringResIDByName(context, "com_2y9y_sdkProtocolGame")));
		return params;
	}

	/**
	 * This version runs the request on the calling thread and is started on a new thread by the
	 * public overload. It reads the name from getCurrentName and the login time and server id from
	 * UserDeclare's user. Only after the post and read succeed does it send HeartManager the
	 * "alive" message.
	 */
	static void setServer(Context context) {
		String url = new PropertiesUtils().getProerties(context, "setServer_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", getCurrentName(context));
		params.put("logintime", UserDeclare.getUser(context).getLogintime());
		params.put("serverid", UserDeclare.getUser(context).getServerid());

		params.put("sign", Signature.parse(context, params));

		try {
			InputStream is = HttpUtils.postByHttpClient(context, "setServer", url, params);
			String json = WebUtil.read(is);
			Print.out("setServer==" + json);
			HeartManager.getHeartManager(context).sendMessage("alive", context);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing happens when serverid is null or no user is logged in. The UserDeclare values are
	 * updated before the thread starts, so the background report reads the new server id.
	 */
	public static void setServer(final Context context, String serverid, String serverName) {
		if (!CheckNetUtils.isNetworkConnected(context)) {
			Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_net")));
		} else {
			if (serverid != null && UserDeclare.isLogin(context)) {
				UserDeclare.setServerid(context, serverid);
				UserDeclare.setServerName(context, serverName);
				UserDeclare.getUser(context).setServerid(serverid);
				UserDeclare.getUser(context).setServerName(serverName);
				new Thread(new Runnable() {
					public void run() {
						setServer(context);
					}
				}).start();
			}
		}
	}

	/**
	 * This is the role counterpart of setServer(Context). It runs synchronously, reports the role
	 * id and name from UserDeclare's user, and sends the "alive" heartbeat message only after a
	 * successful read.
	 */
	static void setRole(Context context) {
		String url = new PropertiesUtils().getProerties(context, "setRole_url");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.putAll(addCommon(context));
		params.put("username", getCurrentName(context));
		params.put("logintime", UserDeclare.getUser(context).getLogintime());
		params.put("roleid", UserDeclare.getUser(context).getRoleid());
		params.put("rolename", UserDeclare.getUser(context).getRolename());
		params.put("sign", Signature.parse(context, params));

		try {
			InputStream is = HttpUtils.postByHttpClient(context, "setRole", url, params);
			String json = WebUtil.read(is);
			Print.out("setRole==" + json);
			HeartManager.getHeartManager(context).sendMessage("alive", context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unlike setServer, this does not check roleid for null; a logged-in user is the only
	 * condition. The role is saved through UserDeclare first so the background report sees it.
	 */
	public static void setRole(final Context context, String roleid, String rolename) {
		if (!CheckNetUtils.isNetworkConnected(context)) {
			Toasts.makeText(context, context.getString(RHelper.getStringResIDByName(context, "p2y9y_sdk_text_no_net")));
		} else {
			if (UserDeclare.isLogin(context)) {
				UserDeclare.setRole(context, rolename);
				UserDeclare.setRoleID(context, roleid);
				UserDeclare.getUser(context).setRoleid(roleid);
				UserDeclare.getUser(context).setRolename(rolename);

				new Thread(new Runnable() {
					public void run() {
						setRole(context);
					}
				}).start();
			}
		}
	}


	/**
	 * This returns the User saved under username in the "user" file. It returns null when there is
	 * no entry or the stored text is not valid JSON.
	 */
	public User getUser(Context context, String username) {
		User user = null;

		try {
			SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String userJson = sp.getString(username, "");
			Print.out("getUser==根据名"+username+"本地獲取getUser");
			if (!userJson.equals(""))
				user = parseJSON(new JSONObject(userJson));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * A User is returned even when parsing fails partway. For example, if "data" is not a JSON
	 * object, a, message and code are set and the other fields keep their defaults.
	 */
	public User parseJSON(JSONObject data) {
		User user = null;
		if (data != null) {
			user = new User();
			try {
				parseUser(data, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * This works like the JSONObject overload but parses the text first. Invalid JSON still yields
	 * an empty, non-null User, while a null string yields null.
	 */
	public User parseJSON(String json) {

		User user = null;

		if (json != null) {
			user = new User();

			try {
				JSONObject data = new JSONObject(json);

				parseUser(data, user);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * "data" is read as text and parsed again, which works whether the server sends a nested
	 * object or a JSON string. Missing string fields become "", missing ints become 0, and
	 * bind_phone defaults to "0". The id is read from the key "userId".
	 */
	private void parseUser(JSONObject data, User user) throws JSONException {
		user.setA(data.optString("a"));
		user.setMessage(data.optString("message"));
		user.setCode(data.optInt("code"));
		String userJson = data.optString("data");
		if (userJson != null && !userJson.equals("")) {
			JSONObject jsonData = new JSONObject(userJson);
			user.setLastGameName(jsonData.optString("lastGameName"));
			user.setAccesstoken(jsonData.optString("accesstoken"));
			user.setAccount_status(jsonData.optInt("account_status"));
			user.setChannel(jsonData.optString("channel"));
			user.setEmail(jsonData.optString("email"));
			user.setLogintime(jsonData.optString("logintime"));
			user.setNickname(jsonData.optString("nickname"));
			user.setOpenuid(jsonData.optString("openuid"));
			user.setPassword(jsonData.optString("password"));
			user.setRoleid(jsonData.optString("roleid"));
			user.setRolename(jsonData.optString("rolename"));
			user.setServerid(jsonData.optString("serverid"));
			user.setSex(jsonData.optString("sex"));
			user.setSign(jsonData.optString("sign"));
			user.setUserid(jsonData.optString("userId"));
			user.setEmail(jsonData.optString("email"));
			user.setBind_username(jsonData.optString("bind_username"));
			user.setGame(jsonData.optString("game"));
			user.setBind_phone(jsonData.optString("bind_phone", "0"));
			user.setIsBind(jsonData.optString("is_bind"));
			user.setPointAmount(jsonData.optInt("pointAmount"));
		}
	}

	/**
	 * The username prefers the email from the saved record for the current name and falls back to
	 * the name itself. The token, nickname and timestamp always come from UserDeclare's user.
	 */
	public HashMap<String, Object> getUserParams() {
		User user = UserDeclare.getUser(context);
		HashMap<String, Object> map = new HashMap<>();
		String username = getCurrentName(context);
		User savedUser = getUser(context, username);

		if (savedUser != null) {
			Print.out("getUserParams==user.getUsername(): " + savedUser.getEmail());
			map.put("username", savedUser.getEmail());
		} else {
			map.put("username", username);
		}
		map.put("accesstoken", user.getAccesstoken());
		map.put("nickname", user.getNickname());
		map.put("timestamp", user.getLogintime());

		return map;
	}

	/**
	 * No connectivity check is made here. Any failure in the request or parsing returns null.
	 */
	public JSONObject bindingCheck(String username, String password, String email) {
		JSONObject object = null;
		PropertiesUtils properties = new PropertiesUtils();
		String url = properties.getProerties(context, "bindingCheck_url");
		HashMap<String, Object> params = new HashMap<>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		params.put("sign", Signature.parse(context, params));

		try {
			InputStream is = HttpUtils.postByHttpClient(context, "bindingCheck", url, params);
			String json = WebUtil.read(is);
			object = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * This posts to the same "binding_account_url" as bindingAccount, but sends no email and is
	 * labelled "bindingAutoRegs" for HttpUtils.
	 */
	public JSONObject bindingQuickLoginData(String username, String password, String oldusername) {

		JSONObject object = null;
		PropertiesUtils properties = new PropertiesUtils();
		String url = properties.getProerties(context, "binding_account_url");
		HashMap<String, Object> params = new HashMap<>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("oldusername", oldusername);
		params.put("sign", Signature.parse(context, params));
		try {
			InputStream is = HttpUtils.postByHttpClient(context, "bindingAutoRegs", url, params);
			String json = WebUtil.read(is);
			Print.out("bindingQuickLoginData==" + json);
			object = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}


	/**
	 * This is the four-argument binding call. It differs from bindingQuickLoginData only by the
	 * added email field and the "bindingAccount" label.
	 */
	public JSONObject bindingAccount(String username, String password, String email, String oldusername) {
		JSONObject object = null;
		PropertiesUtils properties = new PropertiesUtils();
		String url = properties.getProerties(context, "binding_account_url");
		HashMap<String, Object> params = new HashMap<>();
		params.putAll(addCommon(context));
		params.put("username", username);
		params.put("password", password);
		params.put("email", email);
		params.put("oldusername", oldusername);
		params.put("sign", Signature.parse(context, params));
		try {
			InputStream is = HttpUtils.postByHttpClient(context, "bindingAccount", url, params);
			String json = WebUtil.read(is);
			Print.out("bindingAccount==" + json);
			object = new JSONObject(json);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Every field of the note is sent, with the note's state under "status". The server's reply is
	 * only printed.
	 */
	public void heartbeatReporting(Note note) {
		PropertiesUtils properties = new PropertiesUtils();
		String url = properties.getProerties(context, "heartbeatReporting_url");
		HashMap<String, Object> params = new HashMap<>();
		params.putAll(addCommon(context));
		params.put("username", note.getUsername());
		params.put("server", note.getServer());
		params.put("role", note.getRole());
		params.put("roleid", note.getRoleid());
		params.put("phonebrand", note.getPhonebrand());
		params.put("version", note.getVersion());
		params.put("resolution", note.getResolution());
		params.put("status", note.getState());
		params.put("accesstoken", note.getAccesstoken());

		params.put("sign", Signature.parse(context, params));
		try {
			InputStream is = HttpUtils.postByHttpClient(context, "heartbeatReporting", url, params);
			String json = WebUtil.read(is);
			Print.out("heartbeatReporting==" + (json != null ? json : "null"));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * This returns the raw response text, or null when offline or when the request fails.
	 */
	public String getSdkRuntimeConf() {
		String json = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			PropertiesUtils properties = new PropertiesUtils();
			String url = properties.getProerties(context, "getSdkRuntimeConf_url");
			HashMap<String, Object> params = new HashMap<>();
			params.putAll(addCommon(context));
			params.put("sign", Signature.parse(context, params));
			try {
				InputStream is = HttpUtils.postByHttpClient(context, "getSdkRuntimeConf", url, params);
				json = WebUtil.read(is);
				System.out.println("json===" + json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

	/**
	 * 存儲配置文件到本地
	 */
	public void parseCof(String data) {
		// Null or empty input returns before the editor is opened, so the stored configuration
		// stays as it was.
		if (data == null || data.equals(""))
			return;

		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);

		Editor editor = sp.edit();
		try {
			// The configuration must sit under a top-level "data" key as a JSON object. If it is
			// missing or malformed, the catch below runs, and the finally still commits any keys
			// put before the failure.
			JSONObject json = new JSONObject(data);
			JSONObject jsonObject = new JSONObject(json.getString("data"));

			String session_id = jsonObject.optString("session_id");
			// An empty session_id keeps the previous value, whereas most keys below are
			// overwritten even with "".
			if (!session_id.equals(""))
				editor.putString("session_id", session_id);

			String logger = jsonObject.optString("logger");
			System.out.println("logger===" + logger);
			// Only the string "1" turns logging on. Any other value, including a missing key,
			// stores false and disables Print.
			if ("1".equals(logger)) {
				editor.putBoolean("logger", true);
				Print.setIsAcceptPrint(true);

			} else {
				editor.putBoolean("logger", false);
				Print.setIsAcceptPrint(false);
			}
			String timestamp = jsonObject.optString("timestamp");
			// The lag is the server's time minus the local time, in seconds. For example, a server
			// time of 1060 with a local time of 1000 stores 60. A value that is not a number makes
			// Long.valueOf throw, so the keys after this step are not written.
			if (!timestamp.equals("") && !"null".equals(timestamp)) {
				Print.out("timestamp: "+timestamp);
				//设置和服务器差值
				long timeServer = Long.valueOf(timestamp);
				long timeLoad = System.currentTimeMillis() / 1000;
				long lag = timeServer - timeLoad;
				Print.out("服务端时间："+timeServer);
				Print.out("本手机时间："+timeLoad);
				Print.out("保存时差："+lag);
				editor.putLong("lag", lag);
			}

			// From here, missing fields are stored as "" and replace any earlier values.
			String payment = jsonObject.optString("payment");
			editor.putString("payment", payment);

			String heartbeat_frequency = jsonObject.optString("heartbeat_frequency");
			if (!heartbeat_frequency.equals(""))
				editor.putString("heartbeat_frequency", heartbeat_frequency);

			String facebookFunsUrl = jsonObject.optString("fb_site");
			editor.putString("fb_site", facebookFunsUrl);


			String agreementSite = jsonObject.optString("agreement_site");
			editor.putString("agreement_site", agreementSite);

			String serviceQQ = jsonObject.optString("service_qq");
			editor.putString("service_qq", serviceQQ);


			String serviceEmail = jsonObject.optString("service_email");
			editor.putString("service_email", serviceEmail);

			String officialSite = jsonObject.optString("official_site");
			editor.putString("official_site", officialSite);

			String serviceTel = jsonObject.optString("service_tel");
			editor.putString("service_tel", serviceTel);

			String notification = jsonObject.optString("setNotification");
			editor.putString("setNotification", notification);

			String title = jsonObject.optString("setTitle");
			editor.putString("setTitle", title);

			String titleUrl = jsonObject.optString("setTitleUrl");
			editor.putString("setTitleUrl", titleUrl);

			String text = jsonObject.optString("setText");
			editor.putString("setText", text);

			String url = jsonObject.optString("setUrl");
			editor.putString("setUrl", url);

			// Only "1" stores true. A missing value defaults to "0" and stores false.
			String isRation = jsonObject.optString("isration", "0");
			Print.out("isRation=="+isRation);
			if ("1".equals(isRation))
				editor.putBoolean("isRation", true);
			else
				editor.putBoolean("isRation", false);

			String visible_float = jsonObject.optString("visible_float");
			editor.putString("visible_float", visible_float);


			String str_push_adv = jsonObject.optString("push_adv");
			Print.out("str_push_adv=="+ str_push_adv);
			// Each element writes the same two keys, so only the last element's image and link
			// remain. With three entries, the third one's values are kept.
			if (str_push_adv != null && !"".equals(str_push_adv)){
				JSONArray jsonArray = new JSONArray(str_push_adv);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_push_adv = jsonArray.getJSONObject(i);
					editor.putString("image", json_push_adv.optString("image"));
					editor.putString("android_link", json_push_adv.optString("android_link"));
				}
			}




		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The commit runs even after an exception, so a partial update is still saved.
			editor.commit();
		}
	}

	/**
	 * 通过名字获取配置文件
	 */
	public String getConfByKey(String name) {
		// This returns "" for a missing key. Only keys stored as strings can be read here;
		// "logger", "isRation" and "lag" are stored as booleans or a long.
		SharedPreferences sp = context.getSharedPreferences("cof", Context.MODE_PRIVATE);

		return sp.getString(name, "");
	}

	/**
	 * 获取充值记录
	 */
	public ArrayList<HashMap<String, Object>> getDepositsRecord() throws Exception {
		// The list is null when offline, when the response is empty, or when "data" is "[]", "" or
		// "null", so callers must treat null as no records. Network and parse failures reach the
		// caller.
		ArrayList<HashMap<String, Object>> list = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			list = new ArrayList<HashMap<String, Object>>();
			String url = properties.getProerties(context, "deposits_url");

			HashMap<String, Object> params = addCommon(context);
			params.put("username", getCurrentName(context));
			params.put("sign", Signature.parse(context, params));
			InputStream is = HttpUtils.postByHttpClient(context, "payRecord", url, params);

			String result = StreamUtils.read(is);
			if (result != null && !result.equals("")) {
				JSONObject jsonObjects = new JSONObject(result);

				String data = jsonObjects.optString("data", "");

				if (data.equals("[]") || data.equals("") || "null".equals(data) || data == null) {
					list = null;
				} else {
					JSONArray jsonArray = jsonObjects.getJSONArray("data");

					int len = jsonArray.length();
					// Each record maps server fields to display keys, with "" for any that are
					// missing. For example, "paycode" goes to deposit_record_way and "money" to
					// deposit_record_money.
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("deposit_record_game", jsonObject.optString("game", ""));
						map.put("deposit_record_way", jsonObject.optString("paycode", ""));
						map.put("deposit_record_gold", jsonObject.optString("gold", ""));
						map.put("deposit_record_money", jsonObject.optString("money", ""));
						map.put("deposit_record_time", jsonObject.optString("time", ""));
						list.add(map);
					}
				}
			} else {
				list = null;
			}
		}
		return list;
	}

	/**
	 * This reports a recorded network error through the error's time, action, code and status
	 * fields. It returns the raw reply, or null when offline or on failure.
	 */
	public String networkerror(NetworkError error) {
		String json = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			PropertiesUtils properties = new PropertiesUtils();
			String url = properties.getProerties(context, "networkerror_url");
			HashMap<String, Object> params = new HashMap<>();
			params.putAll(addCommon(context));
			params.put("time", error.ntime);
			params.put("action", error.naction);
			params.put("code", error.ncode);
			params.put("status", error.nstatus);
			params.put("sign", Signature.parse(context, params));
			try {
				InputStream is = HttpUtils.postByHttpClient(context, "catchNetworkError", url, params);
				json = WebUtil.read(is);
				Print.out("networkerror==" + (json != null ? json : "null"));
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		return json;

	}

	/**
	 * This posts to the same forget-password endpoint as forgetPassword, but adds the current
	 * user's id from UserStore and uses a different label for HttpUtils.
	 */
	public JSONObject findPassword(String email) {
		JSONObject object = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			String url = properties.getProerties(context, "forget_password_url");
			HashMap<String, Object> params = addCommon(context);
			params.put("userid", UserStore.currentUser().getUserid());
			params.put("email", email);
			params.put("sign", Signature.parse(context, params));
			System.out.println("params===" + params);
			try {
				InputStream is = HttpUtils.postByHttpClient(context, "findPasswordError",
						url, params);
				object = new JSONObject(StreamUtils.read(is));
				System.out.println("json===" + object);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return object;

	}

	/**
	 * This needs a saved record for the current name, because getUser returns null when there is
	 * none.
	 */
	private String getUserId() {
		User user = getUser(context, getCurrentName(context));

		return user.getUserid();

	}

	/**
	 * 验证码接口
	 */
	public JSONObject getSmsCode(String phoneNum) throws Exception {
		// A null or empty phone number sends nothing and returns null. Request and parse failures
		// reach the caller.
		JSONObject json = null;
		if (!CheckNetUtils.isNetworkConnected(context)) {
			if (handler != null)
				handler.post(runnable);
		} else {

			if (!isEmpty(phoneNum)) {
				String url = properties.getProerties(context, "get_sms_code_url");
				HashMap<String, Object> params = addCommon(context);
				params.put("phoneNum", phoneNum);
				params.put("username", getCurrentName(context));

				params.put("sign", Signature.parse(context, params));
				InputStream is = HttpUtils.postByHttpClient(context, "getSmsCodeError", url,
						params);
				json = new JSONObject(StreamUtils.read(is));
			}

		}

		return json;
	}

	/**
	 * 校验短信验证码
	 */
	public JSONObject valSmsCode(String phoneNum, String veriCode) throws Exception {

		// This has no connectivity check and catches nothing, so a failed request or bad JSON
		// throws to the caller.
		String url = properties.getProerties(context, "val_sms_code_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("phoneNum", phoneNum);
		params.put("veriCode", veriCode);
		params.put("username", getCurrentName(context));

		params.put("sign", Signature.parse(context, params));
		InputStream is = HttpUtils.postByHttpClient(context, "valSmsCode", url, params);

		return new JSONObject(StreamUtils.read(is));
	}

	/**
	 * In this overload the "email" parameter carries the current account name, and the caller's
	 * email is sent as "bind_email". It posts to the same binding URL as the other binding calls.
	 */
	public JSONObject bindingAccount(String email, String password, String newpassword) throws Exception {

		String url = properties.getProerties(context, "binding_account_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("email", getCurrentName(context));
		params.put("userid", UserStore.currentUser().getUserid());
		params.put("bind_email", email);
		params.put("password", password);
		params.put("new_password", newpassword);

		params.put("sign", Signature.parse(context, params));
		InputStream is = HttpUtils.postByHttpClient(context, "bindingAccount", url, params);

		return new JSONObject(StreamUtils.read(is));
	}

	/**
	 * This runs on the calling thread, and the response stream is not read. Failures are only
	 * printed.
	 */
	public void submitShareSuccess(String platform) {

		String url = properties.getProerties(context, "share_record_url");

		HashMap<String, Object> params = addCommon(context);

		params.put("alias", platform);
		params.put("username", getCurrentName(context));

		params.put("sign", Signature.parse(context, params));

		try {
			HttpUtils.postByHttpClient(context, "SubmitShareSuccess", url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This returns as soon as the thread starts. The rank is sent in the background, and any
	 * failure is only printed there, never passed to the caller.
	 */
	public static void setRank(Context context, String rank) throws Exception {
		new Thread() {
			@Override
			public void run() {
				try {

					PropertiesUtils properties = new PropertiesUtils();
					String url = properties.getProerties(context, "rank_url");
					HashMap<String, Object> params = addCommon(context);
					params.put("rank", rank);
					params.put("username", getCurrentName(context));
					params.put("sign", Signature.parse(context, params));

					HttpUtils.postByHttpClient(context, "submitRank", url, params);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("submitRank异常");
				}

			}

		}.start();

	}

	/**
	 * This static open login uses a different endpoint and field names from the instance
	 * openLogin. It has no connectivity check and returns null on any failure.
	 */
	public static JSONObject openLogin(Context context, String openid, String openinfo,
									   String type) throws Exception {
		JSONObject object = null;
		try {
			String url = new PropertiesUtils().getProerties(context, "open_login_url");
			System.out.println("url======" + url);
			HashMap<String, Object> params = addCommon(context);
			params.put("openid", openid);
			params.put("openinfo", openinfo);
			params.put("type", type);
			params.put("sign", Signature.parse(context, params));
			System.out.println("params====" + params);

			InputStream is = HttpUtils.postByHttpClient(context, "openLogin", url, params);
			String result = StreamUtils.read(is);

			object = new JSONObject(result);

		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("openLogin异常");
		}
		return object;

	}

	/**
	 * This returns the raw response text for the given payment. Unlike most calls here, failures
	 * reach the caller.
	 */
	public static String paymentFoodItems(Context context, String payment) throws Exception {

		String url = new PropertiesUtils().getProerties(context, "payment_food_items_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("payment", payment);
		params.put("sign", Signature.parse(context, params));

		InputStream is = HttpUtils.postByHttpClient(context, "paymentFoodItems", url, params);
		String result = StreamUtils.read(is);
		System.out.println("paymentFoodItems===" + result);

		return result;

	}

	/**
	 * This sends only the common fields and the sign, and returns the raw response. Failures reach
	 * the caller.
	 */
	public static String getIAPGoods(Context context) throws Exception {

		String url = new PropertiesUtils().getProerties(context, "getIAPGoods_url");
		HashMap<String, Object> params = addCommon(context);
		params.put("sign", Signature.parse(context, params));

		InputStream is = HttpUtils.postByHttpClient(context, "getiapgoods", url, params);
		String result = StreamUtils.read(is);
		System.out.println("getIAPGoods===" + result);

		return result;

	}



	/**
	 * 判空
	 */
	public boolean isEmpty(String pamars) {
		// Only null and "" count as empty; a string of spaces such as " " returns false.
		if (pamars == null || "".equals(pamars))
			return true;
		return false;
	}

}
