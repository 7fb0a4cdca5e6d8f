/*
 * A RelativeLayout for one item of the floating menu, sized from named dimensions for the current
 * screen. The XML constructor inflates the item layout into itself, looks up the parent, icon and
 * text views by resource name and calls resetFloatItemView, which sizes each with LayoutUtil from
 * values read through ResoureUtils and the DisplayMetrics.
 */
package com.selvotix.sdk.floats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;

/***
 * 悬浮窗口--->点击后弹出窗口的menu
 */
public class FloatItemView extends RelativeLayout {
	
	LayoutInflater mInflater;
	RelativeLayout p2y9y_float_item_parent_relative;
	View p2y9y_float_item_icon;
	TextView p2y9y_float_item_text;
	DisplayMetrics displayMetrics;
	Context mContext;
	
	public FloatItemView(Context context) {
        super(context);
    }
	
	/**
	 * Only this constructor sets mContext and runs init; the other two leave every field null, so
	 * resetFloatItemView must not be called on views they build.
	 */
	public FloatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(this ,context);
    }

    public FloatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private void init(FloatItemView view,Context context){
    	mInflater = LayoutInflater.from(context);
    	mInflater.inflate(RHelper.getLayoutResIDByName(context, "p2y9y_sdk_layout_float_item"), view);
    	p2y9y_float_item_parent_relative = (RelativeLayout) findViewById(RHelper.getIdResIDByName(context, "p2y9y_float_item_parent_relative"));
    	p2y9y_float_item_icon = findViewById(RHelper.getIdResIDByName(context, "p2y9y_float_item_icon"));
    	p2y9y_float_item_text = (TextView) findViewById(RHelper.getIdResIDByName(context, "p2y9y_float_item_text"));
    	displayMetrics = getResources().getDisplayMetrics();
    	resetFloatItemView();
    }
    
    
    public void resetFloatItemView(){
    	// Item width is one fifth of FLOAT_POPUP_W and its height the full FLOAT_POPUP_H; e.g. a
    	// popup width of 500 gives 100.
    	LayoutUtil.resetViewByRelativeParent(p2y9y_float_item_parent_relative, new Size(simpleGetViewSize("FLOAT_POPUP_W")/5, simpleGetViewSize("FLOAT_POPUP_H")), displayMetrics,true);
    	// The text gets a zero Size and only the POPUP_TEXT_S text size.
    	LayoutUtil.resetText(p2y9y_float_item_text,mContext, new Size(0,0), simpleGetViewSize("POPUP_TEXT_S"), displayMetrics);
    	// The icon is square, POPUP_ICON_W on both sides.
    	LayoutUtil.resetView(p2y9y_float_item_icon, new Size(simpleGetViewSize("POPUP_ICON_W"),simpleGetViewSize("POPUP_ICON_W")), displayMetrics, false);
    }
    
    /**
     * Reads a named size through mContext, so init must have set it first.
     */
    private float simpleGetViewSize(String name){
    	return ResoureUtils.getViewSizeFromResoure(mContext, name);
    }

}
