/*
 * Adapts a list of AMap input tips for a list view. It inflates item_search_result only when no
 * recycled row is offered, and it fills a name line plus a detail line that is hidden when empty.
 */
package com.solrerix.mapapp.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.solrerix.mapapp.R;

import java.util.List;

/**
 * Input tips list: each row shows the tip's name and, where known, its district and address.
 */
public class SearchResultAdapter extends BaseAdapter {
	private Context context;
	private List<Tip> list;

	public SearchResultAdapter(Context context, List<Tip> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay with a tip when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false);
		}
		Tip tip = list.get(position);
		// A null district or address counts as empty; with district "X" and a null address the
		// detail reads "X", and with both null it is empty and hidden.
		String district = tip.getDistrict() == null ? "" : tip.getDistrict();
		String address = tip.getAddress() == null ? "" : tip.getAddress();
		((TextView) convertView.findViewById(R.id.item_search_name)).setText(tip.getName());
		TextView detailTv = convertView.findViewById(R.id.item_search_detail);
		detailTv.setText(district + address);
		detailTv.setVisibility(TextUtils.isEmpty(district + address) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
