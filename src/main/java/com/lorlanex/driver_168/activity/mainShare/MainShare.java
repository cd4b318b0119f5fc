/*
 * Shows account details and launches sharing of a promotional text. onCreate shows a loading
 * dialog, reads four strings from Gv and starts ThreadGetMyAccountInfo. MsgHandler later dismisses
 * the dialog and, on what 0, fills the description and the share text from the App's AccountBase.
 * The Tencent, Weixin and Sina buttons hand share_content to their activities as the "content"
 * extra. The SMS button opens a composer with s1 as its body.
 */
package com.lorlanex.driver_168.activity.mainShare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.AbstractWeibo;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.AccountBase;
import com.lorlanex.driver_168.thread.ThreadGetMyAccountInfo;

public class MainShare extends BaseActivity {

	TextView share_desc_tv;
	private String share_content;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private ProgressDialog progressBar = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_share);		
		handler = new MsgHandler(this);
		// The SDK started here is stopped again in onDestroy.
		AbstractWeibo.initSDK(this);
		share_desc_tv = (TextView) findViewById(R.id.share_desc);
		share_content = getResources().getString(R.string.share_content);	
		progressBar = createProcessDialog("正在加载...");
		progressBar.show();
		Gv prefs = new Gv(MainShare.this);	
		s1 = prefs.getS1();
		s2 = prefs.getS2();
		s3 = prefs.getS3();
		s4 = prefs.getS4();
		new ThreadGetMyAccountInfo(MainShare.this).start();
	}

	public void tecent_share(View v) {
		startActivity(new Intent(this, TecentActivity.class).putExtra("content", share_content));
	}

	public void weixiin_share(View v) {		
		startActivity(new Intent(this, WeixinActivity.class).putExtra("content", share_content));
	}

	public void sina_share(View v) {
		startActivity(new Intent(this, SinaActivity.class).putExtra("content", share_content));
	}
	
	private String s1;
	private String s2;
	private String s3;
	private String s4;

	public void msg_share(View v) {
		// smsto: with no address opens the messaging app's composer with no recipient filled in,
		// leaving the user to pick one.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", s1);
		startActivity(it);
	}
	
	static class MsgHandler extends Handler {

		MainShare ms = null;
		App app = null;

		public MsgHandler(MainShare context) {
			this.ms = context;
			this.app = (App) ms.getApplicationContext();
		}

		@Override
		public void handleMessage(android.os.Message msg) {

			// The dialog is dismissed for every message, whatever its what value; only what 0
			// updates the views.
			if (null != ms.progressBar)
				ms.progressBar.dismiss();
			if (0 == msg.what) {
				AccountBase ab = app.getAccountBase();
				ms.share_desc_tv.setText("邀请码: " + ab.getSn() + "     已绑定客户数: "
						+ ab.getFc() + "");
				// share_content is overwritten with the formatted text, so share buttons pressed
				// before this message arrives pass the unformatted resource string.
				ms.share_content = String.format(ms.share_content, ab.getSn());
			}
		}
	}

	@Override
	protected void onDestroy() {
		AbstractWeibo.stopSDK(this);
		super.onDestroy();
	}
}
