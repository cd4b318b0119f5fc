/*
 * Asks the server for the fare on an order for a given distance, using command 231 with the order
 * number and kilometers. The two returned values are handed to the handler as a HashMap under the
 * keys "fe" and "pe". The message is prepared with what = 1 in the constructor and is sent
 * directly when a credential is blank, otherwise from finally. obj stays null unless "rs" is
 * absent or equal to "01" and "fs" is present.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ThreadGetBalanceByKM extends Thread{
	private BaseActivity ctx = null;
	private Message msg = null;
	private String orderNo = null;
	private String kilometers = null;
	
	public ThreadGetBalanceByKM(BaseActivity ctx,String orderNo,String kilometers){
		this.ctx = ctx;
		this.orderNo = orderNo;
		this.kilometers = kilometers;
		msg = ctx.handler.obtainMessage();
		msg.what=1;
	}
	public void run(){
		Gv up = new Gv(ctx);
		String pn =up.getPn();
		String pd =up.getPd();
		// This return is outside the try, so the message is sent here when pn or pd is blank.
		if(pn.trim().equals("") || pd.trim().equals(""))
		{
			ctx.handler.sendMessage(msg);
			return;
		}
		try{
			JSONObject params = new JSONObject();
			params.put("cmd", "231");
			params.put("ak", up.ak);
			params.put("pn", pn);
			params.put("pd", pd);
			params.put("on", orderNo);
			params.put("km", kilometers);
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadGetBalanceByKM requst:" + request);
			String response = new Connection().getResponse(request);
			if(response==null){
				// The finally block still sends msg after this return, with obj null.
				return;
			}
			System.out.println("ThreadGetBalanceByKM response:" + response.toString());
			String r = Tools.trimHeadTail(response);
			JSONObject res = new JSONObject(r);
			
			
			if(res.has("rs") && !res.isNull("rs"))
			{
				String rs = res.getString("rs");
				// Any "rs" other than "01" after trimming ends the request with obj null. A
				// response without "rs" is treated as success and goes on to "fs".
				if(rs == null || !rs.trim().equals("01") )
				{
					return;
				}
			}
			if(res.has("fs") && !res.isNull("fs"))
			{
				// Here "fs" must be an object. getJSONObject throws otherwise, and the catch
				// leaves obj null.
				JSONObject fs = res.getJSONObject("fs");
				String fe = fs.getString("fe");
				String pe = fs.getString("pe");
				HashMap<String, String> map = new HashMap<String, String>(); 
				map.put("fe", fe);
				map.put("pe", pe);
				msg.obj=map;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			ctx.handler.sendMessage(msg);
		}
		
	}
}
