// Stand-in for Google Play services' status of a finished call: 0 is success.
package com.google.android.gms.common.api;

public class Status
{
	private final int m_statusCode;

	public Status(int statusCode)
	{
		m_statusCode = statusCode;
	}

	public boolean isSuccess()
	{
		// Only 0 is success here; the library also counts negative codes.
		return m_statusCode == 0;
	}

	public int getStatusCode()
	{
		return m_statusCode;
	}
}
