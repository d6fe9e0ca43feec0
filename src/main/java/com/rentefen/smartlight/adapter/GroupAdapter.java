/*
 * Two-level expandable list of groups: each header shows the group name, a type label and an arrow
 * for its expansion state, and each group has exactly one child row holding a grid. A group of
 * type 0 is a light group whose grid uses LightAdapter over getAllLight; any other type uses
 * InstanceAdapter over getAllInstance. The same type test decides what getChild returns and which
 * label the header shows, so the two stay in line.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.phoneinfo.GroupInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

import org.jalberen.view.NoScrollGridView;

public class GroupAdapter extends BaseExpandableListAdapter {
    private List<GroupInfo> all;
    private Context context;

    public GroupAdapter(List<GroupInfo> all, Context context) {
        super();
        this.all = all;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole list, not one item, since each group has one child;
        // childPosition is ignored.
        int type = all.get(groupPosition).getGType();
        if (type == 0) {
            return all.get(groupPosition).getAllLight();
        }
        return all.get(groupPosition).getAllInstance();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A constant id is enough with one child per group and hasStableIds false.
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child, the grid row.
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
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_child, null);
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A new grid adapter is built on every bind, so the grid reflects the group's current
        // lists; type 0 lights, anything else instances.
        int type = all.get(groupPosition).getGType();
        if (type == 0) {
            LightAdapter adapter = new LightAdapter(context, all.get(groupPosition).getAllLight());
            holder.gridview.setAdapter(adapter);
        } else {
            InstanceAdapter adapter = new InstanceAdapter(context, all.get(groupPosition).getAllInstance());
            holder.gridview.setAdapter(adapter);
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewParentHolder holder = null;
        if (convertView == null) {
            holder = new ViewParentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_parent, null);
            holder.tx_group_name = (TextView) convertView.findViewById(R.id.tx_group_name);
            holder.item_group_edit = (ImageButton) convertView.findViewById(R.id.item_group_edit);
            holder.item_group_delete = (ImageButton) convertView.findViewById(R.id.item_group_delete);
            holder.tx_type = (TextView) convertView.findViewById(R.id.tx_type);
            holder.image = (ImageView) convertView.findViewById(R.id.image);


            convertView.setTag(holder);
        } else {
            holder = (ViewParentHolder) convertView.getTag();
        }
        holder.tx_group_name.setText(all.get(groupPosition).getGroupName());
        // Set on every bind because recycled headers may have shown the other state.
        if (isExpanded) {
            holder.image.setImageResource(R.drawable.dwon);
        } else {
            holder.image.setImageResource(R.drawable.right);
        }

        // Type 0 gets the light label and any other value the instance label, matching getChild.
        int type = all.get(groupPosition).getGType();
        if (type == 0) {
            holder.tx_type.setText(Utils.getValueString(context, R.string.group_type_light));
        } else {
            holder.tx_type.setText(Utils.getValueString(context, R.string.group_type_instance));
        }
        holder.tx_group_name.setText(all.get(groupPosition).getGroupName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they are not stable across list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; taps are handled inside the nested grid.
        return false;
    }

    class ChildViewHolder {
        NoScrollGridView gridview;
    }

    class ViewParentHolder {
        TextView tx_group_name, tx_type;
        ImageButton item_group_edit, item_group_delete;
        ImageView image;
    }
}
