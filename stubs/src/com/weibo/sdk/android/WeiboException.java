/* Stand-in for the Sina Weibo SDK's WeiboException (com.weibo.sdk.android): a failed Weibo call. */
package com.weibo.sdk.android;

public class WeiboException extends Exception
{
	public WeiboException(String message)
	{
		super(message);
	}
}
