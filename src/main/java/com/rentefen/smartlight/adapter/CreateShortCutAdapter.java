/*
 * Expandable list with AreaInfo groups, each shown with its rgb-chosen image and name, and the
 * areas' AreaWorkMode entries as children with a check box. The tick state lives in each
 * AreaWorkMode's check flag, not in the views. Every bind copies the flag to the box, and a row
 * tap flips the flag and then the box, so the caller's area objects hold the selection.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.phoneinfo.AreaWorkMode;
import com.rentefen.smartlight.utils.SelectImageUtils;

import java.util.List;

/**
 * Areas of a floor as groups and their work modes as children. Tapping a work mode ticks or unticks
 * it; AddShortCutActivity sends the ticked modes as the shortcut's WorkModeItem.
 */
public class CreateShortCutAdapter extends BaseExpandableListAdapter {
	private List<AreaInfo> all;
	private Context context;

	public CreateShortCutAdapter(List<AreaInfo> all, Context context) {
		this.all = all;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getAllMode must be non-null for each area, because its size is read directly.
		return all.get(groupPosition).getAllMode().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return all.get(groupPosition).getAllMode().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_create_shortcut_area, null);
		}
		AreaInfo info = all.get(groupPosition);
		((ImageView) convertView.findViewById(R.id.image))
				.setImageResource(SelectImageUtils.getAreaImageId(info.getRgb()));
		((TextView) convertView.findViewById(R.id.text)).setText(info.getAreaName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_create_shortcut_mode, null);
		}
		final AreaWorkMode mode = all.get(groupPosition).getAllMode().get(childPosition);
		final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb);
		// Set from the model on every bind, so a recycled row does not keep the previous mode's
		// tick.
		cb.setChecked(mode.isCheck());
		((TextView) convertView.findViewById(R.id.text)).setText(mode.getWorkModeName());
		// The click is handled on the whole row, and the model is updated before the box.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unticked mode becomes true and its box is ticked; a second tap sets it back
				// to false.
				mode.setCheck(!mode.isCheck());
				cb.setChecked(mode.isCheck());
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable for taps on the mode rows to count.
		return true;
	}
}
