// Stand-in for Google Play games services (game service, not rebuilt): what the service would
// receive is written as one log line each; the two screens are intents for the games app.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class Games
{
	public static final Api API = new Api("Games.API");
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public static void signOut(GoogleApiClient client)
	{
		// Only logs and returns nothing; the library's signOut returns a PendingResult<Status>.
		Log.i("Games", "signOut " + client.getAccountName());
	}

	private static Intent ScreenIntent(String action, GoogleApiClient client)
	{
		return new Intent(action).setPackage("com.google.android.play.games").putExtra("account", client.getAccountName());
	}

	public static final class Leaderboards
	{
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			// Logged only; the library sends the score to the games service.
			Log.i("Games", "submitScore " + client.getAccountName() + " " + leaderboardId + " " + score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return ScreenIntent(ACTION_SHOW_LEADERBOARDS, client);
		}
	}

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient client, String achievementId)
		{
			Log.i("Games", "unlock " + client.getAccountName() + " " + achievementId);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return ScreenIntent(ACTION_SHOW_ACHIEVEMENTS, client);
		}
	}
}
