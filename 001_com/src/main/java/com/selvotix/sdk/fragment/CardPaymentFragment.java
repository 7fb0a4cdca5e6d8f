/*
 * Lets a player pay with a prepaid card: one grid picks the card operator, a second grid lists
 * card amounts, and two fields take the card account and password. onCreateView runs init first,
 * because the "info" and "amount" arguments, the context, display metrics and Volley queue it sets
 * are used by the view lookup, the sizing and the amount request that follow. The amount list
 * comes from a Volley request whose response fills the amount grid. The confirm button checks both
 * fields, then runs DepositeData on a new thread to call BillingManager.payByCard. That thread
 * posts back to mHandler on the main thread, which updates the current user's point amount and
 * shows the result message in a dialog.
 */
package com.selvotix.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Card;
import com.selvotix.sdk.entity.CardPayType;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.User;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CardPaymentFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener{
	/**
	 * Operator code sent with the payment, one of VINA, MOBI or VIETTEL; it starts as VINA to
	 * match the first operator cell, which PayTypeAdapter marks as selected.
	 */
	String payment = VINA;
	String info;
	/**
	 * Read from the "amount" argument and passed unchanged to BillingManager.payByCard.
	 */
	int amount;
	MyGridView gd_sdk_card_type;
	MyGridView gd_sdk_card_amonnt_list;
	PayTypeAdapter mPayTypeAdapter;
	TextView tv_card_account;
	EditText et_card_account;
	TextView tv_card_password;
	EditText et_card_password;
	Button bt_sdk_card_confirm;
	Button bt_sdk_platform_recharge;
	AmountAdapter mAmountAdapter;
	List<Card> vinaList;
	List<Card> mobiList;
	List<Card> viettelList;
	Context self;
	DisplayMetrics dm;
	List<CardPayType> types;
	//是否是平台币充值
	boolean isPlatform;
	DialogUtil mDialogUtil;
	private RequestQueue mQueue;
	public static CardPaymentFragment newInstance(){
		return new CardPaymentFragment();
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		init();
		// Inflated with no parent, so the root view does not take layout params from the
		// container.
		View view = inflater.inflate(ResoureUtils.getLayoutFromResoure(self, "p2y9y_sdk_fragment_paytype_card"), null);
		findView(view);
		layoutView();
		getPayments(VINA);
		setListener();
		return view;
	}
	private void layoutView(){
		// Every size comes from a resource looked up by name through simpleGetViewSize; only the
		// 120f label width and the 10f margins are fixed here.
		LayoutUtil.resetButtonSize(bt_sdk_card_confirm, self, new Size(0f,simpleGetViewSize("PAY_BUTTON_HEIGHT"),simpleGetViewSize("PAY_BUTTON_MARGIN_TOP"),simpleGetViewSize("PAY_TEXT_MARGIN"),simpleGetViewSize("PAY_TEXT_MARGIN"),0), simpleGetViewSize("PAY_BUTTON_TEXT_SIZE"), dm);

		LayoutUtil.resetText(tv_card_account, self, new Size(120f, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10f, simpleGetViewSize("PAY_TEXT_MARGIN")), simpleGetViewSize("PAY_TEXT_SIZE"), dm);

		LayoutUtil.resetText(tv_card_password, self, new Size(120f, simpleGetViewSize("PAY_TEXT_HEIGHT"), 0, simpleGetViewSize("PAY_TEXT_MARGIN"), 10f, simpleGetViewSize("PAY_TEXT_MARGIN")), simpleGetViewSize("PAY_TEXT_SIZE"), dm);

		LayoutUtil.resetText(et_card_account, self, new Size(0,simpleGetViewSize("PAY_TEXT_HEIGHT"),0,0,simpleGetViewSize("PAY_TEXT_MARGIN"),0), simpleGetViewSize("PAY_TEXT_SIZE"), dm);

		LayoutUtil.resetText(et_card_password, self, new Size(0,simpleGetViewSize("PAY_TEXT_HEIGHT"),0,0,simpleGetViewSize("PAY_TEXT_MARGIN"),0), simpleGetViewSize("PAY_TEXT_SIZE"), dm);

		LayoutUtil.resetView(gd_sdk_card_type, new Size(0, 0), dm, false);

		LayoutUtil.resetView(gd_sdk_card_amonnt_list, new Size(0f, 0f, 0f, 0f, 0f, simpleGetViewSize("PAY_TEXT_MARGIN")), dm, false);
	}

	private float simpleGetViewSize(String name){
		return ResoureUtils.getViewSizeFromResoure(self, name);
	}

	private void findView(View view){
		gd_sdk_card_type = (MyGridView)view.findViewById(RHelper.getIdResIDByName(self, "gd_sdk_card_type"));
		// The operator adapter is built from getTypes, so the grid cells keep that list's order,
		// which onItemClick relies on to turn a position into a code.
		mPayTypeAdapter = new PayTypeAdapter(getTypes());
		gd_sdk_card_type.setAdapter(mPayTypeAdapter);

		gd_sdk_card_amonnt_list = (MyGridView)view.findViewById(RHelper.getIdResIDByName(self, "gd_sdk_card_amonnt_list"));

		tv_card_account = (TextView) view.findViewById(RHelper.getIdResIDByName(self, "tv_card_account"));
		tv_card_password = (TextView) view.findViewById(RHelper.getIdResIDByName(self, "tv_card_password"));

		et_card_account = (EditText) view.findViewById(RHelper.getIdResIDByName(self, "et_card_account"));
		et_card_password = (EditText) view.findViewById(RHelper.getIdResIDByName(self, "et_card_password"));

		bt_sdk_card_confirm = (Button) view.findViewById(RHelper.getIdResIDByName(self, "bt_sdk_card_confirm"));
	}

	private void setListener(){
		bt_sdk_card_confirm.setOnClickListener(this);
		gd_sdk_card_type.setOnItemClickListener(this);
	}

	/**
	 * 获取当前payment支持的点卡列表
	 * @param paymentId
	 */
	private void getPayments(String paymentId){
		// Stores the operator code first, so payment follows the last operator requested even if
		// the request itself fails.
		System.out.println("flag==="+paymentId);
		payment = paymentId;
		dialogUtil().showLoadingDialod();
		WebUtil webUtil = new WebUtil(); 
		try {
			// The URL is read from the properties returned by WebUtil; any exception while reading
			// it or building the request is only printed, and the grid stays empty.
			String amountUrl = webUtil.getProperties(self).getProperty("getlumiAmount_url");
			StringRequest stringRequest = new StringRequest(amountUrl,  
					new Response.Listener<String>() {  
						@Override  
						public void onResponse(String response) {  
							//通过json获取对应的充值金额和数量的map
							vinaList = mobiList = viettelList = Card.getCardFromJson(response);
							// A null or empty response leaves the current amount grid as it is;
							// a request error is told to the player.
							if(viettelList!=null&&viettelList.size()>0){
								mAmountAdapter = new AmountAdapter(viettelList);
								gd_sdk_card_amonnt_list.setAdapter(mAmountAdapter);
							}
						}  
					}, new Response.ErrorListener() {  
						@Override  
						public void onErrorResponse(VolleyError arg0) {  
							Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self, "p2y9y_sdk_request_fail")));
						}  
					});  
			// Volley delivers both listeners on the main thread, so they can change the grid and
			// show toasts directly.
			mQueue.add(stringRequest);  
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialogUtil().dismissDialod();
	}

	/**
	 * 获取对话框的工具
	 */
	public DialogUtil dialogUtil(){
		// Built on first use; onDestroy sets it back to null, so the next call after that builds a
		// new one.
		if(mDialogUtil == null){
			mDialogUtil = new DialogUtil(self);
		}
		return mDialogUtil;
	}

	/**
	 * 初始化数据
	 */
	private void init(){
		// getArguments must return a bundle, or this throws NullPointerException; a missing
		// "amount" reads as 0, and a missing "info" is null, which DepositeData sends as "".
		Bundle bundle = getArguments();
		info = bundle.getString("info");
		amount = bundle.getInt("amount");
		dm = getResources().getDisplayMetrics();
		isPlatform = false;
		self =  getActivity();
		ScreenSetting.init(self);
		mQueue = VolleyUtils.getInstance(self); 
	}

	/**
	 * 调用支付模块支付
	 */
	private void payByCard(){
		// Fields are trimmed, so input of only spaces counts as empty, shows a hint toast and
		// starts no payment.
		String account = et_card_account.getText().toString().trim();
		if(account==null||account.equals("")){
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self, "p2y9y_sdk_deposit_caifutong_account_no_hint")));
			return;
		}
		String password = et_card_password.getText().toString().trim();
		if(password==null||password.equals("")){
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self, "p2y9y_sdk_deposit_caifutong_password_no_hint")));
			return;
		}
		System.out.println("payment===="+payment);
		// The operator code, account and password are copied into the task now, so later edits or
		// operator taps do not change a payment already started.
		new Thread(new DepositeData(payment, account,password)).start();
	}

	/**
	 * Codes match list position plus 2 (position 0 is "2", 2 is "4"), so getTypes must keep the
	 * order VINA, MOBI, VIETTEL.
	 */
	public static final String VINA = "2";
	public static final String MOBI = "3";
	public static final String VIETTEL = "4";

	/**
	 * Built once and reused, so the adapter and the position-to-code mapping always see the same
	 * three entries.
	 */
	public List<CardPayType> getTypes(){
		if(types==null){
			types = new ArrayList<CardPayType>();
			types.add(new CardPayType(VINA,"p2y9y_sdk_pay_vpn_selector"));
			types.add(new CardPayType(MOBI,"p2y9y_sdk_pay_vms_selector"));
			types.add(new CardPayType(VIETTEL,"p2y9y_sdk_pay_vtt_selector"));
		}
		return types;
	}

	/**
	 * 本地适配器，指定用于展示充值卡面额的layout和数据
	 * @ClassName: AmountAdapter 
	 */
	class AmountAdapter extends BaseAdapter{
		List<Card> amounts;
		SparseBooleanArray statusArray;

		public AmountAdapter(List<Card> amounts){
			this.amounts = amounts;
		}

		@Override
		public int getCount() {
			return amounts.size();
		}

		@Override
		public Object getItem(int position) {
			return amounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHodler viewHodler = null;
			// A new cell is inflated and sized only when there is no recycled view; recycled views
			// return their holder from the tag and skip the sizing.
			if(convertView==null){
				convertView = LayoutInflater.from(self).inflate(RHelper.getLayoutResIDByName(self, "p2y9y_sdk_item_amount"), parent, false);
				viewHodler = new ViewHodler();
				viewHodler.tv_token = (TextView) convertView.findViewById(RHelper.getIdResIDByName(self, "p2y9y_sdk_token_text"));
				// Text sizes 24, 14 and 16 and the row height of 100 are fixed values passed to
				// LayoutUtil along with the display metrics.
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_token, self, new Size(0, 0, 0, 0, 0, 0), 24, dm);
				viewHodler.tv_bonus = (TextView) convertView.findViewById(RHelper.getIdResIDByName(self, "p2y9y_sdk_coin_bonus_text"));
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_bonus, self, new Size(0, 0, 0, 0, 0, 0), 14, dm);
				viewHodler.tv_amount = (TextView) convertView.findViewById(RHelper.getIdResIDByName(self, "p2y9y_sdk_amount_text"));
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_amount, self, new Size(0, 0, 0, 0, 0, 0), 16, dm);
				viewHodler.rl_amount = (RelativeLayout) convertView.findViewById(RHelper.getIdResIDByName(self, "rl_amount"));
				LayoutUtil.resetViewByRelativeParent(viewHodler.rl_amount, new Size(0, 100, 0, 0, 0, 0), dm, false);
				convertView.setTag(viewHodler);
			}else{
				viewHodler = (ViewHodler) convertView.getTag();
			}
			Card payment = amounts.get(position);
			viewHodler.tv_token.setText(""+payment.getGame_coin()+"NB");
			viewHodler.tv_amount.setText(""+payment.getAmount()+"VND");
			// The bonus line shows the same fixed text on every row, whatever the card.
			viewHodler.tv_bonus.setText("c\u1eb7n");
			return convertView;
		}

		class ViewHodler{
			TextView tv_token;
			TextView tv_bonus;
			TextView tv_amount;
			RelativeLayout rl_amount;
		}

	}

	/**
	 * 本地适配器，指定用于展示充值方式的layout和数据
	 * @ClassName: PayTypeAdapter 
	 */
	class PayTypeAdapter extends BaseAdapter{
		List<CardPayType> types;
		SparseBooleanArray statusArray;

		PayTypeAdapter(List<CardPayType> types){
			this.types = types;
			initArray();
		}

		/**
		 * Every position starts unselected, then position 0 is marked, so the first operator shows
		 * as selected before any tap.
		 */
		private void initArray(){
			statusArray = new SparseBooleanArray();
			for (int i = 0; i < types.size(); i++) {
				statusArray.put(i, false);
			}
			statusArray.put(0, true);
		}

		private SparseBooleanArray getSparseBooleanArray(){
			return statusArray;
		}

		public void setStatusArray(SparseBooleanArray statusArray) {
			this.statusArray = statusArray;
		}

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHodler viewHodler = null;
			if(convertView==null){
				convertView = LayoutInflater.from(self).inflate(RHelper.getLayoutResIDByName(self, "p2y9y_sdk_item_paytype"), parent, false);
				viewHodler = new ViewHodler();
				viewHodler.iv = (ImageView) convertView.findViewById(RHelper.getIdResIDByName(self, "iv_paytype_item"));
				viewHodler.rl = (RelativeLayout) convertView.findViewById(RHelper.getIdResIDByName(self, "rl_item"));
				convertView.setTag(viewHodler);
			}else{
				viewHodler = (ViewHodler) convertView.getTag();
			}
			CardPayType type = types.get(position);
			viewHodler.iv.setBackgroundResource(ResoureUtils.getDrawableIdFromResoure(self,type.getRes()));
			// The selected flag picks the state of the operator's selector drawable, which is how
			// the chosen operator is highlighted.
			viewHodler.iv.setSelected(statusArray.get(position));

			return convertView;
		}

		class ViewHodler{
			ImageView iv;
			RelativeLayout rl;
		}

	}

	public void showDialog(String msg) {
		DialogUtil.showDialog(self, msg, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				DialogUtil.dismiss();
			}});
	}

	@Override
	public void onClick(View v) {
		payByCard();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the operator grid has this listener. All entries are cleared and the tapped one is
		// set, so exactly one operator is highlighted; tapping position 1 sets payment to "3"
		// (MOBI).
		if(parent == gd_sdk_card_type){
			SparseBooleanArray statusArray = mPayTypeAdapter.getSparseBooleanArray();
			for(int i=0; i<statusArray.size(); i++){
				statusArray.put(i, false);
			}
			statusArray.put(position, true);
			mPayTypeAdapter.setStatusArray(statusArray);
			mPayTypeAdapter.notifyDataSetChanged();
			if(isPlatform){
				getPayments(""+(position+2));
				return;
			}
			payment = ""+(position+2);
			return;
		}
	}

	class DepositeData implements Runnable{
		String payment;
		String account;
		String password;

		public DepositeData(String payment,String account,String password) {
			this.payment = payment;
			this.account = account;
			this.password = password;
			// Runs in the constructor, on the thread that creates the task, which is the main
			// thread when called from payByCard; the PAY_RESULT handler dismisses it.
			dialogUtil().showLoadingDialod();
		}
		@Override
		public void run() {
			System.out.println("DepositeData");
			// Runs on the worker thread. The default message needs the host activity to be a
			// BaseActivity; a "message" in the reply replaces it.
			JSONObject jsonObject = billingManager.payByCard(self, payment, amount, info==null?"":info,account,password,isPlatform);
			System.out.println("payResult==="+jsonObject);
			String msg = ((BaseActivity)self).findStringByName("p2y9y_sdk_invist_error");
			if(jsonObject!=null)
				msg = jsonObject.optString("message",msg);
			JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
			if(data!=null&&!"".equals(data)){
				// -1 stands for no "money" field, so no point update is posted; any other value is
				// sent to the handler before the result message, so the points are updated first.
				int money = data.optInt("money",-1);
				if(money!=-1){
					Message m = new Message();
					m.what = UPDATE_POINTAMOUNT;
					m.obj = money;
					mHandler.sendMessage(m);
				}
				System.out.println("jsonObject: "+jsonObject);
				// When the parsed result has content, that content replaces the message shown to
				// the player.
				BillingResult br = billingManager.parseResult(jsonObject);
				if(br.getContent()!=null)
					msg = br.getContent();
				System.out.println("br: "+br.toString());
			}
			Message msgs = new Message();
			msgs.what = PAY_RESULT;
			msgs.obj = msg;
			// A result message is posted whatever the outcome, so the loading dialog is always
			// dismissed, even when payByCard returned null.
			mHandler.sendMessage(msgs);
		}

	}

	private BillingManager billingManager = new BillingManager();

	/**
	 * Called from mHandler on the main thread with the "money" value from the payment reply; it
	 * overwrites the stored point amount of the current user.
	 */
	void updatePointamount(Integer money){
		User stroe = UserStore.currentUser();
		stroe.setPointAmount(money);
	}

	/**
	 * Message codes handled by mHandler.
	 */
	protected static final int PAY_RESULT = 512;
	protected static final int GETPAYMENT_SUCCESS = 512;
	protected static final int UPDATE_POINTAMOUNT = 768;
	public static final String PAY_SUCCESS = "200";

	/**
	 * Created when the fragment is created, so it runs on the main thread, and the worker thread
	 * sends all UI work through it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_RESULT:
				String message = (String)msg.obj;
				dialogUtil().dismissDialod();
				// The result dialog is shown only while the fragment is still attached, so a
				// payment that finishes after the player leaves does not show a dialog on a
				// departed screen.
				if (isAdded())
					DialogUtil.showDialog(self, message, onClickListener);
				break;
			case UPDATE_POINTAMOUNT:
				Integer money = (Integer) msg.obj;
				updatePointamount(money);
				break;
			}
		};
	};


	/**
	 * Shared by every result dialog; it only closes the dialog.
	 */
	android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			DialogUtil.dismiss();
		}
	};

	@Override
	public void onDestroy() {
		// Closed and cleared so that a later dialogUtil() call builds a fresh one instead of
		// reusing one bound to this fragment's activity.
		if (mDialogUtil != null)
			mDialogUtil.dismissDialod();
		// Cleared after closing any open loading dialog.
		mDialogUtil = null;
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
