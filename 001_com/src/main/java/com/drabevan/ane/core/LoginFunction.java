/*
 * Starts the SDK login on the AIR activity with a listener. When the listener gets an Intent
 * carrying a serialized User under the key "user", the user's fields are copied into a JSON object
 * and sent as a LOGIN_SUCCESS status event. A failure to start login is sent as LOGIN_ERROR with
 * the stack trace. A callback without a user sends nothing.
 */
package com.drabevan.ane.core;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.selvotix.sdk.LoginActivity;
import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.interfa.ITopSDKEventsListener;
import com.drabevan.ane.CommonUtils;
import com.drabevan.ane.LumiExtension;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginFunction implements FREFunction {

    /**
     * Set by call before login starts, because the listener dispatches through it.
     */
    private FREContext context;

    /**
     * 用户登录回调临时变量
     */
    User user;

    /**
     * 用户登录回调
     */
    ITopSDKEventsListener loginCallBack = new ITopSDKEventsListener() {
        @Override
        public void onEventDispatch(int requestCode, Intent data) {
            // The last user received stays in this field after the callback returns.
            user = (User) data.getSerializableExtra("user");
            if (user != null) {
                JSONObject json = new JSONObject();
                // If a put throws, the fields already added are still sent, and any that were not
                // added are missing from the JSON.
                try {
                    json.put ("userid", user.getUserid ());
                    json.put ("openuid", user.getOpenuid ());
                    json.put ("nickname", user.getNickname ());
                    json.put ("sex", user.getSex ());
                    json.put ("logintime", user.getLogintime ());
                    json.put ("sign", user.getSign ());
                } catch (Throwable e) {
                    e.printStackTrace ();
                }

                // The login signature is kept out of the log
                Log.d (LumiExtension.TAG, "登录成功：" + user.getUserid ());
                context.dispatchStatusEventAsync("LOGIN_SUCCESS", json.toString());
            }
        }
    };

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            this.context = context;
            // Each call overwrites the context field, so the listener dispatches to whichever
            // context called last.
            LoginActivity.login(10001, loginCallBack, context.getActivity ());
        } catch (Throwable e) {
            context.dispatchStatusEventAsync("LOGIN_ERROR", CommonUtils.exception2String(e));
        }
        return null;
    }



}
