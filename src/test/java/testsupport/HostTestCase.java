package testsupport;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.selvotix.sdk.floats.FloatView;
import com.selvotix.sdk.util.RHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.BindException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import airhost.AirHost;
import stubserver.PlatformServer;

/**
 * Runs each test as the game does: the platform server stand-in on the settings file's port, the example AIR host
 * with the extension loaded, the game's Activity resumed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {

	public static final String ACCOUNT = "tester@example.com";
	public static final String PASSWORD = "test123";

	private static PlatformServer server;
	protected AirHost host;

	@BeforeClass
	public static void startServer() throws Exception {
		// Another run on this machine may hold the port for a while: wait for it.
		for (int tries = 0; server == null; tries++) {
			try {
				server = PlatformServer.start(18080);
			} catch (BindException e) {
				if (tries > 600) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	@Before
	public void startHost() {
		host = new AirHost().start();
	}

	@After
	public void stopHost() {
		host.stop();
		CookieHandler.setDefault(null);
	}

	/** Records the path of each request the SDK sends from now on to the end of the test. */
	protected static List<String> requests() {
		final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
		CookieHandler.setDefault(new CookieHandler() {
			@Override public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) { paths.add(uri.getPath()); return Collections.emptyMap(); }
			@Override public void put(URI uri, Map<String, List<String>> headers) { }
		});
		return paths;
	}

	/** From now on to the end of the test every request the SDK sends fails, as with no network. */
	protected static void offline() {
		CookieHandler.setDefault(new CookieHandler() {
			@Override public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException { throw new IOException("offline"); }
			@Override public void put(URI uri, Map<String, List<String>> headers) { }
		});
	}

	/** The view of the top screen with the given id name. */
	@SuppressWarnings("unchecked")
	protected <T extends View> T view(String name) {
		Activity top = host.top();
		return (T) top.findViewById(RHelper.getIdResIDByName(top, name));
	}

	/** The text of the top screen's view with the given id name. */
	protected String text(String name) {
		return this.<TextView>view(name).getText().toString();
	}

	/** The app's string with the given name. */
	protected static String string(String name) {
		Context app = RuntimeEnvironment.getApplication();
		return app.getString(RHelper.getStringResIDByName(app, name));
	}

	/** The floating ball among the windows added through the WindowManager, or null. */
	protected static FloatView ball() {
		Context app = RuntimeEnvironment.getApplication();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (v instanceof FloatView) {
				return (FloatView) v;
			}
		}
		return null;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void type(String name, String text) {
		this.<EditText>view(name).setText(text);
	}

	protected void click(String name) {
		view(name).performClick();
		host.settle(1500);
	}

	/** Whether the game has been sent this status event (code and level as one line, or the code alone). */
	protected boolean sent(String event) {
		for (String line : FREContext.statusEvents) {
			if (line.equals(event) || line.startsWith(event + " ")) {
				return true;
			}
		}
		return false;
	}

	/** Logs in with the server's test account through the login screen, as a player does. */
	protected void login() {
		host.call("lumi_function_login");
		type("et_login_input_username", ACCOUNT);
		type("et_login_input_pass", PASSWORD);
		click("btn_login");
	}
}
