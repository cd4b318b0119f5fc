/*
 * Sends one request from a background thread and reports the outcome to the activity. It builds a
 * JSON object with cmd 214, the ak, pn and pd values from Gv, and the on, pm, xf, xk and wt values
 * passed in. The object is wrapped as <X>[...]</X> and sent through Connection. A what 4 message
 * then goes to the activity's handler, carrying the reply's rs string as obj when the reply has
 * one.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadMarkEndDriving extends Thread {
	private BaseActivity act = null;
	private Message msg = null;
	private String on = null;
	private String kmEnd = null;
	
	String feeExtra = null;
	String feeExtraDesc = null;
	String midWait = null;

	public ThreadMarkEndDriving(BaseActivity act, 
			String on,    
			String kmEnd,
			String feeExtra,
			String feeExtraDesc,
			String midWait){
		this.act = act;
		this.on = on;
		this.kmEnd = kmEnd;
		this.feeExtra = feeExtra;
		this.feeExtraDesc = feeExtraDesc;
		this.midWait = midWait;
		
		// The message is taken from the activity's handler at construction, so that handler must
		// already exist when the thread is built.
		msg = act.handler.obtainMessage();
		msg.what = 4;
	}
	
	@Override
	public void run() {
        // 首先获取存储的用户名和密码
        Gv sp = new Gv(act);
        
		try {
			JSONObject jo = new JSONObject();
    		//拼json,解析命令及服务类型
    		jo.put("cmd", "214");
    		jo.put("ak", sp.ak);
    		jo.put("pn", sp.getPn());
    		jo.put("pd", sp.getPd());
    		jo.put("on", on);
    		jo.put("pm", kmEnd);
    		jo.put("xf", feeExtra);
    		jo.put("xk", feeExtraDesc);
    		jo.put("wt", midWait);
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		//发送
    		String s = new Connection().getResponse(json);
    		// Returning here still runs the finally block, so a null reply posts what 4 with a
    		// null obj.
    		if(s == null){
    			return;
    		}
    		System.out.println("ThreadMarkEndDriving response:" + s.toString());
    		//组json对象
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
    		JSONObject fromServer = new JSONObject(json);
    		// A reply without rs, or with rs null, leaves obj null rather than failing.
    		if(fromServer.has("rs") && !fromServer.isNull("rs")){ //包含rs键
    			json = fromServer.getString("rs");
    			msg.obj = json;
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Reached on every exit from the try, including exceptions, so each run posts this
			// message once.
			act.handler.sendMessage(msg);
		}
		
	}
}
