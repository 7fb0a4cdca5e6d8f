/*
 * Builds a change-password screen in the given activity and reports the outcome through
 * IHandleResult rather than the Handler. The username field is prefilled with the bound username
 * for Facebook-channel users who have one, and with the current login name otherwise. The OK
 * button requires non-empty old and new passwords, then calls UserManager.changePassword on a
 * worker thread. Server code "7" means success: the new password is written into the stored user
 * JSON, saved to shared preferences, XML and SD card, and the current username and the UserDeclare
 * user are updated. The result codes are what 8 for success, 9 for a server-side failure and 16
 * for an error.
 */
package com.selvotix.sdk.floats;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.interfa.IHandleResult;
import com.selvotix.sdk.manager.OtherManager;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ResoureUtils;
import com.selvotix.sdk.util.SDCardUtil;
import com.selvotix.sdk.util.Toasts;
import com.selvotix.sdk.view.TitleView;

import org.json.JSONObject;

public class ChangePassword {

	private EditText _mUsernameEditView;
	private EditText _mPasswordEditText;
	private EditText _mPpasswordNewEditText;
	private TextView _mUsernameText;
	private TextView _mPasswordText;
	private TextView _mPpasswordNewText;
	private Button _mOkButton;
	private TitleView _mTitleView;
	DisplayMetrics dm;

	/**
	 * The Handler is used only to construct the UserManager. The result is delivered through
	 * handleResult.
	 */
	public ChangePassword(Context context, Handler handler, IHandleResult handleResult) {
		Activity activity = (Activity) context;
		UserManager userManager = new UserManager(activity, handler);
		findView(activity);
		initView(handleResult, activity, userManager);
	}

	private void findView(Activity activity) {
		activity.setContentView(RHelper.getLayoutResIDByName(activity, "p2y9y_sdk_view_changepass"));
		_mUsernameEditView = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_username"));
		_mPasswordEditText = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_password_old"));
		_mPpasswordNewEditText = (EditText) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_password_new"));
		_mUsernameText = (TextView) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_username_text"));
		_mPasswordText = (TextView) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_password_text"));
		_mPpasswordNewText = (TextView) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_newpassword_text"));
		_mOkButton = (Button) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_ok"));
		_mTitleView = (TitleView) activity.findViewById(RHelper.getIdResIDByName(activity, "change_password_title"));
	}

	private void initView(final IHandleResult handleResult, final Activity activity, final UserManager userManager) {
        /**
         * 初始化顶部view栏
         * */
		_mTitleView.mNameTextView.setText(RHelper.getStringResIDByName(activity, "p2y9y_sdk_tv_changepass"));
		dm= activity.getResources().getDisplayMetrics();

		// Focus goes to the old-password field. toggleSoftInput flips the keyboard's current
		// visibility, so it opens the keyboard when the keyboard is hidden.
		_mPasswordEditText.requestFocus();
		InputMethodManager systemService = (InputMethodManager) _mPasswordEditText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		systemService.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		
		LayoutUtil.resetTextByRelativeParent(_mUsernameEditView, activity, new Size(0, 90), 30, dm);
		LayoutUtil.resetTextByRelativeParent(_mPasswordEditText, activity, new Size(0, 90), 30, dm);
		LayoutUtil.resetTextByRelativeParent(_mPpasswordNewEditText, activity, new Size(0, 90), 30, dm);
		LayoutUtil.resetText(_mUsernameText, activity, new Size(0, 0), 32, dm);
		LayoutUtil.resetText(_mPasswordText, activity, new Size(0, 0, 20, 0, 0, 0), 32, dm);
		LayoutUtil.resetText(_mPpasswordNewText, activity, new Size(0, 0, 20, 0, 0, 0), 32, dm);
		// The button's height and top, right and bottom margins are read from resource values by
		// name. Only the text size is fixed.
		LayoutUtil.resetButtonSize(_mOkButton, activity, new Size(0, ResoureUtils
				.getViewSizeFromResoure(activity, "CTF_BUTTON_H"), ResoureUtils
				.getViewSizeFromResoure(activity, "CTF_BUTTON_MT"), 0, ResoureUtils
				.getViewSizeFromResoure(activity, "CTF_BUTTON_MR"), ResoureUtils
				.getViewSizeFromResoure(activity, "CTF_BUTTON_MB")), 36, dm);
		User user = UserDeclare.getUser(activity);
		// For example, a user on the "facebook" channel with bind username "abc" sees "abc". Any
		// other user, or one whose bind username is "", sees the current login name.
		if("facebook".equals(user.getChannel()) && !"".equals(user.getBind_username())){
			_mUsernameEditView.setText(user.getBind_username());
		}else{
			_mUsernameEditView.setText(UserManager.getCurrentName(activity));
		}
		_mOkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old password is checked before the new one, and both are trimmed. The
				// username is passed untrimmed and is not validated.
				String password = _mPasswordEditText.getText().toString().trim();
				if (password != null && !password.equals("")) {
					String passwordNew = _mPpasswordNewEditText.getText().toString().trim();
					if (passwordNew != null && !passwordNew.equals("")) {
						changePassword(_mUsernameEditView.getText().toString(), password, passwordNew, activity, userManager,
								handleResult);
					} else {
						Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity,
								"p2y9y_sdk_text_no_password_new")));
					}
				} else {
					Toasts.makeTextLong(activity, activity.getString(RHelper.getStringResIDByName(activity,
							"p2y9y_sdk_text_no_password")));
				}
			}

		});
	}

	/**
	 * A single Message is created before the thread starts and filled in on the worker thread. In
	 * the finally block it is posted once, if handleResult is non-null, and the dialog is
	 * dismissed. postResult is therefore called from the worker thread.
	 */
	private void changePassword(final String username, final String password, final String newpassword, final Activity activity,
			final UserManager userManager, final IHandleResult handleResult) {
		final DialogUtil util = new DialogUtil(activity);
		util.showLoadingDialod("");
		final Message message = Message.obtain();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

                try {
                    JSONObject result = userManager.changePassword(username, password, newpassword);
					System.out.println("result======"+result);
                    if (result != null) {
                        Bundle bundle = new Bundle();
                        String code = result.optString("code");
                        // The user is loaded before the code is checked, so the bundle carries a
                        // user even when the change fails.
                        User user = userManager.getUser(activity, username);
                        // Only code "7" counts as success. If the stored JSON has no "data"
                        // object, data.put throws and the catch block reports what 16 with no
                        // bundle attached.
                        if ("7".equals(code)) {
							String info = UserDeclare.getUserToSP(activity,username);
							JSONObject js = new JSONObject(info);
							JSONObject data = js.optJSONObject("data");
							data.put("password",newpassword);

							js.put("data",data);
							UserDeclare.saveUserToSP(activity, js);
							userManager.saveDataToXML(js, username);

							user = userManager.getUser(activity, username);
							userManager.saveDataToXML(js, username);
							OtherManager.rememberCurrentUserName(activity, username);
							SDCardUtil sdCardUtil = new SDCardUtil();
							sdCardUtil.saveDataBySDCard(js, username);
							UserDeclare.setUser(user);
							UserDeclare.saveUserToSP(activity,js);
                            message.what = 8;
                            message.obj = result.opt("message");
                        } else {
                            message.what = 9;
                            message.obj = result.opt("message");
                        }
                        // The "user" bundle is attached for outcomes 8 and 9 only. Outcome 16
                        // carries just the error text.
                        bundle.putSerializable("user", user);
                        message.setData(bundle);
                    } else {
                        message.what = 16;
                        message.obj = "修改密码异常";
                    }
                } catch (Exception e) {
                    // The catch block overwrites what and obj even if the success branch had
                    // already started filling them in.
                    e.printStackTrace();
                    message.what = 16;
                    message.obj = "修改密码异常";
                } finally {
					if (handleResult != null) {
						handleResult.postResult(message);
					}
					util.dismissDialod();
				}
			}
		});
		thread.start();
	}
}
