package com.solvotec.googleplay;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class ToOnGCMInstanceIDListenerService extends InstanceIDListenerService{

	@Override
	public void onTokenRefresh() {
		
		// Hands token refresh to ToOnGCMIntentService, which runs on a worker thread.
		Intent intent = new Intent(this, ToOnGCMIntentService.class);
        startService(intent);
	}
}
