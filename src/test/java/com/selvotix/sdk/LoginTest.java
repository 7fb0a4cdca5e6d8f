package com.selvotix.sdk;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testsupport.HostTestCase;

public class LoginTest extends HostTestCase {

	@Test
	public void passwordLoginReachesTheGame() {
		login();
		assertTrue(String.valueOf(com.adobe.fre.FREContext.statusEvents), sent("LOGIN_SUCCESS"));
	}
}
