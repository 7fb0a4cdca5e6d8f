// Stand-in for the Facebook SDK's HttpMethod (sign-in service).
package com.facebook;

public enum HttpMethod {
	GET
}
