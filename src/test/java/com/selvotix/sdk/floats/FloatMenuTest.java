package com.selvotix.sdk.floats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TabHost;

import com.selvotix.sdk.FacebookShareActivity;
import com.selvotix.sdk.fragment.FloatGameCenterFragment;
import com.selvotix.sdk.util.RHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import airhost.AirHost;
import testsupport.HostTestCase;

public class FloatMenuTest extends HostTestCase {

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static PopupWindow tapBall() {
		touch(ball(), MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball(), MotionEvent.ACTION_UP, 10, 10);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Shows the ball as the game does, taps it and then the popup's button of that name. */
	static void openFromBall(AirHost host, String button) {
		host.call("lumi_function_float_init", 100);
		View b = tapBall().getContentView().findViewById(RHelper.getIdResIDByName(host.top(), button));
		touch(b, MotionEvent.ACTION_DOWN, 1, 1);
		touch(b, MotionEvent.ACTION_UP, 1, 1);
		host.settle(2000);
	}

	@After
	public void removeBall() {
		FloatManager.onDestroy();
	}

	/** The ball is added at the game's y, follows a drag, snaps to the nearer edge and opens the menu on a tap. */
	@Test
	public void ballIsDraggedSnapsAndOpensTheMenu() {
		login();
		host.call("lumi_function_float_init", 100);
		FloatView ball = ball();
		assertEquals(100, FloatView.windowManagerParams.y);
		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		touch(ball, MotionEvent.ACTION_MOVE, 250, 200);
		assertEquals(240, FloatView.windowManagerParams.x);
		touch(ball, MotionEvent.ACTION_UP, 250, 200);
		assertEquals(FloatManager.screenWidth, FloatView.windowManagerParams.x);
		assertEquals(190, FloatView.windowManagerParams.y);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		// Touched, the ball looks active; left alone for three ticks, it goes back to its idle look.
		assertEquals(RHelper.getDrawableResIDByName(host.top(), "p2y9y_sdk_tool_bar_button_icon_active"), shadowOf(ball.getBackground()).getCreatedFromResId());
		host.settle(4500);
		assertEquals(RHelper.getDrawableResIDByName(host.top(), "p2y9y_sdk_tool_bar_button_icon"), shadowOf(ball.getBackground()).getCreatedFromResId());

		PopupWindow popup = tapBall();
		assertTrue(popup.isShowing());
		popup.dismiss();
		assertFalse(FloatView.isExpand);
	}

	/** The ball hides while its menu is open, shows again when the menu closes and goes on destroy. */
	@Test
	public void ballHidesWithTheMenuAndIsRemovedOnDestroy() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		assertTrue(host.top() instanceof FloatMenuMainActivity);
		assertEquals(View.GONE, ball().getVisibility());
		host.top().onBackPressed();
		host.settle(500);
		assertEquals(1, host.stack.size());
		assertEquals(View.VISIBLE, ball().getVisibility());
		FloatManager.onDestroy();
		assertNull(ball());
		host.call("lumi_function_float_init", -1);
		assertNotNull(ball());
	}

	/** visible_float of the runtime configuration: "0" keeps the ball away, an empty value shows it. */
	@Test
	public void visibleFloatDecidesWhetherTheBallShows() {
		login();
		host.top().getSharedPreferences("cof", 0).edit().putString("visible_float", "0").commit();
		host.call("lumi_function_float_init", 100);
		assertNull(ball());
		host.top().getSharedPreferences("cof", 0).edit().putString("visible_float", "").commit();
		host.call("lumi_function_float_init", 100);
		assertNotNull(ball());
	}

	/** Game center: the server's games in a list, adverts two a page, "more games" loads again, a row opens its detail. */
	@Test
	public void gameCenterListsGamesAndARowOpensItsDetail() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		AbsListView list = view("game_center_list");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(2, this.<ViewPager>view("game_center_ad").getAdapter().getCount());
		click("more_game"); // the server has no further page: the same games are appended again (D.md §6.9)
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(1), 1, 1);
		host.settle(1500);
		assertTrue(host.top() instanceof FloatDetailMainActivity);
		assertEquals("Card Masters", text("game_list_name"));
	}

	/** A tab opened for the first time covers the others: only the chosen tab's screen shows. */
	@Test
	public void switchingTabsShowsOnlyTheChosenTab() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		TabHost tabs = host.top().findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(2);
		host.settle(1500);
		assertTrue(view("user_center_username").isShown());
		assertFalse(view("game_center_list").isShown());
		tabs.setCurrentTab(0);
		host.settle(500);
		assertTrue(view("game_center_list").isShown());
		assertFalse(view("user_center_username").isShown());
		// A second screen pushed in this tab and backed out of leaves the other tab's screen in place.
		((FloatMenuMainActivity) host.top()).pushFragments(tabs.getCurrentTabTag(), new FloatGameCenterFragment(), false, true);
		host.settle(500);
		host.top().onBackPressed();
		host.settle(500);
		tabs.setCurrentTab(2);
		host.settle(500);
		assertTrue(view("user_center_username").isShown());
	}

	/** In landscape the games are a grid and the adverts four a page. */
	@Test
	public void gameCenterInLandscapeIsAGrid() {
		RuntimeEnvironment.setQualifiers("+land");
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		AbsListView grid = view("game_center_grid");
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(1, this.<ViewPager>view("game_center_ad").getAdapter().getCount());
	}

	/** An advert opens its game's detail, fetched by alias; one of type "2" opens its link instead. */
	@Test
	public void advertsOpenTheGameDetailOrTheirLink() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		ViewGroup pages = view("game_center_ad");
		View second = pages.findViewWithTag(1), third = pages.findViewWithTag(2);
		third.performClick();
		Intent link = shadowOf(host.top()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:18080/pages/promotion", link.getDataString());
		second.performClick();
		host.settle(2000);
		assertTrue(host.top() instanceof FloatDetailMainActivity);
		assertEquals("Card Masters", text("game_list_name"));
	}

	/** Game detail shows the game; download starts the mission; invite opens the share screen. */
	@Test
	public void gameDetailShowsTheGameDownloadsAndInvites() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_game_center");
		AbsListView list = view("game_center_list");
		list.performItemClick(list.getChildAt(0), 0, 0);
		host.settle(1500);
		assertEquals("Star Runner", text("game_list_name"));
		assertEquals(5f, this.<RatingBar>view("game_list_good").getRating(), 0f);
		assertEquals("120 downloads", text("game_list_download_total"));
		assertEquals("Size: 4 KB", text("game_list_size"));
		assertTrue(text("game_list_detail_text"), text("game_list_detail_text").contains("A short running game."));
		assertEquals(2, this.<ViewGroup>view("game_detail_pictures").getChildCount());

		view("game_list_download").performClick();
		assertEquals(string("start_download"), ShadowToast.getTextOfLatestToast());
		assertTrue(host.top().getSharedPreferences("cof", 0).getString("downloadList", "").contains("\"game1\""));
		for (int i = 0; i < 50 && !host.top().getSharedPreferences("cof", 0).getString("downloadList", "").contains("finish"); i++) {
			host.settle(100); // lets the mission end here, so that no download outlives the test
		}
		click("user_center_invite_friends");
		assertTrue(host.top() instanceof FacebookShareActivity);
	}

	/** Share from the ball: the configured content goes out through Facebook and the share is reported. */
	@Test
	public void shareGoesThroughFacebookAndIsReported() {
		login();
		openFromBall(host, "p2y9y_sdk_tool_bar_share");
		assertTrue(host.top() instanceof FacebookShareActivity);
		assertEquals("Play with me\nJoin me in this game\nhttp://127.0.0.1:18080/pages/official", text("facebookshare_content"));
		List<String> paths = requests();
		click("facebookshare_button");
		assertEquals(string("share_completed"), ShadowToast.getTextOfLatestToast());
		assertTrue(String.valueOf(paths), paths.contains("/share_record_url"));
		assertEquals(1, host.stack.size());
	}

	/** The deposit-record screen, when started, shows the server's records or, with none, the hint. */
	@Test
	public void depositsRecordWithoutDepositsShowsTheHint() {
		login();
		host.top().startActivity(new Intent(host.top(), FloatDetailMainActivity.class).putExtra("type", "depositsRecord"));
		host.settle(1500);
		assertEquals(string("p2y9y_deposits_record"), text("title_text"));
		assertEquals(string("p2y9y_sdk_deposits_no_record"), ShadowToast.getTextOfLatestToast());
	}
}
