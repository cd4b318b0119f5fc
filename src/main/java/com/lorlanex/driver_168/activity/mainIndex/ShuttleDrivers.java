/*
 * Shows a Baidu map of shuttle drivers near the device. onCreate centres the map on the last saved
 * position and starts location updates every 5 seconds. The first fix starts ThreadShuttleDrivers
 * with "longitude,latitude", and MsgHandler then draws one popup per driver from App's driver
 * list. Each fix moves the map and saves the position as E6 integers in the "user" preferences for
 * the next launch. callDriver dials the number shown in a popup, and refresh re-requests location
 * and reloads drivers.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Driver;
import com.lorlanex.driver_168.thread.ThreadShuttleDrivers;
import com.lorlanex.driver_168.util.MyOverlay;

import java.util.List;

/**
 * 班车司机
 * */
public class ShuttleDrivers extends BaseActivity{
	public static String TAG="ShuttleDrivers";
	
	/**
	 * Created in onCreate, stopped and started with pause and resume, and destroyed and nulled in
	 * onDestroy.
	 */
	private BMapManager mBMapMan = null;
	private MapView mapView = null;
	
	public LocationClient mLocationClient = null;
	private GeoPoint pt; 
	/**
	 * Only the first fix loads drivers; later fixes just move the map and save the position.
	 */
	private boolean isFirst = true;
	private SharedPreferences pref  = null;
	/**
	 * Stays null until the first fix, hence the null check in MsgHandler.
	 */
	private ProgressDialog processBar = null;
	

    public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix changes nothing, not even isFirst.
			if (location == null)
				return;
			
			double latitude = location.getLatitude();//获取纬度信息
			double longitude = location.getLongitude();//获取经度信息

            /**
             * 设置地图覆盖物
             * */
			MyLocationOverlay myLocationOverlay= new MyLocationOverlay(mapView);
			LocationData locData = new LocationData();
            locData.latitude = latitude;
            locData.longitude = longitude;
            locData.direction = 2.0f;
            myLocationOverlay.setData(locData);
            // Clears every overlay, including the drivers' MyOverlay, leaving just the position
            // marker; driver popups are child views, not overlays, so they stay.
            mapView.getOverlays().clear();
            mapView.getOverlays().add(myLocationOverlay);
            mapView.refresh();
            // E6 form: latitude 39.915 becomes 39915000, truncated toward zero by the int cast.
            pt = new GeoPoint((int)(locData.latitude*1E6), (int)(locData.longitude *1E6));
			mapView.getController().animateTo(pt);
			
			/*第一次定位完成，获取班车数据*/
			if(isFirst){
				processBar = createProcessDialog("正在加载...");
				processBar.show();
				// Longitude comes first, for example "116.404,39.915".
				new ThreadShuttleDrivers(ShuttleDrivers.this,locData.longitude+","+locData.latitude).start();
				isFirst = false;
			}
			
			// Written on every fix; the key "longtitude" must match the spelling read in onCreate.
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("longtitude", pt.getLongitudeE6());
			editor.putInt("latitude", pt.getLatitudeE6());
			editor.commit();
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {}
    }
    
    
	/**
	 * 开启百度定位
	 * */
	private void openLocation(){
        // Options are set only when the client is not running, so repeated calls from refresh do
        // not restart it.
        if(!mLocationClient.isStarted()){
        	LocationClientOption option = new LocationClientOption();
    		option.setPoiExtraInfo(true);
    		option.setCoorType("bd09ll");
    		// A 5000 ms scan span makes the listener fire repeatedly, not once.
    		option.setScanSpan(5000);
    		option.setPoiDistance(500);
    		option.setPoiExtraInfo(true);
    		option.setPriority(2);
    		option.setPoiNumber(10);
    		option.disableCache(true);
    		mLocationClient.setLocOption(option);
            mLocationClient.start();
        }
	}
	

	/**
	 * 返回首页
	 * */
	public void back(View v){
		finish();
	}
	
	/**
	 * 拨打电话
	 * */
	public void callDriver(final View v){
		// The given view must contain driver_call_tv, as the driver popups do; the number is read
		// again when the call button is pressed.
		final TextView callphone = (TextView)v.findViewById(R.id.driver_call_tv);
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
									  .setMessage("电话: "+callphone.getText());
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ callphone.getText()));
				startActivityForResult(intent,50);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	/**
	 * 处理消息
	 * */
	static class MsgHandler extends Handler{
		ShuttleDrivers sd = null;
		App app = null;
		public MsgHandler(ShuttleDrivers sd) {
			this.sd = sd;
			this.app = ((App)sd.getApplicationContext());
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Null before the first fix's dialog exists; replies started from refresh show no
			// dialog of their own.
			if(sd.processBar != null)
				sd.processBar.dismiss();
			
			List<Driver> drivers = app.getDrivers();
			Drawable ddm =sd.getResources().getDrawable(R.drawable.map_source_point);
			MyOverlay mo = new MyOverlay(ddm,sd.mapView);
			// Every reply replaces the overlays with one MyOverlay, and the previous reply's popups
			// with one popup view per driver.
			sd.mapView.getOverlays().clear();
			sd.mapView.getOverlays().add(mo);
			// Runs backward so removing a child does not shift the indices still to be visited;
			// popups are recognised by holding driver_call_tv.
			for(int i=sd.mapView.getChildCount()-1;i>=0;i--){
				if(sd.mapView.getChildAt(i).findViewById(R.id.driver_call_tv) != null)
					sd.mapView.removeViewAt(i);
			}
			Driver d = null;
			for(int i=0;i<drivers.size();i++){
				d = drivers.get(i);
				// Same E6 conversion as the location listener, with latitude first.
				GeoPoint pt = new GeoPoint((int)(d.getLatitude() * 1e6),(int)(d.getLongitude() *1e6)); 
				View popView = sd.getLayoutInflater().inflate(R.layout.popview, null);
				TextView driver_name_tv = (TextView)popView.findViewById(R.id.driver_name_tv);
				TextView driver_call_tv = (TextView)popView.findViewById(R.id.driver_call_tv);
				driver_name_tv.setText(d.getRm());
				driver_call_tv.setText(d.getRt());
				
				MapView.LayoutParams param = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT,null,81);
				sd.mapView.addView(popView,param);
				
				// The geographic point is set after adding the view, then applied through
				// updateViewLayout.
				MapView.LayoutParams geoParam = (MapView.LayoutParams)popView.getLayoutParams();
		        geoParam.point = pt;
		        sd.mapView.updateViewLayout(popView, geoParam);
			}
			sd.mapView.refresh();
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBMapMan=new BMapManager(getApplication());
		mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
		setContentView(R.layout.mainindex_map);
		// The handler is set before location starts, so the first fix's driver thread has
		// somewhere to reply.
		handler = new MsgHandler(this);
		pref = this.getSharedPreferences("user",Context.MODE_PRIVATE);
		
		mapView = (MapView)findViewById(R.id.bmapsView);
		mapView.setBuiltInZoomControls(true);
		MapController mMapController=mapView.getController();
		mMapController.setZoom(12);
		
	    // A saved value of 0 counts as nothing saved, so the map keeps its default centre.
	    if(pref.contains("latitude") && pref.contains("longtitude")){
	    	int lat = pref.getInt("latitude",0);
	    	int lon = pref.getInt("longtitude",0);
	    	if(lat != 0 && lon != 0)
	    		mMapController.setCenter(new GeoPoint(lat,lon));
	    }
	    
	    mLocationClient = new LocationClient(this);
	    mLocationClient.registerLocationListener(new MyLocationListenner());
        openLocation();
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed first, then the manager, then location updates are stopped.
		mapView.destroy();
		if(mBMapMan!=null){
			mBMapMan.destroy();
			mBMapMan = null;
		}
		if(mLocationClient!=null)
			mLocationClient.stop();
		super.onDestroy();
	};
	
	@Override
	protected void onPause() {
		mapView.onPause();
		if(mBMapMan!=null)
			mBMapMan.stop();
		super.onPause();
	};
	
	@Override
	protected void onResume() {
		mapView.onResume();
		if(mBMapMan!=null)
			mBMapMan.start();
		super.onResume();
	};
    
	/**
	 * 重新定位
	 * */
	public void refresh(View v){
		// Starts the client if needed and asks for a fix, but draws from the last known location
		// right away; if there is none, only the listener's later fix updates the map.
		openLocation();
		if(mLocationClient!=null)
			mLocationClient.requestLocation();
		
		BDLocation lastLoc = mLocationClient.getLastKnownLocation();
		LocationData ld = new LocationData();
		if(lastLoc!=null){
			ld.latitude = lastLoc.getLatitude();
			ld.longitude = lastLoc.getLongitude();
			ld.direction = lastLoc.getDerect();
			new ThreadShuttleDrivers(this,ld.longitude+","+ld.latitude).start();
			
			MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mapView);
			myLocationOverlay.setData(ld);
			// Adds the marker without clearing overlays, unlike the listener, so the drivers'
			// overlay stays until their reply replaces it.
			mapView.getOverlays().add(myLocationOverlay);
			mapView.refresh();
			mapView.getController().animateTo(new GeoPoint((int)(ld.latitude*1e6),(int)(ld.longitude *1e6))); 
		}
	}
	
}
