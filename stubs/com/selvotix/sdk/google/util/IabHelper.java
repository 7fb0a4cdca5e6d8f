// Stand-in for the Google Play billing helper (billing service): setup succeeds, nothing is owned, and every purchase ends unpaid.
package com.selvotix.sdk.google.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;

	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static final String TAG = "IabHelper";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean debugLogging;

	private boolean setupDone;

	private boolean disposed;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		setupDone = true;
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful"));
			}
		});
	}

	/**
	 * Throws IllegalStateException before setup. Answers with an empty inventory.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener, List<String> skus) {
		if (!setupDone || disposed) {
			throw new IllegalStateException("IabHelper is not set up");
		}
		logDebug("query " + skus);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory queried"),
						new Inventory());
			}
		});
	}

	/**
	 * Nothing is ever paid: the listener gets a failure and no purchase.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String developerPayload) {
		logDebug("purchase " + sku + " not paid");
		post(new Runnable() {
			@Override
			public void run() {
				listener.onIabPurchaseFinished(
						new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Not paid"), null);
			}
		});
	}

	/**
	 * Nothing is owned, so nothing is consumed: the listener gets a failure.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase,
						new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}

	/**
	 * No purchase screen is ever started, so no result is the helper's.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Answers not yet delivered are dropped.
	 */
	public void dispose() {
		disposed = true;
		setupDone = false;
	}

	private void post(final Runnable answer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					answer.run();
				}
			}
		});
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}
}
