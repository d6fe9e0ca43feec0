/*
 * Shows sections, each pairing the label node[i] with the instances in all[i]; node must have at
 * least as many entries as all. Each section row holds a non-scrolling grid backed by a new inner
 * GridViewAdapter. Grid cells show the instance name with its SN and a type icon. Tapping a cell's
 * checkbox area flips both the checkbox and the InstanceInfo's check flag, so the selection lives
 * in the model objects, where the caller can read it back.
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

import org.jalberen.view.NoScrollGridViewLine;

public class SelectInstanceGroupAdapter extends BaseAdapter
{
	private Context			context;
	private List<List<InstanceInfo>>	all;
	private List<String> node;
	private LayoutInflater mLayoutInflater;

	public SelectInstanceGroupAdapter(
		List<List<InstanceInfo>> all,List<String> node,
		 Context context)
	{
		this.all = all;
		this.context = context;
		this.node = node;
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
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_add_group, null);
			holder.node_name = (TextView) convertView.findViewById(R.id.node_name);
			holder.grid_Instance = (NoScrollGridViewLine) convertView.findViewById(R.id.grid);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.node_name.setText(node.get(position));
		// A fresh grid adapter is built on every bind. Nothing is lost by this, because the check
		// state is kept on the InstanceInfo objects rather than in the adapter.
		GridViewAdapter adapter = new GridViewAdapter(all.get(position));
		holder.grid_Instance.setAdapter(adapter);
		return convertView;
	}

	class GridViewAdapter extends BaseAdapter
	{
		private List<InstanceInfo>		allInstance;
		private LayoutInflater	gLayoutInflater;

		public GridViewAdapter(List<InstanceInfo> all)
		{
			// Kept by reference, so toggling a cell changes the objects inside the outer all list.
			allInstance = all;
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
		public View getView(int position, View convertView, ViewGroup parent)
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
				convertView.setTag(holder);
			}
			else
			{
				holder = (GridViewHolder) convertView.getTag();
			}
			final InstanceInfo info = allInstance.get(position);
			// isShow only hides or shows the checkbox; the click handler below does not look at
			// it.
			if (info.isShow())
			{
				holder.cb.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.cb.setVisibility(View.GONE);
			}
			// Set from the model on every bind, so a recycled cell does not keep the previous
			// instance's state.
			holder.cb.setChecked(info.isCheck());
			final CheckBox box = holder.cb;

			// The listener sits on the surrounding layout, not on the checkbox, and writes the new
			// state to both the view and the model.
			holder.layout_cb.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					boolean flag = box.isChecked();
					box.setChecked(!flag);
					info.setCheck(!flag);
				}
			});

			Utils.setTextSN(info.getInstanceName(), info.getSN(), holder.text);
			Utils.setInstanceDraw(info.getIType(), holder.image);
			return convertView;
		}

		class GridViewHolder
		{
			TextView		text;
			ImageView		image;
			CheckBox		cb;
			LinearLayout	layout_cb;
		}
	}

	class ViewHolder
	{
		TextView node_name;
		NoScrollGridViewLine grid_Instance;
	}

}
