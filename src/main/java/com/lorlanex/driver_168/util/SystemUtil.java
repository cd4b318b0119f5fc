package com.lorlanex.driver_168.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class SystemUtil {

	/**
	 * 本地网络是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return true 可用 false 不可用
	 */
	public static boolean NetAvailable(Context context) {
		// Wi-Fi is checked first; the mobile check runs only if Wi-Fi is not connected.
		boolean wifi = isWifiConnected(context);

		return wifi || isMobileConnected(context);
	}

	/**
	 * 3G/2G网络是否开启
	 * 
	 * @param context
	 *            上下文
	 * @return true 开启 false 未开启
	 */
	public static boolean isMobileConnected(Context context) {
		/*
		 * connection passts CONNECTED, SUSPENDED, DISCONNECTING or UNKNOWN. you
		 * may wish to check for the UKNOWN condition to detect when an
		 * exceptional circumstance has occurred.
		 * 状态为CONNECTED/DISCONNECTING/SUSPENDED/UKNOWN时, 你或许希望检测网络是否开启。UKNOWN
		 * 状态下表示有特殊事件在发生
		 */
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without a mobile radio has no such network info: not connected.
		State state = networkInfo == null ? null : networkInfo.getState();
		// Only CONNECTED counts; CONNECTING or SUSPENDED give false.
		return State.CONNECTED == state;
	};

	/**
	 * wifi是否开启
	 * 
	 * @param context
	 *            上下文
	 * @return true 开启 false 未开启
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		State state = networkInfo == null ? null : networkInfo.getState();
		return State.CONNECTED.equals(state);
	}
}
