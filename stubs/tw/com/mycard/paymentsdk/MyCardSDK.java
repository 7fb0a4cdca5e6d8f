// Stand-in for the MyCard payment SDK (billing service): every payment is handed back unpaid.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardSDK {

	/**
	 * The request code the result comes back under (the callers test for 9999).
	 */
	private static final int REQUEST_CODE = 9999;

	private static final String TAG = "MyCardSDK";

	private final Activity activity;

	public MyCardSDK(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows no payment screen: on the main thread the activity's onActivityResult gets
	 * REQUEST_CODE, RESULT_OK and a Config.PaySDK_Result that says not paid.
	 */
	public void StartPayActivityForResult(boolean sandBox, String authCode) {
		final Intent data = new Intent();
		try {
			JSONObject result = new JSONObject();
			result.put("returnCode", "0");
			result.put("returnMsg", "not paid");
			result.put("payResult", "0");
			data.putExtra(Config.PaySDK_Result, result.toString());
		} catch (JSONException e) {
			Log.e(TAG, "result", e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (Exception e) {
					Log.e(TAG, "result not delivered", e);
				}
			}
		});
	}
}
