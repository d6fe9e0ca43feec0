package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.InstanceWorkModeInfo;

import java.util.List;

/**
 * The work modes an instance group can take, shown by their description in a popup list.
 */
public class InstanceWorkModeAdapter extends PopTextAdapter<InstanceWorkModeInfo> {

	public InstanceWorkModeAdapter(List<InstanceWorkModeInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(InstanceWorkModeInfo item) {
		return item.getMsg();
	}
}
