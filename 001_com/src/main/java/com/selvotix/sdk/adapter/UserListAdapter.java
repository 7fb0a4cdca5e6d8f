/*
 * Shows a list of user names whose rows are sized from the screen's metrics. The context must be
 * an Activity, because the constructor casts it. On inflation the row container first gets the
 * given height, and then ItemLayoutModel rescales that container, an icon button and the name text
 * against ViewSize's base width and height. Recycled rows keep those sizes and only get the name
 * text. setUserNameList swaps the list without notifying the list view.
 */
package com.selvotix.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenUtils;
import com.selvotix.sdk.view.ViewSize;

import java.util.List;

public class UserListAdapter extends BaseAdapter {

	LayoutInflater mInflater;

	List<String> userNameList;

	Activity mContext;

	float height;

	DisplayMetrics displayMetrics;

	public UserListAdapter(Context context, List<String> userNameList,
			DisplayMetrics metrics, float h) {
		// The cast throws ClassCastException if the context is not an Activity.
		this.mContext = (Activity)context;
		mInflater = LayoutInflater.from(mContext);
		this.userNameList = userNameList;
		this.displayMetrics = metrics;
		this.height = h;

	}

	public void setUserNameList(List<String> userNameList) {
		this.userNameList = userNameList;
	}

	@Override
	public int getCount() {
		return userNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return userNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper helper = null;
		if (convertView == null) {
			helper = new ViewHelper();
			convertView = mInflater.inflate(RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_layout_user_list_item"),
					null);
			RelativeLayout parent_relative = (RelativeLayout) convertView
					.findViewById(RHelper.getIdResIDByName(mContext,"parent_relative"));
			// ItemLayoutModel later sets this same container's width and height from the screen
			// metrics, so the height from the constructor does not last past inflation.
			parent_relative.getLayoutParams().height = (int) this.height;
			helper.userNameTextView = (TextView) convertView.findViewById(RHelper.getIdResIDByName(mContext,"tv_userName"));
			
			// Built only for its side effects on the row's views. The instance is not kept.
			new ItemLayoutModel(mContext,
					parent_relative, displayMetrics, convertView);

			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}

		String userName = userNameList.get(position);

		// A null name leaves whatever text a recycled row last showed.
		if (userName != null) {
			helper.userNameTextView.setText(userName);
		}

		return convertView;
	}

	class ViewHelper {
		TextView userNameTextView;
	}
	
	class ItemLayoutModel {

		public ItemLayoutModel(Context mContext, View view, DisplayMetrics dm,
				View convertView) {
			Activity self = (Activity) mContext;
			// These values are fractions of the base size. Width becomes widthPixels × 454.8 /
			// ViewSize.W and height becomes heightPixels × 72 / ViewSize.H.
			float ll_login_w_scale = 454.8f / ViewSize.W;
			float ll_login_h_scale = 72.0f / ViewSize.H;

			ScreenUtils screenUtils = new ScreenUtils();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			// Reads the adapter's displayMetrics field rather than the dm argument.
			params.width = (int) (displayMetrics.widthPixels * ll_login_w_scale);
			params.height = (int) (displayMetrics.heightPixels * ll_login_h_scale);

			// The scaled container size is passed as the frame that the icon and name text are
			// sized against.
			int ll_login_root_w = params.width;
			int ll_login_root_h = params.height;

			Button btn_login_user_icon = (Button) convertView
					.findViewById(RHelper.getIdResIDByName(self,"view_userlist_icon"));
			screenUtils.reset(displayMetrics,
					btn_login_user_icon, 28.8f, 27.6f,
					ll_login_root_w, ll_login_root_h, 33, 162, 518.2f,
					512.6f);

			TextView tv_userName = (TextView) convertView
					.findViewById(RHelper.getIdResIDByName(self, "tv_userName"));
			screenUtils.reset(displayMetrics, tv_userName,
					454f, 72f, ll_login_root_w, ll_login_root_h, 24, 0,
					518.2f, 512.6f);
			// The name's text size is rescaled from 30 for this screen, on top of the frame sizing
			// above.
			screenUtils.resetTextSize(self, displayMetrics, tv_userName, 30);

		}

	}

}
