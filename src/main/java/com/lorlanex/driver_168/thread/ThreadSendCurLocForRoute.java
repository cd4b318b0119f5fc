/*
 * Sends a location update tied to an order with cmd 219, carrying ak, pn, pd, on, gs, a fixed gt
 * of "b" and an empty ss. A what 3 message is then posted to the service's servHandler, with obj
 * set to the reply's rs string.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendCurLocForRoute extends Thread {
	private MyService ctx = null;
    private String on = null;
	private String loc = null;
	private Message msg = null;
	
	public ThreadSendCurLocForRoute(MyService ctx, String loc, String on ){
		this.ctx = ctx;
		this.loc = loc;
		this.on = on;
		
		msg = ctx.servHandler.obtainMessage();
		msg.what = 3;
	}
	
    /**
     * Prints str in 1024-character pieces, running from i = 0 to length/1024 inclusive. For a
     * length of 2500, that gives the ranges 0-1024, 1024-2048 and 2048-2500. When the length is an
     * exact multiple, such as 2048, the last pass prints an empty piece.
     */
    public void printStr(String str){
    	for(int i=0; i<= str.length()/1024; i++){
    		int start = i*1024;
    		int end = (i+1)*1024;
    		if(end>str.length())
    			end = str.length();
    		System.out.println("ThreadSendCurLocForRoute "+str.substring(start, end));
    	}
    }
	
	@Override
	public void run() {
        // 首先获取存储的用户名和密码
        Gv sp = new Gv(ctx);
        String username = sp.getPn();
        String password = sp.getPd();
        // Credentials are checked before the try, so a missing pn or pd ends the run without
        // posting anything.
        if(username == null || password == null || username.trim().equals("") || password.trim().equals(""))
        	return;
		try {
			JSONObject jo = new JSONObject();
    		//拼json
    		jo.put("cmd", "219");
    		jo.put("ak", sp.ak);
    		jo.put("pn", username);
    		jo.put("pd", password);
    		jo.put("on", on);
    		jo.put("gs", loc);
    		jo.put("gt", "b");
    		jo.put("ss", "");
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		
    		//发送
    		String s = new Connection().getResponse(json);
    		if(s == null){
    			return;
    		}
    		System.out.println("ThreadSendCurLocForRoute response:" + s.toString());
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
    		JSONObject fromServer = new JSONObject(json);
    	    // getString throws when rs is absent or null. The catch then leaves obj null, and the
    	    // message is still posted with what 3.
    	    msg.obj = fromServer.getString("rs");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Posts on every exit from the try, including a null reply.
			ctx.servHandler.sendMessage(msg);
		}
		
	}

}
