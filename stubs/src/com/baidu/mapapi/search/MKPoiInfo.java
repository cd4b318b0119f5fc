/* Stand-in for the Baidu search SDK's MKPoiInfo: a place found by a search. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo
{
	public GeoPoint pt;
}
