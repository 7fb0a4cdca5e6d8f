/*
 * Pays an amount from the user's platform balance and offers a button that opens PayInfoActivity
 * to top up. onCreateView calls init first because findView writes amount into
 * tv_sdk_mixu_deposits_money and the other steps need self, dm and mQueue. payByBalance compares
 * UserStore's current point amount with amount, then a worker thread calls payByCard with code "0"
 * and empty credentials. The worker posts any returned balance (UPDATE_POINTAMOUNT) and then the
 * result text (PAY_BY_BALANCE_RESULT) to mHandler. The handler updates PaymentTypeActivity and
 * shows a dialog; it also has a case that starts the MyCardSDK pay activity with SandBoxMode and
 * AuthCode.
 */
package com.selvotix.sdk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.PayInfoActivity;
import com.selvotix.sdk.PaymentTypeActivity;
import com.selvotix.sdk.adapter.AmountAdapter;
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Card;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.util.VolleyUtils;
import com.selvotix.sdk.util.WebUtil;
import com.selvotix.sdk.view.MyGridView;

import java.util.List;

import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;

public class MiXuPaymentFragment extends Fragment implements View.OnClickListener {

	private String TAG = "MiXuPaymentFragment";

	private Button bt_sdk_mixu_confirm;
	private Button bt_sdk_mixu_deposits;

	private TextView tv_sdk_mixu_deposits_money;
	private MyGridView gv_sdk_mixu_amount;

	private List<Card> cards;

	private AmountAdapter adapter;
	private RequestQueue mQueue;
	DisplayMetrics dm;

	// 开发商信息,cp订单信息
	String info;

	// 金额 充值额度
	int amount;

	BillingManager manager = new BillingManager();

	Activity self;
	DialogUtil dialogUtil;

	/**
	 * Payment code passed to payByCard for balance payments.
	 */
	private static final String PLATFORM = "0";

	// 平台币余额支付
	protected static final int PAY_BY_BALANCE_RESULT = 0x200;
	// MyCard 支付成功
	protected static final int PAY_BY_MYCARD_SUCCESS_RESULT = 0x400;
	// MyCard 支付失败
	protected static final int PAY_BY_MYCARD_FAIL_RESULT = 0x401;

	// 充值后更新平台币余额
	protected static final int UPDATE_POINTAMOUNT = 0x300;

	// 沙盒模式
	boolean SandBoxMode = true;

	/**
	 * Passed with SandBoxMode to StartPayActivityForResult in the PAY_BY_MYCARD_SUCCESS_RESULT
	 * case.
	 */
	String AuthCode = "";

	public MiXuPaymentFragment() {
		super();
	}

	public static MiXuPaymentFragment newInstance() {
		return new MiXuPaymentFragment();
	}

	// 回调结果
	Handler mHandler = new Handler() {
		// Both messages come from one worker and go to the same looper, and the balance update is
		// sent first, so the balance refreshes before the result dialog appears.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_BY_BALANCE_RESULT:
				String message = (String) msg.obj;
				dialogUtil().dismissDialod();
				DialogUtil
						.showDialog(self, message, onClickListener);
				break;
			case UPDATE_POINTAMOUNT:
				// The worker boxes money into an Integer; the host activity must be a
				// PaymentTypeActivity, or the cast on the next line throws.
				int point = (Integer) msg.obj;
				((PaymentTypeActivity) self).updatePointamount(point);
				break;
			case PAY_BY_MYCARD_SUCCESS_RESULT:
				// 关闭计费信息
				dialogUtil().dismissDialod();
				// MyCard
				MyCardSDK mMyCard = new MyCardSDK(getActivity());
				// The handler dismisses the loading dialog first, then creates a fresh MyCardSDK
				// for the current activity.
				mMyCard.StartPayActivityForResult(SandBoxMode, AuthCode);
				break;

			default:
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		View view = inflater.inflate(RHelper.getLayoutResIDByName(self,
				"p2y9y_sdk_fragment_paytype_platform"), container, false);
		findView(view);
		layoutView();
		loadDatas();
		setListener();

		return view;
	}

	private void layoutView() {
		// 设置确认button
		LayoutUtil.resetButtonSize(bt_sdk_mixu_confirm, self, new Size(0,
				simpleGetViewSize("PAY_BUTTON_HEIGHT"),
				simpleGetViewSize("PAY_BUTTON_MARGIN_TOP"),
				simpleGetViewSize("PAY_TEXT_MARGIN"),
				simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), dm);
		// 设置充值按钮
		LayoutUtil.resetButtonSize(bt_sdk_mixu_deposits, self, new Size(0,
				simpleGetViewSize("PAY_BUTTON_HEIGHT"),
				simpleGetViewSize("PAY_BUTTON_MARGIN_TOP"),
				simpleGetViewSize("PAY_TEXT_MARGIN"),
				simpleGetViewSize("PAY_TEXT_MARGIN"), 0),
				simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), dm);
		// 充值区域长宽
		LayoutUtil.resetView(gv_sdk_mixu_amount, new Size(0, 0, 0, 0, 0,
				simpleGetViewSize("PAY_TEXT_MARGIN")), dm, false);
	}

	private float simpleGetViewSize(String name) {
		return ResoureUtils.getViewSizeFromResoure(self, name);
	}

	private void findView(View view) {
		bt_sdk_mixu_confirm = (Button) view.findViewById(RHelper
				.getIdResIDByName(self, "bt_sdk_mixu_confirm"));
		bt_sdk_mixu_deposits = (Button) view.findViewById(RHelper
				.getIdResIDByName(self, "bt_sdk_mixu_deposits"));
		tv_sdk_mixu_deposits_money = (TextView) view.findViewById(RHelper
				.getIdResIDByName(self, "tv_sdk_mixu_deposits_money"));
		// Works only because init has already read amount; for example, an amount of 50 shows
		// "50".
		tv_sdk_mixu_deposits_money.setText(amount + "");
		gv_sdk_mixu_amount = (MyGridView) view.findViewById(RHelper
				.getIdResIDByName(self, "gv_sdk_mixu_amount"));
	}

	private void loadDatas() {
		WebUtil webUtil = new WebUtil();
		try {
			String url = webUtil.getProperties(self).getProperty(
					"getlumiAmount_url");
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							// Uses the same URL as HopePaymentFragment but parses it with
							// Card.getTokenFromJson.
							cards = Card.getTokenFromJson(response);
							adapter = new AmountAdapter(self,dm,cards,TAG);
							gv_sdk_mixu_amount.setAdapter(adapter);
						}
					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							return;
						}
					});
			mQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListener() {
		bt_sdk_mixu_confirm.setOnClickListener(this);
		bt_sdk_mixu_deposits.setOnClickListener(this);
	}

	private void init() {
		// 初始化bundle
		Bundle bundle = getArguments();
		info = bundle.getString("info");
		amount = bundle.getInt("amount");

		self = getActivity();
		mQueue = VolleyUtils.getInstance(self);
		dm = getResources().getDisplayMetrics();
		ScreenSetting.init(self);
	}

	@Override
	public void onClick(View v) {
		// Compares views by identity, so clicks on any other view do nothing.
		if (v == bt_sdk_mixu_confirm) {
			System.out.println("余额支付");
			payByBalance();
		} else if (v == bt_sdk_mixu_deposits) {
			// 跳转到充值界面
			Intent i = new Intent(self, PayInfoActivity.class);
			// Opens the top-up screen with isPlatform set to true and a null info sent as "".
			i.putExtra("isPlatform", true);
			i.putExtra("info", info == null ? "" : info);
			startActivity(i);
		}
	}

	private void payByBalance() {
		// An equal balance is enough. For example, a balance of 50 against an amount of 50
		// proceeds, while a balance of 30 shows the not-enough toast and sends no request.
		int balance = UserStore.currentUser().getPointAmount();
		if (balance < amount) {
			Toasts.makeText(
					self,
					((BaseActivity) self)
							.findStringByName("p2y9y_sdk_balance_not_enough"));
		} else {
			System.out.println("balance===" + balance);
			// Opened on the calling thread before the worker starts; the PAY_BY_BALANCE_RESULT
			// case closes it.
			dialogUtil().showLoadingDialod();
			new Thread() {
				@Override
				public void run() {

					System.out.println("infffffffffo   :" + info);

					// The balance path sends empty account and password strings and isPlatform
					// false.
					JSONObject jsonObject = manager.payByCard(self, PLATFORM,
							amount, info != null ? info : "", "", "", false);
					String message = ((BaseActivity) self)
							.findStringByName("p2y9y_sdk_invist_error");
					if (jsonObject == null) {
						// 结算失败，使用默认错误信息
					} else {
						message = jsonObject.optString("message", message);
					}
					// When the reply is null or has no "data" object, the money update and
					// parseResult are both skipped, and the message stays as the reply's text or
					// the default.
					JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
					if (data != null && !"".equals(data)) {
						// -1 marks a missing or non-numeric "money", and in that case no balance
						// update is posted.
						int money = data.optInt("money", -1);
						if (money != -1) {
							// 更新平台币余额
							Message m = new Message();
							m.what = UPDATE_POINTAMOUNT;
							m.obj = money;
							mHandler.sendMessage(m);
						}
						System.out.println("jsonObject: " + jsonObject);
						BillingResult br = manager.parseResult(jsonObject);
						// A non-null content from parseResult replaces the message chosen above.
						if (br.getContent() != null) {
							message = br.getContent();
						}
						System.out.println("br: " + br.toString());
					}
					// 通知结果
					Message msg = new Message();
					msg.what = PAY_BY_BALANCE_RESULT;
					System.out.println("message: " + message);
					msg.obj = message;
					mHandler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Creates the DialogUtil on first use; a call after onDestroy builds a new one.
	 */
	private DialogUtil dialogUtil() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil(self);
		}
		return dialogUtil;
	}

	@Override
	public void onDestroy() {
		// Only drops the cached reference, so the next dialogUtil() call creates a new instance.
		if (dialogUtil != null) {
			dialogUtil = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		FloatManager.onPause();
	}
}
