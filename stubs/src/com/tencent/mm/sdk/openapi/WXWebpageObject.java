/* Stand-in for the old WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.openapi): the link of a shared page. */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject
{
	public String webpageUrl;
}
