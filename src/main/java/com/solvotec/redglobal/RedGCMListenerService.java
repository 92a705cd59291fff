/*
 * Turns each incoming GCM push payload into a system notification. onMessageReceived reads a
 * product name plus default title and message, prefers locale-specific keys, logs each value
 * through Unity.Log, and posts a notification whose tap opens RedActivity.
 */
package com.solvotec.redglobal;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.solvotec.android.Unity;

import java.util.Locale;

public class RedGCMListenerService extends GcmListenerService {

	private final String Product = "product";
	private final String Title = "title";
	private final String Msg = "msg";
	
    public RedGCMListenerService() {
        super();
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
    	String productName = data.getString(Product);
    	String defaultTitle = data.getString(Title);
    	String defaultMsg = data.getString(Msg);
    	
    	Unity.Log("from : " + from);
    	Unity.Log("productName : " + productName);
    	Unity.Log("defaultTitle : " + defaultTitle);
    	Unity.Log("defaultMsg : " + defaultMsg);
    	
    	Configuration config = getResources().getConfiguration();
    	Locale lc = config.locale;
    	// getISO3Language gives a three-letter code, so an English locale yields "eng" and the
    	// lookups below use "title_eng" and "msg_eng".
    	String language = lc.getISO3Language();
    	Unity.Log("Language : " + language);
    	// Localized texts are sent as "title_<iso3>" / "msg_<iso3>"; fall back to the defaults
    	String title = data.getString(Title + "_" + language);
    	String msg = data.getString(Msg + "_" + language);
    	
    	// A missing or empty localized value falls back to the default, which may itself be null
    	// if the payload lacks it.
    	if(title == null || title.length() == 0) {
    		title = defaultTitle;
    	}
    	if(msg == null || msg.length() == 0) {
    		msg = defaultMsg;
    	}
    	
    	Unity.Log("Title : " + title);
    	Unity.Log("Msg : " + msg);
    	
    	Intent intent = new Intent(this, RedActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		
		Resources res = getResources();
		// The icon is resolved by name inside the package named by the payload's product field;
		// getIdentifier returns 0 when no match exists.
		int push_icon = res.getIdentifier("push_icon", "drawable", productName);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
	    	.setSmallIcon(push_icon)
	        .setContentTitle(title)
	        .setContentText(msg)
	        .setAutoCancel(true)
	        .setSound(defaultSoundUri)
	        .setTicker(title)
	        .setContentIntent(pendingIntent)
	        .setVibrate(new long[] { 300, 300, 300, 1000});

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 
		// The fixed id 0 makes each new message replace the previous notification instead of
		// adding another.
		notificationManager.notify(0, notificationBuilder.build());
    }
}
