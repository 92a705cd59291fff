/*
 * Wraps a single analytics tracker for the whole app and is reached through the lazily created
 * GetInstance singleton. Start takes the tracker from the activity's application context and
 * reports the activity start, Stop reports the activity stop and drops the tracker, and Send
 * passes a parameter map to it. Write builds an event map and goes through Send. Start must run
 * before Write or Send, because while no tracker is held, Send logs and discards the data.
 */
package com.solvotec.googleplay;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.solvotec.android.Unity;

import java.util.Map;

public class Analytics
{
	public static Analytics GetInstance()
	{
		if(null == s_instance)
			s_instance = new Analytics();
		
		return s_instance;
	}
//////////////////////////////////////////////////////////////////////////
	public static void Write(String category,  String action, String label, int value)
	{
		// The int value is widened to long for the event builder, so a value such as 5 is sent as
		// 5L. Before Start, or after Stop, the built event is dropped in Send.
		GetInstance().Send(MapBuilder.createEvent(category, action, label, (long)value).build());
	}
//////////////////////////////////////////////////////////////////////////	
	public void Start(Activity activity)
	{
		Unity.Log("(Analytics.Start) Try to Start...");
		// A second Start without a Stop in between returns here, keeping the first tracker and
		// skipping a second activityStart.
		if(null != m_tracker)
		{			
			Unity.Log("(Analytics.Start) Analytics is started already.");
			return;
		}
		
		m_tracker = EasyTracker.getInstance( activity.getApplicationContext() );
		m_tracker.activityStart(activity);
		
		Unity.Log("(Analytics.Start) Completed to Start...");
	}
//////////////////////////////////////////////////////////////////////////	
	public void Stop(Activity activity)
	{
		Unity.Log("(Analytics.Start) Try to Stop...");
		if(null == m_tracker)
		{			
			Unity.Log("(Analytics.Stop) Analytics isn't started");
			return;
		}
		
		m_tracker.activityStop(activity);
		// Clearing the tracker makes later Send calls no-ops and lets a later Start begin again.
		m_tracker = null;
		
		Unity.Log("(Analytics.Start) Completed to Stop...");
	}
//////////////////////////////////////////////////////////////////////////
	public void Send( Map<String, String> param )
	{
		Unity.Log("(Analytics.Start) Try to Send...");
		
		if(null == m_tracker)
		{			
			Unity.Log("(Analytics.Stop) Analytics isn't started");
			return;
		}
		
		m_tracker.send(param);
		Unity.Log("(Analytics.Start) Completed to Send...");
	}
	
	private static Analytics s_instance = null;
	// may null. when not started or did stop
	private EasyTracker m_tracker = null;
}
