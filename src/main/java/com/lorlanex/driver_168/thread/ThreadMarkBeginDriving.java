/*
 * Marks the start of driving for one order with command 213, sending only the stored credentials
 * and the order number. It posts the raw "rs" to the handler with what 3, or null if no code was
 * read. There is no network or GPS check.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadMarkBeginDriving extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String on = null;
	
	public ThreadMarkBeginDriving(BaseActivity ctx, String ordernumber)
	{
		this.ctx = ctx;
		this.on = ordernumber;
		this.msg = this.ctx.handler.obtainMessage();
		// what 3 lets a handler that also receives the arrival thread's what 2 tell the two
		// replies apart.
		this.msg.what = 3;
	}
	
	public void run()
	{
		
		// Gv is created outside the try, so a failure here ends run without sending any message.
		Gv up = new Gv(this.ctx);
		try{	
		
		JSONObject obj = new JSONObject();
		obj.put("cmd", "213");
		obj.put("ak",up.ak);
		obj.put("pn",up.getPn());
		obj.put("pd",up.getPd());
		obj.put("on",on );
		
		StringBuffer sb = new StringBuffer();
		sb.append("<X>");
		sb.append("[");
		sb.append(obj.toString());
		sb.append("]");
		sb.append("</X>");

		String req = sb.toString();
		System.out.println("ThreadMarkBeginDriving requst:" + obj.getString("cmd"));
		
		Connection conn = new Connection();
		String recv = conn.getResponse(req);
		if (recv == null) {
			return;
		}
		System.out.println("ThreadMarkBeginDriving response:" + recv.toString());
		
		String pureRecv = Tools.trimHeadTail(recv);
		JSONObject a = new JSONObject(pureRecv);
		// obj holds whatever "rs" text came back; a reply without it, or a null reply, leaves obj
		// null.
		if (a.has("rs")  && !a.isNull("rs") ) 
		{	
			String rs =a.getString("rs");
			this.msg.obj=rs;
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			this.ctx.handler.sendMessage(this.msg);	
			
		}
  }

}
