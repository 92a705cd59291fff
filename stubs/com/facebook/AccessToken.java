// Stand-in for the Facebook SDK's access token: the one current token of the signed-in user.
package com.facebook;

import java.util.Date;

public class AccessToken
{
	private static AccessToken s_current;

	private final String m_token;
	private final String m_userId;
	private final Date m_expires;

	public AccessToken(String token, String userId, Date expires)
	{
		m_token = token;
		m_userId = userId;
		m_expires = expires;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return s_current;
	}

	public static void setCurrentAccessToken(AccessToken token)
	{
		// Only stored here; the SDK also caches and broadcasts it.
		s_current = token;
	}

	public String getToken()
	{
		return m_token;
	}

	public String getUserId()
	{
		return m_userId;
	}

	public Date getExpires()
	{
		return m_expires;
	}
}
