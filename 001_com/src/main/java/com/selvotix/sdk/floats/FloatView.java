/*
 * Draws a draggable floating button in a system window and moves it by rewriting shared
 * WindowManager layout params on each move event. On release it snaps to the left or right screen
 * edge. A release within 5 pixels of the press counts as a click, sent to the listener kept by
 * setOnClickListener. Every touch shows the active icon and zeroes the static idle counter, which
 * startTimer's task counts up to restore the normal icon.
 */
package com.selvotix.sdk.floats;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvotix.sdk.util.RHelper;

import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends ImageView {
	float mTouchX;// 移動最初的按下位置
	float mTouchY;
	/**
	 * Both coordinates are measured below the status bar, so they can be written straight into the
	 * layout params.
	 */
	float x;// 相对屏幕的X坐标
	float y;// 减去状态栏高度后的Y坐标
	float mStartX;
	float mStartY;
	WindowManager windowManager;
	public static WindowManager.LayoutParams windowManagerParams;
	Context context;
	View.OnClickListener mClickListener;

	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static boolean isExpand = false;

	public FloatView(Context context, AttributeSet attrs,
			WindowManager windowManager,
			WindowManager.LayoutParams windowManagerParams) {
		super(context, attrs);
		this.context = context;
		this.setBackgroundResource(RHelper.getDrawableResIDByName(context,
				"p2y9y_sdk_tool_bar_button_icon"));
		handler = new Handler();
		this.windowManager = windowManager;
		FloatView.windowManagerParams = windowManagerParams;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		this.setBackgroundResource(RHelper.getDrawableResIDByName(context,"p2y9y_sdk_tool_bar_button_icon_active"));
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame); // 状态栏等的获取
		int statusBarHeight = frame.top;
		// 获取相对於手机螢幕的原始X坐标
		x = event.getRawX(); 
		// 获取相对於手机螢幕的原始Y坐标，减去状态栏高度
		y = event.getRawY() - statusBarHeight;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 获取相对於自身左上角的X坐标
			mTouchX = event.getX();
			mTouchY = event.getY();
			// 记录按下时的位置
			mStartX = x;
			mStartY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			updateViewPosition();
			break;
		case MotionEvent.ACTION_UP:
			// Snaps to the nearer edge: with screenWidth 1080, a release at x=400 sets x to 0 and
			// one at x=700 sets it to 1080.
			if (x < FloatManager.screenWidth / 2) {
				windowManagerParams.x = 0;
			} else {
				windowManagerParams.x = FloatManager.screenWidth;
			}
			windowManagerParams.y = (int) (y - mTouchY);

			windowManager.updateViewLayout(this, windowManagerParams);
			
			mTouchX = mTouchY = 0;
			// Only a release under 5 pixels from the press on both axes counts as a click;
			// anything longer is a drag.
			if (Math.abs(x - mStartX) < 5 && Math.abs(y - mStartY) < 5) {
				if (mClickListener != null) {
					mClickListener.onClick(this);
				}
			}
			break;
		}
		count = 0;
		// Consuming every event keeps the whole gesture in this view, which is why the click is
		// raised by hand above.
		return true;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		mClickListener = l;
	}

	void updateViewPosition() {
		windowManagerParams.x = (int) (x - mTouchX);
		windowManagerParams.y = (int) (y - mTouchY);
		windowManager.updateViewLayout(this, windowManagerParams);
	}

	Timer timer;
	public static int count = 0;
	Handler handler;

	public void startTimer() {
		timer = new Timer(true);
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread once per second. After three idle ticks it posts the
				// background change to the handler's thread once, until the next touch.
				// The handler exists only with the four-argument constructor.
				if (!isExpand && count==3) {
					count++;
					handler.post(new Runnable() {
						@Override
						public void run() {
							setBackgroundResource(RHelper.getDrawableResIDByName(context,
											"p2y9y_sdk_tool_bar_button_icon"));
						}
					});
				} else if (count < 3) {
					count++;
				}
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}
}
