/*
 * Binds each LcuInfo to an item_lcu_grid cell. The checkbox is shown or removed by isShow and
 * checked from isCheck, and the text is set from the name and MAC. Clicks change only the model
 * and then ask for a redraw, so the view never holds state of its own.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * Checkable grid of LCUs. The checked state lives on each LcuInfo: a tap on a cell flips it, and
 * every bind copies it back into the checkbox.
 */
public class SelectLCUAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<LcuInfo> all;

	public SelectLCUAdapter(Context context, List<LcuInfo> all) {
		this.all = all;
		mLayoutInflater = LayoutInflater.from(context);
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
			convertView = mLayoutInflater.inflate(R.layout.item_lcu_grid, null);
		}
		final LcuInfo info = all.get(position);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		cb.setVisibility(info.isShow() ? View.VISIBLE : View.GONE);
		// Set on every bind, since a recycled cell keeps the previous item's check state.
		cb.setChecked(info.isCheck());
		Utils.setText(info.getLcuName(), info.getMac(), (TextView) convertView.findViewById(R.id.text));
		// A new listener on each bind makes a recycled cell toggle the LcuInfo now at its
		// position, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setCheck(!info.isCheck());
				// Redraws instead of touching the checkbox; getView then reapplies isCheck to
				// every visible cell.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
