/*
 * Connects the app to Google Play services for Unity, handling sign-in, Plus profile data, an
 * OAuth token, and optionally Games leaderboards and achievements. The static entry points
 * delegate to one lazily created instance, so all calls share its client, activity and flags.
 * SignIn builds and connects a GoogleApiClient. A failure that has a resolution opens a system
 * screen, and the host activity must pass that screen's result to HandleActivityResult. On
 * connect, onConnected reads the account ID and email, and RequestToken fetches a token on a
 * background task. Each outcome goes to Unity through SendMsg as an "OnMsg" message carrying a
 * message ID, a success flag and a code.
 */
package com.solvotec.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.Plus.PlusOptions;
import com.solvotec.android.NativeMessage;
import com.solvotec.android.Unity;

import java.io.IOException;

public class ApiClient implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * These request codes are passed to startActivityForResult and matched in
     * HandleActivityResult, which returns false for any other code, so the host's own request
     * codes must differ from these.
     */
    private class Request
    {
        public static final int SIGN_IN = 1001;
        public static final int TOKEN_AUTH = 1002;
        public static final int GAMES_SCREEN = 1999;
    }

    /**
     * Message IDs sent to Unity as the first parameter of each message.
     */
    private class MsgID
    {
        public static final String Login = "Login";
        public static final String Logout		= "Logout";
        public static final String Revoke		= "Revoke";
        public static final String SetLoginInfo = "SetLoginInfo";
    }

    /**
     * Codes sent with Login, Logout and Revoke messages. onConnectionFailed and a failed revoke
     * put raw Play services codes in the same slot.
     */
    private class Result
    {
        public static final int SUCCESS = 0;

        public static final int INVALID_ACTIVITY = 2001;
        public static final int LOGINING_NOW = 2002;
        public static final int USER_CANCEL = 2003;
        public static final int TOKEN_EXCEPTION = 2004;
        public static final int NO_LOGIN = 2005;
        public static final int UNKNOWN_ERROR = 2006;
    }

    /**
     * Creates the instance on the first call. Every static entry point then uses this one object.
     */
    public static ApiClient GetInstance()
    {
        if( null == s_instance )
            s_instance = new ApiClient();

        return s_instance;
    }
///////////////////////////////////////////////////////////////////////////
    public static void Login(Activity activity, boolean useGameService)
    {
        GetInstance().SignIn(activity, useGameService);
    }

    public static void Logout()
    {
        GetInstance().SignOut();
    }

    public static void Revoke()
    {
        GetInstance().RevokeToJoin();
    }

    public static void OpenLeaderBoard()
    {
        GetInstance().ShowLeaderBoard();
    }

    public static void OpenAchievement()
    {
        GetInstance().ShowAchievement();
    }

    public static void SetScore( String strID, int score )
    {
        GetInstance().SummitScore(strID, score);
    }

    public static void UnlockAchievement( String strID )
    {
        GetInstance().Unlock(strID);
    }
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onConnectionFailed(ConnectionResult result)
    {
        // A resolution means a user step can fix the failure. Its outcome returns as
        // Request.SIGN_IN and is handled in HandleActivityResult.
        if ( result.hasResolution() )
        {
            Unity.Log("(ApiClient.onConnectionFailed) HasResolution is true, so try to start...");

            // If the resolution screen cannot be started, the client simply connects again, and no
            // message goes to Unity.
            try
            {
                // result arrives in HandleActivityResult with Request.SIGN_IN
                result.startResolutionForResult( m_activity, Request.SIGN_IN );
            }
            catch (IntentSender.SendIntentException e)
            {
                // Try Connect Again...!
                m_googleApiClient.connect();
            }
        }
        else
        {
            // With no resolution, the Play services error code itself is reported as the Login
            // failure code.
            int errorCode = result.getErrorCode();
            Unity.Log("(ApiClient.onConnectionFailed) Has no Resolution..! errorCode : " + errorCode );

            SendMsg(MsgID.Login, false, errorCode);
        }
    }
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onConnected(Bundle connectionHint)
    {
        // Without profile data there is no account ID: the login fails and the client is dropped
        // from the connection, so a later SignIn connects anew.
        if( null == Plus.PeopleApi.getCurrentPerson(m_googleApiClient) )
        {
            m_googleApiClient.disconnect();
            SendMsg(MsgID.Login, false, Result.UNKNOWN_ERROR);
            return;
        }

        // The Plus person ID becomes the account ID. The account name from AccountApi is kept as
        // the email.
        m_accountID = Plus.PeopleApi.getCurrentPerson(m_googleApiClient).getId();
        m_email = Plus.AccountApi.getAccountName(m_googleApiClient);

        Unity.Log("(ApiClient.onConnected) accID : " + m_accountID + " email : " + m_email);

        // Login success is not sent here. It is sent only after a token arrives in RequestToken.
        RequestToken();
    }
///////////////////////////////////////////////////////////////////////////
    @Override
    public void onConnectionSuspended(int cause)
    {
        Unity.Log("(ApiClient.onConnectionSuspended) : "+cause);
        // Reconnecting runs onConnected again, which requests a token again. The
        // m_isAcquiringToken flag prevents a second task while one is running.
        m_googleApiClient.connect();
    }
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
    public void SignIn(Activity activity, boolean useGameService)
    {
        Unity.Log("(SignIn) Try to SignIn");
        if( null == activity )
        {
            Unity.Log("(ApiClient.SignIn) activity is null");
            SendMsg(MsgID.Login, false, Result.INVALID_ACTIVITY);
        }
        else if( null != m_googleApiClient && true == m_googleApiClient.isConnected() )
        {
            Unity.Log("(ApiClient.SignIn) Already Logined, so RequestToken at once.!");
            RequestToken();
        }
        else if( null != m_googleApiClient && true == m_googleApiClient.isConnecting() )
        {
            Unity.Log("(ApiClient.SignIn) ConnectingNow...!");
            SendMsg(MsgID.Login, false, Result.LOGINING_NOW);
        }
        else
        {
            // m_activity must be set before BuildGoogleApiClient, because the builder uses it as
            // its context.
            m_useGameService = useGameService;
            m_activity = activity;

            m_googleApiClient = BuildGoogleApiClient(useGameService);
            m_googleApiClient.connect();
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void SignOut()
    {
        Unity.Log("(ApiClient.SignOut) Try to SignOut");

        // Signing out with no connected client reports NO_LOGIN and changes nothing.
        if( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
        {
            SendMsg(MsgID.Logout, false, Result.NO_LOGIN);
        }
        else
        {
            if ( m_googleApiClient.isConnected() )
            {
                // Games.signOut is called only when the Games API was added to this client.
                if( true == m_useGameService )
                    Games.signOut( m_googleApiClient );

                if( true == m_googleApiClient.isConnected() )
                    m_googleApiClient.disconnect();
            }

            // Success is sent first, then the client and activity are dropped. After that, the
            // games calls only log NoLogin, and the next SignIn builds a new client.
            SendMsg(MsgID.Logout, true, Result.SUCCESS);

            m_googleApiClient = null;
            m_activity = null;
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void RevokeToJoin()
    {
        Unity.Log("(ApiClient.RevokeToJoin) Try to Revoke");

        // Revoking needs a connected client. Otherwise Unity receives NO_LOGIN.
        if( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
        {
            SendMsg(MsgID.Revoke, false, Result.NO_LOGIN);
        }
        else
        {
            // Clear credential, First of all
            PendingResult<Status> result = Plus.AccountApi.revokeAccessAndDisconnect( m_googleApiClient );
            // revokeAccessAndDisconnect removes the granted access and disconnects. Its outcome
            // arrives later in this callback.
            result.setResultCallback( new ResultCallback<Status>()
            {
                @Override
                public void onResult(Status status)
                {
                    // This Result is succeed ? or failed ?
                    if ( status.isSuccess() )
                    {
                        // Only a successful revoke clears the client and activity. On failure the
                        // status code is sent as is, and the fields are kept.
                        SendMsg(MsgID.Revoke, true, Result.SUCCESS);

                        m_activity = null;
                        m_googleApiClient = null;
                    }
                    else
                    {
                        SendMsg(MsgID.Revoke, false, status.getStatusCode());
                    }
                }
            });
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void SummitScore(String id, int score)
    {
        Unity.Log( "(ApiClient.SummitScore) Try to SummitScore ID : " + id + " Score : " + score );
        // When the game service is off, nothing happens. When there is no connection, the call is
        // only logged. In neither case does Unity get a message.
        if( true == m_useGameService )
        {
            if ( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
                Unity.Log( "(ApiClient.SummitScore) NoLogin..!" );
            else
                Games.Leaderboards.submitScore(m_googleApiClient, id, score);
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void Unlock(String id)
    {
        // This uses the same checks as SummitScore: it does nothing without the game service and
        // only logs when there is no connection.
        if( true == m_useGameService )
        {
            Unity.Log( "(ApiClient.Unlock) Try to Unlock ID : " + id );

            if ( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
                Unity.Log( "(ApiClient.Unlock) NoLogin..!" );
            else
                Games.Achievements.unlock(m_googleApiClient, id );
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void ShowLeaderBoard()
    {
        if( true == m_useGameService )
        {
            Unity.Log( "(ApiClient.ShowLeaderBoard) Try to ShowLeaderBoard" );

            // The leaderboard screen opens with GAMES_SCREEN. When it closes, HandleActivityResult
            // consumes the result without further action.
            if ( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
                Unity.Log( "(ApiClient.ShowLeaderBoard) NoLogin..!" );
            else
                m_activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(m_googleApiClient), Request.GAMES_SCREEN);
        }
    }
///////////////////////////////////////////////////////////////////////////
    public void ShowAchievement()
    {
        if( true == m_useGameService )
        {
            Unity.Log( "(ApiClient.ShowAchievement) Try to ShowAchievement" );

            // The achievements screen also uses GAMES_SCREEN, so its result is consumed in the
            // same way.
            if ( null == m_googleApiClient || false == m_googleApiClient.isConnected() )
                Unity.Log( "(ApiClient.ShowLeaderBoard) NoLogin..!" );
            else
                m_activity.startActivityForResult( Games.Achievements.getAchievementsIntent( m_googleApiClient ), Request.GAMES_SCREEN );
        }
    }
/////////////////////////////////////////////
    public boolean HandleActivityResult(int requestCode, int resultCode, Intent intent)
    {
        boolean isHandled = false;
        // Returns true for the three codes this class issued, so the host can skip its own
        // handling of them. Any other code returns false.
        if( requestCode == Request.SIGN_IN || requestCode == Request.GAMES_SCREEN || requestCode == Request.TOKEN_AUTH )
        {
            Unity.Log("(ApiClient.HandleActivityResult) RequestCode : " + requestCode + " ResultCode : " + resultCode );
            isHandled = true;

            if( requestCode == Request.SIGN_IN )
            {
                // RESULT_OK means the user resolved the sign-in problem. Reconnecting then leads
                // to onConnected. A cancel is sent as USER_CANCEL, and any other result as
                // UNKNOWN_ERROR.
                if( resultCode == Activity.RESULT_OK )
                {
                    // Success
                    if( false == m_googleApiClient.isConnected() )
                        m_googleApiClient.reconnect();
                    // If( true == m_googleApIClient.isConnected() ), this Connected, so Nothing to do
                }
                else if( resultCode == Activity.RESULT_CANCELED )
                    SendMsg(MsgID.Login, false, Result.USER_CANCEL );
                else
                    SendMsg(MsgID.Login, false, Result.UNKNOWN_ERROR );
            }
            else if( requestCode == Request.TOKEN_AUTH )
            {
                // the recoverable token request left the flag set
                m_isAcquiringToken = false;

                // Once the user has granted consent, the token request is retried. Any other
                // result ends the login with TOKEN_EXCEPTION.
                if( resultCode == Activity.RESULT_OK )
                    RequestToken();
                else
                    SendMsg(MsgID.Login, false, Result.TOKEN_EXCEPTION );
            }
        }
        return isHandled;
    }
/////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////
    private ApiClient()
    {
        // The token flag starts cleared, and game services stay off until a SignIn that builds a
        // new client enables them.
        m_isAcquiringToken = false;
        m_useGameService = false;
    }

///////////////////////////////////////////////////////////////////////////
    private GoogleApiClient BuildGoogleApiClient(boolean useGameService)
    {
        // This class registers itself as both the connection callback and the failure listener, so
        // connection results come back to onConnected, onConnectionSuspended and
        // onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(m_activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);

        // Plus Setting
        PlusOptions.Builder plusOptionsBuilder = PlusOptions.builder();

        // Set Plus Option
        builder.addApi( Plus.API, plusOptionsBuilder.build() )
               .addScope( Plus.SCOPE_PLUS_LOGIN )
               .addScope( Plus.SCOPE_PLUS_PROFILE );

        // Game Option
        if( true == useGameService )
            builder.addApi( Games.API ).addScope( Games.SCOPE_GAMES );

        // The client is returned unconnected. SignIn calls connect on it.
        return builder.build();
    }
///////////////////////////////////////////////////////////////////////////
    private void RequestToken()
    {
        Unity.Log("(ApiClient.RequestToken) Try to RequestToken");

        // The flag allows one token task at a time. It is cleared in onPostExecute, or for the
        // consent case in HandleActivityResult under TOKEN_AUTH.
        if ( true == m_isAcquiringToken )
        {
            Unity.Log("Now is acquiring token..");
        }
        else
        {
            m_isAcquiringToken = true;

            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>()
            {
                // Set on the worker thread when a consent screen was started, and read afterwards
                // in onPostExecute.
                boolean isRecoverable = false;

                @Override
                protected String doInBackground(Void... params)
                {
                    Unity.Log("(ApiClient.RequestToken.AsyncTask.doInBackground) doing...");
                    String token = null;
                    try
                    {
                        // getToken blocks on network I/O, so it runs in doInBackground. It asks
                        // for a token with the plus.login scope for the connected account name.
                        token = GoogleAuthUtil.getToken( m_activity.getApplicationContext(),
                                Plus.AccountApi.getAccountName(m_googleApiClient),
                                "oauth2:https://www.googleapis.com/auth/plus.login" );
                    }
                    catch (IOException e)
                    {
                        // An I/O error or an auth error leaves the token null, so onPostExecute
                        // reports TOKEN_EXCEPTION.
                        e.printStackTrace();
                    }
                    catch (UserRecoverableAuthException e)
                    {
                        // A consent screen is started under TOKEN_AUTH. The flag stays set, and
                        // the login finishes in HandleActivityResult.
                        isRecoverable = true;
                        Intent recover = e.getIntent();
                        m_activity.startActivityForResult(recover, Request.TOKEN_AUTH );
                    }
                    catch (GoogleAuthException e)
                    {
                        e.printStackTrace();
                    }

                    return token;
                }

                @Override
                protected void onPostExecute(String token)
                {
                    Unity.Log("(ApiClient.RequestToken.AsyncTask.onPostExecute) called..");
                    // In the consent case nothing is sent and the flag is left set, because the
                    // outcome arrives through TOKEN_AUTH instead.
                    if (true != isRecoverable)
                    {
                        m_token = token;

                        if ( null == m_token )
                            SendMsg(MsgID.Login, false, Result.TOKEN_EXCEPTION );
                        else
                        {
                            // SetLoginInfo is sent before the Login success, so Unity already
                            // holds the account ID, token and email when Login arrives.
                            SendMsg(MsgID.SetLoginInfo, m_accountID, m_token, m_email );
                            SendMsg(MsgID.Login, true, Result.SUCCESS);
                        }

                        m_isAcquiringToken = false;
                    }
                }
            };

            task.execute();
        }
    }
///////////////////////////////////////////////////////////////////////////
    private void SendMsg(String id, Object... param)
    {
        // The varargs arrive as an array. For example, SendMsg(Login, false, 2005) sends ID
        // "Login" with parameters [false, 2005] to the "GooglePlay" receiver's "OnMsg".
        NativeMessage.SendWithReceiver( "GooglePlay", "OnMsg", id, param );
    }

    private static ApiClient s_instance	= null;       // 싱글톤을 위한 인스턴스

    /**
     * This is the activity from the last SignIn that built a client. It serves as the builder
     * context and launches the resolution and games screens. SignOut and a successful Revoke set
     * it to null.
     */
    private Activity m_activity;
    private GoogleApiClient m_googleApiClient;

    /**
     * This is true while a token task or its consent screen is outstanding.
     */
    private boolean  m_isAcquiringToken;
    private boolean  m_useGameService;

    /**
     * Set in onConnected. The account ID, email and token are not cleared on sign-out or revoke.
     */
    private String m_accountID;
    private String m_email;
    private String m_token;
}
