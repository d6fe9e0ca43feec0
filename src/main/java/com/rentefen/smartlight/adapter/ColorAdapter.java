/*
 * Swatch cells: each item_color cell gets its background colour by parsing its ColorInfo's rgb
 * string with Color.parseColor.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.ColorInfo;

import java.util.List;

/**
 * The colour swatches a group can be given (AddGroupActivity's colour row).
 */
public class ColorAdapter extends BaseAdapter {
	private List<ColorInfo> all;
	private Context context;

	public ColorAdapter(List<ColorInfo> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
		}
		// Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException for anything else, so every rgb value must be in such a form.
		convertView.findViewById(R.id.view_color).setBackgroundColor(Color.parseColor(all.get(position).getRgb()));
		return convertView;
	}
}
