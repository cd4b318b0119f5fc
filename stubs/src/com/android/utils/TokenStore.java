/* Stand-in for the Tencent Weibo sample's TokenStore (com.android.utils): keeps the OAuth token and secret
 * in SharedPreferences. fetch returns {token, secret}, each null when not stored. */
package com.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore
{
	private static final String PREFS = "tencent_weibo_token";

	public static void store(Context context, String token, String secret)
	{
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("oauth_token", token).putString("oauth_token_secret", secret).commit();
	}

	public static String[] fetch(Context context)
	{
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return new String[] { p.getString("oauth_token", null), p.getString("oauth_token_secret", null) };
	}
}
