/*
 * Runs the driver's home screen: a status line with idle and off-work buttons, and a pull-down
 * list of notices. Every request runs on its own thread (driver status read, status set, notice
 * fetch), each handed this activity. Replies are handled by the MsgHandler stored in onCreate:
 * message 0 carries the status text and recolours the buttons, and message 1 reloads the notice
 * adapter. processBar is shared state: each action may replace it, and any reply dismisses it.
 */
package com.lorlanex.driver_168.activity.mainIndex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainMore.MyBrowser;
import com.lorlanex.driver_168.application.App;
import com.lorlanex.driver_168.base.BaseActivity;
import com.lorlanex.driver_168.data.Notice;
import com.lorlanex.driver_168.thread.ThreadGetDriverStatus;
import com.lorlanex.driver_168.thread.ThreadGetNotices;
import com.lorlanex.driver_168.thread.ThreadSetDriverStatus;

import java.util.ArrayList;

/**
 * 首页界面
 * */
public class MainIndex extends BaseActivity implements PullListView.IListViewListener{
	/**
	 * Set in onCreate to the most recently created home screen.
	 */
	public static MainIndex instance = null;
	/**
	 * Shown by onCreate, idle and offWork, and dismissed by MsgHandler on any message, whichever
	 * thread sent it.
	 */
	public ProgressDialog processBar = null;

	
	private TextView driver_title,statusView;
	private PullListView listView;
	private NoticeAdapter adapter;
	
	private Button idle_btn,offwork_btn;
	
	/**
	 * 处理消息
	 * */
	static class MsgHandler extends Handler{
		/**
		 * Strong reference to the screen; every UI change below goes through it.
		 */
		MainIndex mi = null;
		public MsgHandler(MainIndex mi) {
			this.mi = mi;
		}
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left touches nothing: its window is gone.
			if(mi.isFinishing()){
				return;
			}
			/*关闭进度条对话框*/
			mi.processBar.dismiss();
			
			// what 0 is a status reply; obj is the status text, and null becomes "".
			if(msg.what == 0){
				/*状态变更*/
				String status = msg.obj==null?"":(String)msg.obj;
				mi.statusView.setText(status);
				
				// Branch order decides overlaps: a status containing "任务" disables both buttons
				// even if it also contains "空闲". For example, "空闲" greys idle and enables off
				// work, while "" or any unmatched text enables both.
				if(status.contains("任务")){
					mi.idle_btn.setClickable(false);
					mi.offwork_btn.setClickable(false);
					mi.idle_btn.setBackgroundResource(R.drawable.btn_style_gray);
					mi.offwork_btn.setBackgroundResource(R.drawable.btn_style_gray);
					mi.idle_btn.setTextColor(mi.getResources().getColor(R.color.gray));
					mi.offwork_btn.setTextColor(mi.getResources().getColor(R.color.gray));
				}else if(status.contains("空闲")){
					mi.idle_btn.setClickable(false);
					mi.idle_btn.setBackgroundResource(R.drawable.btn_style_gray);
					mi.idle_btn.setTextColor(mi.getResources().getColor(R.color.gray));
					
					mi.offwork_btn.setClickable(true);
					mi.offwork_btn.setBackgroundResource(R.drawable.btn_style_blue);
					mi.offwork_btn.setTextColor(mi.getResources().getColor(R.color.white));
				}else if(status.contains("下班")){
					mi.idle_btn.setClickable(true);
					mi.idle_btn.setBackgroundResource(R.drawable.btn_style_blue);
					mi.idle_btn.setTextColor(mi.getResources().getColor(R.color.white));
					
					mi.offwork_btn.setClickable(false);
					mi.offwork_btn.setBackgroundResource(R.drawable.btn_style_gray);
					mi.offwork_btn.setTextColor(mi.getResources().getColor(R.color.gray));
				}else{
					mi.idle_btn.setClickable(true);
					mi.offwork_btn.setClickable(true);
					mi.idle_btn.setBackgroundResource(R.drawable.btn_style_blue);
					mi.offwork_btn.setBackgroundResource(R.drawable.btn_style_blue);
					mi.idle_btn.setTextColor(mi.getResources().getColor(R.color.white));
					mi.offwork_btn.setTextColor(mi.getResources().getColor(R.color.white));
				}
			}else if(msg.what == 1){
				/*更新公告*/
				mi.adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 获取最新公告
	 * */
	public void loadMoreNotices(){
		// Each call starts a new thread, with no check for one already running; its result reaches
		// the list only through message 1.
		new ThreadGetNotices(this).start();
	}
	
	@Override
	public void onLoadMore() {
	}
	
	@Override
	public void onRefresh() {
		// The pull header is closed right after the fetch thread starts, not when the notices
		// arrive.
		loadMoreNotices();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	
	/**
	 * 空闲
	 * */
	public void idle(View v){
		// The dialog stays up until MsgHandler gets the next message; "空闲" is the same text the
		// handler matches to grey the idle button.
		processBar = createProcessDialog("正在处理...");
		processBar.show();
		new ThreadSetDriverStatus(this,"空闲").start();
	}
	
	
	/**
	 * 下班
	 * */
	public void offWork(View v){
		// Same flow as idle, with "下班", which the handler maps to graying off work and enabling
		// idle.
		processBar = createProcessDialog("正在处理...");
		processBar.show();
		new ThreadSetDriverStatus(this,"下班").start();
	}
	
	
	/**
	 * 获取司机状态
	 * */
	public void setStatus(){
		new ThreadGetDriverStatus(this).start();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_index);
		// The handler must exist before setStatus and loadMoreNotices start threads below.
		handler = new MsgHandler(this);
		instance = this;
		
		idle_btn = (Button)findViewById(R.id.idle_btn);
		offwork_btn = (Button)findViewById(R.id.offwork_btn);
		listView = (PullListView)findViewById(R.id.list);
		driver_title = (TextView)findViewById(R.id.driver_title);
		statusView = (TextView)findViewById(R.id.driver_status);
		
		driver_title.setText("");
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        		/*点击单条公告，进入公告详情界面*/
        		Intent intent = new Intent(MainIndex.this,MyBrowser.class);
        		ArrayList<Notice> items = ((App)getApplicationContext()).getNotices();
        		// Reads App's notice list, not the adapter's copy, with position shifted by one:
        		// row position 1 opens notice 0.
        		intent.putExtra("title", items.get(position-1).getTi());
        		intent.putExtra("url", items.get(position-1).getUrl());
        		System.out.println("noticeUrl:"+items.get(position-1).getUrl());
        		startActivity(intent);
        	}
        });
		
        // Only pull-down refresh is used, which is why onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        adapter = new NoticeAdapter(this);
        listView.setAdapter(adapter);
        
		// Closed by whichever of the two startup threads' messages arrives first.
		processBar = createProcessDialog("正在加载...");
		processBar.show();
		setStatus();
		loadMoreNotices();
	}
	
	/**
	 * 班车司机（切换至班车页面）
	 * */
	public void shuttleDrivers(View v){
		startActivity(new Intent(MainIndex.this,com.lorlanex.driver_168.activity.mainIndex.ShuttleDrivers.class));
	}
	
	
}
