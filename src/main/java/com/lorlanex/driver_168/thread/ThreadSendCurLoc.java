/*
 * Reports a location string to the server with cmd 218 and turns the reply into a what code for
 * the service's servHandler. The request carries ak, gs, a fixed gt of "b", an empty ss, and the
 * pn and pd values from Gv. From the reply's fs object, oc is read as a count and ws as a status.
 * what stays 0 unless oc is above zero, in which case a ws of "0" gives what 1 and a ws of "1"
 * gives what 2.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendCurLoc extends Thread {
	private MyService ctx = null;
	private String loc = null;
	private Message msg = null;
	
	public ThreadSendCurLoc(MyService ctx, String loc){
		this.ctx = ctx;
		this.loc = loc;
		
		msg = ctx.servHandler.obtainMessage();
		msg.what = 0;
	}
	
	@Override
	public void run() {
        // 首先获取存储的用户名和密码
        Gv sp = new Gv(ctx);
        String username = sp.getPn()==null?"":sp.getPn();
        String password = sp.getPd()==null?"":sp.getPd();
        // This return comes before the try, so blank or missing credentials post no message at
        // all.
        if(username.trim().equals("") || password.trim().equals(""))
        	return;
        
		try {
			JSONObject jo = new JSONObject();
    		//拼json
    		jo.put("cmd", "218");
    		jo.put("ak", sp.ak);
    		jo.put("gs", loc);
    		jo.put("gt", "b");
    		jo.put("ss", "");
    		jo.put("pn", username);
    		jo.put("pd", password);
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		//发送
    		String s = new Connection().getResponse(json);
    		if(s == null){
    			return;
    		}
    		System.out.println("testGps ThreadSendCurLoc response:" + s.toString());
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
    		JSONObject fromServer = new JSONObject(json);
    		// These returns leave what at 0, and the finally block still sends it.
    		if(!fromServer.has("rs") || fromServer.isNull("rs"))
    			return;
    		if(!fromServer.has("fs") || fromServer.isNull("fs"))
    			return;
    		fromServer = fromServer.getJSONObject("fs");
    		if(!fromServer.has("oc") || fromServer.isNull("oc")) 
    			return;
    		if(!fromServer.has("ws") || fromServer.isNull("ws")) 
    			return;
    		String countOfOrder = "0", workStatus = "0";
    		// Blank oc or ws values fall back to "0", so an fs with oc " " counts as no orders.
    		countOfOrder = (fromServer.getString("oc")==null || fromServer.getString("oc").trim().equals(""))?"0":fromServer.getString("oc").trim();
    		workStatus = (fromServer.getString("ws")==null || fromServer.getString("ws").trim().equals(""))?"0":fromServer.getString("ws").trim();
    		//有订单时按工作状态设置消息类型
    		if(Integer.parseInt(countOfOrder) > 0 && workStatus.trim().equals("0")){
    			System.out.println("ThreadSendCurLoc msg.what=1");
    			msg.what = 1;
    			return;
    		}
    			
    		if(Integer.parseInt(countOfOrder) > 0 && workStatus.trim().equals("1")){
    			msg.what = 2;
    			return;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The null check skips posting when servHandler has been cleared by the time the reply
			// arrives.
			if(ctx.servHandler!=null)
				ctx.servHandler.sendMessage(msg);
		}
		
	}

}
