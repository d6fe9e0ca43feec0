/*
 * Drives an expandable drawer menu in which each group is a building and its single child is a
 * grid of that building's floors. The group row shows the building name and an arrow for its
 * expanded state. It is drawn in red when its id matches the building id held on the application
 * object, and floor buttons are colored the same way against the stored floor id. Tapping a floor
 * closes the drawers and records the floor and building ids on the application object. It then
 * starts the shortcut-and-area screen, first finishing the host when the host's class name says it
 * is that screen.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.MyApplication;
import com.rentefen.smartlight.R;
import com.rentefen.smartlight.ShortCutAndAreaActivity;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rey.material.widget.Button;

import java.util.List;

import org.jalberen.view.NoScrollGridView;

public class BaseMenuBuildAdapter extends BaseExpandableListAdapter {
	private List<BuildInfo> all;
	private Context context;
	DrawerLayout drawerlayout;
	/**
	 * This is the fully qualified class name of the hosting activity. The floor click compares it
	 * with ShortCutAndAreaActivity to decide whether to finish the host.
	 */
	String className;

	public BaseMenuBuildAdapter(List<BuildInfo> all, Context context, DrawerLayout drawerlayout, String className) {
		super();
		this.all = all;
		this.context = context;
		this.drawerlayout = drawerlayout;
		this.className = className;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Any child position returns the whole floor list, which matches the single child per
		// group reported by getChildrenCount.
		return all.get(groupPosition).getFloors();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is always exactly one child, the floor grid, so a building with no floors still
		// gets an empty grid row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return all.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return all.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_floor_child, null);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);

		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		List<FloorInfo> allF = all.get(groupPosition).getFloors();
		// A new floor adapter is built on every bind, so a recycled child view always shows the
		// current group's floors and building id.
		BuildeFloorAdapter adapter = new BuildeFloorAdapter(allF, all.get(groupPosition).getId());
		holder.gridview.setAdapter(adapter);
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewParentHolder holder;
		if (convertView == null) {
			holder = new ViewParentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_floor_parent, null);
			holder.text = (TextView) convertView.findViewById(R.id.tx_group_name);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

		} else {
			holder = (ViewParentHolder) convertView.getTag();
		}
		holder.text.setText(all.get(groupPosition).getName());
		if (isExpanded) {
			holder.image.setImageResource(R.drawable.dwon);
		} else {
			holder.image.setImageResource(R.drawable.right);
		}
		// For example, with a stored build id of 2, only the building whose getId returns 2 is
		// drawn in color_bg_red. All others use text_color.
		if (MyApplication.getInstance().getBuildId() == all.get(groupPosition).getId()) {
			holder.text.setTextColor(context.getResources().getColor(R.color.color_bg_red));
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.text_color));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class ChildViewHolder {
		NoScrollGridView gridview;
		TextView tx_name;
	}

	class ViewParentHolder {
		TextView text;
		ImageView image;
	}

	class BuildeFloorAdapter extends BaseAdapter {

		private List<FloorInfo> allF;
		private int buildId;

		public BuildeFloorAdapter(List<FloorInfo> allF, int id) {
			this.allF = allF;
			buildId = id;
		}

		@Override
		public int getCount() {
			return allF.size();
		}

		@Override
		public Object getItem(int position) {
			return allF.get(position);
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
				convertView = LayoutInflater.from(context).inflate(R.layout.item_floor_menu, null);
				holder.text = (Button) convertView.findViewById(R.id.tx_floor_grid_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setText(allF.get(position).getName());
			int checkId = MyApplication.getInstance().getFloorId();
			final FloorInfo info = allF.get(position);
			// Floor ids are strings parsed as ints, so a non-numeric id throws
			// NumberFormatException here. For example, id "3" with a stored floor id of 3 turns
			// the button red. Only the floor id is compared; buildId is not checked.
			if (Integer.parseInt(info.getId()) == checkId) {
				holder.text.setTextColor(context.getResources().getColor(R.color.color_bg_red));
			} else {
				holder.text.setTextColor(context.getResources().getColor(R.color.text_color));

			}
			holder.text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawerlayout.closeDrawers();
					// The cast runs only when className names ShortCutAndAreaActivity, so context
					// is then taken to be that activity. Finishing it leaves the new instance
					// started below in its place.
					if (className.equals("com.rentefen.smartlight.ShortCutAndAreaActivity")) {
						((ShortCutAndAreaActivity) context).finish();
					}
					// Both ids are written before the new screen starts, pairing the chosen floor
					// with the building that owns this grid.
					MyApplication.getInstance().setFloorId(Integer.parseInt(info.getId()));
					MyApplication.getInstance().setBuildId(buildId);

					Intent intent = new Intent(context, ShortCutAndAreaActivity.class);
					context.startActivity(intent);

				}
			});

			return convertView;
		}

		class ViewHolder {
			Button text;
		}

	}

}
