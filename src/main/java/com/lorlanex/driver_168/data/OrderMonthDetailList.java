/*
 * Mutable holder of four strings, in, on, ot and ye, all null until set; unlike OrderMonthList it
 * has on in place of oc and is not Serializable.
 */
package com.lorlanex.driver_168.data;

/**
 * 月对象
 */
public class OrderMonthDetailList
{
	private String in;

	private String on;

	private String ot;

	private String ye;

	public OrderMonthDetailList()
	{

	}

	public String getIn()
	{
		return in;
	}

	public String getOn()
	{
		return on;
	}

	public String getOt()
	{
		return ot;
	}

	public String getYe()
	{
		return ye;
	}

	public void setIn(String in)
	{
		this.in = in;
	}

	public void setOn(String on)
	{
		this.on = on;
	}

	public void setOt(String ot)
	{
		this.ot = ot;
	}

	public void setYe(String ye)
	{
		this.ye = ye;
	}
}
