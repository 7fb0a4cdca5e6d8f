// Stand-in for the Facebook SDK's AccessTokenTracker (sign-in service): told when the current token changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	static final List<AccessTokenTracker> trackers = new ArrayList<AccessTokenTracker>();

	/**
	 * Starts tracking at once.
	 */
	public AccessTokenTracker() {
		synchronized (AccessToken.class) {
			trackers.add(this);
		}
	}

	public void stopTracking() {
		synchronized (AccessToken.class) {
			trackers.remove(this);
		}
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
