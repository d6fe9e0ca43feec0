/*
 * Gives PopTextAdapter each PopSelectInfo's name as row text; the entry's id and value play no
 * part in the row.
 */
package com.rentefen.smartlight.adapter;

import android.content.Context;

import com.rentefen.smartlight.phoneinfo.PopSelectInfo;

import java.util.List;

/**
 * Popup list rows showing each PopSelectInfo's name.
 */
public class PopStringAdapter extends PopTextAdapter<PopSelectInfo> {

	public PopStringAdapter(List<PopSelectInfo> all, Context context) {
		super(all, context);
	}

	@Override
	protected String getText(PopSelectInfo item) {
		return item.getName();
	}
}
