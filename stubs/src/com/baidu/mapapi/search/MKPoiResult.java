/* Stand-in for the Baidu search SDK's MKPoiResult: the places of a place search (the stand-in
 * MKSearch runs none). */
package com.baidu.mapapi.search;

import java.util.ArrayList;

public class MKPoiResult
{
	private final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

	public ArrayList<MKPoiInfo> getAllPoi()
	{
		return pois;
	}
}
