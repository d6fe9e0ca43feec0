/*
 * Shows each string of the list, unchanged, in the tx_url text of an item_pop_url row, inflating a
 * row only when no recycled one is passed in. Position and item id are the same list index, so a
 * clicked position reads the chosen string back through getItem.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;

import java.util.List;

/**
 * Server address choices shown by InitActicity and LoginActivity: "auto", the cached addresses and
 * "manual", one text row each.
 */
public class PopUrlAdapter extends BaseAdapter {
	private List<String> all;
	private Context context;

	public PopUrlAdapter(List<String> all, Context context) {
		super();
		this.all = all;
		this.context = context;
	}

	@Override
	public int getCount() {
		return all.size();
	}

	@Override
	public Object getItem(int position) {
		return all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_url, null);
		}
		((TextView) convertView.findViewById(R.id.tx_url)).setText(all.get(position));
		return convertView;
	}

}
