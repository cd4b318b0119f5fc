/*
 * Sends a declaration for one order with cmd 215. The constructor stores the on value and the eh
 * through rr strings, and run calls sendDeclaration, which adds ak, pn and pd from Gv, wraps the
 * object as <X>[...]</X> and sends it through Connection. A what 3 message always goes to the
 * activity's handler, carrying the reply's rs string when the reply has one.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;

import org.json.JSONObject;

public class ThreadSendDeclaration extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	/**
	 * Holds the rs string once sendDeclaration has read one; it stays null otherwise.
	 */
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

	
	public ThreadSendDeclaration(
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

		// The message is bound to the handler that exists at construction, and run later posts
		// this same instance.
		msg = ctx.handler.obtainMessage();
		msg.what = 3;
	}
	
	/**
	 * Throws to run instead of handling errors itself, so JSON and connection failures reach the
	 * catch in run. The early return on a null reply leaves obj null.
	 */
	public void sendDeclaration() throws Exception{
        Gv sp = new Gv(ctx);
    	String username = sp.getPn();
    	String password = sp.getPd();
    	
		JSONObject jo = new JSONObject();
		//拼json,解析命令及服务类型
		jo.put("cmd", "215");
		jo.put("ak", sp.ak);
		jo.put("pn", username);
		jo.put("pd", password);
		jo.put("on", on);
		jo.put("eh", declEh);
		jo.put("ee", declEe);
		jo.put("re", declRe);
		jo.put("sa", declSa);
		jo.put("ea", declEa);
		jo.put("ft", declFt);
		jo.put("pe", "0");
		jo.put("ct", declCt);
		jo.put("cn", declCn);
		jo.put("cs", declCs);

		jo.put("rt", declRt);
		jo.put("rc", declRc);
		jo.put("rn", declRn);
		jo.put("rr", declRr);
		
		
		//组json包
		String json = "<X>[" + jo.toString() + "]</X>";
		
		//发送
		String s = new Connection().getResponse(json);
		// A null reply returns normally, so run's finally block posts what 3 with no obj.
		if(s == null){
			return;
		}
		System.out.println("ThreadSendDeclaration response:" + s.toString());
		//组json对象
		json = com.lorlanex.driver_168.util.Tools.trimHeadTail(s);
		JSONObject fromServer = new JSONObject(json);
		// A reply without rs, or with rs null, leaves both result and obj null.
		if(fromServer.has("rs") && !fromServer.isNull("rs")){ //包含rs键
			result = fromServer.getString("rs");
			msg.obj  = result;
		}
	}

	@Override
	public void run() {
		try {
			sendDeclaration();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Posted whether sendDeclaration returned early, finished or threw, so the handler always
			// gets one what 3 message.
			ctx.handler.sendMessage(msg);
		}
	}
}
