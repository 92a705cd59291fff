// Stand-in for the Facebook SDK's entry point (sign-in service, not rebuilt): logs the app it is initialized for.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk
{
	public static void sdkInitialize(Context context)
	{
		// Only logs; the SDK loads the app ID and sets itself up.
		Log.i("FacebookSdk", "initialized for " + context.getPackageName());
	}
}
