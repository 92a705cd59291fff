/*
 * Checks that Analytics passes events to the tracker only between the activity's start and stop.
 */
package com.solvotec.googleplay;

import static org.junit.Assert.assertEquals;

import com.solvotec.UnityMessages;
import com.solvotec.redglobal.RedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest
{
	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
	}

	@Test
	public void eventReachesTheTrackerOnlyWhileTheActivityIsStarted()
	{
		// Written before any activity has started, this event never reaches the tracker.
		Analytics.Write("shop", "open", "before start", 0);
		ActivityController<RedActivity> controller = Robolectric.buildActivity(RedActivity.class).setup();

		Analytics.Write("stage", "clear", "stage 3", 120);
		// Stopping the activity stops Analytics, so the next event is dropped.
		controller.pause().stop();
		Analytics.Write("shop", "open", "after stop", 0);

		// The hit carries the package name, the activity class as screen, and the event fields
		// with &ev=120 as the value.
		assertEquals(Arrays.asList("hit com.solvotec.redglobal screen=com.solvotec.redglobal.RedActivity "
				+ "{&t=event, &ec=stage, &ea=clear, &el=stage 3, &ev=120}"), UnityMessages.log("EasyTracker"));
	}
}
