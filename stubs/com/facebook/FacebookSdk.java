// Stand-in for the Facebook SDK's entry point (sign-in service, not rebuilt): keeps the application context.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk
{
	private static Context s_applicationContext;

	public static void sdkInitialize(Context context)
	{
		s_applicationContext = context.getApplicationContext();
		Log.i("FacebookSdk", "initialized for " + s_applicationContext.getPackageName());
	}
}
