/*
 * Grid cells for LcuInfo items from the list the caller passed in. Each cell reuses item_lcu_grid
 * with its check box hidden, so the grid only displays and offers no selection. The text is filled
 * through Utils.setText with name and MAC.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.LcuInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * Grid of the LCUs chosen for a floor, each shown as name(MAC). The list is the activity's own,
 * refilled in place.
 */
public class AddFloorAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Not copied: changes the owner makes to this list show after notifyDataSetChanged.
	 */
	private List<LcuInfo> all;

	public AddFloorAdapter(Context context, List<LcuInfo> all) {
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
		// The position is used as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_lcu_grid, null);
			// Hidden once when the cell is inflated; recycled cells from this adapter already have
			// it hidden.
			convertView.findViewById(R.id.cb).setVisibility(View.GONE);
		}
		LcuInfo info = all.get(position);
		Utils.setText(info.getLcuName(), info.getMac(), (TextView) convertView.findViewById(R.id.text));
		return convertView;
	}
}
