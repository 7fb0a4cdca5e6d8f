// Stand-in for Google Play services' Plus API (sign-in service): the person and account of the one local identity.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Object API = new Object();

	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

	public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";

	private static final Person LOCAL_PERSON = new Person("100000000000000000001", "Local Player", "", "");

	private static final String LOCAL_ACCOUNT_NAME = "player@localhost";

	public static final People PeopleApi = new People();

	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class PlusOptions {

		private PlusOptions() {
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {

			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}

	public static final class People {

		/**
		 * The local person while the client is connected, else null.
		 */
		public Person getCurrentPerson(GoogleApiClient client) {
			return client.isConnected() ? LOCAL_PERSON : null;
		}
	}

	public static final class Account {

		/**
		 * The local account name while the client is connected, else null.
		 */
		public String getAccountName(GoogleApiClient client) {
			return client.isConnected() ? LOCAL_ACCOUNT_NAME : null;
		}
	}
}
