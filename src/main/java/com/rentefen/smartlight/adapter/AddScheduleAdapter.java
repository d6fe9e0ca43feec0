/*
 * Rows of ScheduleItemInfo, each showing its clock value formatted by MyTime.secToTime and its
 * scene name. Tapping a row casts the context to AddScheduleActivity or ModifyScheduleActivity,
 * chosen by isAdd, and calls its showAddWindow with the row position so that screen can edit that
 * entry. The ViewHolder in the row tag avoids repeated view lookups.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.AddScheduleActivity;
import com.rentefen.smartlight.ModifyScheduleActivity;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.ScheduleItemInfo;
import com.rentefen.smartlight.utils.MyTime;

import java.util.List;

/**
 * The time and scene rows of a schedule being added or modified. The list is the screen's own,
 * which changes it and calls notifyDataSetChanged; tapping a row opens the screen's edit panel.
 */
public class AddScheduleAdapter extends BaseAdapter {
	private List<ScheduleItemInfo> all;
	private Context con;
	/** true in AddScheduleActivity, false in ModifyScheduleActivity */
	private boolean isAdd;

	/**
	 * con must be an AddScheduleActivity when isAdd is true and a ModifyScheduleActivity when it
	 * is false; otherwise the cast in the row click throws ClassCastException.
	 */
	public AddScheduleAdapter(List<ScheduleItemInfo> all, Context con, boolean isAdd) {
		this.all = all;
		this.con = con;
		this.isAdd = isAdd;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against parent without attaching keeps the row's layout params from
			// item_add_schedule.
			convertView = LayoutInflater.from(con).inflate(R.layout.item_add_schedule, parent, false);
			holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
			holder.tx_scene = (TextView) convertView.findViewById(R.id.tx_scene);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ScheduleItemInfo info = all.get(position);
		holder.tx_time.setText(MyTime.secToTime(info.getClock()));
		holder.tx_scene.setText(info.getSceneName());
		// The listener is set again on every bind, so a recycled row reports its current position,
		// not the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isAdd) {
					((AddScheduleActivity) con).showAddWindow(position);
				} else {
					((ModifyScheduleActivity) con).showAddWindow(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tx_time;
		TextView tx_scene;
	}
}
