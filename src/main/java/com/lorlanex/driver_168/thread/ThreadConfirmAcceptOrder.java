/*
 * Confirms acceptance of an order by sending command 210 with the order number, then reports the
 * server's "rs" code to MainOrder's handler with what = 6. If Tools.isNetworkAndGpsOK fails, only
 * errHandler gets an empty message and no request is made. Otherwise the message starts with obj
 * "00", which stays in place after a null response or an exception. A present "rs" replaces it.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.activity.mainOrder.MainOrder;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONObject;

public class ThreadConfirmAcceptOrder extends Thread{
	private MainOrder act = null;
	private Message msg = null;
	private String orderNo = null;
	public ThreadConfirmAcceptOrder(MainOrder act,String orderNo){
		this.act =act;
		this.orderNo = orderNo;		
		msg = act.handler.obtainMessage();
		// Default result code, kept when the request yields nothing usable.
		msg.obj = "00";
	}
	public void run(){
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		try{
			Gv up = new Gv(act);
			JSONObject params = new JSONObject();
			params.put("cmd","210");
			params.put("ak",up.getAk());
			params.put("pn",up.getPn());
			params.put("pd",up.getPd());
			params.put("on",this.orderNo);
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadConfirmOrder requst:" + request);
			String getResponse = new Connection().getResponse(request);
			if(getResponse==null){
				return;
			}
			System.out.println("ThreadConfirmOrder response:" + getResponse);
			String ret = Tools.trimHeadTail(getResponse);
			JSONObject ret0 = new JSONObject(ret);
			if(ret0.has("rs") && !ret0.isNull("rs")){
				msg.obj = ret0.getString("rs");
				// This return still passes through finally, which sets what = 6 and sends the
				// message.
				return;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			msg.what=6;
			act.handler.sendMessage(msg);	
		}
	}
}
