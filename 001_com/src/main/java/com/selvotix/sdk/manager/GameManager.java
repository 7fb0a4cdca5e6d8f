/*
 * Fetches game and advertisement data from the server and reports downloads. Every request is
 * built the same way. First a network check runs; when offline it posts a no-network toast to the
 * supplied Handler and gives up. Otherwise a parameter map comes from UserManager.addCommon, a
 * "sign" entry is added last, and the map is posted through HttpUtils under a tag. The reply is
 * read to a string and parsed with org.json, and each request URL is looked up by key through
 * PropertiesUtils. getGameList and getAdList pass failures to the caller as exceptions; the other
 * three methods catch them, print the trace and return null or nothing.
 */
package com.selvotix.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selvotix.sdk.entity.Advertisement;
import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.util.CheckNetUtils;
import com.selvotix.sdk.util.HttpUtils;
import com.selvotix.sdk.util.PropertiesUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Signature;
import com.selvotix.sdk.util.StreamUtils;
import com.selvotix.sdk.util.Toasts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameManager {
	Context mContext;
	/**
	 * May be null, in which case offline calls return quietly without showing the toast.
	 */
	Handler mHandler;
	Runnable mRunnable;
	/**
	 * Keys of the map returned by getGameList: NEXT holds a Boolean and GAME_LIST holds an
	 * ArrayList of RecommendGame.
	 */
	public static final String NEXT = "next";
	public static final String GAME_LIST = "gameList";
	PropertiesUtils mProperties = new PropertiesUtils();
	public GameManager(final Context context,Handler handler) {
		
		mContext = context;
		mHandler = handler;
		// Built once so every offline call posts the same Runnable; when the handler runs it, it
		// shows the no-network text looked up by resource name.
		mRunnable = new Runnable() {
			public void run() {
				Toasts.makeText(
						context,
						context.getString(RHelper.getStringResIDByName(context,
								"p2y9y_sdk_text_no_net")));
			}
		};
	}
	
	/**
	 * Returns the parsed games under GAME_LIST and the server's next flag under NEXT, or null when
	 * offline. A missing "data" or "rows" falls back to an empty object or array, so a reply of {}
	 * yields an empty list and next false, while a reply that is not JSON throws JSONException.
	 */
	public HashMap<String, Object> getGameList() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler!=null){
				mHandler.post(mRunnable);
			}
			return null;
		}else{
			String url = mProperties.getProerties(mContext, "game_list_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			// The signature is computed over the map as it stands, so it has to be the last entry
			// added before posting.
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "games", url, params);
			String result = StreamUtils.read(is);
			JSONObject json = new JSONObject(result);
			String data = json.optString("data","{}");
			JSONObject dataJson = new JSONObject(data);
			// optBoolean returns false when the key is absent, so a reply without it reads as next
			// = false.
			boolean next = dataJson.optBoolean("next");
			RecommendGame recommendGame;
			JSONArray array = new JSONArray(dataJson.optString("rows","[]"));
			int len = array.length();
			JSONObject gameJson;
			ArrayList<RecommendGame> games = new ArrayList<RecommendGame>();
			// Each row becomes one RecommendGame, kept in the order the server sent them.
			if (array != null && len > 0) {
				for (int i = 0; i < len; i++) {
					gameJson = array.getJSONObject(i);
					recommendGame = new RecommendGame(gameJson);
					games.add(recommendGame);
				}
			}
			// The request map is reused as the result: clearing it drops the request parameters
			// and the sign, leaving only the two result keys.
			params.clear();
			params.put(GAME_LIST, games);
			params.put(NEXT, Boolean.valueOf(next));
			return params;
		}

	}

	/**
	 * Returns one Advertisement per element of the reply's "data" array, or null when offline.
	 * Unlike getGameList, getJSONArray throws if "data" is missing or not an array, and that
	 * exception reaches the caller; absent fields inside an element become empty strings through
	 * optString.
	 */
	public ArrayList<Advertisement> getAdList() throws Exception {
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler!=null){
				mHandler.post(mRunnable);
			}
			return null;
		}else{
			String url = mProperties.getProerties(mContext, "ad_list_url");
			HashMap<String, Object> params = UserManager.addCommon(mContext);
			params.put("sign", Signature.parse(mContext, params));
			InputStream is = HttpUtils.postByHttpClient(mContext, "advList", url, params);
			String result = StreamUtils.read(is);
			System.out.println("result===="+result);
			JSONObject json = new JSONObject(result);
			JSONArray jsonArray = json.getJSONArray("data");
			int len = jsonArray.length();
			ArrayList<Advertisement> ads = new ArrayList<Advertisement>();
			Advertisement advertisement;
			JSONObject jsonObject;
			for (int i = 0; i < len; i++) {
				jsonObject = jsonArray.getJSONObject(i);
				advertisement = new Advertisement();
				advertisement.alias = jsonObject.optString("game");
				advertisement.image = jsonObject.optString("image");
				advertisement.type = jsonObject.optString("type");
				advertisement.link = jsonObject.optString("link");
				advertisement.id = jsonObject.optString("id");
				advertisement.itunes_id = jsonObject.optString("itunes_id");
				advertisement.game = jsonObject.optString("game");
				ads.add(advertisement);
			}
			return ads;
		}
	}
	
	/**
	 * Returns the game for the given alias, or null when offline or when building the request,
	 * reading or parsing the reply throws. The alias is put before the sign, so it is part of what
	 * gets signed.
	 */
	public RecommendGame getGameDetail(String alias){
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler!=null){
				mHandler.post(mRunnable);
			}
			return null;
		}else{
			RecommendGame recommendGame = null;
			try {
				String url = mProperties.getProerties(mContext, "game_detail_url");
				HashMap<String, Object> params = UserManager.addCommon(mContext);
				params.put("alias", alias);
				params.put("sign", Signature.parse(mContext, params));
				InputStream is = HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
				String result = StreamUtils.read(is);
				JSONObject json = new JSONObject(result);
				// optJSONObject yields null rather than throwing when "data" is missing or not an
				// object.
				JSONObject gameJson = json.optJSONObject("data");
				recommendGame = new RecommendGame(gameJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return recommendGame;
		}
		
	}
	
	/**
	 * Reports a download of the given alias together with the current user name. The reply is
	 * never read, so reaching the log line only means the post returned without throwing; offline,
	 * nothing is sent and nothing is kept for later.
	 */
	public void submitDownloadRecord(String alias){
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler!=null){
				mHandler.post(mRunnable);
			}
		}else{
			try {
				String url = mProperties.getProerties(mContext, "download_record_url");
				HashMap<String, Object> params = UserManager.addCommon(mContext);
				params.put("alias", alias);
				params.put("username",UserManager.getCurrentName(mContext));
				params.put("sign", Signature.parse(mContext, params));
				HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
				Print.out("下载成功回调");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Posts the current user id to the gift_received_url endpoint and returns the parsed reply.
	 * Returns null when offline, when the reply string is empty, or when any step throws,
	 * including UserStore.currentUser() since it is called inside the try.
	 */
	public JSONObject giftReceived(){
		JSONObject json = null;
		if (!CheckNetUtils.isNetworkConnected(mContext)) {
			if(mHandler!=null){
				mHandler.post(mRunnable);
			}
		}else{
			try {
				String url = mProperties.getProerties(mContext, "gift_received_url");
				HashMap<String, Object> params = UserManager.addCommon(mContext);
				params.put("userid",UserStore.currentUser().getUserid());
				params.put("sign", Signature.parse(mContext, params));
				InputStream is = HttpUtils.postByHttpClient(mContext, "gameInfo", url, params);
				String result = StreamUtils.read(is);
				System.out.println("giftReceived==="+result);
				if(!TextUtils.isEmpty(result)){
					json = new JSONObject(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;
	}

}
