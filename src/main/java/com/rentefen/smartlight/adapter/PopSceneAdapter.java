package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.SceneInfo;

import java.util.List;

/**
 * The names of the scenes offered in a popup list; the list is null until they are loaded.
 */
public class PopSceneAdapter extends PopTextAdapter<SceneInfo> {

	public PopSceneAdapter(List<SceneInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(SceneInfo item) {
		return item.getSceneName();
	}
}
