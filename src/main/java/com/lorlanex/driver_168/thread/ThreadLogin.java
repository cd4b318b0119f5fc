/*
 * Logs in by sending command 201 with the given username, password and the "mi" and "ac" values,
 * then reports the server's "rs" code to the handler. Unlike the other threads, it does not send
 * Gv's stored pn and pd. A failed network or GPS check posts to errHandler and nothing is sent to
 * handler.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadLogin extends Thread {
	private BaseActivity act = null;
	private String rs = null;
	private String user = null;
	private String password = null;
    private String mi = null;
    private String ac = null;

	public ThreadLogin(BaseActivity ctx, String user, String password,String mi,String ac) {
		this.act = ctx;
		this.user = user;
		this.password = password;
		this.mi = mi;
		this.ac = ac;
	}

	@Override
	public void run() {

		if (!Tools.isNetworkAndGpsOK(act)) {
			Message errmsg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(errmsg);
			return;
		}
		
		try {
			Gv up = new Gv(act);
			JSONObject obj = new JSONObject();
			obj.put("cmd", "201");
			obj.put("ak", up.getAk());
			obj.put("pn", user);
			obj.put("pd", password);
			obj.put("mi",this.mi);
			obj.put("ac",this.ac);


			StringBuffer sb = new StringBuffer();
			sb.append("<X>");
			sb.append("[");
			sb.append(obj.toString());
			sb.append("]");
			sb.append("</X>");

			String req = sb.toString();
			System.out.println("ThreadLogin requst:" + obj.getString("cmd"));

			Connection conn = new Connection();
			String recv = conn.getResponse(req);
			if (recv == null) {
				return;
			}
			System.out.println("ThreadLogin response:" + recv.toString());

			String pureRecv = Tools.trimHeadTail(recv);

			JSONObject res = new JSONObject(pureRecv);
			// A missing or null "rs" returns with rs still null, which the finally block passes on
			// as obj.
			if (!(res.has("rs")) || res.isNull("rs"))
			  {
				return;
			 }
			 else
			 {
			 this.rs = res.getString("rs");
			 System.out.println("ThreadLogin rs rs:"+rs);
				 // Returning on "01" does not skip the finally block, so success and every other
				 // code reach the handler the same way; only the value of rs differs.
				 if(this.rs != null && this.rs.trim().equals("01"))
				 {
					 return;
				 }
				 
			 }
		}catch (Exception e) {	  
			e.printStackTrace();
		} finally 
		{
				// The message is obtained here, so its what is the default 0 from obtainMessage.
				// obj holds the raw "rs" text, or null if no code was read.
				Message msg = this.act.handler.obtainMessage();
				 msg.obj = this.rs;
				this.act.handler.sendMessage(msg);
		}
	}
}
