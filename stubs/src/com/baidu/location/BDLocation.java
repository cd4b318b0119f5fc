/* Stand-in for the Baidu location SDK's BDLocation: one fix, made by LocationClient from the device
 * position set with LocationClient.setDevicePosition. The stand-in device has no compass, so the
 * direction is 0. */
package com.baidu.location;

public class BDLocation
{
	private final double latitude;
	private final double longitude;
	private final String city;

	BDLocation(double latitude, double longitude, String city)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getCity()
	{
		return city;
	}

	public float getDerect()
	{
		return 0f;
	}
}
