/* Stand-in for the old WeChat SDK's SendMessageToWX (com.tencent.mm.sdk.openapi): the Req that carries a
 * message to IWXAPI.sendReq. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX
{
	public static class Req
	{
		public String transaction;
		public WXMediaMessage message;
	}
}
