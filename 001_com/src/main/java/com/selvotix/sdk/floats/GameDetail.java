/*
 * Builds a game detail screen on an Activity: it replaces the Activity's content view, fills it
 * with one game's icon, name, rating, counts, description and screenshots, and wires the download
 * and invite buttons. The game comes either as a ready RecommendGame or is fetched by alias on a
 * background thread, with the result posted back through _handler before the views are touched.
 * findView must run first in both constructors, because restViewSize and initView read the view
 * fields it sets. The Activity, ImageLoader, GameManager and display metrics are shared by the
 * constructors, the fetch task and the click listeners.
 */
package com.selvotix.sdk.floats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvotix.sdk.FacebookShareActivity;
import com.selvotix.sdk.drawableCache.ImageLoader;
import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.manager.GameManager;
import com.selvotix.sdk.util.CheckNetUtils;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.ScreenUtils;
import com.selvotix.sdk.view.TitleView;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.callback.DownloadedCallBack;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.selvotix.sdk.util.Toasts;

import java.util.ArrayList;

/**
 * 游戏详情
 */
public class GameDetail {
	TitleView mTitleView;
	ImageView mIconImageView;
	TextView mNameTextView;
	RatingBar mGoodRatingBar;
	TextView mdownloadTotalTextView;
	TextView mSizeTextView;
	Button mDownloadButton;
	LinearLayout mPictureLinearLayout;
	TextView mDetailTextView;
	HorizontalScrollView mPictureHorizontalScrollView;
	TextView mDetailTitleText;
	// 按钮分享给好友
	Button mInviteFriendButton;
	/**
	 * Screen metrics read once in the constructor and passed to every LayoutUtil call in
	 * restViewSize.
	 */
	DisplayMetrics dm;
	ImageLoader imageLoader;
	GameManager gameManager;
	Activity activity;
	/**
	 * Created with no Looper argument, so it posts to the thread that built this object; the
	 * fetched result is applied to the views through it rather than from the worker thread.
	 */
	Handler _handler = new Handler();

	/**
	 * @param context
	 * @param game
	 *            游戏的详细信息
	 */
	public GameDetail(Context context, Handler handler, RecommendGame game) {
		this.activity = (Activity) context;
		imageLoader = new ImageLoader(context);
		dm = activity.getResources().getDisplayMetrics();
		gameManager = new GameManager(context, handler);
		// Sets the content view and looks up the views; initView would fail on null fields if this
		// ran second.
		findView((Activity) context);
		initView((Activity) context, game, imageLoader);
	}

	/**
	 * @param context
	 * @param alias
	 *            游戏别名，用于请求游戏的详细信息
	 * 
	 */
	public GameDetail(Context context, Handler handler, String alias) {
		this.activity = (Activity) context;
		imageLoader = new ImageLoader(context);
		dm = activity.getResources().getDisplayMetrics();
		gameManager = new GameManager(context, handler);
		findView((Activity) context);
		// The network request runs off the calling thread; the views stay unfilled until
		// GameDetailData posts its result.
		new Thread(new GameDetailData(activity, alias, imageLoader, gameManager))
				.start();
	}

	class GameDetailData implements Runnable {
		String alias;
		ImageLoader imageLoader;
		GameManager gameManager;
		DialogUtil _mDialogUtil;
		Activity activity;

		/**
		 * Runs on the constructing thread, so the loading dialog appears and the views are resized
		 * before the worker thread starts the request.
		 */
		public GameDetailData(Activity activity, String alias,
				ImageLoader imageLoader, GameManager gameManager) {
			this.activity = activity;
			this.alias = alias;
			this.imageLoader = imageLoader;
			this.gameManager = gameManager;
			_mDialogUtil = new DialogUtil(activity);
			_mDialogUtil.showLoadingDialod("");
			restViewSize(activity);
		}

		// 直接请求游戏详情，不使用线程池
		@Override
		public void run() {
			final RecommendGame result = gameManager.getGameDetail(alias);
			_handler.post(new Runnable() {

				@Override
				public void run() {
					// A null result only closes the dialog, leaving the layout's default contents
					// on screen; otherwise the views are filled before the dialog is dismissed.
					if (result == null) {
						_mDialogUtil.dismissDialod();
					} else {
						initView(activity, result, imageLoader);
						_mDialogUtil.dismissDialod();
					}
				}
			});
		}

	}

	private void findView(Activity activity) {
		activity
				.setContentView(RHelper.getLayoutResIDByName(activity,
						"p2y9y_sdk_view_game_detail"));
		mPictureHorizontalScrollView = (HorizontalScrollView) activity
				.findViewById(RHelper.getIdResIDByName(activity,
						"game_detail_show_picture"));
		mPictureLinearLayout = (LinearLayout) activity
				.findViewById(RHelper.getIdResIDByName(activity,
						"game_detail_pictures"));
		mIconImageView = (ImageView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_icon"));
		mNameTextView = (TextView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_name"));
		mGoodRatingBar = (RatingBar) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_good"));
		mdownloadTotalTextView = (TextView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_download_total"));
		mSizeTextView = (TextView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_size"));
		mDownloadButton = (Button) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_download"));
		mDetailTextView = (TextView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_detail_text"));

		mTitleView = (TitleView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_detail_title"));

		mDetailTitleText = (TextView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "game_list_detail_title_text"));
		// 推荐好友
		mInviteFriendButton = (Button) activity.findViewById(RHelper
				.getIdResIDByName(activity, "user_center_invite_friends"));
	}

	/**
	 * Raw screen coordinates of the last ACTION_DOWN and ACTION_MOVE on the screenshot strip, kept
	 * across touch events so each move is measured from the original press.
	 */
	float down_x, down_y, move_x, move_y;
	boolean star_move = false;

	private void initView(Activity activity,
			final RecommendGame recommendGame, ImageLoader imageLoader) {
		restViewSize(activity);
		mDetailTitleText.getPaint().setFakeBoldText(true);
		imageLoader.DisplayImage(recommendGame.icon, mIconImageView);
		mTitleView.mNameTextView.setText(recommendGame.name);
		mTitleView.mPreviousButton.setVisibility(View.VISIBLE);
		mNameTextView.setText(recommendGame.name);
		// The string resource is a format string; getString substitutes the game's value into it.
		mdownloadTotalTextView.setText(activity.getString(RHelper
				.getStringResIDByName(activity,
						"p2y9y_sdk_game_item_download_total"),
				recommendGame.download_total));
		mSizeTextView.setText(activity.getString(RHelper.getStringResIDByName(
				activity, "p2y9y_sdk_game_item_gamesize"), recommendGame.size));
		mGoodRatingBar.setRating(recommendGame.star);
		mDetailTextView.setText(activity.getString(RHelper.getStringResIDByName(
				activity, "p2y9y_sdk_recommend_game_detail"), recommendGame.info));
		ArrayList<String> pictureList = recommendGame.pictureList;
		int i = 0;
		// Each screenshot gets a fixed width of 160dp converted to pixels, full strip height, and
		// 10-pixel margins on both sides.
		int imageWidth = ScreenUtils.dp2px(activity, 160);
		int len = pictureList.size();
		for (; i < len; i++) {
			ImageView imageView = new ImageView(activity);
			imageLoader.DisplayImage(pictureList.get(i), imageView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					imageWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			mPictureLinearLayout.addView(imageView, params);
		}
		final ScrollView sl_game_info_02 = (ScrollView) activity
				.findViewById(RHelper.getIdResIDByName(activity,
						"sl_game_info_02"));
		final HorizontalScrollView mHScrollView = (HorizontalScrollView) activity
				.findViewById(RHelper.getIdResIDByName(activity,
						"game_detail_show_picture"));
		// Any touch on the outer scroll view clears the intercept block the screenshot strip may
		// have set, and returning false lets the scroll view handle the event normally.
		sl_game_info_02.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				mHScrollView.getParent().requestDisallowInterceptTouchEvent(
						false);
				return false;
			}
		});

		mHScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {

				if (e.getAction() == MotionEvent.ACTION_DOWN) {
					down_x = e.getRawX();
					down_y = e.getRawY();
				}
				if (e.getAction() == MotionEvent.ACTION_MOVE) {
					move_x = e.getRawX();
					move_y = e.getRawY();
					// Displacement is taken from the press point, not the previous move. Example:
					// down at (100,200), move to (130,210) gives x=30, y=10, so the gesture counts
					// as horizontal and the parent is blocked from stealing it; a move to
					// (105,260) gives y=60 > x=5, so the parent may intercept and the event is
					// consumed here so the strip does not scroll.
					float y = Math.abs(move_y - down_y);
					float x = Math.abs(move_x - down_x);
					// 纵向滑动交给外层滚动，横向滑动由图片列表处理
					if (y > x) {
						v.getParent().requestDisallowInterceptTouchEvent(false);
						return true;
					} else {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}

				}

				if (e.getAction() == MotionEvent.ACTION_UP) {
					star_move = false;
				}

				return false;

			}
		});
		mDownloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a connection no download mission is queued and only a toast is shown.
				if (!CheckNetUtils.isNetworkConnected(activity)) {
					Toasts.makeText(activity, "网络异常，请检查网络");
				} else {
					if (recommendGame != null) {
						// Only alias, link, name and icon are copied into the download manager's
						// Game object.
						Game game = new Game();
						game.setAlias(recommendGame.alias);
						game.setLink(recommendGame.link);
						game.setName(recommendGame.name);
						game.setIcon(recommendGame.icon);
						DownloadManager.addDownloadMission(activity, game,
								new DownloadedCallBack() {

									@Override
									public void downloadFinishCallBack(
											final String alias) {
										// The download record is sent on a new thread because the
										// callback's thread is not known here; a GameManager
										// without a handler is built if the field is null.
										new Thread() {
											@Override
											public void run() {
												if (gameManager == null) {
													gameManager = new GameManager(
															activity, null);
												}
												gameManager
														.submitDownloadRecord(alias);
											}
										}.start();

									}
								});
					}
				}
			}
		});

		// 邀请朋友，分享给朋友
		mInviteFriendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,
						FacebookShareActivity.class);
				// Starts the share screen as a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * 根据屏幕尺寸重新设置控件大小
	 * 
	 * @param activity
	 * 
	 */
	private void restViewSize(Activity activity) {
		// Applies fixed design sizes through LayoutUtil, scaled with the display metrics; the
		// invite button's width, height and text size come from named view-size resources instead
		// of literals.
		LayoutUtil.resetViewByRelativeParent(mIconImageView, new Size(150,
				150), dm, true);
		LayoutUtil.resetTextByRelativeParent(mNameTextView, activity, null, 42,
				dm);
		LayoutUtil.resetText(mdownloadTotalTextView, activity, null, 30, dm);
		LayoutUtil.resetText(mSizeTextView, activity, null, 30, dm);
		LayoutUtil.resetText(mDetailTextView, activity, null, 30, dm);

		LayoutUtil.resetButtonSizeByRelativeParent(mDownloadButton, activity,
				new Size(0, 95), 36, dm);
		LayoutUtil.resetButtonSizeByRelativeParent(mInviteFriendButton,
				activity, new Size(simpleGetViewSize("INVITE_BUTTON_W"),
						simpleGetViewSize("INVITE_BUTTON_H")),
				simpleGetViewSize("INVITE_BUTTON_S"), dm);
	}

	/**
	 * 清理缓存图片
	 */
	public void cleanImageCache() {
		imageLoader.clearCache();
	}

	/**
	 * 简单的方式，给定一个关键字，返回相应值
	 * 
	 * @param name
	 *            关键字
	 * @return 返回一个数字
	 */

	public float simpleGetViewSize(String name) {
		// Looks the key up through ResoureUtils using the Activity given to the constructor.
		return ResoureUtils.getViewSizeFromResoure(activity, name);
	}
}
