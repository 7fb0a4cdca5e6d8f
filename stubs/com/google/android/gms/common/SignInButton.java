// Stand-in for Google Play services' SignInButton (sign-in service): a plain button labelled for Google sign-in.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

	public static final int SIZE_ICON_ONLY = 2;

	private static final String LABEL = "Sign in with Google";

	public SignInButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(LABEL);
	}

	/**
	 * SIZE_ICON_ONLY shows "G"; any other size shows the full label.
	 */
	public void setSize(int size) {
		setText(size == SIZE_ICON_ONLY ? "G" : LABEL);
	}
}
