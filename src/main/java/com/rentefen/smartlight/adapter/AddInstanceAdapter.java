package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.phoneinfo.InstanceInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * The instances of the group being added or edited in AddGroupActivity: type icon, name and SN.
 */
public class AddInstanceAdapter extends GroupMemberAdapter<InstanceInfo> {

	public AddInstanceAdapter(List<InstanceInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected void bind(InstanceInfo info, TextView name, ImageView image) {
		Utils.setTextSN(info.getInstanceName(), info.getSN(), name);
		Utils.setInstanceDraw(info.getIType(), image);
	}
}
