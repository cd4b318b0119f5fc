/* Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). The IWXAPI it makes reports
 * WeChat installed only when package com.tencent.mm is on the device. Registering and sending would talk
 * to the WeChat app through its private protocol, which this stand-in can't speak, so both report false
 * and nothing is shared. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory
{
	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI()
		{
			@Override
			public boolean registerApp(String id)
			{
				return false;
			}

			@Override
			public boolean isWXAppInstalled()
			{
				try
				{
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				}
				catch (PackageManager.NameNotFoundException e)
				{
					return false;
				}
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req)
			{
				// The real SDK passes the request to WeChat, returning true once sent.
				return false;
			}
		};
	}
}
