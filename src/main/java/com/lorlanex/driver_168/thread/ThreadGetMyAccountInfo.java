/*
 * Fetches account data (cmd 222), copies seven optional fields of its "fs" object into a new
 * AccountBase and replaces the one held by the App. The handler receives the what=0 message
 * prepared in the constructor, without obj. It learns only that the request finished and must read
 * the result from App.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.AccountBase;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadGetMyAccountInfo extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;

	public ThreadGetMyAccountInfo(BaseActivity ctx) {
		this.ctx = ctx;
		msg = ctx.handler.obtainMessage();
		msg.what = 0;
	}

	@Override
	public void run() {
		// 得到全局变量
		Gv dv = new Gv(ctx);
		String pn = dv.getPn();
		String pd = dv.getPd();

		try {
			// 发送JSON请求
			JSONObject j = new JSONObject();
			j.put("cmd", "222");
			j.put("ak", dv.ak);
			j.put("pn", pn);
			j.put("pd", pd);

			// 发送网络请求
			String s = "<X>[" + j.toString() + "]</X>";
			System.out.println("ThreadGetMyAccountInfo requst:" + s);
			Connection c = new Connection();
			String ss = c.getResponse(s);
			if (ss == null) {
				return;
			}
			
			// 输出返回值
			System.out.println("ThreadGetMyAccountInfo response:" + ss.toString());

			// 去除返回字符串中的前置和后置"[" "]" 字符
			String data = Tools.trimHeadTail(ss);

			// 处理返回的数据
			JSONObject feeJsonObject = new JSONObject(data);
			// A reply whose "rs" is not "01", or one without "fs", returns before the App is
			// touched, which leaves the previous AccountBase in place.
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
			// Each key falls back to an empty string when absent, so a partial reply still yields
			// a filled AccountBase; for example, a reply without "jf" leads to setJf("").
			String settleEnd = "";
			if (fs.has("se")) {
				settleEnd = fs.getString("se");
			}
			String feeCode = "";
			if (fs.has("fc")) {
				feeCode = fs.getString("fc");
			}
			String deductCode = "";
			if (fs.has("dc")) {
				deductCode = fs.getString("dc");
			}
			String incomeExpense = "";
			if (fs.has("ie")) {
				incomeExpense = fs.getString("ie");
			}
			String settleNo = "";
			if (fs.has("sn")) {
				settleNo = fs.getString("sn");
			}
			String openCount = "";
			if (fs.has("oc")) {
				openCount = fs.getString("oc");
			}
			String joinFee = "";
			if (fs.has("jf")) {
				joinFee = fs.getString("jf");
			}

			AccountBase accountBase = new AccountBase();
			accountBase.setSe(settleEnd);
			accountBase.setFc(feeCode);
			accountBase.setDc(deductCode);
			accountBase.setIe(incomeExpense);
			accountBase.setSn(settleNo);
			accountBase.setOc(openCount);
			accountBase.setJf(joinFee);

			// 保存到全局变量
			App app = (App) ctx.getApplicationContext();
			app.setAccountBase(accountBase);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ctx.handler.sendMessage(msg);
		}
	}
}
