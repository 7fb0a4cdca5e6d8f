/*
 * Checks what the program stores and reports when the host game sets server, role and rank, logs
 * in, exits, or opens customer service, mostly by reading what it prints to System.out.
 * freshProcess clears the cached user, the HeartManager singleton and the FloatManager ball
 * through reflection. It then tees System.out into output, so count and heartbeats can search
 * everything printed since the test began, and restoreConsole puts the console back. printed
 * settles the host first, so that reports made in the background have printed before text is
 * searched. game is the bottom activity of the host stack, the game screen that stays under every
 * SDK screen.
 */
package com.selvotix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotix.sdk.entity.User;
import com.selvotix.sdk.floats.FloatManager;
import com.selvotix.sdk.manager.HeartManager;
import com.selvotix.sdk.manager.UserManager;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.zallavel.downloadmanager.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import testsupport.HostTestCase;

/** Server and role reports, the heartbeat, the exit and the customer service screen, against the server stand-in. */
public class ReportsTest extends HostTestCase {

	/**
	 * Holds every byte printed during one test; it is never cleared, since JUnit makes a new
	 * instance of the class for each test.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private PrintStream console;

	/** Starts as a new game process would: no cached user or heartbeat; the program's printed output is kept. */
	@Before
	public void freshProcess() throws Exception {
		UserDeclare.setUser(null);
		// The static heartManager field is set to null so that a heartbeat timer from an earlier
		// test is not reused.
		Field single = HeartManager.class.getDeclaredField("heartManager");
		single.setAccessible(true);
		single.set(null, null);
		noBall();
		console = System.out;
		// Each byte goes both to the buffer and on to the real console, and the stream flushes
		// automatically.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				output.write(b);
				console.write(b);
			}
		}, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	@Test
	public void serverRoleAndRankAreStoredReportedAndKeptOverARestart() throws Exception {
		login();
		host.call("lumi_function_set_server", "s1", "Server One");
		host.call("lumi_function_set_role", "r7", "Knight");
		host.call("lumi_function_set_rank", "12");
		assertUser("s1", "Server One", "r7", "Knight");
		// Exactly one alive heartbeat carries the new server, role name and role id, and the rank
		// report printed no failure.
		assertEquals(1, heartbeats("alive", "s1", "Knight", "r7"));
		assertFalse(printed().contains("submitRank failed"));

		// A fresh login's answer data carries the saved server id, role id and role name.
		JSONObject stored = new UserManager(game(), null).login(ACCOUNT, PASSWORD).getJSONObject("data");
		assertEquals("s1 r7 Knight", stored.get("serverid") + " " + stored.get("roleid") + " " + stored.get("rolename"));

		UserDeclare.setUser(null); // a restarted game has only what was stored
		assertUser("s1", "Server One", "r7", "Knight");
	}

	@Test
	public void nothingIsStoredOrReportedForAUserNotLoggedIn() throws Exception {
		host.call("lumi_function_set_server", "s9", "Nine");
		host.call("lumi_function_set_role", "r9", "Nobody");
		// With no login there is no user and no serverid preference, nothing is printed, and the
		// account's stored data holds neither new id.
		assertNull(UserDeclare.getUser(game()));
		assertEquals("", game().getSharedPreferences("serverid", 0).getString("serverid", ""));
		assertFalse(printed().contains("Note ["));
		JSONObject stored = new UserManager(game(), null).login(ACCOUNT, PASSWORD).getJSONObject("data");
		assertFalse(stored.toString(), "s9".equals(stored.get("serverid")) || "r9".equals(stored.get("roleid")));
	}

	@Test
	public void heartbeatReportsLoginAliveEachPeriodAndLogout() {
		host.call("lumi_function_login");
		// A frequency of 1 is stored before the login, which makes the timer fire often enough
		// that a 2600 ms settle adds at least two alive beats.
		host.top().getSharedPreferences("cof", 0).edit().putString("heartbeat_frequency", "1").commit();
		type("et_login_input_username", ACCOUNT);
		type("et_login_input_pass", PASSWORD);
		click("btn_login");
		assertEquals(1, count("state=login,"));
		host.call("lumi_function_set_server", "s2", "Server Two");
		host.call("lumi_function_set_role", "r3", "Mage");
		int alive = heartbeats("alive", "s2", "Mage", "r3");
		host.settle(2600);
		assertTrue(heartbeats("alive", "s2", "Mage", "r3") >= alive + 2);

		// Exit then confirm sends one logout beat. Every printed note is matched by a received
		// answer, and no note appears during the settle after logout, so the timer stopped with
		// it.
		host.call("lumi_function_exit");
		click("btn_exit_to_confirm");
		assertEquals(1, heartbeats("logout", "s2", "Mage", "r3"));
		int all = count("Note [");
		assertEquals(all, count("heartbeatReporting=={\"code\":1,\"message\":\"Received\"}"));
		host.settle(2000);
		assertEquals("the timer goes with the logout", all, count("Note ["));
	}

	@Test
	public void exitDialogWithoutAdvert() {
		login();
		host.call("lumi_function_float_init", 0);
		assertNotNull(ball());
		// Removing image from the configuration makes exit ask with a plain dialog instead of
		// ExitActivity; the unfinished download entry checks that confirming clears it.
		game().getSharedPreferences("cof", 0).edit().remove("image").commit();
		Game unfinished = new Game();
		unfinished.setAlias("game1");
		unfinished.setState("prepare");
		unfinished.setLocalpath("");
		JSONUtil.writeDownloadListJson(game(), new ArrayList<Game>(Collections.singletonList(unfinished)));

		host.call("lumi_function_exit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit the game?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Cancel"
		host.settle(500);
		assertFalse(dialog.isShowing());
		// Cancel keeps the login and the ball, and sends no EXIT_CONFIRM.
		assertTrue(UserDeclare.isLogin(game()) && ball() != null && !sent("EXIT_CONFIRM"));

		host.call("lumi_function_exit");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "OK"
		host.settle(1500);
		// Confirming removes the ball, the game1 download entry, the login and the stored user,
		// prints one logout and sends EXIT_CONFIRM.
		assertNull(ball());
		assertFalse(PreferenceUtil.getDownloadInfo(game()).contains("game1"));
		assertEquals(1, count("state=logout,"));
		assertFalse(UserDeclare.isLogin(game()));
		assertEquals("", game().getSharedPreferences("login_user", 0).getString("user", ""));
		assertTrue(sent("EXIT_CONFIRM"));
	}

	@Test
	public void exitAdvertScreenOpensTheLinkAndExits() {
		login();
		host.call("lumi_function_exit");
		// With the configuration's image present, exit opens ExitActivity instead. Its go button
		// starts a view intent for the game page but keeps the screen and sends nothing; only the
		// confirm button finishes it and logs out.
		Activity exit = host.top();
		assertEquals(ExitActivity.class, exit.getClass());
		host.settle(1500);
		assertNotNull(this.<ImageView>view("iv_content").getDrawable());
		click("btn_exit_to_go");
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:18080/pages/game1"), link.getData());
		assertTrue(host.top() == exit && !sent("EXIT_CONFIRM"));

		click("btn_exit_to_confirm");
		assertTrue(exit.isFinishing() && sent("EXIT_CONFIRM") && !UserDeclare.isLogin(game()));
	}

	@Test
	public void customerServiceShowsTheContactsOfTheRuntimeConfiguration() {
		login();
		game().startActivity(new Intent(game(), CustomerServiceActivity.class));
		host.settle(500);
		// Each contact line is a fixed label followed by the runtime configuration's value.
		assertEquals("Chat (QQ): 10000", this.<TextView>view("tv_customer_talk_to").getText().toString());
		assertEquals("Email: support@example.com", this.<TextView>view("tv_customer_email").getText().toString());
		assertEquals("Website: http://127.0.0.1:18080/pages/official", this.<TextView>view("tv_customer_visit_web").getText().toString());
		assertEquals("Phone: +1 555 0100", this.<TextView>view("tv_customer_number").getText().toString());
		click("btn_customer_back");
		// Back leaves the game screen on top again.
		assertEquals(host.stack.get(0).get(), host.top());
	}

	private Activity game() {
		return host.stack.get(0).get();
	}

	private void assertUser(String serverid, String serverName, String roleid, String rolename) {
		User user = UserDeclare.getUser(game());
		assertEquals(serverid + " " + serverName + " " + roleid + " " + rolename,
				user.getServerid() + " " + user.getServerName() + " " + user.getRoleid() + " " + user.getRolename());
	}

	private String printed() {
		host.settle(300);
		return output.toString();
	}

	private int count(String text) {
		String all = printed();
		int n = 0;
		// The search restarts one character after each hit, so overlapping matches count: "aa" in
		// "aaa" counts 2.
		for (int at = all.indexOf(text); at >= 0; at = all.indexOf(text, at + 1)) {
			n++;
		}
		return n;
	}

	/** How many heartbeats of this state the program sent with this server, role name and role id. */
	private int heartbeats(String state, String server, String role, String roleid) {
		// The trailing comma ends the state, so one state cannot also match as the prefix of a
		// longer one.
		return count("role=" + role + ", roleid=" + roleid + ", server=" + server + ", state=" + state + ",");
	}

	/** Forgets a ball an earlier test left in FloatManager, as a new game process has none. */
	public static void noBall() throws Exception {
		// The names must match FloatManager's static fields; mLimit is set to 0 and the other two
		// to null.
		for (String name : new String[] { "floatView", "windowManager", "mLimit" }) {
			Field field = FloatManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("mLimit") ? (Object) 0 : null);
		}
	}
}
