/*
 * Exercises the SDK login screen end to end through AirHost: password login, hints for empty or
 * wrong input, saved accounts, quick and email registration, password recovery, customer-service
 * contacts, Facebook and Google login, restoring accounts from external storage, and the runtime
 * settings kept in the cof preferences. Each test opens the screen with lumi_function_login and
 * acts on views by resource name. Results are read from toasts, dialogs, preferences and the
 * LOGIN_SUCCESS lines collected in FREContext.statusEvents.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.selvotix.sdk.util.SDCardUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import airhost.AirHost;
import testsupport.HostTestCase;

public class LoginTest extends HostTestCase {

	/** LOGIN_SUCCESS carries the account, the screen closes and a heartbeat goes to the server. */
	@Test
	public void passwordLoginReachesTheGame() throws Exception {
		// The request list is taken before login and read after it, so it has to collect the
		// requests that login triggers.
		List<String> paths = requests();
		login();
		JSONObject user = loginSuccess(0);
		assertEquals("10001", user.getString("userid"));
		assertEquals("Tester", user.getString("nickname"));
		// Only the presence of these keys is checked, not their values.
		for (String key : new String[] { "openuid", "sex", "logintime", "sign" }) {
			assertTrue(key, user.has(key));
		}
		// Only the game Activity is left, so the login screen has closed.
		assertEquals(1, host.stack.size());
		assertTrue(String.valueOf(paths), paths.contains("/heartbeatReporting_url"));
	}

	@Test
	public void emptyFieldsAndWrongPasswordShowHints() {
		host.call("lumi_function_login");
		// The hints come in order: username missing first, then password missing, then the
		// server's own text for a wrong password.
		click("btn_login");
		assertEquals(string("p2y9y_sdk_text_no_username"), ShadowToast.getTextOfLatestToast());
		type("et_login_input_username", ACCOUNT);
		click("btn_login");
		assertEquals(string("p2y9y_sdk_text_no_password"), ShadowToast.getTextOfLatestToast());
		type("et_login_input_pass", "wrong");
		click("btn_login");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		// A rejected login sends no event and leaves the login screen on top.
		assertFalse(sent("LOGIN_SUCCESS"));
		assertTrue(host.top() instanceof LoginActivity);
	}

	@Test
	public void savedAccountIsFilledInAndLogsInWithTheStoredPassword() throws Exception {
		login();
		// Reopening after a login fills in the saved name and a six-asterisk mask; clicking login
		// uses the stored password, giving the second LOGIN_SUCCESS, index 1.
		host.call("lumi_function_login");
		assertEquals(ACCOUNT, text("et_login_input_username"));
		assertEquals("******", text("et_login_input_pass"));
		click("btn_login");
		loginSuccess(1);
	}

	@Test
	public void quickRegisterShowsTheNewAccountAndLogsIn() throws Exception {
		host.call("lumi_function_login");
		click("btn_to_register");
		assertEquals(View.VISIBLE, view("ll_register").getVisibility());
		String name = text("et_register_input_username");
		// The quick-register name is generated with the prefix guest and is also shown in the
		// latest toast.
		assertTrue(name, name.startsWith("guest"));
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(name));
		click("btn_register_confirm");
		assertEquals(name, loginSuccess(0).getString("nickname"));
	}

	@Test
	public void registerWithEmailLogsInAndAnInvalidEmailGetsAHint() throws Exception {
		host.call("lumi_function_login");
		click("btn_to_register");
		type("et_register_input_username", "not-an-email");
		type("et_register_input_pass", "secret1");
		click("btn_register_confirm");
		// A username that is not an email address is rejected with the email hint and sends no
		// login event.
		assertEquals(string("p2y9y_sdk_text_email_not_legal"), ShadowToast.getTextOfLatestToast());
		type("et_register_input_username", "new@example.com");
		click("btn_register_confirm");
		// After a valid address the expected nickname is its part before the @, here "new".
		assertEquals("new", loginSuccess(0).getString("nickname"));
	}

	@Test
	public void findPasswordShowsTheServersMessageThenBackToLogin() {
		host.call("lumi_function_login");
		click("btn_login_losspassword");
		assertEquals(View.VISIBLE, view("ll_findpass").getVisibility());
		type("et_findpass_input_username", "nobody@example.com");
		click("btn_findpass_ok");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog title carries the server's message for the unknown address.
		assertEquals("No account nobody@example.com", ((TextView) dialog.findViewById(id("p2y9y_sdk_dialog_title_text"))).getText().toString());
		// The dialog's option button must dismiss it.
		dialog.findViewById(id("p2y9y_sdk_dialog_option_button")).performClick();
		assertFalse(dialog.isShowing());
		click("btn_findpassword_back");
		assertEquals(View.VISIBLE, view("ll_login").getVisibility());
	}

	@Test
	public void customerServiceShowsTheConfiguredContactsThenBack() {
		host.call("lumi_function_login");
		click("btn_login_losspassword");
		click("btn_findpass_customer_click");
		assertEquals(View.VISIBLE, view("ll_customer").getVisibility());
		// Each contact line is a label followed by the configured value.
		assertEquals("Email: support@example.com", text("tv_customer_email"));
		assertEquals("Phone: +1 555 0100", text("tv_customer_number"));
		assertEquals("Chat (QQ): 10000", text("tv_customer_talk_to"));
		assertEquals("Website: http://127.0.0.1:18080/pages/official", text("tv_customer_visit_web"));
		click("btn_customer_back");
		assertEquals(View.VISIBLE, view("ll_findpass").getVisibility());
	}

	@Test
	public void facebookLoginGoesThroughTheServersOpenLogin() throws Exception {
		host.call("lumi_function_login");
		click("btn_facebook");
		// The openuid has to equal LoginManager.LOCAL_USER_ID, carried through the server's open
		// login.
		assertEquals(com.facebook.login.LoginManager.LOCAL_USER_ID, loginSuccess(0).getString("openuid"));
	}

	@Test
	public void googleLoginGoesThroughTheServersOpenLogin() throws Exception {
		host.call("lumi_function_login");
		click("btn_sign_in");
		assertEquals("100000000000000000001", loginSuccess(0).getString("openuid"));
	}

	/** A fresh start after the app's own data is gone: the account saved on the SD card, without its password, is offered and logs in. */
	@Test
	public void accountsSavedOnTheSdCardComeBackOnAFreshStart() throws Exception {
		// External storage is marked mounted before the login that writes the account file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		login();
		// saveDataBySDCard removes data.password before writing, so the stored JSON must not
		// contain the password.
		assertFalse(new SDCardUtil().getJsonByName(ACCOUNT).contains(PASSWORD));
		host.stop();
		// Clearing these four preference files stands for the app's own data being gone while the
		// SD-card file stays.
		for (String prefs : new String[] { "user", "autoname", "login_user", "isauto" }) {
			RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().clear().commit();
		}
		// A new host starts from scratch, and start() clears the status events, so the next login
		// is index 0.
		host = new AirHost().start();
		host.call("lumi_function_login");
		assertEquals(ACCOUNT, text("et_login_input_username"));
		assertEquals("******", text("et_login_input_pass"));
		// The SD-card copy holds no password, so it has to be typed before login works.
		type("et_login_input_pass", PASSWORD);
		click("btn_login");
		loginSuccess(0);
	}

	@Test
	public void runtimeConfigurationIsKeptInCof() {
		host.call("lumi_function_login");
		// Built on the top Activity after the screen has opened, so it reads the settings that the
		// screen has already stored.
		com.selvotix.sdk.util.SharePreUtil prefs = new com.selvotix.sdk.util.SharePreUtil(host.top());
		assertEquals("http://127.0.0.1:18080/pages/agreement", prefs.getAgreementUrl());
		assertEquals("support@example.com", prefs.getCustomerService().serviceEmail);
		// The remaining settings are checked as raw strings in the cof file.
		android.content.SharedPreferences cof = host.top().getSharedPreferences("cof", Context.MODE_PRIVATE);
		assertEquals("http://127.0.0.1:18080/files/exit_advert_640x360.png", cof.getString("image", ""));
		assertEquals("300", cof.getString("heartbeat_frequency", ""));
		assertEquals("1", cof.getString("visible_float", ""));
	}

	/** The user of the n-th LOGIN_SUCCESS the game got. */
	private JSONObject loginSuccess(int n) throws Exception {
		for (String line : FREContext.statusEvents) {
			// n is decremented only on matching lines, so n = 1 skips the first LOGIN_SUCCESS and
			// parses the JSON after the prefix of the second.
			if (line.startsWith("LOGIN_SUCCESS ") && n-- == 0) {
				return new JSONObject(line.substring("LOGIN_SUCCESS ".length()));
			}
		}
		// With no n-th event, the failure message lists every status event received.
		throw new AssertionError(String.valueOf(FREContext.statusEvents));
	}


	private int id(String name) {
		// Looks up the view id by its resource name against the top Activity.
		return com.selvotix.sdk.util.RHelper.getIdResIDByName(host.top(), name);
	}

}
