/*
 * Sizes the registration panel to a fixed fraction of the screen, then sizes and places each
 * registration widget inside it. The panel's width and height are the screen's pixel size scaled
 * by 518.2/ViewSize.W and 512.6/ViewSize.H. Every ScreenUtils.reset call receives those computed
 * pixel sizes together with the widget's own numbers and a 518.2-wide reference frame. Text sizes
 * are set in a separate resetTextSize call after each reset. Views are found by name through a
 * BaseActivity, so the context passed in must be one.
 */
package com.selvotix.sdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.BaseActivity;
import com.selvotix.sdk.util.ScreenUtils;

public class RegisterLayoutModel {
    public TextView tv_register_title;
    public EditText et_register_input_username;
    public EditText et_register_input_pass;
    public Button btn_register_back;
    public Button btn_register_confirm;
    public CheckBox cb_register_agreement;

    public TextView tv_binding_title;
    public EditText et_binding_input_username;
    public EditText et_binding_input_pass;
    public Button btn_register;

    public RegisterLayoutModel(Context context, ViewGroup layout, DisplayMetrics dm) {
        // Throws ClassCastException if the context is not a BaseActivity. Its findViewByName is
        // needed for every lookup below.
        BaseActivity act = (BaseActivity) context;

        // 首先计算缩放比例
        float ll_register_w_scale = 518.2F / ViewSize.W;
        float ll_register_h_scale = 512.6F / ViewSize.H;

        // 计算缩放后，主界面大小
        ViewGroup.LayoutParams lp;
        // The branch picks the LayoutParams cast from the layout's own class. Either branch yields
        // the layout's existing params object, whose width and height are then overwritten.
        if (layout instanceof LinearLayout) {
            lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
        } else {
            lp = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        }

        // Edits the existing params object in place. Example: with widthPixels 1080, the width
        // becomes 1080 × 518.2 / ViewSize.W, truncated toward zero by the int cast.
        lp.width = (int) (dm.widthPixels * ll_register_w_scale);
        lp.height = (int) (dm.heightPixels * ll_register_h_scale);

        // 获得缩放后，主界面大小
        int ll_register_root_w = lp.width;
        int ll_register_root_h = lp.height;

        // 开始测量每个view
        ScreenUtils resetTool = new ScreenUtils();

        // ----------------------------------------------------------------------------------------
        tv_register_title = (TextView) act.findViewByName("tv_register_title");
        // The title's two leading numbers are 232.8 by 50.4, and it sits at 29 and 25. The
        // username and password backgrounds and the confirm button reuse the same first position
        // value, 29.
        resetTool.reset(dm, tv_register_title, 232.8F, 50.4F, ll_register_root_w, ll_register_root_h, 29, 25, 518.2F, 512.6F);
        resetTool.resetTextSize(context, dm, tv_register_title, 36.0f);

        // The background views are sized but not kept in fields. The username and password inputs
        // are placed over them and share their second position value (130 and 230).
        View v_register_input_username_background = act.findViewByName("v_register_input_username_background");
        resetTool.reset(dm, v_register_input_username_background, 454.8F, 72.0F, ll_register_root_w, ll_register_root_h, 29, 130, 518.2F, 512.6F);

        View v_register_line = act.findViewByName("v_register_line");
        // The divider spans the full 518.2 reference width, starting at 0.
        resetTool.reset(dm, v_register_line, 518.2F, 2.0F, ll_register_root_w, ll_register_root_h, 0, 100, 518.2F, 512.6F);

        et_register_input_username = (EditText) act.findViewByName("et_register_input_username");
        resetTool.reset(dm, et_register_input_username, 454.0F, 72.0F, ll_register_root_w, ll_register_root_h, 24, 130, 518.2F, 512.6F);
        resetTool.resetTextSize(context, dm, et_register_input_username, 30.0f);

        View v_register_input_pass_background = act.findViewByName("v_register_input_pass_background");
        resetTool.reset(dm, v_register_input_pass_background, 454.8F, 72.0F, ll_register_root_w, ll_register_root_h, 29, 230, 518.2F, 512.6F);

        et_register_input_pass = (EditText) act.findViewByName("et_register_input_pass");
        resetTool.reset(dm, et_register_input_pass, 254.0F, 72.0F, ll_register_root_w, ll_register_root_h, 24, 230, 518.2F, 512.6F);
        resetTool.resetTextSize(context, dm, et_register_input_pass, 30.0f);

        btn_register_back = (Button) act.findViewByName("btn_register_back");
        resetTool.reset(dm, btn_register_back, 32.8F, 33.4F, ll_register_root_w, ll_register_root_h, 470, 34, 518.2F, 512.6F);
        resetTool.resetTextSize(context, dm, btn_register_back, 38.0f);

        btn_register_confirm = (Button) act.findViewByName("btn_register_confirm");
        resetTool.reset(dm, btn_register_confirm, 454.8F, 74.4F, ll_register_root_w, ll_register_root_h, 29, 340, 518.2F, 512.6F);
        resetTool.resetTextSize(context, dm, btn_register_confirm, 38.0f);

        cb_register_agreement = (CheckBox) act.findViewByName("cb_register_agreement");
        resetTool.reset(dm, cb_register_agreement, 360.0F, 39.6F, ll_register_root_w, ll_register_root_h, 29, 335, 518.2F, 512.4F);
        // Text size 26 is the smallest in the panel; the title uses 36 and both buttons use 38.
        resetTool.resetTextSize(context, dm, cb_register_agreement, 26.0f);
    }
}
