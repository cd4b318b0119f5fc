/*
 * Mutable holder of four strings, all null until set. Being Serializable, an instance can travel
 * in an Intent extra, and it shares in, ot and ye with OrderMonthDetailList.
 */
package com.lorlanex.driver_168.data;

import java.io.Serializable;

/**
 * 月对象
 */
public class OrderMonthList implements Serializable
{
	private String in;

	private String oc;

	private String ot;

	private String ye;

	public OrderMonthList()
	{

	}

	public String getIn()
	{
		return in;
	}

	public String getOc()
	{
		return oc;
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

	public void setOc(String oc)
	{
		this.oc = oc;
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
