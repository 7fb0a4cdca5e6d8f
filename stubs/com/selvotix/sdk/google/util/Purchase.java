// Stand-in for the Google Play billing helper's Purchase (billing service): one paid order; the stand-in never makes one.
package com.selvotix.sdk.google.util;

public class Purchase {

	private final String sku;

	private final String developerPayload;

	private final String originalJson;

	private final String signature;

	Purchase(String sku, String developerPayload, String originalJson, String signature) {
		this.sku = sku;
		this.developerPayload = developerPayload;
		this.originalJson = originalJson;
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase:" + originalJson;
	}
}
