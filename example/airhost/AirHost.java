// Example host: does the Adobe AIR runtime's part for the extension under Robolectric (the Android host here).
package airhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.AndroidActivityWrapper.ActivityState;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.drabevan.ane.LumiExtension;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.PlatformServer;

/**
 * Loads the extension as AIR does, calls each function named on the command line with the words that follow it as
 * its arguments (a whole number also reads as an int), brings up the Activities those calls start, passes the game Activity's lifecycle to
 * AndroidActivityWrapper and prints every status event (FREContext prints them) and each screen that comes up.
 * Run: mvn -q test-compile exec:exec -Dhost.args="lumi_function_login"
 */
@RunWith(RobolectricTestRunner.class)
public class AirHost {

	/** The game's Activity: it passes its lifecycle and results to the AIR wrapper, as AIR's own Activity does. */
	public static class GameActivity extends Activity {
		@Override protected void onCreate(Bundle state) { super.onCreate(state); setContentView(new android.widget.FrameLayout(this)); }
		@Override protected void onStart() { super.onStart(); changed(ActivityState.STARTED); }
		@Override protected void onRestart() { super.onRestart(); changed(ActivityState.RESTARTED); }
		@Override protected void onResume() { super.onResume(); changed(ActivityState.RESUMED); }
		@Override protected void onPause() { super.onPause(); changed(ActivityState.PAUSED); }
		@Override protected void onStop() { super.onStop(); changed(ActivityState.STOPPED); }
		@Override protected void onDestroy() { super.onDestroy(); changed(ActivityState.DESTROYED); }

		@Override
		protected void onActivityResult(int request, int result, Intent data) {
			AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityResult(request, result, data);
		}

		private void changed(ActivityState state) {
			AndroidActivityWrapper.GetAndroidActivityWrapper().dispatchActivityStateChanged(state);
		}
	}

	/** The Activities brought up so far, the game's first; the last is on top. */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	public final LumiExtension extension = new LumiExtension();
	public FREContext context;

	/** Starts the game's Activity, then initializes the extension and creates its context as AIR does. */
	public AirHost start() {
		FREContext.statusEvents.clear();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
		AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity(game.get());
		stack.add(game);
		requestCodes.add(-1);
		extension.initialize();
		context = extension.createContext("");
		game.setup();
		return this;
	}

	/** Disposes the context and the extension as AIR does when the game ends. */
	public void stop() {
		context.dispose();
		extension.dispose();
	}

	/** Calls one function through getFunctions(), then lets the program run on. */
	public FREObject call(String name, Object... args) {
		Map<String, FREFunction> functions = context.getFunctions();
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject(String.valueOf(args[i]));
		}
		FREObject answer = functions.get(name).call(context, objects);
		settle(1500);
		return answer;
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Runs the main looper for about the given time while background work finishes, bringing up each Activity that
	 * is started and closing each one that finishes, with its result handed back to the one beneath it.
	 */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
			if (next != null && next.intent.getComponent() != null) {
				bringUp(next.intent, next.requestCode);
				continue;
			}
			if (stack.size() > 1 && top().isFinishing()) {
				close();
				continue;
			}
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	@SuppressWarnings("unchecked")
	private void bringUp(Intent intent, int requestCode) {
		stack.get(stack.size() - 1).pause();
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			stack.add(controller);
			requestCodes.add(requestCode);
			controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("SCREEN " + describe(top()));
	}

	private void close() {
		ActivityController<? extends Activity> closed = stack.remove(stack.size() - 1);
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		closed.pause().stop().destroy();
		if (requestCode >= 0) {
			shadowOf(top()).callOnActivityResult(requestCode, shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
		}
		stack.get(stack.size() - 1).resume();
		System.out.println("CLOSED " + closed.get().getClass().getName());
	}

	/** The Activity's name and the texts of its shown views. */
	public static String describe(Activity activity) {
		StringBuilder texts = new StringBuilder(activity.getClass().getName());
		collect(activity.getWindow().getDecorView(), texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** The command line's calls, run inside Robolectric's Android. */
	@Test
	public void run() {
		start();
		List<String> words = Arrays.asList(System.getProperty("host.args", "").trim().split("\\s+"));
		Map<String, FREFunction> functions = context.getFunctions();
		for (int i = 0; i < words.size(); i++) {
			if (!functions.containsKey(words.get(i))) {
				continue;
			}
			List<Object> args = new ArrayList<Object>();
			for (int j = i + 1; j < words.size() && !functions.containsKey(words.get(j)); j++) {
				args.add(words.get(j));
			}
			System.out.println("CALL " + words.get(i) + " " + args);
			FREObject answer = call(words.get(i), args.toArray());
			if (answer != null) {
				System.out.println("RETURNED " + answer);
			}
		}
		settle(1500);
		stop();
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("host.args", String.join(" ", args));
		PlatformServer server = PlatformServer.start(18080);
		try {
			Result result = new JUnitCore().run(Request.method(AirHost.class, "run"));
			for (Failure failure : result.getFailures()) {
				System.out.println(failure.getTrace());
			}
			System.exit(result.wasSuccessful() ? 0 : 1);
		} finally {
			server.stop();
		}
	}
}
