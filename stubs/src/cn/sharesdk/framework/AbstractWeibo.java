/* Stand-in for ShareSDK's AbstractWeibo (cn.sharesdk.framework): only the static initSDK/stopSDK the share
 * tab calls. The real SDK sets up its share platforms here; this stand-in has none to set up, so both are no-ops. */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class AbstractWeibo
{
	public static void initSDK(Context context)
	{
	}

	public static void stopSDK(Context context)
	{
	}
}
