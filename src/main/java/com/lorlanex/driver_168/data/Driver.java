/*
 * Mutable record of one driver's strings plus a latitude and longitude, filled through setters,
 * with a toString that prints only some of them.
 */
package com.lorlanex.driver_168.data;

public class Driver
{
	private String cn = null;

	private String gt = null;

	private String km = null;

	/**
	 * Both coordinates default to 0, so an unset position reads as 0,0 and cannot be told apart
	 * from a real point there.
	 */
	private double latitude = 0;

	private String ln = null;

	private double longitude = 0;

	private String rm = null;

	private String rt = null;

	private String ss = null;

	public String getCn()
	{
		return cn;
	}

	public String getGt()
	{
		return gt;
	}

	public String getKm()
	{
		return km;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public String getLn()
	{
		return ln;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public String getRm()
	{
		return rm;
	}

	public String getRt()
	{
		return rt;
	}

	public String getSs()
	{
		return ss;
	}

	public void setCn(String cn)
	{
		this.cn = cn;
	}

	public void setGt(String gt)
	{
		this.gt = gt;
	}

	public void setKm(String km)
	{
		this.km = km;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLn(String ln)
	{
		this.ln = ln;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setRm(String rm)
	{
		this.rm = rm;
	}

	public void setRt(String rt)
	{
		this.rt = rt;
	}

	public void setSs(String ss)
	{
		this.ss = ss;
	}
	
	/**
	 * Labels the output DriverStatus and prints the coordinates under gs, latitude first; cn, km,
	 * rm and rt are left out. With latitude 39.9, longitude 116.4 and the other fields unset, it
	 * gives DriverStatus [ln=null, gs=39.9,116.4, gt=null, ss=null].
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("DriverStatus [ln=");
		builder.append(ln);
		builder.append(", gs=");
		builder.append(latitude);
		builder.append(",");
		builder.append(longitude);
		builder.append(", gt=");
		builder.append(gt);
		builder.append(", ss=");
		builder.append(ss);
		builder.append("]");
		return builder.toString();
	}
	
}
