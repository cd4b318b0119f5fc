/* Stand-in for the Tencent Weibo SDK's OAuthClient (com.tencent.weibo.utils). The Tencent Weibo OAuth
 * service can't be reached here, so a request-token call always fails: the OAuth comes back with no token
 * and status 1 (failed). */
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

public class OAuthClient
{
	public OAuth requestToken(OAuth oauth) throws Exception
	{
		oauth.setOauth_token(null);
		oauth.setStatus(1);
		return oauth;
	}
}
