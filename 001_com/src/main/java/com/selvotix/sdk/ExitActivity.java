/*
 * Handles leaving the game. The static exit method stores the listener; when shared preferences
 * "cof" hold a non-empty image value, it opens this activity, which shows that image with a
 * confirm button and a button that opens the stored android_link. Otherwise exit shows a plain
 * system dialog. Both confirm paths end in exitOption, which shuts down the float and download
 * managers, calls OtherManager.exitGameNormal and then notifies the stored listener.
 */
package com.selvotix.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotix.sdk.drawableCache.ImageLoader;
import com.selvotix.sdk.entity.Size;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.interfa.IExitEventsListener;
import com.selvotix.sdk.manager.OtherManager;
import com.selvotix.sdk.util.LayoutUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.util.ScreenSetting;
import com.selvotix.sdk.view.ExitLayoutModel;
import com.zallavel.downloadmanager.manager.DownloadManager;

// 退出界面
public class ExitActivity extends BaseActivity {
	RelativeLayout rl_exit;
	Context context=this;
	ImageLoader imageLoader;
	TextView exit_title;
	View exit_horizontal_line;
	String image_url;
	String android_link;
	/**
	 * Static so that the listener set in exit is still available to the activity instance it
	 * starts; each call to exit replaces it.
	 */
	static IExitEventsListener callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setupView();

	}

	private void init() {
		imageLoader = new ImageLoader(context);
		SharedPreferences sp = getSharedPreferences("cof", MODE_PRIVATE);
		// These are the same preference keys that exit reads, and both default to empty strings
		// when unset.
		image_url = sp.getString("image", "");
		android_link=sp.getString("android_link", "");
        ScreenSetting.init(context);
	}

	private void setupView() {
		setContentView(findLayoutIdByName("p2y9y_sdk_layout_exit_activity"));
		rl_exit = (RelativeLayout) findViewByName("rl_exit");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ExitLayoutModel exitlayoutModel=new ExitLayoutModel(this,rl_exit,dm);
		exit_title=exitlayoutModel.exit_title;
		ImageView iv_content=exitlayoutModel.iv_content;
		exit_horizontal_line=exitlayoutModel.exit_horizontal_line;
		Button btn_exit_to_go=exitlayoutModel.btn_exit_to_go;
		Button btn_exit_to_confirm=exitlayoutModel.btn_exit_to_confirm;
		LayoutUtil.resetTextByRelativeParent(exit_title, context, new Size(0, 0, 10, 0, 0, 10), 30, dm);	
		imageLoader.DisplayImage(image_url,iv_content);
		btn_exit_to_confirm.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The screen is finished before exitOption runs, and the listener is then called
				// with this activity as context.
				ExitActivity.this.finish();
				exitOption(context);
			}
		});
		btn_exit_to_go.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// With no link set, the button does nothing.
				if (android_link != null && !"".equals(android_link)) {
					visitAdvertOption();
				}
			}
		});
	}
 
	 
	public static void exit(Context context,IExitEventsListener exitCallback) {
		callback = exitCallback;
		SharedPreferences sp = context.getSharedPreferences("cof", MODE_PRIVATE);
		String image_url = sp.getString("image", "");
		// A non-empty image URL selects the image screen, otherwise the system dialog; the
		// listener is passed straight to the dialog and is also kept in callback.
		if (image_url!=null&&!"".equals(image_url)) {
			final Intent intent = new Intent(context, ExitActivity.class);
			context.startActivity(intent);
		}else {
			showSystemDialog(context, exitCallback);
		}
	}
	
	private void visitAdvertOption(){
		Uri content_url = Uri.parse(android_link); 
		Intent browserIntent = new Intent(
				"android.intent.action.VIEW");
		// Opens the link with a VIEW intent limited to browsable handlers and typed as text/html.
		browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		browserIntent.setDataAndType(content_url, "text/html");
		startActivity(browserIntent);
	}

	private static void showSystemDialog(final Context mContext,IExitEventsListener exitCallback) {
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(
				mContext);
		// Only the negative button, labelled with the ok string, exits the game; the positive
		// button, labelled with the exit string, has a null listener and just closes the dialog.
		dialog.setTitle("")
				.setMessage(RHelper.getStringResIDByName(mContext, "p2y9y_sdk_text_exit_game"))

				.setNegativeButton(
						RHelper.getStringResIDByName(mContext, "p2y9y_sdk_btn_ok"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								exitOption(mContext);

							}
						})
				.setPositiveButton(
						RHelper.getStringResIDByName(mContext, "p2y9y_sdk_btn_exit"), null)
				.show();

	}
	
	//退出游戏时做一些操作
	private static void exitOption(Context mContext) {
		// Cleanup runs in this order: the float, the downloads, the game exit call, then the
		// listener, which is skipped while callback is null.
		FloatManager.onDestroy();
		DownloadManager.onDestory(mContext);
		OtherManager.exitGameNormal(mContext);
		if (callback != null) {
			callback.onExitEventDispatch();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the floating overlay paused while the exit screen is in front, after BaseActivity
		// has resumed it.
		FloatManager.onPause();
	}

}
