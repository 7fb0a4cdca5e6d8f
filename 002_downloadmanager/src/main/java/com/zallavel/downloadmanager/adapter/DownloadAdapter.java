/*
 * Binds the download list to rows with a title, an icon, a status label and a selection checkbox.
 * It keeps two maps keyed by alias: the last known state and the checked flag. It also keeps a
 * list of selected games. Checkbox taps update these and report to the DeleteCallBack whether any
 * row is selected. Each report passes a SelectOptionCallBack that later either deletes the
 * selected games (list, stored JSON and files) or clears all checks. refreshProgress applies
 * broadcast updates and redraws.
 */
package com.zallavel.downloadmanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DeleteCallBack;
import com.zallavel.downloadmanager.callback.SelectOptionCallBack;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.selvotix.sdk.drawableCache.ImageLoader;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.selvotix.sdk.util.RHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
	private Context mContext;
	private List<Game> list;
	private LayoutInflater mInflater;
	/**
	 * Maps alias to state; getView reads the state from here rather than from the Game itself.
	 */
	private HashMap<String,String> refreshMap;
	private ImageLoader imageLoader;
	private DownloadAdapter self;
	private DeleteCallBack callBack;
	/**
	 * Maps alias to checked flag, so recycled row views show the right checkbox state.
	 */
	private HashMap<String,Boolean> selectStatusMap;
	/**
	 * The games currently checked; its emptiness decides whether the selection menu is shown.
	 */
	private List<Game> selectList;
	
	public DownloadAdapter(Context mContext,List<Game> list,DeleteCallBack callBack) {
		this.mContext = mContext;
		this.list = list;	
		this.self = this;
		this.mInflater = LayoutInflater.from(mContext);
		this.callBack = callBack;
		imageLoader = new ImageLoader(mContext);
		refreshMap = new HashMap<String,String>();
		selectStatusMap = new HashMap<String,Boolean>();
		selectList = new ArrayList<Game>();
		initRefreshMap();
		initSelectMap();
	}
	

	public List<Game> getList() {
		return list;
	}

	/**
	 * Also used to reset every row to unchecked after "deselect all".
	 */
	private void initSelectMap() {
		for(int i=0;i<list.size();i++){
			Game apk = list.get(i);
			selectStatusMap.put(apk.getAlias(), false);
		}
	}

	private void initRefreshMap() {
		for(int i=0;i<list.size();i++){
			Game apk = list.get(i);
			refreshMap.put(apk.getAlias(), apk.getState());
		}
	}
	/**
	 * Rebuilds only the state map; checked flags from earlier still apply to matching aliases.
	 */
	public void setList(List<Game> list) {
		this.list = list;
		initRefreshMap();
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View coverView, ViewGroup parent) {
		ViewHodler mViewHodler = null;
		// Standard view recycling: a new view gets a holder stored as its tag, and a reused view
		// returns that holder.
		if(coverView == null){
			coverView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "list_item"), null);
			mViewHodler = new ViewHodler();
			mViewHodler.select_CheckBox = (CheckBox)coverView.findViewById(RHelper.getIdResIDByName(mContext, "download_checkbox"));
			mViewHodler.download_icon = (ImageView) coverView.findViewById(RHelper.getIdResIDByName(mContext, "download_icon"));
			mViewHodler.download_title = (TextView) coverView.findViewById(RHelper.getIdResIDByName(mContext, "download_title"));
			mViewHodler.tv_progress = (TextView) coverView.findViewById(RHelper.getIdResIDByName(mContext,"tv_progress"));
			coverView.setTag(mViewHodler);
		}else{
			mViewHodler = (ViewHodler) coverView.getTag();
		}
		final Game game = list.get(position);
		mViewHodler.download_title.setText(game.getName());
		

		// Unknown or missing states fall to the last branch and show the waiting label; for
		// example, "going" with progress 40 shows "40%".
		String status = refreshMap.get(game.getAlias());
		if("going".equals(status)){
			mViewHodler.tv_progress.setText(new StringBuilder().append(game.getProgress()).append("%").toString());
		}else if("pause".equals(status)){
			mViewHodler.tv_progress.setText("暂停");
		}else if("finish".equals(status)){
			mViewHodler.tv_progress.setText("完成");
		}else if("error".equals(status)){
			mViewHodler.tv_progress.setText("网络异常，下载失败");
		}else{
			mViewHodler.tv_progress.setText("等待");
		}
		// Boolean.TRUE.equals treats an alias missing from the map as unchecked.
		mViewHodler.select_CheckBox.setChecked(Boolean.TRUE.equals(selectStatusMap.get(game.getAlias())));
		// A new listener is set on every bind so it captures this row's game, not the game a
		// recycled view showed before.
		mViewHodler.select_CheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(selectList.contains(game)){
					selectList.remove(game);
					selectStatusMap.put(game.getAlias(), false);
				}else{					
					selectList.add(game);
					selectStatusMap.put(game.getAlias(), true);
				}
				// For example, unchecking the only selected row leaves selectList empty, so
				// shouldShow is false and the menu hides.
				boolean shouldShow = false;
				if(selectList.size()> 0){
					shouldShow = true;
				}
				// Each tap passes a fresh callback, but all of them act on the shared selectList
				// and list.
				callBack.onCallBack(shouldShow,new SelectOptionCallBack() {
					@Override
					public void onCallBack(boolean shouldDel) {
						if(shouldDel){
							list.removeAll(selectList);
							JSONUtil.writeDownloadListJson(mContext, list);
							DownloadManager.deleteApkList(mContext, new ArrayList<Game>(selectList));	// its file thread outlives the clearing below
						}else{
							//deSelect
							initSelectMap();
						}
						
						// Empties the selection in both cases, so the next tap starts fresh.
						selectList.removeAll(selectList);
						self.notifyDataSetChanged();
					}
				});
			}
		});
		String icon = game.getIcon();
		// Rows without an icon URL skip the image loader.
		if(icon != null && !"".equals(icon)){
		  imageLoader.DisplayImage(icon, mViewHodler.download_icon);
		}
		
		return coverView;
	}
	
	/**
	 * Updates every entry whose alias matches, then redraws the whole list even if nothing
	 * matched.
	 */
	public void refreshProgress(String alias, int progress, String state) {
		for (int i = 0; i < list.size(); i++) {
			Game mCustomApk = list.get(i);
			if (alias.equals(mCustomApk.getAlias())) {
				mCustomApk.setProgress(progress);
				// A progress-only update (empty state) keeps the old state; the percentage still
				// shows if that state is "going".
				if(state!= null && !"".equals(state)){
					mCustomApk.setState(state);
					refreshMap.put(mCustomApk.getAlias(), mCustomApk.getState());
				}		
			}
		}
		self.notifyDataSetChanged();
	}
	
	class  ViewHodler{
		CheckBox select_CheckBox;
		ImageView download_icon;
		TextView  download_title;
		TextView  tv_progress;
		
	}
}
