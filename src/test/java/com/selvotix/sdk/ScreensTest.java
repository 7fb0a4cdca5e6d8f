/*
 * Shows DialogUtil's loading dialog and its message dialog on the game screen, and checks that
 * each displays its text and then closes: the loading one through the instance's dismissDialod,
 * the message one through the static dismiss.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.selvotix.sdk.util.DialogUtil;
import com.selvotix.sdk.util.RHelper;
import com.selvotix.sdk.view.CustomAlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.HostTestCase;

public class ScreensTest extends HostTestCase {

	@Test
	public void loadingAndMessageDialogsShowTheirTexts() {
		Activity game = host.top();
		DialogUtil util = new DialogUtil(game);
		util.showLoadingDialod();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// The tip view is looked up through RHelper by its resource name, because the dialog is
		// found only as the latest Robolectric dialog.
		assertEquals("loading...", ((TextView) loading.findViewById(RHelper.getIdResIDByName(game, "p2y9y_sdk_tips_text"))).getText().toString());
		util.dismissDialod();
		assertFalse(loading.isShowing());

		CustomAlertDialog message = DialogUtil.showDialog(game, "Saved", null);
		assertTrue(message.isShowing());
		assertEquals("Saved", message._titleText.getText().toString());
		assertEquals("OK", message._mOptionButton.getText().toString());
		DialogUtil.dismiss();
		assertFalse(message.isShowing());
	}
}
