/*
 * Adapts SceneInfo to CommonRowAdapter. The row shows the scene name, edit opens AddSceneActivity
 * with the scene under "scene", and delete posts the scene id, turned into a string, to
 * POST_DELETE_SECENE.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;
import android.content.Intent;

import com.rentefen.smartlight.AddSceneActivity;
import com.rentefen.smartlight.phoneinfo.SceneInfo;
import com.jalberen.postutil.URLConfig;

import java.util.List;

/**
 * The unsaved scenes of AddSceneListActivity; edit opens AddSceneActivity with the "scene" extra.
 */
public class AddSceneListAdapter extends CommonRowAdapter<SceneInfo> {

	public AddSceneListAdapter(Context context, List<SceneInfo> all) {
		super(all, context);
	}

	@Override
	protected String getName(SceneInfo item) {
		return item.getSceneName();
	}

	@Override
	protected Intent getEditIntent(Context context, SceneInfo item) {
		return new Intent(context, AddSceneActivity.class).putExtra("scene", item);
	}

	@Override
	protected String getId(SceneInfo item) {
		// The numeric id becomes the form value, for example 12 becomes "12".
		return String.valueOf(item.getId());
	}

	@Override
	protected String getDeleteUrl() {
		return URLConfig.POST_DELETE_SECENE();
	}
}
