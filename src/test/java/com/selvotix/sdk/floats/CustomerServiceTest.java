/*
 * Drives the customer service page of the floating menu on FloatMenuMainActivity, opened from the
 * ball through FloatMenuTest.openFromBall. One test fills the form with a question type from the
 * server's list and some text, submits it, opens the record list and walks back out with two Back
 * presses. The other checks the hints for a missing type, missing text and an empty record.
 * removeBall runs after each test so the floating ball opened by the test does not outlive it.
 */
package com.selvotix.sdk.floats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotix.sdk.adapter.InterlocutionRecordAdapter;
import com.selvotix.sdk.entity.InterlocutionRecord;
import com.selvotix.sdk.util.RHelper;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import testsupport.HostTestCase;

public class CustomerServiceTest extends HostTestCase {

	@After
	public void removeBall() {
		FloatManager.onDestroy();
	}


	private void pickType(int position) {
		ListView types = view("p2y9y_sdk_question_type_list");
		// A real row view from the adapter is passed along with the position, which is also used
		// as the id.
		types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
	}

	/** The player's server, role and name; a question of a type from the server is sent, listed, and Back returns to the form. */
	@Test
	public void questionIsSentAndListedThenBackReturnsToTheForm() throws Exception {
		login();
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "r1", "Hero");
		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_customer_service");
		assertEquals("Server: Server One", text("p2y9y_sdk_customer_server_text"));
		assertEquals("Role: Hero", text("p2y9y_sdk_customer_role_name_text"));
		assertEquals("Account: Tester", text("p2y9y_sdk_customer_user_name_text"));
		assertEquals(4, this.<ListView>view("p2y9y_sdk_question_type_list").getAdapter().getCount());

		// The type list sits on a surface shown by this button; choosing a type sets the title and
		// hides the surface again.
		click("p2y9y_sdk_show_surface_view_button");
		assertEquals(View.VISIBLE, view("p2y9y_sdk_surface_relative").getVisibility());
		pickType(1);
		assertEquals("Payment", text("p2y9y_sdk_current_question_title_text"));
		assertEquals(View.GONE, view("p2y9y_sdk_surface_relative").getVisibility());
		type("p2y9y_sdk_current_question_content_text", "My coins did not arrive");
		click("p2y9y_sdk_submit_question_button");
		assertEquals("Question received", ShadowToast.getTextOfLatestToast());

		click("p2y9y_sdk_customer_check_question_record_button");
		ListView records = view("p2y9y_sdk_customer_service_interlocution_record_list");
		assertEquals(View.VISIBLE, records.getVisibility());
		assertEquals(1, records.getAdapter().getCount());
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("My coins did not arrive", ((TextView) row.findViewById(RHelper.getIdResIDByName(host.top(), "p2y9y_sdk_question_text"))).getText().toString());
		// A recycled row that showed an answer shows none for this unanswered question.
		View answered = new InterlocutionRecordAdapter(host.top(), Collections.singletonList(new InterlocutionRecord(new JSONObject("{\"answer\":\"Sent again\",\"aTime\":\"today\"}")))).getView(0, null, records);
		row = records.getAdapter().getView(0, answered, records);
		assertEquals("", ((TextView) row.findViewById(RHelper.getIdResIDByName(host.top(), "p2y9y_sdk_answer_text"))).getText().toString());

		// The first Back hides the record list and shows the form while staying on the menu; the
		// second leaves only the game on the stack.
		host.top().onBackPressed();
		host.settle(300);
		assertTrue(host.top() instanceof FloatMenuMainActivity);
		assertEquals(View.GONE, records.getVisibility());
		assertEquals(View.VISIBLE, view("p2y9y_sdk_layout_customer_service_surface").getVisibility());
		host.top().onBackPressed();
		host.settle(300);
		assertEquals(1, host.stack.size());
	}

	/** No type or no text gets the hints; with no question yet the record view says so and the title's previous button leaves it. */
	@Test
	public void missingTypeOrTextAndNoRecordsGetHints() {
		host.call("lumi_function_login");
		click("btn_facebook"); // an account that has asked nothing

		FloatMenuTest.openFromBall(host, "p2y9y_sdk_tool_bar_customer_service");
		// Submitting before a type is chosen gives the type hint; after type 0 is picked, the
		// empty text gives the content hint.
		click("p2y9y_sdk_submit_question_button");
		assertEquals(string("p2y9y_sdk_customer_service_please_select_question_type"), ShadowToast.getTextOfLatestToast());
		pickType(0);
		click("p2y9y_sdk_submit_question_button");
		assertEquals(string("p2y9y_sdk_customer_service_please_input_question_content"), ShadowToast.getTextOfLatestToast());

		click("p2y9y_sdk_customer_check_question_record_button");
		// The record list becomes visible even alongside the empty-record toast, and
		// title_previous returns to the form.
		assertEquals(string("p2y9y_sdk_customer_service_have_not_question_record"), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view("p2y9y_sdk_customer_service_interlocution_record_list").getVisibility());
		click("title_previous");
		assertEquals(View.VISIBLE, view("p2y9y_sdk_layout_customer_service_surface").getVisibility());
		assertTrue(host.top() instanceof FloatMenuMainActivity);
	}
}
