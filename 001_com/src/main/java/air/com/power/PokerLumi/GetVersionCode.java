/*
 * Prints the fixed version string 1.36.3 to standard output when run as a program.
 */
package air.com.power.PokerLumi;

public class GetVersionCode {
	public static void main(String[] args) {
		System.out.println("1.36.3");
	}
}
