package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;

import java.util.List;

/**
 * The members of the group being added or edited in AddGroupActivity (group_light_citem): type
 * icon, name and SN.
 */
public abstract class GroupMemberAdapter<T> extends BaseAdapter {
	private List<T> all;
	private Context context;

	public GroupMemberAdapter(List<T> all, Context context) {
		this.all = all;
		this.context = context;
	}

	/** Shows the item's name with its SN, and the icon of its type. */
	protected abstract void bind(T item, TextView name, ImageView image);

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
		bind(all.get(position), (TextView) convertView.findViewById(R.id.tx_name),
				(ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
