package com.selvotix.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.view.ViewSize;

public class ScreenUtils {

	/**
	 * Sizes a view inside a RelativeLayout parent of parentW by parentH pixels whose design size is
	 * designW by designH. Width and left margin scale by the parent's width, height and top margin
	 * by its height.
	 */
	public void reset(DisplayMetrics dm, View output, float w, float h, int parentW, int parentH,
			int left, int top, float designW, float designH) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) output.getLayoutParams();
		params.width = (int) (w / designW * parentW);
		params.height = (int) (h / designH * parentH);
		params.leftMargin = (int) (left / designW * parentW);
		params.topMargin = (int) (top / designH * parentH);
	}

	/**
	 * sizePx is a text size in ViewSize design pixels, scaled by the screen width.
	 */
	public void resetTextSize(Context context, DisplayMetrics dm, TextView output, float sizePx) {
		float scale = sizePx / ViewSize.W;
		float scaledPx = scale * dm.widthPixels;
		output.setTextSize(ViewSize.px2sp(context, scaledPx));
	}

	/**
	 * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}

	public static int dp2px(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
