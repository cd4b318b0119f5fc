/* Stand-in for the Tencent Weibo SDK's OAuth bean (com.tencent.weibo.beans): app key/secret, callback,
 * token, token secret and the status of the last OAuth step (0 ok, 1 failed). */
package com.tencent.weibo.beans;

public class OAuth
{
	private String oauth_consumer_key;
	private String oauth_consumer_secret;
	private String oauth_callback;
	private String oauth_token;
	private String oauth_token_secret;
	private int status = 0;

	public OAuth(String consumerKey, String consumerSecret, String callback)
	{
		oauth_consumer_key = consumerKey;
		oauth_consumer_secret = consumerSecret;
		oauth_callback = callback;
	}

	public String getOauth_token()
	{
		return oauth_token;
	}

	public void setOauth_token(String token)
	{
		oauth_token = token;
	}

	public void setOauth_token_secret(String secret)
	{
		oauth_token_secret = secret;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
