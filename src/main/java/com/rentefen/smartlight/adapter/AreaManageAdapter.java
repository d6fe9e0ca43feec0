/*
 * Lists areas one per row. Each row shows a localized area label followed by the name, and has
 * switches that write the edit and show flags straight into the matching AreaInfo of the list
 * passed in. Nothing is persisted here; the toggled state lives only in those objects.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.rentefen.smartlight.utils.Utils;
import com.rey.material.widget.Switch;

import java.util.List;

public class AreaManageAdapter extends BaseAdapter {

	private List<AreaInfo> all;
	private Context context;

	public AreaManageAdapter(List<AreaInfo> all, Context context) {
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
		// The row position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_area_manager, null);
			holder.tx_name = (TextView) convertView.findViewById(R.id.tx_name);
			holder.switch_delete = (Switch) convertView.findViewById(R.id.switch_delete);
			holder.switch_show = (Switch) convertView.findViewById(R.id.switch_show);
			holder.switch_edit = (Switch) convertView.findViewById(R.id.switch_edit);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AreaInfo info = all.get(position);
		holder.tx_name.setText(Utils.getValueString(context, R.string.area) + info.getAreaName());

		// Listeners are cleared before setChecked restores this row's state. Otherwise a recycled
		// row's old listener would fire and copy these values into the area at the row's previous
		// position.
		holder.switch_show.setOnCheckedChangeListener(null);
		holder.switch_edit.setOnCheckedChangeListener(null);

		holder.switch_edit.setChecked(info.isIsEdit());
		holder.switch_show.setChecked(info.isShow());

		holder.switch_edit.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch view, boolean checked) {
				// The area is looked up by the captured position when the switch is toggled, not
				// when the row is bound. If the list shrank since binding, this get throws.
				AreaInfo area = all.get(position);
				area.setIsEdit(checked);
			}
		});

		holder.switch_show.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(Switch view, boolean checked) {
				AreaInfo area = all.get(position);
				area.setShow(checked);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tx_name;
		Switch switch_edit, switch_show, switch_delete;
	}

}
