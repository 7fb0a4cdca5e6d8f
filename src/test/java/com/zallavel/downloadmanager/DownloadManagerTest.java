package com.zallavel.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.selvotix.sdk.entity.RecommendGame;
import com.selvotix.sdk.floats.FloatDetailMainActivity;
import com.selvotix.sdk.manager.GameManager;
import com.selvotix.sdk.util.RHelper;
import com.zallavel.downloadmanager.bean.Game;
import com.zallavel.downloadmanager.manager.DownloadManager;
import com.zallavel.downloadmanager.util.JSONUtil;
import com.zallavel.downloadmanager.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import testsupport.HostTestCase;

/** Downloads from the game detail screen, the download list screen and the clean-up, against the server stand-in's files. */
public class DownloadManagerTest extends HostTestCase {

	/** Every com.zallavel.refresh broadcast as "alias state progress". */
	private final List<String> broadcasts = new ArrayList<String>();
	/**
	 * Every latch from holdDownloads; letGo counts each one down so that no blocked background
	 * task outlives the test, even a failing one.
	 */
	private final List<CountDownLatch> holds = new ArrayList<CountDownLatch>();

	@Before
	public void listen() {
		// The receiver is registered on the application, so broadcasts from any screen are caught;
		// a missing progress is recorded as 0.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				broadcasts.add(i.getStringExtra("alias") + " " + i.getStringExtra("state") + " " + i.getIntExtra("progress", 0));
			}
		}, new IntentFilter("com.zallavel.refresh"));
	}

	@After
	public void letGo() {
		for (CountDownLatch hold : holds) {
			hold.countDown();
		}
	}

	// ---------------------------------------------------------------- downloads

	@Test
	public void downloadFromGameDetail() {
		// Read before the download so the test can check that the server counts exactly one more
		// after it.
		int before = server("game1").download_total;
		detail(new Intent().putExtra("alias", "game1"));
		click("game_list_download");
		assertEquals("Download started.", ShadowToast.getTextOfLatestToast());
		until(() -> "finish".equals(state("game1")));
		assertEquals(4096, file("game1").length());
		// The last progress broadcast, going 100, comes before the finish broadcast, which carries
		// 0.
		assertTrue(broadcasts.toString(), broadcasts.indexOf("game1 going 100") < broadcasts.indexOf("game1 finish 0"));
		assertEquals("[game1.apk]", installs().toString());
		until(() -> server("game1").download_total == before + 1);

		// A second click on the same game only gives a toast and adds no second record.
		click("game_list_download");
		assertEquals("This game is already in the download list.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, records().size());
	}

	@Test
	public void secondGameWaitsForTheFirst() {
		detail(new Intent().putExtra("alias", "game1"));
		Activity first = host.top();
		detail(new Intent().putExtra("alias", "game2"));
		// game1 is started from the first detail screen still in the stack, and game2 from the one
		// on top; game2 has an empty state while it waits for game1.
		first.findViewById(id("game_list_download")).performClick();
		view("game_list_download").performClick();
		assertEquals("going", state("game1"));
		assertEquals("", state("game2"));
		until(() -> "finish".equals(state("game2")));
		assertEquals("finish", state("game1"));
		assertTrue(broadcasts.toString(), broadcasts.indexOf("game1 finish 0") < broadcasts.indexOf("game2 going 100"));
		assertEquals("[game1.apk, game2.apk]", installs().toString());
	}

	@Test
	public void failedDownloadEndsAsError() {
		RecommendGame broken = server("game3");
		broken.link = broken.link.replace(".apk", ".zip");
		// The changed game is handed over whole under "game" instead of by alias, so its changed
		// link is the one used.
		detail(new Intent().putExtra("game", broken));
		click("game_list_download");
		until(() -> "error".equals(state("game3")));
		assertTrue(broadcasts.toString(), broadcasts.contains("game3 error -1"));
		assertEquals("[]", installs().toString());
		assertFalse(file("game3").exists());
	}

	@Test
	public void gameWithoutLinkFailsOnceAndTheNextOneRuns() {
		// Both missions are queued behind the hold before either runs; game1's empty link makes
		// only game1 fail, and game2 still finishes.
		CountDownLatch hold = holdDownloads();
		RecommendGame none = server("game1");
		none.link = "";
		start(none);
		start("game2");
		hold.countDown();
		until(() -> "finish".equals(state("game2")));
		assertEquals("error", state("game1"));
		assertFalse(broadcasts.toString(), broadcasts.contains("game2 error -1"));
	}

	/** The login screen and the exit drop every unfinished download and stop the running one; finished ones stay. */
	@Test
	public void cleanUpOnLoginScreenAndOnExit() throws Exception {
		// game1 is finished first, so the test can show that finished records and files survive
		// the clean-up.
		start("game1");
		until(() -> "finish".equals(state("game1")));
		CountDownLatch hold = holdDownloads();
		start("game2");
		start("game3");
		// 100 bytes stand for a partial file of game2, which the login screen's clean-up must
		// delete.
		FileOutputStream part = new FileOutputStream(file("game2"));
		part.write(new byte[100]); // what the running download has written so far
		part.close();

		host.call("lumi_function_login");
		assertEquals("[game1]", records().toString());
		until(() -> !file("game2").exists());
		assertTrue(file("game1").exists());
		hold.countDown();
		until(() -> broadcasts.contains("game2 error -1"));
		assertFalse(broadcasts.contains("game2 finish 0"));
		// Drains game1's earlier install intent, so that the final check of [] covers only what
		// happens after the exit.
		installs();

		// Downloads go on after the clean-up; a download running at the exit stops too.
		hold = holdDownloads();
		start("game3");
		// game3 is recorded as going at once, even though its task is still held.
		assertEquals("going", state("game3"));
		host.call("lumi_function_exit"); // the login screen has stored the exit advert: the exit screen opens
		click("btn_exit_to_confirm");
		assertTrue(sent("EXIT_CONFIRM"));
		assertEquals("[game1]", records().toString());
		hold.countDown();
		until(() -> broadcasts.contains("game3 error -1"));
		assertEquals("[game1]", records().toString());
		assertEquals("[]", installs().toString());
	}

	/**
	 * The exit stops a running download that the list screen wrote back with the state it showed (waiting) and whose
	 * mission id lies past an id left unused by a waiting download deleted before it started.
	 */
	@Test
	public void exitStopsEveryRunningDownload() {
		// game1, game3 and game2 are queued behind the first hold; delete(1) then removes game3
		// while it is still waiting.
		CountDownLatch first = holdDownloads();
		start("game1");
		start("game3");
		start("game2");
		openList();
		delete(1);
		// The second hold is queued before game1 is let go, so game2 can be recorded as going
		// while its transfer waits behind this hold.
		CountDownLatch second = holdDownloads();
		first.countDown();
		until(() -> "going".equals(state("game2")));
		// Rows are in start order, so row 0 is game1, finished by now; only game2's record is
		// left, and the exit must drop it.
		delete(0);
		host.call("lumi_function_exit"); // no exit advert stored: the exit dialog
		// In this dialog, as in delete, the negative button is the one that confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		second.countDown();
		// Either ending is accepted; the test only checks that game2 is neither installed nor kept
		// in the records.
		until(() -> broadcasts.contains("game2 error -1") || broadcasts.contains("game2 finish 0"));
		assertEquals("[game1.apk]", installs().toString());
		assertEquals("[]", records().toString());
	}

	// ---------------------------------------------------------------- the download list screen

	@Test
	public void listShowsEachDownloadLiveAndInstallsFinishedOnes() {
		start("game1");
		until(() -> "finish".equals(state("game1")));
		RecommendGame broken = server("game2");
		broken.link = broken.link.replace(".apk", ".zip");
		start(broken);
		until(() -> "error".equals(state("game2")));
		CountDownLatch hold = holdDownloads();
		start("game3");
		installs();

		openList();
		// The row texts are the app's own strings: finished for game1, "network error, download
		// failed" for game2, and 0% for the held game3.
		assertEquals("[完成, 网络异常，下载失败, 0%]", rows());
		hold.countDown();
		// The list updates itself as game3 finishes, and the finished game3 is installed on its
		// own.
		until(() -> rows().equals("[完成, 网络异常，下载失败, 完成]"));
		assertEquals("[game3.apk]", installs().toString());

		// Tapping the finished row sends the install intent again; tapping the failed row gives a
		// toast and no install.
		tap(0);
		assertEquals("[game1.apk]", installs().toString());
		tap(1);
		assertEquals("The game can be installed once its download has finished.", ShadowToast.getTextOfLatestToast());
		assertEquals("[]", installs().toString());
	}

	@Test
	public void listSelectionDeselectAndDelete() {
		start("game1");
		start("game2");
		until(() -> "finish".equals(state("game2")));
		openList();
		View bar = view("selection_menu");
		// Ticking one row shows the selection bar; deselect all hides it and unticks the row.
		tick(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		click("deselect_all");
		assertEquals(View.GONE, bar.getVisibility());
		assertFalse(((CheckBox) row(0).findViewById(id("download_checkbox"))).isChecked());

		// Deleting game1 removes its record and then its file, while game2's record and file stay.
		delete(0);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals("[完成]", rows());
		assertEquals("[game2]", records().toString());
		until(() -> !file("game1").exists());
		assertTrue(file("game2").exists());
	}

	@Test
	public void listTakesANewListWithANewGame() {
		start("game1");
		until(() -> "finish".equals(state("game1")));
		openList();
		start("game2");
		until(() -> "finish".equals(state("game2")));
		((DownloadListActivity) host.top()).adapter.setList(games());
		host.settle(300);
		assertEquals("[完成, 完成]", rows());
	}

	@Test
	public void emptyListShowsTheTip() {
		// With no stored records, the list screen shows its no-downloads tip.
		openList();
		assertEquals(View.VISIBLE, view("tv_tips_no_downloads").getVisibility());
	}

	// ---------------------------------------------------------------- helpers

	/** Opens the game detail screen as the game center does (request 10020). */
	private void detail(Intent extras) {
		// Request code 10020 is the one the game center uses for this screen.
		host.top().startActivityForResult(new Intent(host.top(), FloatDetailMainActivity.class).putExtra("type", "gameDetail").putExtras(extras), 10020);
		host.settle(2000);
	}

	/** Opens the download list as the user center does. */
	private void openList() {
		host.top().startActivityForResult(new Intent(host.top(), DownloadListActivity.class), 10020);
		host.settle(1000);
	}

	private RecommendGame server(String alias) {
		return new GameManager(host.top(), null).getGameDetail(alias);
	}

	private void start(String alias) {
		start(server(alias));
	}

	/** The download manager's entry, with the game as the game center's button hands it on. */
	private void start(RecommendGame g) {
		// Only alias, link, name and icon are copied into the manager's Game.
		Game game = new Game();
		game.setAlias(g.alias);
		game.setLink(g.link);
		game.setName(g.name);
		game.setIcon(g.icon);
		DownloadManager.addDownloadMission(host.top(), game, null);
	}

	/** Keeps the downloads started after it from running (AsyncTasks run one at a time) until it is counted down. */
	private CountDownLatch holdDownloads() {
		final CountDownLatch latch = new CountDownLatch(1);
		holds.add(latch);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					latch.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		return latch;
	}

	private List<Game> games() {
		String info = PreferenceUtil.getDownloadInfo(host.top());
		// An empty stored string gives an empty list without being parsed.
		return info.isEmpty() ? new ArrayList<Game>() : JSONUtil.parseDownloadList(info);
	}

	private List<String> records() {
		List<String> aliases = new ArrayList<String>();
		for (Game g : games()) {
			aliases.add(g.getAlias());
		}
		return aliases;
	}

	private String state(String alias) {
		for (Game g : games()) {
			if (g.getAlias().equals(alias)) {
				return g.getState();
			}
		}
		// null means the game has no record at all; a waiting game has an empty state instead.
		return null;
	}

	private File file(String alias) {
		return new File(host.top().getFilesDir(), alias + ".apk");
	}

	/** The file names of the install intents sent since the last call, sorted. */
	private List<String> installs() {
		List<String> names = new ArrayList<String>();
		// Takes every activity started since the last call, so each call sees only new intents;
		// intents that are not installs are dropped.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType())) {
				names.add(i.getData().getLastPathSegment());
			}
		}
		Collections.sort(names);
		return names;
	}

	private int id(String name) {
		return RHelper.getIdResIDByName(host.top(), name);
	}

	private View row(int position) {
		ListView list = view("downloadList");
		// getChildAt counts from the first visible row, so a row that has scrolled out of view
		// gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The state text of each shown row. */
	private String rows() {
		ListView list = view("downloadList");
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			texts.add(((TextView) list.getChildAt(i).findViewById(id("tv_progress"))).getText().toString());
		}
		return texts.toString();
	}

	private void tap(int position) {
		ListView list = view("downloadList");
		list.performItemClick(row(position), position, position);
		host.settle(300);
	}

	/** Ticks the row, taps delete and confirms. */
	private void delete(int position) {
		tick(position);
		click("selection_delete");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.settle(300);
	}

	private void tick(int position) {
		row(position).findViewById(id("download_checkbox")).performClick();
		host.settle(300);
	}

	/** Runs the program until the condition holds (at most 15 s). */
	private void until(BooleanSupplier condition) {
		// 150 steps of 100 ms make the 15 s limit; the final assertion reports a timeout if the
		// condition still does not hold.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
			host.settle(100);
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
