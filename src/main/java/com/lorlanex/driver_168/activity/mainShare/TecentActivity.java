/*
 * Posts the edit-box text to Tencent Weibo using a token pair kept by TokenStore. Each click
 * fetches the stored pair. If both parts are present, they go into the shared static oauth and
 * T_API.add posts on a worker thread. Otherwise a worker asks OAuthClient for a request token and
 * opens MyWebView on the authorize page. Results and failures of the post are reported through
 * toast, which moves the message onto the UI thread.
 */
package com.lorlanex.driver_168.activity.mainShare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.utils.TokenStore;
import com.lorlanex.driver_168.R;
import com.tencent.weibo.api.T_API;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;

public class TecentActivity extends Activity {

	private Button btn_share;
	private EditText text;
	
	public static final String appName = "QWeibo4Android";
	
	/**
	 * auth and oauth are static, so they are shared across instances; each onCreate replaces oauth
	 * with a fresh object, dropping any token set on the earlier one.
	 */
	public static OAuthClient auth;
	public static OAuth oauth;
	
	String oauth_token;
	String oauth_token_secret;	
	String[] oauth_token_array;

	public String picPath = "/mnt/sdcard/android.jpg";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareactivity);
		btn_share = (Button) findViewById(R.id.button);

		text = (EditText) findViewById(R.id.editText);
		btn_share.setOnClickListener(new listener());
		
		if(getIntent().hasExtra("content"))
			text.setText(getIntent().getStringExtra("content"));
		
		oauth = new OAuth("YOUR_APP_KEY","YOUR_APP_SECRET","null");

	}
	public void back(View v){
		finish();
	}

	public void setToken(String my_oauth_token,
			String my_oauth_token_secret) {
		oauth.setOauth_token(my_oauth_token);
		oauth.setOauth_token_secret(my_oauth_token_secret);
	}
	
	/**
	 * Worker threads call this, so the Toast is posted to the UI thread.
	 */
	private void toast(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(TecentActivity.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	class listener implements OnClickListener {
		@Override
		public void onClick(View view) {
			// fetch returns the token at index 0 and the secret at index 1; both must be non-null
			// to post.
			oauth_token_array = TokenStore.fetch(TecentActivity.this);
			oauth_token = oauth_token_array[0];
			oauth_token_secret = oauth_token_array[1];			
			if (oauth_token != null && oauth_token_secret != null) {
				oauth.setOauth_token(oauth_token);
				oauth.setOauth_token_secret(oauth_token_secret);
				final T_API api = new T_API();
				final String weiboStr = text.getText().toString();
				// Empty text skips both the post and the Toast. The post is a network call, so it
				// runs off the UI thread.
				if (!weiboStr.equals("")) {
					new Thread() {
						public void run() {
							try {
								api.add(oauth, "json", weiboStr, "", "", "");
								toast("success!");
							} catch (Exception e) {
								e.printStackTrace();
								toast("failed!");
							}
						}
					}.start();
				}
			} else {
				// The request token is a network call, so it is asked for off the UI thread.
				new Thread() {
					public void run() {
						try {
							// get requestToken----start------
							auth = new OAuthClient();
							oauth = auth.requestToken(oauth);
							// A status of 1 is treated as failure: it is only printed, and no page
							// is opened.
							if (oauth.getStatus() == 1) {
								System.out.println("Get Request Token failed!");
							} else {
								oauth_token = oauth.getOauth_token();
								// The request token just returned is appended to the authorize
								// address, which is handed to MyWebView as the "URL" extra.
								String url = "http://open.t.qq.com/cgi-bin/authorize?oauth_token=" + oauth_token;
								Log.d(appName, "AndroidExample url = " + url);
								Intent it = new Intent(TecentActivity.this,MyWebView.class);
								it.putExtra("URL", url);
								startActivity(it);
							}
							// get requestToken----end--------
							
						} catch (Exception e) {
							e.printStackTrace();
							System.out.println(e.toString());
						}
					}
				}.start();
			}

		}

	}
}
