/*
 * Exercises lumi_function_pay from the host game across several screens: the payment method screen
 * PaymentTypeActivity, each method's own sub-screen, the IAPPayInfoActivity goods list and the
 * PayInfoActivity top-up screen, plus stored-order parsing. Tests call pay to reach the method
 * screen, click a row to open a method, fill the card fields and confirm. They read the outcome as
 * a toast, a showing dialog's texts, a log entry or the class of the next top activity. The dialog
 * and texts helpers flatten a dialog's view tree into one string, so assertions can search it for
 * the server's message. pick and count drive and measure the grids by resource name.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selvotix.sdk.entity.OrderLose;
import com.selvotix.sdk.entity.UserStore;
import com.selvotix.sdk.floats.FloatMenuMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import airhost.AirHost;
import testsupport.HostTestCase;

/** lumi_function_pay: the payment screen, each payment method and the top-up screen, against the server stand-in. */
public class PayTest extends HostTestCase {

	/** A logged-in player whose game has set the server and the role pays the amount. */
	private void pay(int amount) {
		login();
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "r1", "Hero");
		// The order id and amount go to the game-facing call; the amount is what the method screen
		// then shows as tv_sdk_deposits_money.
		host.call("lumi_function_pay", "order-7", amount);
	}




	/** The texts of the dialog on screen, or "" when none is showing. */
	private static String dialog() {
		// Only the latest dialog is checked, and a dismissed one counts as none, so a hint given
		// by toast can be told apart from a server answer shown in a dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	private static String texts(View v) {
		// Each TextView's text is followed by a bar, and children are visited depth-first in
		// order, so a layout with "Title" above "OK" gives "Title|OK|"; other views add only what
		// their children hold.
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private void pick(String grid, int position) {
		// A null view is passed, and the position doubles as the item id; the settle lets the work
		// triggered by the item listener finish.
		this.<AdapterView<?>>view(grid).performItemClick(null, position, position);
		host.settle(1500);
	}

	private int count(String grid) {
		return this.<AdapterView<?>>view(grid).getAdapter().getCount();
	}

	@Test
	public void paymentScreenShowsUserAmountAndBalanceAndGoesBack() {
		pay(10);
		assertTrue(host.top() instanceof PaymentTypeActivity);
		assertEquals("Tester", text("tv_sdk_deposits_user"));
		assertEquals("10", text("tv_sdk_deposits_money"));
		assertEquals("0", text("tv_sdk_deposits_balance"));
		// With no runtime configuration stored, every one of the five method rows is visible.
		for (String row : new String[] { "mixu", "hopepay", "card", "google", "mycard" })
			assertEquals(row, View.VISIBLE, view("rl_sdk_type_" + row).getVisibility());
		click("bt_sdk_deposits_back_to_game");
		assertTrue(host.top() instanceof AirHost.GameActivity);
	}

	@Test
	public void runtimeConfigurationHidesMethods() {
		login();
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "r1", "Hero");
		// As UserManager.parseCof keeps the runtime configuration's "payment": VINA (one of the card row's codes) and MyCard.
		host.top().getSharedPreferences("cof", 0).edit().putString("payment", "2,5").commit();
		// The configuration is written before pay, so it is in place when the method screen opens.
		host.call("lumi_function_pay", "order-7", 10);
		assertEquals(View.GONE, view("rl_sdk_type_card").getVisibility());
		assertEquals(View.GONE, view("rl_sdk_type_mycard").getVisibility());
		assertEquals(View.VISIBLE, view("rl_sdk_type_google").getVisibility());
		assertEquals(View.VISIBLE, view("rl_sdk_type_mixu").getVisibility());
	}

	@Test
	public void payNeedsLoginServerAndRole() {
		// Without a user the call does nothing visible: no new screen and no toast. After login,
		// each missing piece in turn (server id, role id, role name) gets its own toast, none
		// opens a screen, and PAY_ERROR is never sent.
		UserDeclare.clearUser(host.top());
		host.call("lumi_function_pay", "order-7", 10);
		assertTrue(host.top() instanceof AirHost.GameActivity);
		assertNull(toast());
		login();
		host.call("lumi_function_set_server", "", "");
		host.call("lumi_function_pay", "order-7", 10);
		assertEquals(string("p2y9y_sdk_text_no_serverid"), toast());
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "", "Hero");
		host.call("lumi_function_pay", "order-7", 10);
		assertEquals(string("p2y9y_sdk_text_no_roleid"), toast());
		host.call("lumi_function_set_role", "r1", "");
		host.call("lumi_function_pay", "order-7", 10);
		assertEquals(string("p2y9y_sdk_text_no_role"), toast());
		assertTrue(host.top() instanceof AirHost.GameActivity);
		assertFalse(sent("PAY_ERROR"));
	}

	@Test
	public void platformBalanceHintsWhenTooLowElseShowsServerAnswer() {
		pay(10);
		click("rl_sdk_type_mixu");
		assertEquals(3, count("gv_sdk_mixu_amount"));
		// The player's point balance starts at 0, below the amount of 10, so confirming gives the
		// balance hint and opens no dialog.
		click("bt_sdk_mixu_confirm");
		assertEquals(string("p2y9y_sdk_balance_not_enough"), toast());
		assertEquals("", dialog());
		// The stand-in's accounts hold no balance: give the player enough to reach the server.
		UserStore.currentUser().setPointAmount(10);
		// With the balance raised to 10, the request reaches the server, whose refusal appears in
		// a dialog, and the shown balance stays 0.
		click("bt_sdk_mixu_confirm");
		assertTrue(dialog(), dialog().contains("Not paid: the platform balance is 0, the amount 10"));
		assertEquals("0", text("tv_sdk_deposits_balance"));
	}

	@Test
	public void hopePayHintsEmptyCardThenShowsServerAnswer() {
		pay(10);
		click("rl_sdk_type_hopepay");
		assertEquals(2, count("gv_sdk_hopepay_amount"));
		// With both card fields empty, the account hint comes first, and filling both lets the
		// request reach the server.
		click("bt_sdk_hopepay_confirm");
		assertEquals(string("p2y9y_sdk_deposit_caifutong_account_no_hint"), toast());
		type("et_card_account", "1234567890");
		type("et_card_password", "1111");
		click("bt_sdk_hopepay_confirm");
		assertTrue(dialog(), dialog().contains("Not paid: the stand-in platform redeems no cards"));
	}

	@Test
	public void carrierCardHintsEmptyPinThenShowsServerAnswer() {
		pay(10);
		click("rl_sdk_type_card");
		// Three card types and three amounts are offered; type 1 is picked and only the account is
		// typed, so the password hint is the one expected.
		assertEquals(3, count("gd_sdk_card_type"));
		assertEquals(3, count("gd_sdk_card_amonnt_list"));
		pick("gd_sdk_card_type", 1);
		type("et_card_account", "1234567890");
		click("bt_sdk_card_confirm");
		assertEquals(string("p2y9y_sdk_deposit_caifutong_password_no_hint"), toast());
		type("et_card_password", "1111");
		click("bt_sdk_card_confirm");
		assertTrue(dialog(), dialog().contains("Not paid: the stand-in platform redeems no cards"));
	}

	@Test
	public void googlePlayListsGoodsAndShowsFailureWhenUnpaid() {
		pay(10);
		click("rl_sdk_type_google");
		// The extra settle gives the goods screen time to fill its list of four.
		host.settle(1500);
		assertTrue(host.top() instanceof IAPPayInfoActivity);
		assertEquals(4, count("gv_iapgoods_list"));
		assertEquals("10", text("tv_sdk_deposits_money"));
		click("btn_pay_confirm");
		// Confirming without a purchase ends in a dialog with the purchase_failure text; it is
		// dismissed so the next check starts with no dialog.
		assertTrue(dialog(), dialog().contains(string("purchase_failure")));
		ShadowDialog.getLatestDialog().dismiss();
		// With no order from the server the loading closes and the earlier order is not bought again.
		offline();
		click("btn_pay_confirm");
		assertEquals("", dialog());
		click("bt_sdk_deposits_back_to_game");
		// Back from the goods screen returns to the method screen, not to the game.
		assertTrue(host.top() instanceof PaymentTypeActivity);
	}

	/** An order kept as text parses back even where a field is empty. */
	@Test
	public void storedOrderWithEmptyFieldsParsesBack() {
		// Pieces are joined by ",,," with "===" between name and value, so i = 2 adds
		// ",,,f2===30"; every other field is empty except f12, which is 0, and the amount read
		// back is the 30 stored at f2.
		String stored = "agentMoney===";
		for (int i = 1; i < 20; i++)
			stored += ",,,f" + i + "===" + (i == 2 ? "30" : i == 12 ? "0" : "");
		assertEquals("30", OrderLose.parseOrder(stored, host.top()).getAmount());
	}

	@Test
	public void myCardAuthCodeStartsSdkWhoseUnpaidAnswerIsLogged() {
		pay(10);
		click("rl_sdk_type_mycard");
		boolean logged = false;
		// This path ends in a log entry under the PaymentTypeActivity tag rather than a dialog;
		// any one matching entry is enough.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PaymentTypeActivity"))
			logged |= item.msg.equals("SDK交易失敗");
		assertTrue(logged);
		assertEquals("", dialog());
	}

	@Test
	public void topUpFromBalanceMethodShowsAmountsAndServerAnswer() {
		pay(10);
		click("rl_sdk_type_mixu");
		// The top-up button on the balance method opens the top-up screen, which starts with the
		// order amount of 10.
		click("bt_sdk_mixu_deposits");
		assertTrue(host.top() instanceof PayInfoActivity);
		assertEquals(3, count("gd_amonnt_list"));
		assertEquals("10", text("tv_sdk_deposits_money"));
		// Picking position 2 sets the amount to 100; switching the pay type at position 3 leaves
		// two amounts but keeps 100 shown.
		pick("gd_amonnt_list", 2);
		assertEquals("100", text("tv_sdk_deposits_money"));
		pick("gd_pay_type", 3);
		assertEquals(2, count("gd_amonnt_list"));
		assertEquals("100", text("tv_sdk_deposits_money"));
		click("btn_pay_confirm");
		assertEquals(string("p2y9y_sdk_deposit_caifutong_account_no_hint"), toast());
		type("et_card_account", "1234567890");
		type("et_card_password", "1111");
		click("btn_pay_confirm");
		assertTrue(dialog(), dialog().contains("Not paid: the stand-in platform redeems no cards"));
		click("bt_sdk_deposits_back_to_game");
		assertTrue(host.top() instanceof PaymentTypeActivity);
	}

	@Test
	public void topUpFromUserCenter() {
		login();
		// The user center opened at index 2 holds the platform top-up button, which leads to the
		// same top-up screen.
		host.top().startActivity(new Intent(host.top(), FloatMenuMainActivity.class).putExtra("index", 2));
		host.settle(1500);
		click("btn_pay_platform");
		assertTrue(host.top() instanceof PayInfoActivity);
		assertEquals(3, count("gd_amonnt_list"));
	}
}
