/*
 * A worker thread that sends one order's readings, type and extra fee, together with the
 * credentials stored in Gv, and posts what 2 back to the activity's handler. The message is
 * prepared in the constructor and sent in finally, so the handler always hears back exactly once.
 * obj holds the server's rs, or null when there is no reply, the reply has no rs, or any step
 * throws. Unlike ThreadShuttleDrivers and ThreadUpdatePwd, it sends without checking network and
 * GPS first.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

/**
 * Stores an order's begin/end odometer readings (tm/pm), with type tp and extra fee xf/xk, by cmd
 * 234; posts what 2 with obj set to the returned rs or null. Empty values are left unchanged.
 */
public class ThreadUpdateInitOrEndPoint extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String on = null;
	private String begin = null;
	private String end = null;
	private String type = null;
	private String feeExtra = null;
	private String feeExtraDesc = null;

	public ThreadUpdateInitOrEndPoint(BaseActivity ctx, String on, String begin, String end, String type, String feeExtra, String feeExtraDesc)
	{
		this.ctx = ctx;
		this.on = on;
		this.begin = begin;
		this.end = end;
		this.type = type;
		this.feeExtra = feeExtra;
		this.feeExtraDesc = feeExtraDesc;
		this.msg = this.ctx.handler.obtainMessage();
		this.msg.what = 2;
	}

	public void run()
	{
		try{
			Gv up = new Gv(this.ctx);
			JSONObject obj = new JSONObject();
			obj.put("cmd", "234");
			obj.put("ak", up.ak);
			obj.put("pn", up.getPn());
			obj.put("pd", up.getPd());
			obj.put("on", on);
			// JSONObject.put with a null value removes the key, so a null argument leaves that
			// field out of the request.
			obj.put("tm", begin);
			obj.put("pm", end);
			obj.put("tp", type);
			obj.put("xf", feeExtra);
			obj.put("xk", feeExtraDesc);

			String req = "<X>[" + obj.toString() + "]</X>";
			System.out.println("ThreadUpdateInitOrEndPoint requst:" + req);
			String recv = new Connection().getResponse(req);
			if (recv == null) {
				// No reply: obj stays null, and the finally block still posts.
				return;
			}
			System.out.println("ThreadUpdateInitOrEndPoint response:" + recv);
			JSONObject a = new JSONObject(Tools.trimHeadTail(recv));
			// rs is passed on as the server sent it, without trimming; the handler decides what
			// counts as success.
			if (a.has("rs") && !a.isNull("rs"))
			{
				this.msg.obj = a.getString("rs");
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			this.ctx.handler.sendMessage(this.msg);
		}
	}
}
