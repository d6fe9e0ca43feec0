/*
 * Binds each ShortcutInfoAndGroup to an item_selecte_shortcut cell. The checkbox carries the name
 * and isCheck, and the image id comes from SelectImageUtils.getPatternImageId with BGColor and
 * isIsRunning. A cell click flips isCheck and writes it straight to that cell's checkbox, without
 * notifyDataSetChanged.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.ShortcutInfoAndGroup;
import com.rentefen.smartlight.utils.SelectImageUtils;

import java.util.List;

/**
 * Grid of shortcuts for a group; tapping a cell ticks or unticks it (ShortcutInfoAndGroup.isCheck).
 */
public class SelecteShoutCutAdapter extends BaseAdapter {
	private List<ShortcutInfoAndGroup> all;
	private Context context;

	public SelecteShoutCutAdapter(List<ShortcutInfoAndGroup> all, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_selecte_shortcut, null);
		}
		final ShortcutInfoAndGroup info = all.get(position);
		// final so the click listener updates this very checkbox.
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		cb.setText(info.getName());
		cb.setChecked(info.isCheck());
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(
				SelectImageUtils.getPatternImageId(info.getBGColor(), info.isIsRunning()));
		// Replaced on each bind so that a recycled cell acts on the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Model first, then widget, so the next bind shows the same state the user sees
				// now.
				info.setCheck(!info.isCheck());
				cb.setChecked(info.isCheck());
			}
		});
		return convertView;
	}
}
