/*
 * Downloads base configuration with command 225. The request carries only the key from Gv and "at"
 * = "2", without the phone credentials, and the thirteen returned "fs" fields are saved through
 * Gv's setters. run() first checks network and GPS, and if either fails it notifies only
 * errHandler and stops. Otherwise it makes the request and pads the elapsed time to at least 500
 * ms before sending an empty message to Main's handler from finally. Fields are written only when
 * both "rs" and "fs" are present, and the value of "rs" itself is not checked.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.Date;

import org.json.JSONObject;

public class ThreadGetBaseInfo extends Thread{
	private Main act = null;
	private String result = null;
	
	public ThreadGetBaseInfo(Main act){
		this.act = act;
	}
	
	public void getBaseInfo() throws Exception{
		
		Gv up = new Gv(act);
    	JSONObject params = new JSONObject();
		params.put("cmd","225");
		params.put("ak",up.getAk());
		params.put("at","2");
		String request = "<X>[" + params.toString() + "]</X>";
		System.out.println("getBaseInfo requst:" + request);
		String getResponse = new Connection().getResponse(request);
		if(getResponse!=null)
		{
				
			System.out.println("getBaseInfo response:" + getResponse.toString());
			String ret = Tools.trimHeadTail(getResponse);
			
			JSONObject ret0 = new JSONObject(ret);	
			
			if(ret0.has("rs") && !ret0.isNull("rs"))
			{
				if(ret0.has("fs") && !ret0.isNull("fs"))
				{
					JSONObject fs1=ret0.getJSONObject("fs");
					// Each getString throws if its key is missing. Since all reads come before the
					// first setter, one missing key leaves every stored value untouched.
					String te = fs1.getString("te");
					String cn = fs1.getString("cn");
					String ce = fs1.getString("ce");
					String pc = fs1.getString("pc");
					String we = fs1.getString("we");
					String sy = fs1.getString("sy");
					String he = fs1.getString("he");
					String ve = fs1.getString("ve");
					String ul = fs1.getString("ul");
					String s1 = fs1.getString("s1");
					String s2 = fs1.getString("s2");
					String s3 = fs1.getString("s3");
					String s4 = fs1.getString("s4");
					
					up.setTe(te);
					up.setCn(cn);
					up.setCe(ce);
					up.setPc(pc);
					up.setWe(we);
					up.setSy(sy);
					up.setHe(he);
					up.setVe(ve);
					up.setUl(ul);
					
					up.setS1(s1);
					up.setS2(s2);
					up.setS3(s3);
					up.setS4(s4);
				}
			}
		}
	}
	public void run(){
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		try{
			Date before = new Date();
			this.getBaseInfo();
			
			// wait until at least 500 ms have passed since the request started
			Date after = new Date();
			// Sleeps in 200 ms steps, so the wait overshoots. A request taking 120 ms sleeps twice
			// and ends near 520 ms, while one taking 600 ms does not sleep at all.
			while(after.getTime() - before.getTime()<500)
			{
				Thread.sleep(200);
				after=new Date();
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Neither what nor obj is set, so Main learns only that loading finished. The message
			// is sent even if getBaseInfo or the sleep threw.
			Message msg = act.handler.obtainMessage();
			act.handler.sendMessage(msg);
		}
	}
}
