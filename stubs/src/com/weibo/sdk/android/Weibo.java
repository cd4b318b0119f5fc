/* Stand-in for the Sina Weibo SDK's Weibo (com.weibo.sdk.android). Signing in needs the Sina Weibo OAuth
 * page, which can't be reached here, so authorize always ends in the listener's onError; no token is given. */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo
{
	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl)
	{
		if (instance == null)
			instance = new Weibo();
		return instance;
	}

	public void authorize(Context context, WeiboAuthListener listener)
	{
		// Fails synchronously; the real one shows a sign-in dialog.
		listener.onError(new WeiboDialogError("新浪微博授权页面无法连接"));
	}
}
