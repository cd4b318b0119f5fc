/* Stand-in for the Sina Weibo SDK's StatusesAPI (com.weibo.sdk.android.api). Posting needs the Sina Weibo
 * service, which can't be reached here, so update always reports an error to its listener; nothing is posted. */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI
{
	private Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token)
	{
		this.token = token;
	}

	public void update(String content, String lat, String lon, RequestListener listener)
	{
		// Reports synchronously; the real update posts in the background.
		listener.onError(new WeiboException("新浪微博服务无法连接，未发表"));
	}
}
