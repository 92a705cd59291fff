/*
 * Bridges Facebook login on Android to a Unity-side receiver. Static entry points forward to one
 * lazily created instance, which initializes the SDK, starts read-permission login and logs out,
 * reporting each init, login and logout outcome to the "Facebook" receiver's "OnMsg" as a message
 * ID plus arguments. Login finishes asynchronously: the host activity must pass its activity
 * results to HandleActivityResult, which feeds the CallbackManager registered in Initialize, and
 * that calls onSuccess, onCancel or onError. Until Initialize has run, login and logout report
 * NO_INIT and HandleActivityResult returns false.
 */
package com.solvotec.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.solvotec.android.NativeMessage;
import com.solvotec.android.Unity;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class FacebookClient implements FacebookCallback<LoginResult>
{
	private static FacebookClient s_facebookClient = null;

	private Context m_context = null;
	private Activity m_activity = null;
	private boolean m_isInitialize = false;
	private CallbackManager m_callbackManager = null;

	public static void Init(Activity activity)
	{
		GetInstance().Initialize(activity);
	}

	public static void Login(String permissions)
	{
		GetInstance().SignIn(permissions);
	}

	public static void Logout()
	{
		GetInstance().SignOut();
	}

	/**
	 * Creates the instance on first use, so every static entry point shares the state that
	 * Initialize sets.
	 */
	public static FacebookClient GetInstance()
	{
		if (s_facebookClient == null)
		{
			s_facebookClient = new FacebookClient();
		}
		return s_facebookClient;
	}

	private FacebookClient()
	{
	}

	public void Initialize(Activity activity)
	{
		// A repeated call reports success again but keeps the first activity and callback
		// registration, so later logins still launch from the first activity.
		if (true == m_isInitialize)
		{
			SendMsg(MsgID.INIT, true, Result.SUCCESS); // already init State.
			return;
		}

		m_activity = activity;
		m_context = m_activity.getApplicationContext();
		m_isInitialize = true;

		FacebookSdk.sdkInitialize(m_context);
		m_callbackManager = CallbackManager.Factory.create();
		// Results reach this object only when HandleActivityResult forwards activity results to
		// m_callbackManager.
		LoginManager.getInstance().registerCallback(m_callbackManager, this);
		SendMsg(MsgID.INIT, true, Result.SUCCESS);
	}

	public void SignIn(String permissions)
	{
		Unity.Log("(FacebookClient.SignIn) try with permissions : " + permissions);
		if (false == m_isInitialize)
		{
			Unity.Log("(FacebookClient.SignIn) login canceled, No init.");
			SendMsg(MsgID.LOGIN, false, Result.NO_INIT);
			return;
		}

		Unity.Log("(FacebookClient.Signin) Try to get accesstoken");
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// The token check runs before permission parsing, so an existing token succeeds even for
		// an empty permission string. It also sends login info before the LOGIN status.
		if (accessToken != null)
		{
			Unity.Log("(FacebookClient.SignIn) login success, already login.");
			SendMsg(MsgID.SET_LOGIN_INFO, accessToken.getUserId(), accessToken.getToken(),
					accessToken.getExpires().toString());
			SendMsg(MsgID.LOGIN, true, Result.LOGIN_ALREADY);
			return;
		}

		Unity.Log("(FacebookClient.Signin) Start to Parse permissions..");
		List<String> permissionList = new ArrayList<String>();
		// Splits on ';' and skips empty tokens, so "email;;public_profile;" yields two
		// permissions.
		StringTokenizer s = new StringTokenizer(permissions, ";");
		while (s.hasMoreTokens())
		{
			String permission = s.nextToken();
			Unity.Log("(FacebookClient.SignIn) Parse Permission : " + permission);
			permissionList.add(permission);
		}

		Unity.Log("PermissionCount : " + permissionList.size());
		// For example, "" or ";;" produces no tokens and ends here with NO_PERMISSION.
		if (true == permissionList.isEmpty())
		{
			Unity.Log("(FacebookClient.SignIn) login failed, permission is empty");
			SendMsg(MsgID.LOGIN, false, Result.NO_PERMISSION);
			return;
		}

		Unity.Log("(FacebookClient.SignIn) logining");
		LoginManager loginManager = LoginManager.getInstance();
		loginManager.setDefaultAudience(DefaultAudience.FRIENDS);
		loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
		// The outcome is not returned here; it arrives later through onSuccess, onCancel or
		// onError.
		loginManager.logInWithReadPermissions(m_activity, permissionList);
	}

	public void SignOut()
	{
		// Reports SUCCESS whenever initialized, whether or not a user was logged in.
		if (true == m_isInitialize)
		{
			LoginManager loginManager = LoginManager.getInstance();
			loginManager.logOut();
			SendMsg(MsgID.LOGOUT, true, Result.SUCCESS);
		}
		else
		{
			SendMsg(MsgID.LOGOUT, false, Result.NO_INIT);
		}

	}

	public void OnResume(Activity activity)
	{
		AppEventsLogger.activateApp(activity);
	}

	public void OnPause(Activity activity)
	{
		AppEventsLogger.deactivateApp(activity);
	}

	public boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
	{
		Unity.Log("(FacebookClient.HandleActivityResult) requestCode : " + requestCode + " ResultCode : " + resultCode);
		// m_callbackManager is null before Initialize, so this guard stops the call below and
		// reports the result as unhandled.
		if (false == m_isInitialize)
		{
			return false;
		}

		return m_callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(LoginResult result)
	{
		AccessToken accessToken = result.getAccessToken();
		if (accessToken != null)
		{
			Unity.Log("(FacebookClient.onSuccess) Success..!");
			// Uses the same order as SignIn's already-logged-in path: user ID, token and expiry
			// first, then the LOGIN status.
			SendMsg(MsgID.SET_LOGIN_INFO, accessToken.getUserId(), accessToken.getToken(), accessToken.getExpires()
					.toString());
			SendMsg(MsgID.LOGIN, true, Result.SUCCESS);
		}
		else
		{
			Unity.Log("(FacebookClient.onSuccess) Token is null");
			SendMsg(MsgID.LOGIN, false, Result.TOKEN_IS_NULL);
		}
	}

	@Override
	public void onCancel()
	{
		Unity.Log("(FacebookClient.onCancel) Login is cancelled");
		SendMsg(MsgID.LOGIN, false, Result.USER_CANCELLED);
	}

	@Override
	public void onError(FacebookException error)
	{
		Unity.Log("(FacebookClient.onError) Exception : " + error.toString());
		SendMsg(MsgID.LOGIN, false, Result.LOGIN_ERROR);
	}

	/**
	 * Arguments after msgID form the payload in order; for example, SET_LOGIN_INFO carries user
	 * ID, token and expiry text.
	 */
	private void SendMsg(String msgID, Object... params)
	{
		NativeMessage.SendWithReceiver("Facebook", "OnMsg", msgID, params);
	}

	private class MsgID
	{
		public static final String INIT = "INIT";
		public static final String LOGIN = "LOGIN";
		public static final String LOGOUT = "LOGOUT";
		public static final String SET_LOGIN_INFO = "SET_LOGIN_INFO";
	}

	/**
	 * 0 means success and the 9xxx codes give the reason. LOGIN_ALREADY is sent with true, so it
	 * counts as a success.
	 */
	private class Result
	{
		public static final int SUCCESS = 0;
		public static final int NO_INIT = 9999;
		public static final int LOGIN_ALREADY = 9001;
		public static final int TOKEN_IS_NULL = 9002;
		public static final int USER_CANCELLED = 9003;
		public static final int LOGIN_ERROR = 9004;
		public static final int NO_PERMISSION = 9005;
	}
}
