/*
 * Runs the host's command-line entry point with lumi_function_login and checks the printed trace.
 * The trace must contain the echoed call, the login screen with its Sign in text, and the game's
 * resume and pause status events.
 */
package airhost;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import testsupport.HostTestCase;

public class StartTest extends HostTestCase {

	/** The README's start command with lumi_function_login: the login screen comes up and the host prints what it sees. */
	@Test
	public void loginCommandBringsUpTheLoginScreen() {
		// run() calls start() itself, so the fixture's already started host is stopped and
		// replaced by a fresh one.
		host.stop();
		host = new AirHost();
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("host.args", "lumi_function_login");
		System.setOut(new PrintStream(printed, true));
		try {
			host.run();
		} finally {
			System.setOut(console);
			// Clearing the property keeps later run() calls from picking up these arguments.
			System.clearProperty("host.args");
		}
		String lines = printed.toString();
		// Echoes the captured lines to the real console so they appear in the test log.
		console.print(lines);
		assertTrue(lines, lines.contains("CALL lumi_function_login []"));
		assertTrue(lines, lines.contains("SCREEN com.selvotix.sdk.LoginActivity | Sign in"));
		assertTrue(lines, lines.contains("STAGE_CHANGE RESUMED\n") && lines.contains("STAGE_CHANGE PAUSED\n"));
	}
}
