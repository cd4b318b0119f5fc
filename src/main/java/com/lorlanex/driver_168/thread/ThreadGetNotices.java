/*
 * Loads the next page of notices (cmd 203, five per page) and appends those not already held to
 * the App's notice list. The page number follows from the list size. The reply's "rs" code is not
 * examined, only its "fs" array. Without network and GPS an empty message goes to errHandler;
 * otherwise the handler gets one what=1 message from finally, even after an early return or
 * exception.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Notice;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetNotices extends Thread {
	private final int PAGE_SIZE = 5;

	private BaseActivity act = null;

	public ThreadGetNotices(BaseActivity act) {
		this.act = act;
	}

	@Override
	public void run() {
		if (!Tools.isNetworkAndGpsOK(act)) {
			/** 将消息传递给主线程,显示错误 */
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
		} else {
			Gv dv = new Gv(act);
			String pnString = dv.getPn();
			String pdString = dv.getPd();

			App app = (App) act.getApplicationContext();
			String ak = dv.getAk();
			// With 12 notices held, 12 / 5 = 2 and page "3" is requested. A size that is not a
			// multiple of five, such as 7, requests page "2" again and relies on the duplicate
			// check to skip notices already held.
			int pageCount = app.getNotices().size();
			int pageIndex = pageCount / PAGE_SIZE;

			try {
				// 发送JSON请求
				JSONObject j = new JSONObject();
				j.put("cmd", "203");
				j.put("ak", ak);
				j.put("pn", pnString);
				j.put("pd", pdString);
				j.put("pg", Integer.toString(PAGE_SIZE));
				j.put("ps", Integer.toString(pageIndex + 1));

				// 发送网络请求
				String s = "<X>[" + j.toString() + "]</X>";
				System.out.println("ThreadGetNotices request:" + s);
				Connection c = new Connection();
				String ss = c.getResponse(s);

				if (ss == null) {
					return;
				}
				
				// 输出返回值
				System.out.println("ThreadGetNotices receive:" + ss);

				// 去除返回字符串中的前置和后置"[" "]" 字符
				String data = Tools.trimHeadTail(ss);
				if (data == null) {
					return;
				}

				// 处理返回的列表数据
				JSONObject noticesJsonObject = new JSONObject(data);

				if (noticesJsonObject.has("fs")
						&& !noticesJsonObject.isNull("fs")) {
					JSONArray jsonArray = noticesJsonObject
							.getJSONArray("fs");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);
						// All six keys are required; a missing one throws and ends the loop, while
						// notices added from earlier entries stay in the list.
						String attachTime = o.getString("at");
						String title = o.getString("ti");
						String categoryCode = o.getString("cd");
						String creator = o.getString("cr");
						String createTime = o.getString("ct");
						String url = o.getString("url");

						Notice n = new Notice();
						n.setAt(attachTime);
						n.setTi(title);
						n.setCd(categoryCode);
						n.setCr(creator);
						n.setCt(createTime);
						n.setUrl(url);

						// 检查是否已经添加过
						ArrayList<Notice> notices = app.getNotices();
						boolean isSame = false;
						for (int k = 0; k < notices.size(); k++) {
							// Duplicates are matched by title and address, so a different notice
							// with the same title is still added.
							if (notices.get(k).getTi().equals(title) && notices.get(k).getUrl().equals(url)) {
								isSame = true;
							}
						}
						// 根据isSame值，决定是否添加
						if (!isSame) {
							// Items are appended in reply order after the existing ones, so each
							// page extends the list at its end.
							app.getNotices().add(n);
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
