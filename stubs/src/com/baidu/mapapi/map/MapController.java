/* Stand-in for the Baidu map SDK's MapController: records the map's centre and zoom level;
 * animateTo moves the centre at once. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController
{
	public GeoPoint center;
	public int zoom;

	MapController()
	{
	}

	public void setCenter(GeoPoint point)
	{
		center = point;
	}

	public void animateTo(GeoPoint point)
	{
		center = point;
	}

	public void setZoom(int zoom)
	{
		this.zoom = zoom;
	}
}
