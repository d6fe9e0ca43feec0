/*
 * Backs a checkable list of instances; each row shows the name with its SN, a type icon and a
 * checkbox. The box appears only when the item's isShow() is true. Tapping the row's layout_cb
 * area flips both the box and the InstanceInfo's check flag, so the selection is kept in the data
 * list that callers hold.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class InstanceAdapter extends BaseAdapter
{

	/**
	 * Created once from the constructor's context and reused for every inflation.
	 */
	private LayoutInflater mLayoutInflater;
	private List<InstanceInfo> all;
	private Context context;

	public InstanceAdapter(Context context, List<InstanceInfo> all)
	{
		super();
		this.context = context;
		this.all = all;

		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return all.size();
	}

	@Override
	public Object getItem(int position)
	{
		return all.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_selecte_light, null);

			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.layout_cb = (LinearLayout) convertView.findViewById(R.id.layout_cb);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final InstanceInfo info = all.get(position);
		// Visibility and checked state are reapplied from the model on each bind, so a recycled
		// row never keeps the previous item's state.
		if (info.isShow())
		{
			holder.cb.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cb.setVisibility(View.GONE);
		}
		holder.cb.setChecked(info.isCheck());
		// Final copies let the listener flip the box and the model together. The visible box is
		// set directly, so no list refresh is requested.
		final CheckBox box = holder.cb;

		holder.layout_cb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles from the box's current state, for example checked becomes unchecked, and
				// writes the same value into the model.
				boolean flag = box.isChecked();
				box.setChecked(!flag);
				info.setCheck(!flag);
			}
		});
		Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.text);
		Utils.setInstanceDraw(info.getIType(), holder.image);
		return convertView;
	}

	class ViewHolder
	{
		TextView text;
		ImageView image;
		CheckBox cb;
		LinearLayout layout_cb;
	}
}
