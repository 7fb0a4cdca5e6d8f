package com.zallavel.downloadmanager.cla2s;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.zallavel.downloadmanager.bean.DownloadResult;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.util.SDCardUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncTask 下载APK类<br> 继承自：<code>AsyncTask&lt;Game, Integer, DownloadResult&gt;</code>
 */
public class DownloadTask extends AsyncTask<Game, Integer, DownloadResult> {
	private Context mContext;
	private Handler mHandler;
	private PowerManager.WakeLock mWakeLock;
	private boolean isCancel = false;
	static int SHORT = 0;
	static int LONG = 1;

	public DownloadTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	@Override
	protected void onPreExecute() {
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		mWakeLock.acquire();
		super.onPreExecute();
	}

	@SuppressLint({ "WorldReadableFiles" })
	@Override
	protected DownloadResult doInBackground(Game... params) {
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection conn = null;
		String erroStr;
		int fileLenght;
		long downloadTotal = 0;
		Game mApk = params[0];
		// 执行AsyncTask的地址无效
		if (mApk.getLink() == null || "".equals(mApk.getLink())) {
			mergerAndSendMessage(0, "\u94fe\u63a5\u5730\u5740\u65e0\u6548");
			return null;
		}
		try {
			// 连接到服务器
			URL url = new URL(mApk.getLink());
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.connect();

			// 连接状态失败
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				erroStr = "Server returned HTTP " + conn.getResponseCode() + " " + conn.getResponseMessage();
				return new DownloadResult(false, erroStr);
			}

			// 建立文件接受单位
			fileLenght = conn.getContentLength();
			byte[] buffer = new byte[1024];
			int len = 0;
			is = conn.getInputStream();
			long start = System.currentTimeMillis(); // 计时

			if (SDCardUtil.isFileInExternalStorage(mApk.getLocalpath())) {
				fos = new FileOutputStream(mApk.getLocalpath());
			} else {
				String fileName = mApk.getLocalpath().substring(mApk.getLocalpath().lastIndexOf("/") + 1);
				fos = mContext.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
			}

			while ((len = is.read(buffer)) != -1) { // 读出网络数据
				//判断是否需要暂停下载
				if(isCanceled()){
					is.close();
					System.out.println("\u5f00\u542f\u6682\u505c");
					return null;
				}
				downloadTotal += len;
				if (fileLenght > 0) { // 表示服务器文件大小可获取
					if (System.currentTimeMillis() - start >= 500) { // 到了该发送的时间
						publishProgress((int) ((downloadTotal * 100) / fileLenght)); // 更新主线程中的进度
						start = System.currentTimeMillis();
					}
				}
				fos.write(buffer, 0, len); // 写入文件

				//已下载量等于文件大小时，保证100%显示给用户
				if (downloadTotal == fileLenght) {
					publishProgress(100);
				}
			}
			return new DownloadResult(true, "success");
		} catch (Exception e) { // 异常状态
			e.printStackTrace();
			return new DownloadResult(false, "exception");
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		mergerAndSendMessage(1, progress[0].intValue());
	}

	@Override
	protected void onPostExecute(DownloadResult downresult) {
		mWakeLock.release();
		if(downresult==null){
			mergerAndSendMessage(0, "result null");
		}else if (downresult.isTarget()) {
			mergerAndSendMessage(2, "download success");
		} else {
			mergerAndSendMessage(0, downresult.getMessage());
		}

		super.onPostExecute(downresult);
	}

	/**
	 * 利用handler通知主线程
	 * @param what 什么状态的message
	 * @param obj message想要携带的数据
	 */
	private void mergerAndSendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		mHandler.sendMessage(message);
	}
	
	public boolean isCanceled() {
		return isCancel;
	}
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
}
