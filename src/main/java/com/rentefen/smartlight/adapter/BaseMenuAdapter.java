package com.rentefen.smartlight.adapter;

import android.content.Context;

import java.util.List;

/**
 * Plain text menu rows (the user popup and the add-shortcut popup).
 */
public class BaseMenuAdapter extends PopTextAdapter<String> {

	public BaseMenuAdapter(Context context, List<String> all) {
		super(all, context);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
