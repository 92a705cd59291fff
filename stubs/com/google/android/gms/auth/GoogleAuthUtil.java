// Stand-in for Google Play services' OAuth tokens (sign-in service, not rebuilt): a token made
// from the account and scope, for a Google account that is on the device.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleAuthUtil
{
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException
	{
		for (Account account : AccountManager.get(context).getAccountsByType(GoogleApiClient.ACCOUNT_TYPE))
		{
			// Made locally, same for equal account and scope; the library asks Google's servers.
			if (account.name.equals(accountName))
				return UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes(StandardCharsets.UTF_8)).toString();
		}
		throw new GoogleAuthException("No Google account " + accountName + " on this device");
	}
}
