/*
 * Shows a grid of instances in which the selection is limited to a single LcuId and line pair.
 * After every tap, setData enables only the instances that share the tapped one's LcuId and line,
 * unchecks and greys out all the others, and refreshes. Each cell shows the name with its SN, a
 * type icon and a checkbox whose visibility follows isShow.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

public class SelecteInstanceAdapter extends BaseAdapter
{
	private Context			context;
	private List<InstanceInfo>	allInstance;
	private LayoutInflater	gLayoutInflater;

	public SelecteInstanceAdapter(List<InstanceInfo> all, Context context)
	{
		allInstance = all;
		this.context = context;
		gLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return allInstance.size();
	}

	@Override
	public Object getItem(int position)
	{
		return allInstance.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		GridViewHolder holder;
		if (convertView == null)
		{
			holder = new GridViewHolder();
			convertView = gLayoutInflater.inflate(R.layout.item_selecte_intance, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			holder.layout_cb = (LinearLayout) convertView.findViewById(R.id.layout_cb);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			convertView.setTag(holder);
		}
		else
		{
			holder = (GridViewHolder) convertView.getTag();
		}
		final InstanceInfo info = allInstance.get(position);
		if (info.isShow())
		{
			holder.cb.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.cb.setVisibility(View.GONE);
		}
		// Only the checkbox is disabled; layout_cb keeps its listener. Tapping a greyed cell
		// therefore still toggles it and moves the enabled set to that cell's LcuId and line.
		holder.cb.setEnabled(info.isEnAbleSelect());
		holder.cb.setChecked(info.isCheck());
		final CheckBox box = holder.cb;
		// Selectable cells get a transparent background, and all others get grey_ccc.
		if (info.isEnAbleSelect())
		{
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
		else
		{
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.grey_ccc));
		}

		holder.layout_cb.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				boolean flag = box.isChecked();
				box.setChecked(!flag);
				info.setCheck(!flag);
				// Runs after every toggle, unchecking included, so the restriction stays based on
				// the last cell tapped.
				setData(position);
				
			}
		});

		Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.text);
		Utils.setInstanceDraw(info.getIType(), holder.image);
		return convertView;
	}

	/**
	 * Example: with pairs (1,1), (1,2) and (2,1), tapping the first cell enables only that cell;
	 * the other two are disabled and unchecked. notifyDataSetChanged then redraws the backgrounds
	 * and checkboxes from the updated flags.
	 */
	private void setData(int position)
	{
		InstanceInfo info = allInstance.get(position);
		int lcuId = info.getLcuId();
		int line = info.getLine();
		for (int i = 0; i < allInstance.size(); i++)
		{
			InstanceInfo in = allInstance.get(i);
			if(in.getLcuId()==lcuId&&in.getLine()==line)
			{
				in.setEnAbleSelect(true);
			}
			else
			{
				in.setEnAbleSelect(false);
				in.setCheck(false);
			}
		}
		notifyDataSetChanged();
	}

	class GridViewHolder
	{
		TextView		text;
		ImageView		image;
		CheckBox		cb;
		LinearLayout	layout_cb;
		RelativeLayout layout;
	}
}
