/*
 * Shows the notice detail layout and has no other logic.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import android.app.Activity;
import android.os.Bundle;

import com.lorlanex.driver_168.R;

/**
 * 首页公告界面
 * */
public class MainIndex_detail extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab_index_list_detail);
	}
}
