/*
 * Runs a card top-up screen: the user picks a card type from one grid, optionally an amount from a
 * second grid, enters a card account and password, and submits. onCreate calls init, findView and
 * setListener in that order, since findView relies on self, isPlatform and mQueue set by init.
 * When isPlatform is true, choosing a card type fetches amount options over Volley and rebuilds
 * the amount grid, whose selection overwrites amount. Submitting starts a DepositeData thread that
 * calls BillingManager.payByCard and posts its outcome to mHandler, which shows the result dialog
 * and updates the balance on the main thread. The fields amount and payment are shared by both
 * grids and the payment thread.
 */
package com.selvotix.sdk;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.selvotix.sdk.entity.BillingResult;
import com.selvotix.sdk.entity.Card;
import com.selvotix.sdk.entity.CardPayType;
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
import com.selvotix.sdk.view.PayInfoLayoutModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Message codes that mHandler switches on; DepositeData posts PAY_RESULT with the text to show
	 * and UPDATE_POINTAMOUNT with the new balance.
	 */
	protected static final int PAY_RESULT = 0x200;
	protected static final int GETPAYMENT_SUCCESS = 0x200;
	protected static final int UPDATE_POINTAMOUNT = 0x300;
	public final static String PAY_SUCCESS = "200";
	/**
	 * Payment codes are passed as strings. Grid positions 0 to 3 map onto 2, 3, 4 and 6 in
	 * onItemClick, so GOOGLE and 5 are never produced by the grid.
	 */
	public final static String GOOGLE = "1";
	public final static String VINA = "2";
	public final static String MOBI = "3";
	public final static String VIETTEL = "4";
	public final static String HOPEPAY = "6";
	
	Button btn_pay_confirm ;
	EditText et_card_account, et_card_password;
	TextView tv_sdk_deposits_user, tv_sdk_deposits_money,
			tv_sdk_deposits_balance;
	MyGridView gd_pay_type, gd_amonnt_list;
	DialogUtil mDialogUtil;
	/**
	 * Holds the currently selected code; it starts as VINA to match the pay-type grid, whose first
	 * cell is preselected.
	 */
	String payment = VINA;
	private BillingManager billingManager = new BillingManager();
	PayInfoActivity self;
	int amount;
	String info;
	boolean isPlatform;
	DisplayMetrics dm;
	PayTypeAdapter mPayTypeAdapter;
	AmountAdapter mAmountAdapter;
	List<CardPayType> types;
	/**
	 * After a VINA, MOBI or VIETTEL fetch, vinaList, mobiList and viettelList all refer to the
	 * same parsed list.
	 */
	List<Card> vinaList, viettelList, mobiList, hopepayList;
	private RequestQueue mQueue;
	@SuppressLint("HandlerLeak")
	Handler mHandler  = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_RESULT:
				String message = (String) msg.obj; 
				dialogUtil().dismissDialod();
 				DialogUtil.showDialog(self, message, onClickListener);
				break;
			case UPDATE_POINTAMOUNT:
				// obj is the Integer boxed from the server's money value, so the cast unboxes it.
				int money  = (int) msg.obj;
				updatePointamount(money);
				break;
			}
		};
	};
	View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Shared close action for the payment result dialog.
			DialogUtil.dismiss();
			
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		findView();
		setListener();
	}

	private void findView() {
		setContentView(RHelper.getLayoutResIDByName(self, "p2y9y_sdk_activity_payinfo"));
		PayInfoLayoutModel model = new PayInfoLayoutModel(self);
		gd_pay_type = model.gd_pay_type;
		mPayTypeAdapter = new PayTypeAdapter(getTypes());
		gd_pay_type.setAdapter(mPayTypeAdapter);
		// The amount grid is wired only on the platform path; otherwise gd_amonnt_list stays null
		// and the intent amount is paid as is. The first fetch uses VINA because that type is
		// preselected.
		if(isPlatform){
			gd_amonnt_list = model.gd_amonnt_list;
			gd_amonnt_list.setOnItemClickListener(this);
			getPayments(VINA);
		}
		
		et_card_account = model.et_card_account;
		et_card_password = model.et_card_password;
		btn_pay_confirm = model.btn_pay_confirm ;
		tv_sdk_deposits_user = model.tv_sdk_deposits_user;
		tv_sdk_deposits_user.setText(UserStore.currentUser().getNickname());
		// This is the amount AmountAdapter later tries to match when the fetched list arrives
		// asynchronously.
		amount = getIntent().getIntExtra("money", 0);
		System.out.println("amount============" + amount);
		tv_sdk_deposits_money = model.tv_sdk_deposits_money;
		tv_sdk_deposits_money.setText(amount + "");
		tv_sdk_deposits_balance = model.tv_sdk_deposits_balance;
		tv_sdk_deposits_balance.setText(UserStore.currentUser().getPointAmount() + "");

	}
	/**
	 * Called after the amount grid or AmountAdapter's fallback replaces amount, so the label
	 * follows the field.
	 */
	private void updateAmount(){
		tv_sdk_deposits_money.setText(amount + "");
		tv_sdk_deposits_money.invalidate();
	}

	/**
	 * Created lazily; onDestroy clears it, so a later call builds a fresh DialogUtil.
	 */
	public DialogUtil dialogUtil() {
		if (mDialogUtil == null) {
			mDialogUtil = new DialogUtil(self);
		}
		return mDialogUtil;
	}
	/**
	 * The request URL comes from the getlumiAmount_url property and is the same for every flag;
	 * only the parser chosen for the response differs.
	 */
	private void getPayments(final String flag ){
		System.out.println("flag==="+flag);
		this.payment = flag;
		dialogUtil().showLoadingDialod();
		WebUtil webUtil = new WebUtil();
		try {

			String billingUrl = webUtil.getProperties(self).getProperty(
					"getlumiAmount_url");
			StringRequest stringRequest = new StringRequest(billingUrl,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							//hopepay
							if(payment.equals(HOPEPAY)){
								hopepayList = Card.getTHopePayFromJson(response);
								if(hopepayList!=null && hopepayList.size()>0){
									mAmountAdapter = new AmountAdapter(hopepayList);
									gd_amonnt_list.setAdapter(mAmountAdapter);
									updateAmount();
								}
							}
							//other
							if(payment.equals(VINA)||payment.equals(VIETTEL)||payment.equals(MOBI)){
								// For example, flag "3" (MOBI) parses with getTCardFromJson and
								// the one resulting list backs the grid for all three carriers.
								vinaList = mobiList = viettelList= Card.getTCardFromJson(response);
								if(viettelList!=null && viettelList.size()>0){
									mAmountAdapter = new AmountAdapter(viettelList);
									gd_amonnt_list.setAdapter(mAmountAdapter);
									updateAmount();
								}
							}
							// Closes the loading dialog on success; if the parsed list is null or
							// empty, the grid keeps its previous adapter.
							dialogUtil().dismissDialod();
							
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dialogUtil().dismissDialod();
						}
					});
			mQueue.add(stringRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
	}
	private void init() {
		// Intent extras: money defaults to 0, info may be null and is sent as an empty string when
		// paying, and isPlatform defaults to false.
		amount = getIntent().getIntExtra("money", 0);
		info = getIntent().getStringExtra("info");
		isPlatform = getIntent().getBooleanExtra("isPlatform", false);
		dm = this.getResources().getDisplayMetrics();
		self = this;
		ScreenSetting.init(self);
		mQueue = VolleyUtils.getInstance(self);
	}

	private void setListener() {
		findViewByName("bt_sdk_deposits_back_to_game").setOnClickListener(this);
		btn_pay_confirm.setOnClickListener(this);
		gd_pay_type.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == findViewByName("bt_sdk_deposits_back_to_game")) {
			// Returns result code 10015 to the caller before closing.
			setResult(10015);
			finish();
		} else if (v == btn_pay_confirm) {
			payByCard();
		}

	}

	/**
	 * Validates both inputs after trimming; an empty value shows a hint toast and stops without
	 * starting a payment.
	 */
	private void payByCard() {
		String account = et_card_account.getText().toString().trim();
		if (account == null || account.equals("")) {
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self,"p2y9y_sdk_deposit_caifutong_account_no_hint")));
			return;
		}
		String password = et_card_password.getText().toString().trim();
		if (password == null || password.equals("")) {
			Toasts.makeText(self, self.getString(RHelper.getStringResIDByName(self,"p2y9y_sdk_deposit_caifutong_password_no_hint")));
			return;
		}
		System.out.println("payment===="+payment);
		// BillingManager.payByCard returns its JSONObject directly, so it runs on a new thread;
		// DepositeData's constructor has already shown the loading dialog here on the main thread.
		new Thread(new DepositeData(payment, account, password)).start();
	}

	/**
	 * Built once; the list order defines the position-to-code mapping used in onItemClick.
	 */
	public List<CardPayType> getTypes(){
		if(types == null){
			types = new ArrayList<CardPayType>() ;
			types.add(new CardPayType(VINA,"p2y9y_sdk_pay_vpn_selector"));
			types.add(new CardPayType(MOBI,"p2y9y_sdk_pay_vms_selector"));
			types.add(new CardPayType(VIETTEL,"p2y9y_sdk_pay_vtt_selector"));
			types.add(new CardPayType(HOPEPAY,"p2y9y_sdk_pay_hpy_selector"));
		}
		
		return types;
	}
	public void showDialog(String message) {
		DialogUtil.showDialog(self, message,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DialogUtil.dismiss();
					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(parent == gd_pay_type){
			// Clears every entry in the adapter's own array, marks the tapped cell, then redraws
			// so only one type appears selected.
			SparseBooleanArray statusArray = mPayTypeAdapter.getSparseBooleanArray();
			for(int i = 0 ;i<statusArray.size();i++){
				statusArray.put(i, false);
			}
			statusArray.put(position, true);
			mPayTypeAdapter.setStatusArray(statusArray);
			mPayTypeAdapter.notifyDataSetChanged();
			if(isPlatform){
				// Position 0 gives "2" (VINA), 1 gives "3" (MOBI), 2 gives "4" (VIETTEL); position
				// 3 would give 5, so it adds 3 instead and yields "6" (HOPEPAY).
				if((position +2) ==5){
					getPayments((position + 3)+"");
				}else{
					getPayments((position + 2)+"");
				}
				
			}else
				// the fourth pay type is HOPEPAY ("6"), not "5"
				this.payment = ((position +2) ==5 ? (position + 3) : (position +2)) +"";
			return;
		}
		// The tapped card's token becomes amount; the token must parse as an integer or
		// Integer.valueOf throws.
		if(parent == gd_amonnt_list){
			SparseBooleanArray statusArray = mAmountAdapter.getSparseBooleanArray();
			for(int i = 0 ;i<statusArray.size();i++){
				statusArray.put(i, false);
			}
			statusArray.put(position, true);
			mAmountAdapter.setStatusArray(statusArray);
			mAmountAdapter.notifyDataSetChanged();
			Card card = (Card) mAmountAdapter.getItem(position);
			amount = Integer.valueOf(card.getToken());
			updateAmount();
			System.out.println("amount===="+amount);
			return;
		}
		
	}
	
	/**
	 * Keeps the selected cell per position in a SparseBooleanArray that onItemClick rewrites.
	 */
	class PayTypeAdapter extends BaseAdapter {
		List<CardPayType> types;
		SparseBooleanArray statusArray ;

		PayTypeAdapter(List<CardPayType> types) {
			this.types = types;	
			initArray();
		}
		private void initArray(){
			statusArray = new SparseBooleanArray();
			for(int i = 0; i< types.size();i++){
				statusArray.put(i, false);
			}
			// Marks the first cell, which is VINA, as selected at start.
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
			ViewHodler viewHodler;
			// Inflates the cell and caches its views in a tag holder only when no recycled view is
			// given.
			if (convertView == null) {
				convertView = LayoutInflater.from(PayInfoActivity.this)
						.inflate(
								findLayoutIdByName("p2y9y_sdk_item_paytype"),
								null);
				viewHodler = new ViewHodler();
				viewHodler.iv = (ImageView) convertView.findViewById(RHelper
						.getIdResIDByName(self, "iv_paytype_item"));
				viewHodler.rl = (RelativeLayout) convertView.findViewById(RHelper
						.getIdResIDByName(self, "rl_item"));
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
			}
			CardPayType type = types.get(position);
			viewHodler.iv
					.setBackgroundResource(ResoureUtils.getDrawableIdFromResoure(
							self, type.getRes()));
			// The selected flag lets the type's selector drawable show the chosen state.
			viewHodler.iv.setSelected(statusArray.get(position));
			return convertView;
		}

		class ViewHodler {
			ImageView iv;
			RelativeLayout rl;
		}

	}
	class AmountAdapter extends BaseAdapter {
		List<Card> amounts;
		SparseBooleanArray statusArray ;

		public AmountAdapter(List<Card> amounts) {
			this.amounts = amounts;	
			initArray();
		}
		/**
		 * Marks every card whose integer token equals the current amount. For amount 20 and tokens
		 * 10, 20, 50, index 1 is selected and amount is kept.
		 */
		private void initArray(){
			statusArray = new SparseBooleanArray();
			boolean isMatch = false;
			for(int i = 0; i< amounts.size();i++){
				Card card  = amounts.get(i);
				int token = Integer.valueOf(card.getToken());
				if(token == amount){
					statusArray.put(i, true);
					isMatch = true;
					System.out.println("matchhhhhhhhhhhh:"+token+"     "+i);
				}else
					statusArray.put(i, false);
				
			}
			// With no match, as with amount 0 or 30 against tokens 10, 20, 50, index 0 is selected
			// and amount becomes 10.
			if(!isMatch){
				statusArray.put(0, true);
				defaultAmount();
			}
		}
		public void setSource(List<Card> amounts){
			this.amounts = amounts;
		}
		private SparseBooleanArray getSparseBooleanArray(){
			return statusArray;
		}

		public void setStatusArray(SparseBooleanArray statusArray) {
			this.statusArray = statusArray;
		}
		private void defaultAmount(){
			if(amounts!=null && amounts.size()>0){
				// Only the field changes here; getPayments calls updateAmount right after
				// constructing the adapter to update the label.
				amount = Integer.valueOf(amounts.get(0).getToken());
				self.tv_sdk_deposits_money.invalidate();
			}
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
			ViewHodler viewHodler;
			if (convertView == null) {
				convertView = LayoutInflater.from(PayInfoActivity.this)
						.inflate(
								findLayoutIdByName("p2y9y_sdk_item_amount"),
								null);
				viewHodler = new ViewHodler();
				viewHodler.tv_token = (TextView) convertView.findViewById(RHelper
						.getIdResIDByName(self, "p2y9y_sdk_token_text"));
				// Text and cell sizes are applied once at inflation, so recycled views keep them.
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_token,
						self, new Size(0, 0, 0, 0, 0, 0), 24, dm);
				viewHodler.tv_amount = (TextView) convertView.findViewById(RHelper
						.getIdResIDByName(self, "p2y9y_sdk_amount_text"));
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_amount,
						self, new Size(0, 0, 0, 0, 0, 0), 16, dm);
				viewHodler.tv_bonus = (TextView) convertView.findViewById(RHelper
						.getIdResIDByName(self, "p2y9y_sdk_coin_bonus_text"));
				LayoutUtil.resetTextByRelativeParent(viewHodler.tv_bonus,
						self, new Size(0, 0, 0, 0, 0, 0), 14, dm);
				viewHodler.rl_amount = (RelativeLayout) convertView.findViewById(RHelper
						.getIdResIDByName(self, "rl_amount"));
				LayoutUtil.resetViewByRelativeParent(viewHodler.rl_amount,new Size(0, 100, 0, 0, 0, 0), dm, false);
				convertView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHodler) convertView.getTag();
			}
			Card card = amounts.get(position);
			viewHodler.tv_token.setText(card.getToken());
			viewHodler.tv_amount.setText(card.getAmount()+"VND");
			viewHodler.tv_bonus.setText("cần");
			System.out.println("position:"+position+"  "+statusArray.get(position));
			// A selected cell gets the input background and others get the normal one.
			int resId = RHelper.getDrawableResIDByName(self, getBackgroundWithFlag(statusArray.get(position)));
			viewHodler.rl_amount.setBackgroundResource(resId);
			return convertView;
		}
		private String getBackgroundWithFlag(boolean flag){
			return flag?"p2y9y_sdk_edit_input_bg":"p2y9y_sdk_edit_input_normal_bg";
		}

		class ViewHodler {
			TextView tv_token,tv_amount,tv_bonus;
			RelativeLayout rl_amount;
		}

	}

	/**
	 * Carries the code and card inputs captured on the main thread to a worker thread that
	 * performs the payment.
	 */
	class DepositeData implements Runnable {
		String payment, account, password;

		public DepositeData(String payment, String account, String password) {
			this.payment = payment;
			this.account = account;
			this.password = password;
			dialogUtil().showLoadingDialod();
		}

		@Override
		public void run() {
			System.out.println("DepositeData");
			JSONObject jsonObject = billingManager
					.payByCard(self, payment, amount, info==null?"":info, account, password,
							isPlatform);
			System.out.println("payResult===" + jsonObject);
			String message = findStringByName("p2y9y_sdk_invist_error");
			// The text shown falls back in order: the string resource, then the response's
			// "message", then the parsed BillingResult content when "data" is present.
			if(jsonObject!=null) 
				message =jsonObject.optString("message", message);
			if(jsonObject!=null && !"".equals(jsonObject)){
				JSONObject data  = jsonObject.optJSONObject("data");
				if(data != null && !"".equals(data)){
					// -1 marks a missing money value, in which case the balance is left unchanged.
					int money = data.optInt("money", -1);
					if(money != -1){
						Message m = new Message();
						m.what = UPDATE_POINTAMOUNT;
						m.obj = money;
						mHandler.sendMessage(m);
					}
					System.out.println("jsonObject: " + jsonObject);
					BillingResult br = billingManager
							.parseResult(jsonObject);
					if(br.getContent()!=null) message = br.getContent();
					System.out.println("br: " + br.toString());
				}
			}
			Message msg = new Message();
			msg.what = PAY_RESULT;
			msg.obj = message;
			// Always posted, even when payByCard returned null, so the loading dialog is always
			// replaced by a result dialog.
			mHandler.sendMessage(msg);
			
		}

	}
	/**
	 * Writes the new balance to UserStore as well as the label, so onResume shows the same value
	 * later.
	 */
	void updatePointamount(Integer money) {
		UserStore.currentUser().setPointAmount(money);
		self.tv_sdk_deposits_balance.setText(money + "");
	}

	@Override
	protected void onDestroy() {
		mDialogUtil = null;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		FloatManager.onPause();
		// Reloads the balance from UserStore on every resume, so changes made while the screen was
		// hidden are shown.
		self.tv_sdk_deposits_balance.setText(UserStore.currentUser()
				.getPointAmount() + "");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	
}
