/*
 * Writes debug-level logcat messages under the tag "Unity".
 */
package com.solvotec.android;

import android.util.Log;

public class Unity
{
	public static void Log(String msg)
	{
		Log.d("Unity", msg);		
	}
}
