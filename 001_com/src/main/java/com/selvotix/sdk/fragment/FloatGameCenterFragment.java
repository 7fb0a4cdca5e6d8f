/*
 * Shows a list of recommended games and a paged strip of ad images. Both are fetched on background
 * threads, and the views are updated on the main thread through `handler`. `onCreateView` binds
 * the views for the current orientation (a grid in landscape, a list otherwise) and wires adapters
 * over the shared lists. It then shows a loading dialog and starts both fetches. Each worker posts
 * its UI update and, in `finally`, sets its own done flag; the dialog is dismissed once both flags
 * are set. Tapping a game or an ad opens `FloatDetailMainActivity` or, for link-type ads, a
 * browser.
 */
package com.selvotix.sdk.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvotix.sdk.adapter.FloatGameCenterAdapter;
import com.selvotix.sdk.adapter.MyViewPagerAdapter;
import com.selvotix.sdk.entity.Advertisement;
import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.floats.FloatDetailMainActivity;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.GameManager;
import com.selvotix.sdk.util.Constants;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.ScreenUtils;
import com.selvotix.sdk.view.ImproveGridView;
import com.selvotix.sdk.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

public class FloatGameCenterFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Ad type value that makes a tap open the ad's link in a browser; any other non-empty type
	 * opens the detail screen using the ad's alias instead.
	 */
	private static final String JUMP = "2";
	/**
	 * Backing list shared with `_mAdapter`; it is only appended to inside runnables posted to
	 * `handler`, and `onItemClick` indexes it by position.
	 */
	private ArrayList<RecommendGame> _mGameArrayLists = new ArrayList<RecommendGame>();
	
	LinearLayout game_center_top;
	ImproveGridView mImproveGridView;
	ListView mImproveListView;
	TitleView mTitleView;
	
	DisplayMetrics dm;
	GameManager mGameManager;
	Handler handler = new Handler();
	ArrayList<LinearLayout> mAdViews = new ArrayList<LinearLayout>();
	Button mMoreGameButton;
	LinearLayout mMoreGameLinearLayout;
	ViewPager mAdViewPager;
	/**
	 * Volatile because each flag is written by one worker thread and read by the other.
	 */
	volatile boolean isAdvertLoadFinish = false;
	volatile boolean isGameListLoadFinish = false;
	/**
	 * Incremented after each successful load and wrapped back to 0 when it reaches 2.
	 */
	int gameFinishCount;
	/**
	 * Assigned on the ad worker thread, then read by the posted UI runnable and by each ad's click
	 * handler.
	 */
	ArrayList<Advertisement> advertList = null;
	
	private FloatGameCenterAdapter _mAdapter;
	MyViewPagerAdapter mPagerAdapter;
	DialogUtil _mDialogUtil;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_fragment_game_center"), container, false);
		
		int orientation = ScreenUtils.getScreenOrientation(mContext);
		
		// `findView` must run first because `initView` uses the views it binds; `initView` in turn
		// creates `_mDialogUtil`, which the next call needs.
		findView(view,orientation);
		initView(view, orientation);
		
		_mDialogUtil.showLoadingDialod();
		// The more-games button calls this again; each call appends the fetched games to the
		// existing list rather than replacing it.
		addRecommendGameData(orientation);
		
		addAdData(orientation);
		return view;
	}
	
	private void findView(View view, int orientation){
		// 轮播广告列表
		mAdViewPager = (ViewPager) view.findViewById(RHelper.getIdResIDByName(mContext, "game_center_ad"));
		mTitleView = (TitleView) view.findViewById(RHelper.getIdResIDByName(mContext, "game_center_title"));
		
		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_recommend_game"));
		
		mMoreGameLinearLayout = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "root"));
		mMoreGameButton =(Button) mMoreGameLinearLayout.findViewById(RHelper.getIdResIDByName(mContext, "more_game"));
		
		// 2 = landscape
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
			mImproveGridView = (ImproveGridView)view.findViewById(RHelper.getIdResIDByName(mContext, "game_center_grid"));
			
		}else{
			Print.out("mImproveListView");
			mImproveListView = (ListView)view.findViewById(RHelper.getIdResIDByName(mContext, "game_center_list"));
		}
		
		game_center_top = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "game_center_top"));
		
		
	}
	
	private void initView(View view, final int orientation) {
		dm = getResources().getDisplayMetrics();
		mGameManager = new GameManager(mContext,handler);
		
		//轮播广告列表
		mAdViewPager.setAdapter(mPagerAdapter = new MyViewPagerAdapter(mAdViews));
		
		
		if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
			mImproveGridView.setVisibility(View.VISIBLE);
			mImproveGridView.setFocusable(false);
			mImproveGridView.setAdapter(_mAdapter = new FloatGameCenterAdapter(_mGameArrayLists, mContext,dm));
			mImproveGridView.setOnItemClickListener(this);
		} else {
			mImproveListView.setVisibility(View.VISIBLE);
			mImproveListView.setFocusable(false);
			mImproveListView.setAdapter(_mAdapter = new FloatGameCenterAdapter(_mGameArrayLists, mContext,dm));
			mImproveListView.setOnItemClickListener(this);
		}
		
		_mDialogUtil = new DialogUtil(mContext);
		
		LayoutUtil.resetViewByRelativeParent(game_center_top, new Size(0,ResoureUtils.getViewSizeFromResoure(mContext, "GAMELIST_PAGE_H")), dm, false);
		
		mMoreGameButton.setClickable(true);
		mMoreGameButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				addRecommendGameData(orientation);
			}
		});
		
	}
	
	private void addRecommendGameData(int orientation){
		// Starts a new thread on every call, so repeated button taps can run several fetches at
		// once.
		new Thread(new RecommendGameRunnable()).start();
	}
	private void addAdData(int orientation){
		new Thread(new AdRunnable(orientation)).start();
	}
	
	private class RecommendGameRunnable implements Runnable {

		@Override
		public void run() {
			try {
				final HashMap<String, Object> result = mGameManager.getGameList();
				
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// A null result leaves the list untouched, but the done flag is still set
						// in `finally`.
						if(result!=null){
							ArrayList<RecommendGame> games = (ArrayList<RecommendGame>) result.get("gameList");
							if(games.size() >0)
							_mGameArrayLists.addAll(games);
							_mAdapter.notifyDataSetChanged();
							gameFinishCount++;
							if(gameFinishCount == 2){
								gameFinishCount=0;
							}
						}
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Set once the fetch returns or throws, which may be before the posted UI update
				// has run.
				isGameListLoadFinish = true;
				if(isAdvertLoadFinish && isGameListLoadFinish){
					_mDialogUtil.dismissDialod();
				}
			}
			
		}
		
	}
	
	
	private class AdRunnable implements Runnable {
		
		/**
		 * Ads per page and per-image side margin: 4 images with 5dp in landscape, 2 images with
		 * 8dp in portrait.
		 */
		final int[] visibleNum = new int[1];
		final int[] paddingSize = new int[1];

		public AdRunnable(int orientation){


			if (orientation==Configuration.ORIENTATION_LANDSCAPE) {
				visibleNum[0]=4;
				paddingSize[0] = ScreenUtils.dp2px(mContext, 5);
			} else {
				visibleNum[0]=2;
				paddingSize[0] = ScreenUtils.dp2px(mContext, 8);
			}

		}

		@Override
		public void run() {
			try {
				advertList = mGameManager.getAdList();
				handler.post(new Runnable() {

					@Override
					public void run() {
						//更新轮播广告列表
						if (advertList != null) {
							int len = advertList.size();
							LinearLayout linearLayout = null;
							for (int i = 0; i < len; i++) {

								// Starts a new horizontal page every `visibleNum` ads; for
								// example, 5 ads with `visibleNum` 2 start pages at i=0, 2 and 4,
								// giving pages of 2, 2 and 1 images.
								if (i%visibleNum[0]==0) {
									linearLayout = new LinearLayout(mContext);
									linearLayout.setOrientation(LinearLayout.HORIZONTAL);
									if (linearLayout!=null) {
										mAdViews.add(linearLayout);
									}
								}
								final Advertisement advertisement = advertList.get(i);
								final ImageView imageView = new ImageView(mContext);
								mImageLoader.DisplayImage(advertisement.image, imageView);
								// The index stored here is read back on click to look up the
								// matching `advertList` entry.
								imageView.setTag(i);
								imageView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int position = (Integer)v.getTag();
										Advertisement advert = advertList.get(position);
										String type = advert.type;
										// A null or empty type makes the tap do nothing.
										if (type!=null&&!"".equals(type)) {
											if (JUMP.equals(type)) {
												String link = advert.link;
												Uri uri = Uri.parse(link);
												Intent intent = new Intent("android.intent.action.VIEW", uri);
												startActivity(intent);
											} else {
												Intent intent = new Intent(mContext,
														FloatDetailMainActivity.class);
												intent.putExtra("type", "gameDetail");
												intent.putExtra("alias", advert.alias);
												startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
											}
										}
									}
								});
								// Zero width with weight 1 splits the row equally among its
								// images, so a short last page gives each image a wider share.
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
								params.weight=1;
								params.leftMargin = paddingSize[0];
								params.rightMargin = paddingSize[0];
								linearLayout.addView(imageView,params);

							}
							mPagerAdapter.notifyDataSetChanged();
							_mAdapter.notifyDataSetChanged();
							gameFinishCount++;
							if(gameFinishCount == 2){
								gameFinishCount=0;
							}

						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				isAdvertLoadFinish = true;
				if(isAdvertLoadFinish && isGameListLoadFinish){
					_mDialogUtil.dismissDialod();
				}

			}

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position maps directly into `_mGameArrayLists` because the adapter was built on that
		// same list.
		RecommendGame recommendGame = _mGameArrayLists.get(position);
		Intent intent = new Intent(mContext, FloatDetailMainActivity.class);
		intent.putExtra("type", "gameDetail");
		intent.putExtra("game", recommendGame);
		startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 释放图片缓存
		_mAdapter.cleanImageCache();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
