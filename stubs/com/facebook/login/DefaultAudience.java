// Stand-in for the Facebook SDK's audience of posts made through the app.
package com.facebook.login;

public enum DefaultAudience
{
	/**
	 * The SDK also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
