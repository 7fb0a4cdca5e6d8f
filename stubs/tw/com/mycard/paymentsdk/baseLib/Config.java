// Stand-in for the MyCard payment SDK's Config (billing service): the key of the payment result extra.
package tw.com.mycard.paymentsdk.baseLib;

public final class Config {

	public static final String PaySDK_Result = "PaySDK_Result";

	private Config() {
	}
}
