/*
 * Tests the user center that the floating ball opens: the account's name and balance, its buttons,
 * changing the password, binding an e-mail, and the refusals for Facebook and already bound
 * accounts. Each test first logs in or registers a quick account through the login screen, then
 * opens the user center with FloatMenuTest.openFromBall. Results are read from toasts, from the
 * latest CustomAlertDialog's title, from the account JSON stored on the device and from the status
 * events sent to the game. FloatManager.onDestroy runs after each test to take the ball away
 * again.
 */
package com.selvotix.sdk.floats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.adobe.fre.FREContext;
import com.selvotix.sdk.PayInfoActivity;
import com.selvotix.sdk.UserDeclare;
import com.selvotix.sdk.view.CustomAlertDialog;
import com.zallavel.downloadmanager.DownloadListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.HostTestCase;

public class UserCenterTest extends HostTestCase {

	@After
	public void removeBall() {
		FloatManager.onDestroy();
	}

	/** Registers a quick account (no e-mail bound yet) through the login screen; gives its name and password. */
	private String[] quickAccount() {
		// text() reads the top screen, so the register screen's own username and password fields
		// are read while that screen is still on top, before the confirm click.
		host.call("lumi_function_login");
		click("btn_to_register");
		String[] account = { text("et_register_input_username"), text("et_register_input_pass") };
		click("btn_register_confirm");
		return account;
	}


	private static String dialog() {
		// The server's answers and the request failure show as the title of a CustomAlertDialog;
		// if the latest dialog is of another type, the cast fails.
		return ((CustomAlertDialog) ShadowDialog.getLatestDialog())._titleText.getText().toString();
	}

	private String storedPassword(String name) throws Exception {
		// getUserToSP gives the account saved on the device as JSON, and its password sits under
		// data.password.
		return new JSONObject(UserDeclare.getUserToSP(host.top(), name)).getJSONObject("data").getString("password");
	}

	private int logins() {
		// Counts every LOGIN_SUCCESS line sent to the game so far, so the quick registration and a
		// later login make 2.
		int n = 0;
		for (String line : FREContext.statusEvents) {
			n += line.startsWith("LOGIN_SUCCESS") ? 1 : 0;
		}
		return n;
	}

	/** Name and balance; download manager, top-up and the gift, whose server message shows in a dialog. */
	@Test
	public void userCenterShowsTheAccountAndItsButtonsWork() {
		login();
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_user_center");
		assertEquals("Account: Tester", text("user_center_username"));
		assertEquals("Balance: 0", text("user_center_balance"));
		// Each screen opened here is finished and settled so that the user center is back on top
		// for the next click.
		click("user_center_download_manager");
		assertTrue(host.top() instanceof DownloadListActivity);
		host.top().finish();
		host.settle(300);
		click("btn_pay_platform");
		assertTrue(host.top() instanceof PayInfoActivity);
		host.top().finish();
		host.settle(300);
		click("user_center_gift_received");
		// Only the start of the message is checked; the gift code that follows it is not fixed.
		assertTrue(dialog(), dialog().startsWith("Received: Starter pack, code "));
	}

	/** Change password: hints for empty fields, the server's refusal, then the change, after which the stored password logs in. */
	@Test
	public void changePasswordChangesTheStoredPasswordToo() throws Exception {
		String[] account = quickAccount();
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_user_center");
		click("user_center_change_password");
		assertEquals(account[0], text("change_password_username"));
		// The checks run in field order: an empty old password gives the first hint, then an empty
		// new one gives the second, and only with both filled does the server answer.
		click("change_password_ok");
		assertEquals(string("p2y9y_sdk_text_no_password"), ShadowToast.getTextOfLatestToast());
		type("change_password_password_old", "wrong");
		click("change_password_ok");
		assertEquals(string("p2y9y_sdk_text_no_password_new"), ShadowToast.getTextOfLatestToast());
		type("change_password_password_new", "newpass1");
		click("change_password_ok");
		assertEquals("Wrong password", dialog());
		type("change_password_password_old", account[1]);
		click("change_password_ok");
		assertEquals("Password changed", dialog());
		assertEquals("newpass1", storedPassword(account[0]));

		// Nothing is typed here: the login uses what the login screen fills in from the stored
		// account, so a second LOGIN_SUCCESS shows that the stored password is the new one.
		host.call("lumi_function_login");
		click("btn_login");
		assertEquals(2, logins());
	}

	/** Bind account: hints for each field, then the e-mail is bound and the stored password follows the new one. */
	@Test
	public void bindAccountBindsTheEmail() throws Exception {
		String[] account = quickAccount();
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_user_center");
		click("user_center_binding_username");
		// Each click with the next field still empty or invalid gives that field's hint: e-mail, a
		// legal e-mail, password, then new password.
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_binding_email"), ShadowToast.getTextOfLatestToast());
		type("et_binding_email", "not-an-email");
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_text_email_not_legal"), ShadowToast.getTextOfLatestToast());
		type("et_binding_email", "player@example.com");
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_input_password"), ShadowToast.getTextOfLatestToast());
		type("et_binding_pass", account[1]);
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_input_newpassword"), ShadowToast.getTextOfLatestToast());
		type("et_binding_newpass", "bound123");
		// offline() makes every request fail, which gives the request_fail dialog; requests() then
		// installs a recording handler that lets requests through again.
		offline();
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_request_fail"), dialog());
		requests(); // back online
		click("p2y9y_sdk_binding_button");
		assertEquals("Bound to player@example.com", dialog());
		assertEquals("bound123", storedPassword(account[0]));
	}

	/** Accounts from Facebook (or Google) may neither change the password nor bind; a bound account is not bound again. */
	@Test
	public void openAndBoundAccountsAreRefused() {
		host.call("lumi_function_login");
		click("btn_facebook");
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_user_center");
		for (String item : new String[] { "user_center_change_password", "user_center_binding_username" }) {
			// The toast is reset for each item so that the assertion can only see a toast from
			// this click, and the menu must stay on top.
			ShadowToast.reset();
			click(item);
			assertTrue(host.top() instanceof FloatMenuMainActivity);
			assertEquals(string("p2y9y_sdk_oath_cannot_use_operation"), ShadowToast.getTextOfLatestToast());
		}
		// The menu is closed so that login() starts again from the game's screen.
		host.top().finish();
		host.settle(500);

		// This account already has an e-mail bound on the server, so a full form is refused with
		// the already-bound toast.
		login();
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_user_center");
		click("user_center_binding_username");
		type("et_binding_email", "player@example.com");
		type("et_binding_pass", PASSWORD);
		type("et_binding_newpass", "bound123");
		click("p2y9y_sdk_binding_button");
		assertEquals(string("p2y9y_sdk_binding_account_already_bind"), ShadowToast.getTextOfLatestToast());
	}
}
