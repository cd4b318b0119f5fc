/* Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the own position it shows (data). */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay
{
	public LocationData data;

	public MyLocationOverlay(MapView mapView)
	{
	}

	public void setData(LocationData data)
	{
		this.data = data;
	}
}
