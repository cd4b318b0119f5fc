/*
 * Fetches the payment settings for an order with command 233, stores them on the App instance, and
 * then notifies the handler with what = 1. getBalance() makes the request, parses the response,
 * and throws on failure. run() only wraps that call so the prepared message is sent from finally
 * whether it succeeded or not. obj is never set, so the handler learns only that the call has
 * finished and has to read the values from App.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetBalance extends Thread{
	private BaseActivity ctx = null;
	private Message msg = null;
	private String orderNo = null;
	private String kilometers = null;
	private String result = null;
	public ThreadGetBalance(BaseActivity ctx,String orderNo){
		this.ctx = ctx;
		this.orderNo = orderNo;
		msg = ctx.handler.obtainMessage();
		msg.what=1;
	}
	
	public void getBalance() throws Exception{
		
		Gv up = new Gv(ctx);
		String pn =up.getPn();
		String pd =up.getPd();
		JSONObject params = new JSONObject();
		params.put("cmd","233");
		params.put("ak",up.ak);
		params.put("pn",pn);
		params.put("pd",pd);
		params.put("on",this.orderNo);
		
		String request = "<X>[" + params.toString() + "]</X>";
		System.out.println("ThreadGetBalance requst is:" + request);
		String response = new Connection().getResponse(request);
		// A null response skips parsing without throwing, so run() still sends the message.
		if(response!=null)
		{		
			System.out.println("ThreadGetBalance response is:" + response.toString());
			String r = Tools.trimHeadTail(response);
			JSONObject res = new JSONObject(r);
			
			if(res.has("fs") && !res.isNull("fs"))
			{
				JSONArray fsArray = res.getJSONArray("fs");
				App app = (App)ctx.getApplicationContext();
				// Each element overwrites the same three App values, so after the loop App holds
				// the "py", "pa" and "pr" of the last element. An empty array leaves them
				// unchanged.
				for(int i=0;i<fsArray.length();i++)
				{
					JSONObject fsItem = fsArray.getJSONObject(i);
					String payType = fsItem.getString("py");
					String payAccount = fsItem.getString("pa");
					String priceRate = fsItem.getString("pr");
					app.setPy(payType);
					app.setPa(payAccount);
					app.setPr(priceRate);
				}
			}
		}
	}
	
	public void run(){
		try{
			this.getBalance();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			ctx.handler.sendMessage(msg);
		}
		
	}
}
