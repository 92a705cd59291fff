/*
 * Test helpers that read back what the app sent to Unity and reset shared state between tests.
 * Messages come from Robolectric's captured log under the "UnityPlayer" tag, one "receiver.method
 * json" string each. await polls that list while running the main looper, and resetSingletons
 * clears static instances by reflection before each test builds its activity.
 */
package com.solvotec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Reads what reached Unity: the UnityPlayer stand-in's log lines, "receiver.method json". */
public final class UnityMessages
{
	public static List<String> all()
	{
		return log("UnityPlayer");
	}

	/** Runs the main looper (and waits for worker threads) until the message has reached Unity. */
	public static void await(String message) throws InterruptedException
	{
		await(message, 1);
	}

	/** The same, until the message has reached Unity the given number of times. */
	public static void await(String message, int times) throws InterruptedException
	{
		// At most 500 rounds with a 10 ms sleep, so about five seconds, before giving up; idle()
		// runs tasks already posted to the main looper, and the sleep gives worker threads time to
		// post more.
		for (int i = 0; i < 500 && Collections.frequency(all(), message) < times; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (Collections.frequency(all(), message) < times)
				Thread.sleep(10);
		}
		if (Collections.frequency(all(), message) < times)
			throw new AssertionError("Not sent to Unity " + times + " times: " + message + "\nSent: " + all());
	}

	/** Lines of the given log tag, as written by the stand-ins. */
	public static List<String> log(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	/** The app's singletons outlive a test in Robolectric's sandbox: each test starts them anew. */
	public static void resetSingletons() throws ReflectiveOperationException
	{
		reset("com.solvotec.facebook.FacebookClient", "s_facebookClient");
		reset("com.solvotec.googleplay.ApiClient", "s_instance");
		reset("com.solvotec.googleplay.InAppBilling", "s_instance");
		reset("com.solvotec.googleplay.Analytics", "s_instance");
		reset("android.support.v4.content.LocalBroadcastManager", "mInstance");
		// Also clears the SDK's current Facebook token, so a login in one test is not seen by the
		// next.
		com.facebook.AccessToken.setCurrentAccessToken(null);
	}

	private static void reset(String className, String fieldName) throws ReflectiveOperationException
	{
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		field.set(null, null);
	}
}
