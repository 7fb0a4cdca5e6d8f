/*
 * Opens UserListActivity over the login screen with two saved names and checks what returns to the
 * login form. A tapped row fills the username with that name and masks the password, Back returns
 * the first name, and the up button closes the list leaving the typed name unchanged.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.HostTestCase;

public class UserListActivityTest extends HostTestCase {

	/** Opens the list over the login screen, as LoginActivity does, with request code 10000. */
	private void openList() {
		host.call("lumi_function_login");
		Intent intent = new Intent(host.top(), UserListActivity.class);
		intent.putStringArrayListExtra("names", new ArrayList<String>(Arrays.asList("a@example.com", "b@example.com")));
		// The login screen is the caller, so the list's result lands in its fields once the list
		// finishes.
		host.top().startActivityForResult(intent, 10000);
		host.settle(300);
		assertEquals(UserListActivity.class, host.top().getClass());
	}

	private String field(String name) {
		return this.<TextView>view(name).getText().toString();
	}

	@Test
	public void theChosenNameGoesBackToTheLoginScreen() {
		openList();
		ListView list = view("lv_userlist");
		list.performItemClick(null, 1, 1);
		host.settle(300);
		assertEquals("b@example.com", field("et_login_input_username"));
		assertEquals("******", field("et_login_input_pass"));
	}

	/** Back answers the first name; the up button closes with no name. */
	@Test
	public void backGivesTheFirstNameAndUpGivesNone() {
		openList();
		host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.settle(300);
		assertEquals("a@example.com", field("et_login_input_username"));
		type("et_login_input_username", "c@example.com");
		// The second opening carries no names extra; the up button ends it without touching the
		// username field.
		host.top().startActivityForResult(new Intent(host.top(), UserListActivity.class), 10000);
		host.settle(300);
		click("btn_login_showList_up");
		assertEquals(LoginActivity.class, host.top().getClass());
		assertEquals("c@example.com", field("et_login_input_username"));
	}
}
