/*
 * Tests the route map opened from MainOrder_excute's two route buttons. openMap opens the order
 * screen, clicks the button with the given label and builds the map screen from the intent it
 * started. Each test then inspects the MapView's overlays, where a RouteOverlay carries the
 * planned route and its distance. The departure route needs MyService to have a fix, so that
 * service is created first. The destination route needs a place registered under the destination's
 * name with MKSearch.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKSearch;
import com.lorlanex.driver_168.AppTestBase;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainOrderExcuteMapTest extends AppTestBase
{
	/** 出发线路 plans a driving route from MyService's last fix to the order's start and draws it. */
	@Test
	public void beginRoadDrawsTheRouteFromTheDriverToTheStart() throws Exception
	{
		loggedIn();
		// Creating MyService, without binding it, gives it the device fix the departure route
		// starts from; settle lets the fix arrive before the map opens.
		Robolectric.buildService(MyService.class).create();
		settle();
		MainOrder_excute_map map = openMap("A100001", "出发线路");
		assertEquals("出发线路", ((TextView) map.findViewById(R.id.title)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		// Exactly one overlay, the route, is drawn.
		assertEquals(1, mapView.getOverlays().size());
		// A100001 starts at 116.461,39.909; the device is at 116.40,39.91: 5204 m apart.
		assertEquals(5204, ((RouteOverlay) mapView.getOverlays().get(0)).route.getDistance());
		// The map is centred on the device, at 39.91 and 116.40 given in millionths of a degree.
		assertEquals(39910000, mapView.getController().center.getLatitudeE6());
		assertEquals(116400000, mapView.getController().center.getLongitudeE6());
	}

	/** 目的线路: the destination has only a name; the search suggests the place registered under it and the route goes there. */
	@Test
	public void endRoadGoesFromTheStartToTheNamedDestination() throws Exception
	{
		loggedIn();
		// Registers the name under which the destination search finds coordinates; without it the
		// search finds nothing, as the next test shows.
		MKSearch.addPlace("望京SOHO", 39.996, 116.481);
		MainOrder_excute_map map = openMap("A100001", "目的线路");
		assertEquals("目的线路", ((TextView) map.findViewById(R.id.title)).getText().toString());
		MapView mapView = (MapView) map.findViewById(R.id.bmapsView);
		assertEquals(1, mapView.getOverlays().size());
		// From A100001's start, 116.461,39.909, to 116.481,39.996: 9823 m.
		assertEquals(9823, ((RouteOverlay) mapView.getOverlays().get(0)).route.getDistance());
	}

	/** 目的线路 to a name the search knows no place for (A100002's 首都机场T3): a toast, no route. */
	@Test
	public void endRoadToAnUnknownPlaceFindsNoRoute() throws Exception
	{
		loggedIn();
		MainOrder_excute_map map = openMap("A100002", "目的线路");
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		// Other overlays may remain; only a route overlay must be absent.
		for (Overlay o : ((MapView) map.findViewById(R.id.bmapsView)).getOverlays())
		{
			assertFalse(o instanceof RouteOverlay);
		}
	}

	/** Opens MainOrder_excute on the order, taps the route button and opens the map screen it starts. */
	private MainOrder_excute_map openMap(String on, String button) throws Exception
	{
		MainOrder_excute ex = Robolectric.buildActivity(MainOrder_excute.class,
				new Intent(app, MainOrder_excute.class).putExtra("on", on)).setup().get();
		settle();
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText collects views whose text contains the label, ignoring case, and the
		// first one is clicked; with no match, get(0) throws IndexOutOfBoundsException.
		ex.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		Intent intent = shadowOf(ex).getNextStartedActivity();
		assertEquals(MainOrder_excute_map.class.getName(), intent.getComponent().getClassName());
		// The map screen is built from the exact intent the order screen started, so it sees the
		// same extras, including what picks its title.
		MainOrder_excute_map map = Robolectric.buildActivity(MainOrder_excute_map.class, intent).setup().get();
		settle();
		return map;
	}
}
