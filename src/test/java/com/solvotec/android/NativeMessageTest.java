/*
 * Checks how NativeMessage formats what it sends to Unity, including the default receiver.
 */
package com.solvotec.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.solvotec.UnityMessages;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NativeMessageTest
{
	@Test
	public void sendPacksIdAndParamsAsStringsForTheReceiver()
	{
		// Every param is sent as a string, so 10, true and null become "10", "true" and "null";
		// Send targets NativeMsgReceiver.OnReceive.
		NativeMessage.Send("Score", 10, true, null);
		NativeMessage.SendWithReceiver("Shop", "OnBuy", "Item");

		assertEquals(Arrays.asList(
				"NativeMsgReceiver.OnReceive {\"id\":\"Score\",\"param1\":\"10\",\"param2\":\"true\",\"param3\":\"null\"}",
				"Shop.OnBuy {\"id\":\"Item\"}"), UnityMessages.all());
	}
}
