/* Stand-in for the Baidu search SDK's MKSearch: driving routes only. drivingSearch hands its listener,
 * through a Handler on the main looper, a straight route (MKRoute) between the two nodes' points
 * with error 0. The stand-in has no place data of its own: a run or test registers place names with
 * addPlace (process-wide), as LocationClient learns the device's position. When a node has only a
 * name (pt == null) the result has no plan and error 4 (ends not found), with each end's suggestions:
 * the registered places whose name contains the node's name, or the node's own point; an unknown
 * name leaves its list empty. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MKSearch
{
	/** Error code for route ends that could not be resolved. */
	static final int ERROR_ROUTE_ADDR = 4;

	private static final Map<String, GeoPoint> places = new LinkedHashMap<String, GeoPoint>();

	/** Registers a place the route search can suggest for an end given by name (degrees). */
	public static synchronized void addPlace(String name, double latitude, double longitude)
	{
		places.put(name, new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)));
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int drivingPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener)
	{
		this.listener = listener;
		return true;
	}

	/** Kept only: a straight route is the same under every policy. */
	public int setDrivingPolicy(int policy)
	{
		drivingPolicy = policy;
		return 0;
	}

	/** Returns 0 when the search is under way, -1 before init. */
	public int drivingSearch(String startCity, final MKPlanNode start, String endCity, final MKPlanNode end)
	{
		final MKSearchListener l = listener;
		if (l == null)
			return -1;
		handler.post(new Runnable()
		{
			public void run()
			{
				// The city arguments are ignored here, so a name matches registered places from
				// any city; the real search resolves names within the given city.
				if (start.pt == null || end.pt == null)
				{
					MKDrivingRouteResult result = new MKDrivingRouteResult(start, null);
					result.getAddrResult().mStartPoiList.addAll(suggest(start));
					result.getAddrResult().mEndPoiList.addAll(suggest(end));
					l.onGetDrivingRouteResult(result, ERROR_ROUTE_ADDR);
				}
				else
					l.onGetDrivingRouteResult(new MKDrivingRouteResult(start, new MKRoute(start.pt, end.pt)), 0);
			}
		});
		return 0;
	}

	/** The places for a route end: its own point, or the registered places whose name contains its name. */
	private static synchronized List<MKPoiInfo> suggest(MKPlanNode node)
	{
		List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		if (node.pt != null)
			found.add(poi(node.pt));
		else if (node.name != null && !node.name.isEmpty())
			for (Map.Entry<String, GeoPoint> place : places.entrySet())
				if (place.getKey().contains(node.name))
					found.add(poi(place.getValue()));
		return found;
	}

	private static MKPoiInfo poi(GeoPoint pt)
	{
		MKPoiInfo info = new MKPoiInfo();
		info.pt = pt;
		return info;
	}
}
