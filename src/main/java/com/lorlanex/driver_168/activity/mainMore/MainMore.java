/*
 * Builds a screen that shows the installed version name in soft_tv, opens other screens from click
 * handlers, and runs an update check on demand. The update check reads the installed versionName,
 * strips the letter v from the value of g.getVe(), and compares the two with isNewer. If the
 * remote value is newer, a dialog offers to open g.getUl() in an ACTION_VIEW intent; otherwise a
 * dialog reports the current version. The contact row opens MyBrowser with a title and the URL
 * from g.getWe(), and both listeners rely on onCreate having created g first.
 */
package com.lorlanex.driver_168.activity.mainMore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.activity.mainOrderHist.MainOrderHist;
import com.lorlanex.driver_168.application.Gv;
import com.lorlanex.driver_168.base.BaseActivity;

public class MainMore extends BaseActivity {
	RelativeLayout contact_layout;
	RelativeLayout update_layout;
	
	private TextView soft_tv;
	
	Gv g= null;
	/**
	 * Signature fits a layout android:onClick handler; the View argument is not used, and the same
	 * holds for mainOrderHist and updateUser.
	 */
	public void feedBack(View v){
		Intent i= new Intent(this,MainMore_feedBack.class);
		startActivity(i);
	}
	public void mainOrderHist(View v){
		Intent i= new Intent(this,MainOrderHist.class);
		startActivity(i);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_more);
		
		g = new Gv(this);
		
		contact_layout = (RelativeLayout)findViewById(R.id.contact_layout);
		update_layout = (RelativeLayout)findViewById(R.id.update_layout);
		soft_tv = (TextView)findViewById(R.id.soft_tv);
		
		try {
			// Flags 0 asks for no extra package details. For versionName 1.2 the label becomes the
			// R.string.soft text followed by (V1.2); if the lookup fails, the text view keeps its
			// layout text.
			PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			soft_tv.setText(this.getResources().getString(R.string.soft) + "(V" + version + ")");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		contact_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainMore.this,MyBrowser.class);
				i.putExtra("title", "联系我们");
				i.putExtra("url", g.getWe());
				startActivity(i);
			}
		});
		
		update_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageManager pm = getPackageManager();    
	            try {    
	                // The installed versionName is the second argument to isNewer, so the
	                // new-version dialog appears only when the remote value is strictly higher;
	                // equal versions go to the up-to-date branch.
	                PackageInfo info = pm.getPackageInfo(getPackageName(), 0);    
	                String version = info.versionName;    
	                // Drops a "v" or "V", so "V2.1" becomes "2.1". That value is compared with the
	                // installed versionName part by part, so 1.10 is above 1.9.
	                String latestVersion = g.getVe().replace("v", "").replace("V", "");
	                if(isNewer(latestVersion, version)){
	                	// The message shows g.getVe() as received, letter v included, while the
	                	// comparison used the stripped copy.
	                	AlertDialog.Builder dialog = new AlertDialog.Builder(MainMore.this).setTitle("发现新版本").setMessage("确认更新最新版本" + g.getVe() + "!");
	                	dialog.setPositiveButton("下载", new android.content.DialogInterface.OnClickListener() {
	            			@Override
	            			public void onClick(DialogInterface dialog, int which) {
	            				dialog.dismiss();
	            				Uri uri = Uri.parse(g.getUl());
	            				Intent it = new Intent(Intent.ACTION_VIEW, uri);
	            				startActivity(it);
	            			}
	            		});
	                	dialog.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
	            			@Override
	            			public void onClick(DialogInterface dialog, int which) {
	            				dialog.dismiss();
	            			}
	            		});
	                	dialog.create().show();
	                	
	                } else {
	                	AlertDialog.Builder dialog = new AlertDialog.Builder(MainMore.this).setMessage("当前已经为最新版本V" + version);
	                	dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
	            			@Override
	            			public void onClick(DialogInterface dialog, int which) {
	            				dialog.dismiss();
	            			}
	            		});
	                	dialog.create().show();
	                }
	            } catch (Exception e) {    
	                e.printStackTrace();    
	                Toast.makeText(MainMore.this, "版本信息有误", Toast.LENGTH_SHORT).show();
	            }
			}
		});
	}

	/**
	 * Whether dotted version a is above b, comparing the numbers part by part; a missing part
	 * counts as 0. A part that is not a number throws NumberFormatException.
	 */
	private static boolean isNewer(String a, String b) {
		// split takes a regex, so the dot is escaped; an unescaped dot would match every character
		// and leave an empty array.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		// Runs to the longer array's length: for 2.1 against 2.0.5, part 0 gives 2 and 2, part 1
		// gives 1 against 0, so it returns true before part 2 is read.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		// All parts equal, as with 2.1 against 2.1.0 once padded, counts as not newer.
		return false;
	}
	
	public void updateUser(View v){

		Intent i= new Intent(this,UserUpdate.class);
		startActivity(i);
	}
}
