/*
 * Adapts a list of LcuInfo for a popup. It inflates item_pop_lcu only when no recycled row is
 * given, and rewrites the row's single text view on every bind through Utils.setText with the name
 * and MAC.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * Rows of the LCU picker popup, each shown as name(MAC).
 */
public class LcuPopAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<LcuInfo> all;

	public LcuPopAdapter(List<LcuInfo> all, Context context) {
		this.all = all;
		// The inflater is taken once here; the context itself is not kept.
		mLayoutInflater = LayoutInflater.from(context);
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
			convertView = mLayoutInflater.inflate(R.layout.item_pop_lcu, null);
		}
		LcuInfo info = all.get(position);
		Utils.setText(info.getLcuName(), info.getMac(), (TextView) convertView.findViewById(R.id.text));
		return convertView;
	}
}
