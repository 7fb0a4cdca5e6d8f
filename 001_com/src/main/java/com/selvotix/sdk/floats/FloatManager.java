/*
 * Shows a floating ball over other apps through WindowManager and opens a PopupWindow menu beside
 * it when tapped. All state is static and shared: init reads the "visible_float" config and, only
 * while mLimit is 0, builds FloatView, adds it with TYPE_SYSTEM_ALERT params and builds the menu
 * with initPopup. init must run before showPopup, setFcousable or initToolBarState. onPause and
 * onResume hide and show the ball; onDestroy removes it and resets mLimit so a later init can
 * build it again. Menu buttons open FloatMenuMainActivity with an index extra, or the share
 * activity.
 */
package com.selvotix.sdk.floats;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.selvotix.sdk.FacebookShareActivity;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.view.ViewSize;

import java.util.ArrayList;
import java.util.List;

/***
 *  悬浮窗口入口
 *  悬浮球通过 WindowManager.addView 显示，点击后以 PopupWindow 弹出menu
 */
public class FloatManager {
	
	
	/* start 控制悬浮框位置 */
	public static int screenWidth;
	/**
	 * Both are set by init; showPopup compares the tap x with half of screenWidth.
	 */
	public static int screenHeight;
	/* end 控制悬浮框位置 */
	
	
	static Context context;

	/**
	 * All stay null until init adds the ball, and onDestroy sets them back to null.
	 */
	static WindowManager windowManager = null;
	static WindowManager.LayoutParams windowManagerParams = null;
	static FloatView floatView = null; // 用于显示的view
	static DisplayMetrics dm;


	
	/**
	 * 0 means no ball is shown; it rises to 1 only after addView succeeds and onDestroy resets it,
	 * so repeated init calls build nothing.
	 */
	static int mLimit = 0;
	
	/**
	 * The config value is parsed as an integer and compared with VISIBLE; any other number skips
	 * the ball.
	 */
	public static final int VISIBLE = 1;
	public static final String GONE = "0";
	
	public static void init(Context activity,int init_y){
		try {
			context = activity;

			String visibleFloat = new UserManager(activity, null).getConfByKey("visible_float");
			Print.out("visibleFloat==" + visibleFloat);
			// An empty string, the text "null" or null all default to visible; the literal-first
			// equals calls keep null from throwing.
			if ("".equals(visibleFloat) || "null".equals(visibleFloat) || visibleFloat == null) {
				visibleFloat = VISIBLE + "";
			}
			// A non-numeric value throws NumberFormatException, which the catch below logs, and no
			// ball is shown.
			int visible = Integer.valueOf(visibleFloat);
			if (visible != VISIBLE) {
				return;
			}
			

			if (mLimit == 0) {
				dm = context.getResources().getDisplayMetrics();
				// ViewSize is swapped to match the orientation, portrait expecting W 720 and
				// landscape W 1280; e.g. W 1280 and H 720 in portrait become W 720 and H 1280. The
				// change is global.
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
					if (ViewSize.W != 720.0F) {
						float temp = ViewSize.W;
						ViewSize.W = ViewSize.H;
						ViewSize.H = temp;
					}
				}else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
					if (ViewSize.W != 1280.0F) {
						float temp = ViewSize.W;
						ViewSize.W = ViewSize.H;
						ViewSize.H = temp;
					}
				}
				
				System.out.println("ViewSize.H==="+ViewSize.H);
				System.out.println("ViewSize.W==="+ViewSize.W);
				
				/* start 控制悬浮框位置 */
				screenWidth = context.getResources().getDisplayMetrics().widthPixels;
				screenHeight = context.getResources().getDisplayMetrics().heightPixels;
				/* end 控制悬浮框位置 */
				
				// WindowManager方式
				windowManager = (WindowManager) context.getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				
				windowManagerParams = new WindowManager.LayoutParams();
				// The ball receives the window manager and the same params object that is later
				// passed to addView.
				floatView = new FloatView(context, null, windowManager,
						windowManagerParams);
				// onDestroy cancels this timer before removing the view.
				floatView.startTimer();
				floatView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int[] location = new int[2];
						v.getLocationOnScreen(location);
						// The ball's screen position decides which side the menu opens on.
						showPopup(v,location[0],location[1]);
					}
				});
				

				windowManagerParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
				windowManagerParams.format = PixelFormat.RGBA_8888;  //必须加 界面能够在透明窗口刷新（或是渐变）
				//指定flags否则后面的按钮无法触发
				windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
				windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
				windowManagerParams.x = 0;
				// A negative init_y places the ball at a quarter of screen height; e.g. 1920
				// pixels gives 480.
				if(init_y<0){
					init_y = dm.heightPixels * 1 / 4;
				}
				windowManagerParams.y = init_y;
				
				//同时修改相应的前面window大小
				float btn_d = ResoureUtils.getViewSizeFromResoure(context,
						"FLOAT_BUTTON_D");
				// The button size is scaled against ViewSize.W then applied to heightPixels; e.g.
				// 100, 720 and 1920 give 266, used for both width and height.
				float w_scale = btn_d / ViewSize.W;
				int win_h = (int) (dm.heightPixels * w_scale);
				windowManagerParams.height = win_h;
				windowManagerParams.width = win_h;
				
				windowManager.addView(floatView, windowManagerParams);

				// Counted only after addView returns, so an exception earlier leaves 0 and the
				// next init retries.
				mLimit++;
				
				float p_w = ResoureUtils.getViewSizeFromResoure(context,
						"FLOAT_POPUP_W");
				float p_h = ResoureUtils.getViewSizeFromResoure(context,
						"FLOAT_POPUP_H");
				// Both scales divide by ViewSize.W, but the height is applied to heightPixels and
				// the width to widthPixels; e.g. 600, 1280 and 1920 wide give 900.
				float p_w_scale = p_w / ViewSize.W;
				float p_h_scale = p_h / ViewSize.W;
				int p_h_res = (int) (dm.heightPixels * p_h_scale);
				int p_w_res = (int) (dm.widthPixels * p_w_scale);
				initPopup(context, floatView, p_w_res, p_h_res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Print.out("FloatManager未知错误！！！");
		}
	}
	
	/**
	 * Only changes visibility; before init, or after onDestroy, nothing happens.
	 */
	public static void onPause(){
		if(floatView != null){
			floatView.setVisibility(View.GONE);
		}
	}
	
	public static void onResume(){
		if(floatView != null){
			floatView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing unless init added the ball.
	 */
	public static void onDestroy(){
		if(null != windowManager){
			if(floatView != null){
				// Clearing every field and mLimit lets the next init build a new ball. An open menu
				// is closed first, while its dismiss listener can still reach the ball.
				if (popup != null) {
					popup.dismiss();
				}
				floatView.timer.cancel();
				windowManager.removeView(floatView); 
				windowManager = null;
				windowManagerParams = null;
				floatView = null;
				mLimit = 0;
			}
		}
	}
	
	/**
	 * Requires init to have built floatView.
	 */
	public static void setFcousable(boolean flag){
		floatView.setFocusable(flag);
	}
	
	/**
	 * Set by initPopup and read by the touch listeners, showPopup and initToolBarState.
	 */
	private static PopupWindow popup;
	static LinearLayout ll_root;
	static Button p2y9y_sdk_tool_bar_customer_service;
	static Button p2y9y_sdk_tool_bar_game_center;
	static Button p2y9y_sdk_tool_bar_user_center;
	static Button p2y9y_sdk_tool_bar_share;

	/**
	 * Each button's listener consumes ACTION_DOWN and, on ACTION_UP, resets all pressed states,
	 * dismisses the menu, starts its activity and marks itself pressed.
	 */
	public static void initPopup(final Context context, View root, int w, int h) {
		View view = LayoutInflater.from(context).inflate(RHelper.getLayoutResIDByName(context, "p2y9y_sdk_layout_float_menu"), null);
		ll_root = (LinearLayout) view.findViewById(RHelper.getIdResIDByName(context, "ll_root"));
		p2y9y_sdk_tool_bar_game_center = (Button) view.findViewById(RHelper.getIdResIDByName(context, "p2y9y_sdk_tool_bar_game_center"));
		p2y9y_sdk_tool_bar_customer_service = (Button) view.findViewById(RHelper.getIdResIDByName(context, "p2y9y_sdk_tool_bar_customer_service"));
		p2y9y_sdk_tool_bar_user_center = (Button) view.findViewById(RHelper.getIdResIDByName(context, "p2y9y_sdk_tool_bar_user_center"));
		p2y9y_sdk_tool_bar_share = (Button) view.findViewById(RHelper.getIdResIDByName(context, "p2y9y_sdk_tool_bar_share"));
		
		p2y9y_sdk_tool_bar_game_center.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true on DOWN is what lets the listener receive UP; other actions
				// return false.
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					return true;
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					//初始化状态
					initToolBarState();
					popup.dismiss();
					Intent intent = new Intent(context, FloatMenuMainActivity.class);
					// context may not be an activity, and starting an activity from a non-activity
					// context requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Each button passes its own "index": 0 here, 1 for customer service, 2 for
					// user center.
					intent.putExtra("index", 0);
					context.startActivity(intent);
					
					//当前状态
					p2y9y_sdk_tool_bar_game_center.setPressed(true);
					return true;
				}
				return false;
			}
		});
		p2y9y_sdk_tool_bar_customer_service.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					return true;
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					//初始化状态
					initToolBarState();
					//当前状态
					p2y9y_sdk_tool_bar_customer_service.setPressed(true);
					
					popup.dismiss();
					Intent intent = new Intent(context, FloatMenuMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("index", 1);
					context.startActivity(intent);
					
					//当前状态
					p2y9y_sdk_tool_bar_customer_service.setPressed(true);
					return true;
				}
				return false;
			}
		});
		p2y9y_sdk_tool_bar_user_center.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					return true;
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					//初始化状态
					initToolBarState();
					popup.dismiss();
					Intent intent = new Intent(context, FloatMenuMainActivity.class);
					intent.putExtra("index", 2);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					
					//当前状态
					p2y9y_sdk_tool_bar_user_center.setPressed(true);
					return true;
				}
				return false;
			}
		});
		p2y9y_sdk_tool_bar_share.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( event.getAction() == MotionEvent.ACTION_DOWN ){
					return true;
				}else if( event.getAction() == MotionEvent.ACTION_UP ){
					//初始化状态
					initToolBarState();
					
					popup.dismiss();
					// Share opens FacebookShareActivity with no extras.
					Intent it = new Intent(context, FacebookShareActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
					//当前状态
					p2y9y_sdk_tool_bar_share.setPressed(true);
					return true;
				}
				return false;
			}
		});
		
		
		// The background drawable together with outside touch lets a tap outside close the menu;
		// focusable lets it take keys such as back.
		popup = new PopupWindow(ll_root, w, h);
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
	}

	/**
	 * Requires initPopup to have run; the menu opens to the right of a ball on the left half of
	 * the screen and to the left otherwise, with matching selectors.
	 */
	public static void showPopup(View root,int x,int y) {
		List<Integer> list_paddingSize = getPaddingSize(10, 0, 0, 0);
		// Half the difference of ball and popup heights; e.g. 100 and 300 give -100.
		int popupY = (root.getHeight()-popup.getHeight())/2;
		if (x < screenWidth / 2) {
			popup.showAtLocation(root, Gravity.NO_GRAVITY, root.getWidth(), popupY);
			root.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_tool_bar_button_icon_active"));
			//设置图片显示状态
			p2y9y_sdk_tool_bar_game_center.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_gamecenter_selector"));
			p2y9y_sdk_tool_bar_share.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_share_selector"));
		}else {
			popup.showAtLocation(root, Gravity.NO_GRAVITY,  -popup.getWidth(),popupY);
			root.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_tool_bar_button_icon_active"));
			//设置图片显示状态
			p2y9y_sdk_tool_bar_game_center.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_gamecenter_right_selector"));
			p2y9y_sdk_tool_bar_share.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_share_right_selector"));
			list_paddingSize = getPaddingSize(0, 0, 10, 0);
			 
		}
		//更新
		popup.update();
		//popup消失时恢复悬浮球的图标和展开状态
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				floatView.setBackgroundResource(RHelper.getDrawableResIDByName(context, "p2y9y_sdk_tool_bar_button_icon"));
				FloatView.count = 0;
				FloatView.isExpand = false;
			}
		});
		// Set after the listener is installed, so the next dismiss clears it.
		FloatView.isExpand = true;
		
	}

	/**
	 * 设置悬浮内容再悬浮球的 padding
	 * @param lf 左
	 * @param top 上
	 * @param rt 右
	 * @param bot 下
	 */
	private static List<Integer> getPaddingSize(float lf,float top,float rt,float bot){
			// Left and right are scaled by ViewSize.H then by heightPixels, while top and bottom
			// multiply heightPixels directly; e.g. 10, 1280 and 1920 give a left padding of 15.
			// The list is ordered left, top, right, bottom.
			float padding_scale_l = lf/ViewSize.H;
			float padding_top = top;
			float padding_scale_r = rt/ViewSize.H;
			float padding_bot = bot;
			int paddingL =  (int)(dm.heightPixels* padding_scale_l);
			int paddingT =  (int)(dm.heightPixels* padding_top);
			int paddingR =  (int)(dm.heightPixels* padding_scale_r);
			int paddingB =  (int)(dm.heightPixels* padding_bot);
			List<Integer> list = new ArrayList<Integer>();
			list.add(paddingL);
			list.add(paddingT);
			list.add(paddingR);
			list.add(paddingB);
			return list;
	}
	
	/**
	 * 初始化ToolBar的所有状态
	 */
	public static void initToolBarState(){
		//初始化游戏中心状态
		p2y9y_sdk_tool_bar_game_center.setPressed(false);
		//初始化客服服务 状态
		p2y9y_sdk_tool_bar_customer_service.setPressed(false);
		//初始化用户中心 状态
		p2y9y_sdk_tool_bar_user_center.setPressed(false);
		//初始化分享  状态
		p2y9y_sdk_tool_bar_share.setPressed(false);
	}
	
}
