/*
 * Shows recommended games with icon, name, download count, size and star rating, and queues a
 * download when a row's button is tapped. Icons go through one ImageLoader made per adapter, which
 * cleanImageCache empties. A tap checks connectivity, copies alias, link, name and icon into a
 * Game, and hands it to DownloadManager. When that reports a finished download, a new thread
 * creates the shared GameManager if needed and submits a download record for the alias. Button and
 * icon sizes come from named resource values through getViewSize.
 */
package com.selvotix.sdk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selvotix.sdk.drawableCache.ImageLoader;
import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.manager.GameManager;
import com.selvotix.sdk.util.CheckNetUtils;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DownloadedCallBack;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.selvotix.sdk.util.Toasts;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class FloatGameCenterAdapter extends BaseAdapter {

	ArrayList<RecommendGame> mGameArrayLists;
	Context mContext;
	ImageLoader mImageLoader;
	/**
	 * Created on the first finished download and then reused by later ones. Creation is guarded by
	 * the adapter's monitor.
	 */
	GameManager _mGameManager;
	DisplayMetrics dm;

	public FloatGameCenterAdapter(ArrayList<RecommendGame> gameArrayLists,
			Context context, DisplayMetrics dm) {
		super();
		this.mGameArrayLists = gameArrayLists;
		this.mContext = context;
		this.mImageLoader = new ImageLoader(context);

		this.dm = dm;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of throwing.
		return mGameArrayLists == null ? 0 : mGameArrayLists.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list, the boxed Integer 0 comes back in place of a RecommendGame, so callers
		// must not cast blindly.
		return mGameArrayLists == null ? 0 : mGameArrayLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			// With a null root, the inflated row has no parent to take layout params from at this
			// point.
			convertView = LayoutInflater.from(mContext).inflate(
					RHelper.getLayoutResIDByName(mContext,
							"p2y9y_sdk_item_game_list"), null);
			hodler.iconImageView = (ImageView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_icon"));
			// Width and height are fixed at 150, while the fourth value is read from the
			// "ITEM_ICON_L" resource.
			LayoutUtil.resetViewByRelativeParent(hodler.iconImageView, new Size(150,150,0,getViewSize("ITEM_ICON_L"),0,0),
					dm, true);
			hodler.nameTextView = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_name"));
			LayoutUtil.resetTextByRelativeParent(hodler.nameTextView,
					mContext, null, 42, dm);

			hodler.goodRatingBar = (RatingBar) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_good"));
			hodler.downloadTotalTextView = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_download_total"));
			LayoutUtil.resetText(hodler.downloadTotalTextView,
					mContext, null, 30, dm);
			hodler.sizeTextView = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_size"));
			LayoutUtil.resetText(hodler.sizeTextView, mContext, null, 30, dm);
			hodler.downloadButton = (Button) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,
							"game_list_download"));
			// Width, height and a corner value come from named resource sizes. The text size is
			// 34.
			LayoutUtil.resetButtonSizeByRelativeParent(hodler.downloadButton, mContext, new Size(getViewSize("DOWNLOAD_BUTTON_W"),
					getViewSize("DOWNLOAD_BUTTON_H"), 0, 0, getViewSize("DOWNLOAD_BUTTON_R"), 0), 34, dm);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		final RecommendGame recommendGame = mGameArrayLists.get(position);
		// The icon is requested on every bind, so a recycled row is given the icon for its new
		// position.
		mImageLoader.DisplayImage(recommendGame.icon, hodler.iconImageView);
		hodler.nameTextView.setText(recommendGame.name);
		// Both strings are format resources that take the download total and the size as
		// arguments.
		hodler.downloadTotalTextView
				.setText(mContext.getString(RHelper.getStringResIDByName(
						mContext, "p2y9y_sdk_game_item_download_total"),
						recommendGame.download_total));
		hodler.sizeTextView.setText(mContext.getString(
				RHelper.getStringResIDByName(mContext,
						"p2y9y_sdk_game_item_gamesize"), recommendGame.size));
		hodler.goodRatingBar.setRating(recommendGame.star);
		// A fresh listener replaces the previous one on every bind, so a recycled button always
		// acts on the game captured for this position.
		hodler.downloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CheckNetUtils
						.isNetworkConnected(FloatGameCenterAdapter.this.mContext)) {
					// Without a network only a toast is shown and nothing is queued.
					Toasts.makeText(FloatGameCenterAdapter.this.mContext,
							"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
				} else {
					if (recommendGame != null) {
						Game game = new Game();
						game.setAlias(recommendGame.alias);
						game.setLink(recommendGame.link);
						game.setName(recommendGame.name);
						game.setIcon(recommendGame.icon);
						DownloadManager.addDownloadMission(
								FloatGameCenterAdapter.this.mContext, game,
								new DownloadedCallBack() {

									@Override
									public void downloadFinishCallBack(
											final String alias) {
										// The record is submitted on its own thread, so the
										// callback returns without waiting on that work.
										new Thread() {
											@Override
											public void run() {
												// Only creation is locked, so two callbacks
												// finishing together still share one GameManager.
												// The submit call itself runs outside the lock.
												synchronized (FloatGameCenterAdapter.this) {
													if (_mGameManager == null) {
														_mGameManager = new GameManager(
																FloatGameCenterAdapter.this.mContext,
																null);
													}
												}
												_mGameManager
														.submitDownloadRecord(alias);
												super.run();
											}
										}.start();

									}
								});
					}
				}
			}
		});
		return convertView;
	}

	public void cleanImageCache() {
		this.mImageLoader.clearCache();
	}

	/**
	 * Reads a named size through ResoureUtils. Used for the icon and download button dimensions.
	 */
	public float getViewSize(String str) {
		return ResoureUtils.getViewSizeFromResoure(mContext, str);
	}

	class ViewHodler {
		TextView nameTextView, downloadTotalTextView, sizeTextView;
		ImageView iconImageView;
		Button downloadButton;
		RatingBar goodRatingBar;
	}
}
