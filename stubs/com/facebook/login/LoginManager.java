// Stand-in for the Facebook SDK's login manager (sign-in service, not rebuilt). Login opens the
// login screen for result; the screen's answer (extras user_id, token, expires in ms, or error),
// delivered to the activity and handed to the registered CallbackManager, ends in the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager
{
	public static final int LOGIN_REQUEST_CODE = 0xFB01;
	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

	private static LoginManager s_instance;

	private DefaultAudience m_defaultAudience;
	private LoginBehavior m_loginBehavior;

	public static LoginManager getInstance()
	{
		if (s_instance == null)
			s_instance = new LoginManager();
		return s_instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback)
	{
		callbackManager.registerHandler(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler()
		{
			@Override
			public void onActivityResult(int resultCode, Intent data)
			{
				if (data != null && data.hasExtra("error"))
				{
					callback.onError(new FacebookException(data.getStringExtra("error")));
				}
				else if (resultCode != Activity.RESULT_OK)
				{
					callback.onCancel();
				}
				else if (data == null || data.getStringExtra("token") == null)
				{
					callback.onSuccess(new LoginResult(null));
				}
				else
				{
					AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"),
							new Date(data.getLongExtra("expires", 0)));
					AccessToken.setCurrentAccessToken(token);
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	public void setDefaultAudience(DefaultAudience defaultAudience)
	{
		m_defaultAudience = defaultAudience;
	}

	public void setLoginBehavior(LoginBehavior loginBehavior)
	{
		m_loginBehavior = loginBehavior;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		intent.putExtra("default_audience", String.valueOf(m_defaultAudience));
		intent.putExtra("login_behavior", String.valueOf(m_loginBehavior));
		// Starts a plain ACTION_LOGIN intent, where the SDK starts its own FacebookActivity; the
		// answer comes back through the activity's onActivityResult.
		activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	public void logOut()
	{
		// Clears only the token; the SDK's logOut also clears the current Profile.
		AccessToken.setCurrentAccessToken(null);
	}
}
