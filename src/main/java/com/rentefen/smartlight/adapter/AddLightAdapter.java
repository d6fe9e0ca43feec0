package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentefen.smartlight.phoneinfo.LightInfo;
import com.rentefen.smartlight.utils.Utils;

import java.util.List;

/**
 * The lights of the group being added or edited in AddGroupActivity: type icon, name and SN.
 */
public class AddLightAdapter extends GroupMemberAdapter<LightInfo> {

	public AddLightAdapter(List<LightInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected void bind(LightInfo info, TextView name, ImageView image) {
		Utils.setTextSN(info.getGearName(), info.getSN(), name);
		Utils.setGroupLightDraw(info.getGType(), image);
	}
}
