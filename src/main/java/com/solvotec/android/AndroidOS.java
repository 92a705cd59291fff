/*
 * Static helpers that an Android Activity offers to a Unity game: reading the app's manifest
 * meta-data, package name, label and APK path, launching an APK install, showing an alert, and
 * requesting runtime permissions. The alert and permission flows reply through
 * NativeMessage.SendWithReceiver to the Unity object "AndroidOS", method "OnMsg", with the flow's
 * id and, for permissions, a "true" or "false" parameter. A permission request is two steps.
 * RequestPermission asks the system with request code RequestCode.Permission, and the answer is
 * reported only if the activity's onRequestPermissionsResult passes it on to
 * OnRequestPermissionsResult. Nothing here holds state between calls.
 */
package com.solvotec.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AndroidOS
{
	// AndroidManifest ID
	public static final String BD_Local             = "com.solvotec.buildsetting.local";
	public static final String BD_Payment           = "com.solvotec.buildsetting.payment";
	public static final String BD_BICORE_AD 		= "com.solvotec.buildsetting.bicore.ad";

	// Payment
	public static final String GooglePlay      	= "GooglePlay";
	public static final String TStore          	= "TStore";
	public static final String Naver           	= "Naver";
	public static final String Red             	= "Red";
	public static final String Facebook        	= "Facebook";

    public static final String BD_ProjectName      = "com.solvotec.buildsetting.projectname";
    public static final String BD_AppName          = "com.solvotec.buildsetting.appname";

    public class RequestCode
    {
    	/**
    	 * Passed to requestPermissions and matched in OnRequestPermissionsResult, which ignores
    	 * callbacks that carry any other code.
    	 */
    	public static final int    Permission    = 1188;
    }

	/**
	 * getName gives the binary name, so a nested class comes back as Outer$Inner.
	 */
	public static String GetClassNameWithPackage(Activity activity)
	{
		return activity.getClass().getName().trim();
	}

	public static String GetPackageName(Activity activity)
	{
		return activity.getPackageName();
	}

	/**
	 * Reads the app's own meta-data through PackageManager with GET_META_DATA. "Invalid" is
	 * returned only when the package lookup throws. A key that is missing from the meta-data gives
	 * null from Bundle.getString, not "Invalid".
	 */
	public static String GetBundleString(Activity activity, String key)
	{
		String value = "Invalid";
		try
		{
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			value = bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e)
		{
			;
		}
		return value;
	}
	/**
	 * Same lookup as GetBundleString; a missing key or a failed package lookup both give false.
	 */
	public static boolean GetBundleBoolean(Activity activity, String key)
	{
		boolean value = false;
		try
		{
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			value = bundle.getBoolean(key);
		} catch (PackageManager.NameNotFoundException e)
		{
			;
		}
		return value;
	}

	/**
	 * Hands the file to whatever activity handles the APK MIME type, normally the system
	 * installer. FLAG_ACTIVITY_NEW_TASK starts it in its own task. Any failure, such as no
	 * matching activity, is only printed and not reported to Unity.
	 */
	public static void InstallAPK(Activity activity, String path)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the path of the installed APK, or "" if the app's own package cannot be found.
	 */
	public static String GetSourcePath(Activity activity)
	{
		String sourcePath = "";
		PackageManager pm = activity.getPackageManager();
		String packageName = activity.getPackageName();
		
		try
		{
			PackageInfo p = pm.getPackageInfo(packageName, 0);
			sourcePath = p.applicationInfo.sourceDir;
		}
		catch(PackageManager.NameNotFoundException e)
		{	
			Log.i("Unity", "Error SourcePath");
		}
		return sourcePath;
	}
	
	public static String GetAppName(Activity activity)
    {
		// labelRes is the resource id of the manifest label, resolved here to the localized
		// string.
		return activity.getString(activity.getApplicationInfo().labelRes);
    }

	/**
	 * The dialog is built inside runOnUiThread because Android views must be created on the main
	 * thread; this lets callers on other threads, such as Unity's, call this method. Only the
	 * positive button reports back. A dialog dismissed any other way sends nothing.
	 */
	public static void OpenAlertMessage(final Activity activity, final String btnName, final String message, final String callbackMsgID)
    {
        Runnable Running = new Runnable()
        {
            public void run()
            {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(btnName, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // No parameters, so Unity receives just {"id":callbackMsgID}.
                        NativeMessage.SendWithReceiver("AndroidOS", "OnMsg", callbackMsgID);
                    }
                }).show();
            }
        };

        activity.runOnUiThread(Running);
    }

	/**
	 * Takes permission names joined by "|". For example
	 * "android.permission.CAMERA|android.permission.RECORD_AUDIO" gives two names. StringTokenizer
	 * skips empty tokens, so "A||B" also gives two. Only names not yet granted are requested. If
	 * all are granted, true is sent at once and no prompt appears.
	 */
	public static void RequestPermission(Activity activity, String permissionsString)
	{
		if(permissionsString == null || permissionsString.length() == 0)
		{
			// A null or empty string sends {"id":"Permission","param1":"false"} without prompting.
			NativeMessage.SendWithReceiver("AndroidOS", "OnMsg", "Permission", false);
			return;
		}

		ArrayList<String> reqPermissions = new ArrayList<String>();
		StringTokenizer   token          = new StringTokenizer(permissionsString, "|");
		while(token.hasMoreTokens())
		{
			String permission = token.nextToken();
			reqPermissions.add(permission);
		}

		List<String> notAllowedPermission = new ArrayList<String>();
		for(int i=0; i<reqPermissions.size(); i++)
		{
			String reqPermission = reqPermissions.get(i);
			int permissionState = ContextCompat.checkSelfPermission(activity, reqPermission);
			if(permissionState != PackageManager.PERMISSION_GRANTED)
			{
				notAllowedPermission.add(reqPermission);
			}
		}
		if(notAllowedPermission.size() == 0)
		{
			NativeMessage.SendWithReceiver("AndroidOS", "OnMsg", "Permission", true);
			return;
		}

		String[] stringArray = new String[notAllowedPermission.size()];
		String[] permissions = notAllowedPermission.toArray(stringArray);
		// The user's answer comes back later through the activity callback, not as a return value
		// here.
		ActivityCompat.requestPermissions(activity, permissions, RequestCode.Permission);
    }

	public static void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if(RequestCode.Permission == requestCode)
        {
			Unity.Log("(AndroidOS.onRequestPermissionsResult) received..!");
			Unity.Log("(AndroidOS.onRequestPermissionsResult) RequestCode : " + requestCode);
			Unity.Log("(AndroidOS.onRequestPermissionsResult) permissions size : " + permissions.length);
			Unity.Log("(AndroidOS.onRequestPermissionsResult) grantResults size : " + grantResults.length);
			// Example: grantResults [GRANTED, DENIED] sets success to false at index 1, so "false"
			// is sent.
			boolean success = grantResults.length > 0;
            // Stops at the first denial. success stays true only if there are results and none
            // was denied; a cancelled prompt gives empty arrays.
            for(int i = 0; i < grantResults.length; i++)
            {
				Unity.Log("(AndroidOS.onRequestPermissionsResult) permission name : " + permissions[i]);
				Unity.Log("(AndroidOS.onRequestPermissionsResult) grantResult : " + grantResults[i]);
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED)
                {
					Unity.Log("(AndroidOS.onRequestPermissionsResult) denied..!");
					success = false;
					break;
                }
				Unity.Log("(AndroidOS.onRequestPermissionsResult) granted..!");
            }
			NativeMessage.SendWithReceiver("AndroidOS", "OnMsg", "Permission", success);
        }
    }
}
