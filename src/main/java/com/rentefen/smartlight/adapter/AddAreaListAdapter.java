/*
 * Adapts AreaInfo to CommonRowAdapter. The row shows the area name, edit opens AddAreaActivity
 * with the area under "Area", and delete posts the area's string Id to POST_AREA_DELETE.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;

import com.rentefen.smartlight.AddAreaActivity;
import com.rentefen.smartlight.phoneinfo.AreaInfo;
import com.jalberen.postutil.URLConfig;

import java.util.List;

/**
 * Rows of the unsaved areas (AddAreaListActivity); edit opens AddAreaActivity with "Area".
 */
public class AddAreaListAdapter extends CommonRowAdapter<AreaInfo> {

	public AddAreaListAdapter(List<AreaInfo> all, Context con) {
		super(all, con);
	}

	@Override
	protected String getName(AreaInfo item) {
		return item.getAreaName();
	}

	@Override
	protected Intent getEditIntent(Context context, AreaInfo item) {
		return new Intent(context, AddAreaActivity.class).putExtra("Area", item);
	}

	@Override
	protected String getId(AreaInfo item) {
		// The area id is already a String and goes into the "Id" form value unchanged.
		return item.getId();
	}

	@Override
	protected String getDeleteUrl() {
		return URLConfig.POST_AREA_DELETE();
	}
}
