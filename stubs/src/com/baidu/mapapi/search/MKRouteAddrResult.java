/* Stand-in for the Baidu search SDK's MKRouteAddrResult: places suggested for route ends given only
 * by name (filled by MKSearch from the places a run or test registered). */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRouteAddrResult
{
	public ArrayList<MKPoiInfo> mStartPoiList = new ArrayList<MKPoiInfo>();
	public ArrayList<MKPoiInfo> mEndPoiList = new ArrayList<MKPoiInfo>();
}
