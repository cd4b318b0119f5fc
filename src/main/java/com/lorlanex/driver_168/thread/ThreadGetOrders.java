/*
 * Loads a page of the driver's orders for MainOrder and posts them to its handler as an ArrayList
 * of Order with what 1. After the network and GPS check it sends command 207 for statuses 01 to
 * 08, choosing the page from how many orders MainOrder already holds. Entries with one of those
 * statuses become Orders and the rest are skipped. Every path inside the try ends in the finally
 * block, which posts the message; obj stays null on an empty or failed reply.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.activity.mainOrder.MainOrder;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetOrders extends Thread {

	Message msg = null;
	private MainOrder act = null;

	public ThreadGetOrders(MainOrder mainOrder) {
		this.act = mainOrder;
		this.msg = this.act.handler.obtainMessage();
		this.msg.what = 1;
	}

	@Override
	public void run() {

		if (!Tools.isNetworkAndGpsOK(act)) {
			Message errmsg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(errmsg);
			return;
		}
		
		Gv up = new Gv(act);
		// With page_size 3 and 7 orders already loaded, quotient is 7 / 3 = 2, so "ps" is sent as
		// "3" and "pg" as "3". Here "pg" carries the page size and "ps" the page number.
		int size = this.act.orders.size();
		int page_size = 3;
		int quotient = size / page_size;
		try {
			JSONObject obj = new JSONObject();
			obj.put("cmd", "207");
			obj.put("ak", up.getAk());
			obj.put("pn", up.getPn());
			obj.put("pd", up.getPd());
			obj.put("ss", "01,02,03,04,05,06,07,08");
			obj.put("pg", Integer.toString(page_size));
			obj.put("ps", Integer.toString((quotient + 1)));

			
			
			StringBuffer sb = new StringBuffer();
			sb.append("<X>");
			sb.append("[");
			sb.append(obj.toString());
			sb.append("]");
			sb.append("</X>");

			String req = sb.toString();
			System.out.println("ThreadGetOrders request:" + obj.getString("cmd"));

			Connection conn = new Connection();
			String recv = conn.getResponse(req);
			if (recv == null) {
				return;
			}
			System.out.println("ThreadGetOrders receive:" + recv);
			String pureRecv = Tools.trimHeadTail(recv);
			// Unlike the other threads, a null result from trimHeadTail is checked before parsing;
			// this return still reaches the finally block.
			if (pureRecv == null) {
				return;
			}
			JSONObject res = new JSONObject(pureRecv);
			if (!res.has("fs") || res.isNull("fs")) {
				return;
			}
			JSONArray orders = res.getJSONArray("fs");
			ArrayList<Order> lstOrder = new ArrayList<Order>();
			// "on", "os" and "ss" are read from every entry. A missing key throws, and the whole
			// list is lost, because obj is set only after the loop.
			for (int i = 0; i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				Order ord = new Order();

				ord.setOn(order.getString("on"));
				ord.setOs(order.getString("os"));
				
				String sendStatus = order.getString("ss");
								
				// The status is compared after trimming, so " 03" is kept, but "09" is dropped and
				// never reaches the list.
				if (sendStatus == null || sendStatus.trim().equals("01")
						|| sendStatus.trim().equals("02")
						|| sendStatus.trim().equals("03")
						|| sendStatus.trim().equals("04")
						|| sendStatus.trim().equals("05")
						|| sendStatus.trim().equals("06")
						|| sendStatus.trim().equals("07")
						|| sendStatus.trim().equals("08")
						
						) 
				{
					ord.setSs(sendStatus);
					// Kept entries must also carry ti, ot, mr, mn, mt, dn, dr and sa; only "mk" is
					// optional.
					ord.setTi(order.getString("ti"));
					ord.setOt(order.getString("ot"));
					ord.setMr(order.getString("mr"));
					ord.setMn(order.getString("mn"));
					ord.setMt(order.getString("mt"));
					ord.setDn(order.getString("dn"));
					ord.setDr(order.getString("dr"));
					ord.setSa(order.getString("sa"));
					
					if(order.has("mk")){
						ord.setMk(order.getString("mk")); 
					}
					
					lstOrder.add(ord);
				}

			}

			this.msg.obj = lstOrder;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.act.handler.sendMessage(this.msg);
		}
	}

}
