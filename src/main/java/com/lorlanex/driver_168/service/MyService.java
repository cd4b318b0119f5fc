/*
 * Runs the location client and a repeating report on the main looper. Every fix from the client
 * overwrites the static coordinates, the city and hasFix. Separately, the report runnable runs
 * first after FIRST_REPORT ms and then every REPORT_SPAN ms, sending the latest fix and, while an
 * order is in progress, the route point. Replies from the report threads come back on servHandler,
 * which on what 1 broadcasts a new-order notice and starts the ringtone. onDestroy removes the
 * report and stops the client, both of which onCreate started.
 */
package com.lorlanex.driver_168.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorlanex.driver_168.thread.ThreadSendCurLoc;
import com.lorlanex.driver_168.thread.ThreadSendCurLocForRoute;

/**
 * 后台服务：百度定位，定时上报位置(218)，执行订单时上报路线(219)，有待接订单时响铃。
 * Started after login, bound by MainOrder_excute for the city of the last fix.
 */
public class MyService extends Service
{
	/**
	 * 上报间隔；第一次上报在启动后FIRST_REPORT毫秒
	 */
	public static final int REPORT_SPAN = 30000;
	public static final int FIRST_REPORT = 1000;

	/**
	 * The last fix, read by the map and partner screens. Both stay 0 until the first fix.
	 */
	public static double myLocationLatitude = 0;
	/**
	 * Static, so other screens can read them without binding to the service.
	 */
	public static double myLocationLongitude = 0;

	/**
	 * City of the last fix, "" before the first one.
	 */
	private String city = "";
	/**
	 * False until the first non-null fix; report sends nothing before then.
	 */
	private boolean hasFix = false;

	private LocationClient mLocationClient = null;
	/**
	 * Runs report on the main thread; report only starts threads, so it does not block.
	 */
	private Handler timer = new Handler(Looper.getMainLooper());

	/**
	 * ThreadSendCurLoc posts what 0 (no waiting order), 1 (orders waiting, driver idle) or 2
	 * (orders waiting, driver busy); ThreadSendCurLocForRoute posts what 3 with rs.
	 */
	public Handler servHandler = new ServHandler(this);

	static class ServHandler extends Handler
	{
		MyService ms = null;

		public ServHandler(MyService ms)
		{
			// Tied to the main looper, so messages posted from the report threads are handled on
			// the UI thread.
			super(Looper.getMainLooper());
			this.ms = ms;
		}

		public void handleMessage(Message msg)
		{
			// Only what 1 has an action here; other codes are received and left alone.
			if (msg.what == 1)
			{
				// Receivers registered for this action get "有新订单" in the "msg" extra.
				Intent intent = new Intent("android.intent.action.ORDER_COMING");
				intent.putExtra("msg", "有新订单");
				ms.sendBroadcast(intent);
				// Each what 1 starts MusicService again; a ring that is already playing continues.
				ms.startService(new Intent(ms, MusicService.class));
			}
		}
	}

	/**
	 * Sends "lng,lat" once a fix exists, and the route point while the "user" preference
	 * curOrderNo names an order.
	 */
	private Runnable report = new Runnable()
	{
		public void run()
		{
			if (hasFix)
			{
				// Longitude comes first: for example, lat 31.2 and lng 121.5 are sent as
				// "121.5,31.2".
				String loc = myLocationLongitude + "," + myLocationLatitude;
				new ThreadSendCurLoc(MyService.this, loc).start();
				String on = getSharedPreferences("user", MODE_PRIVATE).getString("curOrderNo", "");
				// A blank or whitespace-only curOrderNo means no order is running, so no route
				// point is sent.
				if (!on.trim().equals(""))
				{
					new ThreadSendCurLocForRoute(MyService.this, loc, on).start();
				}
			}
			// Rescheduled on every run, fix or not, so reports start as soon as a fix arrives.
			timer.postDelayed(this, REPORT_SPAN);
		}
	};

	private BDLocationListener listener = new BDLocationListener()
	{
		@Override
		public void onReceiveLocation(BDLocation location)
		{
			// A null location leaves the previous fix in place.
			if (location == null)
				return;
			myLocationLatitude = location.getLatitude();
			myLocationLongitude = location.getLongitude();
			// city never becomes null, so the binder's getCity always returns a string.
			city = location.getCity() == null ? "" : location.getCity();
			hasFix = true;
		}

		@Override
		public void onReceivePoi(BDLocation location)
		{
		}
	};

	private final ITestService.Stub binder = new ITestService.Stub()
	{
		@Override
		public String getCity()
		{
			return city;
		}
	};

	@Override
	public void onCreate()
	{
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 百度经纬度
		// The client delivers a fix about every 5 s while the report runs every 30 s, so each
		// report carries a recent position.
		option.setScanSpan(5000);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// The first report runs 1 s after start; if there is no fix by then, it only reschedules.
		timer.postDelayed(report, FIRST_REPORT);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		// Removing the runnable first stops it from rescheduling itself after the service is gone.
		timer.removeCallbacks(report);
		mLocationClient.stop();
		super.onDestroy();
	}
}
