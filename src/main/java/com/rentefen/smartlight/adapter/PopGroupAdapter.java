package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.GroupInfo;

import java.util.List;

/**
 * The names of the groups offered in a popup list; the list is null until they are loaded.
 */
public class PopGroupAdapter extends PopTextAdapter<GroupInfo> {

	public PopGroupAdapter(List<GroupInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(GroupInfo item) {
		return item.getGroupName();
	}
}
