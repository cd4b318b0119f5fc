/* Stand-in for the Baidu map SDK's LocationData: the position shown by a MyLocationOverlay. */
package com.baidu.mapapi.map;

public class LocationData
{
	public double latitude;
	public double longitude;
	public float direction;
}
