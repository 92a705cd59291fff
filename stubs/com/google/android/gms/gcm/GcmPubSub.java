// Stand-in for Google Cloud Messaging's topic subscription (a push server that can't be had
// here): checks the token and topic, and writes the subscription as one log line.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.regex.Pattern;

public class GcmPubSub
{
	private static final Pattern TOPIC = Pattern.compile("/topics/[a-zA-Z0-9-_.~%]+");

	private final Context m_context;

	private GcmPubSub(Context context)
	{
		m_context = context;
	}

	public static GcmPubSub getInstance(Context context)
	{
		return new GcmPubSub(context.getApplicationContext());
	}

	public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException
	{
		if (registrationToken == null || registrationToken.length() == 0)
			throw new IOException("Empty registration token");
		if (topic == null || !TOPIC.matcher(topic).matches())
			throw new IllegalArgumentException("Invalid topic name: " + topic);

		// Only logs; the library sends the subscription to the GCM server, blocking until it
		// answers.
		Log.i("GcmPubSub", "subscribe " + m_context.getPackageName() + " " + registrationToken + " " + topic);
	}
}
