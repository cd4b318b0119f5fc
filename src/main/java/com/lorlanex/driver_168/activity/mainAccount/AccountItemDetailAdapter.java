/*
 * Binds the application-wide account detail list to the rows of the month detail list. getCount,
 * getItem and getView all read one private snapshot, so they agree with each other between
 * refreshes.
 */
package com.lorlanex.driver_168.activity.mainAccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.application.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a copy of App's item list, taken again at every notifyDataSetChanged, so the rows change
 * only when the list view is told (ThreadGetAccountMonthDetails adds to App's list from its worker).
 */
public class AccountItemDetailAdapter extends BaseAdapter {
	private Context ctx = null;
	LayoutInflater inflater;
	private List<AccountItemDetail> items = null;

	public AccountItemDetailAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// ctx must belong to an application of type App, otherwise this cast throws
		// ClassCastException.
		items = new ArrayList<AccountItemDetail>(((App) ctx.getApplicationContext()).getAccountItemDetailList());
	}

	@Override
	public void notifyDataSetChanged() {
		// The snapshot must be replaced before calling super, because the list view asks again for
		// getCount and getView in response to that call.
		items = new ArrayList<AccountItemDetail>(((App) ctx.getApplicationContext()).getAccountItemDetailList());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so a row's id changes if rows are inserted ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountItemDetail detail = items.get(position);
		// Recycled rows are reused, and every text view is overwritten below, so no values from an
		// earlier row remain.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.main_tab_account_order_month_detail_list_item, null);
		}
		TextView index = (TextView) convertView.findViewById(R.id.index);
		TextView year_month = (TextView) convertView
				.findViewById(R.id.year_month);
		TextView income_money = (TextView) convertView
				.findViewById(R.id.income_money);
		TextView pay_money = (TextView) convertView
				.findViewById(R.id.pay_money);
		TextView order_num = (TextView) convertView
				.findViewById(R.id.order_num);
		// The index column shows the zero-based position, so the first row shows 0.
		index.setText(String.valueOf(position));
		year_month.setText(detail.getYe());
		income_money.setText(detail.getIn());
		pay_money.setText(detail.getOt());
		order_num.setText(detail.getOn());
		return convertView;
	}

}
