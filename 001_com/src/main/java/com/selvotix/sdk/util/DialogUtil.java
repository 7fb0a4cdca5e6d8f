/*
 * Shows and hides progress and message dialogs. Each DialogUtil instance lazily builds one
 * CustomProgressBar for its context and reuses it for every show call, so dismissDialod must run
 * on the same instance that showed the bar. Message dialogs go through a static field shared by
 * all instances: showDialog replaces the previous one, and dismiss() closes only the latest.
 */
package com.selvotix.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.view.CustomAlertDialog;
import com.selvotix.sdk.view.CustomProgressBar;

public class DialogUtil {
    private Context activity;
    /**
     * Holds the newest dialog from showDialog for all instances and contexts; nothing sets it back
     * to null after dismissal.
     */
    static CustomAlertDialog dialog;

    public DialogUtil(Context activity) {
        this.activity = activity;
    }

    private CustomProgressBar progressDialog;


    /**
     * Builds the bar with no size and without the non-cancelable setup the show methods apply;
     * because those settings are applied only at creation, a bar first built here keeps whatever
     * cancel setting it was created with.
     */
    CustomProgressBar progressDialog() {
        if (progressDialog == null)
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
        return progressDialog;
    }

    /**
     * 加载提示框
     */
    public void showLoadingDialod(Size size) {
        // Size, cancelable and touch-outside settings take effect only when the bar is first
        // built; a later call with another size reuses the first bar unchanged.
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // If the bar is already visible the call does nothing, so the tip text is not replaced
        // while it shows.
        if (!progressDialog.isShowing()) {
            progressDialog.setTipsMessage("loading...");
            progressDialog.show();
        }
    }

    /**
     * 加载提示框
     */
    public void showLoadingDialod(Size size, int showResId, String message) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            // The background resource is set on every call that shows the bar, before the optional
            // message; a message that StringUtil.isEmpty accepts leaves the previous tip text.
            progressDialog.setDialogBg(showResId);
            if (!StringUtil.isEmpty(message)) {
                progressDialog.setTipsMessage(message);
            }
            progressDialog.show();
        }
    }

    /**
     * 加载提示框
     */
    public void showLoadingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setTipsMessage("loading...");
            progressDialog.show();
        }
    }


    /**
     * 加载提示框
     */
    public void showLoadingDialod(String message) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            if (!StringUtil.isEmpty(message)) {
                progressDialog.setTipsMessage(message);
            }


            progressDialog.show();
        }
    }

    /**
     * 登录提示框
     */
    public void showLoginingDialod(Size size) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), size);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setTipsMessage("login...");

            progressDialog.show();
        }
    }

    /**
     * 登录提示框
     */
    public void showLoginingDialod() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressBar(activity, RHelper.getStyleResIDByName(activity, "dialog"), null);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setTipsMessage("login...");

            progressDialog.show();
        }
    }

    /**
     * 消失提示框
     */
    public void dismissDialod() {
        // Closes only this instance's progress bar; the static message dialog is closed by
        // dismiss().
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 系统消息弹出框
     */
    public static void showSystemDialog(Context context, String messege) {
        // The title is an empty string, and the negative button has a null listener, so tapping it
        // just closes the dialog.
        new AlertDialog.Builder(context).setTitle("").setMessage(messege).setNegativeButton(RHelper.getStringResIDByName(context, "p2y9y_sdk_btn_ok"), null).show();
    }

    /**
     * 消息弹出框
     */
    public static CustomAlertDialog showDialog(Context context, String messege, View.OnClickListener onClickListener) {
        // Each call builds a new dialog and replaces the static reference. An earlier dialog of the
        // same screen is closed first, so it is not left open where dismiss() cannot reach it.
        if (dialog != null && dialog.getOwnerActivity() == context) {
            dialog.dismiss();
        }
        dialog = new CustomAlertDialog(context, RHelper.getStyleResIDByName(context, "MyDialog"), null);
        // A null or empty message keeps the title text the dialog was created with.
        if (messege != null && !messege.equals("")) {
            dialog._titleText.setText(messege);
        }
        if (onClickListener != null) {
            // With no listener, the option button keeps whatever behavior CustomAlertDialog gives
            // it.
            dialog._mOptionButton.setOnClickListener(onClickListener);
        }
        dialog.show();
        return dialog;
    }

    /**
     * 消息框消失
     */
    public static void dismiss() {
        // Closes the newest message dialog, even when it belongs to a different screen from the
        // caller's.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
