/* Stand-in for the Baidu location SDK's LocationClientOption: keeps what is set. LocationClient uses
 * scanSpan (ms between fixes, repeated only when 1000 or more, as in the SDK); the rest only matters
 * to a real positioning service. */
package com.baidu.location;

public class LocationClientOption
{
	boolean openGps;
	boolean poiExtraInfo;
	String coorType;
	int scanSpan;
	float poiDistance;
	int priority;
	int poiNumber;
	boolean disableCache;

	public void setOpenGps(boolean openGps)
	{
		this.openGps = openGps;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo)
	{
		this.poiExtraInfo = poiExtraInfo;
	}

	public void setCoorType(String coorType)
	{
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}

	public void setPoiDistance(float poiDistance)
	{
		this.poiDistance = poiDistance;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber)
	{
		this.poiNumber = poiNumber;
	}

	public void disableCache(boolean disableCache)
	{
		this.disableCache = disableCache;
	}
}
