/*
 * Shows the account names passed in the "names" extra and returns the chosen one as the "name"
 * extra with result code 200. Tapping a row returns that name, and the back key returns the first
 * name or the last one tapped. The collapse button finishes without setting a result.
 */
package com.selvotix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvotix.sdk.adapter.UserListAdapter;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.view.UserListLayoutModel;

import java.util.ArrayList;

public class UserListActivity extends Activity {

	Context context;
	RelativeLayout rl_userlist_root;
	ListView lv_userlist;
	ArrayList<String> names;
	String currentName = "";
	float height;
	public static final int resultCode = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The layout must be set before setupView looks up rl_userlist_root.
		setContentView(RHelper.getLayoutResIDByName(context, "p2y9y_sdk_activity_userlist"));
		init();
		setupView();
		// Without a "names" extra no adapter is set and currentName stays "".
		if (names != null) {

			DisplayMetrics dm = getResources().getDisplayMetrics();
			UserListAdapter adapter = new UserListAdapter(context, names, dm, height);
			lv_userlist.setAdapter(adapter);
			if (names.size() > 0) {
				// Defaults to the first name so that the back key still returns one.
				currentName = names.get(0);
			}
		}
	}

	private void init() {
		names = getIntent().getStringArrayListExtra("names");
		// Defaults to 0f and is handed to the adapter along with the display metrics.
		height = getIntent().getFloatExtra("height", 0f);
	}

	private void setupView() {
		rl_userlist_root = (RelativeLayout) this.findViewById(RHelper.getIdResIDByName(context, "rl_userlist_root"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		UserListLayoutModel userListLayoutModel = new UserListLayoutModel(context, rl_userlist_root, dm);
		lv_userlist = userListLayoutModel.lv_userlist;
		lv_userlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				currentName = UserListActivity.this.names.get(position);
				goBack(currentName);
			}
		});
		userListLayoutModel.btn_login_showList_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No setResult here, so the caller gets the default cancelled result.
				finish();
			}
		});

	}

	private void goBack(String name) {
		Intent intent = new Intent();
		intent.putExtra("name", name);
		setResult(resultCode, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the default back handling, which would finish
			// without a result, never runs; with an empty list it returns "".
			goBack(currentName);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
