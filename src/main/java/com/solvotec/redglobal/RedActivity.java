/*
 * Forwards activity lifecycle events to the Facebook, Google Play API and in-app billing
 * singletons, calling each client before the ToOnActivity base class runs its own handling.
 */
package com.solvotec.redglobal;

import android.content.Intent;

import com.solvotec.android.ToOnActivity;
import com.solvotec.facebook.FacebookClient;
import com.solvotec.googleplay.ApiClient;
import com.solvotec.googleplay.InAppBilling;

public class RedActivity extends ToOnActivity {

	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	
 	@Override
    protected void onPause() {
		FacebookClient.GetInstance().OnPause(this);
        super.onPause();
    }
    
    @Override
    protected void onResume() {
		FacebookClient.GetInstance().OnResume(this);
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No requestCode filtering happens here, so every result reaches all three clients in this
		// order, then the base class.
		FacebookClient.GetInstance().HandleActivityResult(requestCode, resultCode, data);
		ApiClient.GetInstance().HandleActivityResult(requestCode, resultCode, data);
		InAppBilling.GetInstance().HandleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
