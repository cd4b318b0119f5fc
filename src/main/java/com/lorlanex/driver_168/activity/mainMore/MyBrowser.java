/*
 * Shows a web page under a title bar, taking the title and the address from the starting intent's
 * "title" and "url" extras; back(View) closes it.
 */
package com.lorlanex.driver_168.activity.mainMore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorlanex.driver_168.R;

/**
 * 网页浏览：标题取 extra "title"，网页地址取 extra "url"
 */
public class MyBrowser extends Activity {

	public void back(View v){
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browser);
		((TextView)findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView)findViewById(R.id.webView);
		// JavaScript is enabled for the loaded page and for every page it links to.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside this page instead of an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
