/*
 * Sends a cmd 215 request for the given order, with every declaration field from eh through rr
 * sent as an empty string. Only ak, pn and pd from Gv and the on value carry data. A what 5
 * message then goes to the activity's handler, carrying the reply's rs string when there is one.
 * The distinct what value lets the handler tell this result apart from the what 3 of the full
 * declaration thread.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendDeclarationDirect extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String result = null;
    private String on = null;
	private String declEh = null;
	private String declEe = null;
	private String declRe = null;
	private String declSa = null;
	private String declEa = null;
	private String declFt = null;
	private String declPe = null;
	private String declCt = null;
	private String declCn = null;
	private String declCs = null;

	private String declRt = null;
	private String declRc = null;
	private String declRn = null;
	private String declRr = null;

	
	public ThreadSendDeclarationDirect(
			BaseActivity ctx, 
			String on,
			String eh,
			String ee,
			String re,
			String sa,
			String ea,
			String ft,
			String pe,
			String ct,
			String cn,
			String cs,
			String rt,
			String rc,
			String rn,
			String rr
			){
		this.ctx = ctx;
        this.on = on;
		this.declEh = eh;
		this.declEe = ee;
		this.declRe = re;
		this.declSa = sa;
		this.declEa = ea;
		this.declFt = ft;
		this.declPe = pe;
		this.declCt = ct;
		this.declCn = cn;
		this.declCs = cs;
		
		this.declRt = rt;
		this.declRc = rc;
		this.declRn = rn;
		this.declRr = rr;

		// what 5 is this thread's tag at the handler, and obj is filled only from an rs value.
		msg = ctx.handler.obtainMessage();
		msg.what = 5;
	}
	
	@Override
	public void run() {
		try {
			Gv sp = new Gv(ctx);
	    	String username = sp.getPn();
	    	String password = sp.getPd();
	    	
			// All the declaration keys are present even though their values are empty, so the
			// request has the same key set as a full declaration.
			JSONObject jo = new JSONObject();
			//拼json,解析命令及服务类型
			jo.put("cmd", "215");
			jo.put("ak", sp.ak);
			jo.put("pn", username);
			jo.put("pd", password);
			jo.put("on", on);
			jo.put("eh", "");
			jo.put("ee", "");
			jo.put("re", "");
			jo.put("sa", "");
			jo.put("ea", "");
			jo.put("ft", "");
			jo.put("pe", "");
			jo.put("ct", "");
			jo.put("cn", "");
			jo.put("cs", "");

			jo.put("rt", "");
			jo.put("rc", "");
			jo.put("rn", "");
			jo.put("rr", "");
			
			
			//组json包
			String json = "<X>[" + jo.toString() + "]</X>";
			
			//发送
			String s = new Connection().getResponse(json);
			// This return still passes through the finally block, so a null reply posts what 5
			// with no obj.
			if(s == null){
				return;
			}
			System.out.println("ThreadSendDeclaration direct response:" + s.toString());
			//组json对象
			json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
			JSONObject fromServer = new JSONObject(json);
			if(fromServer.has("rs") && !fromServer.isNull("rs")){ //包含rs键
				result = fromServer.getString("rs");
				msg.obj  = result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs on every exit from the try, so the handler gets exactly one what 5 message per
			// run.
			ctx.handler.sendMessage(msg);
		}
	}
}
