// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not here.
// A message to a Unity object is written as one log line (tag "UnityPlayer") with all three values.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String receiver, String method, String message)
	{
		// Only logged; Unity calls that method on the named object.
		Log.i("UnityPlayer", receiver + "." + method + " " + message);
	}
}
