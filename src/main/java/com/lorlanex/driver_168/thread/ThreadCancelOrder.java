/*
 * Cancels an order on the server from a background thread. run() sends command 220 with the order
 * number, reason code and remark along with the Gv credentials, and it forwards the server's "rs"
 * value to the activity handler. The Message is created in the constructor with what = 0. The
 * finally block sends it once whatever happens, and obj stays null when there is no response, no
 * "rs" field, or an exception.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadCancelOrder extends Thread{
	private BaseActivity ctx = null;
	private Message msg = null;
	/**
	 * Holds the "rs" value from the response, and the same value is copied into msg.obj.
	 */
	private String result = null;
	private String orderNo = null;
	private String reasonCode=null;
	private String reasonRemark=null;
	public ThreadCancelOrder(BaseActivity ctx,String orderNo,String reasonCode,String reasonRemark){
		this.ctx = ctx;
		this.orderNo = orderNo;
		this.reasonCode = reasonCode;
		this.reasonRemark = reasonRemark;
		msg = ctx.handler.obtainMessage();
		msg.what=0;
	}
	
	public void run(){
		try{
			
			Gv up = new Gv(ctx);
			String pn =up.getPn();
			String pd =up.getPd();
				
			JSONObject params = new JSONObject();
			params.put("cmd","220");
			params.put("ak",up.ak);
			params.put("pn",pn);
			params.put("pd",pd);
			params.put("on",this.orderNo);
			
			params.put("rc",this.reasonCode);
			params.put("rr",this.reasonRemark);
			
			
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadCancelOrder requst:" + request);
			String response = new Connection().getResponse(request);
			if(response==null){
				// The finally block still sends msg after this return, with obj left null.
				return;
			}
			System.out.println("ThreadCancelOrder response:" + response.toString());
			String r = Tools.trimHeadTail(response);
			JSONObject res = new JSONObject(r);
			if(res.has("rs") && !res.isNull("rs")){
				this.result = res.getString("rs");
				msg.obj=this.result;
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			ctx.handler.sendMessage(msg);
		}
	}
}
