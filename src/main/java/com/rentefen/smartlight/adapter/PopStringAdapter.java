package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.PopSelectInfo;

import java.util.List;

/**
 * Popup list rows showing each PopSelectInfo's name.
 */
public class PopStringAdapter extends BaseAdapter {
	private List<PopSelectInfo> all;
	private Context context;

	public PopStringAdapter(List<PopSelectInfo> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_string, null);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(all.get(position).getName());
		return convertView;
	}
}
