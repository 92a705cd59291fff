// Stand-in for Google Play services' API client (sign-in service, not rebuilt). connect() signs
// in to the device's Google account (AccountManager, type com.google) on the main thread; with no
// such account the connection fails with SIGN_IN_REQUIRED and the account picker as resolution.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final Context m_context;
		private final List<String> m_apisAndScopes = new ArrayList<String>();
		private ConnectionCallbacks m_callbacks;
		private OnConnectionFailedListener m_failedListener;

		public Builder(Context context)
		{
			m_context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			// A second call replaces the first callbacks; the library's Builder keeps every one
			// added.
			m_callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			m_failedListener = listener;
			return this;
		}

		public Builder addApi(Api api)
		{
			m_apisAndScopes.add(api.toString());
			return this;
		}

		public Builder addApi(Api api, Object options)
		{
			// options are dropped here; the library passes them to the API.
			return addApi(api);
		}

		public Builder addScope(Scope scope)
		{
			m_apisAndScopes.add(scope.toString());
			return this;
		}

		public GoogleApiClient build()
		{
			return new GoogleApiClient(this);
		}
	}

	private final Builder m_builder;
	private Account m_account;
	private boolean m_connecting;

	private GoogleApiClient(Builder builder)
	{
		m_builder = builder;
	}

	public void connect()
	{
		m_connecting = true;
		// A disconnect() before this posted task runs doesn't stop it here, so the client still
		// connects, unlike the library, where disconnect cancels a pending connection.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				m_connecting = false;
				Context context = m_builder.m_context;
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length > 0)
				{
					m_account = accounts[0];
					Log.i("GoogleApiClient", "connected " + m_account.name + " to " + m_builder.m_apisAndScopes);
					m_builder.m_callbacks.onConnected(null);
				}
				else
				{
					Intent picker = AccountManager.newChooseAccountIntent(null, null, new String[] { ACCOUNT_TYPE },
							null, null, null, null);
					PendingIntent resolution = PendingIntent.getActivity(context, 0, picker, PendingIntent.FLAG_IMMUTABLE);
					m_builder.m_failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, resolution));
				}
			}
		});
	}

	public void reconnect()
	{
		disconnect();
		connect();
	}

	public void disconnect()
	{
		m_account = null;
		m_connecting = false;
	}

	public boolean isConnected()
	{
		return m_account != null;
	}

	public boolean isConnecting()
	{
		return m_connecting;
	}

	/** The signed-in account's name, or null when not connected; read by the Plus and Games stand-ins. */
	public String getAccountName()
	{
		return m_account == null ? null : m_account.name;
	}
}
