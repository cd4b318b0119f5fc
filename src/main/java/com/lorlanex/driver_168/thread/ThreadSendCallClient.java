/*
 * Sends the cmd 211 request for one order from a background thread, with ak, pn and pd from Gv
 * plus the given on, in the same <X>[...]</X> envelope. A what 1 message then goes to the
 * activity's handler, with obj set to the reply's rs string when the reply has one.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendCallClient extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
    private String on = null;
	
	public ThreadSendCallClient(BaseActivity ctx, String on){
		this.ctx = ctx;
		this.on = on;
		
		// what 1 marks this thread's result for the handler; obj stays null unless an rs value is
		// read.
		msg = ctx.handler.obtainMessage();
		msg.what = 1;
	}
	
	@Override
	public void run() {
        // 首先获取存储的用户名和密码
        Gv sp = new Gv(ctx);
        try {
    			JSONObject jo = new JSONObject();
        		//拼json,解析命令及服务类型
        		jo.put("cmd", "211");
        		jo.put("ak", sp.ak);
        		jo.put("pn", sp.getPn());
        		jo.put("pd", sp.getPd());
        		jo.put("on", on);
        		
        		//组json包
        		String json = "<X>[" + jo.toString() + "]</X>";
        		//发送
        		String s = new Connection().getResponse(json);
        		// The finally block still runs after this return, so the handler receives what 1
        		// with no obj.
        		if(s == null){
        			return;
        		}
        		System.out.println("ThreadSendCallClient response:" + s.toString());
        		//组json对象
        		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
        		JSONObject fromServer = new JSONObject(json);
        		if(fromServer.has("rs") && !fromServer.isNull("rs")){ //包含rs键
        			json = fromServer.getString("rs");
        			msg.obj  = json;
        		}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every exit from the try, so a failed parse or send still posts the message.
			ctx.handler.sendMessage(msg);
		}
		
	}

}
