/*
 * Persists the download list as one JSON string shaped {"apk":[...]} under key downloadList in the
 * private preferences file cof, and reads it back through PreferenceUtil.getDownloadInfo. Every
 * change reads the whole string, parses it into Game objects, edits the list and writes it all
 * back. DownloadManager uses these methods to reject duplicates, record state changes and, on
 * exit, purge unfinished missions.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * json文件帮手
 *
 */
public class JSONUtil {

	// 写下载记录
	public static void writeDownloadListJson(Context mContext, List<Game> list){
		try {
			String jsonData = null;
			JSONArray array = new JSONArray();
			
			for(int i = 0; i < list.size(); i++){
				Game apk = list.get(i);
				
				JSONObject object = new JSONObject();
				object.put("_id", apk.get_id());
				object.put("name", apk.getName());
				object.put("icon", apk.getIcon());
				object.put("alias", apk.getAlias()			);
				object.put("link", apk.getLink());
				object.put("localpath", apk.getLocalpath());
				object.put("state", apk.getState());
				object.put("progress", apk.getProgress());
				object.put("version", apk.getVersion());
				
				array.put(object);
			}
			// Wraps the array as {"apk": [...]}, the shape parseDownloadList expects.
			jsonData = new JSONStringer().object().key("apk").value(array).endObject().toString();
			SharedPreferences preferences = mContext.getSharedPreferences("cof", Context.MODE_PRIVATE);
			PreferenceUtil.submitEditor(preferences, "downloadList", jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 解析本地的游戏信息
	public static List<Game> parseDownloadList(String info){
		try {
			List<Game> list = new ArrayList<Game>();
			
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONArray("apk");
			int len = array.length();
			for(int i = 0; i < len; i++){
				JSONObject jo = array.getJSONObject(i);
				Game game = new Game(jo);
				list.add(game);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON or a missing apk key yields null rather than an empty list, so
			// callers test for null.
			return null;
		}
	}
	
	/**
	 * True only when a stored record has a non-empty alias equal to the given one; empty storage
	 * or an unparsable list gives false.
	 */
	public static boolean isFileIsExistInLocal(Context mContext, String alias){
		String info = PreferenceUtil.getDownloadInfo(mContext);
		if(info != null && !"".equals(info)){	// 表示不为空
			List<Game> list = parseDownloadList(info);
			if(list != null && list.size() != 0){
				for(int i = 0; i < list.size(); i++){
					Game game = list.get(i);
					String localalias = game.getAlias();
					if(localalias != null && !"".equals(localalias)){
						if(localalias.equals(alias)){
							return true;
						}
					}
				}
			}else{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 更新本地json文件中保存的信息
	 * @param alias
	 * @param state
	 */
	public static void updateLocalFileStateInPreference(Context mContext, String alias, String state){
		String info = PreferenceUtil.getDownloadInfo(mContext);
		if(info != null && !"".equals(info)){	// 表示不为空
			List<Game> list = parseDownloadList(info);
			if(list == null || list.size() == 0){
				return;
			}
			for(int i = 0; i < list.size(); i++){
				Game game = list.get(i);
				String localalias = game.getAlias();
				
				if(localalias != null && !"".equals(localalias)){
					if(localalias.equals(alias)){
						list.get(i).setState(state);
						// The whole list is rewritten after each match, so all duplicate aliases
						// get the new state; no match means no write.
						JSONUtil.writeDownloadListJson(mContext, list);
					}
				}
			}
		}
	}
	
	/**
	 * 清除无用文件
	 * @param mContext
	 */
	public static void clearUnUsefulFile(Context mContext){
		// 读取所有数据，然后通过对比状态，将不需要的进行删除
		String info = PreferenceUtil.getDownloadInfo(mContext);
		if(info != null && !"".equals(info)){	// 表示不为空
			List<Game> list = parseDownloadList(info);
			if(list == null || list.size() == 0){
				return;
			}
			
			List<Game> unUsefulApkList = new ArrayList<Game>();
			for(int i = 0; i < list.size(); i++){
				Game temp = list.get(i);
				String state = list.get(i).getState();
				// Any state other than finish counts as leftover.
				if(!state.equals(DownloadManager.DOWNLOAD_FINISH)){
					unUsefulApkList.add(temp);
				}
			}
			// File deletion starts on a background thread before the trimmed list is saved.
			DownloadManager.deleteApkList(mContext, unUsefulApkList);
			
			// The removed entries are the same objects collected above.
			list.removeAll(unUsefulApkList);
			JSONUtil.writeDownloadListJson(mContext, list);
		}
	}
	
}
