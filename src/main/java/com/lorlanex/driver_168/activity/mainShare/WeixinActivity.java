/*
 * Shares the edit-box text to WeChat as a web page link. Each button press runs regToWx, which
 * registers the app id. If WeChat is installed, regToWx sends a SendMessageToWX request; otherwise
 * it shows a dialog whose confirm button closes the activity.
 */
package com.lorlanex.driver_168.activity.mainShare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lorlanex.driver_168.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinActivity extends Activity {
	private Button btn_share;
	private EditText text;
	private IWXAPI api;	

	private void regToWx() {
		String appId = "YOUR_WX_APP_ID";
		api = WXAPIFactory.createWXAPI(this, appId, true);
		api.registerApp(appId);
		
		if(api.isWXAppInstalled()){
			WXWebpageObject webpage = new WXWebpageObject();	
			webpage.webpageUrl = "http://www.baidu.com";		
			WXMediaMessage msg = new WXMediaMessage(webpage);		
			// The title is this app's label from the package manager, and the description is
			// whatever the edit box holds at the time of the press.
			msg.title = this.getApplicationInfo().loadLabel(getPackageManager()).toString();		
			msg.description = text.getText().toString();		
			SendMessageToWX.Req req = new SendMessageToWX.Req();			
			// The current time in milliseconds gives each request its own transaction string.
			req.transaction = ("" + System.currentTimeMillis());		
			req.message = msg;		
			api.sendReq(req);			
		} else {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
					.setTitle("提示").setMessage("请安装微信，在分享！");
			dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Without WeChat nothing can be shared, so confirming the dialog also finishes
					// the activity.
					finish();
				}
			});
			dialog.create().show();
		}
	}
	
	public void back(View v){
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareactivity);
		btn_share = (Button) findViewById(R.id.button);
		text = (EditText) findViewById(R.id.editText);
		
		if(getIntent().hasExtra("content"))
			text.setText(getIntent().getStringExtra("content"));
		
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {			
				regToWx();
			}
		});
	}
}
