/* Stand-in for the Baidu search SDK's MKRoute: the stand-in has no road data, so a route goes straight
 * from its start to its end; its distance is the great-circle (haversine) distance in metres, and it
 * has two steps: set off, arrive. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKRoute
{
	private final int distance;
	private final List<MKStep> steps = new ArrayList<MKStep>();

	MKRoute(GeoPoint start, GeoPoint end)
	{
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1e6), lat2 = Math.toRadians(end.getLatitudeE6() / 1e6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The real SDK measures a driving route along roads, not this straight line.
		distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
		steps.add(new MKStep("从起点出发，行驶" + distance + "米"));
		steps.add(new MKStep("到达终点"));
	}

	public int getDistance()
	{
		return distance;
	}

	public int getNumSteps()
	{
		return steps.size();
	}

	public MKStep getStep(int index)
	{
		return steps.get(index);
	}
}
