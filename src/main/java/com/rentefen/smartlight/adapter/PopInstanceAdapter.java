package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.SceneListDetails;

import java.util.List;

/**
 * The instance groups a scene row can be linked to, by name, in AddSceneAdapter's popup list.
 */
public class PopInstanceAdapter extends PopTextAdapter<SceneListDetails> {

	public PopInstanceAdapter(List<SceneListDetails> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(SceneListDetails item) {
		return item.getGroupName();
	}
}
