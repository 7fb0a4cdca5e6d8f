/*
 * Runs GetVersionCode.main with standard output captured and expects exactly 1.36.3, ignoring
 * surrounding whitespace.
 */
package air.com.power.PokerLumi;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetVersionCodeTest {
	@Test
	public void printsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			// Restoring in finally keeps a throwing main from leaving System.out redirected.
			System.setOut(out);
		}
		assertEquals("1.36.3", buffer.toString().trim());
	}
}
