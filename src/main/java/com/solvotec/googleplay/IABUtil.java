/*
 * Maps billing result codes to readable text for the log, using a plain switch with no state, so
 * any int is accepted.
 */
package com.solvotec.googleplay;

/**
 * Texts for the billing response codes (0 to 8) and for the IAB error codes that InAppBilling
 * uses (-1001 and below), for the log.
 */
public class IABUtil
{
	public static String GetResponseDesc(int code)
	{
		switch (code)
		{
			case 0:     return "OK";
			case 1:     return "The user canceled";
			case 2:     return "Network down, service unavailable";
			case 3:     return "Billing is not available at this API version or type";
			case 4:     return "The product is not on sale";
			case 5:     return "Invalid arguments from the app";
			case 6:     return "Fatal error in the billing service";
			case 7:     return "The product is owned already";
			case 8:     return "The product is not owned";
			// The negative codes skip -1003, which falls through to the default text like any
			// other unlisted value.
			case -1001: return "The billing service failed (remote exception)";
			case -1002: return "The billing service gave a response that could not be read";
			case -1004: return "The purchase screen could not be opened";
			case -1005: return "The purchase was canceled";
			case -1006: return "The purchase screen gave an unknown result";
			case -1007: return "The purchase has no token";
			case -1008: return "The purchase result lacks its data or signature";
			case -1009: return "Subscriptions are not supported";
			case -1010: return "This type of product cannot be consumed";
			// Unlisted codes keep their number in the text, so 9 gives "Unknown response code 9"
			// rather than failing.
			default:    return "Unknown response code " + code;
		}
	}
}
