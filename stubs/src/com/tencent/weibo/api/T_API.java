/* Stand-in for the Tencent Weibo SDK's T_API (com.tencent.weibo.api): posting a status needs the Tencent
 * Weibo service, which can't be reached here, so add always throws; nothing is posted. */
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

public class T_API
{
	public String add(OAuth oauth, String format, String content, String clientip, String jing, String wei)
			throws Exception
	{
		throw new Exception("腾讯微博服务无法连接，未发表");
	}
}
