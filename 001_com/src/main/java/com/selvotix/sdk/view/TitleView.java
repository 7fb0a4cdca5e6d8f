/*
 * Title bar that inflates its layout into itself and sizes its parent container, name text and two
 * buttons through LayoutUtil. It also wires both buttons to finish the hosting activity. The close
 * button sets result code 10021 before finishing, while the previous button finishes without
 * setting a result.
 */
package com.selvotix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;

/**
 * 标题自定义类
 */
public class TitleView extends RelativeLayout {

    // 窗口名字
    public TextView mNameTextView;
    // 关闭按钮
    public Button mBackButton;
    // 返回按钮
    public Button mPreviousButton;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the view is inflated with a non-Activity context. The
        // variable is final so the click listeners can capture it.
        final Activity activity = (Activity) context;
        // Inflating with this as root and attaching returns this, so summaryView is the title view
        // itself.
        View summaryView = LayoutInflater.from(context).inflate(
                RHelper.getLayoutResIDByName(getContext(), "p7725_sdk_layout_title"), this);
        mNameTextView = (TextView) summaryView.findViewById(RHelper.getIdResIDByName(getContext(), "title_text"));
        mBackButton = (Button) summaryView.findViewById(RHelper.getIdResIDByName(getContext(), "title_back"));
        mPreviousButton = (Button) summaryView.findViewById(RHelper.getIdResIDByName(getContext(), "title_previous"));

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        LayoutUtil.resetViewByRelativeParent(summaryView.findViewById(RHelper.getIdResIDByName(activity, "title_parent")),
                new Size(0, 180),
                dm, false);

        LayoutUtil.resetText(mNameTextView, context,
                new Size(0, 0),
                40, dm);

        // Both buttons get the same 65 by 65 size, with 18 in mirrored Size positions. Unlike the
        // other resets here, they pass true as the last argument.
        LayoutUtil.resetView(mBackButton,
                new Size(65, 65, 0, 0, 18, 0),
                dm, true);

        LayoutUtil.resetView(mPreviousButton,
                new Size(65, 65, 0, 18, 0, 0),
                dm, true);

        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回游戏
                activity.setResult(10021);
                activity.finish();
            }
        });

        mPreviousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回上一窗口
                activity.finish();
            }
        });
    }
}
