/*
 * Tests FacebookClient's login flow through the activity. Login starts the login screen for a
 * result, the test answers it as the system would, and each step reaches Unity as Facebook.OnMsg
 * with a success flag and a code. Init must come first.
 */
package com.solvotec.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.solvotec.UnityMessages;
import com.solvotec.redglobal.RedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FacebookClientTest
{
	private static final String INIT = "Facebook.OnMsg {\"id\":\"INIT\",\"param1\":\"true\",\"param2\":\"0\"}";

	private RedActivity activity;

	@Before
	public void setUp() throws Exception
	{
		UnityMessages.resetSingletons();
		activity = Robolectric.buildActivity(RedActivity.class).setup().get();
	}

	private static String login(boolean success, int code)
	{
		return "Facebook.OnMsg {\"id\":\"LOGIN\",\"param1\":\"" + success + "\",\"param2\":\"" + code + "\"}";
	}

	/** Opens the login screen and hands its answer to the activity, as the system does. */
	private void loginAndAnswer(int resultCode, Intent answer)
	{
		FacebookClient.Login("email;public_profile");
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, screen.intent.getAction());
		// The semicolon-separated permission string arrives as a list extra on the login intent.
		assertEquals(Arrays.asList("email", "public_profile"), screen.intent.getStringArrayListExtra("permissions"));
		shadowOf(activity).receiveResult(screen.intent, resultCode, answer);
	}

	@Test
	public void loginThroughTheLoginScreenThenAgainThenLogout()
	{
		long expires = 1798761600000L;
		// param3 is Date.toString of the expiry millis, so it follows the JVM's default time zone
		// on both sides of the comparison.
		String loginInfo = "Facebook.OnMsg {\"id\":\"SET_LOGIN_INFO\",\"param1\":\"10215\",\"param2\":\"EAAtoken\",\"param3\":\""
				+ new Date(expires) + "\"}";

		FacebookClient.Init(activity);
		loginAndAnswer(Activity.RESULT_OK, new Intent().putExtra("user_id", "10215").putExtra("token", "EAAtoken")
				.putExtra("expires", expires));
		// A second Login while logged in opens no screen but sends the login info again and
		// succeeds with code 9001.
		FacebookClient.Login("email;public_profile");
		FacebookClient.Logout();

		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Logout sends LOGOUT true with 0 and, as the next check shows, clears the SDK's current
		// token.
		assertEquals(Arrays.asList(INIT, loginInfo, login(true, 0), loginInfo, login(true, 9001),
				"Facebook.OnMsg {\"id\":\"LOGOUT\",\"param1\":\"true\",\"param2\":\"0\"}"), UnityMessages.all());
		assertNull(com.facebook.AccessToken.getCurrentAccessToken());
	}

	@Test
	public void loginScreenCancelErrorAndMissingTokenFailTheLogin()
	{
		FacebookClient.Init(activity);
		loginAndAnswer(Activity.RESULT_CANCELED, null);
		// Cancel, an error extra and an answer with no token fail with 9003, 9004 and 9002, in
		// that order.
		loginAndAnswer(Activity.RESULT_OK, new Intent().putExtra("error", "network"));
		loginAndAnswer(Activity.RESULT_OK, new Intent());

		assertEquals(Arrays.asList(INIT, login(false, 9003), login(false, 9004), login(false, 9002)), UnityMessages.all());
	}

	@Test
	public void nothingWorksBeforeInitAndLoginNeedsPermissions()
	{
		// Before Init both Login and Logout fail with 9999, and a result carrying the login
		// request code is not handled.
		FacebookClient.Login("email");
		FacebookClient.Logout();
		assertFalse(FacebookClient.GetInstance().HandleActivityResult(LoginManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, null));

		FacebookClient.Init(activity);
		// Init twice sends INIT twice; a permission string of only separators fails with 9005 and
		// opens no screen, and request code 1001 is left for other handlers.
		FacebookClient.Init(activity);
		FacebookClient.Login(";");
		assertFalse(FacebookClient.GetInstance().HandleActivityResult(1001, Activity.RESULT_OK, null));

		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(Arrays.asList(login(false, 9999), "Facebook.OnMsg {\"id\":\"LOGOUT\",\"param1\":\"false\",\"param2\":\"9999\"}",
				INIT, INIT, login(false, 9005)), UnityMessages.all());
	}
}
