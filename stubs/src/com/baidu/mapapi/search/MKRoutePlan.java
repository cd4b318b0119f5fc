/* Stand-in for the Baidu search SDK's MKRoutePlan: one plan of a route result, holding its routes. */
package com.baidu.mapapi.search;

import java.util.ArrayList;
import java.util.List;

public class MKRoutePlan
{
	private final List<MKRoute> routes = new ArrayList<MKRoute>();

	MKRoutePlan(MKRoute route)
	{
		routes.add(route);
	}

	public MKRoute getRoute(int index)
	{
		return routes.get(index);
	}
}
