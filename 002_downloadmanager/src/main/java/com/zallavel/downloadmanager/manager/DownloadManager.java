/*
 * Queues game APK downloads and runs them one at a time. addDownloadMission persists a record
 * through JSONUtil, registers the game in the static maps, and starts a DownloadTask only when
 * none is working. The task reports back through downloadStateHandler, which broadcasts refresh
 * intents, writes the new state to preferences and calls openNextDownloadMission to start the
 * earliest mission still in the prepare state. All state is static and shared, and
 * currentCustomApk names the one mission in flight. On success the APK installer is launched, and
 * onDestory cancels tasks and purges unfinished records and files.
 */
package com.zallavel.downloadmanager.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DownloadedCallBack;
import com.zallavel.downloadmanager.cla2s.DownloadTask;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.zallavel.downloadmanager.util.PreferenceUtil;
import com.zallavel.downloadmanager.util.SDCardUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理者
 *
 */
public class DownloadManager {
	
	/**
	 * STATUS_* values are the msg.what codes handled by downloadStateHandler; the DOWNLOAD_*
	 * strings are the states stored on Game, persisted in preferences and sent as the "state"
	 * extra.
	 */
	public static final int STATUS_ERROR = 0, STATUS_PROGRESS = 1, STATUS_SUCCESS = 2;	// 下载状态
	public static final String DOWNLOAD_PREPARE = "prepare",	// 下载准备
							DOWNLOAD_GOING = "going",			// 下载中
							DOWNLOAD_PAUSE = "pause",			// 下载暂停
							DOWNLOAD_FINISH = "finish",			// 下载完成
							DOWNLOAD_ERROR = "error";			// 下载出错
	/**
	 * Marks the "progress" extra of an error broadcast.
	 */
	protected static final int ERROR = -1;	// 不让外玩访问
	
	/**
	 * Next id to assign; it grows by one per accepted mission and is never reset, so aliasMap keys
	 * run 0..n-1 without gaps, which openNextDownloadMission relies on.
	 */
	private static int _id = 0;	// 给下载任务分配id的编号
	
	/**
	 * True while a DownloadTask is in flight; addDownloadMission starts a task only when it is
	 * false.
	 */
	private static boolean isWorking = false;	// 是否有下载任务工作
	/**
	 * Set by onDestory and cleared by the next addDownloadMission; while true, an error does not
	 * advance the queue.
	 */
	private static boolean isAppExit = false;	// 是否是应用退出
	
	/**
	 * Captured by startDownload for the handler; null until the first download starts.
	 */
	private static Context mContext;
	private static Game currentCustomApk;	// 当前正在下载的了apk
	
	// 下载任务列表
	private static HashMap<String, Game> downloadMissions;	// 保存当前所有的任务
	private static HashMap<String, DownloadedCallBack> callBackMap;	// 完成后回调
	private static HashMap<Integer, DownloadTask> downloadTasks;	// 下载任务的列表，根据任务id保存下载任务
	/**
	 * Maps start order to alias and is scanned in key order to pick the next mission.
	 */
	private static HashMap<Integer, String> aliasMap;	// 直接根据开始顺序保存任务的alias
	
	
	/**
	 * 执行下载之前的准备工作
	 * @param game
	 * @param mContext
	 * @return 表示该任务是否符合要求
	 */
	private static boolean downLoadPrepareOption(Game game, Context mContext){
		// A mission is rejected when the persisted list already holds a record with the same
		// alias, whatever that record's state.
		boolean isFileExist = JSONUtil.isFileIsExistInLocal(mContext, game.getAlias());	// 判断之前是否已经下载过了
		if(!isFileExist){
			// 完善下载数据
			String localPath = SDCardUtil.getDownloadFileAbsolutePath(mContext, game.getLink());
			// The path may be null when the link ends in '/'.
			game.setLocalpath(localPath);
			
			// 将游戏存进本地json文件中
			String downInfo = PreferenceUtil.getDownloadInfo(mContext);
			List<Game> gameList = new ArrayList<Game>();
			// An empty or missing preference starts a fresh list; otherwise every stored record is
			// kept and the new one is appended.
			if(downInfo != null && !"".equals(downInfo)){
				gameList = JSONUtil.parseDownloadList(downInfo);
			}
			gameList.add(game);

			// The id is set before the write, and the list holds this same object, so the stored
			// record carries the id; addDownloadMission increments _id only afterwards.
			game.set_id(_id);
			JSONUtil.writeDownloadListJson(mContext, gameList);
			Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "start_download"));
			return true;
		}else{	// 此时应该提示用户已经有一个了
			Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "mission_is_exist"));
			return false;
		}
	}
	
	/**
	 * 添加下载事件
	 */
	public static void addDownloadMission(Context mContext, Game game, DownloadedCallBack callBack){
		System.out.println("link=="+game.getLink());
		// A rejected duplicate leaves all maps and _id untouched.
		if(!downLoadPrepareOption(game, mContext)){
			return;
		}
		if(downloadMissions == null){
			downloadMissions = new HashMap<String,Game>();
		}
		if(aliasMap == null){
			aliasMap = new HashMap<Integer, String>();
		}
		if(callBackMap == null){
			callBackMap = new HashMap<String, DownloadedCallBack>();
		}
		
		game.setState(DOWNLOAD_PREPARE);
		
		downloadMissions.put(game.getAlias(), game);
		aliasMap.put(_id, game.getAlias());
		callBackMap.put(game.getAlias(), callBack);
		// Example: the first add gets id 0 and starts at once, and _id becomes 1; a second add
		// while it runs gets id 1 and waits in prepare until the handler picks it.
		if(!isWorking){
			downloadMissions.put(game.getAlias(), game);
			startDownload(mContext, game);
			isWorking = true;
		}
		isAppExit = false;
		_id++;
	}
	
	/**
	 * 开始下载
	 * @param mContext
	 * @param mCustomApk
	 */
	private static void startDownload(Context mContext, Game mCustomApk){
		// Stored so the static handler and openNextDownloadMission, which take no context, can
		// broadcast and write preferences.
		DownloadManager.mContext = mContext;
		
		mCustomApk.setState(DOWNLOAD_GOING);
		
		if(downloadTasks == null){
			downloadTasks = new HashMap<Integer, DownloadTask>();
		}
		currentCustomApk = mCustomApk;
		// Every task reports through the shared handler, which ties progress, error and success to
		// currentCustomApk, so only one task may run at a time.
		DownloadTask task = new DownloadTask(mContext, downloadStateHandler);
		task.execute(mCustomApk);
		
		// 将当前任务保存起来
		downloadTasks.put(currentCustomApk.get_id(), task);
		
		// 保存当前正在下载任务的状态
		JSONUtil.updateLocalFileStateInPreference(mContext, currentCustomApk.getAlias(), DOWNLOAD_GOING);
	}
	
	/**
	 * Receives DownloadTask messages: what is a STATUS_* code, and for progress obj holds an
	 * Integer. Each case broadcasts action com.zallavel.refresh with alias and state extras.
	 */
	static Handler downloadStateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case STATUS_ERROR:
				System.out.println("STATUS_ERROR");
				System.out.println("开启新任务");
				// 开启下一个任务前先记下出错任务的alias
				String currentAliasError = currentCustomApk.getAlias();
				// The alias was read first because openNextDownloadMission replaces
				// currentCustomApk. The failed game keeps the going state in memory, so it is
				// never picked again.
				if(!isAppExit){
					openNextDownloadMission();
				}else{
					isWorking = false;	// onDestory dropped every unfinished mission: the next one added must start
				}
				// 发广播，通知下载进度刷新
				Intent errorIntent = new Intent();
				errorIntent.putExtra("progress", ERROR);
				errorIntent.putExtra("alias", currentAliasError);
				errorIntent.putExtra("state", DOWNLOAD_ERROR);
				errorIntent.setAction("com.zallavel.refresh");
				
				// 将状态写进preference中
				JSONUtil.updateLocalFileStateInPreference(mContext, currentAliasError, DOWNLOAD_ERROR);
				
				// 发广播
				mContext.sendBroadcast(errorIntent);
				
				break;
			case STATUS_PROGRESS:
				System.out.println("STATUS_PROGRESS");
				int progress = (Integer) msg.obj;
				String currentAlias = currentCustomApk.getAlias();
				// 发广播，通知下载进度刷新
				Intent i = new Intent();
				i.putExtra("progress", progress);
				i.putExtra("alias", currentAlias);
				i.putExtra("state", DOWNLOAD_GOING);
				i.setAction("com.zallavel.refresh");
				mContext.sendBroadcast(i);
				
				System.out.println("send");
				
				break;
			case STATUS_SUCCESS:
				System.out.println("STATUS_SUCCESS");
				currentCustomApk.setState(DOWNLOAD_FINISH);
				downloadMissions.put(currentCustomApk.getAlias(), currentCustomApk);
				
				Intent finishIntent = new Intent();
				finishIntent.putExtra("alias", currentCustomApk.getAlias());
				finishIntent.putExtra("state", DOWNLOAD_FINISH);
				finishIntent.setAction("com.zallavel.refresh");
				mContext.sendBroadcast(finishIntent);
				
				String localPath = currentCustomApk.getLocalpath();
				// 回调接口
				String alias = currentCustomApk.getAlias();
				
				// 将状态写进preference中
				JSONUtil.updateLocalFileStateInPreference(mContext, currentCustomApk.getAlias(), DOWNLOAD_FINISH);
				
				// 开启新的任务
				openNextDownloadMission();
				// localPath and alias were read before openNextDownloadMission replaced
				// currentCustomApk, so the next download starts before the installer opens.
				installApk(mContext, localPath);
				
				// 调用消息回调
				DownloadedCallBack callBack = callBackMap.get(alias);
				// A null callback passed to addDownloadMission is skipped here; entries stay in
				// callBackMap after use.
				if(callBack != null){
					callBack.downloadFinishCallBack(alias);
				}
				
				break;
			}
		}
	};
	
	/**
	 * 开启下一个下载任务
	 */
	private static void openNextDownloadMission(){
		System.out.println("openNextDownloadMission2");
		// Keys 0..size-1 match the ids handed out in start order, so the earliest queued mission
		// wins. Deleted missions are gone from downloadMissions and are skipped; finished, running
		// and failed ones are not in prepare.
		int size = aliasMap.size();
		for(int i = 0; i < size; i++){
			// 遍历所有下载任务，找到当前要下载的任务
			String alias = aliasMap.get(i);
			Game game = downloadMissions.get(alias);
			if(game != null){
				String state = game.getState();

				if(DOWNLOAD_PREPARE.equals(state)){
					startDownload(mContext, game);
					isWorking = true;
					return;
				}
			}
		}
		isWorking = false;	// 表示遍历完了，没有待下载的任务了
	}
	
	/**
	 * 安装下载好的游戏
	 * @param mContext
	 * @param localPath
	 */
	public static void installApk(Context mContext, String localPath){
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		Uri uri = null;
		// Paths under external storage are used as they are; anything else is resolved under the
		// app's private files directory.
		if(SDCardUtil.isFileInExternalStorage(localPath)){
			uri = Uri.fromFile(new File(localPath));
		}else{
			uri = Uri.fromFile(new File(mContext.getFilesDir(), localPath));
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive"); 
		// NEW_TASK is required to start an activity from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION); 
		
		// When no activity handles the package type, the failure is only logged.
		try{
			mContext.startActivity(intent); 
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除下载任务===>将json文件修改后需要将改后文件读出，并再删除
	 * @param mContext
	 * @param list 需要删除的任务
	 */
	public static void deleteApkList(final Context mContext, final List<Game> list){
		// Only unfinished missions leave the queue, and finished ones keep their map entry, but
		// every listed file is deleted below.
		for(int i = 0; i < list.size(); i++){
			Game game = list.get(i);
			if(!DownloadManager.DOWNLOAD_FINISH.equals(game.getState())){
				if(downloadMissions != null){
					deleteUnFinishMissionOption(game);
				}
			}
		}
		
		// 删除文件直接开只线程
		new Thread(){
			@Override
			public void run() {
				// Deletion runs on a new thread, so it may finish after this method returns; paths
				// resolve as in installApk.
				for(int i = 0; i < list.size(); i++){
					Game apk = list.get(i);
					String localPath = apk.getLocalpath();
					
					File file = null;
					if(SDCardUtil.isFileInExternalStorage(localPath)){
						file = new File(localPath);
					}else{
						file = new File(mContext.getFilesDir(), localPath);
					}
					
					if(file.exists()){
						file.delete();
					}
				}
			}
			
		}.start();
	}
	
	/**
	 * 删除未下载完成的任务（下载中，和准备下载）
	 * @param mCustomApk	要删除的任务
	 */
	public static void deleteUnFinishMissionOption(Game mCustomApk){
		// Removing the alias makes openNextDownloadMission skip a queued mission; a running one is
		// also flagged to cancel through its DownloadTask, which is looked up by id.
		int _id = mCustomApk.get_id();
		String alias = mCustomApk.getAlias();
		downloadMissions.remove(alias);	// 从集合中删除了该游戏
		
		DownloadTask downloadTask = downloadTasks.get(_id);
		if (downloadTask != null) {
			if (DOWNLOAD_GOING.equals(mCustomApk.getState())) {
				downloadTask.setCancel(true);
			}
		}
	}
	
	/**
	 * Cancels every recorded task, including finished ones still held in downloadTasks, then drops
	 * unfinished records and files; isAppExit keeps the error handler from starting the next
	 * mission.
	 */
	public static void onDestory(Context mContext){
		// 将当前所有的存在的任务全部杀死!!!
		if(downloadTasks != null && downloadTasks.size() > 0){
			for(DownloadTask task : downloadTasks.values()){	// keyed by mission id, not by position
				if(task != null){
					task.setCancel(true);
				}
			}
		}
		// 退出时清理未完成任务的记录和文件
		JSONUtil.clearUnUsefulFile(mContext);
		isAppExit = true;
	}
}
