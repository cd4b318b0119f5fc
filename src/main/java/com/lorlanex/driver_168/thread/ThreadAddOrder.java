/*
 * Submits a new order to the server on a background thread and reports the result to the calling
 * activity's handler. The constructor stores the addresses, time, coordinates and signature, and
 * it also obtains the Message. run() puts those values and the Gv credentials into a command-206
 * JSON object, wraps it in <X>[...]</X> and sends it through Connection. It then copies the
 * response's "rs" field into the message, and the handler receives that message on every path
 * inside run().
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadAddOrder extends Thread{
	private BaseActivity ctx = null;
	private Message msg = null;
	private String startAddress=null;
	private String finishAddress=null;
	private String endAddress=null;
	private String time=null;
	private String lat=null;
	private String lng=null;
	private String signature=null;	
	public ThreadAddOrder(BaseActivity ctx,String startAddress,String finishAddress,String endAddress,String time,String lat,String lng,String signature){
		this.ctx = ctx;
		this.startAddress = startAddress;
		this.finishAddress = finishAddress;
		this.endAddress = endAddress;
		this.time = time;
		this.lat = lat;
		this.lng = lng;
		this.signature = signature;
		// Obtained on the constructing thread, so run() only fills obj and sends it. what is never
		// set here, so it keeps the value obtainMessage gave it.
		msg = ctx.handler.obtainMessage();
	}
	public void run(){
		try{
			Gv up = new Gv(ctx);
			String pn =up.getPn();
			String pd =up.getPd();
			JSONObject params = new JSONObject();
			params.put("cmd","206");
			params.put("ak",up.ak);
			params.put("pn",pn);
			params.put("pd",pd);
			params.put("sa",this.startAddress);
			params.put("fa",this.finishAddress);
			params.put("ea",this.endAddress);
			params.put("ti",this.time);
			params.put("lm",this.lat);
			params.put("lp",this.lng);
			params.put("sg",this.signature);
			params.put("gt","b");
			
			String requst = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadAddOrder requst:" + requst);
			String response = new Connection().getResponse(requst);
			// Returning here still runs the finally block, so a null response produces a message
			// with obj null rather than no message at all.
			if(response==null){
				return;
			}
			System.out.println("ThreadAddOrder response:" + response.toString());
			String result = Tools.trimHeadTail(response);
			JSONObject res = new JSONObject(result);
			if(res.has("rs") && !res.isNull("rs")){
				msg.obj = res.getString("rs");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Sending from finally means the activity is notified after success, after a null
			// response, and after any exception, including a JSON parse failure.
			ctx.handler.sendMessage(msg);
		}
		
	}
}
