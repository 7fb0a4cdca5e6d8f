/*
 * Shows a deposit screen for an amount and an info string taken from the launching intent, with
 * one row per payment method. A remote "payment" setting hides some rows. Tapping a row marks it
 * and either swaps a fragment into fl_paymenttype_conn or starts a background request. The Google
 * row fetches a key and then opens IAPPayInfoActivity, and the MyCard row fetches an auth code and
 * then starts MyCardSDK. Worker threads post their results to mHandler, which runs them on the
 * main thread, and onActivityResult only logs the MyCard outcome.
 */
package com.selvotix.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.adapter.AmountAdapter;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.fragment.CardPaymentFragment;
import com.selvotix.sdk.fragment.HopePaymentFragment;
import com.selvotix.sdk.fragment.MiXuPaymentFragment;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.view.PaymentTypeLayoutModel;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class PaymentTypeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PaymentTypeActivity";
	/**
	 * Message codes for the Google key request; they differ from the MyCard codes below, so one
	 * switch in mHandler can route every result.
	 */
	protected static final int GETBASESUCCESS = 1280;
	protected static final int GETBASEFAIL = 1281;
	/**
	 * Set in init and used as the Context inside worker threads and the handler, where "this"
	 * would be the anonymous class.
	 */
	PaymentTypeActivity self;
	RelativeLayout rl_sdk_type_mixu, rl_sdk_type_card, rl_sdk_type_google,
			rl_sdk_type_hopepay, rl_sdk_type_mycard;;
	ImageView iv_sdk_payment_mixu,iv_sdk_payment_card,iv_sdk_payment_google,iv_sdk_payment_hopepay,iv_sdk_payment_mycard;;
	/**
	 * From the "money" extra, default 0; passed on to the fragments, to IAPPayInfoActivity and to
	 * the MyCard request.
	 */
	int amount;
	DisplayMetrics dm;
	BillingManager manager = new BillingManager();
	private FragmentManager fragmentManager;
	private Fragment fragment;
	String info;
	TextView tv_sdk_deposits_user, tv_sdk_deposits_balance, tv_sdk_deposits_money;
	AmountAdapter mAmountAdapter;

	protected static final int PAY_BY_BALANCE_RESULT = 512;// 余额购买
	protected static final int PAY_BY_MYCARD_SUCCESS_RESULT = 1024;// mycard获取授权码成功
	protected static final int PAY_BY_MYCARD_FAIL_RESULT = 1025;// mycard获取授权码失败

	/**
	 * Codes matched against entries of the remote "payment" list in findView; "2", "3" and "4" all
	 * hide the same card row.
	 */
	public static final String VINA = "2";
	public static final String VIETIEL = "4";
	
	/**
	 * A "0" entry hides the mixu row and also starts the Google key request at once, while the
	 * screen is still being built.
	 */
	private static final String DEFAULTVALUE = "0";
    
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first because findView uses self and amount, and setListener must come
		// last because the row fields are null until findView fills them.
		init();
		findView();
		setListener();
	}

	private void setListener() {
		rl_sdk_type_mixu.setOnClickListener(this);
		rl_sdk_type_card.setOnClickListener(this);
		rl_sdk_type_mycard.setOnClickListener(this);
		rl_sdk_type_google.setOnClickListener(this);
		rl_sdk_type_hopepay.setOnClickListener(this);
		findViewByName("bt_sdk_deposits_back_to_game").setOnClickListener(this);
	}

	private void findView() {
		setContentView(RHelper
				.getLayoutResIDByName(self, "p2y9y_sdk_activity_paymenttypes"));
		PaymentTypeLayoutModel model = new PaymentTypeLayoutModel(self);
		iv_sdk_payment_mixu = model.iv_sdk_payment_mixu;
		iv_sdk_payment_hopepay = model.iv_sdk_payment_hopepay;
		iv_sdk_payment_card = model.iv_sdk_payment_card;
		iv_sdk_payment_google = model.iv_sdk_payment_google;
		iv_sdk_payment_mycard = model.iv_sdk_payment_mycard;
		
		
		rl_sdk_type_mixu = model.rl_sdk_type_mixu;
		rl_sdk_type_hopepay = model.rl_sdk_type_hopepay;
		rl_sdk_type_card = model.rl_sdk_type_card;
		rl_sdk_type_google = model.rl_sdk_type_google;
		rl_sdk_type_mycard = model.rl_sdk_type_mycard;

		tv_sdk_deposits_user = model.tv_sdk_deposits_user;
		// Nickname and point balance are read from the UserStore current user; updatePointamount
		// later refreshes the balance.
		tv_sdk_deposits_user.setText(UserStore.currentUser().getNickname());
		tv_sdk_deposits_balance = model.tv_sdk_deposits_balance;
		tv_sdk_deposits_balance.setText(UserStore.currentUser()
				.getPointAmount()
				+ "");
		tv_sdk_deposits_money = model.tv_sdk_deposits_money;
		tv_sdk_deposits_money.setText(amount + "");


		
		// 获取远程配置让某些支付方式隐藏
		String payment= new UserManager(self, null).getConfByKey("payment");
		System.out.println("payment====================== "+payment);
		// Each entry is tested against every code, so entries combine. For example, "0,6" hides
		// the mixu row, starts the key request and hides the hopepay row. Matching is exact, so "
		// 6" with a space hides nothing.
		String [] array = payment.split(",");
		 if(array!=null&&array.length>0){
			 for (int i = 0; i < array.length; i++) {
				 if(DEFAULTVALUE.equals(array[i])){
						rl_sdk_type_mixu.setVisibility(View.GONE);
						System.out.println("google支付");
						getBase64EncodedPublicKey();
					} 
				 if(HOPEPAY.equals(array[i])){
						rl_sdk_type_hopepay.setVisibility(View.GONE);
					} 
				 if(VINA.equals(array[i])||MOBI.equals(array[i])||VIETIEL.equals(array[i])){
						rl_sdk_type_card.setVisibility(View.GONE);
					} 
				 
				 if(GOOGLE.equals(array[i])){
					 rl_sdk_type_google.setVisibility(View.GONE);
					}
				 
				 if(MYCARD.equals(array[i])){
					 rl_sdk_type_mycard.setVisibility(View.GONE);
					}
			}
		 }
		
		
	}

	private void init() {
		self = this;
		// Missing extras give amount 0 and info null; info is sent on as "" where a null would be
		// passed.
		amount = getIntent().getIntExtra("money", 0);
		info = getIntent().getStringExtra("info");
		dm = getResources().getDisplayMetrics();
		// 初始化屏幕适配
		ScreenSetting.init(self);
		fragmentManager = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		// Every check mark is cleared first so that only the tapped row's mark stays visible.
		setAllVisiableFalse();
		if (v == rl_sdk_type_mixu) {
			iv_sdk_payment_mixu.setVisibility(View.VISIBLE);
			fragment = MiXuPaymentFragment.newInstance();
			replacePaymentTypeFrag(fragment);
		} else if (v == rl_sdk_type_hopepay) {
			iv_sdk_payment_hopepay.setVisibility(View.VISIBLE);
			
			fragment = HopePaymentFragment.newInstance();
			replacePaymentTypeFrag(fragment);
		} else if (v == rl_sdk_type_card) {
			iv_sdk_payment_card.setVisibility(View.VISIBLE);
			fragment = CardPaymentFragment.newInstance();
			replacePaymentTypeFrag(fragment);
		} else if (v == rl_sdk_type_google) {
			iv_sdk_payment_google.setVisibility(View.VISIBLE);
			System.out.println("google支付");
			// The Google row loads no fragment; the fragment chosen earlier stays in the container
			// while the key is fetched.
			getBase64EncodedPublicKey();
		} else if (v == rl_sdk_type_mycard) {
			// The MyCard row sets no check mark here, so after setAllVisiableFalse no mark is
			// shown.
			payByMyCard();
		}else if (v == findViewByName("bt_sdk_deposits_back_to_game")) {
			// Result code 10015 tells the caller that the user chose to go back to the game.
			setResult(10015);
			finish();
		}

	}

	private void setAllVisiableFalse() {
		iv_sdk_payment_card.setVisibility(View.GONE);
		iv_sdk_payment_google.setVisibility(View.GONE);
		iv_sdk_payment_hopepay.setVisibility(View.GONE);
		iv_sdk_payment_mixu.setVisibility(View.GONE);
		iv_sdk_payment_mycard.setVisibility(View.GONE);
	}

	/**
	 * 替换支付方式
	 */
	private void replacePaymentTypeFrag(Fragment fragment) {
		// A fresh Bundle for each fragment carries "amount" and "info", which the fragments read
		// as their arguments.
		Bundle bundle = new Bundle();
		bundle.putInt("amount", amount);
		bundle.putString("info", info);

		fragment.setArguments(bundle);
		// replace drops whatever fragment is in the container, and without a back-stack entry the
		// back key does not restore the previous method.
		fragmentManager.beginTransaction()
				.replace(self.findViewIdByName("fl_paymenttype_conn"), fragment).commit();
	}

	protected void onDestroy() {
		// Dropping the reference makes dialogUtil() build a new dialog helper if it is called
		// again.
		if (dialogUtil != null) {
			dialogUtil = null;
		}
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		FloatManager.onPause();
	};

	public static final String MOBI = "3";
															

	public static final String GOOGLE = "1";
															
	public static final String  MYCARD="5";//MYCARD 																	
	public static final String  HOPEPAY="6";//HOPEPAY 
	/**
	 * Calls paymentByLumi on a worker thread with type "1" and count 1, then reads data.key. A
	 * non-null key goes to mHandler as GETBASESUCCESS with the key in obj. An exception dismisses
	 * the dialog and then falls through to GETBASEFAIL.
	 */
	private final void getBase64EncodedPublicKey() {
		dialogUtil().showLoadingDialod();

		new Thread() {
			public void run() {
				JSONObject jsonObject = null;
				try {
					Message msg = new Message();
					// This is a network request, so it has to run off the main thread.
					jsonObject = manager.paymentByLumi(self, "1", 1, info,
							"", "",
							false);
System.out.println("jsonObject     :"+jsonObject);
					String key = jsonObject.optJSONObject("data").optString(
							"key", null);
					System.out.println("key===" + key);
					if (key != null) {
						msg.obj = key;
						msg.what = GETBASESUCCESS;
						mHandler.sendMessage(msg);
						// Returning here stops the GETBASEFAIL message below from also being sent.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					dialogUtil().dismissDialod();
				}
				mHandler.sendEmptyMessage(GETBASEFAIL);

			}
		}.start();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs on
	 * the UI thread and can touch views and dialogs.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GETBASESUCCESS:

				dialogUtil().dismissDialod();
				String key = (String) msg.obj;
				// Passes info ("" if null), money and the fetched key to IAPPayInfoActivity.
				Intent i = new Intent(self, IAPPayInfoActivity.class);
				i.putExtra("info", info == null ? "" : info);
				i.putExtra("money", amount);
				i.putExtra("key", key);

				startActivity(i);

				break;
			case GETBASEFAIL:
				dialogUtil().dismissDialod();
				break;
			case PAY_BY_MYCARD_SUCCESS_RESULT:
				dialogUtil().dismissDialod();
				MyCardSDK sdk = new MyCardSDK(self);
				// AuthCode was set by the payByMyCard thread before it sent this message, and
				// SandBoxMode is true. onActivityResult treats request code 9999 as the MyCard
				// result.
				sdk.StartPayActivityForResult(SandBoxMode, AuthCode);

				break;
			case PAY_BY_MYCARD_FAIL_RESULT:
				
				break;
			}
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DialogUtil.dismiss();
		}
	};

	/**
	 * Creates the dialog helper lazily and shares it between both payment flows and the handler.
	 */
	private DialogUtil dialogUtil() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil(self);
		}
		return dialogUtil;
	}

	DialogUtil dialogUtil;
	boolean SandBoxMode = true;
	/**
	 * Filled by payByMyCard from the server's "info" field and read when MyCardSDK is started.
	 */
	String AuthCode = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		System.out.println("onActivityResult: " + requestCode+"  9999  " + resultCode);
		// Only request code 9999 is examined; the result is a JSON string in the
		// Config.PaySDK_Result extra.
		if (requestCode == 9999) {

			if (RESULT_OK == resultCode) {
				JSONObject js;
				try {
					js = new JSONObject(data
							.getStringExtra(Config.PaySDK_Result));
					logi("jsssssssssssss: " + js);

					// Success needs both returnCode "1" and payResult "3"; either outcome is only
					// logged.
					if ("1".equals(js.optString("returnCode"))
							&& "3".equals(js.optString("payResult"))) {
						logi("交易成功");

					} else {
						logi("SDK交易失敗");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				logi("SDK取消交易");

			}

		}

	}

	public void logi(String msg) {
		android.util.Log.i(TAG, msg);
	}

	/**
	 * mycard支付
	 */
	private void payByMyCard() {
		// Calls payByCard with type "5", the amount and info ("" if null). The message defaults to
		// PAY_BY_MYCARD_FAIL_RESULT with the p2y9y_sdk_invist_error text. A server "message" field
		// replaces that text, and code 16 switches the result to success after the auth code is
		// stored.
		dialogUtil().showLoadingDialod();
		new Thread() {
			@Override
			public void run() {
				JSONObject jsonObject = manager.payByCard(self, "5",
						amount, info == null ? "" : info,
						"", "", false);
				System.out.println("jsonObject: " + jsonObject);
				Message msg = new Message();
				msg.what = PAY_BY_MYCARD_FAIL_RESULT;
				String message = findStringByName("p2y9y_sdk_invist_error");
				if (jsonObject != null && !"".equals(jsonObject)) {
					if (jsonObject != null) {
						message = jsonObject.optString("message", message);// 获取返回信息
					}
					int code = jsonObject.optInt("code", 0);

					// Code 16 is the only response treated as success; any other code, or a
					// missing code read as 0, keeps the fail result.
					if (code == 16) {
						// info 形如 "前缀_授权码"
						String info = jsonObject.optString("info");
						String[] infos = info.split("_");
						// The auth code is the second piece after splitting on "_". For example,
						// "P_12AB" gives "12AB", and "A_B_C" gives "B".
						AuthCode = infos[1];
						msg.what = PAY_BY_MYCARD_SUCCESS_RESULT;
					}
					System.out.println("message: " + message);
					msg.obj = message;
					mHandler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * Updates both the cached user and the balance text; it touches a TextView, so it must run on
	 * the UI thread.
	 */
	public void updatePointamount(Integer money) {
		UserStore.currentUser().setPointAmount(money);
		tv_sdk_deposits_balance.setText(money + "");

	}

}
