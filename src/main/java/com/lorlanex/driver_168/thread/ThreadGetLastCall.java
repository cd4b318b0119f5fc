/*
 * Asks the server (cmd 221) for the details tied to a call point and hands them to the activity's
 * handler as a map keyed "na", "mn" and "ln". The what=0 message is sent once from finally. Its
 * obj stays null unless the reply had a "01" or missing result code and a complete "fs" object.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class ThreadGetLastCall extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String callPoint = null;

	public ThreadGetLastCall(BaseActivity ctx, String callPoint) {
		this.ctx = ctx;
		this.callPoint = callPoint;

		msg = ctx.handler.obtainMessage();
		msg.what = 0;
	}

	@Override
	public void run() {
		try {
			// 得到全局变量
			Gv dv = new Gv(ctx);
			String pn = dv.getPn();
			String pd = dv.getPd();

			// 发送JSON请求
			JSONObject j = new JSONObject();
			j.put("cmd", "221");
			j.put("ak", dv.ak);
			j.put("pn", pn);
			j.put("pd", pd);
			j.put("cp", callPoint);

			// 发送网络请求
			String s = "<X>[" + j.toString() + "]</X>";
			System.out.println("ThreadGetLastCall requst:" + s);
			Connection c = new Connection();
			String ss = c.getResponse(s);
			if (ss == null) {
				return;
			}
			
			// 输出返回值
			System.out.println("ThreadGetLastCall response:" + ss.toString());

			// 去除返回字符串中的前置和后置"[" "]" 字符
			String data = Tools.trimHeadTail(ss);

			// 处理返回的数据
			JSONObject rsJsonObject = new JSONObject(data);
			if (rsJsonObject.has("rs")
					&& !rsJsonObject.isNull("rs")) {
				String rs = rsJsonObject.getString("rs");
				if ((rs == null) || (!rs.trim().equals("01"))) {
					return;
				}
			}

			if (!rsJsonObject.has("fs")
					|| rsJsonObject.isNull("fs")) {
				return; // 未取到数据
			}

			JSONObject fs = rsJsonObject.getJSONObject("fs");
			// All three keys are required here: if one is absent getString throws, the map is
			// never attached and the handler gets obj null.
			String name = fs.getString("na");
			String mobileNumber = fs.getString("mn");
			String lineName = fs.getString("ln");

			HashMap<String, String> ret = new HashMap<String, String>();
			ret.put("na", name);
			ret.put("mn", mobileNumber);
			ret.put("ln", lineName);

			// Nothing is stored on the App; the map in obj is the only place the result goes.
			msg.obj = ret;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ctx.handler.sendMessage(msg);
		}
	}
}
