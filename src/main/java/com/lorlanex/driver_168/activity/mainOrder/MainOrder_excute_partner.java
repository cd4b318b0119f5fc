/*
 * A bottom popup that lists partners. The constructor inflates the alert_dialog layout, copies the
 * given partners into its own list and binds them to a PartnerAdapter, which also receives this
 * popup. It then sets full width, content height, the bottom animation style and a translucent
 * background.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.data.Partner;

import java.util.ArrayList;
import java.util.List;

public class MainOrder_excute_partner extends PopupWindow {

	public static String TAG = "MainOrder_excute_partner";
	private Context context;
	private View mMenuView;
	private ListView listView;
	private List<Partner> partners = new ArrayList<Partner>();

	private PartnerAdapter adapter;

	protected MainOrder_excute_partner(Activity context, final List<Partner> parts) {
		super(context);
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = mInflater.inflate(R.layout.alert_dialog, null);

		// A null list leaves the popup empty. Copying into a new list means later changes to the
		// caller's list don't reach the adapter.
		if (parts != null) {
			partners.clear();
			partners.addAll(parts);
		}

		listView = (ListView) mMenuView.findViewById(R.id.listView);

		adapter = new PartnerAdapter(context, partners, this);
		listView.setAdapter(adapter);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置动画
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);

	}

}
