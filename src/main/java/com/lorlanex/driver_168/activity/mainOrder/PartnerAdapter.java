/*
 * Adapts the partner list for the popup shown by MainOrder_excute. Each row shows its index, and
 * for a real partner also the dn, na, km and pn values; the layout's call button is left to reach
 * the activity. The last row is treated as a closing row, and its button dismisses the popup
 * instead.
 */
package com.lorlanex.driver_168.activity.mainOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorlanex.driver_168.R;
import com.lorlanex.driver_168.data.Partner;

import java.util.List;

/**
 * 同伴列表。每行的拨打按钮调用 MainOrder_excute.callPartner；最后一行是 ThreadGetPartner 补上的空同伴，
 * 它的按钮关闭弹出窗口。
 */
public class PartnerAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<Partner> partners = null;
	private MainOrder_excute_partner popup = null;

	public PartnerAdapter(Context ctx, List<Partner> partners, MainOrder_excute_partner popup){
		// Rows are inflated with the activity, so android:onClick="callPartner" reaches it.
		this.inflater = LayoutInflater.from(ctx);
		this.partners = partners;
		this.popup = popup;
	}

	@Override
	public int getCount() {
		// The count includes the closing row, so one partner gives a count of 2.
		return partners.size();
	}

	@Override
	public Object getItem(int position) {
		return partners.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay the same when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always a fresh row: the closing row replaces the button's declared onClick.
		View row = inflater.inflate(R.layout.main_tab_order_excute_partner_listitem, null);
		Partner p = partners.get(position);
		((TextView)row.findViewById(R.id.index_tv)).setText(String.valueOf(position));
		// Decided by position alone: the last entry is always the closing row, even if it holds
		// data.
		if(position==partners.size()-1){
			Button close=(Button)row.findViewById(R.id.driver_call_btn);
			close.setText("关闭");
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
				}
			});
		}else{
			((TextView)row.findViewById(R.id.driver_name_tv)).setText(p.getNa()+"("+p.getDn()+")  "+p.getKm()+"公里");
			((TextView)row.findViewById(R.id.telephone_tv)).setText(p.getPn());
		}
		return row;
	}
}
