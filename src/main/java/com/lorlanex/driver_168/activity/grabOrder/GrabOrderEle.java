/*
 * Holds five strings for an order element: distance, sum, from, to and time. Each stays null until
 * its setter is called, and the getters and setters store and return values without any checking
 * or conversion.
 */
package com.lorlanex.driver_168.activity.grabOrder;

public class GrabOrderEle
{
	private String distance = null;
	private String sum = null;
	private String from = null;
	private String to = null;
	private String time = null;

	public String getDistance()
	{
		return distance;
	}

	public String getFrom()
	{
		return from;
	}

	public String getSum()
	{
		return sum;
	}

	public String getTime()
	{
		return time;
	}

	public String getTo()
	{
		return to;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public void setFrom(String from)
	{
		this.from = from;
	}

	public void setSum(String sum)
	{
		this.sum = sum;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setTo(String to)
	{
		this.to = to;
	}
}
