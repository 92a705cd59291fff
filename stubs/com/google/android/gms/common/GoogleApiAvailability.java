// Stand-in for Google Play services' availability check: reads whether the Play services package
// is installed on the device.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability
{
	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	private static final GoogleApiAvailability s_instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return s_instance;
	}

	public int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			// Only installation is checked, so SERVICE_VERSION_UPDATE_REQUIRED and
			// SERVICE_DISABLED never come back, unlike the library.
			context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return ConnectionResult.SUCCESS;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	public boolean isUserResolvableError(int errorCode)
	{
		return errorCode == ConnectionResult.SERVICE_MISSING
				|| errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
				|| errorCode == ConnectionResult.SERVICE_DISABLED;
	}
}
