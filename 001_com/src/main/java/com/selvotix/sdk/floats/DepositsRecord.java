/*
 * Shows a list of deposit records. The constructor inflates the layout, sets the title, makes the
 * back button visible, shows a loading dialog and starts RecordData on a worker thread. That
 * thread fetches rows through UserManager.getDepositsRecord and posts the UI update to _handler. A
 * null result shows a "no record" toast. An empty list hides the list view and shows the same
 * toast. Otherwise a SimpleAdapter binds five row keys to five view ids.
 */
package com.selvotix.sdk.floats;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.TitleView;

import java.util.ArrayList;
import java.util.HashMap;

public class DepositsRecord {

	private TitleView _mTitleView;
	private ListView _mListView;
	/**
	 * Handler() binds to the looper of the thread that constructs this object. Construction
	 * therefore has to happen on a thread that has a looper, and the posted runnable runs there.
	 */
	private Handler _handler=new Handler();
	private DialogUtil _mDialogUtil;
	
	public DepositsRecord(Context context, Handler handler) {
		Activity activity = (Activity) context;
		UserManager userManager = new UserManager(activity, handler);
		findView(activity);
		initView(activity);
		_mDialogUtil=new DialogUtil(context);
		_mDialogUtil.showLoadingDialod("");
		// The worker thread starts after findView and initView, so _mListView is already set when
		// the posted runnable uses it.
		new Thread(new RecordData(activity, userManager)).start();
	}

	private void findView(Activity activity) {
		activity.setContentView(RHelper.getLayoutResIDByName(activity, "p2y9y_sdk_view_deposits_record"));
		_mTitleView = (TitleView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "deposits_record_title"));
		
		_mListView = (ListView) activity.findViewById(RHelper
				.getIdResIDByName(activity, "deposits_record_list"));
	}
	
	private void initView(Activity activity) {
		_mTitleView.mNameTextView.setText(RHelper
				.getStringResIDByName(activity, "p2y9y_deposits_record"));
       _mTitleView.mPreviousButton.setVisibility(View.VISIBLE);
	}

	class RecordData implements Runnable{
		Activity activity;
		UserManager userManager;
		public RecordData(Activity activity, UserManager userManager) {
			this.activity = activity;
			this.userManager = userManager;
		}

		public void run() {
			
			
			try {
				// The fetch runs on the worker thread. If it throws, the exception is printed and
				// the list is left unchanged.
				final ArrayList<HashMap<String, Object>> result=userManager.getDepositsRecord();
				_handler.post(new Runnable() {
					
					public void run() {
						if (result==null) {
							Toasts.makeText(activity, RHelper.getStringResIDByName(activity,"p2y9y_sdk_deposits_no_record"));
						}else{
							
							if (result.size()>0) {
								// Each string in from must match a key in every row map. from[i]
								// is shown in the view whose id is to[i].
								String[] from={"deposit_record_game","deposit_record_way",
										"deposit_record_gold","deposit_record_money","deposit_record_time"};
								int[] to = {RHelper.getIdResIDByName(activity, "deposit_record_game"),
										RHelper.getIdResIDByName(activity, "deposit_record_way"),
										RHelper.getIdResIDByName(activity, "deposit_record_gold"),
										RHelper.getIdResIDByName(activity, "deposit_record_money"),
										RHelper.getIdResIDByName(activity, "deposit_record_time")};
								_mListView.setAdapter(new SimpleAdapter(activity, result, 
										RHelper.getLayoutResIDByName(activity, "p2y9y_sdk_item_deposits_record"), from, to));
							}else {
								_mListView.setVisibility(View.GONE);
								Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p2y9y_sdk_deposits_no_record"));
							}
							
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				
			}finally{
				// The loading dialog is dismissed whether the fetch succeeds or throws.
				_mDialogUtil.dismissDialod();
			}
		}
		
	}
	
}
