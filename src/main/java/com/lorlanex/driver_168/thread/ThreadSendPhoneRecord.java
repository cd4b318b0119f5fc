/*
 * Sends a record made of the ct, tn, cp, bn, tb, sa, gs and ss values with cmd 209, plus a fixed
 * gt of "b". The pn and pd values come from the "user" SharedPreferences file and ak comes from
 * Gv. run posts no message; the reply is only printed and parsed, and exceptions are printed.
 */
package com.lorlanex.driver_168.thread;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.service.MyService;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendPhoneRecord extends Thread {
	private MyService ctx = null;
	private Message msg = null;
	
	String recordCt = null;
	String recordTn = null;
	String recordCp = null;
	String recordBn = null;
	String recordTb = null;
	String recordSa = null;
	String recordGs = null;
	String recordSs = null;

	public ThreadSendPhoneRecord(MyService ctx,
			String ct,
			String tn,
			String cp,
			String bn,
			String tb,
			String sa,
			String gs,
			String ss
			){
		this.ctx = ctx;
		this.recordCt = ct;
		this.recordTn = tn;
		this.recordCp = cp;
		this.recordBn = bn;
		this.recordTb = tb;
		this.recordSa = sa;
		this.recordGs = gs;
		this.recordSs = ss;
		
		msg = ctx.servHandler.obtainMessage();
		msg.what = 0;
	}
	
	@Override
	public void run() {
        // 首先获取存储的用户名和密码
        SharedPreferences sp = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        String username = sp.getString("username", "");
        String password = sp.getString("password", "");
        // Blank credentials end the run before any request is built or sent.
        if(username.trim().equals("") || password.trim().equals(""))
        	return;
        
        // Gv is used here only for ak, since pn and pd come from the preferences read above.
        Gv sp2 = new Gv(ctx);
        
		try {
			JSONObject jo = new JSONObject();
    		//拼json
    		jo.put("cmd", "209");
    		jo.put("ak", sp2.ak);
    		jo.put("pn", username);
    		jo.put("pd", password);
    		jo.put("ct", recordCt);
    		jo.put("tn", recordTn);
    		jo.put("cp", recordCp);
    		jo.put("bn", recordBn);
    		jo.put("tb", recordTb);
    		jo.put("sa", recordSa);
    		jo.put("gs", recordGs);
    		jo.put("gt", "b");
    		jo.put("ss", recordSs);
    		
    		//组json包
    		String json = "<X>[" + jo.toString() + "]</X>";
    		//发送
    		String s = new Connection().getResponse(json);
    		// A null reply ends the run quietly, because there is no finally block and no message
    		// to post.
    		if(s == null){
    			return;
    		}
    		System.out.println("ThreadSendPhoneRecord response:" + s.toString());
    		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
    		JSONObject fromServer = new JSONObject(json);
    		if(!fromServer.has("rs") || fromServer.isNull("rs"))
    			fromServer.getString("rs");
    			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
