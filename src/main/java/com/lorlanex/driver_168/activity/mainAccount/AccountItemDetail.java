/*
 * Holds one row of the monthly account detail list as unparsed strings. The short accessors map to
 * fields: In is income, On is orderNum, Ot is pay, and Ye is yearMonth.
 */
package com.lorlanex.driver_168.activity.mainAccount;

public class AccountItemDetail {
	private String yearMonth;
	private String orderNum;
	private String income;
	private String pay;
	private String id;
	public AccountItemDetail() {
		
	}
	public String getId() {
		return id;
	}
	public String getIn() {
		return income;
	}
	public String getOn() {
		return orderNum;
	}
	public String getOt() {
		return pay;
	}
	public String getYe() {
		return yearMonth;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIn(String income) {
		this.income = income;
	}
	public void setOn(String orderNum) {
		this.orderNum = orderNum;
	}
	public void setOt(String pay) {
		this.pay = pay;
	}
	public void setYe(String yearMonth) {
		this.yearMonth = yearMonth;
	}
}
