package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.ScheduleInfo;

import java.util.List;

/**
 * The names of the schedules offered in a popup list; the list is null until they are loaded.
 */
public class PopScheduleAdapter extends PopTextAdapter<ScheduleInfo> {

	public PopScheduleAdapter(List<ScheduleInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(ScheduleInfo item) {
		return item.getScheduleName();
	}
}
