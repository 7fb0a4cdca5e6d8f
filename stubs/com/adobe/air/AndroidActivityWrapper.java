// Stand-in for the Adobe AIR runtime's AndroidActivityWrapper: holds the game's Activity and passes its lifecycle changes and results to the listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	public interface StateChangeCallback {
		void onActivityStateChanged(ActivityState state);

		void onConfigurationChanged(Configuration config);
	}

	public interface ActivityResultCallback {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private static AndroidActivityWrapper wrapper;

	private Activity activity;

	private final List<StateChangeCallback> stateListeners = new CopyOnWriteArrayList<StateChangeCallback>();

	private final List<ActivityResultCallback> resultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();

	private AndroidActivityWrapper() {
	}

	public static synchronized AndroidActivityWrapper GetAndroidActivityWrapper() {
		if (wrapper == null) {
			wrapper = new AndroidActivityWrapper();
		}
		return wrapper;
	}

	/**
	 * Host side: the game's Activity, which FREContext.getActivity returns.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void addActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.add(listener);
	}

	public void removeActivityStateChangeListner(StateChangeCallback listener) {
		stateListeners.remove(listener);
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		resultListeners.add(listener);
	}

	public void removeActivityResultListener(ActivityResultCallback listener) {
		resultListeners.remove(listener);
	}

	/**
	 * Host side: passes a lifecycle change of the game's Activity to every state listener.
	 */
	public void dispatchActivityStateChanged(ActivityState state) {
		for (StateChangeCallback listener : stateListeners) {
			listener.onActivityStateChanged(state);
		}
	}

	/**
	 * Host side: passes a result that reached the game's Activity to every result listener.
	 */
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : resultListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
