/*
 * Tiles of AreaInfo items from the caller's list. An area with an empty or null name shows the
 * add1 icon, and any other area shows the image that SelectImageUtils picks from its rgb value.
 * The name text is set in both cases, so the add tile shows no label.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.SelectImageUtils;

import java.util.List;

/**
 * Area tiles of AreaListFragment: the area's image and name; the nameless last entry is the "add"
 * tile.
 */
public class AreaListAdapter extends BaseAdapter {
	private List<AreaInfo> all;
	private Context context;

	public AreaListAdapter(List<AreaInfo> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_grid, null);
		}
		AreaInfo area = all.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		// TextUtils.isEmpty is true for both null and "", so either kind of nameless entry becomes
		// the add tile.
		if (TextUtils.isEmpty(area.getAreaName())) {
			image.setImageResource(R.drawable.add1);
		} else {
			// The area's rgb value selects which drawable the tile shows.
			image.setImageResource(SelectImageUtils.getAreaImageId(area.getRgb()));
		}
		((TextView) convertView.findViewById(R.id.text)).setText(area.getAreaName());
		return convertView;
	}
}
