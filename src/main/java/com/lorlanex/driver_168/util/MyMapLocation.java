/*
 * Tracks the device position from two sources, Baidu's LocationClient and Android's GPS
 * LocationManager, and shows the latest fix as a marker on a Baidu MapView. Each source's callback
 * stores its fix and calls initLocation. initLocation prefers a GPS fix from the last 4 s and
 * otherwise uses the Baidu fix, posts the result to the Handler if one is set, and redraws the one
 * overlay. The MyMapLocation(...) method must run first, since it sets the map view, handler,
 * context and location manager that later steps use.
 */
package com.lorlanex.driver_168.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Date;

public class MyMapLocation {
	private Context context;
	private Handler handler;
	private MapView mapView;
	private LocationManager locationManager;
	private BDLocation baiduLocation;
	private Location gpsLocation;
	/**
	 * Cleared after the first drawn fix, so the map pans to the user only once.
	 */
	private boolean isFirst = true;
	/**
	 * Time in ms of the last GPS fix. It starts at construction time, so the GPS branch wins for
	 * the first 4 s, and while gpsLocation is still null nothing is drawn then.
	 */
	public long getGpsTime = new Date().getTime();
	private Location currentLocation;
	private MyLocationOverlay myLocationOverlay;

	/**
	 * 声明LocationClient类
	 */
	public LocationClient mLocationClient = null;

	// gps相关类
	LocationListener listener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE: // 位置服务由于某些原因已经停止,并且在短时间内是不可能用的以
			{
				break;
			}
			case LocationProvider.TEMPORARILY_UNAVAILABLE: // 位置服务已停止,但是未来一些时间内，它又可用了
			{
				break;
			}
			case LocationProvider.AVAILABLE: // 位置服务可用
			{
				break;
			}
			}
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			if(location!=null)
			{
				// Stamping the time with the fix restarts the 4 s window in which GPS takes
				// priority.
				gpsLocation=location;
				getGpsTime=new Date().getTime();
				initLocation();
			}
		}
	};

	// 百度相关类
	/**
	 * 监听函数，有更新位置的时候，保存位置并刷新地图上的定位
	 */
	public BDLocationListener blistener = new BDLocationListener() {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			baiduLocation = location;
			initLocation();
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	};

	/**
	 * 设置相关参数
	 */
	private void getBLocation() {
		// Baidu fixes are requested every 5000 ms and GPS every 500 ms, so a GPS source that keeps
		// delivering stays inside the 4 s window.
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(blistener); // 注册监听函数
		if (!mLocationClient.isStarted()) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setPoiExtraInfo(true);
			option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
			option.setScanSpan(5000); // 设置发起定位请求的间隔时间为5000ms
			option.setPoiDistance(500);
			option.setPoiExtraInfo(true);
			option.setPriority(1);
			option.setPoiNumber(10); // 最多返回POI个数
			option.disableCache(true); // 禁止启用缓存定位
			mLocationClient.setLocOption(option);
			mLocationClient.start();
		}

	}

	/**
	 * 关闭百度定位
	 */
	private void closeBLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	private void getGpsLocation() {
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE); // 高精度
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗
			String bestProvider = locationManager.getBestProvider(criteria, true);
			// Minimum 500 ms between updates and 0 m distance, so the size of a movement never
			// filters out a fix.
			locationManager.requestLocationUpdates(bestProvider, 500, 0, listener);
		}
	}

	/**
	 * 关闭gps
	 */
	private void closeGpsLocation() {

		if (listener != null) {
			// Clearing the field after removal makes a second call do nothing.
			locationManager.removeUpdates(listener);
			listener = null;
		}
	}
	
	public void initBLocation(MapView mapView,Handler handler)
	{
	}
	
	/**
	 * 初始化地图、消息处理和上下文
	 * @param mapView
	 * @param handler
	 * @param contex
	 */
	public void MyMapLocation(MapView mapView,Handler handler,Context contex)
	{
		// Must run before either source starts, since all later steps read these fields.
		MyMapLocation.this.mapView=mapView;
		MyMapLocation.this.handler=handler;
		MyMapLocation.this.context=contex;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
	/**
	 * 获取定位信息
	 */
	private void initLocation() {
			// 判断是否是gps定位
			boolean isGpsLocation=false;
			long currentTime = new Date().getTime();
			Location location=null;
			// Example: a GPS fix at 10000 ms and a Baidu callback at 15000 ms give 5000 > 4000, so
			// the Baidu fix is used; at 13000 ms the GPS fix would be.
			if ((currentTime - getGpsTime) > (4 * 1000)) {

				isGpsLocation=false;
				// Only latitude and longitude are copied, so time, accuracy and other Baidu fields
				// are not passed on.
				location = new Location("b");
				double fitBLatitude = baiduLocation.getLatitude();
				double fitBLongitude = baiduLocation.getLongitude();
				location.setLatitude(fitBLatitude);
				location.setLongitude(fitBLongitude);
			} else {
				isGpsLocation=true;
				if(gpsLocation!=null)
				{
					location=gpsLocation;
					// This relabels the stored gpsLocation object itself, not a copy.
					location.setProvider("l");
				}
			}
			currentLocation=location;

			if (location != null) {
				double fitLatitude = location.getLatitude();
				double fitLongitude = location.getLongitude();

				if(handler!=null)
				{
					
					// The receiver finds the chosen Location in msg.obj, with what left at 0. Its
					// coordinates are bd09ll for Baidu fixes and raw WGS84 for GPS fixes.
					Message msg=new Message();
					msg.obj=currentLocation;
					handler.sendMessage(msg);
				}
				// Each fix replaces the previous fix's overlay.
				mapView.getOverlays().remove(myLocationOverlay);
				LocationData locData = null;
				myLocationOverlay = new MyLocationOverlay(mapView);
				locData = new LocationData();
				// Degrees become integer microdegrees, e.g. 40.5 becomes 40500000, and the cast
				// drops anything past six decimals.
				GeoPoint p = new GeoPoint((int) (fitLatitude * 1E6), (int) (fitLongitude * 1E6));
				if(isGpsLocation)
				{
					// Only GPS points need converting, because the Baidu client was set to return
					// bd09ll.
					p=CoordinateConvert.fromWgs84ToBaidu(p);
				}
				locData.latitude = p.getLatitudeE6() / 1e6;
				locData.longitude = p.getLongitudeE6() / 1e6;
				locData.direction = 2.0f;
				myLocationOverlay.setData(locData);
				mapView.getOverlays().add(myLocationOverlay);

				mapView.refresh();
				if (isFirst) {
					MapController mMapController = mapView.getController();
					mMapController.animateTo(p);
					isFirst = false;
				}

			}
	}
}
