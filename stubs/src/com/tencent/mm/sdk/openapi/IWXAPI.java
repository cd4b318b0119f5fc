/* Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the calls WeixinActivity makes. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI
{
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(SendMessageToWX.Req req);
}
