/*
 * Backs a checkable list of lights; each row shows gear name with SN, an icon chosen from the
 * light's GType and a checkbox. The box is shown only when isShow() is true. A tap on the
 * layout_cb area flips both the box and the LightInfo's check flag, then refreshes the list, so
 * the checked state lives in the caller's list.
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
import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class LightAdapter extends BaseAdapter
{

	/**
	 * Built once from the constructor's context so getView does not look it up on every row.
	 */
	private LayoutInflater mLayoutInflater;
	private List<LightInfo> all;
	private Context context;

	public LightAdapter(Context context, List<LightInfo> all)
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
		final LightInfo info = all.get(position);
		// Checkbox visibility and state come from the model on every bind, because recycled rows
		// would otherwise show the previous light's state.
		if (info.isShow())
		{
			holder.cb.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cb.setVisibility(View.GONE);
		}
		holder.cb.setChecked(info.isCheck());

		Utils.setLightDraw(info.getGType(), holder.image);

		// Final references let the click listener change the box and its LightInfo together.
		final CheckBox box = holder.cb;
		holder.layout_cb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Flips from the box's current state and stores the same value in the model.
				boolean flag = box.isChecked();
				box.setChecked(!flag);
				info.setCheck(!flag);
				// Requests a full rebind after the toggle, so every row is redrawn from the
				// updated model.
				LightAdapter.this.notifyDataSetChanged();
			}
		});

		Utils.setTextSN(info.getGearName(), info.getSN(), holder.text);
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
