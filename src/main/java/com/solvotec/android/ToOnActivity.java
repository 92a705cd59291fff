/*
 * Hooks Analytics into the activity's lifecycle and forwards runtime permission answers to
 * AndroidOS after Unity's own handling of them.
 */
package com.solvotec.android;

import com.solvotec.googleplay.Analytics;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Base activity of the game: Unity's player activity, which hands the permission answer to
 * AndroidOS and starts and stops Analytics with the activity.
 */
public class ToOnActivity extends UnityPlayerActivity
{
	@Override
	protected void onStart()
	{
		super.onStart();
		Analytics.GetInstance().Start(this);
	}

	@Override
	protected void onStop()
	{
		// Stop runs before the base onStop, mirroring onStart where Start runs after the base;
		// AnalyticsTest expects no events once the activity has stopped.
		Analytics.GetInstance().Stop(this);
		super.onStop();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AndroidOS.OnRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
