/*
 * Serializable holder of four strings, filled by the month loader, shown by AccountMonthAdapter
 * and passed to MainAccountMonthDetail in an intent bundle.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import java.io.Serializable;

@SuppressWarnings("serial")
public class AccountMonth implements Serializable{
	private String ye;
	private String in;
	private String ot;
	private String oc;
	
	public String getIn() {
		return in;
	}
	public String getOc() {
		return oc;
	}
	public String getOt() {
		return ot;
	}
	public String getYe() {
		return ye;
	}
	public void setIn(String incomeMoney) {
		this.in = incomeMoney;
	}
	public void setOc(String orderCount) {
		this.oc = orderCount;
	}
	public void setOt(String payMoney) {
		this.ot = payMoney;
	}
	public void setYe(String yearMonth) {
		this.ye = yearMonth;
	}
	
	
}
