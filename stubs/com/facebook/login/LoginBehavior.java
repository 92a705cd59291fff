// Stand-in for the Facebook SDK's choice of login screen.
package com.facebook.login;

public enum LoginBehavior
{
	/**
	 * The SDK has more values, such as WEB_ONLY.
	 */
	NATIVE_WITH_FALLBACK
}
