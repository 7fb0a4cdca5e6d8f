/*
 * Compound item view that inflates its own layout into itself and keeps references to the icon and
 * name views. It then sets the inner container's width to a quarter of ViewSize.W through
 * LayoutUtil. Both constructors store the context and run the same init, and every resource id in
 * init is resolved by name through RHelper at runtime.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

public class ShareBoardItemView extends RelativeLayout {
	ImageView mPlatformIcon;
	TextView mPlatFormName;
	Context mContext;
	
	public ShareBoardItemView(Context context){
		super(context);
		mContext = context;
		init();
	}
	
	public ShareBoardItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		init();
	}
	
	private void init(){
		// Passing this as the root with attach makes the view itself the parent of the inflated
		// tree, so the findViewById calls below search that tree.
		LayoutInflater.from(mContext).inflate(
				RHelper.getLayoutResIDByName(mContext, "p2y9y_sdk_view_share_board_item"), this);
		
		RelativeLayout p2y9y_sdk_shareboard_relative = (RelativeLayout)this.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_shareboard_relative"));
		mPlatformIcon = (ImageView)this.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_shareboard_image"));
		mPlatFormName = (TextView)this.findViewById(RHelper.getIdResIDByName(mContext, "p2y9y_sdk_shareboard_pltform_name"));

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		LayoutUtil.resetViewByRelativeParent(p2y9y_sdk_shareboard_relative,
		                new Size(ViewSize.W / 4.0F, 0),
		                dm, false);
	}
	
	/**
	 * 设置平台Icon
	 * @param resId
	 */
	public void setPlatformIcon(int resId){
		mPlatformIcon.setImageResource(resId);
	}
	
	/**
	 * 设置平台名称
	 * @param resId
	 */
	public void setPlatformName(int resId){
		// The int overload of setText treats the value as a string resource id. A number that is
		// not such an id throws Resources.NotFoundException.
		mPlatFormName.setText(resId);
	}
}
