/*
 * Robolectric tests of AndroidOS's static helpers against a fully set-up RedActivity: app and
 * manifest info, manifest meta-data lookups, the APK install intent, the alert dialog callback and
 * the runtime permission flow. Each test resets the app's singletons first. Results are checked
 * through direct return values, the activity's recorded intents and permission requests, or the
 * ordered list of messages that reached Unity.
 */
package com.solvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.solvotec.UnityMessages;
import com.solvotec.redglobal.RedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidOSTest
{
	private static final String CAMERA = "android.permission.CAMERA";
	private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
	/**
	 * Permission answers reach Unity as AndroidOS.OnMsg with id "Permission" and the outcome as
	 * the string "true" or "false" in param1.
	 */
	private static final String PERMISSION_TRUE = "AndroidOS.OnMsg {\"id\":\"Permission\",\"param1\":\"true\"}";
	private static final String PERMISSION_FALSE = "AndroidOS.OnMsg {\"id\":\"Permission\",\"param1\":\"false\"}";

	private RedActivity activity;

	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
		// setup() takes the activity through create, start and resume before each test.
		activity = Robolectric.buildActivity(RedActivity.class).setup().get();
	}

	@Test
	public void appInfoComesFromTheRunningAppAndItsManifest()
	{
		assertEquals("com.solvotec.redglobal.RedActivity", AndroidOS.GetClassNameWithPackage(activity));
		assertEquals("com.solvotec.redglobal", AndroidOS.GetPackageName(activity));
		assertEquals(activity.getApplicationInfo().sourceDir, AndroidOS.GetSourcePath(activity));
		assertFalse(AndroidOS.GetSourcePath(activity).isEmpty());
		assertEquals("RedGlobal", AndroidOS.GetAppName(activity));
	}

	@Test
	public void buildSettingsComeFromTheManifestMetaData()
	{
		assertEquals("GooglePlay", AndroidOS.GetBundleString(activity, AndroidOS.BD_Payment));
		// A digits-only meta-data value still comes back as the same digit string; PushTest uses
		// this value as the push sender id.
		assertEquals("104857600123", AndroidOS.GetBundleString(activity, "com.solvotec.buildsetting.appid"));
		assertEquals("RedGlobal", AndroidOS.GetBundleString(activity, AndroidOS.BD_AppName));
		assertTrue(AndroidOS.GetBundleBoolean(activity, AndroidOS.BD_BICORE_AD));
		// A key the manifest lacks gives what the Bundle gives.
		assertNull(AndroidOS.GetBundleString(activity, "com.solvotec.buildsetting.none"));
		assertFalse(AndroidOS.GetBundleBoolean(activity, "com.solvotec.buildsetting.none"));
	}

	@Test
	public void installApkStartsTheViewIntentForThePackageFile()
	{
		AndroidOS.InstallAPK(activity, "/sdcard/Download/update.apk");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/Download/update.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// assertEquals on the whole flag word means NEW_TASK must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
	}

	@Test
	public void alertMessageButtonSendsItsCallbackId()
	{
		AndroidOS.OpenAlertMessage(activity, "OK", "Update is ready", "UpdateOK");
		// Idling runs any work the call posted to the main thread before the dialog is looked up.
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Update is ready", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Showing the dialog sends nothing; the callback id goes out only when the button is
		// pressed.
		assertTrue(UnityMessages.all().isEmpty());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("AndroidOS.OnMsg {\"id\":\"UpdateOK\"}"), UnityMessages.all());
	}

	@Test
	public void requestPermissionAsksOnlyForMissingOnesAndReportsTheAnswer()
	{
		// With CAMERA already granted, only RECORD_AUDIO is left to request.
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);

		AndroidOS.RequestPermission(activity, CAMERA + "|" + RECORD_AUDIO);

		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// 1188 is the request code AndroidOS asks with, and its result handler matches on it.
		assertEquals(1188, request.requestCode);
		assertEquals(Arrays.asList(RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
		assertTrue(UnityMessages.all().isEmpty());

		// The system's answer reaches the activity; one for another request is not AndroidOS's.
		activity.onRequestPermissionsResult(7, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
		// The earlier answer with code 7 sent nothing; this one with 1188 and a grant sends true,
		// and the cancelled prompt below, with empty arrays, sends false.
		activity.onRequestPermissionsResult(1188, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
		// A cancelled prompt answers with empty arrays.
		activity.onRequestPermissionsResult(1188, new String[0], new int[0]);

		assertEquals(Arrays.asList(PERMISSION_TRUE, PERMISSION_FALSE), UnityMessages.all());
	}

	@Test
	public void requestPermissionAnswersAtOnceWhenNothingIsToAsk()
	{
		shadowOf(activity.getApplication()).grantPermissions(CAMERA, RECORD_AUDIO);

		// The empty segment between "||" is skipped, so with both permissions granted true goes
		// out at once; an empty or null list answers false instead, also without a prompt.
		AndroidOS.RequestPermission(activity, CAMERA + "||" + RECORD_AUDIO);
		AndroidOS.RequestPermission(activity, "");
		AndroidOS.RequestPermission(activity, null);

		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals(Arrays.asList(PERMISSION_TRUE, PERMISSION_FALSE, PERMISSION_FALSE), UnityMessages.all());
	}
}
