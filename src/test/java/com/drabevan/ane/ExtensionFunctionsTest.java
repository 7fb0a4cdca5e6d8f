/*
 * Drives single extension functions through the AirHost fixture and checks what they visibly
 * change: log markers, the network-type answer, immersive system-UI flags, the video player's
 * lifecycle and layout, texture-video support, and the game Activity's lifecycle reaching status
 * events and the floating ball. Each host.call also runs the main looper briefly, so every
 * assertion that follows sees the settled state through Robolectric shadows.
 */
package com.drabevan.ane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.adobe.fre.FREObject;
import com.selvotix.sdk.ReportsTest;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.HostTestCase;

public class ExtensionFunctionsTest extends HostTestCase {

	@Test
	public void logWritesTheMessageBetweenTheMarkers() {
		// Clears earlier log items so that only this call's lines are searched.
		ShadowLog.clear();
		host.call("lumi_log", "hello game");
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LumiExtension")) {
			lines.add(item.msg);
		}
		// The message has to sit directly between the markers, so the two lines after the first
		// Begin are checked.
		int begin = lines.indexOf("Begin ###########");
		assertTrue(lines.toString(), begin >= 0);
		assertEquals("hello game", lines.get(begin + 1));
		assertEquals("End ###########", lines.get(begin + 2));
	}

	@Test
	public void networkInfoAnswersTheConnectedTypeOrNone() {
		ConnectivityManager cm = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// Sets by reflection the type name that the function is expected to answer, WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
		assertEquals("WIFI", host.call("lumi_network_info").getAsString());
		// A network that is present but not connected must also answer NONE, and so must a missing
		// one below.
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertEquals("NONE", host.call("lumi_network_info").getAsString());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("NONE", host.call("lumi_network_info").getAsString());
	}

	@Test
	public void fullScreenHidesTheSystemBarsImmersively() {
		host.call("lumi_full_screen");
		int flags = host.top().getWindow().getDecorView().getSystemUiVisibility();
		// Only these three bits are compared; other system-UI flags may be set as well.
		int immersive = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		assertEquals(immersive, flags & immersive);
	}

	@Test
	public void videoIsShownPausedResumedAndRemoved() {
		String url = "http://127.0.0.1:18080/files/intro.mp4";
		// The third number, 320, must end up as the player's layout width.
		host.call("lumi_show_video_view", url, 10, 20, 320, 180);
		VideoView video = video();
		ShadowVideoView player = shadowOf(video);
		assertEquals(url, player.getVideoURIString());
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		assertEquals(320, video.getLayoutParams().width);
		// Robolectric plays no media, so the stored listeners are fired by hand; each must produce
		// its VIDEO_ status event, and the error one carries what and extra as "1,-1004".
		player.getOnPreparedListener().onPrepared(null);
		host.call("lumi_pause_video");
		assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
		host.call("lumi_resume_video");
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
		player.getOnCompletionListener().onCompletion(null);
		// The error listener has to return true, the Android signal that the error was handled.
		assertTrue(player.getOnErrorListener().onError(null, 1, -1004));
		assertTrue(sent("VIDEO_PREPARED " + url) && sent("VIDEO_COMPLETION " + url) && sent("VIDEO_ERROR 1,-1004"));

		// A second show replaces the player; hide removes it and stops it.
		host.call("lumi_show_video_view", url);
		assertNull(video.getParent());
		VideoView second = video();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, second.getLayoutParams().width);
		host.call("lumi_hide_video_view");
		assertNull(second.getParent());
		assertEquals(ShadowVideoView.STOP, shadowOf(second).getCurrentVideoState());
		host.call("lumi_pause_video");
		// After hide there is no player, and pausing must not report PAUSE_VIDEO_ERROR.
		assertFalse(sent("PAUSE_VIDEO_ERROR"));
	}

	@Test
	public void supportTextureVideoAnswersWhetherTheWindowIsAccelerated() throws Exception {
		FREObject answer = host.call("lumi_support_texture_video");
		// The answer's stored value is read through its private field and compared with the decor
		// view's hardware acceleration.
		Field value = FREObject.class.getDeclaredField("value");
		value.setAccessible(true);
		assertEquals(host.top().getWindow().getDecorView().isHardwareAccelerated(), value.get(answer));
	}

	@Test
	public void lifecycleReachesTheGameAndTheBall() throws Exception {
		ReportsTest.noBall();
		// Creates the floating ball; call turns the Integer 0 into an int argument.
		host.call("lumi_function_float_init", 0);
		View ball = ball();
		assertNotNull(ball);
		// Stack entry 0 is the game Activity, so driving its controller makes it pass each state
		// to the AIR wrapper.
		ActivityController<?> game = host.stack.get(0);
		game.pause();
		// The ball follows the game: hidden while paused, shown again on resume.
		assertEquals(View.GONE, ball.getVisibility());
		game.resume();
		assertEquals(View.VISIBLE, ball.getVisibility());
		// A full cycle with a restart dispatches every ActivityState at least once, and after
		// destroy the ball must be gone.
		game.pause().stop().restart().resume().pause().stop().destroy();
		assertNull(ball());
		// Each state must appear as a STAGE_CHANGE status event; their order is not checked.
		for (String state : new String[] { "STARTED", "RESUMED", "PAUSED", "STOPPED", "RESTARTED", "DESTROYED" }) {
			assertTrue(state, sent("STAGE_CHANGE " + state));
		}
	}

	/** The one video player over the game's content. */
	private VideoView video() {
		VideoView found = null;
		ViewGroup content = host.top().findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof VideoView) {
				assertNull("two players", found);
				found = (VideoView) content.getChildAt(i);
			}
		}
		assertNotNull(found);
		return found;
	}
}
