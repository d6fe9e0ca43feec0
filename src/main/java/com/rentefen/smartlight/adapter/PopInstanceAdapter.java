package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.SceneListDetails;

import java.util.List;

/**
 * The instance groups a scene row can be linked to, by name, in AddSceneAdapter's popup list.
 */
public class PopInstanceAdapter extends BaseAdapter {
	private List<SceneListDetails> all;
	private Context context;

	public PopInstanceAdapter(List<SceneListDetails> all, Context context) {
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
		((TextView) convertView.findViewById(R.id.text)).setText(all.get(position).getGroupName());
		return convertView;
	}
}
