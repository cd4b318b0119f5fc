/* Stand-in for the Baidu location SDK's LocationClient. The device's position is whatever a run or
 * test last set with setDevicePosition (process-wide); while none is set no fix is delivered.
 * Fixes reach the registered listeners through a Handler on the main looper: start() posts one at
 * once and, when the option's scanSpan is 1000 ms or more, again every scanSpan ms until stop();
 * requestLocation() posts one more. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient
{
	private static volatile BDLocation devicePosition = null;

	/** Sets where the device is (degrees, in map coordinates) and its city. */
	public static void setDevicePosition(double latitude, double longitude, String city)
	{
		devicePosition = new BDLocation(latitude, longitude, city);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private BDLocation lastLocation = null;

	private final Runnable scan = new Runnable()
	{
		public void run()
		{
			deliver();
			if (started && option.scanSpan >= 1000)
				handler.postDelayed(this, option.scanSpan);
		}
	};

	private final Runnable request = new Runnable()
	{
		public void run()
		{
			deliver();
		}
	};

	/**
	 * This stub ignores the context; the SDK's LocationClient binds its positioning service
	 * through it.
	 */
	public LocationClient(Context context)
	{
	}

	private void deliver()
	{
		BDLocation fix = devicePosition;
		if (!started || fix == null)
			return;
		lastLocation = fix;
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
			l.onReceiveLocation(fix);
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	public void start()
	{
		if (started)
			return;
		started = true;
		handler.post(scan);
	}

	public void stop()
	{
		started = false;
		handler.removeCallbacks(scan);
		handler.removeCallbacks(request);
	}

	public boolean isStarted()
	{
		return started;
	}

	/** Returns 0 when a fix is on its way (if the device has a position), 1 when not started. */
	public int requestLocation()
	{
		// The SDK can also return 2 when no listener is registered and 6 when requests come too
		// close together; this stub returns only 1 or 0.
		if (!started)
			return 1;
		handler.post(request);
		return 0;
	}

	public BDLocation getLastKnownLocation()
	{
		return lastLocation;
	}
}
