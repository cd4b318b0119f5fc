/*
 * Static device and app helpers: reading the package version, phone number and Wi-Fi MAC, checking
 * GPS and network state, registering receivers by Android version, naming numeric action codes,
 * and unwrapping <K>…</K> message bodies. The methods share no state. isNetworkAndGpsOK combines
 * isNetworkAvailable and isGpsEnabled and checks the network first.
 */
package com.lorlanex.driver_168.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class Tools {

	/**
	 * Convert a action to a readable string
	 * 
	 * @param action
	 *            action type
	 * @return readable string
	 */
	public static String actionToString(int action) {
		String actionName;
		// Codes 3 and 4, and any other unlisted value, map to UNKNOWN.
		switch (action) {
		case 7:
			actionName = "ACTION_TIMELINE";
			break;
		case 2:
			actionName = "ACTION_GETTING_FRIEND_LIST";
			break;
		case 6:
			actionName = "ACTION_FOLLOWING_USER";
			break;
		case 1:
			actionName = "ACTION_AUTHORIZING";
			break;
		case 5:
			actionName = "ACTION_SENDING_DIRECT_MESSAGE";
			break;
		case 9:
			actionName = "ACTION_SHARE";
			break;
		case 8:
			actionName = "ACTION_USER_INFOR";
			break;

		default:
			actionName = "UNKNOWN";
			break;
		}
		return actionName;
	}

	/**
	 * Registers a receiver for this app's own broadcasts. From Android 13 onward receivers need an
	 * export flag; not exported means broadcasts from other apps are not delivered.
	 */
	public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	// 返回版本号
	public static String getCurrentVersion(Activity activity) {
		// Stays null when the package lookup throws, so callers get null instead of an exception.
		String version = null;
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// 获取手机号码
	public static String getMyPhoneNum(Context context) {
		TelephonyManager mTelephonyManager = null;
		mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephonyManager != null) {
			// Can itself be null or empty when the SIM does not expose its number.
			return mTelephonyManager.getLine1Number();
		}
		return null;
	}

	/**
	 * 判断GPS开关
	 * 
	 * @param context
	 * @return true表示已开
	 */
	public static boolean isGpsEnabled(Context context) {
		boolean isOpen = false;
		// 获取GPS设置
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// A missing location service counts as GPS off.
		if (locationManager != null) {
			isOpen = locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		return isOpen;
	}

	/**
	 * 判断当前的手机是否有网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isNetworkAvailable = false;
		// 获得手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null) {
			// 连接对象不为空则获得手机所有网络连接信息（包括wifi,net等连接的信息）
			NetworkInfo[] network = conn.getAllNetworkInfo();
			if (network != null) {
				// 遍历所有的网络连接信息
				for (int i = 0; i < network.length; i++) {
					// 判断手机网络是否连接，手机连接上一个网络就直接结束遍历
					if (network[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetworkAvailable = true;
						break;
					}
				}
			}
		}
		return isNetworkAvailable;
	}

	/**
	 * 获取手机MAC地址 获取手机内部MAC address，通过此方法获取的MAC并不一定是路由器分配的。
	 * 
	 * @param activity
	 *            上下文
	 * @return MAC地址
	 */
	public static String getLocalMacAddress(Activity activity) {
		WifiManager wifi = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * 检查网络和GPS
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isNetworkAndGpsOK(Activity activity) {
		// GPS is checked only when a network is connected, and either failing gives false.
		boolean isOk = true;
		// 先判断网络
		if (!isNetworkAvailable(activity)) {
			isOk = false;
		} else {
			// 判断GPS
			boolean isGpsEnabled = Tools.isGpsEnabled(activity);

			if (!isGpsEnabled) {
				isOk = false;
			}
		}
		return isOk;
	}

	public static String trimHeadTail(String body) {
		String resultStr = null;
		// A length over 7 after trimming exceeds the 7 characters of "<K></K>", so there must be
		// at least one character of payload.
		if (body != null && !body.trim().equals("") && body.trim().length() > 7) {
			// The tag test ignores case, but replaceFirst removes only uppercase tags. So
			// "<k>{}</k>" passes here, keeps its tags, and then fails the brace check below,
			// giving null.
			if (body.toUpperCase().trim().startsWith("<K>")
					&& body.toUpperCase().trim().endsWith("</K>")) {
				resultStr = (body.replaceFirst("<K>", ""));
				resultStr = (resultStr.replaceFirst("</K>", ""));
				resultStr = (resultStr.trim());
				// Only a payload wrapped in braces is returned, e.g. "<K>{"a":1}</K>" gives
				// {"a":1}; anything else yields null.
				if (!resultStr.trim().startsWith("{")
						|| !resultStr.trim().endsWith("}")) {
					resultStr = null;
				}
			}
		}
		return resultStr;

	}
}
