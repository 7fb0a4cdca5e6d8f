/*
 * Builds download paths under p2y9y/download on external storage, creating the folder on demand,
 * and tells external paths apart from app-relative ones.
 */
package com.zallavel.downloadmanager.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {

	/**
	 * 获取SDCard根目录上下载文件的父路径
	 * @param mContext
	 * @return
	 */
	public static String getDownloadFileParentPath(Context mContext){
		String path = null;
		String sdState = Environment.getExternalStorageState();
		// When storage is not mounted the parent is empty, so a file path becomes "/name".
		if(sdState.equals(Environment.MEDIA_MOUNTED)){
			// sd卡已经挂载
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/p2y9y/download";
			
			makeDirIfNotExit(path);
			
		}else{
			// sd卡没有挂载
			path = "";
		}
		
		return path;
	}
	
	/**
	 * 获取下载文件的存放文件路径
	 * @param mContext
	 * @param link
	 * @return
	 */
	public static String getDownloadFileAbsolutePath(Context mContext, String link){
		// Example: link a/b.apk gives b.apk and then <external root>/p2y9y/download/b.apk; a link
		// ending in '/' gives null.
		String fileName = link.substring(link.lastIndexOf("/") + 1);
		if(fileName != null && !"".equals(fileName)){
			fileName = getDownloadFileParentPath(mContext) + "/" + fileName;
		}else{
			return null;
		}
		return fileName;
	}
	
	public static void makeDirIfNotExit(String path){
		if(path != null && !"".equals(path)){
			File file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
		}
	}

	public static boolean isFileInExternalStorage(String path){
		String externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// Any path containing the root string counts, not only one that starts with it.
		if(path.contains(externalStoragePath)){
			return true;
		}else{
			return false;
		}
	}
}
