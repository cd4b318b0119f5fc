/*
 * Posts the text from its edit box as a Sina Weibo status, getting an OAuth2 token first when
 * needed. The first share click in each instance runs authorize, since flag starts false.
 * AuthDialogListener then stores the token and expiry in the "setting" preferences and sets flag.
 * The next click builds an Oauth2AccessToken from those preferences and calls StatusesAPI.update.
 * MyRequestListener reports the result with a Toast on the UI thread.
 */
package com.lorlanex.driver_168.activity.mainShare;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

public class SinaActivity extends Activity implements OnClickListener {

	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 开发者的appkey
	private static final String REDIRECT_URL = "http://www.baidu.com";// 此处应该为开发发在高级授权中填写的回调地址

	private Weibo mWeibo;
	private Button shareButton;
	private boolean flag;// 是否授权
	private SharedPreferences mpPreferences;
	private SharedPreferences.Editor editor;

	private EditText editText;
	private Oauth2AccessToken access_token;

	public void back(View v) {
		finish();
	}

	private void initData() {

		mpPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		if (getIntent().hasExtra("content"))
			editText.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void onClick(View v) {

		if (v == shareButton) {
			// A successful authorization does not post by itself; the user must press the button
			// again.
			if (!flag) {
				mWeibo.authorize(SinaActivity.this, new AuthDialogListener());
			} else {
				// Missing keys default to an empty token and an expiry of "0"; the values written
				// in AuthDialogListener.onComplete are read back here.
				access_token = new Oauth2AccessToken(mpPreferences.getString("token", ""), mpPreferences.getString("expires_in", "0"));
				new StatusesAPI(access_token).update(editText.getText().toString(), "0", "0", new MyRequestListener());				
			}
		}
	}

	class MyRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {

			// The toast is posted through runOnUiThread so it shows whichever thread delivers the
			// response.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(SinaActivity.this, "分享成功!！", Toast.LENGTH_SHORT).show();
					
				}
			});

		}

		/**
		 * I/O failures show the same failure message as onError.
		 */
		@Override
		public void onIOException(IOException e) {
			onError(null);
		}

		@Override
		public void onError(WeiboException e) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					Toast.makeText(SinaActivity.this, "分享失败！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	class AuthDialogListener implements WeiboAuthListener {

		public void onComplete(Bundle values) {

			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			System.out.println("expires_in" + expires_in);		
			editor = mpPreferences.edit();
			editor.putString("token", token);
			editor.putString("expires_in", expires_in);
			// commit writes synchronously, so the token is stored before flag lets the next click
			// read it.
			editor.commit();
			flag = true;
		}

		public void onError(WeiboDialogError e) {

			Toast.makeText(getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();

		}

		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel : ",
					Toast.LENGTH_LONG).show();

		}

		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareactivity);
		editText = (EditText) findViewById(R.id.editText);
		shareButton = (Button) findViewById(R.id.button);
		shareButton.setOnClickListener(this);
		// initData runs after editText is found because it copies the "content" extra into it.
		initData(); // 初始化数据
	}
}
