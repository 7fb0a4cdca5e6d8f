/*
 * Drives the recharge flow started with MoneyActivity through the shared HostTestCase helpers.
 * Each test logs in, sets a server and role, and opens the amount screen with the order in the
 * "info" extra. It then clicks through to DepositsActivity and the CaiFuTongActivity card form.
 * Views are found by resource name through view, text, type and click, while clickId reaches views
 * that only have numeric ids, such as the preset amount cells and the deposit method rows. Every
 * click is followed by host.settle, so the next screen, toast or dialog exists before the
 * assertions read it.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.selvotix.sdk.deposit.caifutong.CaiFuTongActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import airhost.AirHost;
import testsupport.HostTestCase;

/** The recharge screens a caller opens with MoneyActivity: amount, method, card form. */
public class MoneyActivityTest extends HostTestCase {




	/**
	 * Server and role are set before the screen opens, because the flow under test is reached by a
	 * logged-in player who has both; the 1500 ms settle lets the activity start and lay out its
	 * table.
	 */
	private void openMoney() {
		login();
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "r1", "Hero");
		host.top().startActivity(new Intent(host.top(), MoneyActivity.class).putExtra("info", "order-7"));
		host.settle(1500);
	}

	/**
	 * The id is looked up on the top activity only, so the view must be on the current screen when
	 * this is called.
	 */
	private void clickId(int id) {
		host.top().findViewById(id).performClick();
		host.settle(1500);
	}

	@Test
	public void amountLeadsToMethodsAndCardFormWithServerAnswer() {
		openMoney();
		TableLayout table = view("tl_money_root");
		// The amount table has three rows, the first holding four preset cells; clicking id 2
		// below copies that cell's amount, 30, into et_money.
		assertEquals(3, table.getChildCount());
		assertEquals(4, ((TableRow) table.getChildAt(0)).getChildCount());
		clickId(2);
		assertEquals("30", text("et_money"));
		click("et_money_sure");
		assertTrue(host.top() instanceof DepositsActivity);
		assertEquals("30", text("tv_sdk_deposits_money"));
		// Six method rows are listed; CAI_FU_TONG_YI_DONG is one of their ids, and the card form
		// it opens names that card type and carries the same amount.
		assertEquals(6, this.<android.view.ViewGroup>view("ll_deposit_type_root").getChildCount());
		clickId(DepositsActivity.CAI_FU_TONG_YI_DONG);
		assertTrue(host.top() instanceof CaiFuTongActivity);
		assertTrue(text("caifutong_card_type"), text("caifutong_card_type").contains(string("p2r9r_sdk_deposit_yidong")));
		assertEquals("30", text("tv_sdk_deposits_money"));
		type("caifutong_card_account", "1234567890");
		type("caifutong_card_password", "1111");
		click("caifutong_go");
		// A filled form reaches the server, whose refusal is read from the latest alert dialog
		// through its Robolectric shadow.
		assertEquals("Not paid: the stand-in platform takes no payment",
				String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// Back to the game closes the card form, the methods and the amount screen.
		click("bt_sdk_deposits_back_to_game");
		assertTrue(host.top() instanceof AirHost.GameActivity);
	}

	@Test
	public void amountMustBeGivenAndInRange() {
		openMoney();
		click("et_money_sure");
		assertEquals(string("p2r9r_sdk_deposits_no_choose_money"), toast());
		// Zero, one above the upper bound, and a decimal are each rejected with the same message,
		// and the screen stays on MoneyActivity.
		for (String money : new String[] { "0", "100001", "3.5" }) {
			type("et_money", money);
			click("et_money_sure");
			assertEquals("请输入0到10万之间的整数", toast());
		}
		assertTrue(host.top() instanceof MoneyActivity);
	}

	@Test
	public void cardFormChecksFieldsAndAmountPerCardType() {
		openMoney();
		type("et_money", "200");
		click("et_money_sure");
		clickId(DepositsActivity.CAI_FU_TONG_YI_DONG);
		// The checks run in order: an empty account is reported first, then an empty password,
		// then an amount that this card type does not accept; caifutong_cancle closes the form.
		click("caifutong_go");
		assertEquals(string("p2y9y_sdk_deposit_caifutong_account_no_hint"), toast());
		type("caifutong_card_account", "1234567890");
		click("caifutong_go");
		assertEquals(string("p2y9y_sdk_deposit_caifutong_password_no_hint"), toast());
		type("caifutong_card_password", "1111");
		click("caifutong_go");
		// China Mobile cards have no 200.
		assertEquals(string("p2y9y_sdk_deposit_caifutong_count_ilegal"), toast());
		click("caifutong_cancle");
		// The same amount with another card type passes the amount check and reaches the server,
		// whose answer shows as an alert dialog.
		clickId(DepositsActivity.CAI_FU_TONG_DIAN_XIN);
		type("caifutong_card_account", "1234567890");
		type("caifutong_card_password", "1111");
		click("caifutong_go");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
