/*
 * Base activity for the SDK screens. It pauses and resumes the floating overlay through
 * FloatManager alongside the activity lifecycle. It also offers helpers that look up layouts,
 * views, strings, drawables and dimensions by resource name through ResoureUtils rather than by
 * generated ids, and subclasses build their screens from these name lookups.
 */
package com.selvotix.sdk;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.util.ResoureUtils;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onPause() {
		// The float is paused or resumed before the framework call runs, so a subclass that calls
		// super first can still change the float state afterwards.
		FloatManager.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		FloatManager.onResume();
		super.onResume();
	}

	/**
	 * 根据资源名字查找布局的宽或高
	 */
	protected float findViewSizeByName(String name) {

		return ResoureUtils.getViewSizeFromResoure(this, name);
	}

	/**
	 * 根据资源名字查找资源stringID
	 */
	protected int findStringIdByName(String name) {

		return ResoureUtils.getStringIdFromResoure(this, name);
	}

	/**
	 * 根据资源名字查找资源string 的内容
	 */
	public String findStringByName(String name) {
		return ResoureUtils.getStringFromResoure(this, name);

	}

	/**
	 * 查找一个string然后组合成新的string
	 */
	protected String findtAndMergeString(String stringsName, String tos) {
		// The looked-up string is used as a format pattern with tos as its single argument.
		return getString(
				ResoureUtils.getStringIdFromResoure(this, stringsName), tos);
	}

	/**
	 * 根据资源名字查找资源
	 */
	public int findViewIdByName(String name) {

		return ResoureUtils.getViewIdFromResoure(this, name);
	}

	/**
	 * 根据资源名字查找资源
	 */
	public int findLayoutIdByName(String name) {

		return ResoureUtils.getLayoutFromResoure(this, name);
	}

	/**
	 * 根据资源名字查找View
	 */
	public View findViewByName(String name) {
		// This takes two lookups, name to id and then id to view in the current content view, and
		// returns null if that id is not in the layout.
		return findViewById(findViewIdByName(name));
	}

	/**
	 * 根据资源名字查找资源
	 */
	protected int simpleGetDrawable(String name) {

		return ResoureUtils.getDrawableIdFromResoure(this, name);
	}

}
