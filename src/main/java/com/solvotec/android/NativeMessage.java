/*
 * Packs an id and optional parameters into a JSON string and delivers it to a Unity GameObject
 * method through UnityPlayer.UnitySendMessage. Send always targets NativeMsgReceiver.OnReceive;
 * SendWithReceiver lets the caller pick the object and method. Both log the JSON first. On a
 * JSONException both send only the raw id to NativeMsgReceiver.OnError. The string constants are
 * ids callers can pass.
 */
package com.solvotec.android;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMessage
{
	public static final String Qihoo360Init    = "Qihoo360Init";
	public static final String Qihoo360Login   = "Qihoo360Login";
	public static final String Qihoo360Payment = "Qihoo360Payment";

	public static final String DreamSDKLogin   = "DreamSDKLogin";
	public static final String DreamSDKLogout  = "DreamSDKLogout";
	public static final String DreamSDKPayment = "DreamSDKPayment";
	public static final String DreamSDKExit    = "DreamSDKExit";

    /**
     * Each parameter is stored as text under param1, param2 and so on, so a null becomes "null".
     * For example Send("X", 5, true) sends {"id":"X","param1":"5","param2":"true"}.
     */
    public static void Send(String id, Object... params)
    {
        JSONObject json = new JSONObject();
        try{
			json.put("id", id);

			// Null only when an explicit null array is passed; then only "id" is sent.
			if(params != null)
			{
				for(int i=0; i<params.length; i++)
				{
					String paramName = String.format("param%d", i+1);
					json.put(paramName, String.format("%s", params[i]));
				}
			}
		}catch(JSONException e)
        {
            e.printStackTrace();
			UnityPlayer.UnitySendMessage("NativeMsgReceiver", "OnError", id);
            return;
        }
        Unity.Log(json.toString());

		UnityPlayer.UnitySendMessage ("NativeMsgReceiver", "OnReceive", json.toString());
    }

	public static void SendWithReceiver(String receiver, String functorName, String id, Object... params)
    {
        JSONObject json = new JSONObject();
        try{
			json.put("id", id);

			if(params != null)
			{
				for(int i=0; i<params.length; i++)
				{
					String paramName = String.format("param%d", i+1);
					json.put(paramName, String.format("%s", params[i]));
				}
			}
		}catch(JSONException e)
        {
            e.printStackTrace();
			// Errors go to NativeMsgReceiver.OnError even when another receiver was requested.
			UnityPlayer.UnitySendMessage("NativeMsgReceiver", "OnError", id);
            return;
        }
        Unity.Log(json.toString());

		UnityPlayer.UnitySendMessage (receiver, functorName, json.toString());
    }
}
