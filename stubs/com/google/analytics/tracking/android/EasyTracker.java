// Stand-in for Google Analytics' tracker (an analytics service, not here): one tracker for the
// app; each hit is written as one log line with its fields, what the real tracker would send.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker
{
	private static EasyTracker s_instance;

	private final Context m_context;
	private String m_screen;

	private EasyTracker(Context context)
	{
		m_context = context;
	}

	public static EasyTracker getInstance(Context context)
	{
		if (s_instance == null)
			s_instance = new EasyTracker(context.getApplicationContext());
		return s_instance;
	}

	public void activityStart(Activity activity)
	{
		// Only records the screen here; the real tracker can also send a screen view hit.
		m_screen = activity.getClass().getName();
	}

	public void activityStop(Activity activity)
	{
		m_screen = null;
	}

	public void send(Map<String, String> params)
	{
		Log.i("EasyTracker", "hit " + m_context.getPackageName() + " screen=" + m_screen + " " + params);
	}
}
