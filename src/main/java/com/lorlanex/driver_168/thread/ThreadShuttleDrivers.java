/*
 * A worker thread that fetches shuttle drivers for the calling activity. It first checks network
 * and GPS; if either is off, it posts to errHandler and ends without touching handler. Otherwise
 * it builds a cmd 236 request with credentials from Gv, parses the "fs" array into Driver objects
 * and replaces App's list. The finally block always posts what 0, even when the reply is missing
 * or broken, in which case App keeps its previous list.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Driver;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks for the shuttle drivers near loc ("lng,lat") with cmd 236, puts them in App's drivers and
 * posts what 0 to the handler, which reads App's drivers.
 */
public class ThreadShuttleDrivers extends Thread {
	private BaseActivity act = null;
	private String loc = null;
	private Message msg = null;

	public ThreadShuttleDrivers(BaseActivity act, String loc) {
		this.act = act;
		this.loc = loc;
		// Obtained up front so that finally can send it wherever run stops.
		this.msg = this.act.handler.obtainMessage();
		this.msg.what = 0;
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
			JSONObject obj = new JSONObject();
			obj.put("cmd", "236");
			obj.put("ak", up.getAk());
			obj.put("pn", up.getPn());
			obj.put("pd", up.getPd());
			obj.put("gs", loc);
			obj.put("gt", "b");

			String req = "<X>[" + obj.toString() + "]</X>";
			System.out.println("ThreadShuttleDrivers requst:" + req);
			String recv = new Connection().getResponse(req);
			if (recv == null) {
				// No reply: finally still posts what 0, and App's drivers stay as they were.
				return;
			}
			System.out.println("ThreadShuttleDrivers response:" + recv);
			JSONObject res = new JSONObject(Tools.trimHeadTail(recv));
			// A missing or null fs is treated like no reply, but an empty array does replace the
			// list with an empty one.
			if (!res.has("fs") || res.isNull("fs")) {
				return;
			}
			JSONArray fs = res.getJSONArray("fs");
			ArrayList<Driver> drivers = new ArrayList<Driver>();
			for (int i = 0; i < fs.length(); i++) {
				JSONObject o = fs.getJSONObject(i);
				Driver d = new Driver();
				// getString throws if a key is missing; the catch then drops the whole reply,
				// because the list is only set after the loop.
				d.setLn(o.getString("ln"));
				d.setRm(o.getString("rm"));
				d.setRt(o.getString("rt"));
				d.setCn(o.getString("cn"));
				d.setKm(o.getString("km"));
				d.setGt(o.getString("gt"));
				d.setSs(o.getString("ss"));
				// gs is "lng,lat"
				String[] gs = o.getString("gs").split(",");
				// Worked example: "121.5,31.2" sets longitude 121.5 and latitude 31.2.
				d.setLongitude(Double.parseDouble(gs[0]));
				d.setLatitude(Double.parseDouble(gs[1]));
				drivers.add(d);
			}
			// The whole list is swapped in at once, so the handler never sees a half-filled list.
			((App) act.getApplicationContext()).setDrivers(drivers);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			act.handler.sendMessage(msg);
		}
	}
}
