/*
 * Asks the server for partners near an order with command 227 and posts a list of Partner to the
 * activity's handler with what 5. The order number goes out as "on" and the location string as
 * "gs", with "gt" fixed to "b" and "ss" empty. If "rs" is present but not "01", or "fs" is
 * missing, obj stays null. Otherwise each "fs" element becomes a Partner and one blank Partner is
 * appended. A failed network or GPS check goes to errHandler instead of handler.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Partner;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetPartner extends Thread{

	private BaseActivity act = null;
	private String rs = null;
	private Message msg = null;
	private String on = null;
	private String loc = null;

	public ThreadGetPartner(BaseActivity ctx, String on, String loc){
		this.act =ctx;
		this.on=on;
		this.loc = loc;
		this.msg =this.act.handler.obtainMessage();
		// what 5 is set once here and holds for every outcome, so the handler tells success from
		// failure only by whether obj is null.
		this.msg.what = 5;
	}
	
	public void run(){
		if (!Tools.isNetworkAndGpsOK(act)) {
			Message errmsg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(errmsg);
			return;
		}

		try {
			Gv up = new Gv(act);
			
			
			JSONObject obj = new JSONObject();
			obj.put("cmd", "227");
			obj.put("ak", up.getAk());
			obj.put("pn", up.getPn());
			obj.put("pd", up.getPd());
			obj.put("on", this.on);  
			obj.put("gs", loc);
			obj.put("gt", "b");
			obj.put("ss", "");

			StringBuffer sb = new StringBuffer();
			sb.append("<X>");
			sb.append("[");
			sb.append(obj.toString());
			sb.append("]");
			sb.append("</X>");

			String req = sb.toString();
			System.out.println("ThreadGetPartner requst:" + obj.getString("cmd"));

			Connection conn = new Connection();
			String recv = conn.getResponse(req);
			if (recv == null) {
				return;
			}
			System.out.println("ThreadGetPartner response:" + recv.toString());
			String pureRecv = Tools.trimHeadTail(recv);
			JSONObject res = new JSONObject(pureRecv);
			// An absent or null "rs" lets parsing continue; a present value other than "01" after
			// trimming returns with obj null.
			if(res.has("rs") && !res.isNull("rs"))
			{
				rs = res.getString("rs");
				if(rs == null || !rs.trim().equals("01"))
				{
					
					return;
				}
			}
		   
		    if(!res.has("fs") || res.isNull("fs"))
		    {
		    	
		    	return;
		    }else
		    {
		    	List<Partner> lstPartner = new ArrayList<Partner>();
		    	JSONArray arry = new JSONArray(res.getString("fs"));
		    	int length = arry.length();
		    	String dn;
		    	String pn;
		    	String ln;
		    	
		    	String km;
		    	String gt;
		    	// Each element must hold dn, na, pn, ln, km, gs and gt. Any missing key throws,
		    	// and since obj is set only after the loop, no partial list is posted.
		    	for(int i = 0;i<length;i++)
		    	{
		    		JSONObject obj_fs_element = arry.getJSONObject(i);
		    		Partner obj_Partner = new Partner();
		    	 	dn = obj_fs_element.getString("dn");
			    	String na = obj_fs_element.getString("na");
			    	pn = obj_fs_element.getString("pn");
			    	ln =  obj_fs_element.getString("ln");
			    	km =  obj_fs_element.getString("km");
			    	// The "gs" value is read and discarded, yet its absence still throws and
			    	// aborts the whole list.
			    	obj_fs_element.getString("gs");
			    	gt =  obj_fs_element.getString("gt");
		    	
		    	
		    	
		    	obj_Partner.setDn(dn);
		    	obj_Partner.setNa(na);
		    	obj_Partner.setPn(pn);
		    	obj_Partner.setLn(ln);
		    	obj_Partner.setKm(km);
		    	obj_Partner.setGt(gt);
		    	
		    	lstPartner.add(obj_Partner);
		    	}
		    	
		    	// The list always ends with one Partner from the default constructor. Three server
		    	// entries give four items, and an empty "fs" array gives one.
		    	lstPartner.add(new Partner());
				this.msg.obj = lstPartner;
		    }
			
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			this.act.handler.sendMessage(this.msg);
		}
	}
}
