/*
 * Screen that reads a saved title, text and URL, shows them together in one text view and, on a
 * button tap, passes them to the Facebook share dialog as a link. On success it shows a toast,
 * calls UserManager.submitShareSuccess on a new background thread and finishes. On error it logs
 * the message, shows a toast and stays open, so the user can try again.
 */
package com.selvotix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.share.ShareDialog;
import com.facebook.share.ShareLinkContent;
import com.selvotix.sdk.log.Print;
import com.selvotix.sdk.manager.UserManager;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.Toasts;

/**
 * 分享界面: shows the share content kept in "cof" by UserManager.parseCof and shares it through
 * Facebook. A successful share is reported to the server and closes the screen.
 */
public class FacebookShareActivity extends BaseActivity {

	private static final String PLATFORM = "facebook";

	Context context = this;
	String title;
	String text;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resources are found by name through RHelper, so the layout must define
		// facebookshare_content and facebookshare_button.
		setContentView(RHelper.getLayoutResIDByName(context, "facebookshare"));
		SharedPreferences sp = getSharedPreferences("cof", MODE_PRIVATE);
		// Missing keys read as empty strings, so the text view still shows three lines, some of
		// them blank.
		title = sp.getString("setTitle", "");
		text = sp.getString("setText", "");
		url = sp.getString("setUrl", "");

		TextView contentText = (TextView) findViewById(RHelper.getIdResIDByName(context, "facebookshare_content"));
		contentText.setText(title + "\n" + text + "\n" + url);
		Button shareButton = (Button) findViewById(RHelper.getIdResIDByName(context, "facebookshare_button"));
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
	}

	private void share() {
		ShareLinkContent content = new ShareLinkContent.Builder()
				.setContentTitle(title)
				.setContentDescription(text)
				.setContentUrl(url)
				.build();
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(new ShareDialog.Callback() {
			@Override
			public void onSuccess() {
				Toasts.makeText(context, RHelper.getStringResIDByName(context, "share_completed"));
				// The application context outlives this activity, which finishes right after the
				// thread starts.
				final Context appContext = getApplicationContext();
				new Thread() {
					public void run() {
						// submitShareSuccess runs synchronously inside run, so the network work
						// stays off the UI thread.
						new UserManager(appContext, null).submitShareSuccess(PLATFORM);
					};
				}.start();
				finish();
			}

			@Override
			public void onError(String message) {
				Print.out("facebook share failed: " + message);
				Toasts.makeText(context, RHelper.getStringResIDByName(context, "share_failed"));
			}
		});
		shareDialog.show(content);
	}
}
