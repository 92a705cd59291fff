// Stand-in for the Facebook SDK's app events: each activation writes one log line.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger
{
	public static void activateApp(Context context)
	{
		// Only logs; the SDK sends the activation to Facebook.
		Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
	}

	public static void deactivateApp(Context context)
	{
		Log.i("AppEventsLogger", "deactivateApp " + context.getPackageName());
	}
}
