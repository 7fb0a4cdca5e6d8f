/*
 * Downloads one game's file on a background thread while holding a partial wake lock, and reports
 * to a Handler. Each report is a Message whose what is a DownloadManager status code:
 * STATUS_PROGRESS carries an Integer percent, and the final STATUS_SUCCESS or STATUS_ERROR carries
 * a String. onPreExecute acquires the lock, doInBackground streams the response to the local path,
 * and onPostExecute releases the lock before sending the final status. setCancel stops the copy
 * loop, which then returns null and ends as an error with "result null".
 */
package com.zallavel.downloadmanager.cla2s;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.zallavel.downloadmanager.bean.DownloadResult;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.SDCardUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Game, Integer, DownloadResult> {
	private PowerManager.WakeLock mWakeLock;
	private Context mContext;
	private Handler mHandler;
	/**
	 * Polled once per read buffer; setting it does not interrupt a read that is blocked.
	 */
	private boolean isCancel = false;
	
	static int SHORT = Toast.LENGTH_SHORT;
	static int LONG = Toast.LENGTH_LONG;

	public DownloadTask(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected void onPreExecute() {
		// The lock keeps the CPU running with the screen off until onPostExecute releases it.
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
		super.onPreExecute();
	}

	@SuppressLint({ "WorldReadableFiles" })
	@Override
	protected DownloadResult doInBackground(Game... apks) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		String error = "";
		// Only the first game passed to execute is downloaded.
		Game mApk = apks[0];
		String link = mApk.getLink();
		if (link != null && !"".equals(link)) {
			try {
				URL url = new URL(mApk.getLink());
				conn = (HttpURLConnection) url.openConnection();
				// Limits how long a single read may block; the connect step itself has no timeout
				// set here.
				conn.setReadTimeout(5000);
				conn.connect();

				// Any status other than 200 ends the task early with the server's code and message
				// as the error.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					error = "Server returned HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage();
					return new DownloadResult(false, error);
				}
				// This is -1 when the length is unknown; then no percentage is published and the
				// final 100 is skipped.
				int fileLenght = conn.getContentLength();
				long downloadTotal = 0;
				int len = 0;
				byte[] buffer = new byte[1024];
				is = conn.getInputStream();
				long startTime = System.currentTimeMillis();

				// 【判断是否sd卡上的文件，是则保存到sd上，否则保存到data用户目录下】
				if (SDCardUtil.isFileInExternalStorage(mApk.getLocalpath())) {
					// 在sd文件夹写入文件
					fos = new FileOutputStream(mApk.getLocalpath());
				} else {
					// openFileOutput()只接受文件名，所以只取该路径的文件名
					String fileName =mApk.getLocalpath().substring(mApk.getLocalpath().lastIndexOf("/") + 1);
					// Only the file name part of the path is used, because openFileOutput writes
					// into the app's files directory.
					fos = mContext.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
				}

				while ((len = is.read(buffer)) != -1) {
					if (isCanceled()) {
						is.close();
						System.out.println("开启暂停");
						// A null result makes onPostExecute report STATUS_ERROR; the finally block
						// still closes the streams and the connection.
						return null;
					}
					downloadTotal += len;
					// Example: 512000 of 1024000 bytes gives 50, published at most once every 500
					// ms.
					if (fileLenght > 0) {
						// 每隔500毫秒更新一次进度，不需要每次都更新。
						if (System.currentTimeMillis() - startTime >= 500) {								
							// 发送消息，更新UI
							publishProgress((int) (downloadTotal * 100 / fileLenght));
							startTime = System.currentTimeMillis();
						}
					}
					
					//在关闭HttpURLConnection.之前,读写本地文件	
					fos.write(buffer, 0, len);
					// The throttle can skip the last update, so completion is published once the
					// count reaches the full length.
					if(downloadTotal == fileLenght){
						publishProgress(100);
					}
				}
				
				return new DownloadResult(true, "success");
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a bad URL or an I/O failure, becomes a generic
				// "exception" error.
				return new DownloadResult(false, "exception");
			} finally {
				try {
					if (is != null) {
						is.close();
						is = null;
					}
					if (fos != null) {
						fos.close();
						fos = null;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) {
					conn.disconnect();
					conn = null;
				}
			}
		} else {
			error = "链接地址无效";
		}
		// Reached only when the link is null or empty.
		return new DownloadResult(false, error);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		int progress = values[0];
		mergerAndSendMessage(DownloadManager.STATUS_PROGRESS, progress);
		
	}

	@Override
	protected void onPostExecute(DownloadResult result) {
		mWakeLock.release();
		if (result == null) {
			mergerAndSendMessage(DownloadManager.STATUS_ERROR, "result null");
		} else if (result.isSuccess()) {
			mergerAndSendMessage(DownloadManager.STATUS_SUCCESS, "download success");
		} else {
			mergerAndSendMessage(DownloadManager.STATUS_ERROR, result.getMessage());
		}
		super.onPostExecute(result);
	}

	/**
	 * A new Message is built for each report, so each one carries its own status and data.
	 */
	private void mergerAndSendMessage(int status, Object data) {
		Message statusMessage = new Message();
		statusMessage.what = status;
		statusMessage.obj = data;
		mHandler.sendMessage(statusMessage);
	}
	
	public boolean isCanceled() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
}
