/*
 * Turns each incoming GCM message into a system notification. It reads a product, a default title
 * and a default message from the data bundle. It then looks for title and message variants keyed
 * by the device's three-letter language code and falls back to the defaults when they are absent
 * or empty. The notification opens ToOnActivity when tapped and always uses ID 0, so a new message
 * replaces the one already shown.
 */
package com.solvotec.googleplay;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.solvotec.android.ToOnActivity;
import com.solvotec.android.Unity;

import java.util.Locale;

public class ToOnGCMListenerService extends GcmListenerService {
	/**
	 * Keys in the message data bundle; "product" holds the package name in which the notification
	 * icon is looked up.
	 */
	private final String Product	= "product";
	private final String Title		= "title";
	private final String Msg		= "msg";

	
	/**
	 * Called when message is received.
	 * 
	 * @param from SenderID of the sender.
	 * @param data Data bundle containing message data as key/value pairs. For Set of keys use data.keySet().
	 */
	@Override
	public void onMessageReceived(String from, Bundle data) {
		
		String productName       = data.getString(Product);
		String defaultTitle      = data.getString(Title);
		String defaultMsg        = data.getString(Msg);
		
		Unity.Log("from : " + from);
		Unity.Log("productName : " + productName);
		Unity.Log("defaultTitle : " + defaultTitle);
		Unity.Log("defaultMsg : " + defaultMsg);
		
		// get current device's language ---------------------------------
		Locale current = getResources().getConfiguration().locale;
		
		// getISO3Language gives a three-letter code, so on an English device the keys tried below
		// are "title_eng" and "msg_eng".
		String languageCode = current.getISO3Language();
		
		Unity.Log("Language : " + languageCode);
		
		String title = data.getString(Title + "_" + languageCode);
		String msg   = data.getString(Msg + "_" + languageCode);

		// The fallback default may itself be null when the message lacks "title" or "msg".
		if(title == null || title.length() == 0)
			title = defaultTitle;
		
		if(msg == null || msg.length() == 0)
			msg = defaultMsg;
		
		Unity.Log("Title : " + title);
		Unity.Log("Msg : " + msg);
		
		// Notify user
		Intent goToUnitActivity = new Intent(this, ToOnActivity.class);
		// CLEAR_TOP finishes activities above an existing ToOnActivity instead of stacking another
		// copy on top.
		goToUnitActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Request code 0 and FLAG_ONE_SHOT mean the pending intent can be sent only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 , goToUnitActivity, PendingIntent.FLAG_ONE_SHOT);

		Resources res = getResources();
		// getIdentifier returns 0 when the package has no drawable named "push_icon", or when
		// "product" was missing.
		int push_icon = res.getIdentifier("push_icon", "drawable", productName);
	
		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The vibrate pattern alternates off and on times in milliseconds: wait 300, vibrate 300,
		// wait 300, vibrate 1000.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(push_icon)
		        .setContentTitle(title)
		        .setContentText(msg)
		        .setAutoCancel(true)
		        .setSound(soundUri)
		        .setTicker(title)
		        .setContentIntent(pendingIntent)
		        .setVibrate(new long[] { 300, 300, 300, 1000 });

		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

		// Because notification ID 0 is fixed, each message overwrites the previous notification
		// rather than adding another.
		mNotificationManager.notify(0, mBuilder.build());
	}
}
