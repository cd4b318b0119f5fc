/*
 * Immutable holder for three strings given to the constructor, with a toString that prints all
 * three; when each is null it gives LastCall [na=null, mn=null, ln=null].
 */
package com.lorlanex.driver_168.data;

/**
 * 上一个联系人对象
 */
public class LastCall
{
	private String na = null;

	private String mn = null;

	private String ln = null;
	
	public LastCall(String na, String mn, String ln)
	{
		this.na = na;
		this.mn = mn;
		this.ln = ln;
	}

	public String getLn()
	{
		return ln;
	}

	public String getMn()
	{
		return mn;
	}

	public String getNa()
	{
		return na;
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("LastCall [na=");
		builder.append(na);
		builder.append(", mn=");
		builder.append(mn);
		builder.append(", ln=");
		builder.append(ln);
		builder.append("]");
		return builder.toString();		
	}
}
