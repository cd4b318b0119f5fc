/* Stand-in for the old WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.openapi): a title and description
 * around a web page object. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage
{
	public String title;
	public String description;
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject)
	{
		this.mediaObject = mediaObject;
	}
}
