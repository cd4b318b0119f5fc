/*
 * A worker thread that asks the server to change the password and reports rs to the activity's
 * handler as obj, with what 0. If network or GPS is off, it posts to errHandler instead, and
 * handler gets nothing. The stored password changes only after the server answers "01", so a
 * failed request leaves the old password in use.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

/**
 * Changes the password to np with cmd 202 and posts rs as obj (what 0). On "01" the new password
 * is stored in Gv, so later requests send it.
 */
public class ThreadUpdatePwd extends Thread {
	private BaseActivity act = null;
	/**
	 * Stays null unless the reply has rs, so the handler receives null for no reply, a missing rs
	 * or an exception.
	 */
	private String rs = null;
	private String newPwd = null;

	public ThreadUpdatePwd(BaseActivity act, String newPwd) {
		this.act = act;
		this.newPwd = newPwd;
	}

	@Override
	public void run() {
		if (!Tools.isNetworkAndGpsOK(act)) {
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		try {
			Gv sp = new Gv(act);
			JSONObject jo = new JSONObject();
			jo.put("cmd", "202");
			jo.put("ak", sp.getAk());
			jo.put("pn", sp.getPn());
			// The current password goes with the request as pd; the new one goes only in np.
			jo.put("pd", sp.getPd());
			jo.put("np", newPwd);

			String s = new Connection().getResponse("<X>[" + jo.toString() + "]</X>");
			if (s == null) {
				return;
			}
			System.out.println("ThreadUpdatePwd response:" + s);
			JSONObject fromServer = new JSONObject(Tools.trimHeadTail(s));
			if (fromServer.has("rs") && !fromServer.isNull("rs"))
				rs = fromServer.getString("rs");
			// trim accepts spaces around the code; for example " 01 " counts as success.
			if (rs != null && rs.trim().equals("01")) {
				sp.setPd(newPwd);
				// a remembered password (login screen prefill) follows the change
				if (sp.getPdBackup() != null)
					sp.setPdBackup(newPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The message is obtained here rather than up front, and what stays at its default of
			// 0.
			Message msg = act.handler.obtainMessage();
			msg.obj = rs;
			act.handler.sendMessage(msg);
		}
	}
}
