/*
 * Reads and writes string values in the private "user" shared-preferences file, each stored under
 * a key equal to its field name, so the values survive restarts. Every Gv built from any context
 * of the app sees the same values. Getters return the stored value and fall back to the matching
 * field, which nothing assigns, so a missing key yields null. The ak value is the exception: it
 * lives only in this object's field.
 */
package com.lorlanex.driver_168.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the "user" shared preferences.
 */
public class Gv
{
	private SharedPreferences preferences = null;

	/**
	 * Kept only in memory: setAk changes this instance alone, and each new Gv starts again from
	 * this default.
	 */
	public String ak = "BJ168-BJ";

	/**
	 * These fields serve only as getString defaults; the setters write to preferences and never
	 * here, so each field stays null.
	 */
	private String pn = null;

	private String pd = null;

	private String pdBackup = null;
	
	private String te = null;

	private String cn = null;

	private String ce = null;

	private String pc = null;

	private String we = null;

	private String sy = null;

	private String he = null;
	
	private String ve = null;

	private String ul = null;

	private String s1 = null;

	private String s2 = null;

	private String s3 = null;

	private String s4 = null;

	public Gv(Context context)
	{
		// MODE_PRIVATE limits the file to this app, and asking for the same name returns the same
		// shared preferences object for every instance.
		preferences = context.getSharedPreferences("user", context.MODE_PRIVATE);
	}

	public String getAk()
	{
		return ak;
	}

	public String getCe()
	{
		return preferences.getString("ce", ce);
	}

	public String getCn()
	{
		return preferences.getString("cn", cn);
	}

	public String getHe()
	{
		return preferences.getString("he", he);
	}

	public String getPc()
	{
		return preferences.getString("pc", pc);
	}

	public String getPd()
	{
		// pd and pdBackup are separate keys, so writing one leaves the other unchanged.
		return preferences.getString("pd", pd);
	}
	
	public String getPdBackup()
	{
		return preferences.getString("pdBackup", pdBackup);
	}

	public String getPn()
	{
		return preferences.getString("pn", pn);
	}

	public String getS1()
	{
		return preferences.getString("s1", s1);
	}

	public String getS2()
	{
		return preferences.getString("s2", s2);
	}

	public String getS3()
	{
		return preferences.getString("s3", s3);
	}

	public String getS4()
	{
		return preferences.getString("s4", s4);
	}

	public String getSy()
	{
		return preferences.getString("sy", sy);
	}

	public String getTe()
	{
		return preferences.getString("te", te);
	}

	public String getUl()
	{
		return preferences.getString("ul", ul);
	}
	
	public String getVe()
	{
		return preferences.getString("ve", ve);
	}
	
	public String getWe()
	{
		return preferences.getString("we", we);
	}

	public void setAk(String ak)
	{
		this.ak = ak;
	}

	/**
	 * Each setter opens its own editor and commits, which writes synchronously before returning,
	 * so setting several keys means several separate writes and a getter called right after sees
	 * the new value.
	 */
	public void setCe(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		// Putting null removes the key, after which the getter returns null again.
		editor.putString("ce", s);
		editor.commit();

	}

	public void setCn(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("cn", s);
		editor.commit();
	}

	public void setHe(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("he", s);
		editor.commit();
	}

	public void setPc(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pc", s);
		editor.commit();
	}

	public void setPd(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pd", s);
		editor.commit();
	}
	
	public void setPdBackup(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pdBackup", s);
		editor.commit();
	}

	public void setPn(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("pn", s);
		editor.commit();
	}

	public void setS1(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("s1", s);
		editor.commit();
	}

	public void setS2(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("s2", s);
		editor.commit();
	}

	public void setS3(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("s3", s);
		editor.commit();
	}

	public void setS4(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("s4", s);
		editor.commit();
	}

	public void setSy(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("sy", s);
		editor.commit();
	}

	public void setTe(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("te", s);
		editor.commit();
	}

	public void setUl(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ul", s);
		editor.commit();
	}
	
	public void setVe(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("ve", s);
		editor.commit();
	}
	
	public void setWe(String s)
	{
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("we", s);
		editor.commit();
	}
}
