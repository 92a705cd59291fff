/*
 * Tests push registration and delivery through the app's GCM services. CloudMsg.Register starts
 * ToOnGCMIntentService with the sender id. That service fetches a token, subscribes it to the
 * global topic, stores it in the default shared preferences and sends SetPushID to Unity. A token
 * refresh restarts the same service, and the listener services turn an incoming message into a
 * notification. Each service is started as the system would start it and awaited until it stops
 * itself.
 */
package com.solvotec.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;
import com.solvotec.UnityMessages;
import com.solvotec.android.ToOnActivity;
import com.solvotec.redglobal.RedActivity;
import com.solvotec.redglobal.RedGCMListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
	/**
	 * Equals the manifest's appid meta-data, which the services use as the sender id.
	 */
	private static final String SENDER_ID = "104857600123";

	private RedActivity activity;
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
		activity = Robolectric.buildActivity(RedActivity.class).setup().get();
		app = activity.getApplication();
	}

	private void installPlayServices()
	{
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Registers the Play Services package so Register finds it; without it nothing starts.
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	/** Starts the service as the system does and waits until it has stopped itself. */
	private static <T extends Service> T run(Class<T> serviceClass, Intent intent) throws InterruptedException
	{
		// startCommand(0, 1) delivers the intent with no flags and start id 1; the loop then polls
		// for stopSelf for up to about five seconds, 500 times 10 ms.
		ServiceController<T> controller = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
		for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++)
			Thread.sleep(10);
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		return controller.get();
	}

	@Test
	public void registerGetsSubscribesStoresAndSendsThePushId() throws Exception
	{
		installPlayServices();
		CloudMsg.Register(activity);

		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(ToOnGCMIntentService.class.getName(), started.getComponent().getClassName());
		assertEquals(SENDER_ID, started.getStringExtra(CloudMsg.AppID));
		run(ToOnGCMIntentService.class, started);

		// A second getToken for the same sender and scope is expected to return the token the
		// service got.
		String token = InstanceID.getInstance(app).getToken(SENDER_ID, "GCM", null);
		UnityMessages.await("GooglePlay.OnMsg {\"id\":\"SetPushID\",\"param1\":\"" + token + "\"}");
		assertEquals(Arrays.asList("subscribe com.solvotec.redglobal " + token + " /topics/global"), UnityMessages.log("GcmPubSub"));
		// The token is also kept under TOON_PUSH_ID in the default shared preferences.
		assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString(ToOnGCMIntentService.TOON_PUSH_ID, null));
	}

	@Test
	public void withoutPlayServicesNothingStartsAndUnregisterStopsListening() throws Exception
	{
		CloudMsg.Register(activity);
		// Without Play Services, Register starts no service.
		assertNull(shadowOf(activity).getNextStartedService());

		installPlayServices();
		CloudMsg.Register(activity);
		CloudMsg.Unregister(activity);
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(ToOnGCMIntentService.TOON_PUSH_INTENT_FILTER)
				.putExtra(ToOnGCMIntentService.TOON_PUSH_ID, "token"));
		// After Unregister, a push id broadcast on TOON_PUSH_INTENT_FILTER no longer reaches
		// Unity.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(UnityMessages.all().isEmpty());
	}

	@Test
	public void tokenRefreshReplacesTheStoredPushIdWithANewOneForTheManifestsSenderId() throws Exception
	{
		// A stale id is stored first to show that the refresh overwrites it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ToOnGCMIntentService.TOON_PUSH_ID, "stale").commit();
		run(ToOnGCMInstanceIDListenerService.class, new Intent());

		// The refresh service starts the intent service from the application context, so the
		// started intent is read from the app's shadow.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ToOnGCMIntentService.class.getName(), started.getComponent().getClassName());
		run(ToOnGCMIntentService.class, started);

		String token = InstanceID.getInstance(app).getToken(SENDER_ID, "GCM", null);
		assertEquals(token, PreferenceManager.getDefaultSharedPreferences(app).getString(ToOnGCMIntentService.TOON_PUSH_ID, null));
		assertEquals(Arrays.asList("subscribe com.solvotec.redglobal " + token + " /topics/global"), UnityMessages.log("GcmPubSub"));
	}

	private Notification receivePush(Class<? extends Service> listener, boolean withEnglish) throws InterruptedException
	{
		Intent message = new Intent().putExtra("from", SENDER_ID).putExtra("product", "com.solvotec.redglobal")
				.putExtra("title", "Default title").putExtra("msg", "Default message");
		// When the _eng extras are present, the notification uses them in place of title and msg.
		if (withEnglish)
			message.putExtra("title_eng", "Gem event").putExtra("msg_eng", "Double gems today");
		run(listener, message);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is read back under id 0.
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheGame() throws Exception
	{
		int pushIcon = app.getResources().getIdentifier("push_icon", "drawable", "com.solvotec.redglobal");
		// The app must ship a push_icon drawable, and both notifications use it as their icon.
		assertTrue(pushIcon != 0);

		Notification red = receivePush(RedGCMListenerService.class, true);
		assertEquals("Gem event", shadowOf(red).getContentTitle().toString());
		assertEquals("Double gems today", shadowOf(red).getContentText().toString());
		assertEquals(pushIcon, red.icon);
		// The content intent opens the activity of the listener's app: RedActivity for
		// RedGCMListenerService, ToOnActivity for ToOnGCMListenerService.
		assertEquals(RedActivity.class.getName(), shadowOf(red.contentIntent).getSavedIntent().getComponent().getClassName());

		Notification toOn = receivePush(ToOnGCMListenerService.class, false);
		assertEquals("Default title", shadowOf(toOn).getContentTitle().toString());
		assertEquals("Default message", shadowOf(toOn).getContentText().toString());
		assertEquals(pushIcon, toOn.icon);
		assertEquals(ToOnActivity.class.getName(), shadowOf(toOn.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
