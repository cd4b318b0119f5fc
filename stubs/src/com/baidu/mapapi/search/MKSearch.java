/* Stand-in for the Baidu search SDK's MKSearch: driving routes only. drivingSearch hands its listener,
 * through a Handler on the main looper, a straight route (MKRoute) between the two nodes' points
 * with error 0; when a node has only a name (pt == null) it hands a result with no plan, empty
 * suggestion lists and error 4 (ends not found: the stand-in can't look up places by name). */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch
{
	/** Error code for route ends that could not be resolved. */
	static final int ERROR_ROUTE_ADDR = 4;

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
				if (start.pt == null || end.pt == null)
					l.onGetDrivingRouteResult(new MKDrivingRouteResult(start, null), ERROR_ROUTE_ADDR);
				else
					l.onGetDrivingRouteResult(new MKDrivingRouteResult(start, new MKRoute(start.pt, end.pt)), 0);
			}
		});
		return 0;
	}
}
