/* Stand-in for the Baidu search SDK's MKPlanNode: a route end, given by a point or by a name. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode
{
	public GeoPoint pt;
	public String name;
}
