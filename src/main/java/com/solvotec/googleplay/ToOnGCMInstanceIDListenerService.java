package com.solvotec.googleplay;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ToOnGCMInstanceIDListenerService extends InstanceIDListenerService{

	@Override
	public void onTokenRefresh() {
		
		// Hands token refresh to ToOnGCMIntentService, which runs on a worker thread, with the
		// manifest's sender ID, as CloudMsg does.
		Intent intent = new Intent(this, ToOnGCMIntentService.class);
		try {
			intent.putExtra(CloudMsg.AppID, getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(CloudMsg.BD_APPID));
		} catch (PackageManager.NameNotFoundException e) {
			;
		}
        startService(intent);
	}
}
