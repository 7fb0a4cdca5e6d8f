/*
 * Picks one account screen from the "type" extra and routes every result of that screen through
 * one Handler that shows a dialog or toast. onCreate compares VIEW_TYPE with the constants below
 * and builds BindingAccount, ChangePassword, DepositsRecord or GameDetail with the context and
 * mHandler, or starts DownloadListActivity for a result. Helpers given this activity as
 * IHandleResult call postResult, which queues the Message on mHandler. The handler switches on
 * msg.what and, for several codes, shows a system dialog when the channel string equals LINYOU,
 * else a CustomAlertDialog kept in mDialog so onClickListener can close it.
 */
package com.selvotix.sdk.floats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.entity.Reslut;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.interfa.IHandleResult;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.Constants;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.CustomAlertDialog;
import com.zallavel.downloadmanager.DownloadListActivity;

/***
 * 悬浮窗口 --->用户信息
 */
@SuppressLint("ResourceAsColor")
public class FloatDetailMainActivity extends FragmentActivity implements IHandleResult{

	Context mContext = this;
	/**
	 * Holds the VIEW_TYPE extra; a value that matches none of the constants builds no helper.
	 */
	String mType = "";
	public final static String VIEW_TYPE = "type";//视图类型
	public final static String CHANGE_PASSWORD = "changePassword";//修改密码
	public final static String BINDING = "binding";//绑定账号
	public final static String DEPOSITS_RECORD = "depositsRecord"; //充值记录
	public static final String GAME_DETAIL = "gameDetail";//游戏详情
	public static final String DOWNLOAD_MANAGER = "downloadManager";//下载管理
	/**
	 * Compared with com_2y9y_channel in mHandler to choose a system dialog over a
	 * CustomAlertDialog.
	 */
	protected static final String LINYOU = "linyou";
	
	/**
	 * what codes for the SMS request; mHandler shows a toast for each.
	 */
	public static final int GET_SMSCODE_SUCCESS = 32;
	public static final int GET_SMSCODE_FAILED = 33;
	public final static int BINDING_RESULT = 49; //绑定账号
    CustomAlertDialog mDialog;
    
	/** 当前渠道号 */
	String com_2y9y_channel = "";

	/**
	 * Only the binding helper is kept in a field; the others are built and not referenced again
	 * here.
	 */
	BindingAccount _mBindingAccount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = getIntent().getStringExtra(VIEW_TYPE);
		if(mType.equals(BINDING)){
			// This activity is passed as IHandleResult, so the helper's results come back through
			// postResult.
			_mBindingAccount = new BindingAccount(mContext,UserManager.getCurrentName(mContext),mHandler,this);
		}
		else if(mType.equals(CHANGE_PASSWORD)){
			new ChangePassword(mContext, mHandler,this);
		}
		else if(mType.equals(DEPOSITS_RECORD)){
			new DepositsRecord(mContext, mHandler);
		}
		else if(mType.equals(DOWNLOAD_MANAGER)){
			// The download list is a separate activity started for a result with
			// Constants.DETAIL_REQUEST_CODE; this activity stays under it.
			Intent intent = new Intent(mContext, DownloadListActivity.class);
			startActivityForResult(intent, Constants.DETAIL_REQUEST_CODE);
		}
		else if(mType.equals(GAME_DETAIL)){
			// A serialized "game" extra wins; when it is absent, GameDetail is built from the
			// "alias" string extra.
			RecommendGame game = (RecommendGame) getIntent().getSerializableExtra("game");
		 if(game != null){
			 _mGameDetail = new GameDetail(mContext, mHandler, game);
		 }else{
			 _mGameDetail = new GameDetail(mContext, mHandler, getIntent().getStringExtra("alias"));
		 }
		}
		// Messages sent on the main thread are queued, so the handler reads this value only after
		// onCreate returns.
		com_2y9y_channel = getString(RHelper.getStringResIDByName(mContext, "com_2y9y_channel"));
	}
	

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			System.out.println("what==="+msg.what);
			if (msg == null) {
				return;
			}
			Bundle bundle = msg.getData();
			// Read for every message, though only case 3 uses it.
			User user = (User) bundle.getSerializable("user");
			switch (msg.what) {
			// Case 3 shows the message carried by the User; case 4 shows a timeout text from
			// resources.
			case 3:
				if(LINYOU.equals(com_2y9y_channel)){
					DialogUtil.showSystemDialog(mContext, user.getMessage());
				}else{
					showDialog(user.getMessage(),null);
				}
				break;
			case 4:
				if(LINYOU.equals(com_2y9y_channel)){
					DialogUtil.showSystemDialog(mContext, getString(RHelper.getStringResIDByName(mContext, "p7725_sdk_text_timeout")));
				}else{
					showDialog(getString(RHelper.getStringResIDByName(mContext, "p7725_sdk_text_timeout")),null);
				}
				break;
			// On the LINYOU channel a fixed resource text is shown; otherwise the text in msg.obj.
			case 8:
				if(LINYOU.equals(com_2y9y_channel)){
					DialogUtil.showSystemDialog(mContext, getResources().getString(
								RHelper.getStringResIDByName(mContext, "p2y9y_sdk_text_changepass_ok")));
				}else{
					mDialog = showDialog((String) msg.obj, onClickListener);
				}
				break;
			// Always a CustomAlertDialog, whatever the channel.
			case 9:
				mDialog = showDialog((String) msg.obj, onClickListener);
				break;
			case 16:
				if(LINYOU.equals(com_2y9y_channel)){
					DialogUtil.showSystemDialog(mContext, (String) msg.obj);
				}else{
					mDialog = showDialog((String) msg.obj, onClickListener);
				}
				break;
			case GET_SMSCODE_SUCCESS:
				Toasts.makeText(mContext, RHelper.getStringResIDByName(mContext, "p2y9y_sdk_tv_findpass_tips_sms_send_successed"));
				break;
			case GET_SMSCODE_FAILED:
				String veriMsg = (String) msg.obj;//错误信息
				Toasts.makeText(mContext, veriMsg);
				break;
			// Success and failure are handled alike: msg.obj text in a dismissable dialog.
			case BindingAccount.BINDING_SUCCESS:
				mDialog = showDialog((String) msg.obj, onClickListener);
				break;
			case BindingAccount.BINDING_FAIL:
				mDialog = showDialog((String) msg.obj, onClickListener);
				break;

			// Expects a Reslut in msg.obj; code "21" sets UserManager.isPhoneBing to "1" before
			// the message is shown.
			case BINDING_RESULT://绑定账号回调
				Reslut mResult = (Reslut)msg.obj;
				final String code = mResult.getCode();
				if("21".equals(code)){//标记手机已绑定
					UserManager.isPhoneBing = "1";
				}
				final String bingMsg = mResult.getMessage();
				if(LINYOU.equals(com_2y9y_channel)){
					DialogUtil.showSystemDialog(mContext, bingMsg);
				}else{
					mDialog = DialogUtil.showDialog(mContext, bingMsg, onClickListener);
				}
				return;
			default:
				break;
			}
		}
	};

	/**
	 * Closes whichever dialog was last stored in mDialog; cases 3 and 4 pass no listener and do
	 * not store theirs.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mDialog != null) {
				mDialog.dismiss();
			}
		}
	};

	public CustomAlertDialog showDialog(String message,
			View.OnClickListener onClickListener) {
		return DialogUtil.showDialog(mContext, message, onClickListener);
	}

	private GameDetail _mGameDetail;


	/**
	 * Lets GameDetail drop its cached images; the field stays null for other view types.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(_mGameDetail != null){
			_mGameDetail.cleanImageCache();
			_mGameDetail = null;
		}

	}


	/**
	 * Queues the message so result handling runs on mHandler's thread, whatever thread the helper
	 * calls from.
	 */
	@Override
	public void postResult(Message msg) {
		mHandler.sendMessage(msg);
	}

}
