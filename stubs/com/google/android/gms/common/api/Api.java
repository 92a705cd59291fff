// Stand-in for Google Play services' API descriptor: names an API that a client is built with.
package com.google.android.gms.common.api;

public class Api
{
	private final String m_name;

	public Api(String name)
	{
		m_name = name;
	}

	@Override
	public String toString()
	{
		return m_name;
	}
}
