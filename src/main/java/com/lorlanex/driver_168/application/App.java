/*
 * Holds the app's shared in-memory state for the whole process: lists of notices, orders, order
 * history, partners, drivers and account records, one AccountBase, and a set of string values.
 * Activities reach it through the application object, read the live lists through getters and
 * replace them through setters. Nothing here writes any of it to storage, so it all starts empty
 * again in a new process. On creation it registers the CrashHandler singleton with itself.
 */
package com.lorlanex.driver_168.application;

import android.app.ActivityManager;
import android.app.Application;

import com.lorlanex.driver_168.activity.mainAccount.AccountItemDetail;
import com.lorlanex.driver_168.activity.mainAccount.AccountMonth;
import com.lorlanex.driver_168.data.AccountBase;
import com.lorlanex.driver_168.data.Driver;
import com.lorlanex.driver_168.data.Notice;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.data.Partner;

import java.util.ArrayList;
import java.util.List;

public class App extends Application
{
	/**
	 * Each list starts empty rather than null, so a screen that reads one before any load gets
	 * zero items, not a null reference.
	 */
	public ArrayList<Notice> notices = new ArrayList<Notice>();

	public ArrayList<Order> orders = new ArrayList<Order>();

	/**
	 * notices, orders and ordersHist are public fields and also have getters; both paths reach the
	 * same object, so assigning the field directly has the same effect as calling its setter.
	 */
	public ArrayList<Order> ordersHist = new ArrayList<Order>();

	private List<Partner> partners = new ArrayList<Partner>();

	private List<AccountMonth> AccountMonthList = new ArrayList<AccountMonth>();

	private List<AccountItemDetail> accountItemDetailList = new ArrayList<AccountItemDetail>();

	private ArrayList<Driver> drivers = new ArrayList<Driver>();
	
	/**
	 * Created up front, so getAccountBase returns a usable object before any account data arrives;
	 * it stays non-null unless setAccountBase is given null.
	 */
	private AccountBase accountBase = new AccountBase();

	/**
	 * These strings stay null until their setters run, so callers must handle null before parsing
	 * or showing them.
	 */
	private String py = null;
	private String pa = null;
	private String pr = null;
	private String fe = null;
	private String pe = null;
	private String de = null;
	private String ue = null;
	private String jiTuanYuE = null;
	private String tm = null;
	private String pm = null;
	private String feeExtra = null;
	private String feeExtraDesc = null;

	public AccountBase getAccountBase()
	{
		return accountBase;
	}

	public List<AccountItemDetail> getAccountItemDetailList()
	{
		return accountItemDetailList;
	}

	public List<AccountMonth> getAccountMonthList()
	{
		return AccountMonthList;
	}

	public String getDe()
	{
		return de;
	}

	public ArrayList<Driver> getDrivers()
	{
		return drivers;
	}

	public String getFe()
	{
		return fe;
	}

	public String getFeeExtra()
	{
		return feeExtra;
	}

	public String getFeeExtraDesc()
	{
		return feeExtraDesc;
	}

	public String getJiTuanYuE()
	{
		return jiTuanYuE;
	}

	public ArrayList<Notice> getNotices()
	{
		return notices;
	}

	/**
	 * Returns the live list, not a copy: adding to it or clearing it changes what every other
	 * screen sees.
	 */
	public ArrayList<Order> getOrders()
	{
		return orders;
	}

	public ArrayList<Order> getOrdersHist()
	{
		return ordersHist;
	}

	public String getPa()
	{
		return pa;
	}

	public List<Partner> getPartners()
	{
		return partners;
	}

	public String getPe()
	{
		return pe;
	}

	public String getPm()
	{
		return pm;
	}

	public String getPr()
	{
		return pr;
	}

	public String getPy()
	{
		return py;
	}

	public String getTm()
	{
		return tm;
	}

	public String getUe()
	{
		return ue;
	}
	
	public boolean isMainAlive()
	{
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		// The running tasks are not inspected, so this always reports false.
		for (ActivityManager.RunningTaskInfo info : list)
		{
		}
		return false;
	}
	
	/**
	 * Runs once per process, before any activity is created, so the crash handler is in place for
	 * every screen.
	 */
	@Override
	public void onCreate()
	{
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	public void setAccountBase(AccountBase accountBase)
	{
		this.accountBase = accountBase;
	}

	public void setAccountItemDetailList(List<AccountItemDetail> accountItemDetailList)
	{
		this.accountItemDetailList = accountItemDetailList;
	}

	public void setAccountMonthList(List<AccountMonth> accountMonthList)
	{
		AccountMonthList = accountMonthList;
	}

	public void setDe(String de)
	{
		this.de = de;
	}

	public void setDrivers(ArrayList<Driver> drivers)
	{
		this.drivers = drivers;
	}

	public void setFe(String fe)
	{
		this.fe = fe;
	}

	public void setFeeExtra(String feeExtra)
	{
		this.feeExtra = feeExtra;
	}

	public void setFeeExtraDesc(String feeExtraDesc)
	{
		this.feeExtraDesc = feeExtraDesc;
	}

	public void setJiTuanYuE(String jiTuanYuE)
	{
		this.jiTuanYuE = jiTuanYuE;
	}

	public void setNotices(ArrayList<Notice> notices)
	{
		this.notices = notices;
	}

	/**
	 * Replaces the reference only: a list obtained earlier from getOrders keeps its old contents
	 * and no longer follows this object.
	 */
	public void setOrders(ArrayList<Order> orders)
	{
		this.orders = orders;
	}

	public void setOrdersHist(ArrayList<Order> ordersHist)
	{
		this.ordersHist = ordersHist;
	}

	public void setPa(String pa)
	{
		this.pa = pa;
	}

	public void setPartners(List<Partner> partners)
	{
		this.partners = partners;
	}

	public void setPe(String pe)
	{
		this.pe = pe;
	}

	public void setPm(String pm)
	{
		this.pm = pm;
	}

	public void setPr(String pr)
	{
		this.pr = pr;
	}

	public void setPy(String py)
	{
		this.py = py;
	}

	public void setTm(String tm)
	{
		this.tm = tm;
	}

	public void setUe(String ue)
	{
		this.ue = ue;
	}
}
