/*
 * Shows the user center: nickname, point balance, three account items, a platform pay button and a
 * gift button. `onCreateView` binds the views and registers the fragment as their click listener.
 * `initView` then fills text and icons from `UserStore` and resizes the views. `onClick`
 * dispatches by resource id, either opening a screen or starting a gift request. The gift request
 * runs on a thread and returns its text to `MyHandler`, which dismisses the loading dialog and
 * shows the message. Returning from screens started with `DETAIL_REQUEST_CODE` reruns `initView`,
 * and `onResume` refreshes the balance.
 */
package com.selvotix.sdk.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.PayInfoActivity;
import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.floats.FloatDetailMainActivity;
import com.selvotix.sdk.floats.MyAccountItemView;
import com.selvotix.sdk.manager.GameManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.Constants;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.TitleView;
import com.zallavel.downloadmanager.DownloadListActivity;

import org.json.JSONObject;

public class FloatUserCenterFragment extends BaseFragment implements View.OnClickListener {
	
	DisplayMetrics dm;
	TitleView mTitleView;
	DialogUtil _mDialogUtil;
	/**
	 * `what` code for the gift result sent from the worker thread to `MyHandler`.
	 */
	protected static final int GIFTRECEIVED_RESPONSE = 0x100;
	GameManager mGameManager;

	Handler mHandler;

	TextView mUsernameTextView;
	TextView user_center_balance;

	private MyAccountItemView user_center_change_password;
	private MyAccountItemView user_center_binding_username;
	private MyAccountItemView user_center_download_manager;

	private RelativeLayout user_center_user_info;
	private Button btn_pay_platform;
	private Button user_center_gift_received;

	protected static final String  EXCHANGE = "1";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_fragment_user_center"), container, false);

		findView(view);
		initView();
		return view;
	}

	private void findView(View view) {
		user_center_change_password = (MyAccountItemView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_change_password"));
		user_center_binding_username = (MyAccountItemView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_binding_username"));
		user_center_download_manager = (MyAccountItemView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_download_manager"));

		mTitleView = (TitleView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_title"));
		mUsernameTextView = (TextView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_username"));
		user_center_user_info = (RelativeLayout) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_userinfo"));
		btn_pay_platform = (Button) view.findViewById(RHelper.getIdResIDByName(mContext, "btn_pay_platform"));
		user_center_gift_received = (Button) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_gift_received"));
		user_center_balance = (TextView) view.findViewById(RHelper.getIdResIDByName(mContext, "user_center_balance"));
		
		// The fragment handles every click itself and tells the views apart by id in `onClick`.
		user_center_change_password.setOnClickListener(this);
		user_center_binding_username.setOnClickListener(this);
		user_center_download_manager.setOnClickListener(this);
		btn_pay_platform.setOnClickListener(this);
		user_center_gift_received.setOnClickListener(this);
	}

	public void initView() {

		// A new handler is created on each `initView` call; that includes calls from
		// `onActivityResult`.
		mHandler = new MyHandler();

		mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_user_center"));

		System.out.println("currentUser==="+UserStore.currentUser());
		String currentName = UserStore.currentUser().getNickname();
		// An empty or null nickname is shown as a fixed not-logged-in label.
		if (TextUtils.isEmpty(currentName)) {
			currentName = "未登录";
		}
		// The name is passed as a format argument into the username string resource.
		mUsernameTextView.setText(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_customer_service_user_name"),currentName));
		// The balance is the label text with the raw point amount appended.
		String pointAmount  = mContext.getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposits_balance"))+UserStore.currentUser().getPointAmount();
		user_center_balance.setText(pointAmount);

		User user = UserDeclare.getUser(mContext);
		// The static phone-binding flag is only overwritten when a stored user exists; otherwise
		// its previous value stays.
		if(user!=null) UserManager.isPhoneBing = user.getBind_phone();
		// Indexed in parallel with `views` and `texts`, so each array needs at least as many
		// entries as there are views; the last entry is only used as a row background.
		int[] drawables = {
				RHelper.getDrawableResIDByName(mContext, "p7725_sdk_change_password_off"),
				RHelper.getDrawableResIDByName(mContext, "p7725_sdk_binding_off"),
				RHelper.getDrawableResIDByName(mContext, "p7725_sdk_download_off"),
				RHelper.getDrawableResIDByName(mContext, "p7725_sdk_stored_value_off"),
				RHelper.getDrawableResIDByName(mContext, "p2y9y_sdk_user_center_item_bg") };
		int[] texts = {
				RHelper.getStringResIDByName(mContext, "p2y9y_change_password"), 
				RHelper.getStringResIDByName(mContext, "p2y9y_binding_account"), 
				RHelper.getStringResIDByName(mContext, "p2y9y_download_manage") };

		MyAccountItemView[] views = {user_center_change_password, user_center_binding_username,user_center_download_manager};
		setViewData(views, drawables, texts);
		dm = getResources().getDisplayMetrics();
		LayoutUtil.resetText(mUsernameTextView, mContext, null, 30, dm);
		LayoutUtil.resetView(user_center_user_info, new Size(0, 110, 20, 0, 0, 0), dm, false);
		LayoutUtil.resetButtonSize(btn_pay_platform, mContext, new Size(0, 80, 50, 0, 0, 0), 40,dm);
		LayoutUtil.resetButtonSizeByRelativeParent(user_center_gift_received, mContext, new Size(0, 0, 20, 0, 0, 0), 26,dm);

	}

	public void setViewData(MyAccountItemView[] views, int[] drawables, int[] texts) {
		for (int i = 0; i < views.length; i++) {
			views[i].user_center_left_icon_image.setBackgroundResource(drawables[i]);
			views[i].user_center_item_text.setText(texts[i]);
			// Gives the fourth view, if one is passed, the last drawable as its row background.
			if (i== 3) {
				views[i].user_center_item_parent_relative.setBackgroundResource(drawables[drawables.length-1]);
			} 
		}
	}

	/**
	 * Created on first use and reused afterwards, so the same dialog instance that is shown is the
	 * one later dismissed.
	 */
	private DialogUtil dialogUtil(){
		if(_mDialogUtil==null){
			_mDialogUtil = new DialogUtil(mContext);
		}
		return _mDialogUtil;
	} 
	private GameManager gameManager(){
		if(mGameManager==null){
			// Keeps whichever `mHandler` exists at first use, so `initView` must have run before
			// the first gift request.
			mGameManager = new GameManager(mContext, mHandler);
		}
		return mGameManager;
	} 

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name at runtime and are not compile-time constants, so an if-chain
		// is used instead of a switch.
		if (id == RHelper.getIdResIDByName(mContext, "user_center_invite_by_fb")) {
			showShare();
		} else if (id == RHelper.getIdResIDByName(mContext, "user_center_change_password")) {
			// Accounts with login type "openLogin" get a toast instead of the password and binding
			// screens.
			if("openLogin".equals(UserStore.currentUser().getLoginType()))
			{
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "p2y9y_sdk_oath_cannot_use_operation"));
			}else {
				System.out.println("currentUser==="+UserStore.currentUser());
				Intent intent = new Intent(mContext, FloatDetailMainActivity.class);
				intent.putExtra("type", "changePassword");
				startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
			}
		} else if (id == RHelper.getIdResIDByName(mContext, "user_center_binding_username")) {
			if("openLogin".equals(UserStore.currentUser().getLoginType()))
			{
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "p2y9y_sdk_oath_cannot_use_operation"));
			}else {
				Intent intent = new Intent(mContext, FloatDetailMainActivity.class);
				intent.putExtra("type", "binding");
				startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
			}
		} else if (id == RHelper.getIdResIDByName(mContext, "user_center_download_manager")) {
			// Started with `DETAIL_REQUEST_CODE`, so returning from it also triggers `initView` in
			// `onActivityResult`.
			Intent intent = new Intent(mContext, DownloadListActivity.class);
			startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
		} else if (id == RHelper.getIdResIDByName(mContext, "user_center_deposits_record")) {
			Intent intent = new Intent(mContext, FloatDetailMainActivity.class);
			intent.putExtra("type", "depositsRecord");
			// Started without a request code, so returning from it only refreshes the balance via
			// `onResume`.
			startActivity(intent);
		} else if (id == RHelper.getIdResIDByName(mContext, "btn_pay_platform")) {
			Intent i = new Intent(mContext, PayInfoActivity.class);
			// Opens the pay screen in platform mode with an empty info string.
			i.putExtra("isPlatform", true);
			i.putExtra("info", "");
			startActivity(i);
		} else if (id == RHelper.getIdResIDByName(mContext, "user_center_gift_received")) {
			giftReceivedByNet();
		} 
	}

	private void giftReceivedByNet(){
		// Shown before the thread starts; `MyHandler` dismisses it when the result message
		// arrives.
		dialogUtil().showLoadingDialod();
		new Thread(){
			@Override
			public void run() {  
				JSONObject jsonObject = gameManager().giftReceived();
				Message msg = new Message();
				msg.what=GIFTRECEIVED_RESPONSE;
				String message = null;
				if (jsonObject!=null) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data!=null&&!"".equals(data)) {
						// `optString` returns an empty string, not null, when "msg" is absent, so
						// the fallback below only applies when the response or its data object is
						// missing.
						message = data.optString("msg");
					}
				}
				if (message==null) {
					message = ResoureUtils.getStringFromResoure(mContext, "p2y9y_sdk_request_fail");
				}
				msg.obj = message;
				// Hands the text to the main-thread handler, since the dialog cannot be shown from
				// this worker thread.
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private void jumpToBrowser(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}

	private void showShare() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constants.DETAIL_REQUEST_CODE) {
			// Rebuilds the texts after a detail screen returns, picking up a changed nickname,
			// balance or binding state.
			initView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String pointAmount  = mContext.getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposits_balance"))+UserStore.currentUser().getPointAmount();
		// Guards against this running before `findView` has bound the balance view.
		if (user_center_balance != null) {
			user_center_balance.setText(pointAmount);
		} 
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Created in `initView` on the main thread, so messages are handled on the main looper.
	 */
	class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GIFTRECEIVED_RESPONSE:{
				dialogUtil().dismissDialod();
				DialogUtil.showDialog(mContext, (String)msg.obj, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The OK button closes the dialog through the static `DialogUtil.dismiss`.
						DialogUtil.dismiss();
					}
				});
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

}
