/*
 * Lists payment methods for a given amount and starts the chosen one. onCreate runs init, which
 * reads the icon and label ids and the money and isRation extras; then showDepositView, which
 * inflates one row per method with view id index+1; then initView, which shows the amount and user
 * name. This order matters because each step uses what the previous one set. Rows 1 to 3 run
 * billingManager.payByYinLian on a worker thread and report back through mHandler, while other
 * rows open CaiFuTongActivity for a result. onActivityResult closes the screen through exitPay on
 * FINISH_RESULT or on a successful YIN_LIAN result.
 */
package com.selvotix.sdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotix.sdk.deposit.caifutong.CaiFuTongActivity;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;

public class DepositsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These are parallel arrays: entry i gives the icon and label of the row whose view id is i+1,
	 * so their order must match the payment-type constants below.
	 */
	private int[] iconId;
	private int[] nameId;
	private BillingManager billingManager = new BillingManager();
	public static final int DEPOSITS_REQUEST = 10014;
	public static final int FINISH_RESULT = 10015;
	private TextView tv_sdk_deposits_user, tv_sdk_deposits_money, p2y9y_deposit_hint_text;
	private Context mContext;
	private DialogUtil dialogUtil;
	private int money;
	public static final int YIN_LIAN_REQUEST_CODE = 10;
	/**
	 * Set only by a successful YIN_LIAN result and cleared once exitPay has run for it.
	 */
	private boolean isNeedExitPay = false;
	// 为true时只显示前三种储值方式并隐藏提示文字
	private boolean isRation = false;
	
	/**
	 * These are the row view ids: showDepositView gives row i the id i+1, so these values tell
	 * onClick which method was tapped.
	 */
	public static final int ZHI_FU_BAO=1;
	public static final int YIN_LIAN=2;
	public static final int XIN_YONG_KA=3;
	public static final int CAI_FU_TONG_YI_DONG=4;
	public static final int CAI_FU_TONG_LIAN_TONG=5;
	public static final int CAI_FU_TONG_DIAN_XIN=6;
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The loading dialog shown in onClick is closed for every result, success or not.
			dialogUtil.dismissDialod();
			String resultData = msg.getData().getString("data");
			// A null result from payByYinLian leads to a failure toast and nothing else.
			if(resultData == null){
				Toasts.makeText(mContext,mContext.getResources().getString(RHelper.getStringResIDByName(mContext, "com_2y9y_submit_FAIL__1")));
				return;
			}
			switch (msg.what) {
			case ZHI_FU_BAO:// 支付宝支付
				break;			
			case YIN_LIAN:// 银联支付
				break;							
			default:
				Print.out("未定义的储值方式");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("DepositsActivity create");
		init();
		showDepositView(mContext);
		initView();
	}

	private void init() {
		mContext = this;
		dialogUtil = new DialogUtil(mContext);
		iconId = new int[] {
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type1"),
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type2"),
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type7"),
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type4"),
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type5"),
		simpleGetDrawable("p2y9y_sdk_botton_deposit_type6")
		};
		nameId = new int[] { findStringIdByName("p2r9r_sdk_deposit_type1"),
				findStringIdByName("p2r9r_sdk_deposit_type2"),
				findStringIdByName("p2r9r_sdk_deposit_type7"),
				findStringIdByName("p2r9r_sdk_deposit_type4"),
				findStringIdByName("p2r9r_sdk_deposit_type5"),
				findStringIdByName("p2r9r_sdk_deposit_type6") };
		// Defaults to 0 when the caller passes no amount.
		money = getIntent().getIntExtra("money", 0);
		isRation = getIntent().getBooleanExtra("isRation", false);
	}

	private void showDepositView(Context mContext) {
		setContentView(findLayoutIdByName("p2y9y_sdk_activity_deposit"));
		Button bt_sdk_deposits_back_to_game = (Button) findViewByName("bt_sdk_deposits_back_to_game");
		bt_sdk_deposits_back_to_game.setOnClickListener(this);

		tv_sdk_deposits_user = (TextView) findViewByName("tv_sdk_deposits_user");
		tv_sdk_deposits_money = (TextView) findViewByName("tv_sdk_deposits_money");
		p2y9y_deposit_hint_text = (TextView)findViewByName("p2y9y_deposit_hint_text");

		TextView tvService = (TextView) findViewByName("tv_deposit_customer_service");
		tvService.setOnClickListener(this);

		LinearLayout ll_deposit_type_root = (LinearLayout) findViewByName("ll_deposit_type_root");
		LinearLayout ll_deposit_type_parent_root = (LinearLayout) findViewByName("ll_deposit_type_parent_root");
		
		// With isRation only the first three rows (ids 1 to 3) are built and the hint text is
		// hidden; otherwise all six rows are built.
		int len = iconId.length;
		if(isRation){
			len = 3;
			p2y9y_deposit_hint_text.setVisibility(View.GONE);
		}
		for (int i = 0; i < len; i++) {
			// The row is inflated against the parent root for its layout params but with
			// attachToRoot false, so the addView below attaches it to ll_deposit_type_root
			// instead.
			LinearLayout depositType_Layout = (LinearLayout) getLayoutInflater().inflate(
					findLayoutIdByName("p2y9y_sdk_layout_deposit_type"), ll_deposit_type_parent_root,false);
			// For example, i = 2 gives id 3, XIN_YONG_KA, which onClick sends to the worker thread
			// as YIN_LIAN.
			depositType_Layout.setId(i + 1);
			ImageView icon = (ImageView) depositType_Layout.findViewById(findViewIdByName("p2r9r_deposit_type_icon"));
			icon.setImageResource(iconId[i]);

			TextView name = (TextView) depositType_Layout.findViewById(findViewIdByName("p2r9r_deposit_type_name"));
			name.setText(nameId[i]);
			depositType_Layout.setOnClickListener(this);
			ll_deposit_type_root.addView(depositType_Layout);
		}
	}

	private void initView() {
		tv_sdk_deposits_money.setText(money + "");
		tv_sdk_deposits_user.setText(UserManager.getCurrentName(mContext));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the CaiFuTongActivity request started in onClick uses DEPOSITS_REQUEST; when it
		// ends with FINISH_RESULT this screen closes too.
		if (requestCode == DEPOSITS_REQUEST && resultCode == FINISH_RESULT) {
			exitPay();
		}

		/** 
		 * 银联支付调用结束
		 */
		if (data == null) {
			// Results without an Intent stop here, so the checks below can read its extras.
			return;
		}
		// The pay_result extra is matched case-insensitively against success, fail and cancel to
		// pick the message shown in a system dialog.
		if (requestCode == YIN_LIAN_REQUEST_CODE) {
			String pay_result = "";
			String unionPayResult = data.getExtras().getString("pay_result");
			if (unionPayResult.equalsIgnoreCase("success")) {
				pay_result = findStringByName("p2y9y_unionpay_pay_success");
				isNeedExitPay = true;
			} else if (unionPayResult.equalsIgnoreCase("fail")) {
				pay_result = findStringByName("p2y9y_unionpay_pay_fail");
			} else if (unionPayResult.equalsIgnoreCase("cancel")) {
				pay_result = findStringByName("p2y9y_unionpay_pay_cancel");
			}
			DialogUtil.showSystemDialog(mContext, pay_result);
			// Only the success branch sets the flag, and it is reset after exitPay so the next
			// result starts cleared.
			if (isNeedExitPay) {
				exitPay();
				isNeedExitPay = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id =  v.getId();
		// The named views are checked first, and any other id is treated as a payment row.
		if(id == findViewIdByName("tv_deposit_customer_service")){
			Intent intent = new Intent(mContext, CustomerServiceActivity.class);
			startActivityForResult(intent, 21110);
		}else if (id == findViewIdByName("bt_sdk_deposits_back_to_game")) {
			exitPay();
		} else if (id == YIN_LIAN || id == ZHI_FU_BAO || id == XIN_YONG_KA) {
			dialogUtil.showLoadingDialod();
			int type = id;
			// XIN_YONG_KA has no handler case of its own and is sent as YIN_LIAN, so its message
			// comes back with what equal to YIN_LIAN.
			if(type==XIN_YONG_KA){
				type = YIN_LIAN;
			}
			// The billing call runs off the main thread, and its result returns through mHandler.
			new Thread(new DepositeData(type)).start();
		} else {
			/**
			 * 跳转到财付通界面
			 */
			Intent intent = new Intent(mContext, CaiFuTongActivity.class);
			// Rows 4 to 6 land here: the row id is passed as both payment-type extras, together
			// with the amount and the caller's info extra.
			intent.putExtra("paymentType", id);
			intent.putExtra("caifutongPaymentType", id);
			intent.putExtra("money", money);
			//开发者自定义信息
			intent.putExtra("info", getIntent().getStringExtra("info"));
			startActivityForResult(intent, DEPOSITS_REQUEST);

		}
	}

	/**
	 * 显示结果并关闭储值界面
	 */
	private void exitPay() {
		// Shows a dialog on this activity, then sets the result and finishes, so the caller
		// receives MoneyActivity.FINISH_RESULT.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
		dialog.setTitle("")
				.setMessage(getString(RHelper.getStringResIDByName(mContext, "p2y9y_unionpay_pay_success")))
				.setNegativeButton(RHelper.getStringResIDByName(mContext, "p2y9y_unionpay_pay_result_close"), null)
				.show();
		setResult(MoneyActivity.FINISH_RESULT);
		finish();
	}

	/**
	 * Carries the payment type into the worker thread; the type becomes msg.what, and the result
	 * string is stored under the data key that handleMessage reads.
	 */
	class DepositeData implements Runnable {
		int paymentType;

		public DepositeData(int payType) {
			this.paymentType = payType;
		}

		@Override
		public void run() {
			String payResult = billingManager.payByYinLian(mContext, paymentType, money, getIntent().getStringExtra("info"));
			Message msg = new Message();
			msg.what = paymentType;
			msg.obj = payResult;
			msg.getData().putString("data", payResult);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the floating overlay paused while the payment list is in front, after BaseActivity
		// has resumed it.
		FloatManager.onPause();
	}

}
