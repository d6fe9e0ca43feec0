/*
 * Binds each InstanceInfo of the list to a recycled group_alldevice_item row. getView inflates a
 * row only when none is passed in, keeps its three views in a ViewHolder stored as the view's tag,
 * and reads them back from the tag on later binds. Text and icon are set through Utils, and the
 * mark is recomputed from the group id on every bind. The list is held by reference, so caller
 * changes show after notifyDataSetChanged.
 */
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
 * Lists the area's instances, with the name, SN and a type icon; the mark shows an instance that
 * is in no group. The instance twin of GroupAllLightAdapter.
 */
public class GroupAllInstanceAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount calls size() on it, so it must be non-null.
	 */
	private List<InstanceInfo> all;
	private Context context;

	public GroupAllInstanceAdapter(Context context, List<InstanceInfo> all) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.group_alldevice_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			holder.image_mark = (ImageView) convertView.findViewById(R.id.image_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InstanceInfo info = all.get(position);
		Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.tx_name);
		Utils.setInstanceDraw(info.getIType(), holder.image);
		// A group id of 0 shows the mark; any other id uses INVISIBLE, which keeps the mark's
		// space so the row layout doesn't shift.
		holder.image_mark.setVisibility(info.getGroupID() == 0 ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		TextView tx_name;
		ImageView image_mark;
	}
}
