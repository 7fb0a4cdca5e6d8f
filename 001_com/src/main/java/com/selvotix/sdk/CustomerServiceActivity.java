/*
 * Shows the customer service contacts stored in SharePreUtil. onCreate initialises ScreenSetting,
 * builds the screen with findView, then fills it in with initView. findView must come first
 * because initView writes into the views it takes from CustomerServiceLayoutModel. Each contact
 * line is a named string resource formatted with one CustomerService field; the back button closes
 * the screen and the website line opens officialSite in a browser. The floating overlay stays
 * paused while the screen is in front.
 */
package com.selvotix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.CustomerService;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.util.DeviceUtils;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.util.SharePreUtil;
import com.selvotix.sdk.view.CustomerServiceLayoutModel;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout rl_customer_root;
	private Button btn_customer_back;
	private TextView tv_customer_talk_to;
	private TextView tv_customer_email;
	private TextView tv_customer_visit_web;
	private TextView tv_customer_number;
	private CustomerService customerService;
	String token;
	String game;
	Context mContext = this;
	ArrayList<String> list;

	String url;
	HashMap<String, Object> map;
	String head_url;
	
	public static final String HEAD_URL = "deposit_head_url";
	public static final String REDIRECT_URL = "redirect_url";
	public static final String URL = "customer_url";
	public static final String PARAMS = "params";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ScreenSetting.init(mContext);
		findView();
		initView();

	}

	private void initView() {
		SharePreUtil sharePreUtil = new SharePreUtil(mContext);
		customerService = sharePreUtil.getCustomerService();
		// Each label resource is used as a format pattern and filled with one CustomerService
		// field.
		tv_customer_talk_to.setText(findtAndMergeString("p2y9y_sdk_tv_customer_talk_to", customerService.serviceQQ));
		tv_customer_email.setText(findtAndMergeString("p2y9y_sdk_tv_customer_email", customerService.serviceEmail));
		tv_customer_visit_web.setText(findtAndMergeString("p2y9y_sdk_tv_customer_visit_web", customerService.officialSite));
		tv_customer_number.setText(findtAndMergeString("p2y9y_sdk_tv_customer_number", customerService.serviceTel));
		btn_customer_back.setOnClickListener(this);
		// Only these two views get this activity as click listener, so onClick handles just their
		// ids.
		tv_customer_visit_web.setOnClickListener(this);
	}

	private void findView() {
		setContentView(findLayoutIdByName("p2y9y_sdk_activity_customer_service"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The root is found through RHelper by id name, and the layout model then hands back the
		// child views as its fields.
		rl_customer_root = (RelativeLayout) findViewById(RHelper.getIdResIDByName
				(mContext, "rl_customer_root"));
	    CustomerServiceLayoutModel customerServiceLayoutModel=
	    		new CustomerServiceLayoutModel(mContext, rl_customer_root,dm);
	    btn_customer_back=customerServiceLayoutModel.btn_customer_back;
	    tv_customer_talk_to=customerServiceLayoutModel.tv_customer_talk_to;
	    tv_customer_email=customerServiceLayoutModel.tv_customer_email;
	    tv_customer_visit_web=customerServiceLayoutModel.tv_customer_visit_web;
	    tv_customer_number=customerServiceLayoutModel.tv_customer_number;
	}

	@Override
	public void onClick(View v) {
		// Ids are compared with the resource ids found by name, so the view names in the layout
		// must match these strings.
		int id = v.getId();
		if (id == findViewIdByName("btn_customer_back")) {
			finish();
		} else if (id == findViewIdByName("tv_customer_visit_web")) {
			// Opens the same officialSite value that the website label shows.
			DeviceUtils.openUrlByBrowser(mContext, customerService.officialSite);
		}
	}

	@Override
	protected void onResume() {
		// super.onResume resumes the float through BaseActivity, and pausing it right after keeps
		// the overlay paused while this screen is in front.
		super.onResume();
		FloatManager.onPause();
	}
}
