/*
 * Tests ApiClient's Google sign-in against the device's accounts, along with its game calls. Login
 * finishes on a worker thread, so tests wait for Unity messages with UnityMessages.await. Every
 * result reaches Unity as GooglePlay.OnMsg with an id, a success flag and a code. The game calls
 * only act after a login that asked for the game service.
 */
package com.solvotec.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.solvotec.UnityMessages;
import com.solvotec.redglobal.RedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest
{
	private static final Account PLAYER = new Account("player@gmail.com", "com.google");
	private static final String LOGIN_OK = "GooglePlay.OnMsg {\"id\":\"Login\",\"param1\":\"true\",\"param2\":\"0\"}";

	private RedActivity activity;

	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
		activity = Robolectric.buildActivity(RedActivity.class).setup().get();
	}

	private static String msg(String id, boolean success, int code)
	{
		return "GooglePlay.OnMsg {\"id\":\"" + id + "\",\"param1\":\"" + success + "\",\"param2\":\"" + code + "\"}";
	}

	private void addAccount(Account account)
	{
		shadowOf(AccountManager.get(activity)).addAccount(account);
	}

	private void signIn(boolean useGameService) throws InterruptedException
	{
		// Counting earlier successes lets a second signIn wait for a new LOGIN_OK rather than
		// return on the first one.
		int times = Collections.frequency(UnityMessages.all(), LOGIN_OK) + 1;
		ApiClient.Login(activity, useGameService);
		UnityMessages.await(LOGIN_OK, times);
	}

	@Test
	public void loginWithTheDevicesAccountThenLogoutThenRevoke() throws Exception
	{
		addAccount(PLAYER);
		signIn(false);
		ApiClient.Logout();
		signIn(false);
		ApiClient.Revoke();
		UnityMessages.await(msg("Revoke", true, 0));

		List<String> sent = UnityMessages.all();
		// SetLoginInfo's ids vary per run, so they are matched by shape: digits, then 36 hex
		// digits and dashes, then the account name.
		assertTrue(sent.get(0), sent.get(0).matches("GooglePlay\\.OnMsg \\{\"id\":\"SetLoginInfo\",\"param1\":\"\\d+\","
				+ "\"param2\":\"[0-9a-f-]{36}\",\"param3\":\"player@gmail.com\"\\}"));
		// Logging in again after Logout sends the identical SetLoginInfo line a second time.
		assertEquals(Arrays.asList(sent.get(0), LOGIN_OK, msg("Logout", true, 0), sent.get(0), LOGIN_OK, msg("Revoke", true, 0)), sent);
	}

	@Test
	public void gamesReachTheServiceAfterLoginWithGameService() throws Exception
	{
		addAccount(PLAYER);
		signIn(true);
		// With the game service on, score and achievement calls reach the Games API under the
		// signed-in account.
		ApiClient.SetScore("lb_high", 500);
		ApiClient.UnlockAchievement("ach_first");
		ApiClient.OpenLeaderBoard();
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		ApiClient.OpenAchievement();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();

		assertEquals(Arrays.asList("submitScore player@gmail.com lb_high 500", "unlock player@gmail.com ach_first"),
				UnityMessages.log("Games"));
		assertEquals(Games.ACTION_SHOW_LEADERBOARDS, leaderboards.intent.getAction());
		// Both game screens open with request code 1999.
		assertEquals(1999, leaderboards.requestCode);
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, achievements.intent.getAction());
		assertEquals(1999, achievements.requestCode);

		ApiClient.Logout();
		// Logout also signs out of Games, logged after the two earlier entries.
		assertEquals("signOut player@gmail.com", UnityMessages.log("Games").get(2));
	}

	@Test
	public void gamesDoNothingWithoutGameService() throws Exception
	{
		addAccount(PLAYER);
		signIn(false);
		ApiClient.SetScore("lb_high", 500);
		ApiClient.UnlockAchievement("ach_first");
		ApiClient.OpenLeaderBoard();
		ApiClient.OpenAchievement();

		assertTrue(UnityMessages.log("Games").isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void withoutAccountThePickerOpensAndItsAnswerEndsTheLogin() throws Exception
	{
		ApiClient.Login(activity, false);
		// A second Login while the first is still waiting for an account; the picker is started
		// through the main looper, hence the idle before reading it.
		ApiClient.Login(activity, false);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, picker.requestCode);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);

		ApiClient.GetInstance().HandleActivityResult(1001, Activity.RESULT_FIRST_USER, null);

		addAccount(PLAYER);
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		UnityMessages.await(LOGIN_OK);

		List<String> sent = UnityMessages.all();
		// Three failures, 2002, 2003 and 2006, come first, then the login info and success once an
		// account exists, five messages in all.
		assertEquals(Arrays.asList(msg("Login", false, 2002), msg("Login", false, 2003), msg("Login", false, 2006)),
				sent.subList(0, 3));
		assertEquals(5, sent.size());
	}

	@Test
	public void tokenFailureAndCallsWithoutSignInFail() throws Exception
	{
		// Logout and Revoke without a sign-in fail with 2005, and Login with a null activity fails
		// with 2001.
		ApiClient.Logout();
		ApiClient.Revoke();
		ApiClient.Login(null, false);
		addAccount(PLAYER);
		signIn(false);
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		ApiClient.Login(activity, false);
		// Removing every account after a sign-in makes the next Login fail with 2004.
		UnityMessages.await(msg("Login", false, 2004));

		assertEquals(Arrays.asList(msg("Logout", false, 2005), msg("Revoke", false, 2005), msg("Login", false, 2001)),
				UnityMessages.all().subList(0, 3));
	}

	@Test
	public void loginWithoutProfileFailsAndLeavesNoSignIn() throws Exception
	{
		Account noProfile = new Account("noprofile@gmail.com", "com.google");
		Plus.PeopleApi.removeProfile(noProfile.name);
		addAccount(noProfile);
		ApiClient.Login(activity, false);
		// An account without a profile fails with 2006, and the Logout that follows still finds no
		// sign-in.
		UnityMessages.await(msg("Login", false, 2006));
		ApiClient.Logout();

		assertEquals(Arrays.asList(msg("Login", false, 2006), msg("Logout", false, 2005)), UnityMessages.all());
	}
}
