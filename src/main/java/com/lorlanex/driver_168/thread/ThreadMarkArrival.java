/*
 * Reports arrival at an order with command 212, sending the order number and the operator as "ct".
 * It posts the raw "rs" string to the handler with what 2, or null if no code was read. There is
 * no network or GPS check, so the request is always attempted.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadMarkArrival extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String on = null;
	private String ct = null;
	
	public ThreadMarkArrival(BaseActivity ctx, String ordernumber, String operator)
	{
		this.ctx = ctx;
		this.on = ordernumber;
		this.ct = operator;
		this.msg = this.ctx.handler.obtainMessage();
		this.msg.what = 2;
	}
	
	public void run()
	{
		// Gv is built before the try, so an exception here leaves run before the finally block and
		// no message is sent.
		Gv up = new Gv(this.ctx);
		try{
		JSONObject obj = new JSONObject();
		obj.put("cmd", "212");
		obj.put("ak",up.ak);
		obj.put("pn",up.getPn());
		obj.put("pd",up.getPd());
		obj.put("on",on );
		obj.put("ct", ct);
		
		
		StringBuffer sb = new StringBuffer();
		sb.append("<X>");
		sb.append("[");
		sb.append(obj.toString());
		sb.append("]");
		sb.append("</X>");

		String req = sb.toString();
		System.out.println("ThreadSendCallClient requst:" + obj.getString("cmd"));
		
		Connection conn = new Connection();		
		
		String recv =conn.getResponse(req);
		if (recv == null) {
			return;
		}
		System.out.println("ThreadSendCallClient response:" + recv.toString());
		
		String pureRecv = Tools.trimHeadTail(recv);
		JSONObject a = new JSONObject(pureRecv);
		// Any "rs" value, including failure codes, is passed through untouched; the handler has to
		// compare it itself.
		if (a.has("rs")  && !a.isNull("rs") ) 
		{	
			String rs = a.getString("rs");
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
