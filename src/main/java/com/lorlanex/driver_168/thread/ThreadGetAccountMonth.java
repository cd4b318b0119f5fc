/*
 * Loads the next page of monthly account summaries with command 223 and appends them to the list
 * held by the App instance, then notifies the activity's handler with what = 1. The page number
 * comes from how many entries App already holds, so repeated calls move forward through the pages.
 * Each returned item becomes an AccountMonth, and any item whose "ye" matches an existing entry is
 * skipped. When the network/GPS check fails, only errHandler is notified; otherwise the finally
 * block always sends the what = 1 message.
 */
package com.lorlanex.driver_168.thread;

import android.os.Message;

import com.lorlanex.driver_168.activity.mainAccount.AccountMonth;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.util.Connection;
import com.lorlanex.driver_168.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThreadGetAccountMonth extends Thread{
	private BaseActivity act = null;
	public ThreadGetAccountMonth(BaseActivity act){
		this.act = act;
	}

	public void run(){
		if(!Tools.isNetworkAndGpsOK(act)){
			Message msg = act.errHandler.obtainMessage();
			act.errHandler.sendMessage(msg);
			return;
		}
		App app = (App)act.getApplicationContext();
		Gv up = new Gv(act);
		// The page size is fixed at 5. With 7 entries already loaded, ps = 7 / 5 = 1 and "ps" is
		// sent as "2"; with 0 entries, page "1" is requested.
		int currentSize = app.getAccountMonthList().size();
		int ps = currentSize / 5;
		try{
			JSONObject params = new JSONObject();
			params.put("cmd", "223");
			params.put("ak", up.getAk());
			params.put("pn", up.getPn());
			params.put("pd", up.getPd());
			params.put("pg", Integer.toString(5));
			params.put("ps", Integer.toString(ps+1));
			String request = "<X>[" + params.toString() + "]</X>";
			System.out.println("ThreadGetAccountMonth request:" + request);
			String getResponse = new Connection().getResponse(request);
			if(getResponse==null){
				return;
			}
			System.out.println("ThreadGetAccountMonth receive:" + getResponse);
			String ret = Tools.trimHeadTail(getResponse);
			if(ret==null){
				// Both early returns still send the what = 1 message through finally.
				return;
			}
			
			JSONObject ret0 = new JSONObject(ret);	
			
			if(ret0.has("fs") && !ret0.isNull("fs"))
			{
				JSONArray fsJsonArray = ret0.getJSONArray("fs");
				int size = fsJsonArray.length();				
				for(int i=0;i<size;i++)
				{
					JSONObject fs1=fsJsonArray.getJSONObject(i);
					AccountMonth account = new AccountMonth();
					// getString throws if a key is missing, which ends the loop through the catch;
					// items added before that point stay in the list.
					account.setYe(fs1.getString("ye"));
					account.setIn(fs1.getString("in"));
					account.setOt(fs1.getString("ot"));
					account.setOc(fs1.getString("oc"));
					//check if has same item
					
					boolean has = false;
					// Scans the whole list for every returned item, so a page of 5 checked against
					// n entries costs about 5n comparisons.
					for(int x=0;x<app.getAccountMonthList().size();x++)
					{
						if(app.getAccountMonthList().get(x).getYe().equals(fs1.getString("ye")))
						{
							has=true;
						}
					}
					if(!has)
					{
						// Adds to the shared App list from this background thread, and the handler
						// message in finally is sent only after the additions.
						app.getAccountMonthList().add(account);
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
