/*
 * A plain string holder for one partner, filled through its setters by ThreadGetPartner. Every
 * field starts null, and only dn, na, pn and km have getters, which PartnerAdapter reads for its
 * rows.
 */
package com.lorlanex.driver_168.data;

/**
 * 同伴（同一订单附近的司机），由 ThreadGetPartner 填入
 */
public class Partner
{
	private String dn = null;

	private String na = null;

	private String pn = null;

	private String ln = null;

	private String km = null;

	private String gt = null;

	public String getDn()
	{
		return dn;
	}

	public String getNa()
	{
		return na;
	}

	public String getPn()
	{
		return pn;
	}

	public String getKm()
	{
		return km;
	}

	public void setDn(String dn)
	{
		this.dn = dn;
	}

	public void setNa(String na)
	{
		this.na = na;
	}

	public void setPn(String pn)
	{
		this.pn = pn;
	}

	public void setLn(String ln)
	{
		this.ln = ln;
	}

	public void setKm(String km)
	{
		this.km = km;
	}

	public void setGt(String gt)
	{
		this.gt = gt;
	}
}
