/*
 * Shows a card payment form with account and password fields, a grid of amounts loaded over HTTP,
 * and a confirm button. onCreateView runs its steps in a fixed order: init reads the fragment
 * arguments and sets self, dm and the Volley queue, and findView, layoutView and loadDatas all
 * depend on those. On confirm, payByHopePay checks both fields, then a DepositeData worker thread
 * calls BillingManager.payByCard with payment code "6". The worker posts the result text to
 * mHandler, which closes the loading dialog and shows the message. The lazily created dialogUtil
 * is shared by the worker's constructor, which opens the loading dialog, and the handler, which
 * closes it.
 */
package com.selvotix.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.adapter.AmountAdapter;
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Card;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.util.StringUtil;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.util.VolleyUtils;
import com.selvotix.sdk.util.WebUtil;
import com.selvotix.sdk.view.MyGridView;

import java.util.List;

import org.json.JSONObject;

public class HopePaymentFragment extends  Fragment implements View.OnClickListener{

	private String TAG="HopePaymentFragment";

	EditText et_card_account;
	EditText et_card_password;
	Button bt_sdk_hopepay_confirm;
	MyGridView gv_sdk_hopepay_amount; 

	List<Card> cards;

	AmountAdapter adapter;
	private RequestQueue mQueue;
	DisplayMetrics dm;

	/**
	 * Passed unchanged as the payment argument of payByCard through the payment field; the balance
	 * path in MiXuPaymentFragment passes "0" instead.
	 */
	public static final String HOPEPAY="6";
	String payment=HOPEPAY;//支付方式

	//金额 充值额度
	int amount;
	//开发商信息,cp订单信息
	String info;	

	//标识是否是平台币支付
	boolean isPlatform;

	BillingManager billingManager=new BillingManager();;
	Activity self;
	DialogUtil dialogUtil;
	
	TextView tv_card_account,tv_card_password;

	//支付结果消息
	protected static final int PAY_RESULT=0x200;

	public HopePaymentFragment(){
		super();
	}

	/**
	 * Returns a fragment with no arguments, so the caller must set a Bundle holding "info" and
	 * "amount" before the view is created; otherwise getArguments() in init returns null and
	 * bundle.getString throws NullPointerException.
	 */
	public static HopePaymentFragment newInstance(){
		return new HopePaymentFragment();
	}

	//回调结果
	Handler mHandler=new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the fragment, so
		// this dialog work runs there and not on the DepositeData thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_RESULT:
				String message=(String) msg.obj;
				// Closes the loading dialog that DepositeData's constructor opened before the
				// result dialog replaces it.
				dialogUtil().dismissDialod();
				DialogUtil.showDialog(self, message, onClickListener);
				break;

			default:
				break;
			}
		}
	}; 
	/**
	 * Shared button listener for result dialogs; it only closes the dialog through the static
	 * DialogUtil.dismiss.
	 */
	View.OnClickListener onClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			DialogUtil.dismiss();
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come first: self, dm and mQueue stay null until init runs, and the inflate call on
		// the next line already passes self to RHelper.
		init();
		View view=inflater.inflate(RHelper.getLayoutResIDByName(self, "p2y9y_sdk_fragment_paytype_hopepay"), container, false);
		findView(view);
		layoutView();
		loadDatas();
		setListener();

		return view;
	}

	/**
	 * Sizes the confirm button, the two labels, the two inputs and the amount grid from named
	 * dimensions; the labels pass a fixed 120 as their first Size value, while the inputs pass 0
	 * there.
	 */
	private void layoutView() {
		//设置确认button
		LayoutUtil.resetButtonSize(bt_sdk_hopepay_confirm, self,new Size(0, simpleGetViewSize("PAY_BUTTON_HEIGHT"),simpleGetViewSize("PAY_BUTTON_MARGIN_TOP") , simpleGetViewSize("PAY_TEXT_MARGIN"), simpleGetViewSize("PAY_TEXT_MARGIN"), 0), simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), dm);

		//布局 
		LayoutUtil.resetText(tv_card_account, self, new Size(120, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10, simpleGetViewSize("PAY_TEXT_MARGIN")), simpleGetViewSize("PAY_TEXT_SIZE"), dm);
		LayoutUtil.resetText(tv_card_password, self, new Size(120, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10, simpleGetViewSize("PAY_TEXT_MARGIN")), simpleGetViewSize("PAY_TEXT_SIZE"), dm);
		//输入框
		LayoutUtil.resetText(et_card_account, self, new Size(0, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 0), simpleGetViewSize("PAY_TEXT_SIZE"), dm);
		LayoutUtil.resetText(et_card_password, self, new Size(0, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 0), simpleGetViewSize("PAY_TEXT_SIZE"), dm);
		//金额区域长宽
		LayoutUtil.resetView(gv_sdk_hopepay_amount, new Size(0, 0, 0, 0, 0, simpleGetViewSize("PAY_TEXT_MARGIN")), dm, false);
	}

	/**
	 * Looks up a named dimension such as "PAY_TEXT_HEIGHT" for the host activity through
	 * ResoureUtils.
	 */
	private float simpleGetViewSize(String name) {
		return ResoureUtils.getViewSizeFromResoure(self, name);
	}

	private void findView(View view) {
		et_card_account=(EditText) view.findViewById(RHelper.getIdResIDByName(self, "et_card_account"));
		et_card_password=(EditText) view.findViewById(RHelper.getIdResIDByName(self, "et_card_password"));
		tv_card_account=(TextView) view.findViewById(RHelper.getIdResIDByName(self, "tv_card_account"));
		tv_card_password=(TextView) view.findViewById(RHelper.getIdResIDByName(self, "tv_card_password"));
		bt_sdk_hopepay_confirm=(Button) view.findViewById(RHelper.getIdResIDByName(self, "bt_sdk_hopepay_confirm"));
		gv_sdk_hopepay_amount=(MyGridView) view.findViewById(RHelper.getIdResIDByName(self, "gv_sdk_hopepay_amount")); 
	}

	/**
	 * Reads the URL from the "getlumiAmount_url" property, parses the reply with
	 * Card.getHopePayFromJson and installs an AmountAdapter on the grid. On a Volley error the
	 * listener just returns, so the grid keeps no adapter. Exceptions thrown while building the
	 * request are printed and swallowed.
	 */
	private void loadDatas() {  
		WebUtil webUtil = new WebUtil();
		try {
			String url = webUtil.getProperties(self).getProperty("getlumiAmount_url");
			StringRequest request = new StringRequest(url,new Response.Listener<String>() {
				public void onResponse(String response) {
					cards=Card.getHopePayFromJson(response);
					adapter=new AmountAdapter(self, dm,cards,TAG);
					gv_sdk_hopepay_amount.setAdapter(adapter);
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
		bt_sdk_hopepay_confirm.setOnClickListener(this);
	}


	/**
	 * Bundle.getInt returns 0 when "amount" is absent, and info may be null; the worker later
	 * replaces a null info with "".
	 */
	private void init() {
		Bundle bundle=getArguments();
		info=bundle.getString("info");
		amount=bundle.getInt("amount");

		dm=getResources().getDisplayMetrics();
		// Sent as the last argument of payByCard; this fragment never sets it to true.
		isPlatform=false;
		self=getActivity();
		mQueue = VolleyUtils.getInstance(self);
		//初始化屏幕
		ScreenSetting.init(self);
	}


	/**
	 * Only the confirm button registers this listener, so any click starts a payment attempt.
	 */
	@Override
	public void onClick(View v) { 
		payByHopePay();
	}

	/**
	 * The account is checked before the password, after trimming both. For example, an account of
	 * "   " trims to "", so only the account hint toast appears and no thread starts.
	 */
	private void payByHopePay() {
		String account=et_card_account.getText().toString().trim();
		String password=et_card_password.getText().toString().trim();
		if(StringUtil.isEmpty(account)){
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self, "p2y9y_sdk_deposit_caifutong_account_no_hint")));
		}else if(StringUtil.isEmpty(password)){
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self, "p2y9y_sdk_deposit_caifutong_password_no_hint")));
		}else{
			System.out.println("payment===="+payment);
			// The DepositeData constructor runs here on the calling thread and opens the loading
			// dialog before start() hands the network work to the new thread.
			new Thread(new DepositeData(payment,account,password)).start();
		}
	}


	/**
	 * Worker that holds the trimmed credentials and payment code, and makes the blocking payByCard
	 * call off the calling thread.
	 */
	class DepositeData implements Runnable{
		String payment;
		String account;
		String password;

		public DepositeData(String payment,String account,String password) {
			this.payment=payment;
			this.account=account;
			this.password=password;

			dialogUtil().showLoadingDialod();
		}


		@Override
		public void run() {
			System.out.println("DepositeData");
			// Blocks until BillingManager returns; a null info is sent as "".
			JSONObject jsonObject=billingManager.payByCard(self, payment,amount, info!=null?info:"",account,password,isPlatform);

			System.out.println("payResult==="+jsonObject);
			// Casts the host to BaseActivity for the default error text, so the host activity must
			// be a BaseActivity or this throws ClassCastException.
			String message = ((BaseActivity) self).findStringByName("p2y9y_sdk_invist_error");
			if (jsonObject == null) {
				// 结算失败，使用默认错误信息
			} else {
				// A "message" key in the reply overrides the default text; when the key is
				// missing, the default is kept.
				message = jsonObject.optString("message", message);
			}
			System.out.println("jsonObject: "+jsonObject);
			BillingResult br = billingManager.parseResult(jsonObject);
			// A non-null content from parseResult wins over both earlier texts, giving the order:
			// content, then reply message, then resource default.
			if (br.getContent() != null) {
				message = br.getContent();
			}
			System.out.println("br: "+br.toString());
			//通知结果
			Message msg=new Message();
			msg.what=PAY_RESULT;
			msg.obj=message;
			mHandler.sendMessage(msg);
		}
	}





	/**
	 * Shows a message with its own close listener, the same behaviour as the handler's shared
	 * onClickListener.
	 */
	public void showDialog(String message){
		DialogUtil.showDialog(self, message, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.dismiss();
			}
		});
	}

	/**
	 * Creates the DialogUtil on first use and reuses it afterwards, so the dialog opened by
	 * DepositeData is the same one the handler dismisses.
	 */
	public DialogUtil dialogUtil() {
		if (dialogUtil == null) {
			dialogUtil = new DialogUtil(self);
		}
		return dialogUtil;
	}

	@Override
	public void onDestroy() {
		// The loading dialog is closed and the reference dropped, so a later dialogUtil() call
		// creates a fresh instance.
		if (dialogUtil != null) {
			dialogUtil.dismissDialod();
			dialogUtil = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		FloatManager.onPause();
	}

	@Override
	public void onPause() {
		super.onPause();
	} 
}
