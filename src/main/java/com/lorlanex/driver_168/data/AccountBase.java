/*
 * Carries one set of seven account strings, all null until their setters run. Being Serializable,
 * it can be passed between screens as an Intent extra, and App keeps one instance created up
 * front.
 */
package com.lorlanex.driver_168.data;

import java.io.Serializable;

public class AccountBase implements Serializable
{

	/**
	 * Nothing converts or checks these values; each setter stores whatever string it is given,
	 * null included.
	 */
	private String dc;

	private String fc;

	private String ie;

	private String jf;

	private String oc;

	private String se;

	private String sn;

	public String getDc()
	{
		return dc;
	}

	public String getFc()
	{
		return fc;
	}

	public String getIe()
	{
		return ie;
	}

	public String getJf()
	{
		return jf;
	}

	public String getOc()
	{
		return oc;
	}

	public String getSe()
	{
		return se;
	}

	public String getSn()
	{
		return sn;
	}

	public void setDc(String dc)
	{
		this.dc = dc;
	}

	public void setFc(String fc)
	{
		this.fc = fc;
	}

	public void setIe(String ie)
	{
		this.ie = ie;
	}

	public void setJf(String jf)
	{
		this.jf = jf;
	}

	public void setOc(String oc)
	{
		this.oc = oc;
	}

	public void setSe(String se)
	{
		this.se = se;
	}

	public void setSn(String sn)
	{
		this.sn = sn;
	}
}
