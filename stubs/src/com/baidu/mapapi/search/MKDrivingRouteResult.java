/* Stand-in for the Baidu search SDK's MKDrivingRouteResult: the start node and the found plans (none
 * when the search failed), and the place suggestions for ends given only by name. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKDrivingRouteResult
{
	private final MKPlanNode start;
	private final List<MKRoutePlan> plans = new ArrayList<MKRoutePlan>();
	private final MKRouteAddrResult addrResult = new MKRouteAddrResult();

	MKDrivingRouteResult(MKPlanNode start, MKRoute route)
	{
		this.start = start;
		if (route != null)
			plans.add(new MKRoutePlan(route));
	}

	public MKPlanNode getStart()
	{
		return start;
	}

	public MKRoutePlan getPlan(int index)
	{
		return plans.get(index);
	}

	public MKRouteAddrResult getAddrResult()
	{
		return addrResult;
	}
}
