/*
 * Gets a GCM token for the sender ID carried by the incoming intent and subscribes it to each
 * topic in TOPICS. Only once both succeed does it save the token in the default shared preferences
 * under TOON_PUSH_ID and broadcast it locally with the TOON_PUSH_INTENT_FILTER action.
 * IntentService runs onHandleIntent on its own worker thread, so the blocking token and subscribe
 * calls stay off the main thread.
 */
package com.solvotec.googleplay;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.solvotec.android.Unity;

import java.io.IOException;

public class ToOnGCMIntentService extends IntentService{
	public static final String[] TOPICS = {"global"};
	
	public static final String TOON_PUSH_INTENT_FILTER = "TOON_PUSH_INTENT_FILTER";
	public static final String TOON_PUSH_ID = "TOON_PUSH_ID";
	
	public ToOnGCMIntentService(){
		// The string passed here names the IntentService worker thread.
		super("Unity");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Unity.Log("(ToOnGCMIntentService.onHandleIntent) try to get pushID..!!");
		
		String strPushID = "";
		try {
			InstanceID instanceID = InstanceID.getInstance(this);

			// The CloudMsg.AppID extra carries the GCM sender ID
			String strAppID = intent.getStringExtra(CloudMsg.AppID);
			// A missing or empty sender ID leaves before getToken is ever called.
			if(strAppID == null || strAppID.length() == 0){
				return;
			}
			
			// The INSTANCE_ID_SCOPE scope asks for a GCM messaging token for this sender; this is
			// a blocking network call.
			strPushID = instanceID.getToken(strAppID, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			
			Unity.Log("(CloudMsg.onHandleIntent) PushID : " + strPushID );

			subscribeTopics(strPushID);
		} 
		catch (Exception e){
			
			Unity.Log("(CloudMsg.onHandleIntent) Failed to complete token refresh : " + e.getMessage());
			// A failed topic subscription also throws away the token just obtained. As without a
			// sender ID, nothing is stored or broadcast, so the saved push ID stays.
			return;
		}
		

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes synchronously, so the token is already stored when the broadcast below
		// arrives.
		sharedPreferences.edit().putString(TOON_PUSH_ID, strPushID).commit();

		// Notify UI that registration has completed.
		Intent registrationComplete = new Intent(TOON_PUSH_INTENT_FILTER);
		registrationComplete.putExtra(TOON_PUSH_ID, strPushID);
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        
        for (String topic : TOPICS) {
            // Each topic name gets a "/topics/" prefix, so "global" becomes "/topics/global"; the
            // first IOException stops the loop and reaches the catch in onHandleIntent.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }
}
