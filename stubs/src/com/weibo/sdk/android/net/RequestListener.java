/* Stand-in for the Sina Weibo SDK's RequestListener (com.weibo.sdk.android.net): how an API call ends. */
package com.weibo.sdk.android.net;

import java.io.IOException;

import com.weibo.sdk.android.WeiboException;

public interface RequestListener
{
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
