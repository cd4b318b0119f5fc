/* Stand-in for the Sina Weibo SDK's WeiboDialogError (com.weibo.sdk.android): the sign-in page failed. */
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable
{
	public WeiboDialogError(String message)
	{
		super(message);
	}
}
