/*
 * Mutable record of six strings set one by one through setters, every field starting as null.
 */
package com.lorlanex.driver_168.data;

/**
 * 公告实体类
 */
public class Notice
{
	private String at = null;
	
	private String cd = null;

	private String cr = null;

	private String ct = null;
	
	private String ti = null;

	private String url = null;
	
	public String getAt()
	{
		return at;
	}
	
	public String getCd()
	{
		return cd;
	}

	public String getCr()
	{
		return cr;
	}

	public String getCt()
	{
		return ct;
	}
	
	public String getTi()
	{
		return ti;
	}
	
	public String getUrl()
	{
		return url;
	}

	public void setAt(String at)
	{
		this.at = at;
	}

	public void setCd(String cd)
	{
		this.cd = cd;
	}

	public void setCr(String cr)
	{
		this.cr = cr;
	}
	
	public void setCt(String ct)
	{
		this.ct = ct;
	}

	public void setTi(String ti)
	{
		this.ti = ti;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	/**
	 * Prints five of the six fields in the order at, ti, cd, cr, ct, which differs from
	 * declaration order. url is left out, so two notices that differ only in url print the same.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("Notice [at=");
		builder.append(at);
		builder.append(", ti=");
		builder.append(ti);
		builder.append(", cd=");
		builder.append(cd);
		builder.append(", cr=");
		builder.append(cr);
		builder.append(", ct=");
		builder.append(ct);
		builder.append("]");
		return builder.toString();
	}
}
