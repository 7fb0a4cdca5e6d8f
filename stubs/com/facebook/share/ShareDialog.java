// Stand-in for Facebook's share dialog: no Facebook service here, so a share with a link succeeds locally and is printed.
package com.facebook.share;

import android.app.Activity;

public class ShareDialog {

	public interface Callback {
		void onSuccess();

		void onError(String message);
	}

	private final Activity activity;
	private Callback callback;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public void registerCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * A link share needs a link: without one the share fails.
	 */
	public void show(ShareLinkContent content) {
		String url = content.getContentUrl();
		if (url == null || url.trim().length() == 0) {
			if (callback != null)
				callback.onError("no link to share");
			return;
		}
		System.out.println("ShareDialog (" + activity.getClass().getSimpleName() + "): shared \""
				+ content.getContentTitle() + "\" " + content.getContentDescription() + " " + url);
		if (callback != null)
			callback.onSuccess();
	}
}
