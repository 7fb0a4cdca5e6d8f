// Stand-in for the Facebook SDK's AccessToken (sign-in service): the token of the one local identity.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public final class AccessToken {

	private static AccessToken currentAccessToken;

	private final String token;

	private final String applicationId;

	private final String userId;

	public AccessToken(String token, String applicationId, String userId) {
		this.token = token;
		this.applicationId = applicationId;
		this.userId = userId;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return currentAccessToken;
	}

	/**
	 * Replaces the current token and tells every AccessTokenTracker.
	 */
	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old;
		List<AccessTokenTracker> trackers;
		synchronized (AccessToken.class) {
			old = currentAccessToken;
			currentAccessToken = accessToken;
			trackers = new ArrayList<AccessTokenTracker>(AccessTokenTracker.trackers);
		}
		// Trackers are called at once on the calling thread, even when the new token equals the
		// old one; in the Facebook SDK the change reaches trackers as a broadcast.
		for (AccessTokenTracker tracker : trackers) {
			tracker.onCurrentAccessTokenChanged(old, accessToken);
		}
	}

	public String getToken() {
		return token;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{AccessToken userId:" + userId + " applicationId:" + applicationId + "}";
	}
}
