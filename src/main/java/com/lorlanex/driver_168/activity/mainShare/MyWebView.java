/*
 * Opens an authorization page in MyBrowser's screen by copying the "URL" extra to "url" and
 * setting a fixed title before MyBrowser reads them.
 */
package com.lorlanex.driver_168.activity.mainShare;

import android.os.Bundle;

import com.lorlanex.driver_168.activity.mainMore.MyBrowser;

/**
 * 腾讯微博授权页：extra "URL" 的地址在 MyBrowser 的页面里打开
 */
public class MyWebView extends MyBrowser {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "腾讯微博授权");
		getIntent().putExtra("url", getIntent().getStringExtra("URL"));
		// super.onCreate comes last because it reads the extras set above.
		super.onCreate(savedInstanceState);
	}
}
