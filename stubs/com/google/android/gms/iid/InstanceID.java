// Stand-in for Google Cloud Messaging's instance id (a push server that can't be had here): an id
// made once for this app instance and kept in its preferences, and tokens made from it per sender.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID
{
	private final Context m_context;

	private InstanceID(Context context)
	{
		m_context = context;
	}

	public static InstanceID getInstance(Context context)
	{
		return new InstanceID(context.getApplicationContext());
	}

	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException
	{
		if (authorizedEntity == null || authorizedEntity.length() == 0)
			throw new IOException("No sender id");

		SharedPreferences prefs = m_context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		// Made locally from sender and scope, ignoring extras; the real InstanceID gets tokens
		// from Google's servers.
		String token = UUID.nameUUIDFromBytes((authorizedEntity + " " + scope).getBytes(StandardCharsets.UTF_8)).toString();
		return id + ":" + token;
	}
}
