/*
 * Uploads the tr record with cmd 226, along with ak, pn and pd from Gv. When
 * Tools.isNetworkAndGpsOK fails, only an empty message is sent to errHandler. Otherwise the
 * reply's rs string, or null, is posted to the activity's handler.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadSendFeedBack extends Thread {
	private BaseActivity act = null;
	private String rs = null;
	private String record = null;
	
	public ThreadSendFeedBack(BaseActivity act, String tr){
		this.act = act;
		this.record = tr;
	}

	@Override
	public void run() {
		// This check comes before the try, so on failure errHandler is the only handler that hears
		// from this run.
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		
		try {
    		Gv sp = new Gv(act);
			JSONObject jo = new JSONObject();
    		//拼json
    		jo.put("cmd", "226");
    		jo.put("ak", sp.getAk());
    		jo.put("pn", sp.getPn());
    		jo.put("pd", sp.getPd());
    		jo.put("tr", record);
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		//发送
    		String s = new Connection().getResponse(json);
    		// Returning here still runs the finally block, so handler receives a message with a
    		// null obj.
    		if(s == null){
    			return;
    		}
    		System.out.println("ThreadLogin response:" + s.toString() + "");
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);

    		JSONObject fromServer = new JSONObject(json);
    		
    		if(fromServer.has("rs") && !fromServer.isNull("rs")) //包含rs键
    			rs = fromServer.getString("rs");
    		
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
    		// A fresh message is obtained here, so what keeps the default from obtainMessage, and
    		// obj is rs, which stays null unless a reply with rs was parsed.
    		Message msg = act.handler.obtainMessage();
    		msg.obj = rs;
    		act.handler.sendMessage(msg);
		}
	}
}
