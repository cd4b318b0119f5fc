/* Stand-in for the Sina Weibo SDK's Oauth2AccessToken (com.weibo.sdk.android): a token and its expiry. */
package com.weibo.sdk.android;

public class Oauth2AccessToken
{
	private String token;
	private String expiresIn;

	public Oauth2AccessToken(String token, String expiresIn)
	{
		this.token = token;
		this.expiresIn = expiresIn;
	}
}
