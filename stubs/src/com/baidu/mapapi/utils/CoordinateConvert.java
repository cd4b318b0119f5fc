/* Stand-in for the Baidu map SDK's CoordinateConvert. The stand-in world has one coordinate system
 * (device positions are set in map coordinates), so a GPS point is already a map point. */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class CoordinateConvert
{
	public static GeoPoint fromWgs84ToBaidu(GeoPoint point)
	{
		// Unshifted copy; the real SDK offsets points.
		return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}
}
