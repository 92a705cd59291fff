/*
 * Robolectric tests that RedActivity is the launcher entry and passes Android callbacks on to the
 * Unity side, each checked through what UnityMessages recorded. Its lifecycle must drive Facebook
 * app activation and analytics start and stop. A permission answer must become an AndroidOS
 * message, and activity results are routed by request code to Facebook, Google Play login and
 * billing.
 */
package com.solvotec.redglobal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.solvotec.UnityMessages;
import com.solvotec.facebook.FacebookClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RedActivityTest
{
	@Before
	public void setUp() throws Exception
	{
		// Runs before each test, because the exact counts and full message lists asserted below
		// assume no messages are left over from an earlier test.
		UnityMessages.resetSingletons();
	}

	@Test
	public void launcherStartsRedActivityThroughItsWholeLifecycle()
	{
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.solvotec.redglobal");
		assertEquals(RedActivity.class.getName(), launch.getComponent().getClassName());

		ActivityController<RedActivity> controller = Robolectric.buildActivity(RedActivity.class, launch).setup();
		// setup() takes the activity through create, start and resume, and exactly one activateApp
		// line is expected from all of that.
		assertEquals(1, UnityMessages.log("AppEventsLogger").size());
		assertTrue(UnityMessages.log("Unity").contains("(Analytics.Start) Completed to Start..."));

		controller.pause().stop().destroy();
		// Index 1 is checked, so the activateApp line must stay first and pausing, stopping and
		// destroying add the deactivation after it.
		assertEquals("deactivateApp com.solvotec.redglobal", UnityMessages.log("AppEventsLogger").get(1));
		assertTrue(UnityMessages.log("Unity").contains("(Analytics.Start) Completed to Stop..."));
	}

	@Test
	public void permissionAnswerReachesAndroidOS()
	{
		RedActivity activity = Robolectric.buildActivity(RedActivity.class).setup().get();

		activity.onRequestPermissionsResult(1188, new String[] { "android.permission.CAMERA" },
				new int[] { PackageManager.PERMISSION_DENIED });

		assertEquals("[AndroidOS.OnMsg {\"id\":\"Permission\",\"param1\":\"false\"}]", UnityMessages.all().toString());
	}

	@Test
	public void activityResultReachesFacebookGoogleAndBilling()
	{
		RedActivity activity = Robolectric.buildActivity(RedActivity.class).setup().get();
		FacebookClient.Init(activity);

		// All three results are RESULT_CANCELED with no data, so the request code alone picks the
		// receiver; the three failure messages follow INIT in call order.
		activity.onActivityResult(com.facebook.login.LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(10001, Activity.RESULT_CANCELED, null);

		assertEquals("[Facebook.OnMsg {\"id\":\"INIT\",\"param1\":\"true\",\"param2\":\"0\"}, "
				+ "Facebook.OnMsg {\"id\":\"LOGIN\",\"param1\":\"false\",\"param2\":\"9003\"}, "
				+ "GooglePlay.OnMsg {\"id\":\"Login\",\"param1\":\"false\",\"param2\":\"2003\"}, "
				+ "GooglePlay.OnMsg {\"id\":\"Payment\",\"param1\":\"false\",\"param2\":\"-1002\"}]",
				UnityMessages.all().toString());
	}
}
