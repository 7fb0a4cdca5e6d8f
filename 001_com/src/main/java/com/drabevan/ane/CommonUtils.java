/*
 * Static helpers for the extension. exception2String turns a Throwable into stack-trace text,
 * which the FRE functions send back in status events. isRunning checks whether this app's package
 * owns the top running task. The fullScreen variants set decor-view system UI flags that hide the
 * status and navigation bars, each with different API-level guards.
 */
package com.drabevan.ane;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class CommonUtils {

	/**
	 * Prints the stack trace into a StringWriter through a PrintWriter. If printing itself throws
	 * a RuntimeException, only that exception's toString is returned instead of the trace.
	 */
	public static String exception2String(Throwable th) {
		StringWriter sw = new StringWriter();
	    PrintWriter pw = new PrintWriter(sw);
		try{
			th.printStackTrace(pw);
		} catch(RuntimeException ex) {
			return ex.toString();
		}

		// Flush before reading so that text still buffered in the PrintWriter reaches the
		// StringWriter.
		pw.flush();
		return sw.toString();
		
	}
	
	/**
	 * Returns false for a null context or an empty task list. Otherwise it asks for up to five
	 * running tasks and compares, ignoring case, the package of the first task's top activity with
	 * this app's package.
	 */
	static public boolean isRunning(Context context) {

		boolean isRun = false;

		// Check whether this app's package is at the top of the running tasks
		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
					.getRunningTasks(5);

			if (null == runningTaskInfo || runningTaskInfo.size() == 0) {
				return false;
			}
			
			ComponentName cName = runningTaskInfo.get(0).topActivity;
			String currentPackageName = cName.getPackageName();
			
			String packageName = context.getPackageName();
			isRun = packageName.equalsIgnoreCase(currentPackageName);
		}
		return isRun;
	}

	public static void fullScreen(Activity activity) {
		// On API 19 and up this is sticky immersive mode, so the bars reappear only briefly after
		// a swipe. Below 19 nothing is changed.
		if (Build.VERSION.SDK_INT >= 19) {
			View decorView = activity.getWindow ().getDecorView ();
			decorView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
		}
	}
	/**
	 * Lays content out behind the bars and hides the status bar but leaves the navigation bar
	 * visible. There is no version check.
	 */
	public static void fullScreen2(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}


	public static void fullScreen3(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide navigation bar
		// Below Jelly Bean only the hide-navigation flag is set.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		decorView.setSystemUiVisibility(uiOptions);
	}

	/**
	 * Combines the first and third variants. API 19 and up gets sticky immersive mode. Jelly Bean
	 * through 18 gets the same flags without IMMERSIVE_STICKY, so any touch clears the
	 * hide-navigation flag. Below Jelly Bean nothing is set.
	 */
	public static void fullScreen4(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19) {
			View decorView = activity.getWindow ().getDecorView();
			decorView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY );
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			View decorView = activity.getWindow ().getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}
}
