/*
 * Fetches details of one order (cmd 235) and stores its "tm", "pm", "xf" and "xk" values on the
 * App. The handler always receives the what=0 message built in the constructor, with no obj. The
 * receiver therefore can't tell success from failure by the message and has to read the values
 * back from App.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadGetInitAndEndPoint extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String orderNo = null;

	public ThreadGetInitAndEndPoint(BaseActivity ctx, String orderNo) {
		this.ctx = ctx;
		this.orderNo = orderNo;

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
			j.put("cmd", "235");
			j.put("ak", dv.ak);
			j.put("pn", pn);
			j.put("pd", pd);
			j.put("on", orderNo);

			// 发送网络请求
			String s = "<X>[" + j.toString() + "]</X>";
			System.out.println("ThreadGetInitPoint requst:" + s);
			Connection c = new Connection();
			String ss = c.getResponse(s);
			if (ss == null) {
				return;
			}
			
			// 输出返回值
			System.out.println("ThreadGetInitPoint response:" + ss.toString());

			// 去除返回字符串中的前置和后置"[" "]" 字符
			String data = Tools.trimHeadTail(ss);

			// 处理返回的数据
			JSONObject feeJsonObject = new JSONObject(data);
			// The result code causes a return only when it is present: a reply without "rs" goes
			// on to the "fs" check.
			if (feeJsonObject.has("rs")
					&& !feeJsonObject.isNull("rs")) {
				String rs = feeJsonObject.getString("rs");
				if ((rs == null) || (!rs.trim().equals("01"))) {
					return;
				}
			}

			if (!feeJsonObject.has("fs")
					|| feeJsonObject.isNull("fs")) {
				return; // 未取到数据
			}

			JSONObject fs = feeJsonObject.getJSONObject("fs");
			// Each of the four keys is optional and falls back to an empty string, so a reply
			// missing "xf" stores "" as the extra fee.
			String timeMark = "";
			if (fs.has("tm")) {
				timeMark = fs.getString("tm");
			}
			String payMode = "";
			if (fs.has("pm")) {
				payMode = fs.getString("pm");
			}
			String feeExtra = "";
			if (fs.has("xf")) {
				feeExtra = fs.getString("xf");
			}
			String feeExtraDesc = "";
			if (fs.has("xk")) {
				feeExtraDesc = fs.getString("xk");
			}
			// 保存到全局变量
			App app = (App) ctx.getApplicationContext();
			// The setters run only after all four values are read, so on any early return or
			// exception the App keeps the values it held before.
			app.setTm(timeMark);
			app.setPm(payMode);
			app.setFeeExtra(feeExtra);
			app.setFeeExtraDesc(feeExtraDesc);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ctx.handler.sendMessage(msg);
		}
	}
}
