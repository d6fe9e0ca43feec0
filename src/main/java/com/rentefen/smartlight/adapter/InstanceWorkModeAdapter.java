package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.InstanceWorkModeInfo;

import java.util.List;

/**
 * The work modes an instance group can take, shown by their description in a popup list.
 */
public class InstanceWorkModeAdapter extends BaseAdapter {
	private List<InstanceWorkModeInfo> all;
	private Context context;

	public InstanceWorkModeAdapter(List<InstanceWorkModeInfo> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_string, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(all.get(position).getMsg());
		return convertView;
	}
}
