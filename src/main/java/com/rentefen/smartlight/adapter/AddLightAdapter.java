package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * The lights of the group being added or edited in AddGroupActivity: type icon, name and SN.
 */
public class AddLightAdapter extends BaseAdapter {
	private List<LightInfo> all;
	private Context context;

	public AddLightAdapter(List<LightInfo> all, Context context) {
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
		LightInfo info = all.get(position);
		Utils.setTextSN(info.getGearName(), info.getSN(), (TextView) convertView.findViewById(R.id.tx_name));
		Utils.setGroupLightDraw(info.getGType(), (ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
