package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.ScheduleInfo;

import java.util.List;

/**
 * The names of the schedules offered in a popup list; the list is null until they are loaded.
 */
public class PopScheduleAdapter extends BaseAdapter {
	private List<ScheduleInfo> all;
	private Context con;

	public PopScheduleAdapter(List<ScheduleInfo> all, Context con) {
		this.all = all;
		this.con = con;
	}

	@Override
	public int getCount() {
		return all == null ? 0 : all.size();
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
			convertView = LayoutInflater.from(con).inflate(R.layout.item_pop_string, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(all.get(position).getScheduleName());
		return convertView;
	}
}
