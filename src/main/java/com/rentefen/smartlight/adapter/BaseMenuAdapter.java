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
 * Plain text menu rows (the user popup and the add-shortcut popup).
 */
public class BaseMenuAdapter extends BaseAdapter {
	private Context context;
	private List<String> all;

	public BaseMenuAdapter(Context context, List<String> all) {
		super();
		this.context = context;
		this.all = all;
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
		((TextView) convertView.findViewById(R.id.text)).setText(all.get(position));
		return convertView;
	}
}
