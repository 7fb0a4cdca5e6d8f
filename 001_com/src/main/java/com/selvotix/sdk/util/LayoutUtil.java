/*
 * Converts sizes given against a reference layout of ViewSize.W by ViewSize.H into pixels for the
 * current screen and writes them into a view's existing layout params. Each method comes as a
 * LinearLayout and a RelativeLayout variant that differ only in the LayoutParams type they cast
 * to, so the view's parent must be of that type. The text and button variants then pass text
 * sizing to ScreenUtils.resetTextSize. The last method sets a ListView's height to the sum of its
 * rows so every row shows without the list scrolling.
 */
package com.selvotix.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.view.ViewSize;

public class LayoutUtil {
    /**
     * Width scales by widthPixels / ViewSize.W and height by heightPixels / ViewSize.H; a
     * size.width equal to half of ViewSize.W gives 540 px on a 1080-px-wide screen, and the int
     * cast truncates toward zero.
     */
    public static void resetView(View mView, Size size, DisplayMetrics dm, boolean needCircle) {
        float popup_w_scale = size.width
                / ViewSize.W;
        float popup_h_scale = size.height
                / ViewSize.H;
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
        // A field of zero or less leaves the matching layout param as it was, so a caller sets
        // only the values it wants to change.
        if (size.width > 0)
            mParams.width = (int) (dm.widthPixels * popup_w_scale);
        if (size.height > 0)
            mParams.height = (int) (dm.heightPixels * popup_h_scale);
        // needCircle replaces any height from size.height with the scaled width, making the view
        // square; with size.width of zero the height becomes 0.
        if (needCircle)
            mParams.height = (int) (dm.widthPixels * popup_w_scale);//解决圆图片的适配，高度强制与宽度一致
        if (size.topMargin > 0)
            mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        // All four margins, left and right included, scale by screen height over ViewSize.H, so
        // horizontal margins follow the screen's height, not its width.
        if (size.leftMargin > 0)
            mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        if (size.rightMargin > 0)
            mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        if (size.bottomMargin > 0)
            mParams.bottomMargin = (int) (dm.heightPixels
                    * size.bottomMargin / ViewSize.H);
    }

    public static void resetViewByRelativeParent(View mView, Size size, DisplayMetrics dm, boolean needCircle) {
        float popup_w_scale = size.width
                / ViewSize.W;
        float popup_h_scale = size.height
                / ViewSize.H;
        // Same steps as resetView, but the parent must be a RelativeLayout or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mView.getLayoutParams();
        if (size.width > 0)
            mParams.width = (int) (dm.widthPixels * popup_w_scale);
        if (size.height > 0)
            mParams.height = (int) (dm.heightPixels * popup_h_scale);
        if (needCircle)
            mParams.height = (int) (dm.widthPixels * popup_w_scale);//解决圆图片的适配，高度强制与宽度一致
        if (size.topMargin > 0)
            mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        if (size.leftMargin > 0)
            mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        if (size.rightMargin > 0)
            mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        if (size.bottomMargin > 0)
            mParams.bottomMargin = (int) (dm.heightPixels
                    * size.bottomMargin / ViewSize.H);
    }

    public static void resetText(View view, Context mContext, Size size, float textSize, DisplayMetrics dm) {
        // A null size skips every layout change, but the text size is still reset below.
        if (size != null) {
            float popup_w_scale = size.width
                    / ViewSize.W;
            float popup_h_scale = size.height
                    / ViewSize.H;
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (size.width > 0)
                mParams.width = (int) (dm.widthPixels * popup_w_scale);
            if (size.height > 0)
                mParams.height = (int) (dm.heightPixels * popup_h_scale);
            if (size.topMargin > 0)
                mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
            if (size.leftMargin > 0)
                mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
            if (size.rightMargin > 0)
                mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
            if (size.bottomMargin > 0)
                mParams.bottomMargin = (int) (dm.heightPixels
                        * size.bottomMargin / ViewSize.H);
        }
        ScreenUtils screenUtils = new ScreenUtils();
        // The view must be a TextView or a subclass for this cast, and the text size is reset
        // whatever textSize is, unlike the button methods.
        screenUtils.resetTextSize(mContext, dm, (TextView) view, textSize);
    }

    public static void resetTextByRelativeParent(View view, Context mContext, Size size, float textSize, DisplayMetrics dm) {
        if (size != null) {
            float popup_w_scale = size.width
                    / ViewSize.W;
            float popup_h_scale = size.height
                    / ViewSize.H;
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (size.width > 0)
                mParams.width = (int) (dm.widthPixels * popup_w_scale);
            if (size.height > 0)
                mParams.height = (int) (dm.heightPixels * popup_h_scale);
            if (size.topMargin > 0)
                mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
            if (size.leftMargin > 0)
                mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
            if (size.rightMargin > 0)
                mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
            if (size.bottomMargin > 0)
                mParams.bottomMargin = (int) (dm.heightPixels
                        * size.bottomMargin / ViewSize.H);
        }
        ScreenUtils screenUtils = new ScreenUtils();
        screenUtils.resetTextSize(mContext, dm, (TextView) view, textSize);
    }

    /**
     * size must be non-null here, since its fields are read before anything else.
     */
    public static void resetButtonSize(Button mButton, Context mActivity, Size size, float textSize, DisplayMetrics dm) {
        float popup_w_scale = size.width
                / ViewSize.W;
        float popup_h_scale = size.height
                / ViewSize.H;
        ScreenUtils screenUtils = new ScreenUtils();
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mButton.getLayoutParams();
        if (size.width > 0)
            mParams.width = (int) (dm.widthPixels * popup_w_scale);
        if (size.height > 0)
            mParams.height = (int) (dm.heightPixels * popup_h_scale);
        if (size.topMargin > 0)
            mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        if (size.leftMargin > 0)
            mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        if (size.rightMargin > 0)
            mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        if (size.bottomMargin > 0)
            mParams.bottomMargin = (int) (dm.heightPixels
                    * size.bottomMargin / ViewSize.H);
        // Text is resized only for a positive textSize, so passing 0 changes the layout alone.
        if (textSize > 0)
            screenUtils.resetTextSize(mActivity, dm, mButton, textSize);
    }

    public static void resetButtonSizeByRelativeParent(Button mButton, Context mActivity, Size size, float textSize, DisplayMetrics dm) {
        float popup_w_scale = size.width
                / ViewSize.W;
        float popup_h_scale = size.height
                / ViewSize.H;
        ScreenUtils screenUtils = new ScreenUtils();
        // RelativeLayout variant of resetButtonSize; the same rules on size and textSize hold.
        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mButton.getLayoutParams();
        if (size.width > 0)
            mParams.width = (int) (dm.widthPixels * popup_w_scale);
        if (size.height > 0)
            mParams.height = (int) (dm.heightPixels * popup_h_scale);
        if (size.topMargin > 0)
            mParams.topMargin = (int) (dm.heightPixels * size.topMargin / ViewSize.H);
        if (size.leftMargin > 0)
            mParams.leftMargin = (int) (dm.heightPixels * size.leftMargin / ViewSize.H);
        if (size.rightMargin > 0)
            mParams.rightMargin = (int) (dm.heightPixels * size.rightMargin / ViewSize.H);
        if (size.bottomMargin > 0)
            mParams.bottomMargin = (int) (dm.heightPixels
                    * size.bottomMargin / ViewSize.H);
        if (textSize > 0)
            screenUtils.resetTextSize(mActivity, dm, mButton, textSize);
    }

    /**
     * An adapter must be set; with none the method returns without touching the height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view, so every row is inflated once per
            // call.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height without the ListView's width applied.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // The height goes into the list's existing params, and setLayoutParams then applies it so
        // the new height takes effect.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. An empty
        // adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
