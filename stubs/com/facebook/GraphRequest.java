// Stand-in for the Facebook SDK's GraphRequest (sign-in service): answers "/me/ids_for_business" for the local identity.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;

	private final String graphPath;

	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/**
	 * Answers on the main thread. "/me/ids_for_business" gives the token's user id under the
	 * token's app id; any other path, or no token, gives a Graph error object.
	 */
	public void executeAsync() {
		final JSONObject json = new JSONObject();
		try {
			if (accessToken != null && "/me/ids_for_business".equals(graphPath)) {
				JSONObject app = new JSONObject();
				app.put("id", accessToken.getApplicationId());
				JSONObject id = new JSONObject();
				id.put("id", accessToken.getUserId());
				id.put("app", app);
				json.put("data", new JSONArray().put(id));
			} else {
				json.put("error", new JSONObject().put("message", "unsupported request " + graphPath));
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onCompleted(new GraphResponse(json));
				}
			});
		}
	}
}
