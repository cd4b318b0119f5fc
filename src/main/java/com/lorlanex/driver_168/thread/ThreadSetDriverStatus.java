/*
 * Sets the driver's status and reports it back to the activity. run first checks the network with
 * Tools.isNetworkAndGpsOK, then sends cmd 208 with the given ss. If the rs value is absent or
 * "01", it calls getStatus, which sends cmd 204 and, when the reply has fs, puts fs.ss into a new
 * what 0 message. Both methods write the shared rs and msg fields. The finally block in run posts
 * whichever message msg holds at that point.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadSetDriverStatus extends Thread {
	private BaseActivity act = null;
	/**
	 * The last rs read, by run first and then by getStatus; any value other than "01" stops
	 * further processing.
	 */
	private String rs = null;
	/**
	 * what 0 with a null obj until getStatus finds fs in the 204 reply.
	 */
	private Message msg = null;
	private String ss = null;
	
	public ThreadSetDriverStatus(BaseActivity act, String ss){
		this.act = act;
		this.ss = ss;
		msg = act.handler.obtainMessage();
		msg.what = 0;
	}
	
	/**
	 * Throws to run, so any failure here leaves msg as it stood before.
	 */
	public void getStatus() throws Exception{
    	Gv sp = new Gv(act);
		JSONObject jo = new JSONObject();
		jo.put("cmd", "204");
		jo.put("ak", sp.getAk());
		jo.put("pn", sp.getPn());
		jo.put("pd", sp.getPd());
		
		//组json包
		String json = "<X>[" + jo.toString() + "]</X>";
		//发送
		String s = new Connection().getResponse(json);
		if(s == null){
			return;
		}
		System.out.println("ThreadGetDriverStatus response:" + s.toString());
		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
		
		JSONObject fromServer = new JSONObject(json);
		// A missing rs does not stop the method; only an rs that is present and not "01" returns
		// before fs is read.
		if(fromServer.has("rs") && !fromServer.isNull("rs")){
			rs = fromServer.getString("rs");
			if(rs == null || !rs.trim().equals("01")){
				return;
			}
		}

		if(fromServer.has("fs") && !fromServer.isNull("fs")){ //包含fs键
			fromServer = fromServer.getJSONObject("fs");
			// getString throws if ln, gs, gt or ss is missing. That happens before msg is
			// replaced, so the handler then gets what 0 with a null obj.
			String o_name = fromServer.getString("ln"); 
			String o_x = fromServer.getString("gs");
			String o_y = fromServer.getString("gt");
			String o_status = fromServer.getString("ss");
			
			// Replaces the message built in the constructor. For example, an rs of "01" with fs
			// {"ss":"1",...} posts what 0 with obj "1".
			msg = act.handler.obtainMessage();
			msg.obj = o_status;
			msg.what = 0;
		}
	}

	@Override
	public void run() {
		
		// Returns before the try, so on failure only errHandler is told and handler gets nothing.
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}

		try {
    		Gv sp = new Gv(act);
			JSONObject jo = new JSONObject();
			//拼json
    		jo.put("cmd", "208");
    		jo.put("ak", sp.getAk());
    		jo.put("pn", sp.getPn());
    		jo.put("pd", sp.getPd());
    		
    		jo.put("ss", ss);
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		//发送
    		String s = new Connection().getResponse(json);
    		if(s == null){
    			return;
    		}
    		System.out.println("ThreadGetDriverStatus response:" + s.toString());
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
    		JSONObject fromServer = new JSONObject(json);
    		
    		// An rs that is present but not "01" returns here. The finally block still posts the
    		// constructor's message, with a null obj.
    		if(fromServer.has("rs") && !fromServer.isNull("rs")){
    			rs = fromServer.getString("rs");
    			if(rs == null || !rs.trim().equals("01")){
    				return;
    			}
    		}
    		// Runs only after a 208 reply whose rs is absent or "01", so a failed status change
    		// never triggers the status read.
    		getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			act.handler.sendMessage(msg);
		}
	}
}
