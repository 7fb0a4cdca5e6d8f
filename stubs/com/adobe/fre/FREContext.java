// Stand-in for the Adobe AIR runtime's FREContext: gives functions the game's Activity and hands status events to the host.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class FREContext {

	/**
	 * Every status event dispatched so far, in order, each as "code level". The host and tests
	 * read it.
	 */
	public static final List<String> statusEvents = Collections.synchronizedList(new ArrayList<String>());

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/**
	 * The game's Activity, as the host set it on AndroidActivityWrapper.
	 */
	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	/**
	 * Delivers the event to the host: prints it as one line and appends it to statusEvents.
	 */
	public void dispatchStatusEventAsync(String code, String level) {
		String line = code + " " + level;
		statusEvents.add(line);
		System.out.println(line);
	}
}
