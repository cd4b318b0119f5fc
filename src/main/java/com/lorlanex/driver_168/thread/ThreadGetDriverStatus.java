/*
 * Queries the driver's status with command 204 and passes the "ss" value from the response's "fs"
 * object to the activity handler as obj, with what = 0. A network/GPS failure notifies only
 * errHandler, and no request is sent. On every other path the finally block sends the message
 * once. obj stays null for a null response, an "rs" other than "01", a missing "fs", or a parse
 * error.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadGetDriverStatus extends Thread{
	private BaseActivity act = null;
	private String result = null;
	private android.os.Message msg = null;
	
	public ThreadGetDriverStatus(BaseActivity act){
		this.act = act;
		msg = act.handler.obtainMessage();
		msg.what=0;
	}
	
	public void run(){
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		try{
			Gv up = new Gv(act);
			JSONObject params = new JSONObject();
			params.put("cmd","204");
			params.put("ak",up.getAk());
			params.put("pn",up.getPn());
			params.put("pd",up.getPd());
			
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadGetDriverStatus requst:" + request);
			
			String response = new Connection().getResponse(request);
			if(response==null){
				return;
			}
			System.out.println("ThreadGetDriverStatus response:" + response.toString());
			String r = Tools.trimHeadTail(response);
			JSONObject res = new JSONObject(r);
			
			if(res.has("rs") && !res.isNull("rs"))
			{
				result = res.getString("rs");
				// A present "rs" must trim to "01" for processing to continue, while an absent
				// "rs" is still treated as success.
				if(result == null || !result.trim().equals("01") )
				{
					return;
				}
			}
			if(res.has("fs") && !res.isNull("fs"))
			{
				JSONObject fs = res.getJSONObject("fs");
				String loginName = fs.getString("ln");
				// Only serviceStatus reaches the handler. The other three values are read and
				// discarded, but a missing key among them still throws and leaves obj null.
				String gameStatus = fs.getString("gs");
				String gameType = fs.getString("gt");
				String serviceStatus = fs.getString("ss");
				
				msg.obj=serviceStatus;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			act.handler.sendMessage(msg);
		}
	}
}
