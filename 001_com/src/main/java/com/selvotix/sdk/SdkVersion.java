package com.selvotix.sdk;

/**
 * Build identifier made of three space-separated tokens.
 */
final class SdkVersion {
	public static final String BUILD = "@BuildVersion@ @BuildNumber@ @BuildPatchNumber@";
}
