/*
 * Fetches payment balances for an order with command 230 and stores one of them in App through
 * setJiTuanYuE. It then posts what 2 with obj left null, so the handler learns only that the call
 * ended. There is no network or GPS check, so the request is always attempted.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGet_JiTuanYuE extends Thread {

	private BaseActivity ctx = null;
	private Message msg = null;
	private String on = null;

	public ThreadGet_JiTuanYuE(BaseActivity ctx, String ordernumber) {
		this.ctx = ctx;
		this.on = ordernumber;
		this.msg = this.ctx.handler.obtainMessage();
		this.msg.what = 2;
	}

	@Override
	public void run() {
		try {
			Gv up = new Gv(this.ctx);
			String pn = up.getPn();
			String pd = up.getPd();

			JSONObject obj = new JSONObject();
			obj.put("cmd", "230");
			obj.put("ak", up.ak);
			obj.put("pn", pn);
			obj.put("pd", pd);
			obj.put("on", on);
			StringBuffer sb = new StringBuffer();
			sb.append("<X>");
			sb.append("[");
			sb.append(obj.toString());
			sb.append("]");
			sb.append("</X>");
			String req = sb.toString();
			System.out.println("ThreadGet_JiTuanYuE requst:" + obj.getString("cmd"));
			Connection conn = new Connection();
			String recv = conn.getResponse(req);
			if (recv == null) {
				return;
			}

			System.out.println("ThreadGet_JiTuanYuE response:" + recv.toString());

			String pureRecv = Tools.trimHeadTail(recv);

			JSONObject res = new JSONObject(pureRecv);

			if (!res.has("fs") || res.isNull("fs")) {
				return;
			} else {
				App app = (App) this.ctx.getApplicationContext();
				
				
				JSONArray fs = res.getJSONArray("fs");
				String py = null;
				String real_price = null;
				String pr = null;

				// Entries are scanned in order. Given [{py:"个人账户", pr:"50"}, {py:"A", pr:" 120
				// "}], the first entry stores "0" and the second stores "120" and stops the loop.
				// If every entry has py "个人账户", the stored value ends as "0".
				for (int i = 0; i < fs.length(); i++) {
					JSONObject fs_ele = fs.getJSONObject(i);
					py = fs_ele.getString("py");
					pr = fs_ele.getString("pr");

					// A blank or whitespace-only "pr" becomes "0"; otherwise its trimmed text is
					// used as is.
					if (pr == null || pr.trim().equals(""))
						real_price = "0";
					else
						real_price = pr.trim();
					
					
					System.out.println("pyis:" + py);

					// The first entry whose py differs from "个人账户" after trimming wins, and break
					// keeps later entries from overwriting it.
					if (py != null && !py.trim().equals("个人账户")) {
						app.setJiTuanYuE(real_price);
						break;
					} else {
						app.setJiTuanYuE("0");
					}
				}

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.ctx.handler.sendMessage(this.msg);
		}
	}
}
