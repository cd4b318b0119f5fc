/*
 * Sends command 238 with the stored credentials on behalf of Main and reports the server's "rs"
 * value to Main's handler. The message is built in the finally block, so it is sent once on every
 * path. Its obj is null if the response was null, had no "rs", or failed to parse.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.activity.Main;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadExit extends Thread{
	private Main act = null;
	private String result = null;
	
	public ThreadExit(Main act){
		this.act = act;
	}
	
	public void run(){
		try{
			Gv up = new Gv(act);
	    	JSONObject params = new JSONObject();
			params.put("cmd","238");
			params.put("ak",up.getAk());
			params.put("pn",up.getPn());
			params.put("pd",up.getPd());
			
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadExit requst:" + request);
			String getResponse = new Connection().getResponse(request);
			if(getResponse==null){
				return;
			}
			System.out.println("ThreadExit response:" + getResponse.toString());
			String ret = Tools.trimHeadTail(getResponse);
			
			JSONObject ret0 = new JSONObject(ret);	
			
			if(ret0.has("rs") && !ret0.isNull("rs"))
			{
				// Stored in a field so the finally block, which is outside this scope, can attach
				// it to the message.
				this.result = ret0.getString("rs");
				
				System.out.println("ThreadExit rs rs:" + this.result);
			}

		}catch(Exception e){
			e.printStackTrace();
		}finally{
			Message msg = act.handler.obtainMessage();
			msg.obj = this.result;
			act.handler.sendMessage(msg);	
		}
	}
}
