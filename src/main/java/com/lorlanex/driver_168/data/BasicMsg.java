/*
 * Bundles six strings passed once to the constructor; there are no setters, so an instance never
 * changes after it is built. The field names match keys that Gv stores.
 */
package com.lorlanex.driver_168.data;

public class BasicMsg
{
	private String te = null;

	private String pc = null;

	private String we = null;

	private String sy = null;

	private String he = null;

	private String ve = null;

	/**
	 * Arguments are taken by position in the order te, pc, we, sy, he, ve, so swapping two strings
	 * at a call site still compiles but mixes up the fields.
	 */
	public BasicMsg(String te, String pc, String we, String sy, String he, String ve)
	{
		this.te = te;
		this.pc = pc;
		this.we = we;
		this.sy = sy;
		this.he = he;
		this.ve = ve;
	}

	public String getHe()
	{
		return he;
	}

	public String getPc()
	{
		return pc;
	}

	public String getSy()
	{
		return sy;
	}

	public String getTe()
	{
		return te;
	}

	public String getVe()
	{
		return ve;
	}

	public String getWe()
	{
		return we;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("BasicMsg [te=");
		builder.append(te);
		builder.append(", pc=");
		builder.append(pc);
		builder.append(", we=");
		builder.append(we);
		builder.append(", sy=");
		builder.append(sy);
		builder.append(", he=");
		builder.append(he);
		builder.append(", ve=");
		builder.append(ve);
		builder.append("]");
		return builder.toString();
	}
}
