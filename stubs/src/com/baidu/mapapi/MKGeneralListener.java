/* Stand-in for the Baidu map SDK's MKGeneralListener: network and key errors of the map engine. The
 * stand-in engine needs neither network nor key, so it never calls it. */
package com.baidu.mapapi;

public interface MKGeneralListener
{
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
