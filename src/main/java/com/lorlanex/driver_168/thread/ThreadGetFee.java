package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Worker that asks for an order's fee (cmd 231) and, when one comes back, its split (cmd 232),
 * storing both in App. The handler always gets exactly one what=4 message at the end; its obj is
 * set only when both were stored.
 */
public class ThreadGetFee extends Thread {
	private BaseActivity ctx = null;
	private Message msg = null;
	private String orderNo = null;
	private String kilometers = null;

	public ThreadGetFee(BaseActivity ctx, String orderNo, String kilometers) {
		this.ctx = ctx;
		this.orderNo = orderNo;
		this.kilometers = kilometers;

		// The message is obtained here but sent only from the finally block in run, so success, an
		// early return and an exception all end the same way.
		msg = ctx.handler.obtainMessage();
		msg.what = 4;
	}

	public void getFee() throws Exception {
		// 得到全局变量
		Gv dv = new Gv(ctx);
		String pn = dv.getPn();
		String pd = dv.getPd();

		// 发送JSON请求
		JSONObject j = new JSONObject();
		j.put("cmd", "231");
		j.put("ak", dv.ak);
		j.put("pn", pn);
		j.put("pd", pd);
		j.put("on", orderNo);
		j.put("km", kilometers);

		// 发送网络请求
		String s = "<X>[" + j.toString() + "]</X>";
		System.out.println("ThreadGetFee getFee requst:" + s);
		Connection c = new Connection();
		String ss = c.getResponse(s);
		// With a null response nothing is stored, and run still sends the message.
		if (ss != null) {
			System.out.println("ThreadGetFee getFee response:" + ss.toString());
			// 去除返回字符串中的前置和后置"[" "]" 字符
			String data = Tools.trimHeadTail(ss);

			// 处理返回的数据
			JSONObject feeJsonObject = new JSONObject(data);
			// Only an "rs" other than "01" stops here. A missing or null "rs" counts as success
			// and falls through to "fs".
			if (feeJsonObject.has("rs")
					&& !feeJsonObject.isNull("rs")) {
				String rs = feeJsonObject.getString("rs");
				if ((rs == null) || (!rs.trim().equals("01"))) {
					return;
				}
			}

			if (feeJsonObject.has("fs")
					&& !feeJsonObject.isNull("fs")) {
				JSONObject fs = feeJsonObject.getJSONObject("fs");
				// Both "fe" and "pe" are read before either is stored, so if one is missing,
				// getString throws and neither value reaches App.
				String freightPrice = fs.getString("fe");
				String penaltyPrice = fs.getString("pe");

				// 保存到全局变量
				App app = (App) ctx.getApplicationContext();
				// getSplitFee reads these back from App, so they must be stored before it is
				// called.
				app.setFe(freightPrice);
				app.setPe(penaltyPrice);

				// 继续获取运费拆分信息
				getSplitFee();
			}
		}
	}

	/**
	 * Called only from getFee after the freight and penalty prices are saved. It stores a deposit
	 * and unit expense only when "fs" is present.
	 */
	public void getSplitFee() throws Exception {
		// 得到全局变量
		Gv dv = new Gv(ctx);
		App app = (App) ctx.getApplicationContext();
		String pn = dv.getPn();
		String pd = dv.getPd();

		// 发送JSON请求
		JSONObject j = new JSONObject();
		j.put("cmd", "232");
		j.put("ak", dv.ak);
		j.put("pn", pn);
		j.put("pd", pd);
		j.put("on", orderNo);
		// "re" and "fe" both carry the stored freight price.
		j.put("re", app.getFe());
		j.put("fe", app.getFe());
		j.put("pe", app.getPe());

		// 发送网络请求
		String s = "<X>[" + j.toString() + "]</X>";
		System.out.println("ThreadGetFee getSplitFee requst:" + s);
		Connection c = new Connection();
		String ss = c.getResponse(s);
		System.out.println("ThreadGetFee getSplitFee response:" + ss.toString());
		// 去除返回字符串中的前置和后置"[" "]" 字符
		String data = Tools.trimHeadTail(ss);

		// 处理返回的数据
		JSONObject splitFeeJsonObject = new JSONObject(data);
		if (splitFeeJsonObject.has("rs")
				&& !splitFeeJsonObject.isNull("rs")) {
			String rs = splitFeeJsonObject.getString("rs");
			if ((rs == null) || (!rs.trim().equals("01"))) {
				return;
			}
		}

		if (splitFeeJsonObject.has("fs")
				&& !splitFeeJsonObject.isNull("fs")) {
			JSONObject fs = splitFeeJsonObject.getJSONObject("fs");
			String deposit = fs.getString("de");
			String unitExpense = fs.getString("ue");

			// 保存到全局变量
			app.setDe(deposit);
			app.setUe(unitExpense);
			msg.obj = "01";
		}

	}

	/**
	 * The amount to declare from what getFee stored: fee and waiting fee with the order's extra fee
	 * (empty counts as 0), as at the end of driving.
	 */
	public static String amount(App app, String extraFee) {
		double xf = (extraFee == null || extraFee.trim().equals("")) ? 0 : Double.parseDouble(extraFee);
		return String.format(Locale.US, "%.2f", Double.parseDouble(app.getFe()) + Double.parseDouble(app.getPe()) + xf);
	}

	/**
	 * Exceptions are printed and swallowed. The finally block sends the message in every case.
	 */
	@Override
	public void run() {
		try {
			getFee();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ctx.handler.sendMessage(msg);
		}
	}
}
