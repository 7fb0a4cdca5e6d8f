package com.selvotix.sdk.fragment;

import com.selvotix.sdk.interfa.BackHandledInterface;

/**
 * A fragment that takes the back key first. On start it registers itself with its host, which
 * must implement BackHandledInterface; subclasses override onBackPressed(boolean).
 */
public abstract class BackHandledFragment extends BaseFragment {

	@Override
	public void onStart() {
		super.onStart();
		((BackHandledInterface) getActivity()).setSelectedFragment(this);
	}
}
