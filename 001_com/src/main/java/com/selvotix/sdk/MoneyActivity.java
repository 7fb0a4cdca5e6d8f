/*
 * Shows a top-up amount screen: a grid of preset amounts built from a string array, plus a
 * free-entry field that the user confirms to open DepositsActivity with a whole-number amount.
 * onCreate runs init, findView, initView and showView in that order, so the array and context
 * exist before the grid is built, and the views exist before they are filled. Tapping a preset
 * copies its text into the entry field, and confirming checks it and starts the deposit screen for
 * a result. When a child started with MONEY_REQUEST returns FINISH_RESULT, this screen closes too,
 * so the whole chain returns to its caller.
 */
package com.selvotix.sdk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.StringUtil;
import com.selvotix.sdk.util.Toasts;

public class MoneyActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int ZHI_FU_BAO = 0x0000;
	public static final int CAR_FU_TONG = 0x0001;
	public static final int CHU_ZHI_KA = 0x0002;
	public static final int YI_DONG_CHONG_ZHI_KA = 0x0003;
	public static final int LIAN_TONG_CHONG_ZHI_KA = 0x0004;
	public static final int DIAN_XIN_CHONG_ZHI_KA = 0x0005;
	/**
	 * Request code shared by the customer-service and deposit screens; FINISH_RESULT is the result
	 * code that makes this screen close behind them.
	 */
	public static final int MONEY_REQUEST = 10012;
	public static final int FINISH_RESULT = 10013;
	/**
	 * Number of preset amount tiles per table row.
	 */
	private static final int MONEY_LIST_LINE_MAX = 4;
	/**
	 * Dialog id: onCreateDialog builds a progress dialog for it, and the handler's success case
	 * removes it.
	 */
	public static final int WAIT_DIALOG = 10;
	/**
	 * Intent extra keys: INFO is passed on unchanged from this screen's own intent, and MONEY
	 * carries the confirmed amount as an Integer.
	 */
	public static final String INFO = "info";
	public static final String MONEY = "money";

	Context mContext;

	private EditText et_binding_input_username;
	private EditText et_binding_input_pass;
	private EditText et_binding_verification_code;
	private TextView tv_sdk_money_user;
	private TextView tv_sdk_deposits_money;

	
	LinearLayout  ll_money;
	
    /**
     * Preset amount labels from the p2y9y_money array; each tile's view id is its index here.
     */
    String[] moneyNumber;
	
	EditText et_money;
	/**
	 * Amount text: filled from the "originalMoney" extra at start, then replaced by the trimmed
	 * entry on confirm.
	 */
	String money;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		System.out.println("MoneyActivity oncreate");
		
		init();
		findView(mContext);
		initView();
		showView();
	}

	private void init() {
		mContext = this;
		 moneyNumber = getResources().getStringArray(RHelper.getArrayResIDByName(mContext, "p2y9y_money"));
		 
		 // Null when the extra is absent; initView only fills the field when this is not empty.
		 money=this.getIntent().getStringExtra("originalMoney");
	}

	// 初始化view
	private void findView(Context context) {
		setContentView(findLayoutIdByName("p2y9y_sdk_activity_money"));
		ll_money=(LinearLayout) findViewByName("ll_money");
		
		Button bt_sdk_money_back_to_game = (Button) findViewByName("bt_sdk_deposits_back_to_game");
		bt_sdk_money_back_to_game.setOnClickListener(this);
		
		Button et_money_sure = (Button) findViewByName("et_money_sure");
		LayoutUtil.resetButtonSize(et_money_sure, context, new Size(0.0f, 90.0f, 80.0f, 0.0f, 0.0f, 60.0f), 36.0f, this.getResources().getDisplayMetrics());
		et_money_sure.setOnClickListener(this);
		
		tv_sdk_money_user = (TextView) findViewByName("tv_sdk_deposits_user");
		tv_sdk_deposits_money = (TextView) findViewByName("tv_sdk_deposits_money");
		et_money = (EditText) findViewByName("et_money");
		TextView tv_money_service=(TextView) findViewByName("tv_money_service");
		tv_money_service.setOnClickListener(this);
		
		
		
		 TableLayout tl_money_root=(TableLayout) findViewByName("tl_money_root");
		 TableLayout.LayoutParams tableParams;
		 TableRow.LayoutParams textParams;
	        TextView tv;
	        TableRow tableRow = null;
	        // Tiles are laid out in rows of MONEY_LIST_LINE_MAX: 10 amounts give rows of 4, 4 and
	        // 2, because a new TableRow starts at i = 0, 4 and 8.
	        int len = moneyNumber.length;
	        for (int i = 0; i < len; i++) {
	            if (i % MONEY_LIST_LINE_MAX == 0) {
	                tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT,
	                		LayoutParams.WRAP_CONTENT);
	                tableRow = new TableRow(this);
	                tl_money_root.addView(tableRow, tableParams);
	            }
	            // Weight 1 splits a row's width equally among its tiles, and the 1-pixel margins
	            // leave gaps around each white tile that show as divider lines.
	            textParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
	            		LayoutParams.WRAP_CONTENT, 1);
	            //设置分割线
	            if (i < MONEY_LIST_LINE_MAX) {
	                textParams.setMargins(1, 1, 1, 1);
	            } else {
	                textParams.setMargins(1, 1, 1, 1);
	            }
	            //设置选项
	            tv = new TextView(this);
	            tv.setBackgroundColor(Color.WHITE);
	            tv.setPadding(0, 10, 0, 10);
	            tv.setGravity(Gravity.CENTER_HORIZONTAL);
	            // The index used as id is how onClick maps a tapped tile back to its entry in
	            // moneyNumber.
	            tv.setId(i);
	            tv.setTextColor(this.getResources().getColorStateList(RHelper.getColorResIDByName(mContext, "p2y9y_sdk_gray")));
	            tv.setText(moneyNumber[i]);
	            tv.setOnClickListener(this);
	            tableRow.addView(tv, textParams);
	        }
		
		
	}

	// 初始化数据
	private void initView() {


		tv_sdk_money_user.setText(UserManager.getCurrentName(mContext));
		RelativeLayout.LayoutParams tv_money_user_params = (RelativeLayout.LayoutParams) tv_sdk_money_user.getLayoutParams();
		// Centres the user name and its label vertically inside their RelativeLayout.
		tv_money_user_params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		View tv=findViewByName("tv_sdk_deposits_user_str");		
		RelativeLayout.LayoutParams tv_money_user_str_params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		tv_money_user_str_params.addRule(RelativeLayout.CENTER_VERTICAL);
		
		// The balance label and the balance value are both hidden on this screen.
		findViewByName("tv_sdk_deposits_money_str").setVisibility(View.GONE);//余额
		tv_sdk_deposits_money.setVisibility(View.GONE);
		
		if(!StringUtil.isEmpty(money)){
			et_money.setText(money);
		}
	}

	// 显示view
	private void showView() {
		 showMoneyView();
	}

	private void showMoneyView(){
		ll_money.setVisibility(View.VISIBLE);
	}

	
	/**
	 * Each message carries a serializable User under "user". A what of 1 is success: it drops the
	 * wait dialog, shows a toast and shows the amount panel again. A what of 3 shows the user's
	 * message, and 4 shows a timeout text.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			User user = (User) data.getSerializable("user");
			switch (msg.what) {
			case 1:// 绑定成功
				removeDialog(WAIT_DIALOG);
				Toasts.makeTextLong(mContext, findStringByName("p2y9y_sdk_tv_binding_success"));
				showMoneyView();
				break;
			case 3:
				Toasts.makeTextLong(mContext, user.getMessage());
				break;
			case 4:// 超时
				Toasts.makeTextLong(mContext, findStringByName("p2y9y_sdk_text_timeout"));
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {

		// Views found by resource name are checked first, then the amount tiles by their index id.
		int id = v.getId();
		if( id == findViewIdByName("tv_money_service")) {
			 Intent intent=new Intent(mContext, CustomerServiceActivity.class);
			 this.startActivityForResult(intent, MONEY_REQUEST); 
		 
		} else if(id == RHelper.getIdResIDByName(mContext, "bt_sdk_deposits_back_to_game")) {
			 finish();
		
		 
		} else if(id == findViewIdByName("et_money_sure")){//确认金额
			 // Kept in the field, so money holds the last amount the user tried to confirm.
			 money=et_money.getText().toString().trim();
			 if(money.equals("")){
					Toasts.makeTextLong(mContext, findStringByName("p2r9r_sdk_deposits_no_choose_money"));
					return;
				}
			 
			
				// Accepts whole numbers 1 to 100000, both ends included; anything else stops here before the
				// deposit screen opens.
				if(!money.matches("\\d+")||Float.valueOf(money).compareTo(Float.valueOf(1))<0||Float.valueOf(money).compareTo(Float.valueOf(100000))>0){
					Toasts.makeText(mContext, "请输入0到10万之间的整数");
					return;
				}
			 
			 
			 
			 Intent intent = new Intent(mContext, DepositsActivity.class);
				// The regex and range check above ensure an integer of at most 100000; for
				// example, "050" passes and is sent as 50.
				intent.putExtra(MONEY, Integer.valueOf(money));
				intent.putExtra(INFO, getIntent().getStringExtra(INFO));
				// Started for a result so that onActivityResult can close this screen when the
				// deposit flow finishes.
				startActivityForResult(intent, MONEY_REQUEST);
			 
			 
		}else if(id <= moneyNumber.length){//选钱
			 // Copies the tapped preset's label into the entry field; nothing is sent until the
			 // confirm button is pressed.
			 et_money.setText(moneyNumber[id]);
			 
		}else if(id ==  findViewIdByName("btn_binding_back")){
			
			showMoneyView();
		}
		else if(id ==  findViewIdByName("btn_register")){
			String register_input_username = et_binding_input_username
					.getText().toString().trim();
			if (register_input_username == null
					|| register_input_username.equals("")) {
				Toasts.makeText(mContext,
						findStringByName("p2y9y_sdk_text_no_username"));
				return;
			}

			String password = et_binding_input_pass.getText().toString()
					.trim();
			if (password == null || password.equals("")) {
				Toasts.makeText(mContext,
						findStringByName("p2y9y_sdk_text_no_password")); 
				
				
				return;
			}
			
			String verificationCode = et_binding_verification_code.getText().toString()
					.trim();
			if (verificationCode == null || verificationCode.equals("")) {
				Toasts.makeText(mContext,
						findStringByName("p2y9y_sdk_text_no_password"));
				return;
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as backing out of a child screen, leaves this screen open for
		// another choice.
		if (requestCode == MONEY_REQUEST && resultCode == FINISH_RESULT) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FloatManager.onPause();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only WAIT_DIALOG is built here; any other id falls back to the default behaviour.
		if(WAIT_DIALOG == id) {
			ProgressDialog progressDialog = new ProgressDialog(mContext);
			progressDialog.setMessage("加載中...");
			return progressDialog;
		}
		return super.onCreateDialog(id);
	}
}
