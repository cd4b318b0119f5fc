/* Stand-in for the Baidu search SDK's MKRouteAddrResult: places suggested for route ends given only
 * by name. The stand-in has no place names to match, so both lists stay empty. */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKRouteAddrResult
{
	public ArrayList<MKPoiInfo> mStartPoiList = new ArrayList<MKPoiInfo>();
	public ArrayList<MKPoiInfo> mEndPoiList = new ArrayList<MKPoiInfo>();
}
