/*
 * Mutable record of many string values plus one pair of coordinates tied to sa, created empty and
 * filled field by field through setters. It has no logic of its own: getters return exactly what
 * was set, with no parsing or checks. Being Serializable, a whole Order can go into an Intent
 * extra or a Bundle and be rebuilt as a copy on the other side. App holds two lists of these,
 * orders and ordersHist.
 */
package com.lorlanex.driver_168.data;

import java.io.Serializable;

/**
 * 未完成或完成的运单对象
 */
public class Order implements Serializable
{
	/**
	 * Every string starts as null and stays null until its setter runs, so readers must check
	 * before parsing or comparing.
	 */
	private String bt = null;

	private String ce = null;

	private String ch = null;

	private String ci = null;

	private String cl = null;

	private String cm = null;

	private String cn = null;

	private String cs = null;

	private String ct = null;

	private String cw = null;

	private String de = null;

	private String di = null;

	private String dn = null;

	private String dr = null;

	private String ea = null;

	private String ee = null;

	private String eh = null;

	private String et = null;

	private String fa = null;

	private String ft = null;

	private String jm = null;

	private String mc = null;

	private String mk = null;

	private String mn = null;

	private String mr = null;

	private String mt = null;

	private String nt = null;

	private String oe = null;

	private String on = null;

	private String os = null;

	private String ot = null;

	private String pc = null;

	private String pe = null;

	private String pl = null;

	private String pm = null;

	private String pt = null;

	private String py = null;

	private String re = null;

	private String rn = null;

	private String rr = null;

	private String rt = null;

	private String sa = null;

	/**
	 * These two doubles go with sa and default to 0, so a missing position looks like 0,0 rather
	 * than absent. Neither is transient, so both travel with the object when it is serialized.
	 */
	private double sa_longitude = 0;

	private double sa_latitude = 0;

	private String ss = null;

	private String st = null;

	private String ti = null;

	private String tm = null;

	private String ue = null;

	private String ul = null;

	private String wt = null;

	private String xf = null;

	private String xk = null;

	private String yf = null;

	private String ym = null;

	/**
	 * Leaves every field at its default; values come only through the setters. Order does not
	 * override equals, so list lookups such as contains or indexOf match only the same instance.
	 */
	public Order()
	{

	}

	/**
	 * Returns the stored reference as is; null here means the value was never set or was set to
	 * null.
	 */
	public String getBt()
	{
		return bt;
	}

	public String getCe()
	{
		return ce;
	}

	public String getCh()
	{
		return ch;
	}

	public String getCi()
	{
		return ci;
	}

	public String getCl()
	{
		return cl;
	}

	public String getCm()
	{
		return cm;
	}

	public String getCn()
	{
		return cn;
	}

	public String getCs()
	{
		return cs;
	}

	public String getCt()
	{
		return ct;
	}

	public String getCw()
	{
		return cw;
	}

	public String getDe()
	{
		return de;
	}

	public String getDi()
	{
		return di;
	}

	public String getDn()
	{
		return dn;
	}

	public String getDr()
	{
		return dr;
	}

	public String getEa()
	{
		return ea;
	}

	public String getEe()
	{
		return ee;
	}

	public String getEh()
	{
		return eh;
	}

	public String getEt()
	{
		return et;
	}

	public String getFa()
	{
		return fa;
	}

	public String getFt()
	{
		return ft;
	}

	public String getJm()
	{
		return jm;
	}

	public String getMc()
	{
		return mc;
	}

	public String getMk()
	{
		return mk;
	}

	public String getMn()
	{
		return mn;
	}

	public String getMr()
	{
		return mr;
	}

	public String getMt()
	{
		return mt;
	}

	public String getNt()
	{
		return nt;
	}

	public String getOe()
	{
		return oe;
	}

	public String getOn()
	{
		return on;		
	}

	public String getOs()
	{
		return os;
	}

	public String getOt()
	{
		return ot;
	}

	public String getPc()
	{
		return pc;
	}

	public String getPe()
	{
		return pe;
	}

	public String getPl()
	{
		return pl;
	}

	public String getPm()
	{
		return pm;
	}

	public String getPt()
	{
		return pt;
	}

	public String getPy()
	{
		return py;
	}

	public String getRe()
	{
		return re;
	}

	public String getRn()
	{
		return rn;
	}

	public String getRr()
	{
		return rr;
	}

	public String getRt()
	{
		return rt;
	}

	/**
	 * Returns only the string; its position comes separately from getSa_longitude and
	 * getSa_latitude.
	 */
	public String getSa()
	{
		return sa;
	}

	/**
	 * Returns 0 both for a never-set coordinate and for a real zero.
	 */
	public double getSa_longitude()
	{
		return sa_longitude;
	}

	public double getSa_latitude()
	{
		return sa_latitude;
	}

	public String getSs()
	{
		return ss;
	}

	public String getSt()
	{
		return st;
	}

	public String getTi()
	{
		return ti;
	}

	public String getTm()
	{
		return tm;
	}

	public String getUe()
	{
		return ue;
	}

	public String getUl()
	{
		return ul;
	}

	public String getWt()
	{
		return wt;
	}

	public String getXf()
	{
		return xf;
	}

	public String getXk()
	{
		return xk;
	}

	public String getYf()
	{
		return yf;
	}

	public String getYm()
	{
		return ym;
	}

	/**
	 * Setters store the argument unchanged, null included, and touch no other field; setting sa
	 * does not update the two coordinates, and setting the coordinates does not update sa.
	 */
	public void setBt(String bt)
	{
		this.bt = bt;
	}

	public void setCe(String ce)
	{
		this.ce = ce;
	}

	public void setCh(String ch)
	{
		this.ch = ch;
	}

	public void setCi(String ci)
	{
		this.ci = ci;
	}

	public void setCl(String cl)
	{
		this.cl = cl;
	}

	public void setCm(String cm)
	{
		this.cm = cm;
	}

	public void setCn(String cn)
	{
		this.cn = cn;
	}

	public void setCs(String cs)
	{
		this.cs = cs;
	}

	public void setCt(String ct)
	{
		this.ct = ct;
	}

	public void setCw(String cw)
	{
		this.cw = cw;
	}

	public void setDe(String de)
	{
		this.de = de;
	}

	public void setDi(String di)
	{
		this.di = di;
	}

	public void setDn(String dn)
	{
		this.dn = dn;
	}

	public void setDr(String dr)
	{
		this.dr = dr;
	}

	public void setEa(String ea)
	{
		this.ea = ea;
	}

	public void setEe(String ee)
	{
		this.ee = ee;
	}

	public void setEh(String eh)
	{
		this.eh = eh;
	}

	public void setEt(String et)
	{
		this.et = et;
	}

	public void setFa(String fa)
	{
		this.fa = fa;
	}

	public void setFt(String ft)
	{
		this.ft = ft;
	}

	public void setJm(String jm)
	{
		this.jm = jm;
	}

	public void setMc(String mc)
	{
		this.mc = mc;
	}

	public void setMk(String mk)
	{
		this.mk = mk;
	}

	public void setMn(String mn)
	{
		this.mn = mn;
	}

	public void setMr(String mr)
	{
		this.mr = mr;
	}

	public void setMt(String mt)
	{
		this.mt = mt;
	}

	public void setNt(String nt)
	{
		this.nt = nt;
	}

	public void setOe(String oe)
	{
		this.oe = oe;
	}

	public void setOn(String on)
	{
		this.on = on;
	}

	public void setOs(String os)
	{
		this.os = os;
	}

	public void setOt(String ot)
	{
		this.ot = ot;
	}

	public void setPc(String pc)
	{
		this.pc = pc;
	}

	public void setPe(String pe)
	{
		this.pe = pe;
	}

	public void setPl(String pl)
	{
		this.pl = pl;
	}

	public void setPm(String pm)
	{
		this.pm = pm;
	}

	public void setPt(String pt)
	{
		this.pt = pt;
	}

	public void setPy(String py)
	{
		this.py = py;
	}

	public void setRe(String re)
	{
		this.re = re;
	}

	public void setRn(String rn)
	{
		this.rn = rn;
	}

	public void setRr(String rr)
	{
		this.rr = rr;
	}

	public void setRt(String rt)
	{
		this.rt = rt;
	}

	public void setSa(String sa)
	{
		this.sa = sa;
	}

	/**
	 * Sets only the longitude; latitude is set separately, so a half-set pair leaves the other
	 * value at what it was before, 0 by default.
	 */
	public void setSa_longitude(double sa_longitude)
	{
		this.sa_longitude = sa_longitude;
	}

	public void setSa_latitude(double sa_latitude)
	{
		this.sa_latitude = sa_latitude;
	}

	public void setSs(String ss)
	{
		this.ss = ss;
	}

	public void setSt(String st)
	{
		this.st = st;
	}

	public void setTi(String ti)
	{
		this.ti = ti;
	}

	public void setTm(String tm)
	{
		this.tm = tm;
	}

	public void setUe(String ue)
	{
		this.ue = ue;
	}

	public void setUl(String ul)
	{
		this.ul = ul;
	}

	public void setWt(String wt)
	{
		this.wt = wt;
	}

	public void setXf(String xf)
	{
		this.xf = xf;
	}

	public void setXk(String xk)
	{
		this.xk = xk;
	}

	public void setYf(String yf)
	{
		this.yf = yf;
	}

	public void setYm(String ym)
	{
		this.ym = ym;
	}
}
