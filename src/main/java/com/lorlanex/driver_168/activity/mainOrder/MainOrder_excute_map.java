/*
 * Shows a driving route for an order on a Baidu map. onCreate starts the map manager, centres the
 * map on the service's last location and sets up the route search. It then reads the order and the
 * operate extra and posts message 0 (current location to the order's start) or message 1 (order's
 * start to its end) to road_handler. The handler builds the two plan nodes, by coordinates or,
 * failing that, by name, and starts a driving search. The search listener draws the first route it
 * gets or retries with suggested points; the handler and the listener share searchModel and order.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKRouteAddrResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKStep;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.service.MyService;

/**
 * 订单执行百度地图处理
 */

public class MainOrder_excute_map extends BaseActivity {

	/**
	 * Created and initialised in onCreate before any map view is used, then destroyed and set to
	 * null in onDestroy.
	 */
	private BMapManager mBMapMan = null;
	private MapView mapView = null;
	private MyLocationOverlay myLocationOverlay = null;

	private TextView titleView;

	/**
	 * Read from the intent; only OPERATE_BEGINROAD and OPERATE_ENDROAD start a search, and any
	 * other value leaves the title unset and shows no route.
	 */
	private int operate;

	private Order order;

	public void back(View view) {
		this.finish();
	}

	/**
	 * 出发线路 / 目的线路 的驾车路线搜索
	 */
	private Handler road_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 0 routes from the driver to the order's start and 1 from the order's start to its
			// end, and both end in a driving search whose answer arrives in
			// onGetDrivingRouteResult.
			switch (msg.what) {
			case 0:
				MKPlanNode start = new MKPlanNode();
				MKPlanNode end = new MKPlanNode();
				// GeoPoint takes microdegrees, so 31.2304 becomes 31230400, and the cast drops any
				// further fraction.
				start.pt = new GeoPoint((int) (MyService.myLocationLatitude * 1E6), (int) (MyService.myLocationLongitude * 1E6));
				if ((order.getSa_longitude() != 0d) && (order.getSa_longitude() != 0d)) {
					end.pt = new GeoPoint((int) (order.getSa_latitude() * 1E6), (int) (order.getSa_longitude() * 1E6));
				} else {
					end.name = order.getSa();
				}
				searchModel.drivingSearch(null, start, null, end);
				break;
			case 1:
				MKPlanNode start1 = new MKPlanNode();
				MKPlanNode end1 = new MKPlanNode();

				if ((order.getSa_longitude() != 0d) && (order.getSa_longitude() != 0d)) {
					start1.pt = new GeoPoint((int) (order.getSa_latitude() * 1E6), (int) (order.getSa_longitude() * 1E6));
				} else {
					start1.name = order.getSa();
				}
				// obj is null when onCreate posts the empty message, so the end falls back to the
				// order's end name; onGetPoiResult resends message 1 with its first POI so the
				// search can use that point instead.
				MKPoiInfo point = (MKPoiInfo) (msg.obj);
				if (point != null) {
					end1.pt = point.pt;
				} else {
					end1.name = order.getEa();
				}
				searchModel.drivingSearch(null, start1, null, end1);
				break;
			}
		}
	};

	private MKSearch searchModel;

	/**
	 * 初始化路线方法
	 */
	public void initRoad() {
		myLocationOverlay = new MyLocationOverlay(mapView);
		mapView.getOverlays().add(myLocationOverlay);

		searchModel = new MKSearch();
		searchModel.setDrivingPolicy(1);
		// The search is bound to mBMapMan, so it must be set up after mBMapMan.init in onCreate
		// and before road_handler handles a message.
		searchModel.init(mBMapMan, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult result, int error) {

			}

			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int flag) {
				// 100 is reported as nothing found, and a flag of 0 with a result hands the first
				// POI to road_handler as message 1. Any other case shows a search error.
				if (flag == 100) {
					Toast.makeText(MainOrder_excute_map.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				} else if (flag == 0 && result != null) {
					// An empty POI list falls through silently, so no route is searched.
					if (result.getAllPoi().size() > 0) {
						MKPoiInfo pt = result.getAllPoi().get(0);
						Message m = new Message();
						m.obj = pt;
						m.what = 1;
						road_handler.sendMessage(m);
					}
				} else {
					Toast.makeText(MainOrder_excute_map.this, "搜索出错啦..", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {

			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
				// On an error the search is repeated with the first suggested start and end
				// points, and only when both suggestion lists are non-empty; no result or no
				// suggestions is "not found".
				if (error != 0 || result == null) {
					MKRouteAddrResult m = result == null ? null : result.getAddrResult();
					if ((m != null) && (m.mStartPoiList != null) && (m.mEndPoiList != null)
							&& (m.mStartPoiList.size() > 0) && (m.mEndPoiList.size() > 0)) {
						MKPlanNode start1 = new MKPlanNode();
						MKPlanNode end1 = new MKPlanNode();
						start1.pt = m.mStartPoiList.get(0).pt;
						end1.pt = m.mEndPoiList.get(0).pt;
						searchModel.drivingSearch(null, start1, null, end1);
					} else {
						Toast.makeText(MainOrder_excute_map.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
					}
					return;
				}
				// Only the first plan's first route is drawn, even when the search returns more.
				RouteOverlay routeOverlay = new RouteOverlay(MainOrder_excute_map.this, mapView);
				// 此处仅展示一个方案作为示例
				MKRoute route = result.getPlan(0).getRoute(0);
				int dis = route.getDistance();
				// Integer metres are split into kilometres with three zero-padded decimals, so
				// 12345 prints as "12.345" and 800 as "0.800".
				String d = String.valueOf(dis / 1000) + "." + String.format("%03d", dis % 1000);
				System.out.println("距离:" + d + "公里" + "---" + "节点数量:" + route.getNumSteps());
				for (int i = 0; i < route.getNumSteps(); i++) {
					MKStep step = route.getStep(i);
					System.out.println("节点信息：" + step.getContent());
				}
				routeOverlay.setData(route);
				// Clearing removes every overlay, including the location overlay added in
				// initRoad, so only the new route stays on the map.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.invalidate();
				// The camera moves to the route's start point after the overlay is set, and
				// refresh redraws the map.
				mapView.getController().animateTo(result.getStart().pt);
				mapView.refresh();
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo info, int error) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBMapMan = new BMapManager(getApplication());
		// MyGeneralListener reports network failures and permission errors from this init as
		// toasts.
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());

		setContentView(R.layout.main_tab_order_excute_map);
		titleView = (TextView) findViewById(R.id.title);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		MapController mMapController = mapView.getController();
		GeoPoint point_geo = new GeoPoint((int) (MyService.myLocationLatitude * 1E6), (int) (MyService.myLocationLongitude * 1E6));

		mMapController.setZoom(12);
		mMapController.setCenter(point_geo);

		// Runs before the messages below are posted, and those messages are handled only after
		// onCreate returns, so searchModel and order are both set by then.
		initRoad();

		operate = getIntent().getIntExtra("operate", 0);
		order = (Order) getIntent().getSerializableExtra("order");

		switch (operate) {
		case MainOrder_excute.OPERATE_BEGINROAD:
			titleView.setText("出发线路");
			road_handler.sendEmptyMessage(0);
			break;

		case MainOrder_excute.OPERATE_ENDROAD:
			titleView.setText("目的线路");
			road_handler.sendEmptyMessage(1);
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before the manager it depends on, and the manager is then
		// released.
		mapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d("MyGeneralListener", "onGetNetworkState error is " + iError);
			Toast.makeText(MainOrder_excute_map.this, "您的网络出错啦！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("MyGeneralListener", "onGetPermissionState error is " + iError);
			if (iError == 300) {
				// 授权Key错误：
				Toast.makeText(MainOrder_excute_map.this, "请在BMapApiDemoApp.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
			}
		}
	}
}
