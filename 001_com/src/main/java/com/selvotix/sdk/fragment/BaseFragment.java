/*
 * Base for fragments hosted by a FloatMenuMainActivity: on creation it keeps the host activity as
 * both a Context and a typed reference and builds an ImageLoader on it, and when a started
 * activity returns Constants.DETAIL_RESULT_CODE it passes that code up and closes the host
 * activity.
 */
package com.selvotix.sdk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvotix.sdk.drawableCache.ImageLoader;
import com.selvotix.sdk.util.Constants;
import com.selvotix.sdk.floats.FloatMenuMainActivity;

public class BaseFragment extends Fragment {

	public ImageLoader mImageLoader;
	public Context mContext;
	public FloatMenuMainActivity floatMenuMainActivity; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast throws ClassCastException if the host activity is any other type, so subclasses
		// can only be attached to a FloatMenuMainActivity.
		floatMenuMainActivity = (FloatMenuMainActivity) getActivity();
		mImageLoader = new ImageLoader(mContext);
	}

	/**
	 * Returns its argument unchanged; subclasses override it to decide whether the back press is
	 * handled.
	 */
	public boolean onBackPressed(boolean isBack) {
		return isBack;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Constants.DETAIL_RESULT_CODE){
			((Activity)mContext).setResult(resultCode);
			((Activity)mContext).finish();
		}
	}
}
