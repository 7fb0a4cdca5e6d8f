/*
 * Builds an account-binding screen inside the given activity and sends every network outcome as a
 * Message to the Handler passed to the constructor. The constructor inflates the layout, looks up
 * widgets by resource name, sizes them through LayoutUtil, and registers this object as the bind
 * button's click listener. A click on the bind button validates the email, old-password and
 * new-password fields. The request is made only when the stored user's account status equals
 * UNBIND, and it runs on a worker thread. The phone-code helpers read the phone number from the
 * same email field and exchange state with their worker threads through the phoneNum, veriCode and
 * getCode fields.
 */
package com.selvotix.sdk.floats;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.Reslut;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.SmsCodeResult;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.interfa.IHandleResult;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.StringUtil;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.TitleView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as its own click listener. It keeps the activity, manager, dialog helper and handler for as
 * long as the screen lives.
 */
public class BindingAccount implements View.OnClickListener {
    private TitleView _mTitleView;
    private EditText _mEmailEdittext;
    private EditText _mPasswordEdittext;
    private EditText _mNewPasswordEdittext;
    private Button _mBindingButton;

    /**
     * These are the what codes for bind results sent to the handler. RESPONCE_SUCCESS is the only
     * server code that makes a bind count as successful.
     */
    protected static final int BINDING_SUCCESS = 512;
    protected static final int BINDING_FAIL = 514;
    protected static final int GET_SMSCODE_SUCCESS = 15;
    protected static final String RESPONCE_SUCCESS = "30001";
    DisplayMetrics dm;
    /**
     * The constructor assigns this field last, after the views are set up. Worker threads read it,
     * and they are only started from click handlers.
     */
    Handler handler;

    DialogUtil _mDialogUtil;
    Activity activity;
    UserManager userManager;
    /**
     * This value is compared with the user's account_status. Only an account whose status equals
     * it may be bound.
     */
    private static final int UNBIND = 1;

    /**
     * The context is cast to Activity, so any other Context type throws ClassCastException.
     * setContentView replaces whatever the activity was showing.
     */
    public BindingAccount(Context context, String bindUsername, Handler handler, IHandleResult handleResult) {
        activity = (Activity) context;
        userManager = new UserManager(context, handler);
        findView(activity);
        initView(bindUsername, handleResult, activity, userManager);
        this.handler = handler;
    }

    private void findView(Activity activity) {
        // The layout must be inflated before the findViewById calls below, or they would find
        // nothing.
        activity.setContentView(RHelper.getLayoutResIDByName(activity, "p2y9y_sdk_view_binding"));
        _mEmailEdittext = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "et_binding_email"));
        _mBindingButton = (Button) activity.findViewById(RHelper.getIdResIDByName(activity, "binding_ok"));
        _mTitleView = (TitleView) activity.findViewById(RHelper.getIdResIDByName(activity, "binding_title"));
        _mPasswordEdittext = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "et_binding_pass"));

        _mNewPasswordEdittext = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "et_binding_newpass"));
        _mBindingButton = (Button) activity.findViewById(RHelper.getIdResIDByName(activity, "p2y9y_sdk_binding_button"));
        // This is the only widget in this class that gets this listener. onClick tells sources
        // apart by comparing view ids.
        _mBindingButton.setOnClickListener(this);
    }

    private void initView(String bindUsername, IHandleResult handleResult, final Activity activity, final UserManager userManager) {
        _mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(activity, "p2y9y_sdk_tv_binding_title"));


        // The screen's display metrics go to every LayoutUtil call below, together with the fixed
        // size and text-size values.
        dm = activity.getResources().getDisplayMetrics();

        LayoutUtil.resetText(_mPasswordEdittext, activity, new Size(0, 95), 30, dm);
        LayoutUtil.resetText(_mEmailEdittext, activity, new Size(0, 95), 30, dm);
        LayoutUtil.resetText(_mNewPasswordEdittext, activity, new Size(0, 95), 30, dm);

        LayoutUtil.resetButtonSize(_mBindingButton, activity, new Size(360, 95), 34, dm);

        _mDialogUtil = new DialogUtil(activity);
    }

    /**
     * Checks run in order, and the first failure shows a toast and returns. Fields are trimmed, so
     * input made only of spaces counts as empty. The old and new passwords are not compared with
     * each other.
     */
    private void bingAccount() {

        String email = _mEmailEdittext.getText().toString().trim();
        if (email == null || "".equals(email)) {
            Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p2y9y_sdk_binding_email"));
            return;
        }
        if (!isEmailLegal(email)) {
            Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p2y9y_sdk_text_email_not_legal"));
            return;
        }

        String password = _mPasswordEdittext.getText().toString().trim();
        if (password == null || "".equals(password)) {
            Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p2y9y_sdk_input_password"));
            return;
        }
        String newpassword = _mNewPasswordEdittext.getText().toString().trim();

        if (newpassword == null || "".equals(newpassword)) {
            Toasts.makeText(activity, RHelper.getStringResIDByName(activity, "p2y9y_sdk_input_newpassword"));
            return;
        }

        // Loads the stored user record for the name currently logged in. Its status decides
        // whether the bind goes ahead.
        User user = userManager.getUser(activity, UserManager.getCurrentName(activity));

        int account_status = user.getAccount_status();
        System.out.println("account_status===" + account_status);
        // For example, a status of 1 starts the request, while a status of 2 only shows the
        // already-bound toast.
        if (UNBIND == account_status) {
            bindingOperation(email, password, newpassword);
        } else {
            Toasts.makeText(activity,
                    RHelper.getStringResIDByName(activity, "p2y9y_sdk_binding_account_already_bind"));
        }
    }

    /**
     * The loading dialog is shown on the calling thread, and the request runs on a new thread so
     * that no network call happens on the UI thread. The finally block dismisses the dialog on
     * every path.
     */
    private void bindingOperation(final String email, final String password, final String newpassword) {
        _mDialogUtil.showLoadingDialod("");
        new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = userManager.bindingAccount(email, password, newpassword);
                    System.out.println("jsonObject====" + jsonObject);
                    String code = jsonObject.optString("code", "");
                    Message msg = new Message();
                    // On success the cached user JSON is reloaded, its data.password is replaced
                    // with the new password, and the result is saved to both shared preferences
                    // and XML. It is then read back through getUser. If the stored JSON has no
                    // "data" object, data.put throws and the catch block reports BINDING_FAIL.
                    if (RESPONCE_SUCCESS.equals(code)) {
                        String info = UserDeclare.getUserToSP(activity, UserManager.getCurrentName(activity));
                        JSONObject js = new JSONObject(info);
                        JSONObject data = js.optJSONObject("data");
                        data.put("password", newpassword);

                        js.put("data", data);
                        UserDeclare.saveUserToSP(activity, js);
                        userManager.saveDataToXML(js, UserManager.getCurrentName(activity));

                        userManager.getUser(activity, UserManager.getCurrentName(activity));
                        msg.what = BINDING_SUCCESS;
                    } else {
                        msg.what = BINDING_FAIL;
                    }
                    // The server's message becomes msg.obj for both success and failure. A missing
                    // or empty message falls back to the generic request-failure string.
                    String message = jsonObject.optString("message");
                    if (isEmpty(message)) {
                        message = ResoureUtils.getStringFromResoure(activity, "p2y9y_sdk_request_fail");
                    }
                    msg.obj = message;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(BINDING_FAIL, ResoureUtils.getStringFromResoure(activity, "p2y9y_sdk_request_fail")).sendToTarget();
                } finally {
                    _mDialogUtil.dismissDialod();
                }
            }
        }.start();
    }

    private boolean isEmailLegal(String email) {
        Pattern p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * After validation with isSend set, the server's code and message are wrapped in a Reslut and
     * sent under FloatDetailMainActivity.BINDING_RESULT. An exception sends what 16 instead. The
     * finally block sends exactly one message per call.
     */
    private void sendVerificationCode() {
        if (checkUpDataIsLegal(true)) {
            _mDialogUtil.showLoadingDialod("");
            new Thread() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    try {
                        // phoneNum and veriCode are the fields that checkUpDataIsLegal filled just
                        // before this thread started.
                        JSONObject jsonObject = userManager.valSmsCode(phoneNum, veriCode);

                        msg.what = FloatDetailMainActivity.BINDING_RESULT;

                        String message = jsonObject.optString("message", "");
                        String code = jsonObject.optString("code", "");
                        if (StringUtil.isEmpty(message)) {
                            message = "绑定手机号码失败，请确认输入的验证码是否正确";
                        }

                        Reslut reslut = new Reslut(code, message);
                        msg.obj = reslut;
                    } catch (Exception e) {
                        msg.what = 16;
                        msg.obj = "绑定账号异常";
                        e.printStackTrace();
                    } finally {
                        handler.sendMessage(msg);
                        _mDialogUtil.dismissDialod();
                    }
                }
            }.start();
        }

    }

    /**
     * These fields are written on the UI thread by checkUpDataIsLegal and read by the worker
     * threads that start afterwards.
     */
    private String phoneNum, veriCode;

    /**
     * The message's default text covers the empty-code case. A null response or an exception sends
     * what 16. Otherwise the message starts as GET_SMSCODE_FAILED and changes to success only when
     * the server returns code "20".
     */
    private void getVerificationCode() {
        if (checkUpDataIsLegal(false)) {
            _mDialogUtil.showLoadingDialod("");
            new Thread() {
                public void run() {
                    Message msg = Message.obtain();
                    msg.obj = "请求失败，请稍后再试";
                    try {

                        JSONObject jsonObject = userManager.getSmsCode(phoneNum);
                        if (jsonObject != null) {
                            msg.what = FloatDetailMainActivity.GET_SMSCODE_FAILED;
                            SmsCodeResult result = new SmsCodeResult(jsonObject);
                            String code = result.getCode();
                            if (!isEmpty(code)) {
                                // For example, code "20" sends GET_SMSCODE_SUCCESS and stores the
                                // returned code in getCode. A code of "5" keeps GET_SMSCODE_FAILED
                                // and passes on the server's message.
                                if ("20".equals(code)) {
                                    msg.what = FloatDetailMainActivity.GET_SMSCODE_SUCCESS;
                                    getCode = result.getVeriCode();
                                }
                                msg.obj = result.getMessage();
                            } else {
                                msg.obj = "请求失败，请稍后再试";
                            }
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 16;
                            msg.obj = "获取验证码异常";
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        msg.what = 16;
                        msg.obj = "获取验证码异常";
                        handler.sendMessage(msg);
                        e.printStackTrace();
                    } finally {
                        _mDialogUtil.dismissDialod();
                    }
                }
            }.start();

        }
    }

    /**
     * This field holds the verification code that the server returned on a successful request. It
     * is written from the worker thread.
     */
    private String getCode;

    /**
     * This method returns true only when every applicable check passes. The phone field must be
     * non-empty and match the phone pattern, and when isSend is true the veriCode check must pass
     * as well. Each failing check shows its own toast and leaves the result false.
     */
    private boolean checkUpDataIsLegal(boolean isSend) {
        boolean flag = false;
        phoneNum = _mEmailEdittext.getText().toString().trim();
        if (isEmpty(phoneNum)) {
            Toasts.makeText(activity,
                    RHelper.getStringResIDByName(activity, "p2y9y_sdk_tv_findpass_tips_phonenum_can_not_be_null"));
        } else if (!isPhoneNumEqualsRegex(phoneNum)) {
            Toasts.makeText(activity,
                    RHelper.getStringResIDByName(activity, "p2y9y_sdk_tv_findpass_tips_phonenum_illegal"));
        } else if (isSend) {
            veriCode = null;
            if (isEmpty(veriCode)) {
                Toasts.makeText(activity, RHelper.getStringResIDByName(activity,
                        "p2y9y_sdk_tv_findpass_tips_vericode_can_not_be_null"));
            } else {
                flag = true;
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * The number must be exactly 11 digits: a 1, then 3, 4, 5 or 8, then nine more digits.
     * String.matches compares the whole string, so 13812345678 passes, while 12812345678 fails on
     * its second digit.
     */
    private boolean isPhoneNumEqualsRegex(String params) {
        boolean flag = false;
        String phoneNumRegex = "[1][3458]\\d{9}";
        if (params.matches(phoneNumRegex)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns true for null or "", but not for text made only of spaces. Callers trim before
     * calling.
     */
    public boolean isEmpty(String params) {
        boolean flag = true;
        if (params != null && !"".equals(params)) {
            flag = false;
        }
        return flag;
    }


    /**
     * Sources are identified by comparing the view id with ids resolved by resource name. A click
     * from any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == RHelper.getIdResIDByName(activity, "p2y9y_sdk_binding_get_verification_code_button")) {
            getVerificationCode();

        } else if (v.getId() == RHelper.getIdResIDByName(activity, "p2y9y_sdk_binding_button")) {
            bingAccount();

        }
    }
}
