/*
 * Shows the saved download list, installs finished downloads, and lets the user select entries to
 * delete. initView parses the stored JSON into list. If the list has entries, it hands them to
 * DownloadAdapter. A receiver registered in initView forwards progress broadcasts to that adapter
 * until onDestroy unregisters it. Checkbox taps in the adapter reach ShowSelectionMenuCallBack,
 * which toggles the selection menu and keeps the adapter's SelectOptionCallBack so the delete and
 * deselect buttons can answer it later.
 */
package com.zallavel.downloadmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallavel.downloadmanager.adapter.DownloadAdapter;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DeleteCallBack;
import com.zallavel.downloadmanager.callback.SelectOptionCallBack;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.zallavel.downloadmanager.util.PreferenceUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;

import java.util.List;

public class DownloadListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	ListView downloadListView;
	DownloadAdapter adapter;
	DownloadListActivity self;
	/**
	 * Stays null when nothing is stored, and in that case no adapter is created either.
	 */
	List<Game> list;
	RefreshReceiver mRefreshReceiver;
	Button selection_delete,deselect_all;
	TextView tv_tips_no_downloads;
	/**
	 * Set only by ShowSelectionMenuCallBack, so it is null until the first checkbox tap; the menu
	 * buttons that use it are shown by that same tap.
	 */
	SelectOptionCallBack callBack;
	LinearLayout selection_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RHelper.getLayoutResIDByName(this, "com_mozillaonline_activity_download_list"));
		initView();
		setListener();
	}

	public List<Game> getList() {
		return list;
	}

	public void setList(List<Game> list) {
		this.list = list;
	}

	private void initView() {
		self = this;
		downloadListView = (ListView) findViewById(RHelper.getIdResIDByName(self, "downloadList"));
		tv_tips_no_downloads = (TextView)findViewById(RHelper.getIdResIDByName(self, "tv_tips_no_downloads"));
		selection_menu = (LinearLayout)findViewById(RHelper.getIdResIDByName(self, "selection_menu"));
		selection_delete =(Button)findViewById(RHelper.getIdResIDByName(self, "selection_delete"));
		deselect_all =(Button)findViewById(RHelper.getIdResIDByName(self, "deselect_all"));
		mRefreshReceiver = new RefreshReceiver();
		IntentFilter mFilter = new IntentFilter("com.zallavel.refresh");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		registerReceiver(mRefreshReceiver, mFilter);
		String downloadInfo = PreferenceUtil.getDownloadInfo(self);
		// An empty or missing preference leaves list null instead of parsing.
		if(downloadInfo != null && !"".equals(downloadInfo)){
		  list = JSONUtil.parseDownloadList(downloadInfo);
		}
		// Without entries, adapter stays null and only the empty-list tip is shown; the receiver
		// and onItemClick both depend on that adapter.
		if(list != null && list.size() > 0){
		  adapter = new DownloadAdapter(this, list,new ShowSelectionMenuCallBack());
		  downloadListView.setAdapter(adapter);
		}else{
			tv_tips_no_downloads.setVisibility(View.VISIBLE);
		}
		
	}
	private void setListener(){
		downloadListView.setOnItemClickListener(self);
		selection_delete.setOnClickListener(self);
		deselect_all.setOnClickListener(self);
	}
	
	class ShowSelectionMenuCallBack implements DeleteCallBack{

		@Override
		public void onCallBack(boolean shouldShow, SelectOptionCallBack callBack) {
			if(shouldShow){
				selection_menu.setVisibility(View.VISIBLE);
			}else{
				selection_menu.setVisibility(View.GONE);
			}
			
			// Keeps the latest callback, so the buttons act on whatever the adapter's selectList
			// holds at the time they are pressed.
			DownloadListActivity.this.callBack = callBack;
		}
		
		
	}

	/**
	 * Expects extras "alias", "progress" (default 0) and "state"; an empty or missing state
	 * updates only the percentage.
	 */
	class RefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent i) {
			String alias = i.getStringExtra("alias");
			int progress = i.getIntExtra("progress", 0);
			String state = i.getStringExtra("state");
			if(adapter!=null){
			adapter.refreshProgress(alias, progress, state);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Game game = adapter.getList().get(position);
		if (game != null) {
			// Only an entry whose state is "finish" is installed from its local path; every other
			// state just shows a toast.
			if ("finish".equals(game.getState())) {
				DownloadManager.installApk(this,game.getLocalpath());
			}else{				
				Toasts.makeText(self, RHelper.getStringResIDByName(self, "file_connot_install_until_downloaded"));//文件还没下载完，暂时无法安装
			}

		}
	}

	@Override
	public void onClick(View view) {
		if(view == selection_delete){
			// The confirming button runs the deletion, and the other button only closes the
			// dialog, so the selection and menu stay as they were.
			new AlertDialog.Builder(self).setTitle("提示").setMessage("确定需要删除选中项?")
			.setNegativeButton("确定",
					 new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface arg0, int arg1) {
							 selection_menu.setVisibility(View.GONE);
							 // Tells the adapter to remove the selected games, persist the shorter
							 // list and delete their files.
							 self.callBack.onCallBack(true);
						 }
					 }).setPositiveButton("取消", null).show();
			
		}else if(view == deselect_all){
			selection_menu.setVisibility(View.GONE);
			// Tells the adapter to clear every checkbox without removing anything.
			callBack.onCallBack(false);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering happens before super.onDestroy so the receiver is gone while the activity
		// is still valid.
		unregisterReceiver(mRefreshReceiver);
		super.onDestroy();
	}

}
