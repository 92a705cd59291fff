/*
 * Registers for cloud push messages and passes the resulting push ID to Unity. Register reads an
 * app ID from the app's metadata under BD_APPID. If the ID is present and Play services are
 * available, it starts ToOnGCMIntentService with the ID as an extra and registers a local
 * broadcast receiver. When that service broadcasts on TOON_PUSH_INTENT_FILTER, the receiver sends
 * the push ID to Unity's "GooglePlay" receiver as SetPushID. Unregister removes the stored
 * receiver from the same local broadcast manager. The eagerly created singleton holds that one
 * receiver field between the two calls.
 */
package com.solvotec.googleplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solvotec.android.AndroidOS;
import com.solvotec.android.NativeMessage;
import com.solvotec.android.Unity;

public class CloudMsg
{
    /////////////////////////////////////////////////////
    // Singleton
    private static final CloudMsg s_instance = new CloudMsg();

    /**
     * The extra key under which the app ID is handed to the service.
     */
    public static final String   AppID = "AppID";
    /**
     * The metadata key that is read to obtain the app ID.
     */
    public static final String BD_APPID = "com.solvotec.buildsetting.appid";

    public static void Register( Activity activity )
    {
        Unity.Log("(CloudMsg.Register) called Register..");
        GetInstance().RegisterReceiver( activity );
    }

    public static void Unregister( Activity activity )
    {
        GetInstance().UnregisterReceiver(activity);
    }

    private static CloudMsg GetInstance()
    {
        return s_instance;
    }

    private CloudMsg()
    {
    }

    public void RegisterReceiver( Activity activity )
    {
        Unity.Log("(CloudMsg.RegisterReceiver) RegisterReceiver");

        // A null or empty ID ends Register before anything is created, started or registered.
        final String appID = AndroidOS.GetBundleString( activity, BD_APPID );

        // AppID is empty ? , don't register
        if ( null == appID || 0 == appID.length() )
            return;

        // Each Register with a valid ID creates a new receiver and replaces the stored one. The
        // new receiver is created even if the Play services check below fails.
        m_registrationBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The push ID is read from the TOON_PUSH_ID extra and forwarded as is. If that
                // extra is absent, the value is null.
                String  pushID = intent.getStringExtra( ToOnGCMIntentService.TOON_PUSH_ID );
                Unity.Log("(BroadcastReceiver.onReceive) received. pushID : " + pushID );
                Unity.Log("(BroadcastReceiver.onReceive) try to send unity3d pushID..");

                // receive push id and send to unity3d
                NativeMessage.SendWithReceiver( "GooglePlay", "OnMsg", MsgID.SetPushID, pushID );
            }
        };

        // check support play services
        if ( true == CheckPlayServices( activity ) )
        {
            Unity.Log("(CloudMsg.RegisterReceiver) ToOnGCMIntentService Start...!");
            Intent intent = new Intent( activity, ToOnGCMIntentService.class );
            intent.putExtra( AppID, appID );

            activity.startService( intent );

            Unity.Log("(CloudMsg.RegisterReceiver) try to registerReceiver..");

            // 스태틱으로 한개만 BroadcastReceiver 만들어 뒀는데, 이거 다시 체크해 봐야 한다.
            LocalBroadcastManager.getInstance( activity ).registerReceiver( m_registrationBroadcastReceiver, new IntentFilter(ToOnGCMIntentService.TOON_PUSH_INTENT_FILTER) );
        }
    }

    public void UnregisterReceiver( Activity activity )
    {
        // This guard keeps an Unregister that comes before any Register from doing anything.
        if ( null != m_registrationBroadcastReceiver )
            LocalBroadcastManager.getInstance( activity ).unregisterReceiver( m_registrationBroadcastReceiver );
    }

    ///////////////////////////////////////////////////
    // Member
    private BroadcastReceiver m_registrationBroadcastReceiver;

    private class MsgID
    {
        public static final String SetPushID =  "SetPushID";
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error is only logged, and
     * no dialog is shown, so registration is skipped in that case too.
     */
    private boolean CheckPlayServices(Activity activity)
    {
        boolean result = true;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode))
            {
                Unity.Log("(CloudMsg.CheckPlayServices) isUserResolvableError.");
            }
            else
            {
                Unity.Log("(CloudMsg.CheckPlayServices) This device is not supported.");
            }
            result = false;
        }
        else
        {
            Unity.Log("(CloudMsg.CheckPlayServices) Support PlayService");
        }
        return result;
    }
}
