/*
 * Loads the next page of finished orders (cmd 207, statuses 09 and 10) and appends the new ones to
 * the App's history list. The page number comes from how many orders the list already holds.
 * Entries are matched by their "on" value, so a repeated fetch never adds an order twice. Without
 * network and GPS only an empty message goes to errHandler; otherwise the handler gets one what=1
 * message at the end whatever happened, and must read the list from App.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Order;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetHistOrders extends Thread {
	private final int PAGE_SIZE = 3;

	private BaseActivity act = null;

	public ThreadGetHistOrders(BaseActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		if (!Tools.isNetworkAndGpsOK(act)) {
			/** 将消息传递给主线程,显示错误 */
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
		} else {
			App app = (App) act.getApplicationContext();
			Gv dv = new Gv(act);
			// The page number comes from the list size: with 7 orders held, 7 / 3 = 2 and page "3"
			// is asked for. With 4 held, 4 / 3 = 1, so page "2" is asked for again and any order
			// already held is skipped by the check below.
			int pageCount = app.getOrdersHist().size();
			int pageIndex = pageCount / PAGE_SIZE;

			try {
				// 发送JSON请求
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("cmd", "207");
				jsonObject.put("ak", dv.getAk());
				jsonObject.put("pn", dv.getPn());
				jsonObject.put("pd", dv.getPd());
				jsonObject.put("ss", "09,10");
				jsonObject.put("pg", Integer.toString(PAGE_SIZE));
				jsonObject.put("ps", Integer.toString(pageIndex + 1));

				// 发送网络请求
				String request = "<X>[" + jsonObject.toString() + "]</X>";
				System.out.println("ThreadGetHistOrders request:" + request);
				Connection connection = new Connection();
				String receive = connection.getResponse(request);

				// Returning inside the try still runs the finally block, so the what=1 message is
				// sent even when nothing came back.
				if (receive == null) {
					return;
				}
				
				// 输出返回值
				System.out.println("ThreadGetHistOrders receive:" + receive);

				// 去除返回字符串中的前置和后置"[" "]" 字符
				String data = Tools.trimHeadTail(receive);
				if (data == null) {
					return;
				}

				// 处理返回的列表数据
				JSONObject ordersJsonObject = new JSONObject(data);

				if (ordersJsonObject.has("fs")
						&& !ordersJsonObject.isNull("fs")) {
					JSONArray jsonArray = ordersJsonObject
							.getJSONArray("fs");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);
						Order order = new Order();
						// getString throws when a key is missing; the catch then ends the loop,
						// and the orders added before it stay in the list.
						order.setOn(o.getString("on"));
						order.setOs(o.getString("os"));
						String sendStatus = o.getString("ss");
						if (sendStatus != null
								&& !sendStatus.trim().equals("09")
								&& !sendStatus.trim().equals("10")) {
							continue; // 只加入状态为09或10的订单
						}
						order.setSs(sendStatus);
						order.setTi(o.getString("ti"));
						order.setOt(o.getString("ot"));
						order.setMr(o.getString("mr"));
						order.setMn(o.getString("mn"));
						order.setMt(o.getString("mt"));
						order.setDn(o.getString("dn"));
						order.setDr(o.getString("dr"));
						order.setSa(o.getString("sa"));

						// 检查是否已经添加过
						ArrayList<Order> orders = app.getOrdersHist();
						boolean isSame = false;
						for (int j = 0; j < orders.size(); j++) {
							if (orders.get(j).getOn()
									.equals(order.getOn())) {
								isSame = true;
							}
						}
						// 根据isSame值，决定是否添加
						if (!isSame) {
							app.getOrdersHist().add(order);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				/** 将消息传递给主线程 */
				Message msg = act.handler.obtainMessage();
				msg.what = 1;
				act.handler.sendMessage(msg);
			}
		}
	}
}
