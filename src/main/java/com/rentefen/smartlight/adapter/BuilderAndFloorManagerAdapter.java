/*
 * Expandable list whose groups are BuildInfo entries and whose children are each building's
 * getFloors entries, both shown with platform simple list layouts. Tapping a floor row opens
 * AreaPermissionMangerActivity with the FloorInfo under "Floor" and the user given to the
 * constructor under "userInfo". That user is the same for every floor in the list.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rentefen.smartlight.AreaPermissionMangerActivity;
import com.rentefen.smartlight.phoneinfo.BuildInfo;
import com.rentefen.smartlight.phoneinfo.FloorInfo;
import com.rentefen.smartlight.phoneinfo.UserInfo;

import java.util.List;

/**
 * 楼栋（组）和楼层（子项）列表，点击楼层进入该用户在这一层的区域权限管理
 */
public class BuilderAndFloorManagerAdapter extends BaseExpandableListAdapter {
	private List<BuildInfo> all;
	private Context context;
	/**
	 * The user whose permissions are being managed; every floor's screen gets this one object.
	 */
	private UserInfo user;
	private LayoutInflater mLayout;

	public BuilderAndFloorManagerAdapter(List<BuildInfo> all, Context context, UserInfo user) {
		this.all = all;
		this.context = context;
		this.user = user;
		mLayout = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return all.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// getFloors must be non-null for each building, because its size is read directly.
		return all.get(groupPosition).getFloors().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return all.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return all.get(groupPosition).getFloors().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child index inside its group serves as the id, so ids repeat across groups;
		// hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Built-in layouts, so the title view is android.R.id.text1 in both group and child
			// rows.
			convertView = mLayout.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(all.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayout.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		// Declared final so the click listener below opens the floor bound in this call.
		final FloorInfo floor = all.get(groupPosition).getFloors().get(childPosition);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(floor.getName());
		// The listener is replaced on every bind, so a recycled row opens its current floor.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AreaPermissionMangerActivity.class);
				intent.putExtra("Floor", floor);
				intent.putExtra("userInfo", user);
				// Started through the constructor's context, which should be an Activity: starting
				// an activity from another Context without FLAG_ACTIVITY_NEW_TASK throws.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
