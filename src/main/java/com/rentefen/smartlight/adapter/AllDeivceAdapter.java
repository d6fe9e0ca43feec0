/*
 * Rows of DeviceInfo, each with the device name and SN in a text view and a non-scrolling grid of
 * its instances. Each bind gives the grid a new InstanceAdapter over that device's instance list
 * and new click listeners. The name hands the DeviceInfo to the shared CommonCallBack and a grid
 * cell hands the tapped InstanceInfo, so the receiver gets either type through the same method.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.callBack.CommonCallBack;
import com.rentefen.smartlight.phoneinfo.DeviceInfo;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

import org.jalberen.view.NoScrollGridViewLine;

/**
 * One row per input device: its name, then a grid of its instances (InstanceAdapter cells, so the
 * instance check boxes work as in the light grid). Tapping the name hands the device to the
 * callback, tapping an instance cell hands the instance.
 */
public class AllDeivceAdapter extends BaseAdapter {
	private List<DeviceInfo> all;
	private Context context;
	/**
	 * Gets either a DeviceInfo or an InstanceInfo, so the receiver must check which one arrived.
	 */
	private CommonCallBack callBack;

	public AllDeivceAdapter(List<DeviceInfo> all, Context context, CommonCallBack callBack) {
		super();
		this.all = all;
		this.context = context;
		this.callBack = callBack;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The ViewHolder stored in the tag keeps the text and grid lookups to the first
			// inflation.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_all_device, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.grid = (NoScrollGridViewLine) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DeviceInfo info = all.get(position);
		// Captured as final so the grid's click listener reads this device's instances even after
		// the row is recycled for another device.
		final List<InstanceInfo> allIn = info.getAllInstanceInfo();
		Utils.setTextSN(info.getDeviceName(), info.getSN(), holder.text);
		holder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.callBack(info);
			}
		});
		// A new InstanceAdapter is built on every bind because a recycled grid must show the
		// instances of the device now at this position.
		holder.grid.setAdapter(new InstanceAdapter(context, allIn));
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This position is the cell index inside this device's grid, not the row position
				// of the outer list.
				callBack.callBack(allIn.get(position));
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView text;
		NoScrollGridViewLine grid;
	}
}
