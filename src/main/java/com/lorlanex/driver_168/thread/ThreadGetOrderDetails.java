/*
 * Fetches the full details of one order on a worker thread and hands them to the activity's
 * handler as an Order. It first checks network and GPS through Tools; if that fails it posts an
 * empty message to errHandler and stops without touching handler. Otherwise it sends command 217
 * with the stored credentials and the order number, wrapped as <X>[json]</X>. It parses the
 * trimmed reply and copies each key present under "fs" into a new Order. After the check passes,
 * every path out of the try, including early returns and exceptions, reaches the finally block,
 * which posts the message with what 0.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadGetOrderDetails extends Thread {
	private BaseActivity act = null;
	private String rs = null;
	private String on = null;
	private Message msg = null;

	public ThreadGetOrderDetails(BaseActivity ctx, String on) {
		this.act = ctx;
		this.on = on;
		// The Message is taken from the handler when the thread is built, so run fills in obj and
		// what on the worker thread and sends this one message from the finally block.
		this.msg = this.act.handler.obtainMessage();
	}

	@Override
	public void run() {

		if (!Tools.isNetworkAndGpsOK(act)) {
			Message errmsg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(errmsg);
			return;
		}
		try {
			Gv up = new Gv(act);
			App app = (App) act.getApplicationContext();
			
			JSONObject obj = new JSONObject();
			// The account key and login pair come from Gv and the order number from the
			// constructor; the JSON object is then wrapped in square brackets and <X> tags, the
			// same envelope every thread in this package uses.
			obj.put("cmd", "217");
			obj.put("ak", up.getAk());
			obj.put("pn", up.getPn());
			obj.put("pd", up.getPd());
			obj.put("on", this.on);

			StringBuffer sb = new StringBuffer();
			sb.append("<X>");
			sb.append("[");
			sb.append(obj.toString());
			sb.append("]");
			sb.append("</X>");

			String req = sb.toString();
			System.out.println("ThreadGetOrderDetails requst:" + obj.getString("cmd"));

			Connection conn = new Connection();
			String recv = conn.getResponse(req);
			// A null reply returns from inside the try, so the finally block still posts what 0,
			// with obj null.
			if (recv == null) {
				return;
			}
			System.out.println("ThreadGetOrderDetails response:"
					+ recv.toString());
			String pureRecv = Tools.trimHeadTail(recv);
			JSONObject res = new JSONObject(pureRecv);
			// A missing or null "rs" does not count as failure and parsing goes on. Only an "rs"
			// whose trimmed value is not "01" stops here: " 01 " proceeds, while "02" returns with
			// obj null.
			if (res.has("rs") && !res.isNull("rs")) {
				rs = res.getString("rs");
				if (rs == null || !rs.trim().equals("01")) {
					return;
				}
			}

			if (!res.has("fs") || res.isNull("fs")) {
				return;
			}

			// "fs" has to be a JSON object here. If it is not, getJSONObject throws, the catch
			// logs the error and obj stays null.
			JSONObject fs = res.getJSONObject("fs");
			Order order = new Order();
			
			
			// Each key is copied only when present, so an absent key leaves that Order field as
			// the Order constructor set it.
			if (fs.has("on"))
				order.setOn(fs.getString("on"));
			if (fs.has("os"))
				order.setOs(fs.getString("os"));
			if (fs.has("ss"))
				order.setSs(fs.getString("ss"));
			if (fs.has("ti"))
				order.setTi(fs.getString("ti"));
			if (fs.has("ot"))
				order.setOt(fs.getString("ot"));
			if (fs.has("nt"))
				order.setNt(fs.getString("nt"));
			if (fs.has("mr"))
				order.setMr(fs.getString("mr"));
			if (fs.has("mn"))
				order.setMn(fs.getString("mn"));
			if (fs.has("mt"))
				order.setMt(fs.getString("mt"));
			if (fs.has("dn"))
				order.setDn(fs.getString("dn"));
			if (fs.has("dr"))
				order.setDr(fs.getString("dr"));
			if (fs.has("sa"))
				order.setSa(fs.getString("sa"));
			if (fs.has("de"))
				order.setDe(fs.getString("de"));
			if (fs.has("ue"))
				order.setUe(fs.getString("ue"));
			if (fs.has("tm"))
				order.setTm(fs.getString("tm"));
			if (fs.has("pm"))
				order.setPm(fs.getString("pm"));
			if (fs.has("jm"))
				order.setJm(fs.getString("jm"));
			if (fs.has("oe"))
				order.setOe(fs.getString("oe"));
			// sg must be two comma-separated numbers, e.g. "116.4,39.9" sets 116.4 via
			// setSa_longitude and 39.9 via setSa_latitude. Any other part count stores 0 and 0. A
			// non-numeric part throws, and obj stays null.
			if (fs.has("sg")) {
				String startGuide = fs.getString("sg");
				String[] sg = startGuide.split(",");
				if (sg.length == 2) {
					order.setSa_longitude(Double.parseDouble(sg[0]));
					order.setSa_latitude(Double.parseDouble(sg[1]));
				} else {
					order.setSa_longitude(0);
					order.setSa_latitude(0);
				}
			}
			if (fs.has("fa"))
				order.setFa(fs.getString("fa"));
			
			
			if (fs.has("ct"))
				order.setCt(fs.getString("ct"));
			if (fs.has("cl"))
				order.setCl(fs.getString("cl"));
			if (fs.has("rt"))
				order.setRt(fs.getString("rt"));
			if (fs.has("st"))
				order.setSt(fs.getString("st"));
			if (fs.has("bt")) 
				order.setBt(fs.getString("bt"));
			if (fs.has("cm"))
				order.setCm(fs.getString("cm"));
			if (fs.has("ch"))
				order.setCh(fs.getString("ch"));
			if (fs.has("cw"))
				order.setCw(fs.getString("cw"));
			if (fs.has("ce"))
				order.setCe(fs.getString("ce"));
			
			
			
			if (fs.has("eh"))
				order.setEh(fs.getString("eh"));
			if (fs.has("pe"))
				order.setPe(fs.getString("pe"));
			if (fs.has("ee"))
				order.setEe(fs.getString("ee"));
			if (fs.has("re"))
				order.setRe(fs.getString("re"));
			if (fs.has("ea"))
				order.setEa(fs.getString("ea"));
			if (fs.has("py"))
				order.setPy(fs.getString("py"));
			if (fs.has("mc"))
				order.setMc(fs.getString("mc"));
			if (fs.has("cn"))
				order.setCn(fs.getString("cn"));
			if (fs.has("cs"))
				order.setCs(fs.getString("cs"));
			if (fs.has("pt")) 
				order.setPt(fs.getString("pt"));
			if (fs.has("pc"))
				order.setPc(fs.getString("pc"));
			if (fs.has("rn"))
				order.setRn(fs.getString("rn"));
			if (fs.has("rr"))
				order.setRr(fs.getString("rr"));
			if (fs.has("ul"))
				order.setUl(fs.getString("ul"));
			if (fs.has("pl"))
				order.setPl(fs.getString("pl"));
			if (fs.has("ym"))
				order.setYm(fs.getString("ym"));
			if (fs.has("yf"))
				order.setYf(fs.getString("yf"));
			if (fs.has("xf"))
				order.setXf(fs.getString("xf"));
			if (fs.has("xk"))
				order.setXk(fs.getString("xk"));	
			if(fs.has("wt"))
				order.setWt(fs.getString("wt"));
			if (fs.has("di")) 
				order.setDi(fs.getString("di"));
			if (fs.has("ci"))
				order.setCi(fs.getString("ci"));
			if(fs.has("st"))
				order.setSt(fs.getString("st"));
			if(fs.has("et"))
				order.setEt(fs.getString("et"));
			if (fs.has("mk"))
				order.setMk(fs.getString("mk"));
			if(fs.has("ft"))
				order.setFt(fs.getString("ft"));
			
							
			
			
			// obj is assigned only after every read above has succeeded, so a null obj at the
			// handler marks any failure after the network check.
			this.msg.obj = order;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// what is set here rather than in the constructor, so the message carries 0 whether or
			// not an Order was attached.
			this.msg.what = 0;
			this.act.handler.sendMessage(this.msg);
		}
	}
}
