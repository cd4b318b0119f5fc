/*
 * Works like the monthly list but fetches the line items of one month. Command 224 carries the
 * year-month given to the constructor, and the results are appended to App's AccountItemDetail
 * list. The page size is 5 and the page number is one more than the current list size divided by
 * 5, so it depends only on the list's size, not on the month requested. Items whose "id" already
 * appears in the list are skipped. The handler gets what = 1 from finally, while a network/GPS
 * failure notifies only errHandler and sends no request.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.activity.mainAccount.AccountItemDetail;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetAccountMonthDetails extends Thread{
	private BaseActivity act = null;
	private String yearMonth = null;
	public ThreadGetAccountMonthDetails(BaseActivity act,String yearMonth){
		this.act = act;
		this.yearMonth = yearMonth;
	}

	public void run(){
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		App app = (App)act.getApplicationContext();
		Gv up = new Gv(act);
		int currentSize = app.getAccountItemDetailList().size();
		// Example: with 12 details already loaded, ps = 12 / 5 = 2, so "ps" is sent as "3".
		int ps = currentSize / 5;
		try{
			JSONObject params = new JSONObject();
			params.put("cmd", "224");
			params.put("ak", up.getAk());
			params.put("pn", up.getPn());
			params.put("pd", up.getPd());
			params.put("ye", yearMonth);
			params.put("pg", Integer.toString(5));
			params.put("ps", Integer.toString(ps+1));
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadGetAccountMonthDetails request:" + request);
			String getResponse = new Connection().getResponse(request);
			if(getResponse==null){
				return;
			}
			System.out.println("ThreadGetAccountMonthDetails receive:" + getResponse);
			String ret = Tools.trimHeadTail(getResponse);
			if(ret==null){
				// A null from trimHeadTail ends the request here, and finally still sends the what
				// = 1 message.
				return;
			}
			
			JSONObject ret0 = new JSONObject(ret);	
			
			if(ret0.has("fs") && !ret0.isNull("fs"))
			{
				JSONArray fsJsonArray = ret0.getJSONArray("fs");
				int size = fsJsonArray.length();
				// This reference is fetched once before the loop. New items are added through it,
				// while the duplicate scan below calls the getter on each pass.
				List<AccountItemDetail> accountItemDetailList = app.getAccountItemDetailList();
				for(int i=0;i<size;i++)
				{
					JSONObject fs1=fsJsonArray.getJSONObject(i);
					AccountItemDetail account = new AccountItemDetail();
					// getString throws if any of these keys is missing, which abandons the rest of
					// the page through the catch; items already added remain.
					account.setId(fs1.getString("id"));
					account.setYe(fs1.getString("ye"));
					account.setOn(fs1.getString("on"));
					account.setIn(fs1.getString("in"));
					account.setOt(fs1.getString("ot"));
					
					//check if has same item
					
					boolean has = false;
					for(int x=0;x<app.getAccountItemDetailList().size();x++)
					{
						if(app.getAccountItemDetailList().get(x).getId().equals(account.getId()))
						{
							has=true;
						}
					}
					if(!has)
					{
						accountItemDetailList.add(account);
					}					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			Message msg = act.handler.obtainMessage();
			msg.what=1;
			act.handler.sendMessage(msg);
		}		
	}
}
