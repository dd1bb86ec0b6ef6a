package beldatro.android.util;

import android.util.Base64;

/**
 * Encodes the "appID:userKey" pair for the userKey parameter of the authentication request.
 */
public class KeyEncoder
{
	/**
	 * URL-safe Base64 on one line, so the value can go into a query string as it is.
	 */
	public static String encode(byte[] bytes)
	{
		return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
	}
}
