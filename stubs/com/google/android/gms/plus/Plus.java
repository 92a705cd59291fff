// Stand-in for Google+ sign-in (sign-in service, not rebuilt): the person and account of the
// connected client, and revoking its access.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Plus
{
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

	public static final class PlusOptions
	{
		public static Builder builder()
		{
			return new Builder();
		}

		public static final class Builder
		{
			public PlusOptions build()
			{
				return new PlusOptions();
			}
		}
	}

	public static final class Person
	{
		private final String m_id;

		Person(String id)
		{
			m_id = id;
		}

		public String getId()
		{
			return m_id;
		}
	}

	public static final class PeopleApi
	{
		private static final Set<String> s_noProfile = new HashSet<String>();

		/** A test's own call: this account has no profile data. */
		public static void removeProfile(String accountName)
		{
			s_noProfile.add(accountName);
		}

		/** The connected account's person, with a numeric id derived from the account; null when not connected or without profile. */
		public static Person getCurrentPerson(GoogleApiClient client)
		{
			String accountName = client.getAccountName();
			if (accountName == null || s_noProfile.contains(accountName))
				return null;
			UUID uuid = UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8));
			// Hashed from the account name; the real Person is the user's Google+ profile and id.
			return new Person(Long.toString(uuid.getMostSignificantBits() & Long.MAX_VALUE));
		}
	}

	public static final class AccountApi
	{
		public static String getAccountName(GoogleApiClient client)
		{
			return client.getAccountName();
		}

		public static PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client)
		{
			// Only disconnects; the real call also revokes the app's grant on the server,
			// finishing later.
			client.disconnect();
			return new PendingResult<Status>(new Status(0));
		}
	}
}
