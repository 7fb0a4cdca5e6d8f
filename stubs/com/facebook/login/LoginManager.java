// Stand-in for the Facebook SDK's LoginManager (sign-in service): signs in the one local identity.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {

	/**
	 * The user id of the one local identity.
	 */
	public static final String LOCAL_USER_ID = "100000000000001";

	private static LoginManager instance;

	private FacebookCallback<LoginResult> callback;

	public static synchronized LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Signs in the local identity at once (no sign-in screen) and tells the registered callback
	 * on the main thread: onSuccess, or onError when the app has no "facebook_app_id".
	 */
	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final FacebookCallback<LoginResult> target = callback;
		final String applicationId = FacebookSdk.getApplicationId();
		final AccessToken token = applicationId == null ? null
				: new AccessToken(UUID.randomUUID().toString(), applicationId, LOCAL_USER_ID);
		if (token != null) {
			AccessToken.setCurrentAccessToken(token);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (target == null) {
					return;
				}
				if (token == null) {
					target.onError(new FacebookException("no facebook_app_id"));
				} else {
					target.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
