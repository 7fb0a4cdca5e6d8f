/*
 * Declares one callback through which an implementer receives a BackHandledFragment.
 */
package com.selvotix.sdk.interfa;

import com.selvotix.sdk.fragment.BackHandledFragment;

public interface BackHandledInterface {
	public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
