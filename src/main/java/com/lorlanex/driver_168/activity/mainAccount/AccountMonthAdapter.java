/*
 * Binds a month row layout for each entry in its copied list, filling the index field with the row
 * position and four other fields from the entry's getters.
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
 * Shows a copy of App's month list, taken again at every notifyDataSetChanged, so the rows change
 * only when the list view is told (ThreadGetAccountMonth adds to App's list from its worker).
 */
public class AccountMonthAdapter extends BaseAdapter {

	LayoutInflater inflater;
	private Context ctx = null;
	private List<AccountMonth> months = null;

	public AccountMonthAdapter(Context ctx) {
		// 得到一个LayoutInfalter对象用来导入布局
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ctx = ctx;
		// Copies the shared list, so a later change to App's list does not touch the rows until
		// notifyDataSetChanged.
		months = new ArrayList<AccountMonth>(((App) ctx.getApplicationContext()).getAccountMonthList());
	}

	@Override
	public void notifyDataSetChanged() {
		months = new ArrayList<AccountMonth>(((App) ctx.getApplicationContext()).getAccountMonthList());
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return months.size();
	}

	@Override
	public Object getItem(int position) {
		return months.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since entries carry no key of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountMonth month=months.get(position);
		

		// Reuses a recycled row when there is one and only inflates when the list has none to
		// give.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_tab_account_order_month_list_item,
					null);
		}

		TextView indexTextView = (TextView) convertView
				.findViewById(R.id.index);

		TextView yearMonthTextView = (TextView) convertView
				.findViewById(R.id.year_month);
		TextView incomeMoneyTextView = (TextView) convertView
				.findViewById(R.id.income_money);
		TextView myPayMoneyTextView = (TextView) convertView
				.findViewById(R.id.pay_money);

		TextView orderSumCountTextView = (TextView) convertView
				.findViewById(R.id.order_num);

		// Zero-based position within the adapter; the list's header view is not counted.
		indexTextView.setText(String.valueOf(position));

		yearMonthTextView.setText(month.getYe());
		incomeMoneyTextView.setText(month.getIn());
		myPayMoneyTextView.setText(month.getOt());
		orderSumCountTextView.setText(month.getOc());

		return convertView;
	}

}
