// Stand-in for Google Play services' token error that the user can resolve on the screen its intent opens.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException
{
	private final Intent m_intent;

	public UserRecoverableAuthException(String message, Intent intent)
	{
		super(message);
		m_intent = intent;
	}

	public Intent getIntent()
	{
		return m_intent;
	}
}
