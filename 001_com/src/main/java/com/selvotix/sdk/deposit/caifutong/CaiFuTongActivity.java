/*
 * Runs a prepaid card top-up screen. It shows the user, the amount and the card name chosen by the
 * launching intent, then checks the typed card account, password and amount before it submits. On
 * submit, DepositeData shows a loading dialog and calls BillingManager on a new thread. The raw
 * result is posted to mHandler, which dismisses the dialog and shows the parsed message. If the
 * result's code is "200", closing that message finishes the screen with
 * DepositsActivity.FINISH_RESULT.
 */
package com.selvotix.sdk.deposit.caifutong;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.CustomerServiceActivity;
import com.selvotix.sdk.DepositsActivity;
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.manager.BillingManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.HTMLUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card top-up screen. It reads money, caifutongPaymentType, paymentType and info from the launching intent and
 * checks the card account, password and amount. It submits on a worker thread and shows the server
 * result in a dialog.
 */
public class CaiFuTongActivity extends BaseActivity implements View.OnClickListener{

    public static final int GOOGLE = 1;
    public static final int VINA = 2;
    public static final int MOBI = 3;
    public static final int VIETTEL = 4;
    public static final int PLATFORM = 5;
    

    /**
     * Set to this in init. findView, initView, the handler and the worker thread all depend on it.
     */
    Context mContext;
    
    /** 用户 */
	private TextView tv_sdk_deposits_user;
	private TextView tv_sdk_deposits_money;
	/**充值卡类型*/
	private TextView caifutong_card_type;

	private TextView p2y9y_sdk_rechargeablecard_pay_tips;//充值提示
    
	private EditText caifutong_card_account;
	private EditText caifutong_card_password;
	DialogUtil dialogUtil;
	
	EditText et_money;
	/**
	 * Only init assigns it, from the "money" extra with a default of 0. Because 0 is in none of
	 * the face-value lists, a missing extra blocks every submit.
	 */
	private int money = 0;
	
	/**
	 * Handled values are the DepositsActivity CAI_FU_TONG codes 4, 5 and 6. Any other value gives an empty card name
	 * and tips, and every amount is rejected.
	 */
	private int payment = 0;//哪个平台；yd:4 ,lt:5 ,dx:6
	
	
    /**
     * init reads this same key as the literal "money" rather than through this constant.
     */
    public static final String MONEY = "money";//游戏币兑换的钱
    public static final String INFO = "info";     //游戏币info
    
	
    /**
     * A single instance submits payments from worker threads and parses their results on the main
     * thread.
     */
    private BillingManager billingManager = new BillingManager();
    
    
    /**
     * Built on the main thread as a field, so handleMessage runs there and may show dialogs and
     * toasts.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// The loading dialog is dismissed first so that the failure path and the success path
        	// both close it.
        	dialogUtil.dismissDialod();
        	
            String result = msg.getData().getString("data");
            if (result == null) {
            	Toasts.makeText(mContext, mContext.getResources().getString(RHelper.getStringResIDByName(mContext, "com_2y9y_submit_FAIL__1")));
            } else {
            	//显示
            	AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_unionpay_pay_result_title")));

                // The raw text is parsed once. Its content is shown now, and its data is kept for
                // the close button.
                final BillingResult br = billingManager.parseResult(result);                
                
                builder.setMessage(br.getContent());
                builder.setInverseBackgroundForced(true);
                builder.setNegativeButton(mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_unionpay_pay_result_close")), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 支付成功时关闭当前activity
                        try{
                            // br.getData() is parsed only when the user presses close. If the JSON
                            // is invalid, the exception is printed and the screen stays open.
                            JSONObject jsonobject = new JSONObject(br.getData());
                            String code = jsonobject.optString("code");
                            // Only "200" finishes with FINISH_RESULT. Any other code, including a
                            // missing one, which optString returns as "", just closes the dialog.
                            if(PAY_SUCCESS.equals(code)){//充值成功  10015
                            	
                            	setResult(DepositsActivity.FINISH_RESULT);
                            	finish();
                            }
                        }catch(JSONException e){
                            e.printStackTrace();
                        }
                    }
                });

                AlertDialog dlg = builder.create();
                dlg.show();

            }
        }

    };

	public static final String PAY_SUCCESS = "200";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: findView uses mContext from init, and initView fills views that
        // findView looks up, using money and payment from init.
        super.onCreate(savedInstanceState);        
        init();
        findView(mContext);
		initView();
    }
    
    /**
     * 初始化数据
     */
    private void init() {
        mContext = this;
        dialogUtil = new DialogUtil(mContext);
        // Both values come only from the launching intent and are not edited on this screen.
        money = getIntent().getIntExtra("money", 0);
        payment = getIntent().getIntExtra("caifutongPaymentType", 0);
    }
    
	/**
	 * 初始化视图
	 */
	private void findView(Context context) {
		setContentView(RHelper.getLayoutResIDByName(context, "p2y9y_sdk_activity_caifutong"));

		Button bt_sdk_deposits_back_to_game = (Button)findViewById(RHelper.getIdResIDByName(mContext,"bt_sdk_deposits_back_to_game"));
		bt_sdk_deposits_back_to_game.setOnClickListener(this);
		
		TextView tv_deposit_customer_service = (TextView) findViewById(RHelper.getIdResIDByName(mContext,
				"tv_deposit_customer_service"));
		tv_deposit_customer_service.setOnClickListener(this);
		
		tv_sdk_deposits_user = (TextView)findViewById(RHelper.getIdResIDByName(mContext,"tv_sdk_deposits_user"));
		tv_sdk_deposits_money = (TextView)findViewById(RHelper.getIdResIDByName(mContext,"tv_sdk_deposits_money"));
		caifutong_card_type = (TextView)findViewById(RHelper.getIdResIDByName(mContext,"caifutong_card_type"));

		//充值提示
		p2y9y_sdk_rechargeablecard_pay_tips = (TextView)findViewById(RHelper.getIdResIDByName(mContext,"p2y9y_sdk_rechargeablecard_pay_tips"));
                
		//输入
		caifutong_card_account = (EditText)findViewById(RHelper.getIdResIDByName(context,"caifutong_card_account"));//账号
		caifutong_card_password = (EditText)findViewById(RHelper.getIdResIDByName(context,"caifutong_card_password"));//密码
		
		Button caifutong_go = (Button)findViewById(RHelper.getIdResIDByName(context,"caifutong_go"));
		caifutong_go.setOnClickListener(this);
		
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Both buttons share the same height and top and bottom size names. The OK button passes
		// CTF_BUTTON_MR where the cancel button passes CTF_BUTTON_ML, with 0 in the other slot.
		LayoutUtil.resetButtonSize(caifutong_go, context, 
                new Size(0, findViewSizeByName("CTF_BUTTON_H"), findViewSizeByName("CTF_BUTTON_MT"), 0, findViewSizeByName("CTF_BUTTON_MR"), findViewSizeByName("CTF_BUTTON_MB")),
                34, dm);
        
        Button caifutong_cancle = (Button)findViewById(RHelper.getIdResIDByName(context,"caifutong_cancle"));
        caifutong_cancle.setOnClickListener(this);
        
        LayoutUtil.resetButtonSize(caifutong_cancle, context, 
                new Size(0, findViewSizeByName("CTF_BUTTON_H"), findViewSizeByName("CTF_BUTTON_MT"), findViewSizeByName("CTF_BUTTON_ML"), 0, findViewSizeByName("CTF_BUTTON_MB")),
                34, dm);
	}
	
	/**
	 * 初始化显示内容：用户名、金额、充值卡类型及提示
	 */
	private void initView() {
		
		//用户名字
		tv_sdk_deposits_user.setText(UserManager.getCurrentName(mContext));
		
		//充值的钱
		tv_sdk_deposits_money.setText(String.valueOf(money));
		//充值类型
		String cardName = "";
		// Both strings stay empty unless payment matches one of the three codes below.
		String _mTips = "";
		// The payment code picks both the card name and the tips text.
		if (payment == DepositsActivity.CAI_FU_TONG_YI_DONG) {
		    cardName = getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposit_yidong"));
			_mTips = getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposits_yd_tips"));
		}else if (payment == DepositsActivity.CAI_FU_TONG_LIAN_TONG) {
			cardName = getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposit_liantong"));
			_mTips = getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposits_lt_tips"));
		}	else if (payment == DepositsActivity.CAI_FU_TONG_DIAN_XIN) {
			cardName = getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposit_dianxin"));
			_mTips = getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposits_dx_tips"));
		}
		
		// The type string is formatted with cardName after HTMLUtil.fontColor has wrapped it, and
		// the result is parsed as HTML for display.
		caifutong_card_type.setText(Html.fromHtml(mContext.getString(RHelper.getStringResIDByName(mContext, "p2r9r_sdk_deposits_caifutong_type"), HTMLUtil.fontColor("#CA814C", cardName))));
		//提示
		p2y9y_sdk_rechargeablecard_pay_tips.setText(getString(RHelper.getStringResIDByName(mContext,"p2r9r_sdk_deposits_warm_prompt3"),_mTips));
	}

    /**
     * 响应界面点击事件
     */
    public void onClick(View v) {
    	int id = v.getId();
    	if(id == RHelper.getIdResIDByName(mContext, "tv_money_service")){
	       	                	
        }else if(id == RHelper.getIdResIDByName(mContext, "bt_sdk_deposits_back_to_game")){//返回游戏
        	// Back to game sets FINISH_RESULT before finishing. Cancel below finishes without
        	// setting a result, so the caller gets the default.
        	setResult(DepositsActivity.FINISH_RESULT);
        	finish();
        }else if(id == RHelper.getIdResIDByName(mContext, "caifutong_cancle")){//取消
        	finish();
        }else if(id == RHelper.getIdResIDByName(mContext, "tv_deposit_customer_service")){
        	Intent intent = new Intent(mContext, CustomerServiceActivity.class);
	    	startActivityForResult(intent, 21110);
        }else if(id == RHelper.getIdResIDByName(mContext, "caifutong_go")){//确定
        	
        	 // 提交了后  ，就把用户名密码。充值卡卡号，充值卡密码  提交到游戏服务器i客户端执行充值
            String cardAccount = caifutong_card_account.getText().toString().trim();
            
            // Input made only of spaces trims to an empty string and is rejected with the account
            // hint. The password check below works the same way.
            if (cardAccount == null || cardAccount.equals("")) {
            	Toasts.makeText(mContext, mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposit_caifutong_account_no_hint")));
            	return;
            }
            String password = caifutong_card_password.getText().toString().trim();
            if (password == null || password.equals("")) {
            	Toasts.makeText(mContext, mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposit_caifutong_password_no_hint")));
            	return;
            }
            /**
             * 输入的金额，是否合法（联通 面值是 20 30 50 100 300 500 元
                                                    移动 面值是 10 20 30 50 100 300 500        ）
            */
            if(!isMoneyCountIsLegal() ){
            	// Checked last, so an empty account or password is reported before a bad amount.
            	Toasts.makeText(mContext, mContext.getString(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_deposit_caifutong_count_ilegal")));
            	return;
            }
            
            //开启线程
            new Thread(new DepositeData(id,cardAccount,password)).start();
        }
    }
	/**
	 * 检测输入的金额
	 */
	private boolean isMoneyCountIsLegal() {
		// Compares money with the face values for the current payment code. For example, 10 passes
		// for YI_DONG and DIAN_XIN but fails for LIAN_TONG, whose list starts at 20. 200 passes
		// only for DIAN_XIN, and 300 fails for DIAN_XIN.
		if(payment == DepositsActivity.CAI_FU_TONG_YI_DONG){//移动
			int[] scope = new int[]{10,20,30,50,100,300,500};
			for (int i = 0; i < scope.length; i++) {
				if(money == scope[i]){//符合
					return true;
				}
			}
		}else if(payment == DepositsActivity.CAI_FU_TONG_LIAN_TONG){//联通
			int[] scope = new int[]{20,30,50,100,300,500};
			for (int i = 0; i < scope.length; i++) {
				if(money == scope[i]){//符合
					return true;
				}
			}
			
		}else if(payment == DepositsActivity.CAI_FU_TONG_DIAN_XIN){//电信
			int[] scope = new int[]{10,20,30,50,100,200,500};
			for (int i = 0; i < scope.length; i++) {
				if(money == scope[i]){//符合
					return true;
				}
			}
		}
		return false;
	}
    
    /**
     * The constructor runs on the main thread, so the loading dialog shows before the worker
     * starts. mHandler dismisses it.
     */
    class DepositeData implements Runnable{
    	/**
    	 * The account and password are captured at click time on the main thread, so run reads no
    	 * views from the worker thread.
    	 */
    	int viewId;
    	String account;
    	String password;
    	public DepositeData(int viewId,String account,String password){
    		this.viewId = viewId;
    		this.account = account;
    		this.password = password;
    		if (payment == DepositsActivity.CAI_FU_TONG_YI_DONG) {
    		}else if (payment == DepositsActivity.CAI_FU_TONG_LIAN_TONG) {
    			
    		}
    		// Shown from the constructor, which runs on the main thread; run only ends it
    		// indirectly, through mHandler.
    		dialogUtil.showLoadingDialod();

    	}
		@Override
		public void run() {
			// The paymentType sent here is the intent extra. The
			// blocking call stays off the main thread, and the result returns through mHandler.
			String payResult = billingManager.payByCaiFuTong(mContext, getIntent().getIntExtra("paymentType", 0), payment, money, account, password, getIntent().getStringExtra(CaiFuTongActivity.INFO));
            
            // A null payResult reaches mHandler unchanged and makes it show the failure toast.
            Message message = new Message();
            message.what = viewId;
            message.obj = payResult;
            // The result goes into both obj and the data bundle, but mHandler reads only the
            // "data" key.
            message.getData().putString("data", payResult);
            mHandler.sendMessage(message);
		}
    	
    }


	@Override
	protected void onResume() {
		// This runs on every resume, including a return from CustomerServiceActivity, not just
		// when the screen first appears.
		super.onResume();
		//关闭悬浮按钮
		FloatManager.onPause();
	}
    
}
