package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * The instances of the group being added or edited in AddGroupActivity: type icon, name and SN.
 */
public class AddInstanceAdapter extends BaseAdapter {
	private List<InstanceInfo> all;
	private Context context;

	public AddInstanceAdapter(List<InstanceInfo> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.group_light_citem, null);
		}
		InstanceInfo info = all.get(position);
		Utils.setTextSN(info.getInstanceName(), info.getSN(), (TextView) convertView.findViewById(R.id.tx_name));
		Utils.setInstanceDraw(info.getIType(), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
